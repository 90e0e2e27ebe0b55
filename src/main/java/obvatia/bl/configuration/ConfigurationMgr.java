package obvatia.bl.configuration;

import obvatia.bl.applicationaccess.CountInfo;
import obvatia.exceptions.ServerArchipelException;

/** The application server's manager of configuration data. */
public interface ConfigurationMgr
{
  CountInfo getCountInfoForResidentials(long workstationID, int countType) throws ServerArchipelException;

  void updateCountInfo(CountInfo countInfo) throws ServerArchipelException;
}
