/*
 * Prints the garment collection list report for one delivery load on its own thread. It builds a
 * report engine for the report file, passes the load ID as the report parameter and hands the job
 * to the printing engine manager with the dialog code and the workstation settings.
 */
package obvatia.forms.scan;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.swing.ABSSettings;
import obvatia.util.ExceptionHandler;

/** Prints the garment collection list of a delivery load on the printer configured for the dialog. */
public class PrintReportGarmentCollectionListThread extends Thread
{
  private final DTODialogInfo dialogInfo;
  private final long deliveryLoadID;

  public PrintReportGarmentCollectionListThread(DTODialogInfo dialogInfo, long deliveryLoadID)
  {
    this.dialogInfo = dialogInfo;
    this.deliveryLoadID = deliveryLoadID;
  }

  @Override
  public void run()
  {
    try
    {
      ReportEngineNew ren = new ReportEngineNew("GarmentCollectionList.rpt");
      ren.setParameter("{?PARAM_DELIVERYLOAD_ID}", String.valueOf(deliveryLoadID));
      PrintingEngineManager.getInstance().doPrintConfigured(ren, ren.getReportFileName(), 1, dialogInfo.getCode(),
          false, 0, ABSSettings.getWorkstationSettings());
    }
    catch (Exception ex)
    {
      // Any failure while building or printing goes to the exception handler instead of escaping
      // run.
      ExceptionHandler.handle(ex);
    }
  }
}
