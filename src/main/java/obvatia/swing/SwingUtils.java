package obvatia.swing;

import java.awt.Frame;

import javax.swing.JOptionPane;

import obvatia.bl.applicationaccess.DTODialogInfo;

/** Helpers of the forms' dialogs. */
public final class SwingUtils
{
  private SwingUtils()
  {
  }

  /** Shows the error message; no button is chosen beforehand, so a scan or Enter can't close it by accident. */
  public static void showErrorDialogWithNoDefaultSelection(DTODialogInfo dialogInfo, Frame parent, String message,
      String title)
  {
    JOptionPane pane = new JOptionPane(message, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, null,
        new Object[] { "OK" }, null);
    pane.createDialog(parent, title).setVisible(true);
  }
}
