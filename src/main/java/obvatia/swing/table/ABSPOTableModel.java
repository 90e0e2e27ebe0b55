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

  /** The row's object; null for no row (-1, nothing selected). */
  public Object getObjectAt(int row)
  {
    return row < 0 || row >= dataArray.size() ? null : dataArray.get(row);
  }

  public int getRowCount()
  {
    return dataArray.size();
  }

  /** No column is searchable unless the model names its property. */
  public String getColumnProperty(int col)
  {
    return null;
  }

  public void removeAllRows()
  {
    setDataArray(null);
  }

  public void updateObject(int row, Object o)
  {
    dataArray.set(row, o);
    fireTableRowsUpdated(row, row);
  }
}
