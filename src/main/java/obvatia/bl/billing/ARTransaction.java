package obvatia.bl.billing;

import java.sql.Date;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

/** An accounts-receivable transaction of a customer: a debit (invoice, charge) or a credit (payment, credit note). */
public class ARTransaction extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private Customer customer;
  private Date artransactionDate;
  private double amount;
  private double openAmount;
  private String debitCredit;
  private String remitIdentification;

  public Customer getCustomer()
  {
    return customer;
  }

  public Date getArtransactionDate()
  {
    return artransactionDate;
  }

  public double getAmount()
  {
    return amount;
  }

  /** The part of the amount not yet settled. */
  public double getOpenAmount()
  {
    return openAmount;
  }

  /** "D" debit, "C" credit. */
  public String getDebitCredit()
  {
    return debitCredit;
  }

  /** The remittance reference of a payment. */
  public String getRemitIdentification()
  {
    return remitIdentification;
  }
}
