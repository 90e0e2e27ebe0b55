/*
 * Fills a two-column combo box, code and description, with workstations. Instances come from
 * createComboBox, which pairs the box with a new model that the box keeps a reference to.
 * refreshForSortTub collects the distinct workstations of all sort tubs from the scan manager and
 * hands them to that model.
 */
package obvatia.forms.applicationaccess;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.scan.tubsorting.SortTub;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ExceptionHandler;

/** A combo box of workstations (code - description). */
public class WorkstationComboBox extends JABSComboBox
{
  private static final long serialVersionUID = 1L;

  private final WorkstationComboModel model;

  private WorkstationComboBox(DTODialogInfo dialogInfo, WorkstationComboModel model)
  {
    super(dialogInfo, model);
    this.model = model;
  }

  public static WorkstationComboBox createComboBox(DTODialogInfo dialogInfo)
  {
    return new WorkstationComboBox(dialogInfo, new WorkstationComboModel());
  }

  /** Offers the workstations that have sort tubs. */
  public void refreshForSortTub()
  {
    List<Workstation> workstations = new ArrayList<Workstation>();
    try
    {
      // Null criteria fetch every sort tub. contains relies on Workstation equality, so several
      // tubs of one workstation add it only once, in first-seen order.
      for (SortTub tub : ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).genericGetAll(null, SortTub.class))
        if (!workstations.contains(tub.getWorkstation()))
          workstations.add(tub.getWorkstation());
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
    // After a failed fetch the error is handled and the workstations gathered so far, possibly
    // none, still replace the model's rows.
    model.setDataArray(workstations);
  }

  private static class WorkstationComboModel extends ABSPOTableModel
  {
    @Override
    public int getColumnCount()
    {
      return 2;
    }

    @Override
    public Object getValueAt(int row, int col)
    {
      Workstation ws = (Workstation) getObjectAt(row);
      // Column 0 gives the code and any other column gives the description.
      return col == 0 ? ws.getCode() : ws.getDescription();
    }
  }
}
