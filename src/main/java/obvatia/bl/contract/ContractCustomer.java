package obvatia.bl.contract;

import java.sql.Date;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

/** A customer of a contract, from its start date. */
public class ContractCustomer extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private Contract contract;
  private Customer customer;
  private Date startDate;

  public ContractCustomer()
  {
  }

  public ContractCustomer(Contract contract, Customer customer, Date startDate)
  {
    this.contract = contract;
    this.customer = customer;
    this.startDate = startDate;
  }

  public Contract getContract()
  {
    return contract;
  }

  public Customer getCustomer()
  {
    return customer;
  }

  public Date getStartDate()
  {
    return startDate;
  }

  private boolean wearerQtyControl;
  private boolean cplQtyControl;

  /** Whether the customer's wearers' garment quantities are controlled. */
  public boolean isWearerQtyControl()
  {
    return wearerQtyControl;
  }

  public void setWearerQtyControl(boolean wearerQtyControl)
  {
    this.wearerQtyControl = wearerQtyControl;
  }

  /** Whether the quantities of the customer's CPL (standard deliveries) are controlled. */
  public boolean isCplQtyControl()
  {
    return cplQtyControl;
  }

  public void setCplQtyControl(boolean cplQtyControl)
  {
    this.cplQtyControl = cplQtyControl;
  }
}
