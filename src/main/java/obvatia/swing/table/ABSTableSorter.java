package obvatia.swing.table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/** Shows the rows of a table model sorted on one or more columns; the wrapped model keeps its order. */
public class ABSTableSorter extends AbstractTableModel implements TableModelListener
{
  private static final long serialVersionUID = 1L;

  private final TableModel model;
  private final List<int[]> sortingColumns = new ArrayList<int[]>();
  private Integer[] indexes = new Integer[0];

  public ABSTableSorter(TableModel model)
  {
    this.model = model;
    model.addTableModelListener(this);
    reallocateIndexes();
  }

  /** The wrapped model. */
  public TableModel getModel()
  {
    return model;
  }

  /** The row of the wrapped model shown at a row of the sorter. */
  public int getModelRow(int row)
  {
    return indexes[row];
  }

  /**
   * Sorts on the column (a model index) in ascending or descending order, after the columns
   * already set when add is true, else instead of them. sort() applies it.
   */
  public void addSortingColumn(int column, boolean ascending, boolean add)
  {
    if (!add)
      sortingColumns.clear();
    sortingColumns.add(new int[] { column, ascending ? 1 : -1 });
  }

  public void sort()
  {
    Arrays.sort(indexes, new Comparator<Integer>()
    {
      public int compare(Integer row1, Integer row2)
      {
        for (int[] sc : sortingColumns)
        {
          int result = compareValues(model.getValueAt(row1, sc[0]), model.getValueAt(row2, sc[0]));
          if (result != 0)
            return result * sc[1];
        }
        return row1.compareTo(row2);
      }
    });
    fireTableDataChanged();
  }

  @SuppressWarnings({ "unchecked", "rawtypes" })
  private static int compareValues(Object v1, Object v2)
  {
    if (v1 == null || v2 == null)
      return v1 == v2 ? 0 : (v1 == null ? -1 : 1);
    if (v1 instanceof String && v2 instanceof String)
      return ((String) v1).compareToIgnoreCase((String) v2);
    if (v1 instanceof Comparable && v1.getClass() == v2.getClass())
      return ((Comparable) v1).compareTo(v2);
    return v1.toString().compareToIgnoreCase(v2.toString());
  }

  private void reallocateIndexes()
  {
    indexes = new Integer[model.getRowCount()];
    for (int i = 0; i < indexes.length; i++)
      indexes[i] = i;
  }

  /** The wrapped model changed: its rows are shown again, sorted as before. */
  public void tableChanged(TableModelEvent e)
  {
    reallocateIndexes();
    if (e.getFirstRow() == TableModelEvent.HEADER_ROW)
      fireTableStructureChanged();
    else if (sortingColumns.isEmpty())
      fireTableDataChanged();
    else
      sort();
  }

  public int getRowCount()
  {
    return indexes.length;
  }

  public int getColumnCount()
  {
    return model.getColumnCount();
  }

  public String getColumnName(int column)
  {
    return model.getColumnName(column);
  }

  public Class<?> getColumnClass(int column)
  {
    return model.getColumnClass(column);
  }

  public boolean isCellEditable(int row, int column)
  {
    return model.isCellEditable(indexes[row], column);
  }

  public Object getValueAt(int row, int column)
  {
    return model.getValueAt(indexes[row], column);
  }

  public void setValueAt(Object value, int row, int column)
  {
    model.setValueAt(value, indexes[row], column);
    fireTableRowsUpdated(row, row);
  }
}
