package obvatia.bl.billing;

import java.sql.Date;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.pwb.Client;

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
  private double preBilledAmount;
  private double payThisAmount;
  private Customer payByCustomer;
  private obvatia.bl.plant.BusinessUnit invoiceBusinessUnit;
  private Client invoiceHeaderClient;
  private int emailStatus;
  private java.sql.Date printDate;
  private obvatia.bl.delivery.Status status;
  private double sumInvoiceLineAmounts;
  private double sumInvoiceLineTotalTaxAmounts;
  private obvatia.dto.customer.DTOCustomer dtoDebtor;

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

  /** The amount invoiced (before settlement). */
  public double getPreBilledAmount()
  {
    return preBilledAmount;
  }

  /** The amount the debtor has to pay. */
  public double getPayThisAmount()
  {
    return payThisAmount;
  }

  /** The customer that pays the invoice for its customer, or null. */
  public Customer getPayByCustomer()
  {
    return payByCustomer;
  }

  public void setInvoiceBusinessUnit(obvatia.bl.plant.BusinessUnit invoiceBusinessUnit)
  {
    this.invoiceBusinessUnit = invoiceBusinessUnit;
  }

  public void setDebtor(Customer debtor)
  {
    this.debtor = debtor;
  }

  /** The residential client invoiced, or null. */
  public Client getInvoiceHeaderClient()
  {
    return invoiceHeaderClient;
  }

  /** 0 not applicable, 1 ready, 3 failed. */
  public int getEmailStatus()
  {
    return emailStatus;
  }

  public void setEmailStatus(int emailStatus)
  {
    this.emailStatus = emailStatus;
  }

  public void setInvoiceNumber(long invoiceNumber)
  {
    this.invoiceNumber = invoiceNumber;
  }

  public java.sql.Date getPrintDate()
  {
    return printDate;
  }

  public void setPrintDate(java.sql.Date printDate)
  {
    this.printDate = printDate;
  }

  public obvatia.bl.delivery.Status getStatus()
  {
    return status;
  }

  /** The invoice's amount without taxes (its lines' amounts summed). */
  public double getSumInvoiceLineAmounts()
  {
    return sumInvoiceLineAmounts;
  }

  /** The tax amount of the invoice's lines. */
  public double getSumInvoiceLineTotalTaxAmounts()
  {
    return sumInvoiceLineTotalTaxAmounts;
  }

  /** The debtor with its billing information, as the invoice grids show it. */
  public obvatia.dto.customer.DTOCustomer getDTODebtor()
  {
    return dtoDebtor;
  }
}
