/*
 * A customer's work order with its number, ID code, origin, shipped flag and list of lines.
 */
package obvatia.bl.garment;

import java.util.List;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

/** A work order of a customer (origin 6: made from a sales order), shipped from the stockroom. */
public class WorkOrder extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private long number;
  private String idCode;
  private int origin;
  private Customer customer;
  private boolean shipped;
  /**
   * Null until setLines is called; getLines returns the list itself, so a caller must check for
   * null and shares any changes with this object.
   */
  private List<WorkOrderLine> lines;

  public long getNumber()
  {
    return number;
  }

  public String getIdCode()
  {
    return idCode;
  }

  public int getOrigin()
  {
    return origin;
  }

  public Customer getCustomer()
  {
    return customer;
  }

  public boolean isShipped()
  {
    return shipped;
  }

  public void setShipped(boolean shipped)
  {
    this.shipped = shipped;
  }

  public List<WorkOrderLine> getLines()
  {
    return lines;
  }

  public void setCustomer(Customer customer)
  {
    this.customer = customer;
  }

  public void setLines(List<WorkOrderLine> lines)
  {
    this.lines = lines;
  }
}
