package obvatia.forms.delivery;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.delivery.PackingNote;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.swing.ABSSettings;

import java.awt.Frame;
import java.util.List;

/** Prints delivery notes (DeliveryNote.rpt, one report per note) through the print configuration of a dialog. */
public class PrintDeliveryNoteReport
{
  private String dialogCode;
  private int noOfCopies;
  private boolean pwb;

  /**
   * @param noOfCopies 0: as configured
   * @param pwb the print configurations of the PWB (residential) dialogs
   */
  public PrintDeliveryNoteReport(DTODialogInfo dialogInfo, String dialogCode, int noOfCopies, boolean pwb)
  {
    this.dialogCode = dialogCode;
    this.noOfCopies = noOfCopies;
    this.pwb = pwb;
  }

  public void printDeliveryNotes(Frame parent, List<PackingNote> notes, boolean preview) throws Exception
  {
    for (PackingNote note : notes)
    {
      ReportEngineNew ren = new ReportEngineNew("DeliveryNote.rpt");
      ren.setParameter("{?PARAM_PACKINGNOTE_ID}", String.valueOf(note.getID()));
      if (preview)
        PrintingEngineManager.getInstance().printPreview(ren);
      else
        PrintingEngineManager.getInstance().doPrintConfigured(ren, ren.getReportFileName(), pwb ? 1 : 0, dialogCode,
            false, noOfCopies, ABSSettings.getWorkstationSettings());
    }
  }
}
