package obvatia.newprintingengine;

/** The document a report shows (invoice, statement, purchase order), for the names of its PDF exports. */
public class ReportInvoiceInfo
{
  private long number;
  private int documentType;
  private long debtorNumber;
  private int emailPdfPrefix;
  private long customerNumber;

  /**
   * @param documentType 1: invoice, 2: statement, 4: purchase order
   * @param emailPdfPrefix the system setting EMAILPDFPREFIX
   */
  public ReportInvoiceInfo(long number, int documentType, long debtorNumber, int emailPdfPrefix, long customerNumber)
  {
    this.number = number;
    this.documentType = documentType;
    this.debtorNumber = debtorNumber;
    this.emailPdfPrefix = emailPdfPrefix;
    this.customerNumber = customerNumber;
  }

  long getNumber()
  {
    return number;
  }

  @Override
  public String toString()
  {
    return "document type " + documentType + " number " + number + ", debtor " + debtorNumber + ", customer "
        + customerNumber + ", EMAILPDFPREFIX " + emailPdfPrefix;
  }
}
