package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

/** A status of a kind of object (e.g. "WN" weighing tickets), known by its code. */
public class Status extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String type;
  private String code;
  private String description;

  public Status(long id)
  {
    setID(id);
  }

  public String getType()
  {
    return type;
  }

  public String getCode()
  {
    return code;
  }

  public String getDescription()
  {
    return description;
  }
}
