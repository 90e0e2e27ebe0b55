/*
 * Shows one PackContentsAlternative per row: the product's code and long description, then its
 * size code and finishing method.
 */
package obvatia.ts.ors;

import obvatia.bl.ors.PackContentsAlternative;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/** Rows of the alternatives of a pack content. */
public class PackContentsAlternativeTableModel extends ABSPOTableModel
{
  private static final String[] COLUMNS = {"colProductCode", "colProduct", "colSize", "colFinishingMethod"};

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
    PackContentsAlternative dto = (PackContentsAlternative) getObjectAt(row);
    switch (col)
    {
      case 0:
        // Every row needs a product, as columns 0 and 1 read it without a check.
        return dto.getProduct().getCode();
      case 1:
        return dto.getProduct().getLongDescription();
      case 2:
        // Size and finishing method are optional; a missing one shows as an empty string rather
        // than null.
        return dto.getSizeDefinition() == null ? "" : dto.getSizeDefinition().getCode();
      default:
        return dto.getFinishingMethod() == null ? "" : dto.getFinishingMethod().getDescription();
    }
  }
}
