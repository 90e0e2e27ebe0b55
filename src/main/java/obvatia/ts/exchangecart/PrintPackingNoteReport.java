/*
 * Prints a packing note through the "Packingnote.rpt" report. The method picks a language, sets
 * fixed report parameters, and stores the note number on the server as a report-run parameter. It
 * then passes the returned run ID to the report and prints it with the workstation's print
 * settings. Any exception goes to ExceptionHandler.handle and is not rethrown.
 */
package obvatia.ts.exchangecart;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.ReportParam;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.customer.Language;
import obvatia.bl.delivery.PackingNote;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.util.ExceptionHandler;

import java.util.ArrayList;
import java.util.List;

public class PrintPackingNoteReport {

	public void printPackingNote(DTODialogInfo dialogInfo, PackingNote packingNote, String dialogName) {
		try {
			ReportEngineNew ren = new ReportEngineNew("Packingnote.rpt");
			Language language;
			// If the current language translates descriptions it is used; otherwise the language
			// of the current business unit's plant is used.
			if (ABSSettings.getCurrentLanguage().isTranslateDescription()) {
				language = ABSSettings.getCurrentLanguage();
			} else {
				language = ABSSettings.getCurrentBusinessUnit().getPlant().getLanguage();
			}
			// The chosen language is reloaded from the server by its ID, and that loaded object's
			// code becomes PARAM_LANGUAGECODE.
			language = (Language) ProxyAppServer.getInstance().getCustomerMgr(dialogInfo).genericLoad(language.getID(),
					Language.class);

			ren.setParameter("{?PARAM_PLANT}", ABSSettings.getCurrentBusinessUnit().getPlant().getCode());
			ren.setParameter("{?PARAM_LANGUAGECODE}", language.getCode());
			ren.setParameter("{?PARAM_EXCLUDEBULKPUTUP}", String.valueOf(false));
			ren.setParameter("{?REPRINT}", String.valueOf(false));
			ren.setParameter("{?PARAM_FILTER_ON_CUST_LANGUAGECODE}", String.valueOf(false));

			// The note number reaches the report only this way: createReportParams stores it and
			// returns a run ID, which is then set as PARAM_REPORT_RUN_ID.
			List<ReportParam> parameters = new ArrayList<ReportParam>();
			ReportParam rp = new ReportParam(packingNote.getNoteNumber());
			parameters.add(rp);
			long reportRunID = ProxyAppServer.getInstance().getApplicationAccessMgr(dialogInfo)
					.createReportParams(parameters);

			ren.setParameter("{?PARAM_REPORT_RUN_ID}", String.valueOf(reportRunID));
			Workstation ws = ABSSettings.getWorkstationSettings();
			// The copy count comes from the report engine itself, and the output goes to the
			// printer configured for this workstation.
			PrintingEngineManager.getInstance().doPrintConfigured(ren, ren.getReportFileName(),
					0, dialogName, true, ren.getNoOfCopies(), ws);
		} catch (Exception ex) {
			ExceptionHandler.handle(ex);
		}
	}
}
