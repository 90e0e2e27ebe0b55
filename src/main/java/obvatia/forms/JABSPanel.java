package obvatia.forms;

import obvatia.bl.applicationaccess.DTODialogInfo;

import javax.swing.JPanel;

/** A panel of the application, built for a dialog record of the server. */
public class JABSPanel extends JPanel
{
  private static final long serialVersionUID = 1L;

  private final DTODialogInfo dialogInfo;

  public JABSPanel(DTODialogInfo dialogInfo)
  {
    this.dialogInfo = dialogInfo;
  }

  public DTODialogInfo getDialogInfo()
  {
    return dialogInfo;
  }
}
