/*
 * Stores a route's number, description and driving day; only the number has a setter, so the
 * description and day are read-only through this class.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Day;

/** A delivery route, driven on one day of the week. */
public class Route extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private long routeNumber;
  private String description;
  private Day drivingDay;

  public long getRouteNumber()
  {
    return routeNumber;
  }

  public void setRouteNumber(long routeNumber)
  {
    this.routeNumber = routeNumber;
  }

  public String getDescription()
  {
    return description;
  }

  public Day getDrivingDay()
  {
    return drivingDay;
  }
}
