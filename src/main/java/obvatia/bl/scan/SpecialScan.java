package obvatia.bl.scan;

import obvatia.bl.PersistentObject;

/** A special scan configured for a workstation: the transaction type it records. */
public class SpecialScan extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private TransactionType transactionType;

  public TransactionType getTransactionType()
  {
    return transactionType;
  }
}
