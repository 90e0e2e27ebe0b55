/*
 * Declares what a touchscreen frame offers its screens: switching to a screen by id, optionally
 * with a mode and parameters, reaching the current or another screen, managing a COM device panel,
 * dialog info and shutdown.
 */
package obvatia.ts;

import obvatia.bl.applicationaccess.DTODialogInfo;

import java.util.HashMap;

import javax.swing.JPanel;

/**
 * A touchscreen frame that shows screens (IScreenTS) by their number.
 */
public interface IMainApplicationTS
{
  public void showScreen(int screenId);

  public void showScreen(int screenId, int mode);

  public void showScreen(int screenId, int mode, HashMap params);

  public void shutDown();

  public IScreenTS getCurrentScreen();

  public IScreenTS getScreen(int id);

  public void setWeighUnitVersionVisible(boolean b);

  public void setCOMPanel(JPanel computerPanel);

  public void removeCOMPanel(JPanel computerPanel);

  public DTODialogInfo getDialogInfo();
}
