/*
 * Produces customer account statements from a list of statement numbers, either as one batched
 * preview/print run or one run per statement with PDF export for e-mail and optional attached
 * invoices. Each path fetches the statement's invoice header from the billing manager and builds
 * ReportParam rows through ARAgingReportParamCalculator. For HUE or WMU company codes it also adds
 * the debtor's last collected payment. The rows are stored on the server with createReportParams,
 * and the returned run ID is passed to the report as PARAM_REPORT_RUN_ID. The company short name
 * and aging method are read once in the constructor. A one-entry cache of the last payment lets
 * consecutive statements for the same debtor skip a server call.
 */
package obvatia.forms.billing;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.ReportParam;
import obvatia.bl.billing.ARTransaction;
import obvatia.bl.billing.DTOGenerateStatementsDlgFilter;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.CustomerCode;
import obvatia.exceptions.ServerArchipelException;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.newprintingengine.ReportInvoiceInfo;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.util.ABSDateUtils;
import obvatia.util.ExceptionHandler;
import obvatia.util.JGenerationProgress;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Errors are passed to ExceptionHandler and never rethrown from the public print and export
 * methods, so callers get no failure signal except through the progress dialog messages and the
 * EMAILSTATUS column.
 */
public class PrintStatementReport {
    /**
     * Report used by every real statement path; the test path uses TEST_STATEMENT_RPT instead.
     */
    public static final String STATEMENT_RPT = "Statement.rpt";
    public static final String TEST_STATEMENT_RPT = "TestStatement.rpt";
    /**
     * Values for operation; doPrint previews on PREVIEW, prints on PRINT and does nothing for any
     * other value.
     */
    public static final int PREVIEW = 1;
    public static final int PRINT = 2;
    /**
     * The default is overwritten by the constructor, so the value passed by the caller decides
     * what doPrint does.
     */
    private int operation = 1;
    /**
     * Read from the ARAGINGMETHOD setting and passed to ARAgingReportParamCalculator for every
     * row; the extra-copies rows also store it with setNumber2Value.
     */
    private int arAggingMethod;
    /**
     * Compared case-insensitively with the HUE and WMU customer codes to decide whether
     * last-payment data is fetched, and with WMU to pick the lookup overload.
     */
    private String companyShortName = "";
    /**
     * Cache for getLastPaymentInfo. It holds the payment last fetched for lastDebtorOld, and -1
     * means no debtor has been looked up yet.
     */
    private ARTransaction lastPaymentOld = null;
    private long lastDebtorOld = -1;
    private String dlgName;
    private DTODialogInfo dialogInfo;

    public PrintStatementReport(DTODialogInfo dialogInfo, String dlgName, int operation) {
        this.dialogInfo = dialogInfo;
        this.operation = operation;
        // A failed configuration lookup is reported and leaves the company name empty. The
        // aging-method lookup below sits outside this try, so an exception there escapes the
        // constructor.
        try {
            companyShortName = ProxyAppServer.getInstance().getConfigurationMgr(getDialogInfo()).getCompanyShortName();
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            companyShortName = "";
        }
        this.dlgName = dlgName;
        arAggingMethod = ProxyAppServer.getInstance().getIntegerSettingValue("ARAGINGMETHOD");
    }

    public boolean isHUE() {
        return CustomerCode.HUE.getCode().equalsIgnoreCase(companyShortName);
    }

    public boolean isWMU() {
        return CustomerCode.WMU.getCode().equalsIgnoreCase(companyShortName);
    }


