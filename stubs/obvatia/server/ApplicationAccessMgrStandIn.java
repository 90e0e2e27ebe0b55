package obvatia.server;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import obvatia.bl.applicationaccess.FormPrintConfiguration;
import obvatia.bl.applicationaccess.ReportParam;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the application server's application-access manager: report runs and print configurations.
 */
public class ApplicationAccessMgrStandIn extends StandInMgr
{
  private final AtomicLong lastReportRunID = new AtomicLong();

  public ApplicationAccessMgrStandIn(DataStore store)
  {
    super(store);
  }

  /** A new report run ID (the report server that would read the run's parameters is a stand-in too). */
  public long createReportParams(List<ReportParam> parameters)
  {
    return lastReportRunID.incrementAndGet();
  }

  public FormPrintConfiguration getFormPrintConfiguration(String dialogCode, String reportFileName, long workstationID)
  {
    for (FormPrintConfiguration fpc : store.getAll(FormPrintConfiguration.class, null))
      if (fpc.getDialogCode().equals(dialogCode) && fpc.getReportFileName().equalsIgnoreCase(reportFileName)
          && fpc.getWorkstation() != null && fpc.getWorkstation().getID() == workstationID)
        return fpc;
    return null;
  }

  private final AtomicLong reportRunID = new AtomicLong();

  private final List<List<ReportParam>> reportRuns = new ArrayList<List<ReportParam>>();

}
