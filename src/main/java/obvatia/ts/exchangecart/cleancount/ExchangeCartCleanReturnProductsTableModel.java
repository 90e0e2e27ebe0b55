/*
 * Turns each clean-return read of a product into a row of product, size, finishing method, par,
 * scanned count and difference. It also sums the scanned items of the rows that are on the
 * distribution point's product list. Headers are resource keys looked up by column index in
 * COLUMNS.
 */
package obvatia.ts.exchangecart.cleancount;

import obvatia.bl.scan.MultiReadExchangeCartCleanReturn;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/** Rows of the clean-return products table: a product of the cart with its par and how many are scanned. */
public class ExchangeCartCleanReturnProductsTableModel extends ABSPOTableModel
{
  private static final String[] COLUMNS = {"colProduct", "colSize", "colFinishing", "colPar", "colScannedIn", "colDifference"};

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
    MultiReadExchangeCartCleanReturn o = (MultiReadExchangeCartCleanReturn) getObjectAt(row);
    switch (col)
    {
      case 0:
        return o.getProduct().getDescription();
      case 1:
        return o.getSizeDefinition().getDescription();
      case 2:
        // A read may have no finishing method, and the cell is then null rather than a dereference
        // of null.
        return o.getFinishingMethod() == null ? null : o.getFinishingMethod().getDescription();
      case 3:
        return Integer.valueOf(o.getPar());
      case 4:
        return Integer.valueOf(o.getScanned());
      default:
        // The difference is scanned minus par, so 8 scanned against a par of 10 gives -2 and a
        // shortfall shows as negative.
        return Integer.valueOf(o.getScanned() - o.getPar());
    }
  }

  /** The items scanned of the products on the distribution point's product list. */
  public long getNoOfApprovedItems()
  {
    // The sum is kept in a long. Rows whose product-list value is zero or less add nothing, and an
    // empty table gives 0.
    long approved = 0;
    for (Object o : getDataArray())
      if (((MultiReadExchangeCartCleanReturn) o).getProductListPerDistributionPoint() > 0)
        approved += ((MultiReadExchangeCartCleanReturn) o).getScanned();
    return approved;
  }
}
