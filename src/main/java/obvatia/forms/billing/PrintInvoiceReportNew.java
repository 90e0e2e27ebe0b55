/*
 * Builds invoice reports and sends each one to the output chosen at construction. Every public
 * method first copies the dialog code, print batch, invoice info and PDF path from the caller's
 * engine into a fresh ReportEngineNew through report. It then sets the report's parameters and
 * hands it to run, which picks preview, server export or configured printing from operation. The
 * single-invoice method prints the invoice once per copy, then each appendix as a report of its
 * own.
 */
package obvatia.forms.billing;

import java.util.ArrayList;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.billing.InvoiceAppendix;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.swing.ABSSettings;
import obvatia.util.ExceptionHandler;

/**
 * Prints invoices as Invoice.rpt (with their appendixes; a separator sheet as Separator.rpt) through the printing
 * engine: operation 1 preview, 2 print on the dialog's configured printer (else the default one), 3 PDF export.
 */
public class PrintInvoiceReportNew
{
  static final String INVOICE_RPT = "Invoice.rpt";
  static final String SEPARATOR_RPT = "Separator.rpt";

  private final String dlgName;
  private final int operation;

  public PrintInvoiceReportNew(DTODialogInfo dialogInfo, String dlgName, boolean preview)
  {
    // The boolean form maps to two operation codes: true gives 1 and false gives 2. Code 3 is
    // reachable only through the int constructor.
    this(dialogInfo, dlgName, preview ? 1 : 2);
  }

  public PrintInvoiceReportNew(DTODialogInfo dialogInfo, String dlgName, int operation)
  {
    this.dlgName = dlgName;
    this.operation = operation;
  }

  /** A report of the file with the dialog, batch and invoice of the engine given. */
  private static ReportEngineNew report(ReportEngineNew ren, String reportFileName, int copies)
  {
    ReportEngineNew report = new ReportEngineNew(reportFileName);
    report.setDialogCode(ren.getDialogCode());
    report.setPrintBatch(ren.getPrintBatch());
    report.setInvoiceInfo(ren.getInvoiceInfo());
    report.setPdfExportPath(ren.getPdfExportPath());
    report.setNoOfCopies(copies);
    return report;
  }

  private void run(ReportEngineNew report) throws Exception
  {
    // Any operation other than 1 or 3, not only 2, ends in configured printing.
    if (operation == 1)
      PrintingEngineManager.getInstance().printPreview(report);
    else if (operation == 3)
    {
      // The connection to the report server is opened before each export; the workstation's
      // description is passed along to the export call.
      PrintingEngineManager.getInstance().connectReportServer();
      PrintingEngineManager.getInstance().exportReportOnServer(report, ABSSettings.getWorkstationSettings().getDescription(), false);
    }
    else
      PrintingEngineManager.getInstance().doPrintConfigured(report, report.getReportFileName(), 0, dlgName, true,
          report.getNoOfCopies(), ABSSettings.getWorkstationSettings());
  }

  /** The invoices given (by ID) in the invoice report. */
  private void printInvoices(ReportEngineNew report, ArrayList<InvoiceHeader> invoices, String languageCode, boolean test,
      boolean mentionReprint) throws Exception
  {
    // IDs are joined with commas and no spaces; for example, invoices 12, 15 and 40 give
    // "12,15,40", and an empty list gives an empty string.
    StringBuilder ids = new StringBuilder();
    for (InvoiceHeader ih : invoices)
      ids.append(ids.length() == 0 ? "" : ",").append(ih.getID());
    report.setParameter("{?PARAM_INVOICEHEADER_IDS}", ids.toString());
    report.setParameter("{?PARAM_LANGUAGECODE}", languageCode);
    // The flags reach the report as the strings "true" or "false".
    report.setParameter("{?PARAM_TESTINVOICE}", String.valueOf(test));
    report.setParameter("{?PARAM_MENTIONREPRINT}", String.valueOf(mentionReprint));
    run(report);
  }

  public void printSeparatorSheet(ReportEngineNew ren) throws Exception
  {
    run(report(ren, SEPARATOR_RPT, 1));
  }

  /** All invoices in one report (sorted on customer or on invoice number), in the customers' languages. */
  public void printInvoiceRptFast(ReportEngineNew ren, ArrayList<InvoiceHeader> invoices, boolean sortOnCustomer,
      boolean mentionReprint)
  {
    ReportEngineNew report = report(ren, INVOICE_RPT, 1);
    report.setParameter("{?PARAM_SORT_ON_CUSTOMER}", String.valueOf(sortOnCustomer));
    try
    {
      printInvoices(report, invoices, null, false, mentionReprint);
    }
    catch (Exception ex)
    {
      // Unlike the other print methods, this one reports errors through the exception handler
      // instead of throwing them.
      ExceptionHandler.handle(ex);
    }
  }

  /** The invoices in one report (a preview before the actual printing). */
  public void printInvoiceRpt(ReportEngineNew ren, ArrayList<InvoiceHeader> invoices, String languageCode, boolean test,
      boolean useCopies, boolean b, boolean edifakt, boolean mentionReprint) throws Exception
  {
    printInvoices(report(ren, INVOICE_RPT, 1), invoices, languageCode, test, mentionReprint);
  }

  public void printInvoiceRpt(ReportEngineNew ren, InvoiceHeader invoice, String languageCode, boolean test, int copies,
      boolean export, long invoiceNumber, long debtorNumber, String pdfExportPath, ArrayList<InvoiceAppendix> appendixes,
      boolean useAppendixCopies, boolean edifakt, boolean mentionReprint) throws Exception
  {
    // Delegates with -1 as the CSV export session number.
    printInvoiceRpt(ren, invoice, languageCode, test, copies, export, invoiceNumber, debtorNumber, pdfExportPath, appendixes,
        useAppendixCopies, edifakt, mentionReprint, -1);
  }

  /** The invoice in its copies, then its appendixes (in their copies if asked); exported as PDF into the path. */
  public void printInvoiceRpt(ReportEngineNew ren, InvoiceHeader invoice, String languageCode, boolean test, int copies,
      boolean export, long invoiceNumber, long debtorNumber, String pdfExportPath, ArrayList<InvoiceAppendix> appendixes,
      boolean useAppendixCopies, boolean edifakt, boolean mentionReprint, long csvExportSessionNo) throws Exception
  {
    // The path is set on the caller's engine before any report is copied from it, so every invoice
    // copy and appendix below inherits it. Without export, the engine keeps whatever path it
    // already had.
    if (export)
      ren.setPdfExportPath(pdfExportPath);
    ArrayList<InvoiceHeader> invoices = new ArrayList<InvoiceHeader>();
    invoices.add(invoice);
    // Each copy is a separate one-copy run. A copies value of 0 or less prints no invoice, but the
    // appendixes are still printed.
    for (int copy = 0; copy < copies; copy++)
      printInvoices(report(ren, INVOICE_RPT, 1), invoices, languageCode, test, mentionReprint);
    if (appendixes != null)
      for (InvoiceAppendix appendix : appendixes)
      {
        // An appendix uses its own report file and, when useAppendixCopies is set, its own copy
        // count (otherwise one copy). It receives the single invoice ID rather than an ID list.
        ReportEngineNew report = report(ren, appendix.getReportFileName(), useAppendixCopies ? appendix.getNoOfCopies() : 1);
        report.setParameter("{?PARAM_INVOICEHEADER_ID}", String.valueOf(invoice.getID()));
        run(report);
      }
  }
}
