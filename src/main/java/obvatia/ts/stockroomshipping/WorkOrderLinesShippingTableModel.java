/*
 * Table model that shows one WorkOrderLine per row. It gives the product code, description and
 * size, the quantity still to ship and the quantity scanned for shipping, and reads the header
 * texts from the StockroomShipping_Res bundle.
 */
package obvatia.ts.stockroomshipping;

import obvatia.bl.garment.WorkOrderLine;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/** Rows of the work order lines to ship: product, size, quantity to ship and quantity scanned. */
public class WorkOrderLinesShippingTableModel extends ABSPOTableModel
{
  /**
   * Header keys in the order of the cases in getValueAt; changing one order without the other
   * mislabels the columns.
   */
  private static final String[] COLUMNS = {"colProductCode", "colProduct", "colSize", "colQuantity", "colScanned"};

  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("StockroomShipping_Res");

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
    WorkOrderLine wol = (WorkOrderLine) getObjectAt(row);
    switch (col)
    {
      case 0:
        return wol.getProduct().getCode();
      case 1:
        return wol.getProduct().getLongDescription();
      case 2:
        // A line with no size definition shows an empty cell instead of throwing.
        return wol.getSizeDefinition() == null ? "" : wol.getSizeDefinition().getCode();
      case 3:
        // The quantity to ship is what is left after cancellations: 10 ordered and 3 cancelled
        // shows 7.
        return Integer.valueOf(wol.getQuantityOrdered() - wol.getQuantityCancelled());
      // Any column past 3 falls here and shows the scanned quantity.
      default:
        return Integer.valueOf(wol.getQtyScannedForShipping());
    }
  }
}
