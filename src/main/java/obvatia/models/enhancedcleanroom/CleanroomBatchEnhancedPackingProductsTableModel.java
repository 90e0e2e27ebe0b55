/*
 * Lists the lines of a clean-room packing note in five columns, reading product, size, finishing
 * method and delivered amount from each PackingNoteLine, with headers from COLUMNS through
 * CleanroomBatchEnhancedPacking_Res.
 */
package obvatia.models.enhancedcleanroom;

import obvatia.bl.delivery.PackingNoteLine;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/** The lines of a clean-room packing note: product code and description, size, finishing method, amount. */
public class CleanroomBatchEnhancedPackingProductsTableModel extends ABSPOTableModel
{
  private static final long serialVersionUID = 1L;

  private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("CleanroomBatchEnhancedPacking_Res");
  private static final String[] COLUMNS = { "colProductCode", "colProductDescription", "colSize", "colFinishingMethod", "colAmount" };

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
  public Class<?> getColumnClass(int col)
  {
    // Only the amount column is numeric.
    return col == 4 ? Integer.class : String.class;
  }

  public Object getValueAt(int row, int col)
  {
    PackingNoteLine line = (PackingNoteLine) getObjectAt(row);
    switch (col)
    {
      case 0:
        // The product is used without a null check, so every line needs one.
        return line.getProduct().getCode();
      case 1:
        return line.getProduct().getDescription();
      case 2:
        // A missing size or finishing method shows as empty.
        return line.getSizeDefinition() == null ? null : line.getSizeDefinition().getCode();
      case 3:
        return line.getFinishingMethod() == null ? null : line.getFinishingMethod().getDescription();
      default:
        // The default branch covers column 4, the delivered amount, and any higher index.
        return line.getDeliveredAmount();
    }
  }
}
