package obvatia.forms.billing;

import java.util.ArrayList;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.swing.ABSSettings;
import obvatia.util.ExceptionHandler;

/** Prints (operation 2) or exports as PDF (operation 3) the invoices linked to a statement with the invoice report. */
public class InvoicesLinkedToStatementPrinter
{
  private final ReportEngineNew ren;
  private final String dlgName;
  private final int operation;

  public InvoicesLinkedToStatementPrinter(DTODialogInfo dialogInfo, ReportEngineNew ren, String dlgName, int operation)
  {
    this.ren = ren;
    this.dlgName = dlgName;
    this.operation = operation;
  }

  /** The cut-off dates, when given, limit the invoices to those of the statement's period. */
  public void attachAndPrintInvoices(long statementNr, boolean sendPDFByEmail, ArrayList cutOffDates)
  {
    try
    {
      ren.setParameter("{?PARAM_STATEMENT_NR}", String.valueOf(statementNr));
      if (cutOffDates != null)
        ren.setParameter("{?PARAM_CUTOFFDATES}", String.valueOf(cutOffDates));
      if (operation == 3)
      {
        PrintingEngineManager.getInstance().connectReportServer();
        PrintingEngineManager.getInstance().exportReportOnServer(ren, ABSSettings.getWorkstationSettings().getDescription(), false);
      }
      else
        PrintingEngineManager.getInstance().doPrintConfigured(ren, ren.getReportFileName(), 0, dlgName, true, 0,
            ABSSettings.getWorkstationSettings());
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
  }
}
