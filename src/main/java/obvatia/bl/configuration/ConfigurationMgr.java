/*
 * Declares the application server's configuration operations, each able to throw
 * ServerArchipelException. They cover reading and storing per-workstation count info, listing
 * unique-ID configurations and other types by selection criteria, and reading the company short
 * name.
 */
package obvatia.bl.configuration;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.applicationaccess.CountInfo;
import obvatia.bl.applicationaccess.UniqueIdConfiguration;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

/** The application server's manager of configuration data. */
public interface ConfigurationMgr
{
  CountInfo getCountInfoForResidentials(long workstationID, int countType) throws ServerArchipelException;

  void updateCountInfo(CountInfo countInfo) throws ServerArchipelException;

  ArrayList<UniqueIdConfiguration> getAllUniqueIdConfigurations(SelectionCriteria sc) throws ServerArchipelException;


  String getCompanyShortName() throws ServerArchipelException;

  <T> List<T> genericGetAll(SelectionCriteria sc, Class<T> type) throws ServerArchipelException;
}
