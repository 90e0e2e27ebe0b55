/*
 * Carries one customer of a contract with two on/off quantity-control flags. The ID, number and
 * name are fixed in the constructor, while both flags can still be changed through their setters
 * afterwards.
 */
package obvatia.dto.contract;

import java.io.Serializable;

/** A customer of a contract with its quantity controls: of the wearers' garments and of the CPL (standard deliveries). */
public class DTOContractCustomerForQuantityControl implements Serializable
{
  private static final long serialVersionUID = 1L;

  /**
   * The ID and the customer number are separate values passed in separately; neither is derived
   * from the other.
   */
  private long customerID;
  private long customerNumber;
  private String customerName;
  /**
   * The two flags are independent of each other: either, both or neither may be true.
   */
  private boolean wearerQtyControl;
  private boolean cplQtyControl;

  public DTOContractCustomerForQuantityControl(long customerID, long customerNumber, String customerName,
      boolean wearerQtyControl, boolean cplQtyControl)
  {
    this.customerID = customerID;
    this.customerNumber = customerNumber;
    this.customerName = customerName;
    this.wearerQtyControl = wearerQtyControl;
    this.cplQtyControl = cplQtyControl;
  }

  public long getCustomerID()
  {
    return customerID;
  }

  public long getCustomerNumber()
  {
    return customerNumber;
  }

  public String getCustomerName()
  {
    return customerName;
  }

  public boolean isWearerQtyControl()
  {
    return wearerQtyControl;
  }

  public void setWearerQtyControl(boolean wearerQtyControl)
  {
    this.wearerQtyControl = wearerQtyControl;
  }

  public boolean isCplQtyControl()
  {
    return cplQtyControl;
  }

  public void setCplQtyControl(boolean cplQtyControl)
  {
    this.cplQtyControl = cplQtyControl;
  }
}
