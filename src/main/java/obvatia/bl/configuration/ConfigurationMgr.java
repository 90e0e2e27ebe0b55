package obvatia.bl.configuration;

import java.util.List;

import obvatia.bl.applicationaccess.CountInfo;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

/** The application server's manager of configuration data. */
public interface ConfigurationMgr
{
  CountInfo getCountInfoForResidentials(long workstationID, int countType) throws ServerArchipelException;

  void updateCountInfo(CountInfo countInfo) throws ServerArchipelException;
  <T> List<T> genericGetAll(SelectionCriteria sc, Class<T> type) throws ServerArchipelException;
}
