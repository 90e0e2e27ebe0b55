package obvatia.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import obvatia.bl.applicationaccess.ReportParam;

/**
 * Stand-in for the application server's application access manager: the parameters of report runs, kept by run ID
 * while the server runs.
 */
public class ApplicationAccessMgrStandIn extends StandInMgr
{
  private final Map<Long, List<ReportParam>> reportRuns = new HashMap<Long, List<ReportParam>>();

  public ApplicationAccessMgrStandIn(DataStore store)
  {
    super(store);
  }

  /** Keeps the parameters for a report run; returns the run's ID. */
  public synchronized long createReportParams(List<ReportParam> parameters)
  {
    long runID = reportRuns.size() + 1;
    reportRuns.put(Long.valueOf(runID), new ArrayList<ReportParam>(parameters));
    return runID;
  }
}
