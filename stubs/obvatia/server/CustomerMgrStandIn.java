package obvatia.server;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Day;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

/**
 * Stand-in for the application server's customer manager. The sample data hold no weighing
 * categories per customer, so the soil / clean weighing-category restriction selects no one.
 */
public class CustomerMgrStandIn extends StandInMgr
{
  public CustomerMgrStandIn(DataStore store)
  {
    super(store);
  }

  public List<Customer> getAllWCustomers(SelectionCriteria sc, boolean soilWCateg, boolean cleanWCateg)
  {
    return soilWCateg || cleanWCateg ? new ArrayList<Customer>() : store.getAll(Customer.class, sc);
  }

  /** The customer's delivery days (the PWB ones: the only ones the data hold). */
  public ArrayList<Day> getDeliveryDaysPerCustomer(long customerID, int typeOfMerchandise)
      throws ServerArchipelException
  {
    List<Day> days = ((Customer) genericLoad(customerID, Customer.class)).getPwbDeliveryDays();
    return days == null ? new ArrayList<Day>() : new ArrayList<Day>(days);
  }

  public Customer getCustomerInfo(long customerID) throws ServerArchipelException
  {
    return (Customer) genericLoad(customerID, Customer.class);
  }
}
