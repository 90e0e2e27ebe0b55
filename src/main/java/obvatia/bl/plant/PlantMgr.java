package obvatia.bl.plant;

import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.List;

/** The application server's manager of plants and business units. */
public interface PlantMgr
{
  BusinessUnit getBusinessUnitInfo(long businessUnitID) throws ServerArchipelException;

  <T> List<T> genericGetAll(SelectionCriteria sc, Class<T> type) throws ServerArchipelException;

  /** The activity of the business unit, or null. */
  BusinessUnitActivities getBusinessUnitActivity(long activityID, long businessUnitID) throws ServerArchipelException;
}
