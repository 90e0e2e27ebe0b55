/*
 * Shows one DTOAssemblePacks per row for a distribution point's order lines: the packing note
 * number, the product code and description, and the ordered, assembled and still-to-do quantities.
 */
package obvatia.ts.ors;

import obvatia.dto.ors.DTOAssemblePacks;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/** Rows of the order lines of a distribution point to assemble packs for. */
public class PackingNoteLinesTableModel extends ABSPOTableModel
{
  /**
   * There are six columns, read by index in getValueAt; any index from 5 up falls to the default
   * branch and gives the to-do quantity.
   */
  private static final String[] COLUMNS = {"colPackingNote", "colProductCode", "colProduct", "colOrdered", "colAssembled", "colToDo"};

  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSAppAssembleORPacks_Res");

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
    DTOAssemblePacks dto = (DTOAssemblePacks) getObjectAt(row);
    switch (col)
    {
      case 0:
        // Numbers are boxed as Long or Integer, so these cells hold numbers rather than text.
        return Long.valueOf(dto.getPackingNoteNumber());
      case 1:
        return dto.getProductCode();
      case 2:
        return dto.getProductDescription();
      case 3:
        return Integer.valueOf(dto.getOrderedQuantity());
      case 4:
        return Integer.valueOf(dto.getAssembledQuantity());
      default:
        return Integer.valueOf(dto.getToDoQuantity());
    }
  }
}
