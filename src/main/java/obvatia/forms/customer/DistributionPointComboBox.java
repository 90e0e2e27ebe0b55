/*
 * A combo box of a department's distribution points showing number and description. The factory
 * only builds the model. refresh loads the department's points from the customer manager, replaces
 * the rows and selects the first point. The one-argument refresh passes true for onlyActive, which
 * the loading does not read.
 */
package obvatia.forms.customer;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.DistributionPoint;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.swing.table.ABSComboTableModel;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/** A combo box of the distribution points of a department (number - description). */
public class DistributionPointComboBox extends JABSComboBox
{
  private static final long serialVersionUID = 1L;

  public DistributionPointComboBox(DTODialogInfo dialogInfo, ABSComboTableModel model)
  {
    super(dialogInfo, model);
  }

  public static DistributionPointComboBox createComboBox(DTODialogInfo dialogInfo)
  {
    return new DistributionPointComboBox(dialogInfo, new ABSComboTableModel()
    {
      private static final long serialVersionUID = 1L;

      public int getColumnCount()
      {
        return 2;
      }

      public Object getValueAt(int row, int col)
      {
        DistributionPoint o = (DistributionPoint) getObjectAt(row);
        // The number is boxed as a Long so the model can return it as an Object.
        return col == 0 ? Long.valueOf(o.getNumber()) : o.getDescription();
      }
    });
  }

  /** Lists the department's distribution points (onlyActive: they carry no active dates here); the first is chosen. */
  public void refresh(long departmentID, boolean onlyActive)
  {
    try
    {
      SelectionCriteria sc = new SelectionCriteria();
      // Only points of the given department are selected. For example, 12 matches the points whose
      // DEPARTMENT_ID is 12.
      sc.addCondition("DEPARTMENT_ID", SelectionCriteria.EQUAL, Long.valueOf(departmentID), SelectionCriteria.AND);
      java.util.List<?> list = ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericGetAll(sc,
          DistributionPoint.class);
      ((ABSComboTableModel) getModel()).setDataArray(list);
      // Selects the first loaded point; an empty result sets the selection to null.
      setSelectedItem(list.isEmpty() ? null : list.get(0));
    }
    catch (Exception ex)
    {
      // If the load fails, the error is reported and the rows from before the call remain.
      ExceptionHandler.handle(ex);
    }
  }

  public void refresh(long departmentID)
  {
    refresh(departmentID, true);
  }
}
