/*
 * Holds one delivery load, where only status is writable. setStatus stores any int unchecked, so
 * moving a load through statuses 1 to 3, as callInitializeDeliveryLoad does from 1 to 2, rests on
 * the caller.
 */
package obvatia.bl.scan;

import java.sql.Date;

import obvatia.bl.PersistentObject;

/** A delivery load (lot) of garments: status 1 new, 2 initialized, 3 outscanned. */
public class DeliveryLoad extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private long loadNumber;
  private String description;
  private Date deliveryDate;
  private int status;

  public long getLoadNumber()
  {
    return loadNumber;
  }

  public String getDescription()
  {
    return description;
  }

  public Date getDeliveryDate()
  {
    return deliveryDate;
  }

  public int getStatus()
  {
    return status;
  }

  public void setStatus(int status)
  {
    this.status = status;
  }
}
