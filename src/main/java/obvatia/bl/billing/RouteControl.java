package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.Route;

import java.sql.Date;

/** A route driven on a date, with its active stock and bulk put-up state. */
public class RouteControl extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private Route route;
  private Date drivingDate;
  private int packingstatus;
  private boolean activeStock;
  private boolean activeStockCompleted;
  private boolean bulkPutUpRoute;
  private boolean bulkPutUpRouteCompleted;

  public Route getRoute()
  {
    return route;
  }

  public Date getDrivingDate()
  {
    return drivingDate;
  }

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
