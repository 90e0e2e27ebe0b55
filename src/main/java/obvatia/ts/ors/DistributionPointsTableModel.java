/*
 * Shows one DTOAssemblePacks per row for a customer's distribution points: the department, the
 * point as number and name, and the ordered and still-to-do quantities.
 */
package obvatia.ts.ors;

import obvatia.dto.ors.DTOAssemblePacks;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/** Rows of the distribution points of a customer to assemble packs for. */
public class DistributionPointsTableModel extends ABSPOTableModel
{
  private static final String[] COLUMNS = {"colDepartment", "colDistributionPoint", "colOrdered", "colToDo"};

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
        // A row without a department shows an empty cell; otherwise the number and the name are
        // joined with one space.
        return dto.getDepartment() == null ? "" : dto.getDepartment().getNumber() + " " + dto.getDepartment().getName();
      case 1:
        // The distribution point is read without a null check, so each row must carry one.
        return dto.getDistributionPoint().getNumber() + " " + dto.getDistributionPoint().getName();
      case 2:
        return Integer.valueOf(dto.getOrderedQuantity());
      default:
        return Integer.valueOf(dto.getToDoQuantity());
    }
  }
}
