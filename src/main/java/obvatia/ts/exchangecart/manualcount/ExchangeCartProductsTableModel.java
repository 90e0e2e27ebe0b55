/*
 * Turns each product line of an exchange cart into a row of product, size, expected, scanned in,
 * counted in and total, with headers from the resource keys in COLUMNS.
 */
package obvatia.ts.exchangecart.manualcount;

import obvatia.bl.delivery.ExchangeCartCycle;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/** Rows of the products table: a product line of the exchange cart with its quantities. */
public class ExchangeCartProductsTableModel extends ABSPOTableModel
{
  private static final String[] COLUMNS = {"colProduct", "colSize", "colExpected", "colScannedIn", "colCountedIn", "colTotal"};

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
    ExchangeCartCycle o = (ExchangeCartCycle) getObjectAt(row);
    switch (col)
    {
      case 0:
        return o.getProduct().getDescription();
      case 1:
        return o.getSizeDefinition().getDescription();
      case 2:
        return Integer.valueOf(o.getExpected());
      case 3:
        // Scanned in comes from getCalculatedScannedIn, the same value the total adds.
        return Integer.valueOf(o.getCalculatedScannedIn());
      case 4:
        return Integer.valueOf(o.getCountedIn());
      default:
        // The total is scanned plus counted, so 7 scanned and 3 counted give 10, and expected
        // plays no part in it.
        return Integer.valueOf(o.getCalculatedScannedIn() + o.getCountedIn());
    }
  }
}
