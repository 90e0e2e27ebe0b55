package obvatia.forms.plant;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.CustomerActivities;
import obvatia.bl.plant.BusinessUnit;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.swing.table.ABSComboTableModel;
import obvatia.util.ExceptionHandler;

/** A combo box of business units (code - description), filled from a customer's activities. */
public class BusinessUnitComboBox extends JABSComboBox
{
  private static final long serialVersionUID = 1L;

  public BusinessUnitComboBox(DTODialogInfo dialogInfo)
  {
    super(dialogInfo, new ABSComboTableModel()
    {
      private static final long serialVersionUID = 1L;

      public int getColumnCount()
      {
        return 2;
      }

      public Object getValueAt(int row, int col)
      {
        BusinessUnit o = (BusinessUnit) getObjectAt(row);
        return col == 0 ? o.getCode() : o.getDescription();
      }
    });
  }

  /** Lists the processing business units of the customer's activities (all activities: -1); the first is chosen. */
  public void refreshProcessingBUsFromCustomerActivities(long customerID, long activityID, boolean onlyActive)
  {
    fill(customerID, activityID, onlyActive, -1);
  }

  /** Lists the internal processing business units of the customer's activities processed by the business unit. */
  public void refreshInternalBUsFromCustomerActivities(long customerID, long processBUID, boolean onlyActive)
  {
    fill(customerID, -1, onlyActive, processBUID);
  }

  private void fill(long customerID, long activityID, boolean onlyActive, long processBUID)
  {
    List<BusinessUnit> bus = new ArrayList<BusinessUnit>();
    try
    {
      for (CustomerActivities ca : ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo())
          .getAllCustomerActivitiesExtraInfo(customerID, activityID, onlyActive))
      {
        BusinessUnit bu = processBUID == -1 ? ca.getProcessBusinessUnit()
            : ca.getProcessBusinessUnit().getID() == processBUID ? ca.getInternalProcessingBU() : null;
        if (bu != null && !bus.contains(bu))
          bus.add(bu);
      }
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
    ((ABSComboTableModel) getModel()).setDataArray(bus);
    setSelectedItem(bus.isEmpty() ? null : bus.get(0));
  }

  /** Chooses the business unit, adding it to the list when it is not there. */
  public void refreshExtraObjectAndSelect(BusinessUnit bu)
  {
    if (getDataArray() == null || !getDataArray().contains(bu))
    {
      List<Object> list = getDataArray() == null ? new ArrayList<Object>() : new ArrayList<Object>(getDataArray());
      list.add(bu);
      ((ABSComboTableModel) getModel()).setDataArray(list);
    }
    setSelectedItem(bu);
  }
}
