package obvatia.server;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import obvatia.bl.billing.SoilCount;
import obvatia.bl.billing.SoilCountLine;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.pwb.TouchScreenButton;
import obvatia.bl.pwb.TouchScreenPage;

/**
 * Stand-in for the application server's billing manager: soil counts per consumption point.
 */
public class BillingMgrStandIn extends StandInMgr
{
  public BillingMgrStandIn(DataStore store)
  {
    super(store);
  }

  /**
   * The soil count of the consumption point on the date; a new one has a line, not counted (-999), per button
   * of the soil count pages (application 2).
   */
  public SoilCount getSoilCount(long distributionPointID, long customerID, long date, boolean b)
  {
    Date day = Date.valueOf(new Date(date).toString());
    for (SoilCount sc : store.getAll(SoilCount.class, null))
      if (sc.getDistributionPoint().getID() == distributionPointID && day.toString().equals(sc.getCountDate().toString()))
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
