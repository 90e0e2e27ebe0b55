package obvatia.ts.newts;

import obvatia.ABSTSApplication;
import obvatia.bl.VersionEnum;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.forms.JABSFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.util.ABSIconProvider;
import obvatia.util.ExceptionHandler;

import java.awt.CardLayout;
import java.awt.Frame;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Frame of the new-style touchscreen programs: keeps its screens by id and shows one at a time; a program starts with
 * initialize(args) (server and workstation, no login: the login is the program's first screen), complete() and
 * showScreen.
 */
public class MainApplicationNewTS extends JABSFrame
{
  private CardLayout cardLayout = new CardLayout();
  private JPanel screensPanel = new JPanel(cardLayout);
  private Map<Integer, JBasePanelNewTS> screens = new HashMap<Integer, JBasePanelNewTS>();

  public MainApplicationNewTS(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
    getContentPane().add(screensPanel);
    setIconImage(ABSIconProvider.getInstance().getImage("/obvatia/icons/NewLook/abslogo.png"));
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
  }

  /** Connects to the server and loads the workstation settings, without a login. */
  public static void initialize(String[] args)
      throws Exception
  {
    ABSTSApplication.initialize(args);
  }

  /** Ends the program when the server API classes are not on the class path. */
  public static void checkRetrieveServer()
  {
    try
    {
      Class.forName(VersionEnum.SERVER_API.getClassToInstantiate());
    }
    catch (ClassNotFoundException cnfe)
    {
      JOptionPane.showMessageDialog(null, VersionEnum.SERVER_API.getLibraryName() + " should be included in classpath!",
          "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(0);
    }
  }

  /** Shows the frame: maximized if the workstation says so, else 1024x760, and hides the splash screen. */
  public void complete()
  {
    ProxyAppServer.getInstance().setMainFrame(this);
    ExceptionHandler.setParentFrame(this);
    pack();
    if (ABSSettings.getWorkstationSettings().isStartClientMaximized())
    {
      setExtendedState(Frame.MAXIMIZED_BOTH);
    }
    else
    {
      setSize(1024, 760);
    }
    ABSTSApplication.centerApplication(this);
    setVisible(true);
    ABSTSApplication.getSplashScreen().setVisible(false);
  }

  /** Adds the screen under the id, instead of a screen added before with it. */
  public void addScreen(JBasePanelNewTS screen, int id)
  {
    JBasePanelNewTS old = screens.put(Integer.valueOf(id), screen);
    if (old != null)
    {
      screensPanel.remove(old);
    }
    screensPanel.add(screen, String.valueOf(id));
  }

  /** Shows the screen (and the frame) and puts the screen in its initial mode. */
  public void showScreen(int id)
  {
    JBasePanelNewTS screen = screens.get(Integer.valueOf(id));
    if (screen == null)
    {
      throw new IllegalArgumentException("No screen " + id);
    }
    cardLayout.show(screensPanel, String.valueOf(id));
    screensPanel.revalidate();
    if (!isVisible())
    {
      setVisible(true);
    }
    screen.setInitialMode();
  }

  public JBasePanelNewTS getScreen(int id)
  {
    return screens.get(Integer.valueOf(id));
  }

  /** The version shows in the frame's title. */
  public void setVersion(String version)
  {
    setTitle(ABSSettings.getWorkstationSettings().getDescription() + " " + version);
  }

  /** Maximizes the frame when the workstation starts its clients maximized. */
  public void checkWindowState()
  {
    if (ABSSettings.getWorkstationSettings().isStartClientMaximized())
    {
      setExtendedState(Frame.MAXIMIZED_BOTH);
    }
  }
}
