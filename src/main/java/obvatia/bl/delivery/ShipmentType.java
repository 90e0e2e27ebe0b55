/*
 * Stores a shipment type as a code with active and default flags, each with a getter and a setter.
 * Nothing here ensures that only one type is marked as default, because the flag is set on each
 * object alone.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObjectDesc;

/** A shipment type of deliveries. */
public class ShipmentType extends PersistentObjectDesc
{
  private static final long serialVersionUID = 1L;

  private String code;
  private boolean active;
  private boolean defaultShipmentType;

  public String getCode()
  {
    return code;
  }

  public void setCode(String code)
  {
    this.code = code;
  }

  public boolean isActive()
  {
    return active;
  }

  public void setActive(boolean active)
  {
    this.active = active;
  }

  public boolean isDefaultShipmentType()
  {
    return defaultShipmentType;
  }

  public void setDefaultShipmentType(boolean defaultShipmentType)
  {
    this.defaultShipmentType = defaultShipmentType;
  }
}
