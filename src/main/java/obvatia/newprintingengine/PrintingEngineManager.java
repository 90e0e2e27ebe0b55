package obvatia.newprintingengine;

import obvatia.bl.applicationaccess.Workstation;
import obvatia.reportserver.ReportServer;

/**
 * Hands reports to the report server, which runs them: shown as preview, or printed
 * as the print configuration of the dialog at the workstation says.
 */
public class PrintingEngineManager
{
  private static PrintingEngineManager instance;

  private ReportServer reportServer = new ReportServer();

  public static synchronized PrintingEngineManager getInstance()
  {
    if (instance == null)
    {
      instance = new PrintingEngineManager();
    }
    return instance;
  }

  /** Prints the report on the workstation's default printer. */
  public void print(ReportEngineNew ren) throws Exception
  {
    reportServer.runReport(ren.getReportFileName(), ren.getParameters(), ren.getNoOfCopies(), "default printer");
  }

  public void printPreview(ReportEngineNew ren) throws Exception
  {
    reportServer.runReport(ren.getReportFileName(), ren.getParameters(), ren.getNoOfCopies(), "preview");
  }

  /**
   * Prints the report on the printer that the print configuration of the dialog names for
   * the workstation.
   * @param configurationType the print configurations to look in (1: PWB, 0: others)
   * @param printOnDefaultPrinter print on the workstation's default printer when the dialog
   *          has no print configuration for the report (else it is not printed)
   * @param noOfCopies the copies to print, 0: as configured
   */
  public void doPrintConfigured(ReportEngineNew ren, String reportFileName, int configurationType, String dialogCode,
      boolean printOnDefaultPrinter, int noOfCopies, Workstation ws) throws Exception
  {
    reportServer.runReport(reportFileName, ren.getParameters(), noOfCopies,
        "printer configured for dialog " + dialogCode + " (configuration type " + configurationType + ") at workstation "
            + ws.getCode() + (printOnDefaultPrinter ? ", else the default printer" : ", else none"));
  }
}
