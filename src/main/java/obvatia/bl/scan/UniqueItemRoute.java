package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.Route;

import java.sql.Date;

/** The return route of an item picked up on a date. */
public class UniqueItemRoute extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private Route lastInRoute;
  private Date plannedOutDate;

  public Route getLastInRoute()
  {
    return lastInRoute;
  }

  public Date getPlannedOutDate()
  {
    return plannedOutDate;
  }
}
