package obvatia.forms.contract;

import obvatia.forms.garment.EmbroideryColorTable;
import obvatia.swing.JABSPresentationObject;

/** The embroidery colours of a contract emblem template line. */
public class ContractEmbroideryColorTable extends EmbroideryColorTable
{
  private static final long serialVersionUID = 1L;

  public ContractEmbroideryColorTable(JABSPresentationObject parent)
  {
    super(parent);
  }

  /** In view mode the grid is read only. */
  public void setMode(int mode)
  {
    // Other modes leave the access level as it was, so leaving view mode does not make the grid
    // editable again.
    if (mode == JABSPresentationObject.MODE_VIEW)
      setAccessLevel(1);
  }
}
