/*
 * Swing dialogs that carry the DTODialogInfo they were opened for. Each constructor passes its
 * owner, title or modality to the matching JDialog constructor and stores the info in a final
 * field that getDialogInfo returns.
 */
package obvatia.forms;

import obvatia.bl.applicationaccess.DTODialogInfo;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;

/** A dialog of the application, opened for a dialog record of the server. */
public class JABSDialog extends JDialog
{
  private static final long serialVersionUID = 1L;

  private final DTODialogInfo dialogInfo;

  /** A dialog without owner. */
  public JABSDialog(DTODialogInfo dialogInfo)
  {
    // The implicit JDialog() call gives a dialog with Swing's shared hidden owner frame.
    this.dialogInfo = dialogInfo;
  }

  public JABSDialog(DTODialogInfo dialogInfo, Frame parent)
  {
    super(parent);
    this.dialogInfo = dialogInfo;
  }

  public JABSDialog(DTODialogInfo dialogInfo, Frame parent, boolean modal)
  {
    super(parent, modal);
    this.dialogInfo = dialogInfo;
  }

  public JABSDialog(DTODialogInfo dialogInfo, Frame parent, String title, boolean modal)
  {
    super(parent, title, modal);
    this.dialogInfo = dialogInfo;
  }

  public JABSDialog(DTODialogInfo dialogInfo, Dialog parent)
  {
    super(parent);
    this.dialogInfo = dialogInfo;
  }

  /**
   * ABSSelectionDialog uses this one to open an application-modal dialog over another dialog.
   */
  public JABSDialog(DTODialogInfo dialogInfo, Window parent, Dialog.ModalityType modalityType)
  {
    super(parent, modalityType);
    this.dialogInfo = dialogInfo;
  }

  public DTODialogInfo getDialogInfo()
  {
    return dialogInfo;
  }
}
