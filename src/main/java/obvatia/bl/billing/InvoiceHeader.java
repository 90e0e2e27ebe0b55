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
}
