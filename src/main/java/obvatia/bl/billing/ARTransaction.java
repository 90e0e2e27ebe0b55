/*
 * Holds the data of one accounts-receivable transaction, filled through setters and read through
 * getters, with no logic of its own. Its identity comes from PersistentObject through setID. The
 * amounts are stored side by side and nothing here keeps them consistent, so a caller that changes
 * one amount must set the related ones itself.
 */
package obvatia.bl.billing;

import java.sql.Date;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

/** An accounts-receivable transaction of a customer: a debit (invoice, charge) or a credit (payment, credit note). */
public class ARTransaction extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  /**
   * The customer the transaction belongs to, kept apart from the paying customer in
   * billToCustomerLink and the delivered customer in delToCustomerLink.
   */
  private Customer customer;
  private Date artransactionDate;
  private double amount;
  /**
   * Not derived from amount: an invoice of 100.00 with 40.00 paid shows amount 100 and openAmount
   * 60 only if the caller sets both values.
   */
  private double openAmount;
  private String debitCredit;
  private String remitIdentification;
  private ARTransactionType aRTransactionType;
  private Long invoiceNumber;
  private double totalAppliedAmount;
  private String remark;
  /**
   * The two customer links have different types, a DTOCustomer here and a CustomerLink below, so
   * their getters return different shapes.
   */
  private obvatia.dto.customer.DTOCustomer delToCustomerLink;
  private obvatia.bl.customer.CustomerLink billToCustomerLink;
  private obvatia.bl.customer.Currency currency;
  private obvatia.bl.delivery.Route route;
  private int paymenttype;
  private obvatia.bl.plant.BusinessUnit businessUnit;
  private RemitBatch remitBatch;
  /**
   * No method in this class assigns it, so a newly constructed transaction returns null from
   * getARBalance.
   */
  private ARBalance aRBalance;

  /**
   * Leaves every reference null and every number 0, with the ID at PersistentObject's default.
   */
  public ARTransaction()
  {
  }

  /**
   * Sets only the ID and leaves every other field at its default.
   */
  public ARTransaction(long id)
  {
    setID(id);
  }

  public Customer getCustomer()
  {
    return customer;
  }

  public void setCustomer(Customer customer)
  {
    this.customer = customer;
  }

  /**
   * Returns the stored java.sql.Date itself, which is mutable, so changing the returned object
   * changes the transaction's date.
   */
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
  public void setOpenAmount(double openAmount)
  {
    this.openAmount = openAmount;
  }

  public String getDebitCredit()
  {
    return debitCredit;
  }

  /** The remittance reference of a payment. */
  public String getRemitIdentification()
  {
    return remitIdentification;
  }

  public void setArtransactionDate(Date artransactionDate)
  {
    this.artransactionDate = artransactionDate;
  }

  public void setDebitCredit(String debitCredit)
  {
    this.debitCredit = debitCredit;
  }

  public ARTransactionType getARTransactionType()
  {
    return aRTransactionType;
  }

  public void setARTransactionType(ARTransactionType aRTransactionType)
  {
    this.aRTransactionType = aRTransactionType;
  }

  public void setRemitIdentification(String remitIdentification)
  {
    this.remitIdentification = remitIdentification;
  }

  public Long getInvoiceNumber()
  {
    return invoiceNumber;
  }

  public void setInvoiceNumber(Long invoiceNumber)
  {
    this.invoiceNumber = invoiceNumber;
  }

  /**
   * Changes only the amount; openAmount and totalAppliedAmount keep their old values.
   */
  public void setAmount(double amount)
  {
    this.amount = amount;
  }

  /**
   * Stored on its own; openAmount does not go down when this value goes up.
   */
  public void setTotalAppliedAmount(double totalAppliedAmount)
  {
    this.totalAppliedAmount = totalAppliedAmount;
  }

  public String getRemark()
  {
    return remark;
  }

  public void setRemark(String remark)
  {
    this.remark = remark;
  }

  /** The customer delivered to, for a transaction of a debtor. */
  public obvatia.dto.customer.DTOCustomer getDTODelToCustomerLink()
  {
    return delToCustomerLink;
  }

  public void setDelToCustomerLink(obvatia.dto.customer.DTOCustomer delToCustomerLink)
  {
    this.delToCustomerLink = delToCustomerLink;
  }

  /** The customer billed, when another one pays. */
  public obvatia.bl.customer.CustomerLink getBillToCustomerLinK()
  {
    return billToCustomerLink;
  }

  public void setBillToCustomerLinK(obvatia.bl.customer.CustomerLink billToCustomerLink)
  {
    this.billToCustomerLink = billToCustomerLink;
  }

  public obvatia.bl.customer.Currency getCurrency()
  {
    return currency;
  }

  public void setCurrency(obvatia.bl.customer.Currency currency)
  {
    this.currency = currency;
  }

  public obvatia.bl.delivery.Route getRoute()
  {
    return route;
  }

  public void setRoute(obvatia.bl.delivery.Route route)
  {
    this.route = route;
  }

  public void setPaymenttype(int paymenttype)
  {
    this.paymenttype = paymenttype;
  }

  public void setBusinessUnit(obvatia.bl.plant.BusinessUnit businessUnit)
  {
    this.businessUnit = businessUnit;
  }

  public RemitBatch getRemitBatch()
  {
    return remitBatch;
  }

  public void setRemitBatch(RemitBatch remitBatch)
  {
    this.remitBatch = remitBatch;
  }

  /** The closed AR balance the transaction is part of (null: none). */
  public ARBalance getARBalance()
  {
    return aRBalance;
  }
}
