package obvatia.bl.product;

import obvatia.bl.PersistentObject;

/** A size of products. */
public class SizeDefinition extends PersistentObject implements obvatia.bl.IPOCodeDescription
{
  private static final long serialVersionUID = 1L;

  private String code;

  public String getCode()
  {
    return code;
  }


  private String description;

  public String getDescription()
  {
    return description;
  }

  private boolean forEmblem;
  private boolean customSize;

  /** The description (the same in every language). */
  public obvatia.bl.DescriptionObject getDescription(obvatia.bl.customer.Language language)
  {
    return new obvatia.bl.DescriptionObject(language, description);
  }

  public boolean isForEmblem()
  {
    return forEmblem;
  }

  public boolean isCustomSize()
  {
    return customSize;
  }
}
