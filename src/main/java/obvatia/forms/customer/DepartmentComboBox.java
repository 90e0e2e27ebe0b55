package obvatia.forms.customer;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Department;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/** A combo box of the departments of a customer: number and description. */
public class DepartmentComboBox extends JABSComboBox
{
  private static final long serialVersionUID = 1L;

  private final ABSPOTableModel model;

  private DepartmentComboBox(DTODialogInfo dialogInfo, ABSPOTableModel model)
  {
    super(dialogInfo, model);
    this.model = model;
  }

  public static DepartmentComboBox createComboBox(DTODialogInfo dialogInfo)
  {
    return new DepartmentComboBox(dialogInfo, new ABSPOTableModel()
    {
      private static final long serialVersionUID = 1L;

      public int getColumnCount()
      {
        return 2;
      }

      public Object getValueAt(int row, int col)
      {
        Department d = (Department) getObjectAt(row);
        return col == 0 ? (Object) d.getNumber() : d.getDescription();
      }
    });
  }

  /** Lists the departments of the customer (none for -1). */
  public void refresh(long customerID)
  {
    try
    {
      SelectionCriteria sc = new SelectionCriteria();
      sc.addCondition("CUSTOMER_ID", 1, Long.valueOf(customerID), 9);
      model.setDataArray(ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericGetAll(sc, Department.class));
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
  }
}
