package obvatia.server;

import java.util.List;

import obvatia.bl.applicationaccess.ReportParam;

/**
 * Stand-in for the application server's application-access manager.
 */
public class ApplicationAccessMgrStandIn extends StandInMgr
{
  private long lastReportRunID;

  public ApplicationAccessMgrStandIn(DataStore store)
  {
    super(store);
  }

  /** A new report run for the parameters: its ID. */
  public synchronized long createReportParams(List<ReportParam> parameters)
  {
    return ++lastReportRunID;
  }
}
