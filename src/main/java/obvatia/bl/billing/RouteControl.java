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
}
