package obvatia;

import java.awt.Color;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.ABSSettings;

/** Helpers of the client's screens. */
public class ABSClientUtils
{
  private ABSClientUtils()
  {
  }

  /** The light foreground on a dark background, the dark one on a light background (by the background's luma). */
  public static Color getForegroundColorBasedOnLuma(Color background, Color light, Color dark)
  {
    double luma = 0.299 * background.getRed() + 0.587 * background.getGreen() + 0.114 * background.getBlue();
    return luma < 128 ? light : dark;
  }

  /** The code of the session's language: the chosen one, else the language of the current business unit's plant. */
  public static String retrieveLanguageCode(DTODialogInfo dialogInfo)
  {
    return ABSSettings.getCurrentLanguage() != null ? ABSSettings.getCurrentLanguage().getCode()
        : ABSSettings.getCurrentBusinessUnit().getPlant().getLanguage().getCode();
  }

  /** Gives the calendar the week rules (first day, minimal days of the first week) of the other. */
  public static void synchronizeFirstDayOfWeek(java.util.Calendar cal, java.util.Calendar other)
  {
    cal.setFirstDayOfWeek(other.getFirstDayOfWeek());
    cal.setMinimalDaysInFirstWeek(other.getMinimalDaysInFirstWeek());
  }
}
