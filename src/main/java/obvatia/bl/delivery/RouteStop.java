package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

/** A stop of a customer on a delivery route. */
public class RouteStop extends PersistentObject
{
  private static final long serialVersionUID = 1L;
  private Customer customer;
  private Route route;
  private Route returnRoute;

  public Customer getCustomer()
  {
    return customer;
  }

  public Route getRoute()
  {
    return route;
  }

  /** The route the laundry picked up at this stop is delivered back with. */
  public Route getReturnRoute()
  {
    return returnRoute;
  }
}
