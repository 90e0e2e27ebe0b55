package obvatia.ts.pwb;

import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

import java.util.Arrays;
import java.util.List;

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
  private final String[] columns;

  public SpecialScansTableModel()
  {
    this(false);
  }

  /** @param oneClient the rows of one client's box: without the customer and client columns */
  public SpecialScansTableModel(boolean oneClient)
  {
    columns = oneClient ? Arrays.copyOfRange(COLUMNS, 2, COLUMNS.length) : COLUMNS;
  }

  public int getColumnCount()
  {
    return columns.length;
  }

  public String getColumnName(int column)
  {
    return res.getString(columns[column]);
  }

  public Class<?> getColumnClass(int column)
  {
    return getRowCount() == 0 || getValueAt(0, column) == null ? Object.class : getValueAt(0, column).getClass();
  }

  public Object getValueAt(int row, int column)
  {
    return ((List) getObjectAt(row)).get(column);
  }
}
