package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

/** A batch of remittances (payments entered together). */
public class RemitBatch extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private long batchNumber;

  public void setBatchNumber(long batchNumber)
  {
    this.batchNumber = batchNumber;
  }
}
