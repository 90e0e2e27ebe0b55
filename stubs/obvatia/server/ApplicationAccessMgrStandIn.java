package obvatia.server;

import obvatia.proxy.ProxyAppServer;
import obvatia.bl.applicationaccess.UserGroup;
import java.util.ArrayList;
import java.util.List;

import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.applicationaccess.FormPrintConfiguration;
import obvatia.bl.applicationaccess.ReportParam;
import java.util.HashMap;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.scan.SpecialScan;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;
import java.util.Map;

/**
 * Stand-in for the application server's application-access manager: report runs and print configurations.
 */
public class ApplicationAccessMgrStandIn extends StandInMgr
{
  public ApplicationAccessMgrStandIn(DataStore store)
  {
    super(store);
  }

  /** Keeps the parameters under a new report run ID, for the report server (stand-in) that prints the run. */
  public long createReportParams(List<ReportParam> parameters)
  {
    return store.createReportParams(parameters);
  }

  /** The stored dialogs of the type. */
  public ArrayList<Dialogs> getWebDialogsForComboBox(int type)
  {
    ArrayList<Dialogs> result = new ArrayList<Dialogs>();
    for (Dialogs d : store.getAll(Dialogs.class, null))
      if (d.getType() == type)
        result.add(d);
    return result;
  }

  public FormPrintConfiguration getFormPrintConfiguration(String dialogCode, String reportFileName, long workstationID)
  {
    for (FormPrintConfiguration fpc : store.getAll(FormPrintConfiguration.class, null))
      if (fpc.getDialogCode().equals(dialogCode) && fpc.getReportFileName().equalsIgnoreCase(reportFileName)
          && fpc.getWorkstation() != null && fpc.getWorkstation().getID() == workstationID)
        return fpc;
    return null;
  }

  public Workstation getWorkstationForSpecialScan(long workstationID) throws ServerArchipelException
  {
    return (Workstation) genericLoad(workstationID, Workstation.class);
  }

  /** Whether the stored workstation has PLC settings (address and port). */
  public boolean existsPLCConfigForWorkstation(long workstationID) throws ServerArchipelException
  {
    Workstation ws = (Workstation) genericLoad(workstationID, Workstation.class);
    return ws.getPlcIPAddress() != null && ws.getPlcPortNumber() > 0;
  }

  /** Records the special scan last used on the workstation (-1: none). */
  public void updateLastSpecialScan(long workstationID, long specialScanID) throws ServerArchipelException
  {
    Workstation ws = (Workstation) genericLoad(workstationID, Workstation.class);
    ws.setLastUsedSpecialScan(specialScanID == -1 ? null : store.find(SpecialScan.class, specialScanID));
    store.update(ws);
  }

  /** The instructions per customer ID for the screen: the sample data hold none. */
  public HashMap getInstructionsPerScreen(SelectionCriteria sc, String screen)
  {
    return new HashMap();
  }


  /** Whether the session user's group lists the dialog. */
  public boolean isDialogAccessibleForUserGroup(String dialogCode)
  {
    UserGroup group = ProxyAppServer.getInstance().getSysUserProfile().getUserGroup();
    return group != null && group.getDialogCodes().contains(dialogCode);
  }
}
