/*
 * Shows external sterilization lots in five columns named by COLUMNS; the status column turns the
 * lot's numeric status into a localized label through STATUS.
 */
package obvatia.models.cleanroom;

import obvatia.bl.enhancedcleanroom.ExternalSterilizationLot;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/** External sterilization lots: lot number, sterilization date, status, created by and on. */
public class ExternalSterilizationLotTableModel extends ABSPOTableModel
{
  private static final long serialVersionUID = 1L;

  private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("ExternalSterilizationLotStatusControl_Res");
  private static final String[] COLUMNS = { "colLotNumber", "colSterilizationDate", "colStatus", "colCreationUser", "colCreationDate" };
  /**
   * Indexed by the lot status, 0 open, 1 closed and 2 active, so the status must be 0, 1 or 2.
   */
  private static final String[] STATUS = { "lblStatusOpen", "lblStatusClosed", "lblStatusActive" };

  public int getColumnCount()
  {
    return COLUMNS.length;
  }

  @Override
  public String getColumnName(int col)
  {
    return res.getString(COLUMNS[col]);
  }

  public Object getValueAt(int row, int col)
  {
    ExternalSterilizationLot lot = (ExternalSterilizationLot) getObjectAt(row);
    switch (col)
    {
      case 0:
        return lot.getLotNumber();
      case 1:
        return lot.getSterilizationDate();
      case 2:
        // For example, status 1 picks the key lblStatusClosed and shows that key's text from the
        // bundle.
        return res.getString(STATUS[lot.getStatus()]);
      case 3:
        // A lot without a creation user shows an empty cell instead of failing on getName.
        return lot.getCreationUser() == null ? null : lot.getCreationUser().getName();
      default:
        return lot.getCreationDate();
    }
  }
}
