package obvatia.models.scan;

import java.sql.Timestamp;

import obvatia.bl.scan.DeliveryLoad;

/** The initialized delivery loads: the columns of the new ones and the time of the initialization. */
public class DeliveryLotMonitorInitializedTableModel extends DeliveryLotMonitorNewTableModel
{
  @Override
  public int getColumnCount()
  {
    return 4;
  }

  @Override
  public String getColumnName(int col)
  {
    return col == 3 ? res.getString("colInitialized") : super.getColumnName(col);
  }

  @Override
  public Class<?> getColumnClass(int col)
  {
    return col == 3 ? Timestamp.class : super.getColumnClass(col);
  }

  @Override
  public Object getValueAt(int row, int col)
  {
    return col == 3 ? ((DeliveryLoad) getObjectAt(row)).getTimestamp() : super.getValueAt(row, col);
  }
}
