package obvatia.dto.customer;

/** How a customer gets its invoices (send invoice by: 2 e-mail) and the e-mail address they go to. */
public class DTOCustomerBillingInfo implements java.io.Serializable
{
  private static final long serialVersionUID = 1L;

  private int sendInvoiceBy;
  private String eMailAddress;

  public int getSendInvoiceBy()
  {
    return sendInvoiceBy;
  }

  public String getEMailAddress()
  {
    return eMailAddress;
  }
}
