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

  /** Lists the customer's departments (onlyActive: the departments carry no active dates here); none chosen. */
  public void refresh(long customerID, boolean onlyActive)
  {
    try
    {
      SelectionCriteria sc = new SelectionCriteria();
      sc.addCondition("CUSTOMER_ID", SelectionCriteria.EQUAL, Long.valueOf(customerID), SelectionCriteria.AND);
      ((ABSComboTableModel) getModel()).setDataArray(
          ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericGetAll(sc, Department.class));
      setSelectedItem(null);
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
  }
}
