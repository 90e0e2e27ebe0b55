package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

/** An appendix printed with an invoice (its report and copies). */
public class InvoiceAppendix extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private InvoiceHeader invoiceHeader;
  private String reportFileName;
  private int noOfCopies;

  public InvoiceHeader getInvoiceHeader()
  {
    return invoiceHeader;
  }

  public String getReportFileName()
  {
    return reportFileName;
  }

  public int getNoOfCopies()
  {
    return noOfCopies;
  }
}
