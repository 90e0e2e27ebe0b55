package obvatia.swing.table;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.IPOChild;

/** A table model of the child objects of a business object; the rows are a copy of the parent's list. */
public abstract class ABSPOChildTableModel extends ABSPOTableModel
{
  private static final long serialVersionUID = 1L;

  protected abstract Object getValueAtColumn(IPOChild poChild, int col);

  public Object getValueAt(int row, int col)
  {
    return getValueAtColumn((IPOChild) getObjectAt(row), col);
  }

  @Override
  public void populate(List dataArray)
  {
    setDataArray(dataArray == null ? null : new ArrayList(dataArray));
  }
}
