package obvatia.swing;

import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.BusinessUnit;

/** What a login leaves for the session: the workstation's settings, the business unit and the language. */
public class ABSSettings
{
  private static Workstation workstationSettings;
  private static BusinessUnit currentBusinessUnit;
  private static Language currentLanguage;
  private static boolean enterOnOptionPane = true;

  private ABSSettings()
  {
  }

  public static Workstation getWorkstationSettings()
  {
    return workstationSettings;
  }

  public static void setWorkstationSettings(Workstation workstation)
  {
    workstationSettings = workstation;
  }

  public static BusinessUnit getCurrentBusinessUnit()
  {
    return currentBusinessUnit;
  }

  public static void setCurrentBusinessUnit(BusinessUnit businessUnit)
  {
    currentBusinessUnit = businessUnit;
  }

  public static Language getCurrentLanguage()
  {
    return currentLanguage;
  }

  public static void setCurrentLanguage(Language language)
  {
    currentLanguage = language;
  }

  /** Whether Enter presses the default button of the touchscreen option panes (OptionPaneTS). */
  public static void enableEnterOnOptionPane(boolean enabled)
  {
    enterOnOptionPane = enabled;
  }

  public static boolean isEnterOnOptionPane()
  {
    return enterOnOptionPane;
  }
}
