package obvatia.forms.scan;

import java.util.Collection;

import obvatia.bl.customer.Customer;

/** The outscan sort-batch form (missing): the open one keeps the customers it shows, also those chosen in the count frame. */
public abstract class OutScanSortBatchForm
{
  private static OutScanSortBatchForm instance;

  protected OutScanSortBatchForm()
  {
    instance = this;
  }

  /** The open form, or null. */
  public static OutScanSortBatchForm getInstance()
  {
    return instance;
  }

  public abstract Collection<Customer> getAllCustomersShown();

  public abstract void addCustomer(Customer customer);
}
