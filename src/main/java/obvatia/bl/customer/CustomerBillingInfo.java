package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/** The billing settings of a customer (debtor). */
public class CustomerBillingInfo extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private int payByCustomerType;

  /** 0 when the customer pays itself, else how another customer pays for it. */
  public int getPayByCustomerType()
  {
    return payByCustomerType;
  }
}
