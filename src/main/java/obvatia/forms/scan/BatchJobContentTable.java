package obvatia.forms.scan;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.JABSTablePanel;

/** A grid of the outscan sort-batch form (missing), shown again when the count frame closes. */
public abstract class BatchJobContentTable extends JABSTablePanel
{
  private static final long serialVersionUID = 1L;

  public BatchJobContentTable(DTODialogInfo dialogInfo)
  {
    super(dialogInfo, false, 0);
  }
}
