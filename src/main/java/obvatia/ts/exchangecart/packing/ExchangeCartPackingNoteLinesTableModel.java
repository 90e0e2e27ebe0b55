/*
 * Turns each packing-note line into a row of product, size, note number, ordered, packed,
 * short-picking and open quantities. Headers come from the resource keys in COLUMNS.
 */
package obvatia.ts.exchangecart.packing;

import obvatia.bl.delivery.PackingNoteLine;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/** Rows of the packing-note lines table: a line with the quantities ordered, packed and short. */
public class ExchangeCartPackingNoteLinesTableModel extends ABSPOTableModel
{
  private static final String[] COLUMNS = {"colProduct", "colSize", "colNoteNumber", "colOrdered", "colPacked", "colShortPicking", "colOpen"};

  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSAppExchangeCart_Res");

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
    PackingNoteLine o = (PackingNoteLine) getObjectAt(row);
    switch (col)
    {
      case 0:
        return o.getProduct().getDescription();
      case 1:
        return o.getSizeDefinition().getDescription();
      case 2:
        // The note number is reached through the line's packing note and boxed as a Long.
        return Long.valueOf(o.getPackingNote().getNoteNumber());
      case 3:
        return Integer.valueOf(o.getOrderedQty());
      case 4:
        return Integer.valueOf(o.getPackedQty());
      case 5:
        return Integer.valueOf(o.getShortPickingQty());
      default:
        // Open is computed as ordered minus packed, so 10 ordered with 7 packed gives 3, and
        // packing more than ordered makes it negative.
        return Integer.valueOf(o.getOrderedQty() - o.getPackedQty());
    }
  }
}
