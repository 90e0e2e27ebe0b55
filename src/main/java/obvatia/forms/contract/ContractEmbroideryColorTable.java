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

  /** In view mode (3) the grid is read only. */
  public void setMode(int mode)
  {
    if (mode == 3)
      setAccessLevel(1);
  }
}
