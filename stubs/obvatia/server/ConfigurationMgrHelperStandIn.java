package obvatia.server;

import java.util.ArrayList;

import obvatia.bl.applicationaccess.UniqueIdConfiguration;

/**
 * Stand-in for the application server's configuration helper.
 */
public class ConfigurationMgrHelperStandIn extends StandInMgr
{
  public ConfigurationMgrHelperStandIn(DataStore store)
  {
    super(store);
  }

  public ArrayList<UniqueIdConfiguration> getAllUniqueIdConfigurations(long businessUnitID, int type)
  {
    ArrayList<UniqueIdConfiguration> result = new ArrayList<UniqueIdConfiguration>();
    for (UniqueIdConfiguration uic : store.getAll(UniqueIdConfiguration.class, null))
      if (uic.getType() == type && (businessUnitID == -1 || uic.getBusinessUnit() == null
          || uic.getBusinessUnit().getID() == businessUnitID))
        result.add(uic);
    return result;
  }
}
