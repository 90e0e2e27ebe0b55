package obvatia.server;

import java.util.ArrayList;
import java.util.Map;

import obvatia.bl.applicationaccess.PrintQueue;
import obvatia.exceptions.ServerArchipelException;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;

/**
 * Stand-in for the application server's application-access helper: prints the queued labels through the printing
 * engine (report-server stand-in) on the default printer.
 */
public class ApplicationAccessHelperMgrStandIn extends StandInMgr
{
  public ApplicationAccessHelperMgrStandIn(DataStore store)
  {
    super(store);
  }

  /** Prints each stored print job of the queue and removes it; a failed print is reported. */
  public void printLabelDirectly(ArrayList<PrintQueue> printQueues) throws ServerArchipelException
  {
    for (PrintQueue queue : printQueues)
    {
      LabelPrintJob job = (LabelPrintJob) genericLoad(queue.getID(), LabelPrintJob.class);
      ReportEngineNew ren = new ReportEngineNew(job.getReportFileName());
      for (Map.Entry<String, String> parameter : job.getParameters().entrySet())
        ren.setParameter(parameter.getKey(), parameter.getValue());
      try
      {
        PrintingEngineManager.getInstance().print(ren);
      }
      catch (Exception ex)
      {
        throw new ServerArchipelException(ex.getMessage());
      }
      store.delete(LabelPrintJob.class, job.getID());
    }
  }
}
