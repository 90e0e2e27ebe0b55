package obvatia.swing.table;

import java.util.ArrayList;
import java.util.List;

/**
 * A table model whose columns are added one by one (name, header, class, shown in the grid, server property); the
 * values of an object's row are those mapObjectToRow gives, in the order of the columns.
 */
public abstract class ABSDefaultTableModel extends ABSPOTableModel
{
  private static final long serialVersionUID = 1L;

  private final List<String> headers = new ArrayList<String>();
  private final List<Class<?>> classes = new ArrayList<Class<?>>();
  private final List<Boolean> shown = new ArrayList<Boolean>();
  private final List<String> properties = new ArrayList<String>();

  public void addColumn(String name, String header, Class<?> columnClass, boolean show, String property)
  {
    headers.add(header);
    classes.add(columnClass);
    shown.add(show);
    properties.add(property);
  }

  /** The values of the object's row, one per column. */
  protected abstract ArrayList mapObjectToRow(Object obj);

  public int getColumnCount()
  {
    return headers.size();
  }

  @Override
  public String getColumnName(int col)
  {
    return headers.get(col);
  }

  @Override
  public Class<?> getColumnClass(int col)
  {
    return classes.get(col);
  }

  public Object getValueAt(int row, int col)
  {
    return mapObjectToRow(getObjectAt(row)).get(col);
  }

  @Override
  public String getColumnProperty(int col)
  {
    return properties.get(col);
  }

  @Override
  public boolean isColumnSuposeToShow(int col)
  {
    return shown.get(col);
  }
}
