/*
 * Lists department exceptions, one PlantDeptPerCustActDept per row. The department, plant
 * department and internal business unit are shown by number or description, and the ID fields are
 * shown as they are stored. Headers come from COLUMNS through the PlantDepartmentsDialog_Res
 * bundle.
 */
package obvatia.models.customer;

import obvatia.bl.customer.PlantDeptPerCustActDept;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/** The department exceptions of a customer activity: department, plant department and the keys of the row. */
public class PlantDeptPerCustActDeptTableModel extends ABSPOTableModel
{
  private static final long serialVersionUID = 1L;

  private static final String[] COLUMNS = { "colDepartmentNumber", "colDepartment", "colPlantDepartment", "colCustomerID",
      "colActivityID", "colProcessingBusinessUnitID", "colInternalBusinessUnit" };

  private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("PlantDepartmentsDialog_Res");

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
    PlantDeptPerCustActDept p = (PlantDeptPerCustActDept) getObjectAt(row);
    switch (col)
    {
      case 0:
        // Both department columns are null when no department is set.
        return p.getDepartment() == null ? null : p.getDepartment().getNumber();
      case 1:
        return p.getDepartment() == null ? null : p.getDepartment().getDescription();
      case 2:
        return p.getPlantDepartment() == null ? null : p.getPlantDepartment().getDescription();
      case 3:
        // Columns 3 to 5 return the stored IDs unchanged.
        return p.getCustomerID();
      case 4:
        return p.getActivityID();
      case 5:
        return p.getProcessingBusinessUnitID();
      // The default branch covers column 6, the internal business unit's description, and any
      // higher index.
      default:
        return p.getInternalBusinessUnit() == null ? null : p.getInternalBusinessUnit().getDescription();
    }
  }
}
