package obvatia;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.ABSSettings;

/** Helpers of the back-office client. */
public final class ABSClientUtils
{
  private ABSClientUtils()
  {
  }

  /** The code of the session's language: the chosen one, else the language of the current business unit's plant. */
  public static String retrieveLanguageCode(DTODialogInfo dialogInfo)
  {
    return ABSSettings.getCurrentLanguage() != null ? ABSSettings.getCurrentLanguage().getCode()
        : ABSSettings.getCurrentBusinessUnit().getPlant().getLanguage().getCode();
  }
}
