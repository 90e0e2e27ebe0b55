/*
 * Turns each customer's exchange-cart totals into a row of number, name, carts, still expected and
 * scanned in. Headers are resource keys looked up by column index.
 */
package obvatia.ts.exchangecart.manualcount;

import obvatia.dto.delivery.DTOCustomerPerExchangeCarts;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/** Rows of the details customers table: a customer with its exchange carts of the day, expected and scanned in. */
public class DetailsCustomersTableModel extends ABSPOTableModel
{
  /**
   * The key order must match the case numbers in getValueAt.
   */
  private static final String[] COLUMNS = {"colCustomerNumber", "colCustomerName", "colContainers", "colExpected", "colScannedIn"};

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
    DTOCustomerPerExchangeCarts o = (DTOCustomerPerExchangeCarts) getObjectAt(row);
    switch (col)
    {
      case 0:
        return Long.valueOf(o.getCustomer().getNumber());
      case 1:
        return o.getCustomer().getName();
      case 2:
        return Integer.valueOf(o.getContainersNumber());
      case 3:
        // Expected is carts minus scanned in, so 12 carts with 9 scanned leaves 3. It goes
        // negative if more are scanned than the carts counted.
        return Integer.valueOf(o.getContainersNumber() - o.getScannedInContainers());
      default:
        return Integer.valueOf(o.getScannedInContainers());
    }
  }
}
