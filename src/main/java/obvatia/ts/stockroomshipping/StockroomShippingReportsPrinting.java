/*
 * Builds and sends the stockroom shipping reports to the configured printer: a reprint for one
 * work order, and one delivery note for each packing note. Each public method first stores its
 * report parameters on the application server to get a report run ID. It then sets that ID, the
 * language code and other parameters on a ReportEngineNew and passes the engine to
 * PrintingEngineManager under dialog code "TSStockroomShipping". Any exception goes to
 * ExceptionHandler, and focus returns to the parent screen on success or failure.
 */
package obvatia.ts.stockroomshipping;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.ReportParam;
import obvatia.bl.customer.Language;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.garment.WorkOrder;
import obvatia.exceptions.ServerArchipelException;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.util.ExceptionHandler;

import java.util.ArrayList;
import java.util.List;

public class StockroomShippingReportsPrinting {
	
	private ScreenStockroomShipping parentFrame;
	
	public StockroomShippingReportsPrinting(ScreenStockroomShipping parentFrame) {
		super();
		this.parentFrame = parentFrame;
	}

	/**
	 * The report name is chosen by work order origin and Trade module, and the work order ID is
	 * stored on the server before the engine is built, because the engine needs the returned run
	 * ID.
	 */
	public void reprintStockroomShippingWO(DTODialogInfo dialogInfo, WorkOrder workOrder) {
		try {
			
			String reportName = getWOReportName(workOrder, hasTrade());
			ReportEngineNew ren = getReportEngineForPrintWO(reportName, getReportParam(dialogInfo, workOrder), getCurrentLanguage());
			PrintingEngineManager.getInstance().doPrintConfigured(ren, reportName, 0, "TSStockroomShipping", false, 1, ABSSettings.getWorkstationSettings());

		} catch (Exception e) {
			ExceptionHandler.handle(e);
		} finally {
			parentFrame.requestFocus();
		}
	}
	
	/**
	 * The try wraps the whole loop, so a failure on one note stops the notes after it. An empty
	 * list prints nothing. A null list throws at the loop and is handled like any other exception.
	 */
	public void printDeliveryNotes(DTODialogInfo dialogInfo, List<PackingNote> packingNotes) {
		try {
			for (PackingNote pn : packingNotes) {
				ReportEngineNew ren = new ReportEngineNew("DeliveryNote.rpt");
				ren.setDialogCode("TSStockroomShipping");
				Language language = getCurrentLanguage();
				
				ren.setParameter("{?PARAM_LANGUAGECODE}", String.valueOf(getCurrentLanguage().getCode()));
				ren.setParameter("{?REPRINT}", String.valueOf(false));
				ren.setParameter("{?PARAM_FILTER_ON_CUST_LANGUAGECODE}", String.valueOf(false));
				
				List<ReportParam> parameters = new ArrayList<ReportParam>();
				// The note number, the value 1 and the language code go into a single ReportParam,
				// and the report finds them through the run ID set below.
				ReportParam rp = new ReportParam(pn.getNoteNumber(),1, String.valueOf(language.getCode()));
				parameters.add(rp);

				long reportRunID = ProxyAppServer.getInstance().getApplicationAccessMgr(dialogInfo).createReportParams(parameters);
				ren.setParameter("{?PARAM_REPORT_RUN_ID}", String.valueOf(reportRunID));
				PrintingEngineManager.getInstance().doPrintConfigured(ren, "DeliveryNote.rpt", 0, "TSStockroomShipping", false, 1, ABSSettings.getWorkstationSettings());
			}
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		} finally {
			parentFrame.requestFocus();
		}
	}
	
	private ReportEngineNew getReportEngineForPrintWO(String reportName, long reportRunID, Language language) {
		ReportEngineNew ren = null;
		ren = new ReportEngineNew(reportName);
		ren.setParameter("{?PARAM_LANGUAGECODE}", String.valueOf(language.getCode()));
		ren.setParameter("{?PARAM_PLANT}", ABSSettings.getCurrentBusinessUnit().getPlant().getName());
		ren.setParameter("{?PARAM_SPLITWORKORDER}", String.valueOf(false));
		ren.setParameter("{?PARAM_REPORT_RUN_ID}", String.valueOf(reportRunID));
		
		return ren;
	}
	
	/**
	 * Stores the work order ID as the only parameter and returns the run ID the server creates for
	 * it. A server failure propagates to the caller's catch.
	 */
	private long getReportParam(DTODialogInfo dialogInfo, WorkOrder workOrder) throws ServerArchipelException {
		List<ReportParam> parameters = new ArrayList<ReportParam>();
		ReportParam rp = new ReportParam(workOrder.getID());
		parameters.add(rp);

		return ProxyAppServer.getInstance().getApplicationAccessMgr(dialogInfo).createReportParams(parameters);

	}
	
	/**
	 * Origin 6 with the Trade module picks SalesOrder.rpt, and origin 6 without it picks
	 * SalesNote.rpt. Any other origin, for example 1, picks WorkOrder.rpt.
	 */
	private String getWOReportName(WorkOrder workOrder, boolean hasTrade) {
		String reportName = null;
		// origin 6: work order created from a sales order
		if (workOrder.getOrigin() == 6) {
			if (hasTrade) {
				reportName = "SalesOrder.rpt";
			} else {
				reportName = "SalesNote.rpt";
			}
		} else {
			reportName = "WorkOrder.rpt";
		}
		return reportName;
	}
	
	private boolean hasTrade() {
		return ProxyAppServer.getInstance().hasModule(ABSModules.TRADE);
	}
	
	/**
	 * Uses the user's current language when it is marked to translate descriptions, and the
	 * current plant's language otherwise. Either way the language is reloaded by ID through the
	 * customer manager, so callers get the server's object.
	 */
	private Language getCurrentLanguage() throws ServerArchipelException {
		Language language = null;
		if (ABSSettings.getCurrentLanguage().isTranslateDescription()) {
			language = ABSSettings.getCurrentLanguage();
		} else {
			language = ABSSettings.getCurrentBusinessUnit().getPlant().getLanguage();
		}
		language = (Language) ProxyAppServer.getInstance().getCustomerMgr(null).genericLoad(language.getID(), Language.class);
		return language;
	}
}
