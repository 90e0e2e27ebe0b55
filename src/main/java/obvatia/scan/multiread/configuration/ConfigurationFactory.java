/*
 * Holds one configuration manager for the whole program in a static field. It stays null until
 * setConfigurationManager is called, and a later call replaces it.
 */
package obvatia.scan.multiread.configuration;

/** Holds the configuration manager of the multi-read application. */
public final class ConfigurationFactory
{
  private static ClientConfigurationManager configurationManager;

  private ConfigurationFactory()
  {
  }

  public static void setConfigurationManager(ClientConfigurationManager manager)
  {
    configurationManager = manager;
  }

  public static ClientConfigurationManager getConfigurationManager()
  {
    return configurationManager;
  }
}
