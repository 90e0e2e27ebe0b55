package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

/** A status of delivery notes: "10" in progress, "20" packing, higher codes printed and invoiced. */
public class Status extends PersistentObject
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
}
