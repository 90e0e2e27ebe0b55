/*
 * Builds an abstract touchscreen main frame. It has a navigation column (page up, up, header,
 * down, page down), a card-layout area holding the registered screens, a numeric keypad and a
 * bottom toolbar with an optional change-screen button and six option buttons. initialize builds
 * the shared components, calls the abstract createContent, then builds the toolbar, so screens
 * must be added by then for the change-screen button to exist. displayScreen switches cards and
 * rebinds the option buttons to the current screen's actions, and stateChanged then asks that
 * screen which navigation actions to enable. Closing the window asks for confirmation, logs out,
 * stops both timers and exits.
 */
package obvatia.ts;

import obvatia.bl.VersionEnum;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.ClientLicenseCheckTimer;
import obvatia.forms.JABSFrame;
import obvatia.forms.applicationaccess.TaskCheckServerShutDownTime;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSFaddingLabel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

public abstract class MainApplicationTS
extends JABSFrame
implements WindowListener,
KeypadListener, IMainApplicationTS
{
  /**
   * Runs once when the class loads, before any frame exists, so every later Arrays and Collections
   * object sort uses the legacy merge sort instead of TimSort, which can throw
   * IllegalArgumentException on comparators that break the comparison contract.
   */
  static
  {
    System.setProperty("java.util.Arrays.useLegacyMergeSort",
        "true");
  }
  
  public static final int MODIFY_MODE = 1;
  public static final int VIEW_MODE = 2;
  
  /**
   * Overwritten by each constructor, so it holds the most recently built frame; the inner actions
   * use it to switch the cursor.
   */
  private static MainApplicationTS myInstance = null;
  
  private transient ABSResourceBundle res = 
    ABSResourceBundle.getBundle("TSGeneral_Res");
  
  private String version;
  
  protected JABSFaddingLabel titleLabel;
  
  protected ButtonTS btnPageUp = null;
  protected ButtonTS btnUp = null;
  protected ButtonTS btnDown = null;
  protected ButtonTS btnPageDown = null;
  
  protected HeaderPanelTS headerPanel = null;
  /**
   * All four navigation actions start disabled and are only enabled by stateChanged;
   * actionChangeScreen stays null unless more than one screen existed when the toolbar was built.
   */
  private ActionTS actionChangeScreen, actionPageUp, actionPageDown, actionUp, actionDown;
  protected KeypadNumeric keypad = null;
  
  private CardLayout cardLayout = new CardLayout();
  private JPanel internalAppPanel;
  private Box toolBarPanel;
  
  protected ButtonTS btnChangeScreen = null;
  /**
   * Six buttons; index 0..5 maps to the screen's option numbers 1..6.
   */
  protected ButtonTS[] btnOptions = null;
  
  private int mode = VIEW_MODE;
  
  protected ScreenTS currentScreen;
  
  /**
   * Screen number n (1-based) is stored at index n-1 and registered with the card layout under the
   * name String.valueOf(n).
   */
  private ArrayList allScreens = new ArrayList();
  protected int currentScreenNo = 1;
  protected Object dataObject;
  
  protected transient Timer timerServerShutDownTime;
  
  /** Verifies device (touchscreen) licences. */
  protected transient ClientLicenseCheckTimer touchscreenLicenseCheckTimer;
  
  private DTODialogInfo dialogInfo;
  
  public MainApplicationTS(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
    this.dialogInfo = dialogInfo;
    
    // myInstance must be assigned before the timer is created because the shutdown-check task
    // receives it.
    myInstance = this;
    initializeTimerForServerShutdownCheck();
    stopTimerServerShutdownCheck();
  }
  
  public static MainApplicationTS getInstance()
  {
    return myInstance;
  }
  
  /**
   * Creates the timer only if none exists; the daemon timer does not keep the JVM alive, and the
   * task first runs after 10 seconds and then every 60 seconds.
   */
  private void initializeTimerForServerShutdownCheck()
  {
    if (timerServerShutDownTime == null)
    {
      timerServerShutDownTime = new Timer(true);
      TimerTask timerTask =
          new TaskCheckServerShutDownTime(
              null,
              myInstance,
              null,
              ABSSettings.getCurrentLanguage().getID());
      // will schedule execution of the task every minute.
      timerServerShutDownTime.schedule( timerTask, 10000, 60000);
    }
  }
  
  public void setVersion(String version)
  {
    this.version = version;
  }
  
  /**
   * Does nothing unless the user answers Yes; the logout runs before the timers stop and the JVM
   * exits with status 0.
   */
  public void shutDown()
  {
    int iAnswer = OptionPaneTS.showConfirmDialog(this, res.getString("Are_you_sure_you_want"),
        res.getString("Warning"), JOptionPane.YES_NO_OPTION,
        JOptionPane.QUESTION_MESSAGE );
    if(JOptionPane.YES_OPTION != iAnswer)
    { return; }

    // if user does opt for logging out, update his logout date.
    ProxyAppServer.getInstance().logoutAndUpdateUserTimestamp();

    stopTimerServerShutdownCheck();
    stopLicenseCheckTimer();
    
    System.exit(0);
  }
  
  private void stopTimerServerShutdownCheck()
  {
    // Cancelling and then clearing the field lets initializeTimerForServerShutdownCheck create a
    // fresh timer later.
    if(timerServerShutDownTime != null)
    {
      timerServerShutDownTime.cancel();
      timerServerShutDownTime = null;
    }
  }
  
  public void startLicenseCheckTimer()
  {
    // The anonymous subclass turns disableLoginMenu into a no-op; each call replaces the field
    // with a new timer object.
    touchscreenLicenseCheckTimer =  new ClientLicenseCheckTimer(this,
        ABSSettings.getCurrentLanguage().getID())
      {
        public void disableLoginMenu()
        {
          // in Touchscreen login menu does not exist
        }
      };
    touchscreenLicenseCheckTimer.startExecutorService();
  }
  
  public void stopLicenseCheckTimer()
  {
    // Null-safe so it can be called from shutDown before the license timer was ever started; the
    // field is not cleared.
    if(touchscreenLicenseCheckTimer != null)
    {
      touchscreenLicenseCheckTimer.stopExecutorService();
    }
  }

  /**
   * Order matters: createComponents builds the card panel, actions and keypad that createContent
   * and jbInit rely on, and createBottomToolbar counts the screens added in createContent.
   * Centering example: on a 1920x1080 screen the 800x600 window is placed at (560, 240).
   */
  protected void initialize()
  {
    createComponents();
    createContent();
    createBottomToolbar();
    jbInit();
    addWindowListener(this);
    setSize(800, 600);
    setIconImage(Toolkit.getDefaultToolkit().createImage
                 (getClass().getResource("/obvatia/icons/NewLook/abslogo.png")));
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    // Center the window
    Point p = new Point(0, 0);
    Dimension df = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension dthis = getSize();
    p.move((int)(df.getWidth() - dthis.getWidth()) / 2,
           (int)(df.getHeight() - dthis.getHeight()) / 2);
    setLocation(p);
  }
  
  protected void complete()
  {
    // Either lets the window manager maximize the frame, or sizes it to the usable desktop area,
    // which excludes taskbars.
    if ( ABSSettings.getWorkstationSettings().isStartClientMaximized() )
      setExtendedState( MAXIMIZED_BOTH );
    else
      setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
  }
  
  public void keypadTextEntered(String keypadText)
  {
    // Requires a screen to have been displayed; currentScreen is null until displayScreen first
    // runs.
    currentScreen.keypadTextEntered(keypadText);
  }  
  
  public void setMode(int mode)
  {
    // Only 1 (MODIFY_MODE) and 2 (VIEW_MODE) are accepted; any other value throws with a localized
    // message and leaves the mode unchanged.
    if (mode != MODIFY_MODE && mode != VIEW_MODE)
      throw new RuntimeException(res.getString("Illegal_mode_"));
    this.mode = mode;    
  }
  public int getMode()
  {
    return mode;
  }
  
  public void windowOpened(WindowEvent e) {}
  /**
   * Because the close operation is DO_NOTHING_ON_CLOSE, the frame stays open when the user answers
   * No in shutDown.
   */
  public void windowClosing(WindowEvent e)
  {
    shutDown();
  }
  public void windowClosed(WindowEvent e) {}
  
  public void windowIconified(WindowEvent e) {}
  public void windowDeiconified(WindowEvent e) {}
  
  public void windowActivated(WindowEvent e)
  {
    repaint();
  }
  
  public void windowDeactivated(WindowEvent e) {}
  
  public void setKeypadEnabled(boolean b)
  {
    keypad.setEnabled(b);
  }
  
  public void setKeypadType(int type)
  {
    keypad.setType(type);
  }
  
  public Object getDataObject()
  {
    return dataObject;
  }
  
  public void setDataObject(Object dataObject)
  {
    this.dataObject = dataObject;
  }
  
  /**
   * The frame title gets the localized suffix and version appended, while the label shows only the
   * plain title; if setVersion was never called, string concatenation appends "null".
   */
  public synchronized void setTitle(String title)
  {
    super.setTitle(title + res.getString("super_Title") + version);
    titleLabel.setText(title);
  }
  
  public void setHeaderHilighted(boolean b)
  {
    headerPanel.setHighlighted(b);
  }
  
  public void addScreen(ScreenTS screen)
  {
    // The card name is the list size after adding, so the first screen is "1" and the second "2";
    // cardLayout.first then shows card "1" again after each add. internalAppPanel must already
    // exist.
    screen.setTSParent(this);
    allScreens.add(screen);
    internalAppPanel.add(screen, String.valueOf(allScreens.size()));
    cardLayout.first(internalAppPanel);
  }
  
  public void setCurrentScreen()
  {
    // Fires the change-screen action with a null event, so it needs actionChangeScreen, which
    // exists only with two or more screens.
    actionChangeScreen.actionPerformed(null);
  }

  public void showScreen(int screenId, int mode, HashMap params)
  {
    // The mode and params arguments are ignored; both overloads just show the screen by its
    // 1-based number.
    showScreen(screenId);
  }
  
  public void showScreen(int screenId, int mode)
  {
    showScreen(screenId);
  }
  
  public void showScreen(int id)
  {
    // Any exception from displayScreen is shown in a dialog instead of propagating to the caller.
    try
    {
      displayScreen(id);
    } catch (Exception ex)
    {
      ExceptionHandler.handleWithDialog(ex, "Error");
    }
  }
  
  protected void displayScreen(int i)
  throws Exception
  {
    // The outgoing screen is notified first; if it throws, the card and option buttons stay
    // unchanged.
    if (currentScreen != null)
    {
      currentScreen.changeScreenTo(i);
    }
    currentScreenNo = i;
    // Converts the 1-based number to a list index: i = 2 reads allScreens.get(1) and shows card
    // "2".
    currentScreen =  (ScreenTS) allScreens.get(i-1);
    cardLayout.show(internalAppPanel, String.valueOf(i));
    
    // Option k (1..6) binds to btnOptions[k-1]; a null action hides and disables the button, and
    // otherwise the button copies the action's enabled state.
    for (int opt=0; opt<6; opt++)
    {
      Action act = currentScreen.getActionOption(opt+1);
      if(act == null)
      {
        btnOptions[opt].setEnabled(false);
        btnOptions[opt].setVisible(false);
      }
      else
      {
        btnOptions[opt].setAction(act);
        btnOptions[opt].setEnabled(act.isEnabled());
        btnOptions[opt].setVisible(true);
      }
    }
    
    invalidate();
    repaint();
    
    // Runs after the card switch and the repaint, so the new screen sets its initial mode while it
    // is the visible card.
    currentScreen.setInitialMode();
  }
  
  public void stateChanged(ChangeEvent e)
  {
    // Events that arrive before any screen is displayed are ignored.
    if(currentScreen == null)
    {
      return;
    }
    
    currentScreen.stateChanged(e);
    
    // The change-screen action is only touched when more than one screen exists, because that is
    // the only case in which it was created.
    if(allScreens.size() > 1)
    {
      actionChangeScreen.setEnabled(currentScreen.canChangeScreen());
    }
    
    actionPageUp.setEnabled(currentScreen.canNavigatePageUpDown(true));
    actionPageDown.setEnabled(currentScreen.canNavigatePageUpDown(false));
    actionUp.setEnabled(currentScreen.canNavigateUpDown(true));
    actionDown.setEnabled(currentScreen.canNavigateUpDown(false));
  }
  
  private void createComponents()
  {
    titleLabel = new JABSFaddingLabel();
    titleLabel.setFont(TSSettings.TITLE_LABEL_FONT);
    
    // Each action is created disabled so no navigation happens before a screen reports what it
    // allows.
    actionPageUp = new ActionPageUp(getDialogInfo());
    actionPageUp.setEnabled(false);
    actionPageDown = new ActionPageDown(getDialogInfo());
    actionPageDown.setEnabled(false);
    actionUp = new ActionUp(getDialogInfo());
    actionUp.setEnabled(false);
    actionDown = new ActionDown(getDialogInfo());
    actionDown.setEnabled(false);
    
    btnPageUp = new ButtonTS();
    btnPageUp.setAction(actionPageUp);
    btnPageUp.setPreferredSize(TSSettings.MIN_BUTTON_SIZE);
    
    btnUp = new ButtonUp();
    btnUp.setAction(actionUp);
    btnUp.setPreferredSize(TSSettings.MIN_BUTTON_SIZE);
    
    btnDown = new ButtonDown();
    btnDown.setAction(actionDown);
    btnDown.setPreferredSize(TSSettings.MIN_BUTTON_SIZE);
    
    btnPageDown = new ButtonPgDn();
    btnPageDown.setAction(actionPageDown);
    // Page down is sized 130x55 instead of the shared minimum button size.
    btnPageDown.setPreferredSize(new Dimension(130, 55));
    
    headerPanel = createHeaderPanel();
    
    internalAppPanel = new JPanel();
    internalAppPanel.setLayout(cardLayout);
    
    keypad = new KeypadNumeric(getDialogInfo());
    keypad.addKeypadListener(this);
  }
  
  private void createBottomToolbar()
  {
    // create Change screen button
    if(allScreens.size() > 1)
    {
      actionChangeScreen = new ActionChangeScreen(getDialogInfo());
      btnChangeScreen = new ButtonTS();
      btnChangeScreen.setAction(actionChangeScreen);
      btnChangeScreen.setPreferredSize(new Dimension(170, 55));
      btnChangeScreen.setMaximumSize(new Dimension(170, 55));
      btnChangeScreen.setMargin(new Insets(0,0,0,0));
    }
    
    // create options buttons
    btnOptions = new ButtonTS[6];
    for(int i=0; i<6; i++)
    {
      btnOptions[i] = new ButtonTS();
      // Button labels are the localized prefix followed by 1..6.
      btnOptions[i].setText(res.getString("]_Text") + (i+1));
      btnOptions[i].setMargin(new Insets(0,0,0,0));
      btnOptions[i].setMinimumSize(new Dimension(95, 55));
      btnOptions[i].setMaximumSize(new Dimension(95, 55));
      btnOptions[i].setPreferredSize(new Dimension(95, 55));
    }
    
    toolBarPanel = Box.createHorizontalBox();
    
    if(allScreens.size() > 1)
    {
      toolBarPanel.add(btnChangeScreen);
    }
    else
    {
      toolBarPanel.add(Box.createRigidArea( new Dimension(130, 55)));
    }
    toolBarPanel.add(Box.createHorizontalStrut(4));
    
    JPanel panelOpt = new JPanel();
    // One row of six columns with 4 pixels between the buttons horizontally.
    panelOpt.setLayout(new GridLayout(1, 6, 4, 1));
    for(int i=0; i<6; i++)
    {
      panelOpt.add(btnOptions[i]);
    }
    toolBarPanel.add(panelOpt);
  }
  
  protected abstract HeaderPanelTS createHeaderPanel();
  
  protected abstract void createContent();
  
  private void jbInit()
  {
    // The navigation buttons and header are placed in one band of the grid, with a 5x5 spacer
    // label before the card panel, which gets all extra space, and the keypad.
    ABSGridBagPanel appPanel = new ABSGridBagPanel(getDialogInfo());
    
    JLabel dummyLabel1 = new JLabel();
    dummyLabel1.setPreferredSize(new java.awt.Dimension(5, 5));
    
    appPanel.addComponent(btnPageUp, 1, 1);
    appPanel.addComponent(btnUp, 1, 2);
    appPanel.addFilledComponent(headerPanel, 1, 3, 1, 1, 2);  // HEADER
    appPanel.addComponent(btnDown, 1, 4);
    appPanel.addComponent(btnPageDown, 1, 5);
    appPanel.addFilledComponent(dummyLabel1, 2, 1, 5, 1, 1);
    internalAppPanel.setPreferredSize(new Dimension(300,400));
    appPanel.addComponent(internalAppPanel, 3, 1, 3, 1, 18, 1, 1.0, 1.0);  // CENTER VISUAL AREA
    appPanel.addAnchoredComponent(keypad, 3, 4, 2, 2, 12);
    
    // The toolbar sits at the top of the bottom panel, with a 20-pixel-high rigid area below it as
    // a bottom margin.
    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout());
    panel.add(toolBarPanel, BorderLayout.NORTH);
    panel.add(Box.createRigidArea( new Dimension(130, 20)), BorderLayout.CENTER);
    
    getContentPane().add(titleLabel, BorderLayout.NORTH);
    getContentPane().add(appPanel, BorderLayout.CENTER);       //  MAIN PANEL
    getContentPane().add(panel, BorderLayout.SOUTH);         //  BOTTOM BUTTONS
  }
  
  /**
   * Has no effect in this frame.
   */
  public void setWeighUnitVersionVisible(boolean b)
  {
  }
  
  private class ActionPageUp extends ActionTS
  {
    ActionPageUp(DTODialogInfo dialogInfo)
    { super(dialogInfo, 8); }
    
    /**
     * The wait cursor is shown during navigation; stateChanged then refreshes all enable states,
     * and the finally block restores the cursor even if navigation throws.
     */
    public void actionPerformed(ActionEvent e)
    {
      try
      {
        myInstance.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        currentScreen.navigatePageUpDown(true);
        stateChanged(new ChangeEvent(myInstance));
      }
      finally
      {
        myInstance.setCursor(Cursor.getDefaultCursor());
      }
    }
  }
  
  private class ActionPageDown extends ActionTS
  {
    ActionPageDown(DTODialogInfo dialogInfo)
    { super(dialogInfo, 9); }
    
    public void actionPerformed(ActionEvent e)
    {
      try
      {
        myInstance.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        currentScreen.navigatePageUpDown(false);
        stateChanged(new ChangeEvent(myInstance));
      }
      finally
      {
        myInstance.setCursor(Cursor.getDefaultCursor());
      }
    }
  }
  
  private class ActionUp extends ActionTS
  {
    ActionUp(DTODialogInfo dialogInfo)
    { super(dialogInfo, 10); }
    
    public void actionPerformed(ActionEvent e)
    {
      try
      {
        myInstance.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        currentScreen.navigateUpDown(true);
        stateChanged(new ChangeEvent(myInstance));
      }
      finally
      {
        myInstance.setCursor(Cursor.getDefaultCursor());
      }
    }
  }
  
  private class ActionDown extends ActionTS
  {
    ActionDown(DTODialogInfo dialogInfo)
    { super(dialogInfo, 11); }
    
    public void actionPerformed(ActionEvent e)
    {
      try
      {
        myInstance.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        currentScreen.navigateUpDown(false);
        stateChanged(new ChangeEvent(myInstance));
      }
      finally
      {
        myInstance.setCursor(Cursor.getDefaultCursor());
      }
    }
    }
  
  private class ActionChangeScreen extends ActionTS
  {
    /**
     * Toggles between +1 and -1, so with screens 1 and 2 the button alternates: from 1 it shows 2,
     * flips to -1, then shows 1 again.
     */
    int direction = 1;
    
    ActionChangeScreen(DTODialogInfo dialogInfo)
    { super(dialogInfo, 13); }
    
    public void actionPerformed(ActionEvent e)
    {
      try
      {
        myInstance.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        // switch to the other screen
        try
        {
          displayScreen(currentScreenNo + direction);
        } 
        catch (ServerArchipelException sae)
        { ExceptionHandler.handleWithDialog(sae, ""); }
        catch (Exception ex)
        {
          ExceptionHandler.handleWithDialog(ex, ex.getMessage());
          return;
        }
        
        stateChanged(new ChangeEvent(this));
        direction *= -1;
        // Updates the button's action type to match the next direction, 14 for backward and 13 for
        // forward.
        setActionType(direction == -1
            ? 14
                : 13);
      }
      finally
      {
        myInstance.setCursor(Cursor.getDefaultCursor());
      }
    }
  }

  // Not used in Touchscreen
  @Override
  public void setCOMPanel(JPanel computerPanel){}

  // Not used in Touchscreen
  @Override
  public void removeCOMPanel(JPanel computerPanel){}
  
  public IScreenTS getCurrentScreen()
  {
    // Returns null until the first screen is displayed.
    return currentScreen;
  }
  
  /** check that the server api is listed in classpath
   */
  protected static void checkServerJarIncludes()
  {
    // Class.forName fails when the server API class cannot be found; the error dialog has no
    // parent frame and the JVM then exits with status 0.
    try
    { Class.forName(VersionEnum.SERVER_API.getClassToInstantiate());}
    catch (ClassNotFoundException cnfe)
    {
      JOptionPane.showMessageDialog(null,
          VersionEnum.SERVER_API.getLibraryName() + " should be included in classpath!",
          "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(0);
    }

  }

  @Override
  public IScreenTS getScreen(int id)
  {
    // Uses id directly as a 0-based list index, unlike displayScreen's 1-based numbers:
    // getScreen(0) returns screen number 1.
    return (IScreenTS) allScreens.get(id);
  }

  @Override
  public DTODialogInfo getDialogInfo()
  {
    // Returns the dialog info passed to the constructor, which is also used to build every action,
    // the keypad and the grid panel.
    return dialogInfo;
  }
}
