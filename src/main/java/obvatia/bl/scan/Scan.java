package obvatia.bl.scan;

import obvatia.bl.PersistentObject;

/** A scan of a unique item in a clean-room batch, with its transaction type (2 = packed out). */
public class Scan extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private long uniqueItemID;
  private String batchNumber;
  private TransactionType transactionType;

  public Scan()
  {
  }

  public Scan(long uniqueItemID, String batchNumber, TransactionType transactionType)
  {
    this.uniqueItemID = uniqueItemID;
    this.batchNumber = batchNumber;
    this.transactionType = transactionType;
  }

  public long getUniqueItemID()
  {
    return uniqueItemID;
  }

  public String getBatchNumber()
  {
    return batchNumber;
  }

  public TransactionType getTransactionType()
  {
    return transactionType;
  }
}
