package obvatia.server;

import obvatia.bl.plant.BusinessUnitActivities;

/**
 * Stand-in for the application server's plant manager.
 */
public class PlantMgrStandIn extends StandInMgr
{
  public PlantMgrStandIn(DataStore store)
  {
    super(store);
  }

  public BusinessUnitActivities getBusinessUnitActivity(long activityID, long businessUnitID)
  {
    for (BusinessUnitActivities bua : store.getAll(BusinessUnitActivities.class, null))
      if (bua.getActivity().getID() == activityID && bua.getBusinessUnit().getID() == businessUnitID)
        return bua;
    return null;
  }
}
