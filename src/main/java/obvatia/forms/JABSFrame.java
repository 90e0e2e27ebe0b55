package obvatia.forms;

import obvatia.bl.applicationaccess.DTODialogInfo;

import javax.swing.JFrame;

/** A main window of the application, opened for a dialog record of the server. */
public class JABSFrame extends JFrame
{
  private static final long serialVersionUID = 1L;

  private final DTODialogInfo dialogInfo;

  public JABSFrame(DTODialogInfo dialogInfo)
  {
    this.dialogInfo = dialogInfo;
  }

  public DTODialogInfo getDialogInfo()
  {
    return dialogInfo;
  }
}
