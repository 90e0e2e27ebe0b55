/*
 * Shows assembled packs as table rows, one UniqueORPack each: its id, customer name, product code
 * with description, and the assembly time twice, once as text and once as the raw timestamp.
 */
package obvatia.ts.ors;

import obvatia.bl.ors.UniqueORPack;

import java.text.SimpleDateFormat;

import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/** Rows of the assembled packs that can be cancelled; the hidden column 4 (the time) sorts them. */
public class CancelPacksTableModel extends ABSPOTableModel
{
  /**
   * Columns 3 and 4 share a header key. Column 4 holds the timestamp itself, so a sort on it
   * follows time rather than the day-first text of column 3.
   */
  private static final String[] COLUMNS = {"colPack", "colCustomer", "colProduct", "colAssembledAt", "colAssembledAt"};

  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSAppAssembleORPacks_Res");

  public int getColumnCount()
  {
    return COLUMNS.length;
  }

  public String getColumnName(int col)
  {
    return res.getString(COLUMNS[col]);
  }

  public Object getValueAt(int row, int col)
  {
    UniqueORPack dto = (UniqueORPack) getObjectAt(row);
    switch (col)
    {
      case 0:
        return Long.valueOf(dto.getID());
      case 1:
        return dto.getOrderLine().getCustomer().getName();
      case 2:
        return dto.getOrderLine().getProductCode() + " " + dto.getOrderLine().getProductDescription();
      case 3:
        // Formats the time as day-month-year with hours and minutes, in the default time zone; a
        // new formatter is built for each cell.
        return new SimpleDateFormat("dd-MM-yyyy HH:mm").format(dto.getAssembleTimestamp());
      default:
        return dto.getAssembleTimestamp();
    }
  }
}
