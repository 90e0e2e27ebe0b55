package obvatia.ts.pwb;

import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

import java.util.List;
import java.util.Arrays;

/**
 * Completeness check table of the residential special scans of the batch; a row is the list of
 * its column values, as the server gives it.
 */
public class SpecialScansTableModel extends ABSPOTableModel
{
  private static final long serialVersionUID = 1L;

  private static final String[] COLUMNS = { "colCustomer", "colClient", "colRoom", "colPresort", "colIDCode",
      "colProduct", "colScanType" };

  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSPWB_Res");
  /** The rows are of one client's box: customer and client are not shown. */
  private final int firstColumn;

  public SpecialScansTableModel()
  {
    this(false);
  }

  public SpecialScansTableModel(boolean perClient)
  {
    firstColumn = perClient ? 2 : 0;
  }

  public int getColumnCount()
  {
    return COLUMNS.length - firstColumn;
  }

  public String getColumnName(int column)
  {
    return res.getString(COLUMNS[firstColumn + column]);
  }

  public Class<?> getColumnClass(int column)
  {
    return getRowCount() == 0 || getValueAt(0, column) == null ? Object.class : getValueAt(0, column).getClass();
  }

  public Object getValueAt(int row, int column)
  {
    return ((List) getObjectAt(row)).get(firstColumn + column);
  }

}
