package obvatia.bl.configuration;

import java.util.ArrayList;

import obvatia.bl.applicationaccess.UniqueIdConfiguration;
import obvatia.exceptions.ServerArchipelException;

/**
 * Server helper for the configuration: the unique ID configurations of the scan fields.
 */
public interface ConfigurationMgrHelper
{
  /** The unique ID configurations of the business unit (-1: all) for the kind of item. */
  ArrayList<UniqueIdConfiguration> getAllUniqueIdConfigurations(long businessUnitID, int type) throws ServerArchipelException;
}
