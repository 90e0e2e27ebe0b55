package obvatia.server;

import obvatia.bl.customer.Customer;
import obvatia.exceptions.ServerArchipelException;

/**
 * Stand-in for the application server's customer manager.
 */
public class CustomerMgrStandIn extends StandInMgr
{
  public CustomerMgrStandIn(DataStore store)
  {
    super(store);
  }

  public Customer getCustomerInfo(long customerID) throws ServerArchipelException
  {
    return (Customer) genericLoad(customerID, Customer.class);
  }
}
