package obvatia.server;

import java.util.ArrayList;

import obvatia.bl.applicationaccess.UniqueIdConfiguration;
import obvatia.util.SelectionCriteria;
import java.util.HashMap;
import java.util.Map;
import obvatia.bl.applicationaccess.CountInfo;
import java.sql.Date;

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

  /** The counts of the workstation and type; the day total starts again on a new day. */
  public CountInfo getCountInfoForResidentials(long workstationID, int countType)
  {
    Date today = Date.valueOf(new Date(System.currentTimeMillis()).toString());
    Long id = countInfoIDs.get(workstationID + "/" + countType);
    if (id == null)
    {
      CountInfo countInfo = new CountInfo();
      countInfo.setCountDate(today);
      id = store.create(countInfo);
      countInfoIDs.put(workstationID + "/" + countType, id);
    }
    CountInfo ci = store.find(CountInfo.class, id);
    if (ci.getCountDate() == null || !today.equals(ci.getCountDate()))
    {
      ci.setCountDate(today);
      ci.setDayTotal(0);
    }
    return ci;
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
