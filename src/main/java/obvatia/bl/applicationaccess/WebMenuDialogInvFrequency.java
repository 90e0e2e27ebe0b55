package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/** An invoice frequency for which a web BI-analysis entry shows its content. */
public class WebMenuDialogInvFrequency extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private WebMenuDialog webMenuDialog;
  private int invoiceFrequencyNumber;

  public WebMenuDialog getWebMenuDialog()
  {
    return webMenuDialog;
  }

  public int getInvoiceFrequencyNumber()
  {
    return invoiceFrequencyNumber;
  }
}
