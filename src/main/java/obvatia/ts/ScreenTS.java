package obvatia.ts;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.forms.JABSPanel;

import java.util.HashMap;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.event.ChangeEvent;

/**
 * Base of the touchscreen screens that a frame shows by number, with mode, parameters, title and the toolbar of
 * createToolBar; the navigation and option methods serve the old frame MainApplicationTS.
 */
public class ScreenTS extends JABSPanel implements IScreenTS
{
  /** The mode the screen was last shown in. */
  protected int mode;
  protected int screenNumber;
  /** The parameters the screen was last shown with (may be null). */
  protected HashMap params;
  protected Box toolBar;

  private transient IMainApplicationTS tsParentApp;
  private String title;

  public ScreenTS(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
  }

  public void setTSParent(IMainApplicationTS mainAppTS)
  {
    tsParentApp = mainAppTS;
  }

  public IMainApplicationTS getTSParent()
  {
    return tsParentApp;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public String getTitle()
  {
    return title;
  }

  /** The toolbar the frame shows with this screen, built on first use. */
  public Box getToolBar()
  {
    if (toolBar == null)
    {
      toolBar = createToolBar();
    }
    return toolBar;
  }

  protected Box createToolBar()
  {
    return null;
  }

  public void setMode(int mode)
  {
    this.mode = mode;
  }

  public void setScreenNumber(int screenNumber)
  {
    this.screenNumber = screenNumber;
  }

  public void setInitialMode()
  {
  }

  public void keypadTextEntered(String keypadText)
  {
  }

  public void addKeyadNumeric(KeypadNumeric keypad)
  {
  }

  public void removeKeyadNumeric(KeypadNumeric keypad)
  {
  }

  public void stateChanged(ChangeEvent e)
  {
  }

  /** Releases what the screen holds (devices, windows) when another screen is shown. */
  public void close()
  {
  }

  public void selectNextField()
  {
  }

  /** Called by MainApplicationTS before it shows screen screenNo instead of this one. */
  public void changeScreenTo(int screenNo)
      throws Exception
  {
    close();
  }

  /** The action of option button 1..6 of MainApplicationTS; none by default. */
  public Action getActionOption(int option)
  {
    return null;
  }

  public boolean canChangeScreen()
  {
    return true;
  }

  public boolean canNavigatePageUpDown(boolean up)
  {
    return false;
  }

  public boolean canNavigateUpDown(boolean up)
  {
    return false;
  }

  public void navigatePageUpDown(boolean up)
  {
  }

  public void navigateUpDown(boolean up)
  {
  }
}
