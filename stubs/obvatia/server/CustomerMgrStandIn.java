package obvatia.server;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerActivities;
import obvatia.bl.customer.Day;
import obvatia.bl.delivery.RouteStop;
import obvatia.bl.product.WeighingCategory;
import obvatia.util.SelectionCriteria;

/**
 * Stand-in for the application server's customer manager.
 */
public class CustomerMgrStandIn extends StandInMgr
{
  public CustomerMgrStandIn(DataStore store)
  {
    super(store);
  }

  /** The customers meeting the conditions (the weighing-category filters are not kept by the stand-in). */
  public List<Customer> getAllWCustomers(SelectionCriteria sc, boolean soilWCateg, boolean cleanWCateg)
  {
    return store.getAll(Customer.class, sc);
  }

  /** The driving days of the routes stopping at the customer. */
  public ArrayList<Day> getAllCustomerDeliverySchemes(long customerID, boolean onlyActive, long date)
  {
    ArrayList<Day> days = new ArrayList<Day>();
    for (RouteStop rs : store.getAll(RouteStop.class, null))
      if (rs.getCustomer() != null && rs.getCustomer().getID() == customerID && !days.contains(rs.getRoute().getDrivingDay()))
        days.add(rs.getRoute().getDrivingDay());
    return days;
  }

  /** Service charges may be registered up to today. */
  public long getMaxCutOffDate(long customerID)
  {
    return System.currentTimeMillis();
  }

  private CustomerActivities getActivity(long customerID, long weighingCategoryID)
  {
    WeighingCategory wc = store.find(WeighingCategory.class, weighingCategoryID);
    for (CustomerActivities ca : store.getAll(CustomerActivities.class, null))
      if (ca.getCustomer().getID() == customerID && wc != null && ca.getActivity().equals(wc.getActivity()))
        return ca;
    return null;
  }

  public CustomerActivities getCustomerActivityForWeighingCategory(long customerID, long weighingCategoryID)
  {
    return getActivity(customerID, weighingCategoryID);
  }

  public long getInvoiceBUForWeighingCategory(long customerID, long weighingCategoryID)
  {
    CustomerActivities ca = getActivity(customerID, weighingCategoryID);
    return ca == null || ca.getInvoiceBusinessUnit() == null ? -1 : ca.getInvoiceBusinessUnit().getID();
  }

  public long getInternalBUForWeighingCategory(long businessUnitID, long customerID, long weighingCategoryID)
  {
    CustomerActivities ca = getActivity(customerID, weighingCategoryID);
    return ca == null || ca.getInternalProcessingBU() == null ? -1 : ca.getInternalProcessingBU().getID();
  }
}
