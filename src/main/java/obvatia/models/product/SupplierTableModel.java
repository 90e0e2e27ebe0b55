/*
 * Serves suppliers as table rows: each row is a Supplier from the base model, shown in nine
 * columns with headers from the Supplier_Res bundle.
 */
package obvatia.models.product;

import obvatia.bl.product.Supplier;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/** Rows of suppliers: number, name, address, zip code, city, country, phone, fax, e-mail. */
public class SupplierTableModel extends ABSPOTableModel
{
  private static final long serialVersionUID = 1L;

  /**
   * Header keys by column index; key i here must match case i in getValueAt.
   */
  private static final String[] COLUMNS = {"colNumber", "colName", "colAddress", "colZipCode", "colCity", "colCountry",
      "colPhone", "colFax", "colEMail"};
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

  public Object getValueAt(int row, int col)
  {
    Supplier s = (Supplier) getObjectAt(row);
    switch (col)
    {
      case 0:
        return Integer.valueOf(s.getSupplierNumber());
      case 1:
        return s.getName();
      case 2:
        return s.getAddress();
      case 3:
        return s.getZipCode();
      case 4:
        return s.getCity();
      case 5:
        return s.getCountry();
      case 6:
        return s.getPhone();
      case 7:
        return s.getFax();
      // Column 8, the e-mail, is also returned for any index past the listed cases.
      default:
        return s.getEMail();
    }
  }
}
