package obvatia.newprintingengine;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A report to print: its file (.rpt), the values of its parameters, the number of copies, the dialog whose print
 * configuration applies, the invoice it shows, the PDF export path and the print batch it belongs to.
 */
public class ReportEngineNew
{
  private String reportFileName;
  private Map<String, String> parameters = new LinkedHashMap<String, String>();
  private int noOfCopies = 1;
  private String dialogCode;
  private ReportInvoiceInfo invoiceInfo;
  private String pdfExportPath;
  private AbstractPrintBatch printBatch;

  public ReportEngineNew(String reportFileName)
  {
    this.reportFileName = reportFileName;
  }

  public String getReportFileName()
  {
    return reportFileName;
  }

  /** @param name the parameter as the report names it, e.g. "{?PARAM_LANGUAGECODE}" */
  public void setParameter(String name, String value)
  {
    parameters.put(name, value);
  }

  Map<String, String> getParameters()
  {
    return parameters;
  }

  public int getNoOfCopies()
  {
    return noOfCopies;
  }

  public void setNoOfCopies(int noOfCopies)
  {
    this.noOfCopies = noOfCopies;
  }

  public String getDialogCode()
  {
    return dialogCode;
  }

  public void setDialogCode(String dialogCode)
  {
    this.dialogCode = dialogCode;
  }

  public ReportInvoiceInfo getInvoiceInfo()
  {
    return invoiceInfo;
  }

  public void setInvoiceInfo(ReportInvoiceInfo invoiceInfo)
  {
    this.invoiceInfo = invoiceInfo;
  }

  public String getPdfExportPath()
  {
    return pdfExportPath;
  }

  /** A printed report is also exported as PDF into this folder. */
  public void setPdfExportPath(String pdfExportPath)
  {
    this.pdfExportPath = pdfExportPath;
  }

  public AbstractPrintBatch getPrintBatch()
  {
    return printBatch;
  }

  public void setPrintBatch(AbstractPrintBatch printBatch)
  {
    this.printBatch = printBatch;
  }

}
