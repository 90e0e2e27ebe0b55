package obvatia.forms.customer;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.DistributionPoint;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/** A combo box of the consumption points (distribution points) of a department: number and description. */
public class DistributionPointComboBox extends JABSComboBox
{
  private static final long serialVersionUID = 1L;

  private final ABSPOTableModel model;

  private DistributionPointComboBox(DTODialogInfo dialogInfo, ABSPOTableModel model)
  {
    super(dialogInfo, model);
    this.model = model;
  }

  public static DistributionPointComboBox createComboBox(DTODialogInfo dialogInfo)
  {
    return new DistributionPointComboBox(dialogInfo, new ABSPOTableModel()
    {
      private static final long serialVersionUID = 1L;

      public int getColumnCount()
      {
        return 2;
      }

      public Object getValueAt(int row, int col)
      {
        DistributionPoint d = (DistributionPoint) getObjectAt(row);
        return col == 0 ? (Object) d.getNumber() : d.getDescription();
      }
    });
  }

  /** Lists the consumption points of the department (none for -1). */
  public void refresh(long departmentID)
  {
    try
    {
      SelectionCriteria sc = new SelectionCriteria();
      sc.addCondition("DEPARTMENT_ID", 1, Long.valueOf(departmentID), 9);
      model.setDataArray(ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericGetAll(sc, DistributionPoint.class));
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
  }
}
