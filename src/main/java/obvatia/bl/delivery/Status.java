package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

/** A status of a kind of document (type, e.g. "PN" packing note), known by its code ("30" shipped, "40" cancelled). */
public class Status extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String type;
  private String code;

  public String getType()
  {
    return type;
  }

  public String getCode()
  {
    return code;
  }

  private String description;

  public String getDescription()
  {
    return description;
  }


  public Status(long id)
  {
    setID(id);
  }

  public void setCode(String code)
  {
    this.code = code;
  }
}
