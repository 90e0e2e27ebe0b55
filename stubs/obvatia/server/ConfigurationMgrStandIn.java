package obvatia.server;

import java.util.ArrayList;

import obvatia.bl.applicationaccess.UniqueIdConfiguration;
import obvatia.util.SelectionCriteria;
import java.util.HashMap;
import java.util.Map;
import obvatia.bl.applicationaccess.CountInfo;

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

  private final Map<String, Long> countInfoIDs = new HashMap<String, Long>();

  public CountInfo getCountInfoForResidentials(long workstationID, int countType)
  {
    Long id = countInfoIDs.get(workstationID + "/" + countType);
    if (id == null)
    {
      CountInfo countInfo = new CountInfo();
      countInfo.setCountDate(new java.sql.Date(System.currentTimeMillis()));
      id = store.create(countInfo);
      countInfoIDs.put(workstationID + "/" + countType, id);
    }
    return store.find(CountInfo.class, id);
  }

  public void updateCountInfo(CountInfo countInfo)
  {
    store.update(countInfo);
  }



  public String getCompanyShortName()
  {
    return store.getCompanyShortName();
  }
}
