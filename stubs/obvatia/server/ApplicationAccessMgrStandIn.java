package obvatia.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import obvatia.bl.applicationaccess.ReportParam;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.scan.SpecialScan;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

/**
 * Stand-in for the application server's manager of workstations and users.
 */
public class ApplicationAccessMgrStandIn extends StandInMgr
{
  private final List<List<ReportParam>> reportRuns = new ArrayList<List<ReportParam>>();

  public ApplicationAccessMgrStandIn(DataStore store)
  {
    super(store);
  }

  /** Keeps the parameters of a report run; returns the run's ID. */
  public long createReportParams(List<ReportParam> parameters)
  {
    reportRuns.add(new ArrayList<ReportParam>(parameters));
    return reportRuns.size();
  }

  public Workstation getWorkstationForSpecialScan(long workstationID) throws ServerArchipelException
  {
    return (Workstation) genericLoad(workstationID, Workstation.class);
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
}
