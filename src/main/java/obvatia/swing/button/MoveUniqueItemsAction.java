/*
 * Asks the user for a wearer number, then has the server's scan manager move the items the
 * subclass supplies to that wearer, and finally lets the subclass refresh its view.
 */
package obvatia.swing.button;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

/** Moves the unique items the subclass gives to another wearer, whose number the user enters. */
public abstract class MoveUniqueItemsAction extends AbstractAction
{
  private static final long serialVersionUID = 1L;

  private final DTODialogInfo dialogInfo;

  public MoveUniqueItemsAction(DTODialogInfo dialogInfo)
  {
    this.dialogInfo = dialogInfo;
  }

  protected abstract ArrayList<Object> getItemsToMove();

  public abstract void refreshAfterMove();

  public abstract Frame getCurrentFr();

  @Override
  public void actionPerformed(ActionEvent e)
  {
    String number = JOptionPane.showInputDialog(getCurrentFr(),
        ABSResourceBundle.getBundle("GarmentsPerWearer_Res").getString("msgMoveToWearer"));
    // Null means the dialog was cancelled, so nothing is moved.
    if (number == null)
      return;
    try
    {
      // Surrounding blanks are trimmed; a non-numeric entry throws NumberFormatException and ends
      // in the handler below.
      ProxyAppServer.getInstance().getScanMgr(dialogInfo).moveUniqueItems(getItemsToMove(), Long.parseLong(number.trim()));
      // Runs only after the move succeeded, so a failed move leaves the view unchanged.
      refreshAfterMove();
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
  }
}
