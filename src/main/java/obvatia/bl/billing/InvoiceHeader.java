package obvatia.bl.billing;

import java.sql.Date;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

/** An invoice (or statement) of a customer. */
public class InvoiceHeader extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private long invoiceNumber;
  private Date invoiceDate;
  private Customer customer;
  private double amount;
  private Customer debtor;
  private int documentType;

  public InvoiceHeader()
  {
  }

  public InvoiceHeader(long id)
  {
    setID(id);
  }

  public long getInvoiceNumber()
  {
    return invoiceNumber;
  }

  public Date getInvoiceDate()
  {
    return invoiceDate;
  }

  public Customer getCustomer()
  {
    return customer;
  }

  public double getAmount()
  {
    return amount;
  }

  /** The customer who pays the invoice (the statement's debtor). */
  public Customer getDebtor()
  {
    return debtor;
  }

  /** 1 invoice, 2 statement. */
  public int getDocumentType()
  {
    return documentType;
  }

  /** Makes the header the statement (document type 2) of the debtor with the number, date and open amount. */
  public void setStatement(long number, Date date, Customer debtor, double amount)
  {
    invoiceNumber = number;
    invoiceDate = date;
    customer = debtor;
    this.debtor = debtor;
    this.amount = amount;
    documentType = 2;
  }
}
