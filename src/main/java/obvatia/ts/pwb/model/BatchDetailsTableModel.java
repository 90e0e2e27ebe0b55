/*
 * Table model that shows each PresortBatch row as its presort number, delivery date and a
 * localized closed flag, with column headers read from the TSPWB_Res bundle.
 */
package obvatia.ts.pwb.model;

import obvatia.bl.pwb.PresortBatch;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/** The presort batches of a batch: presort number, delivery date, closed. */
public class BatchDetailsTableModel extends ABSPOTableModel
{
  private static final long serialVersionUID = 1L;

  private static final String[] COLUMNS = { "colPresortNumber", "colDeliveryDate", "colClosed" };

  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSPWB_Res");

  public int getColumnCount()
  {
    return COLUMNS.length;
  }

  public String getColumnName(int column)
  {
    return res.getString(COLUMNS[column]);
  }

  public Object getValueAt(int row, int column)
  {
    PresortBatch presortBatch = (PresortBatch) getObjectAt(row);
    switch (column)
    {
      case 0:
        // Primitives are boxed so the table receives objects.
        return Integer.valueOf(presortBatch.getPresortNumber());
      case 1:
        return presortBatch.getDeliveryDate();
      default:
        // The closed flag is shown as the bundle's Yes or No button text rather than as a Boolean,
        // so it displays as a word.
        return res.getString(presortBatch.isClosed() ? "btnYes_Text1" : "btnNo_Text1");
    }
  }
}
