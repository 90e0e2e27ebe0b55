/*
 * Lists the customers linked to a contract, one ContractCustomer per row. getValueAt reads the
 * start date from that link and the other columns from its Customer. Headers are resolved from
 * COLUMNS through the ContractCustomerAdd_Res bundle, so the array fixes both the count and the
 * order of the columns.
 */
package obvatia.models.customer;

import obvatia.bl.contract.ContractCustomer;
import obvatia.bl.customer.Customer;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/** Customers of a contract: number, name, national account, chain, start date, zip code, city. */
public class ContractCustomersTableModel extends ABSPOTableModel
{
  private static final long serialVersionUID = 1L;

  /**
   * The order of these keys must match the case numbers in getValueAt.
   */
  private static final String[] COLUMNS = { "colNumber", "colName", "colNationalAccount", "colChain", "colStartDate",
      "colZipCode", "colCity" };

  private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("ContractCustomerAdd_Res");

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
    ContractCustomer cc = (ContractCustomer) getObjectAt(row);
    Customer c = cc.getCustomer();
    switch (col)
    {
      case 0:
        return c.getNumber();
      case 1:
        return c.getName();
      case 2:
        // Unset optional references (national account, chain, address) give a null cell instead of
        // a NullPointerException.
        return c.getNationalAccount() == null ? null : c.getNationalAccount().getCode();
      case 3:
        return c.getChain() == null ? null : c.getChain().getCode();
      case 4:
        return cc.getStartDate();
      case 5:
        return c.getAddress() == null ? null : c.getAddress().getZipCode();
      // The default branch covers column 6, the city, and any higher index.
      default:
        return c.getAddress() == null ? null : c.getAddress().getCity();
    }
  }
}
