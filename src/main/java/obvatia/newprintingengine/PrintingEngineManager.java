package obvatia.newprintingengine;

import obvatia.bl.applicationaccess.FormPrintConfiguration;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.reportserver.ReportServer;
import obvatia.swing.ABSSettings;

import java.io.File;
import java.util.Collection;

/**
 * Hands reports to the report server, which runs them: shown as preview, printed on the printer that the print
 * configuration of the dialog at the workstation names (or the default printer), or exported as PDF.
 */
public class PrintingEngineManager
{
  private static PrintingEngineManager instance;

  private ReportServer reportServer = new ReportServer();
  private int reportServerRMIport = 2004;

  public static synchronized PrintingEngineManager getInstance()
  {
    if (instance == null)
    {
      instance = new PrintingEngineManager();
    }
    return instance;
  }

  /** The printer the print configuration of the dialog names for the report at the workstation; null: none. */
  public static String getPrinterNameForReport(String dialogCode, String reportFileName, Workstation ws)
      throws ServerArchipelException
  {
    FormPrintConfiguration configuration = getInstance().hasPrintConfiguration(dialogCode, reportFileName, ws);
    return configuration == null ? null : configuration.getPrinterName();
  }

  public String getConfigurationPrinterName(String dialogCode, String reportFileName, Workstation ws)
      throws ServerArchipelException
  {
    return getPrinterNameForReport(dialogCode, reportFileName, ws);
  }

  /** The print configuration of the dialog for the report at the workstation; null: none. */
  public FormPrintConfiguration hasPrintConfiguration(String dialogCode, String reportFileName, Workstation ws)
      throws ServerArchipelException
  {
    return ProxyAppServer.getInstance().getApplicationAccessMgr(null).getFormPrintConfiguration(dialogCode,
        reportFileName, ws.getID());
  }

  public String getDefaultPrinterName() throws Exception
  {
    return reportServer.getDefaultPrinterName();
  }

  public void printPreview(ReportEngineNew ren) throws Exception
  {
    run(ren, ren.getReportFileName(), ren.getNoOfCopies(), "preview");
  }

  /**
   * Prints the report on the printer that the print configuration of its dialog (if set) names, else on the default
   * printer; in a one-print-job batch it waits for the batch's print job.
   */
  public void print(ReportEngineNew ren) throws Exception
  {
    if (ren.getPrintBatch() instanceof OnePrintJobBatch)
    {
      ((OnePrintJobBatch) ren.getPrintBatch()).getReports().add(ren);
      return;
    }
    String printer = ren.getDialogCode() == null ? null
        : getPrinterNameForReport(ren.getDialogCode(), ren.getReportFileName(), ABSSettings.getWorkstationSettings());
    print(ren, ren.getReportFileName(), printer == null ? getDefaultPrinterName() : printer, ren.getNoOfCopies());
  }

  /**
   * Prints the report on the printer that the print configuration of the dialog names for the workstation, or shows
   * it as preview if the configuration says so.
   * @param configurationType the print configurations to look in (1: PWB, 0: others)
   * @param printOnDefaultPrinter print on the default printer when the dialog has no print configuration for the
   *          report (else it is not printed)
   * @param noOfCopies the copies to print, 0: as configured
   */
  public void doPrintConfigured(ReportEngineNew ren, String reportFileName, int configurationType, String dialogCode,
      boolean printOnDefaultPrinter, int noOfCopies, Workstation ws) throws Exception
  {
    FormPrintConfiguration configuration = hasPrintConfiguration(dialogCode, reportFileName, ws);
    if (configuration == null && !printOnDefaultPrinter)
    {
      return;
    }
    int copies = noOfCopies > 0 ? noOfCopies : configuration != null && configuration.getNoOfCopies() > 0
        ? configuration.getNoOfCopies() : 1;
    if (configuration != null && configuration.isPreview())
    {
      run(ren, reportFileName, copies, "preview");
    }
    else
    {
      print(ren, reportFileName, configuration == null ? getDefaultPrinterName() : configuration.getPrinterName(),
          copies);
    }
  }

  /** Starts a batch on the printers (null entries: none). */
  public AbstractPrintBatch startBatch(Collection<String> printers)
  {
    printers.remove(null);
    return new AbstractPrintBatch(printers)
    {
    };
  }

  public OnePrintJobBatch startOnePrintJobBatch(String printer, String jobName)
  {
    return new OnePrintJobBatch(printer, jobName);
  }

  /** Prints the reports collected in the batch as one print job on its printer. */
  public void printReportsInOnePrintJob(OnePrintJobBatch batch) throws Exception
  {
    for (ReportEngineNew ren : batch.getReports())
    {
      print(ren, ren.getReportFileName(), batch.getPrinter(), ren.getNoOfCopies(), ", print job " + batch.getJobName());
    }
  }

  public void endBatch(AbstractPrintBatch batch)
  {
    if (batch instanceof OnePrintJobBatch)
    {
      ((OnePrintJobBatch) batch).getReports().clear();
    }
  }

  public void setReportServerRMIport(int reportServerRMIport)
  {
    this.reportServerRMIport = reportServerRMIport;
  }

  public void connectReportServer()
  {
    reportServer = new ReportServer();
  }

  /**
   * Exports the report as PDF on the report server into its PDF export path.
   * @return the name of the exported file
   */
  public String exportReportOnServer(ReportEngineNew ren, String workstationDescription, boolean b) throws Exception
  {
    String fileName = (ren.getInvoiceInfo() == null ? ren.getReportFileName().replaceFirst("\\.rpt$", "")
        : String.valueOf(ren.getInvoiceInfo().getNumber())) + ".pdf";
    run(ren, ren.getReportFileName(), 1, "PDF export " + new File(ren.getPdfExportPath(), fileName)
        + " on the report server (RMI port " + reportServerRMIport + ") for " + workstationDescription);
    return fileName;
  }

  private void print(ReportEngineNew ren, String reportFileName, String printer, int copies) throws Exception
  {
    print(ren, reportFileName, printer, copies, "");
  }

  private void print(ReportEngineNew ren, String reportFileName, String printer, int copies, String job)
      throws Exception
  {
    reportServer.checkPrinter(printer);
    run(ren, reportFileName, copies, "printer " + printer + job
        + (ren.getPrintBatch() == null ? "" : ", " + ren.getPrintBatch())
        + (ren.getPdfExportPath() == null ? "" : ", PDF export to " + ren.getPdfExportPath()));
  }

  private void run(ReportEngineNew ren, String reportFileName, int copies, String target) throws Exception
  {
    reportServer.runReport(reportFileName, ren.getParameters(), copies,
        target + (ren.getInvoiceInfo() == null ? "" : ", " + ren.getInvoiceInfo()));
  }

}
