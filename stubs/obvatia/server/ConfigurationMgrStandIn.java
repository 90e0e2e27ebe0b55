package obvatia.server;

import java.util.HashMap;
import java.util.Map;

import obvatia.bl.applicationaccess.CountInfo;

/**
 * Stand-in for the application server's configuration manager: the count info of a workstation
 * per count type is a stored CountInfo, created at its first use.
 */
public class ConfigurationMgrStandIn extends StandInMgr
{
  private final Map<String, Long> countInfoIDs = new HashMap<String, Long>();

  public ConfigurationMgrStandIn(DataStore store)
  {
    super(store);
  }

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
}
