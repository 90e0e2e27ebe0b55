package obvatia.swing.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/** A table model with one row per object of its list; subclasses give the columns and their values. */
public abstract class ABSPOTableModel extends AbstractTableModel implements IABSTableModel
{
  private static final long serialVersionUID = 1L;

  private List dataArray = new ArrayList();

  public List getDataArray()
  {
    return dataArray;
  }

  public void setDataArray(List dataArray)
  {
    this.dataArray = dataArray == null ? new ArrayList() : dataArray;
    fireTableDataChanged();
  }

  public void populate(List dataArray)
  {
    setDataArray(dataArray);
  }

  public Object getObjectAt(int row)
  {
    return dataArray.get(row);
  }

  public void updateObject(int row, Object o)
  {
    dataArray.set(row, o);
    fireTableRowsUpdated(row, row);
  }

  public int getRowCount()
  {
    return dataArray.size();
  }
}
