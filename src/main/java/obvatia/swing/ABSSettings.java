package obvatia.swing;

import java.awt.Color;

import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.BusinessUnit;

/** What a login leaves for the session: the workstation's settings, the business unit and the language. */
public class ABSSettings
{
  /** Background of a field whose object has information for the user. */
  public static final Color COLOR_USERINFO = new Color(255, 255, 160);

  private static Workstation workstationSettings;
  private static BusinessUnit currentBusinessUnit;
  private static Language currentLanguage;

  private ABSSettings()
  {
  }

  /** The name of the font of the forms. */
  public static String getABSFontName()
  {
    return "Dialog";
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

  /** The languages the installation holds descriptions in. */
  public static java.util.List<Language> getAllConfiguredLanguages()
  {
    try
    {
      return obvatia.proxy.ProxyAppServer.getInstance().getCustomerMgr(null).genericGetAll(null, Language.class);
    }
    catch (obvatia.exceptions.ServerArchipelException ex)
    {
      obvatia.util.ExceptionHandler.handle(ex);
      return new java.util.ArrayList<Language>();
    }
  }

  private static int flagScreenXCoordinate;
  private static int flagScreenYCoordinate;

  /** Where the flags dialog was last placed (FlagPosition.properties). */
  public static void setFlagScreenXCoordinate(int x)
  {
    flagScreenXCoordinate = x;
  }

  public static void setFlagScreenYCoordinate(int y)
  {
    flagScreenYCoordinate = y;
  }

  private static boolean enterOnOptionPane = true;

  /** Whether Enter presses the default button of the touchscreen option panes (OptionPaneTS). */
  public static void enableEnterOnOptionPane(boolean enabled)
  {
    enterOnOptionPane = enabled;
  }

  /** Whether toolbar buttons show their text besides the icon (not chosen here: icons only). */
  public static boolean isShowToolbarText()
  {
    return false;
  }

  public static boolean isEnterOnOptionPane()
  {
    return enterOnOptionPane;
  }

  /** The plant department of the workstation. */
  public static obvatia.bl.plant.PlantDepartment getCurrentPlantDepartment()
  {
    return getWorkstationSettings().getPlantDepartment();
  }

  /**
   * The fonts of the delivery-note forms and the default ones, and text on toolbar buttons: the client keeps the
   * look and feel's fonts and shows toolbar buttons with icons only.
   */
  public static void setDefaultFont()
  {
  }

  public static void setDeliveryNoteFont()
  {
  }

  /** Switches the signal light's scan lights off. */
  public static void sendEventSignalLightScanALLOff()
  {
    obvatia.util.ABSLights.getInstance(obvatia.util.ABSFolders.getInstance().getBinFolder(), false)
        .sendEventSignalLightScanALLOff();
  }

  private static final ABSSettings INSTANCE = new ABSSettings();

  public static ABSSettings getInstance()
  {
    return INSTANCE;
  }

  /** The toolbar settings (texts shown) don't change during a session: no listener is kept. */
  public void removeABSSettingsListener(Object listener)
  {
  }
}
