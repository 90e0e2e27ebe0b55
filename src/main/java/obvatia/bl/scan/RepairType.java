package obvatia.bl.scan;

import obvatia.bl.PersistentObject;

/** A type of repair (service charge) with its default time in minutes. */
public class RepairType extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String code;
  private String description;
  private int defaultTime;

  public String getCode()
  {
    return code;
  }

  public String getDescription()
  {
    return description;
  }

  public int getDefaultTime()
  {
    return defaultTime;
  }
}
