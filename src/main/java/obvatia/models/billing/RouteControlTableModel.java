/*
 * Presents route controls in eight columns, reading the route number and description through the
 * control's route and the date, status and flags from the control itself.
 */
package obvatia.models.billing;

import obvatia.bl.billing.RouteControl;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/**
 * Route controls: route number and description, driving date, packing status, active stock (and completed), bulk
 * put-up route (and completed).
 */
public class RouteControlTableModel extends ABSPOTableModel
{
  private static final long serialVersionUID = 1L;

  private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("RouteControl_Res");

  public int getColumnCount()
  {
    return 8;
  }

  @Override
  public String getColumnName(int col)
  {
    // Header keys are built from the index, col0 through col7, so the resource bundle needs one
    // key for each column.
    return res.getString("col" + col);
  }

  public Object getValueAt(int row, int col)
  {
    RouteControl rc = (RouteControl) getObjectAt(row);
    switch (col)
    {
      case 0:
        // Columns 0 and 1 go through getRoute, so every row needs its route set.
        return rc.getRoute().getRouteNumber();
      case 1:
        return rc.getRoute().getDescription();
      case 2:
        return rc.getDrivingDate();
      case 3:
        return rc.getPackingstatus();
      case 4:
        return rc.isActiveStock();
      case 5:
        return rc.isActiveStockCompleted();
      case 6:
        return rc.isBulkPutUpRoute();
      default:
        // The default serves column 7, the completed flag of the bulk put-up route.
        return rc.isBulkPutUpRouteCompleted();
    }
  }
}
