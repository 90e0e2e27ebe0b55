package obvatia.server;

import obvatia.bl.billing.SoilCount;
import obvatia.bl.billing.SoilCountLine;
import obvatia.exceptions.ServerArchipelException;

/**
 * Stand-in for the application server's billing manager: soil counts of bag tags.
 */
public class BillingMgrStandIn extends StandInMgr
{
  public BillingMgrStandIn(DataStore store)
  {
    super(store);
  }

  public SoilCount getOrCreateSoilCountForBagTagScan(long bagTagID, long dipID) throws ServerArchipelException
  {
    for (SoilCount sc : store.getAll(SoilCount.class, null))
      if (sc.getBagTagID() == bagTagID && sc.getDipID() == dipID && !sc.isProcessed())
        return sc;
    BagTag tag = (BagTag) genericLoad(bagTagID, BagTag.class);
    SoilCount sc = new SoilCount();
    sc.setBagTagID(bagTagID);
    sc.setDipID(dipID);
    sc.setDeliveryDate(tag.bagTagPlannedDeliveryDate);
    store.create(sc);
    return sc;
  }

  /** Adds the entered counts of the lines to their totals and marks the count processed. */
  public void updateAndProcessSoilCountLinesForTsBagTag(SoilCount soilCount, long customerID)
  {
    for (Object o : soilCount.getAllSoilLines())
    {
      SoilCountLine line = (SoilCountLine) o;
      if (line.getCountKeyPad() != -999)
        line.setCounted((line.getCounted() == -999 ? 0 : line.getCounted()) + line.getCountKeyPad());
      line.setHeavySoil(line.getHeavySoil() + line.getCountHeavySoil());
      line.setCleanReturn(line.getCleanReturn() + line.getCountCleanReturn());
      line.setCountKeyPad(-999);
      line.setCountHeavySoil(0);
      line.setCountCleanReturn(0);
    }
    soilCount.setProcessed(true);
    updateSoilCountLinesForTsBagTag(soilCount, customerID);
  }

  /** Stores the soil count with its lines; new lines get their ID. */
  public void updateSoilCountLinesForTsBagTag(SoilCount soilCount, long customerID)
  {
    for (Object o : soilCount.getAllSoilLines())
    {
      SoilCountLine line = (SoilCountLine) o;
      if (line.getID() == -1)
        store.create(line);
      line.setDbFlag(' ');
    }
    store.update(soilCount);
  }
}
