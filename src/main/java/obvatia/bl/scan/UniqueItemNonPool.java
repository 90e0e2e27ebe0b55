/*
 * Adds to a unique item the data of its issue to a wearer: employment, inventory line, customer
 * ownership, replacement work order line, lease weeks, business unit and status. Only the
 * employment, inventory line, customer ownership and replacement work order line have setters.
 * Lease weeks, business unit and status can only be read through this class.
 */
package obvatia.bl.scan;

import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.bl.plant.BusinessUnit;

/** A unique item issued to a wearer (not a pool item), on a line of the wearer's inventory. */
public class UniqueItemNonPool extends UniqueItem
{
  private static final long serialVersionUID = 1L;
  private WearerEmployment wearerEmployment;
  private WearerInventory wearerInventory;
  private boolean customerOwned;
  private WorkOrderLine replacementWorkOrderLine;
  /**
   * A boxed Integer, so it can be null, unlike 0 weeks; unboxing it into an int when null throws
   * NullPointerException.
   */
  private Integer leaseWeeks;
  private BusinessUnit businessUnit;
  /**
   * Held as text, so a status such as 20 is the string "20" and must be compared as a string.
   */
  private String status;

  public WearerEmployment getWearerEmployment()
  {
    return wearerEmployment;
  }

  public void setWearerEmployment(WearerEmployment wearerEmployment)
  {
    this.wearerEmployment = wearerEmployment;
  }

  public WearerInventory getWearerInventory()
  {
    return wearerInventory;
  }

  public void setWearerInventory(WearerInventory wearerInventory)
  {
    this.wearerInventory = wearerInventory;
  }

  public boolean isCustomerOwned()
  {
    return customerOwned;
  }

  public void setCustomerOwned(boolean customerOwned)
  {
    this.customerOwned = customerOwned;
  }

  public WorkOrderLine getReplacementWorkOrderLine()
  {
    return replacementWorkOrderLine;
  }

  public Integer getLeaseWeeks()
  {
    return leaseWeeks;
  }

  public BusinessUnit getBusinessUnit()
  {
    return businessUnit;
  }

  /** The item's status (20: in store); null when not known. */
  public String getStatus()
  {
    return status;
  }

  public void setReplacementWorkOrderLine(WorkOrderLine replacementWorkOrderLine)
  {
    this.replacementWorkOrderLine = replacementWorkOrderLine;
  }
}
