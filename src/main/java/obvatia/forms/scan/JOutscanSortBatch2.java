package obvatia.forms.scan;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.JABSPresentationObject;

/** The outscan screen of the outscan sort-batch form (missing): the count frame takes its dialog. */
public abstract class JOutscanSortBatch2 extends JABSPresentationObject
{
  private static final long serialVersionUID = 1L;

  public JOutscanSortBatch2(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
  }
}
