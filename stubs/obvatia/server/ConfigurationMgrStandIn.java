package obvatia.server;

import java.util.ArrayList;

import obvatia.bl.applicationaccess.UniqueIdConfiguration;
import obvatia.util.SelectionCriteria;
import java.sql.Date;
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

  private final Map<String, CountInfo> counts = new HashMap<String, CountInfo>();

  /** The counts of the workstation and type; the day total starts again on a new day. */
  public synchronized CountInfo getCountInfoForResidentials(long workstationID, int countType)
  {
    Date today = Date.valueOf(new Date(System.currentTimeMillis()).toString());
    CountInfo ci = counts.get(workstationID + "/" + countType);
    if (ci == null)
    {
      ci = new CountInfo();
      ci.setID(-(counts.size() + 1));
      counts.put(workstationID + "/" + countType, ci);
    }
    if (ci.getCountDate() == null || !today.equals(ci.getCountDate()))
    {
      ci.setCountDate(today);
      ci.setDayTotal(0);
    }
    return ci;
  }

  public synchronized void updateCountInfo(CountInfo countInfo)
  {
    for (Map.Entry<String, CountInfo> e : counts.entrySet())
      if (e.getValue().getID() == countInfo.getID())
        e.setValue(countInfo);
  }
}
