package obvatia.server;

import java.util.ArrayList;

import obvatia.bl.applicationaccess.UniqueIdConfiguration;
import obvatia.util.SelectionCriteria;

/**
 * Stand-in for the application server's configuration manager.
 */
public class ConfigurationMgrStandIn extends StandInMgr
{
  public ConfigurationMgrStandIn(DataStore store)
  {
    super(store);
  }

  public ArrayList getAllUniqueIdConfigurations(SelectionCriteria sc)
  {
    return new ArrayList<UniqueIdConfiguration>(store.getAll(UniqueIdConfiguration.class, sc));
  }


  public String getCompanyShortName()
  {
    return store.getCompanyShortName();
  }
}
