package obvatia.ts.fields;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.billing.RouteControl;
import obvatia.proxy.ProxyAppServer;
import obvatia.ts.EntityFileldTS;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * Route control field: the route driven on the set date, typed by route number; the checks limit it to routes
 * with active stock or with bulk put-up.
 */
public class RouteControlTS extends EntityFileldTS
{
  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSGeneral_Res");
  private Date date;
  private boolean activeStockCheck;
  private boolean bulkPutUpRouteCheck;
  private boolean availabilityOption;
  private transient List<RouteControl> routeControls = new ArrayList<RouteControl>();

  public RouteControlTS(DTODialogInfo dialogInfo)
  {
    super(dialogInfo, 1, false);
    setType(1);
    setName(res.getString("Route"));
  }

  public void setDate(Date date)
  {
    this.date = date;
    repopulate();
  }

  /** Only routes with active stock. */
  public void setActiveStockCheck()
  {
    activeStockCheck = true;
    repopulate();
  }

  /** Routes whose active stock is already completed are offered too. */
  public void setAvailabilityOption()
  {
    availabilityOption = true;
    repopulate();
  }

  /** Only routes with bulk put-up. */
  public void setBulkPutUpRouteCheck()
  {
    bulkPutUpRouteCheck = true;
    repopulate();
  }

  /** Reads again the route controls of the date. */
  public void repopulate()
  {
    routeControls = new ArrayList<RouteControl>();
    if (date == null)
    {
      return;
    }
    SelectionCriteria sc = new SelectionCriteria();
    sc.addCondition("drivingDate", 1, date, 9);
    if (activeStockCheck)
    {
      sc.addCondition("activeStock", 1, Boolean.TRUE, 9);
      if (!availabilityOption)
      {
        sc.addCondition("activeStockCompleted", 1, Boolean.FALSE, 9);
      }
    }
    if (bulkPutUpRouteCheck)
    {
      sc.addCondition("bulkPutUpRoute", 1, Boolean.TRUE, 9);
    }
    try
    {
      routeControls = ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).genericGetAll(sc, RouteControl.class);
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
  }

  public void setDataObject(Object dataObject)
  {
    RouteControl rc = (RouteControl) dataObject;
    txtEntity.setText(rc == null ? "" : String.valueOf(rc.getRoute().getRouteNumber()));
    txtRedisplayInfo[0].setText(rc == null ? "" : rc.getRoute().getDescription());
    super.setDataObject(dataObject);
  }

  public void setText(String s) throws Exception
  {
    for (RouteControl rc : routeControls)
    {
      if (String.valueOf(rc.getRoute().getRouteNumber()).equals(s == null ? "" : s.trim()))
      {
        setDataObject(rc);
        return;
      }
    }
    throw new IllegalArgumentException(res.getString("Route_not_found"));
  }
}
