/*
 * Holds a route with its driving date and its packing and stock flags. The route, the date and the
 * two kinds of route can only be read. The completed flags have setters, so code can mark work
 * done but cannot change what kind of route this is.
 */
package obvatia.bl.billing;

import java.sql.Date;

import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.Route;

/** The control record of a route driven on a date. */
public class RouteControl extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private Route route;
  private Date drivingDate;

  public Route getRoute()
  {
    return route;
  }

  public Date getDrivingDate()
  {
    return drivingDate;
  }

  private int packingstatus;
  private boolean activeStock;
  private boolean activeStockCompleted;
  private boolean bulkPutUpRoute;
  private boolean bulkPutUpRouteCompleted;

  public int getPackingstatus()
  {
    return packingstatus;
  }

  public boolean isActiveStock()
  {
    return activeStock;
  }

  public boolean isActiveStockCompleted()
  {
    return activeStockCompleted;
  }

  /**
   * Does not check isActiveStock, so a route that is not an active-stock route can still be marked
   * completed.
   */
  public void setActiveStockCompleted(boolean activeStockCompleted)
  {
    this.activeStockCompleted = activeStockCompleted;
  }

  public boolean isBulkPutUpRoute()
  {
    return bulkPutUpRoute;
  }

  public boolean isBulkPutUpRouteCompleted()
  {
    return bulkPutUpRouteCompleted;
  }

  public void setBulkPutUpRouteCompleted(boolean bulkPutUpRouteCompleted)
  {
    this.bulkPutUpRouteCompleted = bulkPutUpRouteCompleted;
  }
}
