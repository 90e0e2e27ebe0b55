package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.customer.Customer;

/** A session of a workstation's LTX sort device: the batch of a customer sorted into its locations. */
public class LTXSortSession extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private Batch batch;
  private Customer customer;
  private Workstation workstation;

  public LTXSortSession()
  {
  }

  public LTXSortSession(Batch batch, Customer customer, Workstation workstation)
  {
    this.batch = batch;
    this.customer = customer;
    this.workstation = workstation;
  }

  public Batch getBatch()
  {
    return batch;
  }

  public Customer getCustomer()
  {
    return customer;
  }

  public Workstation getWorkstation()
  {
    return workstation;
  }
}
