package obvatia.swing.table;

import obvatia.bl.PersistentObject;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/** A table model with one row per object of its list; subclasses give the columns and their values. */
public abstract class ABSPOTableModel extends AbstractTableModel implements IABSTableModel
{
  private static final long serialVersionUID = 1L;

  private List dataArray = new ArrayList();
  protected boolean isAnythingEdited;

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

  /** The server-side property a column shows (for sorting and filtering); null when none. */
  public String getColumnProperty(int col)
  {
    return null;
  }

  public long getRowID(int row)
  {
    return ((obvatia.bl.PersistentObject) getObjectAt(row)).getID();
  }

  public void removeRow(int row)
  {
    dataArray.remove(row);
    fireTableRowsDeleted(row, row);
  }

  public void addObject(Object o)
  {
    dataArray.add(o);
    fireTableRowsInserted(dataArray.size() - 1, dataArray.size() - 1);
  }

  public void addObjects(List objects)
  {
    for (Object o : objects)
      addObject(o);
  }

  public void removeAllRows()
  {
    setDataArray(null);
  }

  /** Whether the grid shows the column (false: the modules or settings hide it). */
  public boolean isColumnSuposeToShow(int column)
  {
    return true;
  }

  /** Whether a cell of the grid was edited. */
  public boolean isAnythingEdited()
  {
    return isAnythingEdited;
  }

  /** Puts the changed object in its row. */
  public void updateObject(int row, Object o)
  {
    dataArray.set(row, o);
    fireTableRowsUpdated(row, row);
  }

  public int getRowCount()
  {
    return dataArray.size();
  }


  /** The row of the object (-1 when not in the grid). */
  public int getIndexOf(Object o)
  {
    return dataArray.indexOf(o);
  }
}
