/*
 * Serves delivery loads as three-column rows (number, description, delivery date); the
 * initialized-loads model extends it with a fourth column.
 */
package obvatia.models.scan;

import java.util.Date;

import obvatia.bl.scan.DeliveryLoad;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/** The new delivery loads: number, description, delivery date. */
public class DeliveryLotMonitorNewTableModel extends ABSPOTableModel
{
  /**
   * Protected so the subclass can read its own header key from the same bundle.
   */
  protected transient ABSResourceBundle res = ABSResourceBundle.getBundle("DeliveryLotMonitor_Res");

  @Override
  public int getColumnCount()
  {
    return 3;
  }

  @Override
  public String getColumnName(int col)
  {
    return res.getString(col == 0 ? "colNumber" : col == 1 ? "colDescription" : "colDeliveryDate");
  }

  @Override
  public Class<?> getColumnClass(int col)
  {
    // Column classes match getValueAt: the load number is boxed as a Long, and every index above 1
    // falls to the date.
    return col == 0 ? Long.class : col == 1 ? String.class : Date.class;
  }

  @Override
  public Object getValueAt(int row, int col)
  {
    DeliveryLoad load = (DeliveryLoad) getObjectAt(row);
    return col == 0 ? Long.valueOf(load.getLoadNumber()) : col == 1 ? load.getDescription() : load.getDeliveryDate();
  }
}
