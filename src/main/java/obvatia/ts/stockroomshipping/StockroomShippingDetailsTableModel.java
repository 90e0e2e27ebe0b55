/*
 * Table model that shows one stockroom shipping details DTO per row in five columns, taking the
 * row objects from the ABSPOTableModel base through getObjectAt and the header texts from the
 * StockroomShipping_Res bundle.
 */
package obvatia.ts.stockroomshipping;

import obvatia.dto.garment.DTOStockroomShippingDetails;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/** Rows of the stockroom shipping details: product, size, quantity scanned of ordered, bar codes and chip codes. */
public class StockroomShippingDetailsTableModel extends ABSPOTableModel
{
  /**
   * Bundle keys of the headers; their order must match the case numbers in getValueAt, or the
   * headers shift against the values.
   */
  private static final String[] COLUMNS = {"colProduct", "colSize", "colScanned", "colBarCodes", "colChipCodes"};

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
    // The cast expects every row object to be a DTOStockroomShippingDetails; any other type throws
    // ClassCastException.
    DTOStockroomShippingDetails dto = (DTOStockroomShippingDetails) getObjectAt(row);
    switch (col)
    {
      case 0:
        return dto.getProduct();
      case 1:
        return dto.getSize();
      case 2:
        return dto.getQuantity();
      case 3:
        return dto.getBarCodes();
      // Any column past 3 lands here, so column 4 shows the chip codes.
      default:
        return dto.getChipCodes();
    }
  }
}