    /**
     * Sends a prepared engine to preview or to the workstation's configured printer, chosen by
     * operation. Print failures are reported, not thrown.
     */
    private void doPrint(ReportEngineNew ren) {
        try {
            switch (operation) {
                case PREVIEW:
                    PrintingEngineManager.getInstance().printPreview(ren);
                    break;
                case PRINT:
                    PrintingEngineManager.getInstance().doPrintConfigured(ren, ren.getReportFileName(),
                            0, dlgName, true, 0, ABSSettings.getWorkstationSettings());
                    break;
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    /**
     * Builds a single report run covering all given statements, so the whole list comes out as one
     * report sorted by sortOn. Each statement contributes one row per requested copy, with copy
     * numbers from 0 upward.
     */
    public void printStatements(ArrayList statements, int sortOn) {
        try {
            ReportEngineNew ren = new ReportEngineNew(STATEMENT_RPT);
            List<ReportParam> params = new ArrayList<ReportParam>();
            ReportParam rp = null;
            for (Iterator it = statements.iterator(); it.hasNext();) {
                Long stNo = (Long) it.next();
                InvoiceHeader ih = null;
                int copies = 1;
                // If the header fetch fails, ih stays null and copies stays 1, so the statement
                // still gets one row and the loop carries on with the next statement.
                try {
                    ih = (InvoiceHeader) ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).getStatementInfoForExport(stNo);
                    copies = ih.getDebtor().getCustomerBillingInfo().getStatementCopies();
                    // A stored copy count of zero or less is raised to one, so every statement is
                    // printed at least once. For example, copy counts of 3 and 0 for two
                    // statements give 3 + 1 = 4 rows.
                    if (copies < 1) {
                        copies = 1;
                    }
                } catch (Exception billExc) {
                    ExceptionHandler.handle(billExc);
                }
                String remitt = "";
                double lastAmt = 0.0;
                Date lastARDate = null;

                if (CustomerCode.HUE.getCode().equalsIgnoreCase(companyShortName) || CustomerCode.WMU.getCode().equalsIgnoreCase(companyShortName)) {
                    // ih may be null here after a failed fetch, hence the guard. Without a debtor
                    // the payment fields keep their defaults of empty string, 0.0 and null.
                    ArrayList finData = (ih == null) || (ih.getDebtor() == null) ? null : getLastPaymentInfo(ih.getDebtor().getID());
                    // The list holds amount, remittance identification and transaction date in
                    // that order. Anything else, including null when no payment exists, leaves the
                    // defaults.
                    if (finData != null && finData.size() == 3) {
                        lastAmt = (Double) finData.get(0);
                        remitt = (String) finData.get(1);
                        lastARDate = (Date) finData.get(2);

                    }
                }

                // Each copy gets its own ReportParam from getReportParam, so the rows are distinct
                // objects that differ in copy number.
                for (int k = 0; k < copies; k++) {
                    rp = getReportParam(ih);
                    rp.setNumberValue(stNo);
                    rp.setCopyNumber(k);
                    rp.setNumber3Value(lastAmt);
                    rp.setStringValue(remitt);
                    rp.setDateValue5(lastARDate);

                    params.add(rp);
                }
            }
            // The rows are saved on the server in one call, and the report reads them back through
            // the returned run ID.
            long reportRunID = ProxyAppServer.getInstance().getApplicationAccessMgr(getDialogInfo()).createReportParams(params);
            ren.setParameter("{?PARAM_REPORT_RUN_ID}", String.valueOf(reportRunID));

            ren.setParameter("{?PARAM_SORT_ON}", String.valueOf(sortOn));
            // The reprint parameter is only set when the AUJCUSTOM module is present.
            if (ProxyAppServer.getInstance().hasModule(ABSModules.AUJCUSTOM)) {
                ren.setParameter("{?PARAM_REPRINTSTATEMENT}", String.valueOf(false));
            }
            doPrint(ren);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    /**
     * Prints a trial statement report driven by the dialog's filter values rather than by stored
     * statement rows. It always goes to the configured printer, whatever operation holds.
     */
    public void printTestStatements(DTOGenerateStatementsDlgFilter generateStatementsDlgFilterDTO, long layoutID) {
        try {
            ReportEngineNew ren = new ReportEngineNew(TEST_STATEMENT_RPT);
            // Year and month parameters point at the month before today. Run in January, this
            // gives December of the previous year.
            Date prevMonthYearDate = ABSDateUtils.getDatePlusMonths(new Date(System.currentTimeMillis()), -1);
            ren.setParameter("{?PARAM_CUTOFFDATE}", String.valueOf(ABSDateUtils.fromLongToDate(generateStatementsDlgFilterDTO.getLcutOffDate())));
            ren.setParameter("{?PARAM_STATEMENTDATE}", String.valueOf(ABSDateUtils.fromLongToDate(generateStatementsDlgFilterDTO.getLstatementDate())));
            // Missing bounds get fixed defaults: a null chain code becomes " " or "ZZZZZZ", and a
            // customer number of -1 becomes 0 or 9999999999999. An unset filter therefore spans
            // the widest range.
            ren.setParameter("{?PARAM_MIN_CHAINCODE}", String.valueOf(generateStatementsDlgFilterDTO.getMinChainCode() == null ? " " : generateStatementsDlgFilterDTO.getMinChainCode()));
            ren.setParameter("{?PARAM_MAX_CHAINCODE}", String.valueOf(generateStatementsDlgFilterDTO.getMaxChainCode() == null ? "ZZZZZZ" : generateStatementsDlgFilterDTO.getMaxChainCode()));
            ren.setParameter("{?PARAM_MIN_CUSTOMERNR}", String.valueOf(generateStatementsDlgFilterDTO.getMinCustNo() == -1 ? 0 : generateStatementsDlgFilterDTO.getMinCustNo()));
            ren.setParameter("{?PARAM_MAX_CUSTOMERNR}", String.valueOf(generateStatementsDlgFilterDTO.getMaxCustNo() == -1 ? 9999999999999l : generateStatementsDlgFilterDTO.getMaxCustNo()));
            ren.setParameter("{?PARAM_FREQUENCY_ID}", String.valueOf(generateStatementsDlgFilterDTO.getFrequencyID()));
            ren.setParameter("{?PARAM_LAYOUT_ID}", String.valueOf(layoutID));
            ren.setParameter("{?PARAM_INCLUDEZEROAMT}", String.valueOf(generateStatementsDlgFilterDTO.isIncludeZeroAmount()));
            ren.setParameter("{?PARAM_BUSINESSUNIT_ID}", String.valueOf(generateStatementsDlgFilterDTO.getDefaultBUId()));
            ren.setParameter("{?PARAM_STATEMENTTYPE}", String.valueOf(generateStatementsDlgFilterDTO.getStatementType()));
            ren.setParameter("{?PARAM_YEAR}", String.valueOf(ABSDateUtils.getYearNumber(prevMonthYearDate)));
            ren.setParameter("{?PARAM_MONTH}", String.valueOf(ABSDateUtils.getMonthNumber(prevMonthYearDate)));
            PrintingEngineManager.getInstance().doPrintConfigured(ren, ren.getReportFileName(),
                    0, dlgName, true, 0, ABSSettings.getWorkstationSettings());
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    /**
     * Reuses the statement's engine for the linked invoices and passes no cutoff-date list, unlike
     * the print-and-export path.
     */
    private void attachAndPrintInvoicesWithoutCutoffDate(ReportEngineNew ren, long statementNr, int operation, boolean sendPDFByEmail) {
        InvoicesLinkedToStatementPrinter invoicesPrinter = new InvoicesLinkedToStatementPrinter(dialogInfo, ren, dlgName, operation);
        invoicesPrinter.attachAndPrintInvoices(statementNr, sendPDFByEmail, null);
    }

    /**
     * Exports each statement to PDF on the report server as its own run, but only for debtors
     * flagged to receive statements by e-mail. The loop stops early when the progress dialog is
     * cancelled.
     */
    public void exportStatementsAndAttachedInvoices(ArrayList statements, int sortOn, JGenerationProgress progressDlg2) {
        String pdfExportPath = ProxyAppServer.getInstance().getStringSettingValue("PDFEXPORTPATH");
        try {
            // Without a configured report-server RMI port, nothing is exported.
            if (!SendReports.setReportServerRMIport()) {
                return;
            }
            for (Iterator it = statements.iterator(); (it.hasNext() && !progressDlg2.isProcessCancelled()); ) {
                // A fresh engine per statement keeps each export's parameters and invoice info
                // separate.
                ReportEngineNew ren = new ReportEngineNew(STATEMENT_RPT);
                SendReports.setReportServerPDFExportPath(ren);
                Long stNo = (Long) it.next();
                boolean sendPDFByEmail = false;
                boolean attachInvoices = false;
                InvoiceHeader ih = null;
                // Any failure loading a statement's header ends the whole export, not just that
                // statement. ih is therefore non-null below.
                try {
                    ih = (InvoiceHeader) ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).getStatementInfoForExport(stNo);
                    sendPDFByEmail = ih.getDebtor().getCustomerBillingInfo().isSendStatementByEMail();
                    attachInvoices = ih.getDebtor().getCustomerBillingInfo().isAttachInvoiceCopies();
                } catch (Exception billExc) {
                    ExceptionHandler.handle(billExc);
                    return;
                }
                String remitt = "";
                double lastAmt = 0.0;
                Date lastARDate = null;
                if (CustomerCode.HUE.getCode().equalsIgnoreCase(companyShortName) || CustomerCode.WMU.getCode().equalsIgnoreCase(companyShortName)) {
                    ArrayList finData = getLastPaymentInfo(ih.getDebtor().getID());
                    if (finData != null && finData.size() == 3) {
                        lastAmt = (Double) finData.get(0);
                        remitt = (String) finData.get(1);
                        lastARDate = (Date) finData.get(2);
                    }
                }
                ReportParam rp = getReportParam(ih);
                rp.setNumberValue(stNo);
                rp.setCopyNumber(0);
                rp.setNumber3Value(lastAmt);
                rp.setStringValue(remitt);
                rp.setDateValue5(lastARDate);

                List<ReportParam> params = new ArrayList<ReportParam>();
                params.add(rp);

                long reportRunID = ProxyAppServer.getInstance().getApplicationAccessMgr(getDialogInfo()).createReportParams(params);
                ren.setParameter("{?PARAM_REPORT_RUN_ID}", String.valueOf(reportRunID));
                ren.setParameter("{?PARAM_SORT_ON}", String.valueOf(sortOn));
                if (ProxyAppServer.getInstance().hasModule(ABSModules.AUJCUSTOM)) {
                    ren.setParameter("{?PARAM_REPRINTSTATEMENT}", String.valueOf(false));
                }
                // Only e-mail statements are exported. The header's EMAILSTATUS is set to 1 when
                // the server returns a file name and to 3 when it returns null.
                if (sendPDFByEmail) {
                    ren.setInvoiceInfo(new ReportInvoiceInfo(ih.getInvoiceNumber(), 2, ih.getDebtor().getNumber(), ProxyAppServer.getInstance().getIntegerSettingValue("EMAILPDFPREFIX"), 0l));
                    PrintingEngineManager.getInstance().connectReportServer();
                    String exportedFileName = PrintingEngineManager.getInstance().exportReportOnServer(ren, ABSSettings.getWorkstationSettings().getDescription(), false);
                    if (exportedFileName != null) {
                        ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).
                                updateColumn("INVOICEHEADER", "EMAILSTATUS", ih.getID(), 1, 4);
                    } else {
                        ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).
                                updateColumn("INVOICEHEADER", "EMAILSTATUS", ih.getID(), 3, 4);
                    }
                    progressDlg2.setMessage("Export statement " + stNo + " to " + pdfExportPath);
                    // Invoice copies are attached only for exported statements, and are handled
                    // with operation 3.
                    if (attachInvoices) {
                        attachAndPrintInvoicesWithoutCutoffDate(ren, stNo, 3, sendPDFByEmail);
                    }
                } else {
                    progressDlg2.setMessage("Statement " + stNo + " has not been exported...");
                }
                progressDlg2.incrementBar();
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }


    /**
     * For each statement, prints the original, then a separate run for the extra copies, then the
     * linked invoices, and finally exports e-mail statements to the configured PDF path. Whether
     * printing happens depends on statementEmailAndPrint and the debtor's e-mail flag. Cancelling
     * the progress dialog stops the loop between statements.
     */
    public void printAndExportStatementsToPDF(ArrayList statements, int sortOn, ArrayList printStatementCutOffDateList, int statementEmailAndPrint, JGenerationProgress progressDlg2) {
        String pdfExportPath = ProxyAppServer.getInstance().getStringSettingValue("PDFEXPORTPATH");
        // The export path is checked once before the loop. Its message goes to the dialog, and the
        // result later decides between exporting and marking EMAILSTATUS as 3.
        ExportPathValidatorForPrintStatements exportPathValidator = new ExportPathValidatorForPrintStatements(pdfExportPath);
        exportPathValidator.validatePathAndBuildMessage(dialogInfo);
        progressDlg2.setMessage(exportPathValidator.getMessageAfterValidation());
        boolean isPathAccessible = exportPathValidator.isPathAccessibleAfterValidation();

        try {
            // One list is reused and cleared before each createReportParams call, so each run
            // holds only its own rows.
            List<ReportParam> params = new ArrayList<ReportParam>();
            ReportParam rp = null;
            for (Iterator it = statements.iterator(); (it.hasNext() && !progressDlg2.isProcessCancelled()); ) {
                ReportEngineNew ren = new ReportEngineNew(STATEMENT_RPT);
                Long statementNo = (Long) it.next();
                InvoiceHeader ih = new InvoiceHeader();
                boolean sendPDFByEmail = false;
                boolean attachInvoices = false;
                int copies = 1;

                // A failure loading any statement's header aborts the remaining statements.
                // Statements already processed are not rolled back.
                try {
                    ih = (InvoiceHeader) ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).getStatementInfoForExport(statementNo);
                    sendPDFByEmail = ih.getDebtor().getCustomerBillingInfo().isSendStatementByEMail();
                    attachInvoices = ih.getDebtor().getCustomerBillingInfo().isAttachInvoiceCopies();
                    copies = ih.getDebtor().getCustomerBillingInfo().getStatementCopies();
                    // Zero or negative copy counts are treated as one, which means no extra-copies
                    // run.
                    if (copies < 1) {
                        copies = 1;
                    }
                } catch (Exception billExc) {
                    ExceptionHandler.handle(billExc);
                    return;
                }
                String remitt = "";
                double lastAmt = 0.0;
                Date lastARDate = null;
                if (CustomerCode.HUE.getCode().equalsIgnoreCase(companyShortName) || CustomerCode.WMU.getCode().equalsIgnoreCase(companyShortName)) {
                    ArrayList finData = getLastPaymentInfo(ih.getDebtor().getID());
                    if (finData != null && finData.size() == 3) {
                        lastAmt = (Double) finData.get(0);
                        remitt = (String) finData.get(1);
                        lastARDate = (Date) finData.get(2);
                    }
                }

                params.clear();
                rp = getReportParam(ih);
                rp.setNumberValue(statementNo);
                rp.setCopyNumber(0);
                rp.setNumber3Value(lastAmt);
                rp.setStringValue(remitt);
                rp.setDateValue5(lastARDate);
                params.add(rp);

                long reportRunID = ProxyAppServer.getInstance().getApplicationAccessMgr(getDialogInfo()).createReportParams(params);
                ren.setParameter("{?PARAM_REPORT_RUN_ID}", String.valueOf(reportRunID));
                ren.setParameter("{?PARAM_SORT_ON}", String.valueOf(sortOn));
                if (ProxyAppServer.getInstance().hasModule(ABSModules.AUJCUSTOM)) {
                    ren.setParameter("{?PARAM_REPRINTSTATEMENT}", String.valueOf(false));
                }
                // For e-mail statements the engine also carries invoice info and the export path
                // before it is printed.
                if (sendPDFByEmail) {
                    ren.setInvoiceInfo(new ReportInvoiceInfo(ih.getInvoiceNumber(), 2, ih.getDebtor().getNumber(),
                            ProxyAppServer.getInstance().getIntegerSettingValue("EMAILPDFPREFIX"), 0l));
                    ren.setPdfExportPath(pdfExportPath);
                }

                // options 0 and 1 always print; option 2 prints only statements not sent by e-mail
                if (statementEmailAndPrint == 0
                        || statementEmailAndPrint == 1
                        || ((statementEmailAndPrint == 2) && !sendPDFByEmail)) {
                    PrintingEngineManager.getInstance().print(ren);
                }

                // The original has already printed with copy number 0, so only copies - 1 further
                // rows are built, in a second run. For example, copies = 3 prints the original and
                // then one run of 2 rows. The same print condition as for the original applies.
                if (copies > 1) {
                    ReportEngineNew renCopies = new ReportEngineNew(STATEMENT_RPT);
                    params.clear();
                    for (int i = 0; i < (copies - 1); i++) {
                        rp = getReportParam(ih);
                        rp.setNumberValue(statementNo);
                        rp.setCopyNumber(i);
                        rp.setNumber3Value(lastAmt);
                        rp.setNumber2Value(arAggingMethod);
                        rp.setStringValue(remitt);
                        rp.setDateValue5(lastARDate);
                        params.add(rp);
                    }
                    reportRunID = ProxyAppServer.getInstance().getApplicationAccessMgr(getDialogInfo()).createReportParams(params);
                    renCopies.setParameter("{?PARAM_REPORT_RUN_ID}", String.valueOf(reportRunID));
                    renCopies.setParameter("{?PARAM_SORT_ON}", String.valueOf(sortOn));
                    if (ProxyAppServer.getInstance().hasModule(ABSModules.AUJCUSTOM)) {
                        renCopies.setParameter("{?PARAM_REPRINTSTATEMENT}", String.valueOf(false));
                    }
                    if (statementEmailAndPrint == 0
                            || statementEmailAndPrint == 1
                            || ((statementEmailAndPrint == 2) && !sendPDFByEmail)) {
                        PrintingEngineManager.getInstance().print(renCopies);
                    }
                }

                // Linked invoices use their own engine with DirectInvoice.rpt. Operation 3 is used
                // only when the statement is e-mailed under option 2, and 2 otherwise. The
                // cutoff-date list is passed on.
                if (attachInvoices) {
                    ReportEngineNew renInvoices = new ReportEngineNew("DirectInvoice.rpt");
                    renInvoices.setPdfExportPath(pdfExportPath);
                    if (statementEmailAndPrint == 2 && sendPDFByEmail) {
                        InvoicesLinkedToStatementPrinter invoicesPrinter =
                                new InvoicesLinkedToStatementPrinter(dialogInfo, renInvoices, dlgName, 3);
                        invoicesPrinter.attachAndPrintInvoices(statementNo, sendPDFByEmail, printStatementCutOffDateList);
                    } else {
                        InvoicesLinkedToStatementPrinter invoicesPrinter =
                                new InvoicesLinkedToStatementPrinter(dialogInfo, renInvoices, dlgName, 2);
                        invoicesPrinter.attachAndPrintInvoices(statementNo, sendPDFByEmail, printStatementCutOffDateList);
                    }
                }

                // The e-mail export reuses the original statement engine after it has been
                // printed. If the path failed validation, no export is attempted and EMAILSTATUS
                // is set to 3 directly.
                if (sendPDFByEmail) {
                    if (isPathAccessible) {
                        ren.setInvoiceInfo(new ReportInvoiceInfo(ih.getInvoiceNumber(), 2, ih.getDebtor().getNumber(),
                                ProxyAppServer.getInstance().getIntegerSettingValue("EMAILPDFPREFIX"), 0l));
                        InvoicePDFByEmailOnServerExporter statementForEmailExporter = new InvoicePDFByEmailOnServerExporter(dialogInfo, ren, ih.getID());
                        statementForEmailExporter.exportReportOnServer();
                        progressDlg2.setMessage("Export statement " + statementNo + " to " + pdfExportPath);
                    } else {
                        ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).
                                updateColumn("INVOICEHEADER", "EMAILSTATUS", ih.getID(), 3, 4);
                    }
                } else {
                    progressDlg2.setMessage("Statement " + statementNo + " has not been exported...");
                }
                progressDlg2.incrementBar();
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    /**
     * Every row built in this class comes from here, so aging figures always use the aging method
     * read at construction. Server errors propagate to the caller's catch.
     */
    private ReportParam getReportParam(InvoiceHeader ih) throws ServerArchipelException {
        return ARAgingReportParamCalculator.getReportParamBasedOn(dialogInfo, ih, arAggingMethod);
    }

    /**
     * Looks up the statement's debtor and returns that debtor's last payment list, sharing the
     * same cache. It returns null if the statement or payment cannot be loaded.
     */
    public ArrayList getLastPaymentInfoFromNr(long statementNr) {
        try {
            InvoiceHeader ih = (InvoiceHeader) ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).getStatementInfoForExport(statementNr);
            return getLastPaymentInfo(ih.getDebtor().getID());
        } catch (Exception billExc) {
            ExceptionHandler.handle(billExc);
            return null;
        }
    }

    /**
     * Returns [amount, remittance identification, transaction date] for the debtor's last
     * collected AR transaction, or null when there is none or the lookup fails. Sorted statement
     * lists benefit from the cache: debtors 7, 7, 9 in a row cost two server calls.
     */
    private ArrayList getLastPaymentInfo(long custID) {
        ArrayList result = null;
        // reuse the last payment fetched when the debtor has not changed
        if (lastPaymentOld != null && lastDebtorOld == custID && lastDebtorOld != -1) {
            result = new ArrayList();
            result.add(lastPaymentOld.getAmount());
            result.add(lastPaymentOld.getRemitIdentification());
            result.add(lastPaymentOld.getArtransactionDate());
            return result;
        }
        ARTransaction lastPayment;
        try {
            // WMU uses the overload with an extra true argument; every other company uses the
            // single-argument lookup.
            if (isWMU()) {

                lastPayment = ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).getLastCollectedARTransaction(custID, true);
            } else {
                lastPayment = ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).getLastCollectedARTransaction(custID);
            }
            if (lastPayment != null) {
                result = new ArrayList();
                result.add(lastPayment.getAmount());
                result.add(lastPayment.getRemitIdentification());
                result.add(lastPayment.getArtransactionDate());
            }
            // The cache is updated even when no payment was found. A null lastPaymentOld fails the
            // cache check, so the next call for the same debtor queries the server again.
            lastPaymentOld = lastPayment;
            lastDebtorOld = custID;

        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
        return result;
    }

    /**
     * The same DTODialogInfo is passed to every server manager call and to the helper printers and
     * exporters.
     */
    public DTODialogInfo getDialogInfo() {
        return dialogInfo;
    }

}
