/*
 * Prints client delivery notes through the ClientDeliveryNote report, either as a preview or
 * through the configured printing of a dialog. Each entry point gathers notes and a language and
 * hands them to print, which registers the note IDs as one report run on the server and passes its
 * ID, the language code and the plant name to the report. The default language is the user's when
 * it translates descriptions, otherwise the plant's of the current business unit. The grouped
 * variant prints one report per customer language.
 */
package obvatia.forms.pwb;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.ReportParam;
import obvatia.bl.customer.Language;
import obvatia.bl.pwb.ClientDeliveryNote;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Prints client delivery notes (ClientDeliveryNote.rpt, the notes handed over as a report run)
 * as preview or through the print configuration of the touchscreen dialog.
 */
public class PrintClientDeliveryNoteReport
{
  public static final int PREVIEW = 1;
  public static final int PRINT = 2;
  private static final String REPORT_NAME = "ClientDeliveryNote.rpt";

  /**
   * Passed to every server manager call, both to register the report run and to load languages.
   */
  private DTODialogInfo dialogInfo;
  private int operation;

  /** @param operation PREVIEW or PRINT */
  public PrintClientDeliveryNoteReport(DTODialogInfo dialogInfo, int operation)
  {
    this.dialogInfo = dialogInfo;
    // Any value other than PREVIEW takes the configured print branch in print.
    this.operation = operation;
  }

  public void printClientDeliveryNoteWithoutThreadForTS(ClientDeliveryNote cdn, String dialogCode) throws Exception
  {
    List<ClientDeliveryNote> notes = new ArrayList<ClientDeliveryNote>();
    // A single note is wrapped in a one-element list, so it gets its own report run.
    notes.add(cdn);
    print(notes, getDefaultLanguage(), dialogCode);
  }

  /** Prints the notes in one report, in the user's language (if it translates descriptions) or the plant's. */
  public void printClientDeliveryNoteWithoutThreadForTS(ArrayList notes, String dialogCode) throws Exception
  {
    // The raw list is cast element by element in print, so any element that is not a
    // ClientDeliveryNote throws ClassCastException there.
    print(notes, getDefaultLanguage(), dialogCode);
  }

  /** Prints one report per language of the notes' customers, in that language. */
  public void printClientDeliveryGroupedByLanguageNoteWithoutThreadForTS(List<ClientDeliveryNote> notes,
      String dialogCode) throws Exception
  {
    // The LinkedHashMap keeps languages in the order they first appear, so notes with languages A,
    // B, A give two reports: A holding the first and third notes, then B.
    Map<Long, List<ClientDeliveryNote>> notesPerLanguage = new LinkedHashMap<Long, List<ClientDeliveryNote>>();
    // Loaded once up front, even when every customer has a language of its own.
    long defaultLanguageID = getDefaultLanguage().getID();
    for (ClientDeliveryNote cdn : notes)
    {
      Language language = cdn.getCustomer().getLanguage();
      // Customers without a language join the default language's group.
      Long languageID = language != null ? language.getID() : defaultLanguageID;
      if (!notesPerLanguage.containsKey(languageID))
      {
        notesPerLanguage.put(languageID, new ArrayList<ClientDeliveryNote>());
      }
      notesPerLanguage.get(languageID).add(cdn);
    }
    for (Map.Entry<Long, List<ClientDeliveryNote>> entry : notesPerLanguage.entrySet())
    {
      // Each group's language is loaded again by its ID before printing.
      print(entry.getValue(), loadLanguage(entry.getKey()), dialogCode);
    }
  }

  private Language getDefaultLanguage() throws Exception
  {
    Language language = ABSSettings.getCurrentLanguage().isTranslateDescription() ? ABSSettings.getCurrentLanguage()
        : ABSSettings.getCurrentBusinessUnit().getPlant().getLanguage();
    // The chosen language is reloaded by ID through the customer manager, so the server's copy is
    // returned.
    return loadLanguage(language.getID());
  }

  private Language loadLanguage(long languageID) throws Exception
  {
    return ProxyAppServer.getInstance().getCustomerMgr(dialogInfo).genericLoad(languageID, Language.class);
  }

  private void print(List notes, Language language, String dialogCode) throws Exception
  {
    List<ReportParam> parameters = new ArrayList<ReportParam>();
    for (Object cdn : notes)
    {
      // One parameter per note ID; the report reads its notes through the report run ID created
      // from this list.
      parameters.add(new ReportParam(((ClientDeliveryNote) cdn).getID()));
    }
    // The notes are handed to the report only through this run ID, passed as PARAM_REPORT_RUN_ID
    // below.
    long reportRunID = ProxyAppServer.getInstance().getApplicationAccessMgr(dialogInfo).createReportParams(parameters);
    ReportEngineNew ren = new ReportEngineNew(REPORT_NAME);
    ren.setParameter("{?PARAM_REPORT_RUN_ID}", String.valueOf(reportRunID));
    ren.setParameter("{?PARAM_LANGUAGECODE}", language.getCode());
    ren.setParameter("{?PARAM_PLANT}", ABSSettings.getCurrentBusinessUnit().getPlant().getName());
    if (operation == PREVIEW)
    {
      PrintingEngineManager.getInstance().printPreview(ren);
    }
    else
    {
      // Prints through the configuration found for dialogCode and the workstation settings, rather
      // than showing a preview.
      PrintingEngineManager.getInstance().doPrintConfigured(ren, ren.getReportFileName(), 1, dialogCode, false, 0,
          ABSSettings.getWorkstationSettings());
    }
  }
}
