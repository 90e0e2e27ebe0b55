package obvatia;

import obvatia.bl.applicationaccess.Workstation;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.ts.TSSettings;
import obvatia.util.ABSFolders;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.PropertiesChecked;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

/**
 * Start of every touchscreen program: splash screen, connection to the server with absclient.properties of the user
 * config folder, and the settings of the workstation named by StationNumber.
 */
public class ABSTSApplication
{
  private static JWindow splashScreen;

  private ABSTSApplication()
  {
  }

  public static void initialize(String[] args)
      throws Exception
  {
    getSplashScreen().setVisible(true);
    ProxyAppServer.getInstance().connect(loadClientSettings());
    retrieveSettings();
  }

  public static ABSFolders getFolders()
  {
    return ABSFolders.getInstance();
  }

  /** The version of the touchscreen client (its jar's implementation version), else "". */
  public static String getVersionTs()
  {
    String version = ABSTSApplication.class.getPackage().getImplementationVersion();
    return version == null ? "" : version;
  }

  /** Loads the workstation of this station and puts it, its business unit and language in ABSSettings. */
  public static void retrieveSettings()
      throws Exception
  {
    String stationNumber = loadClientSettings().getProperty("StationNumber", true);
    Workstation ws = ProxyAppServer.getInstance().getAuthenticationMgr(null).getWorkstationByNumber(stationNumber);
    ABSSettings.setWorkstationSettings(ws);
    ABSSettings.setCurrentBusinessUnit(ws.getBusinessUnit());
    ABSSettings.setCurrentLanguage(ws.getBusinessUnit().getPlant().getLanguage());
  }

  private static PropertiesChecked loadClientSettings()
      throws IOException
  {
    PropertiesChecked prop = new PropertiesChecked(null);
    try (InputStream in = new FileInputStream(getFolders().getUserConfigFolder() + "absclient.properties"))
    {
      prop.load(in);
    }
    return prop;
  }

  public static void centerApplication(Window window)
  {
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    window.setLocation(Math.max(0, (screen.width - window.getWidth()) / 2),
        Math.max(0, (screen.height - window.getHeight()) / 2));
  }

  public static synchronized Window getSplashScreen()
  {
    if (splashScreen == null)
    {
      JLabel label = new JLabel(ABSResourceBundle.getBundle("TSGeneral_Res").getString("Starting"),
          ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/NewLook/abslogo.png"), SwingConstants.CENTER);
      label.setFont(TSSettings.TITLE_LABEL_FONT);
      label.setBorder(BorderFactory.createEmptyBorder(30, 30, 30, 30));
      splashScreen = new JWindow();
      splashScreen.getContentPane().add(label);
      splashScreen.pack();
      centerApplication(splashScreen);
    }
    return splashScreen;
  }

  /** Ends the session: logs the user out and closes the splash screen. */
  public static void shutDown()
  {
    ProxyAppServer.getInstance().logout();
    if (splashScreen != null)
    {
      splashScreen.dispose();
    }
  }
}
