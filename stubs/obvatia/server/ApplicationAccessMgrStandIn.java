package obvatia.server;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import obvatia.bl.applicationaccess.ReportParam;

/**
 * Stand-in for the application server's application access manager.
 */
public class ApplicationAccessMgrStandIn extends StandInMgr
{
  private final AtomicLong reportRunID = new AtomicLong();

  public ApplicationAccessMgrStandIn(DataStore store)
  {
    super(store);
  }

  /** A new report run for the parameters: its ID. */
  public long createReportParams(List<ReportParam> parameters)
  {
    return reportRunID.incrementAndGet();
  }
}
