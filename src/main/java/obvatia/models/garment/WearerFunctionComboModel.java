package obvatia.models.garment;

import obvatia.bl.garment.WearerFunction;
import obvatia.swing.table.ABSPOTableModel;

/** Wearer functions (code, description) as the rows of a combo box. */
public class WearerFunctionComboModel extends ABSPOTableModel
{
  private static final long serialVersionUID = 1L;

  public int getColumnCount()
  {
    return 2;
  }

  public Object getValueAt(int row, int col)
  {
    WearerFunction wf = (WearerFunction) getObjectAt(row);
    return col == 0 ? wf.getCode() : wf.getDescription();
  }
}
