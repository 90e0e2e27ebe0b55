package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;

/** A special scan configured for a workstation: the transaction type it records. */
public class SpecialScan extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private TransactionType transactionType;
  private Workstation workstation;

  public TransactionType getTransactionType()
  {
    return transactionType;
  }

  public Workstation getWorkstation()
  {
    return workstation;
  }
}
