/*
 * Prints client delivery notes, customer stickers and finishing-method stickers for a batch.
 * printClientDeliveryNotes loads the batch's notes from the application server with a filter
 * chosen by dialog code. For the outscan-sort dialog it passes them to the outscan path, which
 * prints stickers before the notes; for other dialogs it prints the notes directly. Repeated
 * adjacent entries for one note are collapsed before printing. Sticker quantities depend on the
 * PWBSettings.CUSTOMERSTICKERS and FINMETHODSTICKERS modes, and load and print failures are shown
 * through ExceptionHandler dialogs with the caller's message instead of being thrown.
 */
package obvatia.ts.pwb;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.ReportParam;
import obvatia.bl.customer.Language;
import obvatia.bl.pwb.ClientDeliveryNote;
import obvatia.bl.pwb.ClientDeliveryNoteLine;
import obvatia.forms.pwb.PrintClientDeliveryNoteReport;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.util.ExceptionHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PrintClientDeliveryNoteUtil {

    /**
     * Convenience overload that sets both outscan print flags to false, uses a presort number of
     * -1 and passes no explicit note list.
     */
    public static void printClientDeliveryNotes(DTODialogInfo dialogInfo, long batchID, String dialogCode, String errorMessage){
        printClientDeliveryNotes(dialogInfo, batchID, dialogCode, errorMessage, false, false, -1, null);
    }

    public static void printClientDeliveryNotes(DTODialogInfo dialogInfo, long batchID, String dialogCode, String errorMessage, boolean printDeliveryNotes, boolean printCustomerStickers, int presortNumber, ArrayList clientDelNotes) {
        
        // Maps the dialog code to the server-side filter: "OutscanSort" gives 1, "SoilReceiving"
        // gives 2, and any other code keeps -1.
        int customerPrintCDNFilter = -1;
        if ("OutscanSort".equals(dialogCode)){
            customerPrintCDNFilter = 1;
        } else if ("SoilReceiving".equals(dialogCode)){
            customerPrintCDNFilter = 2;
        }
        
        List<ClientDeliveryNote> notes = null;
        try {
            notes = ProxyAppServer.getInstance().getPWBMgr(dialogInfo).getClientDelNotesInBatchForPrint(batchID, customerPrintCDNFilter, presortNumber,clientDelNotes);
        } catch (Exception e) {
            // After a failed load, notes stays null, so the code below prints nothing.
            ExceptionHandler.handleWithDialog(e, errorMessage);
        }
        if (notes != null) {
            // Only the outscan-sort dialog goes through the sticker path; every other dialog
            // prints delivery notes only.
            if ("OutscanSort".equals(dialogCode)){
                printClientDeliveryNotesAndStickersAtOutscan(dialogInfo, notes, errorMessage, printDeliveryNotes, printCustomerStickers);
            } else {
                ArrayList notes2 = new ArrayList();
                Iterator it = notes.iterator();
                // Drops an entry when its ID equals the previous non-null entry's ID, so only
                // adjacent repeats collapse: IDs 5,5,7,5 become 5,7,5. Because prevID starts at 0,
                // a leading note with ID 0 is also dropped.
                long prevID = 0;
                while (it.hasNext()) {
                    ClientDeliveryNote cdn = (ClientDeliveryNote) it.next();
                    if (cdn == null) {
                        continue;
                    }
                    if (cdn.getID() != prevID) {
                        notes2.add(cdn);
                    }
                    prevID = cdn.getID();
                }
                actionPrintClientDeliveryNotes(dialogInfo, notes2, dialogCode, errorMessage);
            }
        }
    }
    
    public static void printClientDeliveryNotesAndStickersAtOutscan(DTODialogInfo dialogInfo, List<ClientDeliveryNote> notes, String errorMessage, boolean printDeliveryNotes, boolean printCustomerStickers){
        // Uses the same adjacent-ID collapse as printClientDeliveryNotes, so the printed note list
        // has no back-to-back repeats.
        Iterator it = notes.iterator();
        long prevID = 0;
        List<ClientDeliveryNote> notesToPrint = new ArrayList<ClientDeliveryNote>();
        while (it.hasNext()) {
            ClientDeliveryNote cdn = (ClientDeliveryNote) it.next();
            if (cdn == null) {
                continue;
            }
            if (cdn.getID() != prevID) {
                notesToPrint.add(cdn);
            }
            prevID = cdn.getID();
        }
        // Stickers are computed from the full loaded list rather than the collapsed one, and they
        // print before the delivery notes. The boolean result is ignored here.
        printCustomerStickersForClientDeliveryNotes(dialogInfo, notes, errorMessage, "OutscanSort", printCustomerStickers);
        // An empty collapsed list skips the report call entirely.
        if(printDeliveryNotes && !notesToPrint.isEmpty()){
            try {
                new PrintClientDeliveryNoteReport(dialogInfo, 2).printClientDeliveryGroupedByLanguageNoteWithoutThreadForTS(notesToPrint, "OutscanSort");
            } catch (Exception e) {
                ExceptionHandler.handleWithDialog(e, errorMessage);
            }
        }        
    }
    
    private static boolean isCBDCustomerStickerToBePrinted(ClientDeliveryNote cdn) {
        // A customer that does not print stickers at the packing station never gets this sticker,
        // whatever its lines say.
        if(!cdn.getCustomer().getCustomerResidentialSettings().isPrintStickerAtPackingStation()){
            return false;
        }
        // Applies only in CUSTOMERSTICKERS mode 2. It returns true as soon as one line's finishing
        // method is marked to print a sticker at outscan. Null lines give false.
        if(PWBSettings.CUSTOMERSTICKERS == 2 && cdn.getClientDeliveryNoteLines() != null){
            Iterator itLines = cdn.getClientDeliveryNoteLines().iterator();
            while(itLines.hasNext()){
                ClientDeliveryNoteLine cdl = (ClientDeliveryNoteLine) itLines.next();
                if(cdl.getFinishingMethod().isPrintStickerAtOutscan())
                    return true;
            }
        }    
        return false;
    }
    
    /**
     * Adds counted-out and scanned-out quantities across all lines. For example, lines (2,1) and
     * (0,3) give 6, and a null or empty list gives 0.
     */
    public static int getQuantityFromCDNL(List<ClientDeliveryNoteLine> lines){
        int qty = 0;
        if(lines != null && !lines.isEmpty()){
            Iterator<ClientDeliveryNoteLine> it = lines.iterator();
            while(it.hasNext()){
                ClientDeliveryNoteLine cdnl = it.next();
                qty = qty + cdnl.getQtyCountedOut() + cdnl.getQtyScannedOut();
            }
        }
        return qty;
    }
    
    /**
     * Single-note form of actionPrintClientDeliveryNotes, with the same error handling.
     */
    public static void actionPrintClientDeliveryNote(DTODialogInfo dialogInfo, ClientDeliveryNote cdn, String dialogCode, String errorMessage) {
        
        try {
            new PrintClientDeliveryNoteReport(dialogInfo,
                    2).printClientDeliveryNoteWithoutThreadForTS(cdn, dialogCode);
        } catch (Exception e) {
            ExceptionHandler.handleWithDialog(e, errorMessage);
        }
    }
   
    public static void actionPrintClientDeliveryNotes(DTODialogInfo dialogInfo, ArrayList notes, String dialogCode, String errorMessage) {
        
        try {
            new PrintClientDeliveryNoteReport(dialogInfo, 2).printClientDeliveryNoteWithoutThreadForTS(notes, dialogCode);
        } catch (Exception e) {
            ExceptionHandler.handleWithDialog(e, errorMessage);
        }
    }
    
    /**
     * Builds one ReportParam per sticker copy. A note ID mapped to 3 yields copies numbered 0, 1
     * and 2, each carrying the note ID and the current plant name. All parameters are stored on
     * the server under one report run ID, and the report reads them through PARAM_REPORT_RUN_ID,
     * so every sticker goes out in a single print job.
     */
    public static void actionPrintCustomerSticker(DTODialogInfo dialogInfo, HashMap<Long, Integer> noteIDsToQtyForCustomerSticker, String dialogCode, String errorMessage){
        
        try {
            ReportEngineNew ren = new ReportEngineNew("CustomerSticker.rpt");

            ReportParam rp = null;
            List<ReportParam> parameters = new ArrayList<ReportParam>();
            
            for (Map.Entry<Long, Integer> entry : noteIDsToQtyForCustomerSticker.entrySet()) {
                Long id = entry.getKey();
                Integer qty = entry.getValue();
                for (int i = 0; i < qty; i++) {
                    rp = new ReportParam(id);
                    rp.setCopyNumber(i);
                    rp.setStringValue(ABSSettings.getCurrentBusinessUnit().getPlant().getName());
                    parameters.add(rp);
                }
            }
            long reportRunID = ProxyAppServer.getInstance().getApplicationAccessMgr(dialogInfo).createReportParams(parameters);
            ren.setParameter("{?PARAM_REPORT_RUN_ID}", String.valueOf(reportRunID));

            PrintingEngineManager.getInstance().doPrintConfigured(ren,
                    ren.getReportFileName(), 1,
                    dialogCode, false, 0, ABSSettings.getWorkstationSettings());
        } catch (Exception e) {
            ExceptionHandler.handleWithDialog(e, errorMessage);
        }
    }
    
    /**
     * Prints one FinMethodSticker report per map entry. The map keys are delivery note line IDs,
     * and each value sets the copy count.
     */
    public static void actionPrintFinMethodSticker(DTODialogInfo dialogInfo, HashMap<Long, Integer> noteIDsToQtyForFinMethodSticker, String dialogCode, String errorMessage){
        
        try {
            
            Language language = null;
            // Uses the user's current language when it translates descriptions; otherwise it uses
            // the plant's language. The language is then reloaded from the server by ID before its
            // code is read.
            if (ABSSettings.getCurrentLanguage().isTranslateDescription()) {
                language = ABSSettings.getCurrentLanguage();
            } else {
                language = ABSSettings.getCurrentBusinessUnit().getPlant().getLanguage();
            }
            language = (Language) ProxyAppServer.getInstance().getCustomerMgr(dialogInfo).genericLoad(language.getID(), Language.class);
            ReportEngineNew ren = null;
                for (Map.Entry<Long, Integer> entry : noteIDsToQtyForFinMethodSticker.entrySet()) {
                    ren = new ReportEngineNew("FinMethodSticker.rpt");
                    ren.setParameter("{?PARAM_PLANT}", ABSSettings.getCurrentBusinessUnit().getPlant().getName());
                    ren.setParameter("{?PARAM_LANGUAGECODE}", String.valueOf(language.getCode()));
                    ren.setParameter("{?PARAM_CLIENTDELIVERYNOTELINE_ID}", String.valueOf(entry.getKey().longValue()));
                    ren.setNoOfCopies(entry.getValue());
                    PrintingEngineManager.getInstance().doPrintConfigured(ren, ren.getReportFileName(), 1,
                        dialogCode, false, entry.getValue(), ABSSettings.getWorkstationSettings());
                }
        } catch (Exception e) {
            ExceptionHandler.handleWithDialog(e, errorMessage);
        }
    }
        
    /**
     * Returns false only when neither sticker kind applies to any note. It returns true even when
     * printCustomerStickers is false and nothing is printed, so the result reports applicability
     * rather than output.
     */
    public static boolean printCustomerStickersForClientDeliveryNotes(DTODialogInfo dialogInfo, List<ClientDeliveryNote> notes, String errorMessage, String dialogCode, boolean printCustomerStickers){
        
        HashMap<Long, Integer> noteIDsToQtyForCustomerSticker = getNoteIDsToQtyForCustomerSticker(notes);
        HashMap<Long, Integer> noteIDsToQtyForFinMethodSticker = getnoteIDsToQtyForFinMethodSticker(notes);
        if(noteIDsToQtyForCustomerSticker.isEmpty() && noteIDsToQtyForFinMethodSticker.isEmpty()){
            return false;
        }
        if(printCustomerStickers && !noteIDsToQtyForCustomerSticker.isEmpty()){
            actionPrintCustomerSticker(dialogInfo, noteIDsToQtyForCustomerSticker, dialogCode, errorMessage);
        }
        if(printCustomerStickers && !noteIDsToQtyForFinMethodSticker.isEmpty()){
            actionPrintFinMethodSticker(dialogInfo, noteIDsToQtyForFinMethodSticker, dialogCode, errorMessage);
        }
        return true;
    }
 
    /**
     * Maps note IDs to customer-sticker counts. The first branch runs only when CUSTOMERSTICKERS
     * is not 2, and the CBD branch runs only in mode 2, so each note is filled by at most one
     * branch.
     */
    private static HashMap<Long, Integer> getNoteIDsToQtyForCustomerSticker(List<ClientDeliveryNote> notes){
        
        HashMap<Long, Integer> noteIDsToQtyForCustomerSticker = new HashMap<Long, Integer>();
        long previousID = 0;
        for (ClientDeliveryNote cdn : notes) {

            // Skips a note whose ID matches the previous entry's, so adjacent repeats are counted
            // once.
            if (cdn.getID() != previousID && cdn.getCustomer().getCustomerResidentialSettings().isPrintStickerAtPackingStation() && PWBSettings.CUSTOMERSTICKERS != 2) {
                // Mode 0 gives one sticker per note; other modes use the line quantities. For
                // example, in mode 1, lines (2,1) and (0,3) give 6 stickers, and a total of 0 adds
                // no entry.
                int qty = PWBSettings.CUSTOMERSTICKERS == 0?1:getQuantityFromCDNL(cdn.getClientDeliveryNoteLines());
                if (qty > 0) {
                   noteIDsToQtyForCustomerSticker.put(cdn.getID(), qty);
                }
            }
            previousID = cdn.getID();
            
            // CBD: Customer Sticker at Outscan if at least one of the lines has a finishing method with Print Sticker at Outscan.
            if(isCBDCustomerStickerToBePrinted(cdn)){
                   // Puts a count of 1 even for repeated entries; put overwrites the same key, so
                   // the note still gets one sticker.
                   noteIDsToQtyForCustomerSticker.put(cdn.getID(), 1);
            }
        }
        return noteIDsToQtyForCustomerSticker;
    }
    
    private static HashMap<Long, Integer> getnoteIDsToQtyForFinMethodSticker(List<ClientDeliveryNote> notes){
        
        // Maps line IDs, not note IDs, to finishing-method sticker counts. Because each line has
        // its own key, a line seen again through a repeated note overwrites its entry instead of
        // adding to it.
        HashMap<Long, Integer> noteIDsToQtyForFinMethodSticker = new HashMap<Long, Integer>();
        for(ClientDeliveryNote cdn : notes) {
            // CUSTOMERSTICKERS mode 2 or notes without lines produce no entries, so the map stays
            // empty in mode 2.
            if (cdn.getClientDeliveryNoteLines() != null && PWBSettings.CUSTOMERSTICKERS != 2) {
                List<ClientDeliveryNoteLine> lines = cdn.getClientDeliveryNoteLines();
                for(ClientDeliveryNoteLine cdnl : lines){
                    if (cdnl.getFinishingMethod().isPrintStickerAtOutscan()) {
                        // FINMETHODSTICKERS mode 0 gives one sticker per qualifying line;
                        // otherwise the count is counted-out plus scanned-out, such as 2+1 giving
                        // 3, and lines whose total is 0 are left out.
                        int qty = PWBSettings.FINMETHODSTICKERS == 0 ?1:(cdnl.getQtyCountedOut() + cdnl.getQtyScannedOut());
                        if (qty > 0) {
                           noteIDsToQtyForFinMethodSticker.put(cdnl.getID(), qty);
                        }
                    }  
                }
            } else {
                continue;
            }
        }
        return noteIDsToQtyForFinMethodSticker;
    }
    
}
