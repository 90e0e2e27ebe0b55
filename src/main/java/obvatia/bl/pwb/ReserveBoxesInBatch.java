package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;

/** A box reserved in a batch for a client's special scans. */
public class ReserveBoxesInBatch extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  /**
   * Each reservation ties one batch to one client.
   */
  private Batch batch;
  private Client client;

  public void setBatch(Batch batch)
  {
    this.batch = batch;
  }

  public void setClient(Client client)
  {
    this.client = client;
  }
}
