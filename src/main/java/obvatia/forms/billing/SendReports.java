package obvatia.forms.billing;

import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.proxy.ProxyAppServer;

/** Points the printing engine at the report server that exports the reports as PDF. */
public final class SendReports
{
  private SendReports()
  {
  }

  /** Sets the report server's RMI port of the setting REPORTSERVERRMIPORT; false when there is none. */
  public static boolean setReportServerRMIport()
  {
    int port = ProxyAppServer.getInstance().getIntegerSettingValue("REPORTSERVERRMIPORT");
    PrintingEngineManager.getInstance().setReportServerRMIport(port);
    return port > 0;
  }

  /** The report is exported into the folder of the setting PDFEXPORTPATH. */
  public static void setReportServerPDFExportPath(ReportEngineNew ren)
  {
    ren.setPdfExportPath(ProxyAppServer.getInstance().getStringSettingValue("PDFEXPORTPATH"));
  }
}
