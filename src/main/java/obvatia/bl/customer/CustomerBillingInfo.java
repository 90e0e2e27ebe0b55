package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/** The billing settings of a customer (debtor). */
public class CustomerBillingInfo extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private int payByCustomerType;
  private int statementCopies;
  private boolean sendStatementByEMail;
  private boolean attachInvoiceCopies;
  private int sendInvoiceBy;
  private int printInvoice;
  private transient Customer customer;

  /** 0 when the customer pays itself, else how another customer pays for it. */
  public int getPayByCustomerType()
  {
    return payByCustomerType;
  }

  public int getStatementCopies()
  {
    return statementCopies;
  }

  public boolean isSendStatementByEMail()
  {
    return sendStatementByEMail;
  }

  public boolean isAttachInvoiceCopies()
  {
    return attachInvoiceCopies;
  }

  /** The customer the billing settings are shown for. */
  public Customer getCustomer()
  {
    return customer;
  }

  public void setCustomer(Customer customer)
  {
    this.customer = customer;
  }

  /** How invoices are sent: 1 post, 2 e-mail, 3 EDI (4-8 customer-specific). */
  public int getSendInvoiceBy()
  {
    return sendInvoiceBy;
  }

  /** Whether invoices are printed: 0 no, 1 yes, 2 only with the external invoices. */
  public int getPrintInvoice()
  {
    return printInvoice;
  }
}
