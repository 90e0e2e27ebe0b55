package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

/** A frequency at which invoices or statements are made (weekly, monthly ...). */
public class InvoiceFrequency extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private long invoiceFrequencyNumber;
  private String description;

  public long getInvoiceFrequencyNumber()
  {
    return invoiceFrequencyNumber;
  }

  public String getDescription()
  {
    return description;
  }
}
