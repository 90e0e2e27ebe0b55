package obvatia.ts.pwb;

import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

import java.util.List;

/**
 * Completeness check table of the products missing per client in the batch; a row is the list of
 * its column values, as the server gives it.
 */
public class MissingProductsTableModel extends ABSPOTableModel
{
  private static final long serialVersionUID = 1L;

  private static final String[] COLUMNS = { "colCustomer", "colClient", "colProduct", "colSize", "colMissing",
      "colRes", "colBC", "colSpec", "colBCAB", "colSpecComm" };

  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSPWB_Res");

  public int getColumnCount()
  {
    return COLUMNS.length;
  }

  public String getColumnName(int column)
  {
    return res.getString(COLUMNS[column]);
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
