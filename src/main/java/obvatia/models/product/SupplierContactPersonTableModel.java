/*
 * Lists a supplier's contact persons on top of ABSPOChildTableModel, whose getValueAtColumn
 * receives each child row; COLUMNS sets the headers and the column count through Supplier_Res.
 */
package obvatia.models.product;

import obvatia.bl.IPOChild;
import obvatia.bl.customer.ContactPerson;
import obvatia.swing.table.ABSPOChildTableModel;
import obvatia.util.ABSResourceBundle;

/** Rows of a supplier's contact persons: function, name, phone, e-mail. */
public class SupplierContactPersonTableModel extends ABSPOChildTableModel
{
  private static final long serialVersionUID = 1L;

  private static final String[] COLUMNS = {"colFunction", "colName", "colPhone", "colEMail"};
  private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("Supplier_Res");

  public int getColumnCount()
  {
    return COLUMNS.length;
  }

  @Override
  public String getColumnName(int col)
  {
    return res.getString(COLUMNS[col]);
  }

  @Override
  protected Object getValueAtColumn(IPOChild poChild, int col)
  {
    ContactPerson cp = (ContactPerson) poChild;
    // Each child row is cast to ContactPerson; any column above 2 reads the e-mail address.
    return col == 0 ? cp.getFunction() : col == 1 ? cp.getName() : col == 2 ? cp.getPhone() : cp.getEMail();
  }
}
