package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Activity;

/** The business units that process, internally process and invoice an activity of a customer. */
public class CustomerActivities extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private Customer customer;
  private Activity activity;
  private BusinessUnit processBusinessUnit;
  private BusinessUnit internalProcessingBU;
  private BusinessUnit invoiceBusinessUnit;

  public Customer getCustomer()
  {
    return customer;
  }

  public Activity getActivity()
  {
    return activity;
  }

  public BusinessUnit getProcessBusinessUnit()
  {
    return processBusinessUnit;
  }

  public BusinessUnit getInternalProcessingBU()
  {
    return internalProcessingBU;
  }

  public BusinessUnit getInvoiceBusinessUnit()
  {
    return invoiceBusinessUnit;
  }

}
