package obvatia.ts;

import javax.swing.Box;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A screen of a touchscreen frame (IMainApplicationTS), which places its keypad in it and shows its toolbar and title.
 */
public interface IScreenTS extends ChangeListener
{
  public void setTSParent(IMainApplicationTS mainAppTS);

  public void setInitialMode();

  public void keypadTextEntered(String keypadText);

  public void addKeyadNumeric(KeypadNumeric keypad);

  public void removeKeyadNumeric(KeypadNumeric keypad);

  public void stateChanged(ChangeEvent e);

  public Box getToolBar();

  public String getTitle();

  public void setMode(int mode);

  public void close();

  public void setScreenNumber(int screenNumber);

  public void selectNextField();
}
