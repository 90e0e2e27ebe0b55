/*
 * Holds the dialog info, a prepared report engine and an invoice header ID. exportReportOnServer
 * connects to the report server and exports the report under the workstation's description. It
 * then writes the outcome into the header's EMAILSTATUS column through the billing manager.
 */
package obvatia.forms.billing;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.util.ExceptionHandler;

/** Exports an invoice or statement as PDF on the report server for e-mail and records the e-mail status (1 exported, 3 failed). */
public class InvoicePDFByEmailOnServerExporter
{
  private final DTODialogInfo dialogInfo;
  private final ReportEngineNew ren;
  private final long invoiceHeaderID;

  public InvoicePDFByEmailOnServerExporter(DTODialogInfo dialogInfo, ReportEngineNew ren, long invoiceHeaderID)
  {
    this.dialogInfo = dialogInfo;
    this.ren = ren;
    this.invoiceHeaderID = invoiceHeaderID;
  }

  public void exportReportOnServer()
  {
    try
    {
      PrintingEngineManager.getInstance().connectReportServer();
      String fileName = PrintingEngineManager.getInstance().exportReportOnServer(ren,
          ABSSettings.getWorkstationSettings().getDescription(), false);
      // A null file name counts as a failed export and writes 3. An exception anywhere before this
      // call skips the update, so the status stays as it was.
      ProxyAppServer.getInstance().getBillingMgr(dialogInfo).updateColumn("INVOICEHEADER", "EMAILSTATUS", invoiceHeaderID,
          fileName != null ? 1 : 3, 4);
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
  }
}
