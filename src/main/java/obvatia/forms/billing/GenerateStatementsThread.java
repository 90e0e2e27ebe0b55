/*
 * A daemon thread that runs one statement job chosen by `action`: a test report (1), server-side
 * generation (2), or a reprint for any other value. AMM mode only allows generation. For
 * generation, the constructor opens a progress dialog, registers this object as its listener and
 * starts a callback thread on a shared callback object. `run` then hands that callback object to
 * the billing manager. When the dialog reports `processFinished`, its processed objects go to
 * `printAndExport`. The reprint path fetches the statements itself and calls `printAndExport`
 * directly. `printAndExport` chooses ASCII export or report/PDF printing and delegates the work to
 * a separate thread.
 */
package obvatia.forms.billing;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.billing.DTOGenerateStatementsDlgFilter;
import obvatia.bl.plant.FormLayout;
import obvatia.callback.CallbackObject;
import obvatia.callback.CallbackThread;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSProcessListener;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.JGenerationProgress;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GenerateStatementsThread extends Thread implements ABSProcessListener {

	private int action;
	private int sortOn;
	private long minCustomerNr;
	private long maxCustomerNr;
	private java.sql.Date cutOffDate;
	private java.sql.Date statementDate;
	private java.sql.Date cutOffDateFinance;
	private java.sql.Date printInvoiceDate;
	private long frequencyID;
	private FormLayout layout;
	private boolean includeZeroAmount;
	private boolean previewBeforePrint;
	private boolean genFinanceCharge;
	private boolean isAMM;
	private ArrayList reprintStatements;
	private String minChainCode;
	private String maxChainCode;
	private JGenerationProgress progressDlg;
	private ABSResourceBundle res;
	private String dlgName;
	private boolean hasAUJCustom;
	private boolean shouldExportAfterFinalRun;
	private int optionForReprintForAUJ;
	private DTODialogInfo dialogInfo;
	private DTOGenerateStatementsDlgFilter generateStatementsDlgFilterDTO;
	private int statementType; 
	

	public GenerateStatementsThread(DTODialogInfo dialogInfo, DTOGenerateStatementsDlgFilter generateStatementsDlgFilterDTO,
											boolean genFinanceCharge, java.sql.Date cutOffDateFinance, int action,
											FormLayout layout, boolean previewBeforePrint, 
											java.sql.Date printInvoiceDate, boolean isAMM, String dlgName, boolean hasAUJCustom,
											boolean shouldExportAfterFinalRun, int optionForReprintForAUJ) {
		
		// A daemon thread does not keep the JVM alive, and `setDaemon` must be called before
		// `start`, which is why it is done here in the constructor.
		setDaemon(true);
		res = ABSResourceBundle.getBundle("GenerateStatements_Res");
		this.dialogInfo = dialogInfo;
		this.generateStatementsDlgFilterDTO = generateStatementsDlgFilterDTO;
		this.action = action;
		// The filter values are copied into fields, and its long-encoded dates are converted to
		// SQL dates, so that `run` can rebuild a fresh filter from them.
		this.sortOn = generateStatementsDlgFilterDTO.getSortOn();
		this.minCustomerNr = generateStatementsDlgFilterDTO.getMinCustNo();
		this.maxCustomerNr = generateStatementsDlgFilterDTO.getMaxCustNo();
		this.cutOffDate = ABSDateUtils.fromLongToDate(generateStatementsDlgFilterDTO.getLcutOffDate());
		this.statementDate = ABSDateUtils.fromLongToDate(generateStatementsDlgFilterDTO.getLstatementDate());
		this.frequencyID = generateStatementsDlgFilterDTO.getFrequencyID();
		this.layout = layout;
		this.includeZeroAmount = generateStatementsDlgFilterDTO.isIncludeZeroAmount();
		this.previewBeforePrint = previewBeforePrint;
		// Stays null until the reprint branch of `run` fills it.
		this.reprintStatements = null;
		this.genFinanceCharge = genFinanceCharge;
		this.cutOffDateFinance = cutOffDateFinance;
		this.printInvoiceDate = printInvoiceDate;
		this.minChainCode = generateStatementsDlgFilterDTO.getMinChainCode();
		this.maxChainCode = generateStatementsDlgFilterDTO.getMaxChainCode();
		this.isAMM = isAMM;
		this.dlgName = dlgName;
		this.hasAUJCustom = hasAUJCustom;
		this.shouldExportAfterFinalRun = shouldExportAfterFinalRun;
		this.optionForReprintForAUJ = optionForReprintForAUJ;
		this.statementType = generateStatementsDlgFilterDTO.getStatementType();

		// action 2 = generate statements
		if (action == 2) {

			// The progress dialog exists only for action 2; for every other action `progressDlg`
			// stays null.
			progressDlg = new JGenerationProgress(res.getString("titleGenerate_Statements"), true, true);
			progressDlg.setSize(600, 300);
			progressDlg.setVisible(true);
			progressDlg.addABSProcessListener(this);

			// The callback object is identified by this thread's hash code as a decimal string.
			// The dialog and the callback thread share it, and `run` passes it to the server so
			// progress can reach the dialog.
			CallbackObject callbackObj = new CallbackObject(hashCode() + "");
			progressDlg.setCallbackObject(callbackObj);
			CallbackThread callbackThread = new CallbackThread(progressDlg, callbackObj);
			callbackThread.start();
		}
	}

	public void run() {
		// action 1 = test report, 2 = generate, otherwise reprint
		if ((action == 1) && !isAMM) {
			printTestStatementReport();

		} else if (action == 2) {
			try {
				String printerName = PrintingEngineManager.getInstance().getConfigurationPrinterName("GenerateStatements","Statement.rpt",ABSSettings.getWorkstationSettings());
				// A customer bound of -1 means unbounded: -1 becomes 0 for the minimum and
				// 9999999999999 for the maximum. For example, min -1 and max 500 give the range
				// 0..500.
				DTOGenerateStatementsDlgFilter genStatementsDlgFilterDTO = new DTOGenerateStatementsDlgFilter(minCustomerNr == -1 ? 0 : minCustomerNr, maxCustomerNr == -1 ? 9999999999999L : maxCustomerNr, minChainCode,
																				maxChainCode, frequencyID, ABSDateUtils.fromDateToLong(statementDate),
																				ABSDateUtils.fromDateToLong(cutOffDate), includeZeroAmount, sortOn, 
																				ABSSettings.getCurrentBusinessUnit().getID(), printerName, statementType);
				// A missing layout is sent as ID -1.
				ProxyAppServer.getInstance().getBillingMgr(dialogInfo).generateStatement(	progressDlg.getCallbackObject(), 
																							genFinanceCharge, 
																							ABSDateUtils.fromDateToLong(cutOffDateFinance), 
																							(layout != null ? layout.getID() : -1l), 
																							"GenerateStatements", 
																							genStatementsDlgFilterDTO);
			} catch (Exception ex) {
				// On failure the progress dialog is closed before the error is shown, so it is not
				// left open.
				progressDlg.dispose();
				ExceptionHandler.handle(ex, res.getString("msgCannot_generate"));
			}
		} else if (!isAMM) {
			try {
				// Uses the same -1 to open-range mapping as generation. The results are printed
				// here directly, without the progress dialog.
				reprintStatements = ProxyAppServer.getInstance().getBillingMgr(dialogInfo).getStatementsForReprint(ABSDateUtils.fromDateToLong(statementDate),
																														minCustomerNr == -1 ? 0 : minCustomerNr,
																														maxCustomerNr == -1 ? 9999999999999L : maxCustomerNr,
																														sortOn, frequencyID, minChainCode, maxChainCode, 
																														layout != null ? layout.getID() : -1, 
																														ABSSettings.getCurrentBusinessUnit().getID());
				// A null result skips printing without reporting an error.
				if (reprintStatements != null) {
					printAndExport(reprintStatements);
				}

			} catch (Exception ex) {
				ExceptionHandler.handle(ex, res.getString("msgCannot_retrieve"));
			}
		}
	}

	public void processStarted() {
	}

	public void processFinished() {
		// With the AUJ custom and no export after the final run, nothing is printed or exported
		// after generation.
		if (hasAUJCustom && !shouldExportAfterFinalRun) {
			return;
		}
		// Printing runs only when the dialog collected processed objects and AMM mode is off.
		if (!progressDlg.getProcessedObjects().isEmpty() && !isAMM) {
			printAndExport(progressDlg.getProcessedObjects());
		}
	}

	private void printAndExport(ArrayList statements) {
		if (statements == null || statements.isEmpty()) {
			return;
		}

		// The boolean setting ASCIIPRINTSTATEMENT selects between ASCII export and report/PDF
		// printing.
		boolean exportToASCII = ProxyAppServer.getInstance().getBooleanSettingValue("ASCIIPRINTSTATEMENT");
		if (exportToASCII) {
			List<Long> statementNumbers = getStatementNumbers(statements);
			printStatementsToASCIIFile(statementNumbers);
		} else {
			printReportAndExportToPDF(statements);
		}
	}

	private void printReportAndExportToPDF(ArrayList statements) {		
		try {
			// An AUJ reprint (action 3 with the AUJ custom) uses the AUJ thread with
			// `optionForReprintForAUJ`; every other case uses the general thread with `action`.
			if (hasAUJCustom && action == 3) {
				new ReprintAndExportToPdfForAUJThread(dialogInfo, statements, sortOn, previewBeforePrint, printInvoiceDate,
				cutOffDate, statementDate, cutOffDateFinance, dlgName, optionForReprintForAUJ).start();
			} else {				
				new PrintReportAndExportToPdfThread(dialogInfo, statements, sortOn, previewBeforePrint, printInvoiceDate,
													cutOffDate, statementDate, cutOffDateFinance, action, dlgName).start();
			}
		} catch (Exception e) {			
			ExceptionHandler.handle(e);
		}
	}

	/**
	 * Copies the statements into a typed list; every element must be a `Long`, or the cast throws
	 * `ClassCastException`.
	 */
	private List<Long> getStatementNumbers(ArrayList statements) {
		List<Long> statementNumbers = new ArrayList<Long>();
		Iterator it = statements.iterator();

		while (it.hasNext()) {
			Long stNo = (Long) it.next();
			statementNumbers.add(stNo);
		}

		return statementNumbers;
	}

	private void printStatementsToASCIIFile(List<Long> statementNumbers) {
		try {
			new PrintStatementsToASCIIFileThread(dialogInfo, statementNumbers, sortOn, printInvoiceDate).start();
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
	}

	private void printTestStatementReport() {
		try {
			// A missing layout is passed as ID -1, matching the other calls.
			long layoutID = layout != null ? layout.getID() : -1L;
			new PrintTestStatementReportThread(dialogInfo, generateStatementsDlgFilterDTO, previewBeforePrint, layoutID, dlgName).start();
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
	}
}
