/*
 * Shows customers and parts of their address in six columns. The COLUMNS keys, resolved against
 * Customer_Res, set the header order, and getValueAt reads each row's Customer and its optional
 * Address in that same order.
 */
package obvatia.models.customer;

import obvatia.bl.customer.Address;
import obvatia.bl.customer.Customer;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/** Customers: number, name, short name, street, zip code, city. */
public class CustomerTableModel extends ABSPOTableModel
{
  private static final long serialVersionUID = 1L;

  private static final String[] COLUMNS = { "colNumber", "colName", "colShortName", "colStreet", "colZipCode",
      "colCity" };

  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("Customer_Res");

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
    // Column 0 is typed as Long so the table can treat the customer number as a number; the other
    // columns are text.
    return column == 0 ? Long.class : String.class;
  }

  public Object getValueAt(int row, int column)
  {
    Customer customer = (Customer) getObjectAt(row);
    Address address = customer.getAddress();
    switch (column)
    {
      case 0:
        // Boxing the number as Long matches the class reported for column 0.
        return Long.valueOf(customer.getNumber());
      case 1:
        return customer.getName();
      case 2:
        return customer.getShortName();
      case 3:
        // A customer without an address shows empty street, zip code and city instead of throwing.
        return address == null ? null : address.getStreet();
      case 4:
        return address == null ? null : address.getZipCode();
      default:
        return address == null ? null : address.getCity();
    }
  }
}
