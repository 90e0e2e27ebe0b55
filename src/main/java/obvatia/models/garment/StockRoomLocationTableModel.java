/*
 * Lays stockroom locations over thirteen columns, of which only 0 to 3 and 12 have a header and a
 * value. The two flags are Booleans and column 12 carries the location's timestamp.
 */
package obvatia.models.garment;

import obvatia.bl.garment.StockRoomLocation;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

import java.sql.Timestamp;

/** The locations of a stockroom: location, description, overflow / make-empty flags and last change (column 12). */
public class StockRoomLocationTableModel extends ABSPOTableModel
{
  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("StockRoomLocation_Res");

  @Override
  public int getColumnCount()
  {
    return 13;
  }

  @Override
  public String getColumnName(int col)
  {
    switch (col)
    {
      case 0: return res.getString("colLocation");
      case 1: return res.getString("colDescription");
      case 2: return res.getString("colOverflowLocation");
      case 3: return res.getString("colMakeEmpty");
      case 12: return res.getString("colTimestamp");
      // Columns 4 to 11 get an empty header.
      default: return "";
    }
  }

  @Override
  public Class<?> getColumnClass(int col)
  {
    // Columns 2 and 3 are Boolean, column 12 is Timestamp, and every other column, including the
    // empty ones, is String.
    return col == 2 || col == 3 ? Boolean.class : col == 12 ? Timestamp.class : String.class;
  }

  @Override
  public Object getValueAt(int row, int col)
  {
    StockRoomLocation location = (StockRoomLocation) getObjectAt(row);
    switch (col)
    {
      case 0: return location.getLocation();
      case 1: return location.getDescription();
      case 2: return Boolean.valueOf(location.isOverflowLocation());
      case 3: return Boolean.valueOf(location.isMakeEmpty());
      case 12: return location.getTimestamp();
      // Columns 4 to 11 return null.
      default: return null;
    }
  }
}
