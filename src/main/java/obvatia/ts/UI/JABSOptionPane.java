package obvatia.ts.UI;

import obvatia.bl.applicationaccess.DTODialogInfo;

import java.awt.Component;

import javax.swing.JOptionPane;

/** Message and confirmation dialogs of the new-style touchscreen screens. */
public class JABSOptionPane
{
  private JABSOptionPane()
  {
  }

  public static int showConfirmDialog(DTODialogInfo dialogInfo, Component parent, String message, String title,
      int optionType, int messageType)
  {
    // 64 is the information icon of a Windows message box, which some callers give
    return JOptionPane.showConfirmDialog(parent, message, title, optionType,
        messageType == 64 ? JOptionPane.INFORMATION_MESSAGE : messageType);
  }
}
