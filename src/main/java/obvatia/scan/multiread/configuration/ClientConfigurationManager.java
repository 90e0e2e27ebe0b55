package obvatia.scan.multiread.configuration;

import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.plant.BusinessUnit;
import obvatia.swing.ABSSettings;

/** The multi-read configuration of a client program: its business unit and workstation settings. */
public class ClientConfigurationManager
{
  public BusinessUnit getCurrentBusinessUnit()
  {
    return ABSSettings.getCurrentBusinessUnit();
  }

  public Workstation getWorkstationSettings()
  {
    return ABSSettings.getWorkstationSettings();
  }
}
