package obvatia.dto.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.contract.Contract;

/** The purchase-order number of a contract on an invoice, with the invoice's amount of the contract. */
public class DTOContractPONumber extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private InvoiceHeader invoiceHeader;
  private Contract contract;
  private String poNumber;
  private double amount;

  public DTOContractPONumber()
  {
  }

  /** The PO number of the same contract line changed to poNumber. */
  public DTOContractPONumber(DTOContractPONumber line, String poNumber)
  {
    setID(line.getID());
    invoiceHeader = line.invoiceHeader;
    contract = line.contract;
    amount = line.amount;
    this.poNumber = poNumber;
  }

  public InvoiceHeader getInvoiceHeader()
  {
    return invoiceHeader;
  }

  public Contract getContract()
  {
    return contract;
  }

  public String getPONumber()
  {
    return poNumber;
  }

  public void setPONumber(String poNumber)
  {
    this.poNumber = poNumber;
  }

  public double getAmount()
  {
    return amount;
  }
}
