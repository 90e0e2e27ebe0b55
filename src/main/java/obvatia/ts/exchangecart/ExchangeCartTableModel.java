/*
 * Turns each exchange cart in the table into a row of six columns. Headers come from the
 * exchange-cart resource bundle by the keys in COLUMNS, and cell values are read through the
 * cart's distribution point, stay and container.
 */
package obvatia.ts.exchangecart;

import obvatia.bl.delivery.ExchangeCart;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/** Rows of the exchange cart table. */
public class ExchangeCartTableModel extends ABSPOTableModel
{
  /**
   * The key order must match the case numbers in getValueAt, and the column count is the length of
   * this array.
   */
  private static final String[] COLUMNS = {"colDepartment", "colDistributionPoint", "colStay", "colBarcode", "colReplacementType", "colStayNr"};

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
    ExchangeCart o = (ExchangeCart) getObjectAt(row);
    switch (col)
    {
      case 0:
        return o.getDistributionPoint().getDepartment().getDescription();
      case 1:
        return o.getDistributionPoint().getDescription();
      case 2:
        return o.getStay().getDescription();
      case 3:
        return o.getContainer().getIdCode();
      case 4:
        return Integer.valueOf(o.getReplacementType());
      default:
        // Any column index above 4 lands here and gives the stay number.
        return Integer.valueOf(o.getStay().getStayNr());
    }
  }
}
