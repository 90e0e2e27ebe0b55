package obvatia.forms.scan;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.JABSTablePanel;

/** A grid of the outscan sort-batch form (missing), shown again when the count frame closes. */
public abstract class CustomerProcessListTable extends JABSTablePanel
{
  private static final long serialVersionUID = 1L;

  public CustomerProcessListTable(DTODialogInfo dialogInfo)
  {
    super(dialogInfo, false, 0);
  }
}
