package obvatia.ts;

import obvatia.ABSTSApplication;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.forms.JABSFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSFaddingLabel;
import obvatia.ts.search.DialogLogin;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Touchscreen frame that keeps its screens by number and shows one at a time with its title, toolbar and the frame's
 * keypad; a program starts with initialize(args) (server, workstation, login), complete() and showScreen.
 */
public class MainApplicationTS1 extends JABSFrame implements IMainApplicationTS, WindowListener, KeypadListener
{
  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSGeneral_Res");

  protected KeypadNumeric keypad;

  private JABSFaddingLabel titleLabel;
  private CardLayout cardLayout = new CardLayout();
  private JPanel screensPanel = new JPanel(cardLayout);
  private JPanel toolBarPanel = new JPanel(new BorderLayout());
  private JPanel comPanel = new JPanel();
  private Map<Integer, IScreenTS> screens = new HashMap<Integer, IScreenTS>();
  private IScreenTS currentScreen;
  private String title = "";

  public MainApplicationTS1(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
    initializeKeypad();
    keypad.addKeypadListener(this);
    titleLabel = new JABSFaddingLabel();
    titleLabel.setFont(TSSettings.TITLE_LABEL_FONT);
    JPanel southPanel = new JPanel(new BorderLayout());
    southPanel.add(toolBarPanel, BorderLayout.CENTER);
    southPanel.add(comPanel, BorderLayout.EAST);
    getContentPane().add(titleLabel, BorderLayout.NORTH);
    getContentPane().add(screensPanel, BorderLayout.CENTER);
    getContentPane().add(southPanel, BorderLayout.SOUTH);
    setIconImage(ABSIconProvider.getInstance().getImage("/obvatia/icons/NewLook/abslogo.png"));
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(this);
  }

  /** Connects to the server, loads the workstation settings and lets the user log in. */
  public static void initialize(String[] args)
      throws Exception
  {
    ABSTSApplication.initialize(args);
    Workstation ws = ABSSettings.getWorkstationSettings();
    new DialogLogin(null, null, ws.getBusinessUnit().getDescription(), ws.getDescription());
  }

  protected void initializeKeypad()
  {
    keypad = new KeypadNumeric(getDialogInfo());
  }

  public KeypadNumeric getKeypad()
  {
    return keypad;
  }

  /** Sets the program's title; a screen without a title of its own shows it. */
  public void setTitle(String title)
  {
    this.title = title;
    super.setTitle(title);
    if (titleLabel != null)
    {
      titleLabel.setText(title);
    }
  }

  /** Adds the screen under the id, instead of a screen added before with it. */
  public void addScreen(IScreenTS screen, int id)
  {
    screen.setTSParent(this);
    IScreenTS old = screens.put(Integer.valueOf(id), screen);
    if (old != null)
    {
      screensPanel.remove((Component) old);
    }
    screensPanel.add((Component) screen, String.valueOf(id));
  }

  /** Sizes the frame: maximized if the workstation says so, else the whole screen, as a touchscreen is used. */
  protected void setFrameSize()
  {
    if (ABSSettings.getWorkstationSettings().isStartClientMaximized())
    {
      setExtendedState(MAXIMIZED_BOTH);
    }
    else
    {
      setSize(Toolkit.getDefaultToolkit().getScreenSize());
    }
  }

  /** Shows the frame and hides the splash screen. */
  public void complete()
  {
    ProxyAppServer.getInstance().setMainFrame(this);
    ExceptionHandler.setParentFrame(this);
    pack();
    setFrameSize();
    ABSTSApplication.centerApplication(this);
    setVisible(true);
    ABSTSApplication.getSplashScreen().setVisible(false);
  }

  public void showScreen(int screenId)
  {
    displayScreen(screenId, false, 0, null);
  }

  public void showScreen(int screenId, int mode)
  {
    displayScreen(screenId, true, mode, null);
  }

  public void showScreen(int screenId, int mode, HashMap params)
  {
    displayScreen(screenId, true, mode, params);
  }

  private void displayScreen(int screenId, boolean setMode, int mode, HashMap params)
  {
    IScreenTS screen = screens.get(Integer.valueOf(screenId));
    if (screen == null)
    {
      throw new IllegalArgumentException("No screen " + screenId);
    }
    if (currentScreen != null)
    {
      currentScreen.removeKeyadNumeric(keypad);
      currentScreen.close();
    }
    currentScreen = screen;
    screen.setScreenNumber(screenId);
    if (setMode)
    {
      screen.setMode(mode);
    }
    if (screen instanceof ScreenTS)
    {
      ((ScreenTS) screen).params = params;
    }
    screen.addKeyadNumeric(keypad);
    toolBarPanel.removeAll();
    Box toolBar = screen.getToolBar();
    if (toolBar != null)
    {
      toolBarPanel.add(toolBar, BorderLayout.CENTER);
    }
    String screenTitle = screen.getTitle();
    titleLabel.setText(screenTitle != null ? screenTitle : title);
    cardLayout.show(screensPanel, String.valueOf(screenId));
    getContentPane().validate();
    repaint();
    screen.setInitialMode();
  }

  public IScreenTS getCurrentScreen()
  {
    return currentScreen;
  }

  public IScreenTS getScreen(int id)
  {
    return screens.get(Integer.valueOf(id));
  }

  public void keypadTextEntered(String keypadText)
  {
    if (currentScreen != null)
    {
      currentScreen.keypadTextEntered(keypadText);
    }
  }

  /** Shows the panel of the COM devices (ID readers) of the current screen. */
  public void setCOMPanel(JPanel computerPanel)
  {
    comPanel.add(computerPanel);
    comPanel.revalidate();
  }

  public void removeCOMPanel(JPanel computerPanel)
  {
    comPanel.remove(computerPanel);
    comPanel.revalidate();
    comPanel.repaint();
  }

  // as in MainApplicationTS, this frame shows no weigh unit version
  public void setWeighUnitVersionVisible(boolean b)
  {
  }

  /** Asks confirmation, closes the current screen, logs out and ends the program. */
  public void shutDown()
  {
    int answer = OptionPaneTS.showConfirmDialog(this, res.getString("Are_you_sure_you_want"),
        res.getString("Warning"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
    if (answer != JOptionPane.YES_OPTION)
    {
      return;
    }
    if (currentScreen != null)
    {
      currentScreen.close();
    }
    ProxyAppServer.getInstance().logoutAndUpdateUserTimestamp();
    System.exit(0);
  }

  public void windowOpened(WindowEvent e)
  {
  }

  public void windowClosing(WindowEvent e)
  {
    shutDown();
  }

  public void windowClosed(WindowEvent e)
  {
  }

  public void windowIconified(WindowEvent e)
  {
  }

  public void windowDeiconified(WindowEvent e)
  {
  }

  public void windowActivated(WindowEvent e)
  {
    repaint();
  }

  public void windowDeactivated(WindowEvent e)
  {
  }
}
