/*
 * Serves supplier price terms as table rows: each row is an AggSupplierPriceTerms from the base
 * model, shown in six columns whose headers come from the ModelsPerSupplier_Res bundle.
 */
package obvatia.models.product;

import obvatia.bl.product.AggSupplierPriceTerms;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/** Rows of price terms: order quantity, active from, active until, system user, time stamp, price. */
public class SupplierPricingTermsTableModel extends ABSPOTableModel
{
  private static final long serialVersionUID = 1L;

  /**
   * Resource keys of the headers in column order; getValueAt must keep the same order, so a new
   * column needs both a key here and a case there.
   */
  private static final String[] COLUMNS = {"ptOrderQuantity", "smDateActive", "smDateInactive", "systemUser",
      "timestamp", "ptPrice"};
  private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("ModelsPerSupplier_Res");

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
    AggSupplierPriceTerms pt = (AggSupplierPriceTerms) getObjectAt(row);
    switch (col)
    {
      case 0:
        return Integer.valueOf(pt.getOrderQuantity());
      case 1:
        return pt.getDateActive();
      case 2:
        return pt.getDateInactive();
      case 3:
        // The user's name is asked of the app server each time this cell is read.
        return ProxyAppServer.getInstance().getSysUserName(pt.getSystemUserID());
      case 4:
        return pt.getTimestamp();
      default:
        return Double.valueOf(pt.getPrice());
    }
  }
}
