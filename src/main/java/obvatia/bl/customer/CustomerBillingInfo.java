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
}
