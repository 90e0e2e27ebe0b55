package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/** A reference to a customer by its number. */
public class CustomerLink extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private long customerNumber;

  public void setCustomerNumber(long customerNumber)
  {
    this.customerNumber = customerNumber;
  }
}
