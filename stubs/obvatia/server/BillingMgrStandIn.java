package obvatia.server;

import obvatia.bl.billing.SoilCount;
import obvatia.bl.billing.SoilCountLine;
import obvatia.exceptions.ServerArchipelException;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.pwb.TouchScreenButton;
import obvatia.bl.pwb.TouchScreenPage;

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


  /**
   * The soil count of the consumption point on the date; a new one has a line, not counted (-999), per button
   * of the soil count pages (application 2).
   */
  public SoilCount getSoilCount(long distributionPointID, long customerID, long date, boolean b)
  {
    Date day = Date.valueOf(new Date(date).toString());
    for (SoilCount sc : store.getAll(SoilCount.class, null))
      if (sc.getDistributionPoint() != null && sc.getDistributionPoint().getID() == distributionPointID && day.toString().equals(sc.getCountDate().toString()))
        return sc;
    List<SoilCountLine> lines = new ArrayList<SoilCountLine>();
    for (TouchScreenPage page : store.getAll(TouchScreenPage.class, null))
      if (page.getApplication() == 2)
        for (TouchScreenButton tsb : page.getTouchScreenButtons())
          lines.add(new SoilCountLine(tsb.getProduct(), tsb.getSizeDefinition(), tsb.getFinishingMethod()));
    return new SoilCount(store.find(Customer.class, customerID), store.find(DistributionPoint.class, distributionPointID),
        day, lines);
  }

  /** Stores the soil count with its counted lines as processed. */
  public void updateAndProcessSoilCountLinesForTs(SoilCount soilCount)
  {
    soilCount.setProcessed(true);
    if (store.find(SoilCount.class, soilCount.getID()) == null)
      store.create(soilCount);
    else
      store.update(soilCount);
  }
}
