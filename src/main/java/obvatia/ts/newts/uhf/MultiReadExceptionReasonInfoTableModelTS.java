/*
 * Shows rejection reasons as table rows: each row is one MultiReadExceptionReasonInfo, whose
 * description and quantity fill the two columns. getNoOfRejectedItems sums the quantities over all
 * rows.
 */
package obvatia.ts.newts.uhf;

import obvatia.bl.scan.MultiReadExceptionReasonInfo;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/** Rows of the rejection reasons table: a reason and how many reads it rejected. */
public class MultiReadExceptionReasonInfoTableModelTS extends ABSPOTableModel
{
  private static final String[] COLUMNS = {"colReason", "colQuantity"};

  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("MultiReadScan_Res");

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
    MultiReadExceptionReasonInfo o = (MultiReadExceptionReasonInfo) getObjectAt(row);
    switch (col)
    {
      case 0:
        return o.getReasonDescription();
      default:
        // Any column but 0 gives the quantity, boxed as an Integer.
        return Integer.valueOf(o.getQuantity());
    }
  }

  public long getNoOfRejectedItems()
  {
    // The sum is kept in a long; with no rows it is 0, and rows with quantities 3 and 5 give 8.
    long rejected = 0;
    for (Object o : getDataArray())
      rejected += ((MultiReadExceptionReasonInfo) o).getQuantity();
    return rejected;
  }
}
