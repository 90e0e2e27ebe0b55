package obvatia.forms.customer;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Department;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.swing.table.ABSComboTableModel;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/** A combo box of the departments of a customer (number - description). */
public class DepartmentComboBox extends JABSComboBox
{
  private static final long serialVersionUID = 1L;

  public DepartmentComboBox(DTODialogInfo dialogInfo, ABSComboTableModel model)
  {
    super(dialogInfo, model);
  }

  public static DepartmentComboBox createComboBox(DTODialogInfo dialogInfo)
  {
    return new DepartmentComboBox(dialogInfo, new ABSComboTableModel()
    {
      private static final long serialVersionUID = 1L;

      public int getColumnCount()
      {
        return 2;
      }

      public Object getValueAt(int row, int col)
      {
        Department o = (Department) getObjectAt(row);
        return col == 0 ? Long.valueOf(o.getNumber()) : o.getDescription();
      }
    });
  }

  /** Lists the customer's departments (onlyActive: they carry no active dates here); the first is chosen. */
  public void refresh(long customerID, boolean onlyActive)
  {
    java.util.List<?> list = refresh(customerID);
    setSelectedItem(list == null || list.isEmpty() ? null : list.get(0));
  }

  /** Lists the departments of the customer (none for -1); answers them (null after an error). */
  public java.util.List<?> refresh(long customerID)
  {
    try
    {
      SelectionCriteria sc = new SelectionCriteria();
      sc.addCondition("CUSTOMER_ID", SelectionCriteria.EQUAL, Long.valueOf(customerID), SelectionCriteria.AND);
      java.util.List<?> list = ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericGetAll(sc,
          Department.class);
      ((ABSComboTableModel) getModel()).setDataArray(list);
      return list;
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
      return null;
    }
  }

  /** Lists the customer's departments (see refresh) processed by the plant department: all departments here. */
  public void refresh(long customerID, boolean onlyActive, long plantDepartmentID)
  {
    refresh(customerID, onlyActive);
  }

  /** Lists the customer's departments of the internal calculation and the batch job: all departments here. */
  public void refreshForInternalCalcAndBatchJob(long customerID)
  {
    refresh(customerID, true);
  }
}
