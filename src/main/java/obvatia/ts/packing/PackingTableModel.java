/*
 * Maps each row to a PackingNote and gives one cell per key in COLUMNS, with headers looked up in
 * the TSPacking_Res bundle. A missing customer or container gives null cells, not empty text. Note
 * numbers and customer numbers are boxed as Long, quantities as Integer.
 */
package obvatia.ts.packing;

import obvatia.bl.delivery.PackingNote;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/** Rows of the packing table: one packing note each, with its customer and the container it is packed in. */
public class PackingTableModel extends ABSPOTableModel
{
  private static final String[] COLUMNS = {"colNumber", "colCustomerNumber", "colCustomerName", "colDeliveryDate",
      "colQuantity", "colContainer"};

  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSPacking_Res");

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
    PackingNote pn = (PackingNote) getObjectAt(row);
    switch (col)
    {
      case 0:
        return Long.valueOf(pn.getNoteNumber());
      case 1:
        return pn.getCustomer() == null ? null : Long.valueOf(pn.getCustomer().getNumber());
      case 2:
        return pn.getCustomer() == null ? null : pn.getCustomer().getName();
      case 3:
        return pn.getDeliveryDate();
      case 4:
        return Integer.valueOf(pn.getQuantity());
      default:
        // The default branch serves column 5, the container's ID code.
        return pn.getContainer() == null ? null : pn.getContainer().getIdCode();
    }
  }
}
