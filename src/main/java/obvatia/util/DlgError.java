package obvatia.util;

import java.awt.Frame;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/** Shows an error message (and its details, if any) to the user. */
public class DlgError
{
  public DlgError(Frame owner, String message, String details)
  {
    JOptionPane.showMessageDialog(owner, details == null || details.isEmpty() ? message : message + "\n" + details,
        UIManager.getString("OptionPane.messageDialogTitle"), JOptionPane.ERROR_MESSAGE);
  }
}
