package obvatia.bl.plant;

import obvatia.bl.PersistentObject;

/** An activity (kind of work) a business unit does for customers. */
public class Activity extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String code;
  private String description;

  public String getCode()
  {
    return code;
  }

  public String getDescription()
  {
    return description;
  }

  /** The description in the language (one description is kept). */
  public String getDescription(obvatia.bl.customer.Language language)
  {
    // The language is ignored: every language gets the same text, which may be null.
    return description;
  }
}
