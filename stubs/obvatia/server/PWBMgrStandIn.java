package obvatia.server;

import java.util.ArrayList;

import obvatia.bl.pwb.TouchScreenPage;

/**
 * Stand-in for the application server's PWB manager.
 */
public class PWBMgrStandIn extends StandInMgr
{
  public PWBMgrStandIn(DataStore store)
  {
    super(store);
  }

  /** The pages of the soil count application (2); the stand-in keeps no pages per customer or dip. */
  public ArrayList getAllTouchScreenPagesForBagTagSoilCount(long customerID, long dipID)
  {
    ArrayList result = new ArrayList();
    for (TouchScreenPage page : store.getAll(TouchScreenPage.class, null))
      if (page.getApplication() == 2)
        result.add(page);
    return result;
  }
}
