package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Activity;
import obvatia.bl.plant.BusinessUnit;

/** An activity done for a customer, with the business unit that processes it. */
public class CustomerActivities extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private Customer customer;
  private Activity activity;
  private BusinessUnit processBusinessUnit;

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
}
