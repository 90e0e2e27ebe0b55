/*
 * Lazily creates one shared instance that shows an error message in a touchscreen option pane,
 * titled with the localized word for error.
 */
package obvatia.ts;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.util.ABSResourceBundle;

import java.awt.Window;

import javax.swing.JOptionPane;

/**
 * Shows an error message in the touchscreen style.
 */
public class DialogErrorTS
{
  private static DialogErrorTS instance;

  /**
   * Synchronized so that concurrent first calls still create only one instance.
   */
  public static synchronized DialogErrorTS getInstance()
  {
    if (instance == null)
    {
      instance = new DialogErrorTS();
    }
    return instance;
  }

  public void showDialogError(DTODialogInfo dialogInfo, Window parent, String message)
  {
    // Shows the message over parent with the error message type.
    OptionPaneTS.showMessageDialog(parent, message,
        ABSResourceBundle.getBundle("TSGeneral_Res").getString("Error"), JOptionPane.ERROR_MESSAGE);
  }
}
