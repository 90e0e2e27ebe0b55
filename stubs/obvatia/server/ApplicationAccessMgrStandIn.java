package obvatia.server;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.applicationaccess.ReportParam;

/**
 * Stand-in for the application server's application-access manager.
 */
public class ApplicationAccessMgrStandIn extends StandInMgr
{
  private final List<List<ReportParam>> reportRuns = new ArrayList<List<ReportParam>>();

  public ApplicationAccessMgrStandIn(DataStore store)
  {
    super(store);
  }

  /** Keeps the parameters as a report run; its ID is its number. */
  public synchronized long createReportParams(List<ReportParam> parameters)
  {
    reportRuns.add(parameters);
    return reportRuns.size();
  }
}
