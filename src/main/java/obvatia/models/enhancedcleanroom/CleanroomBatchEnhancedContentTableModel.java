/*
 * Lists the contents of a clean-room batch, one DTOEnhancedCleanroomBatchContent per row. The
 * first four columns hold product data and the last three hold counts. The to-pack count is not
 * stored; it is computed from the quantity and the packed quantity.
 */
package obvatia.models.enhancedcleanroom;

import obvatia.dto.enhancedcleanroom.DTOEnhancedCleanroomBatchContent;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/** The contents of a clean-room batch: product, size, finishing method, quantity, packed and still to pack. */
public class CleanroomBatchEnhancedContentTableModel extends ABSPOTableModel
{
  private static final long serialVersionUID = 1L;

  private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("CleanRoomBatchProcessing_Res");
  private static final String[] COLUMNS = { "colProductCode", "colProductDescription", "colSize", "colFinishingMethod",
      "colQuantity", "colPacked", "colToPack" };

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
    // Columns 4 to 6 are integer counts; the lower columns are text.
    return col >= 4 ? Integer.class : String.class;
  }

  public Object getValueAt(int row, int col)
  {
    DTOEnhancedCleanroomBatchContent content = (DTOEnhancedCleanroomBatchContent) getObjectAt(row);
    switch (col)
    {
      case 0:
        // The product is used without a null check, so each content line must have one.
        return content.getProduct().getCode();
      case 1:
        return content.getProduct().getDescription();
      case 2:
        // A missing size or finishing method shows as an empty cell.
        return content.getSizeDefinition() == null ? null : content.getSizeDefinition().getCode();
      case 3:
        return content.getFinishingMethod() == null ? null : content.getFinishingMethod().getDescription();
      case 4:
        return content.getQuantity();
      case 5:
        return content.getQuantityPacked();
      default:
        // The remaining amount is quantity minus packed: a quantity of 10 with 4 packed shows 6.
        // It becomes negative if more is packed than the quantity.
        return content.getQuantity() - content.getQuantityPacked();
    }
  }
}
