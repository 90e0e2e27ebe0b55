package obvatia.server;

import java.util.List;

import obvatia.bl.delivery.SortBatch;

/** Stand-in for the application server's DeliveryMgr over the in-memory store. */
public class DeliveryMgrStandIn extends StandInMgr
{
  public DeliveryMgrStandIn(DataStore store)
  {
    super(store);
  }

  /** The batches go to the sort batch interface again: their export time is cleared. */
  public void reprocessSortBatches(List<SortBatch> batches)
  {
    for (SortBatch batch : batches)
    {
      SortBatch stored = store.find(SortBatch.class, batch.getID());
      stored.setExportTime(null);
      store.update(stored);
    }
  }
}
