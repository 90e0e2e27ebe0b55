package obvatia.swing.table;

import java.util.List;

import javax.swing.table.TableModel;

/** A table model whose rows are the objects of a list. */
public interface IABSTableModel extends TableModel
{
  List getDataArray();

  /** Replaces the rows with the objects of the list. */
  void setDataArray(List dataArray);

  /** Fills the rows with the objects of the list (a search result). */
  void populate(List dataArray);

  Object getObjectAt(int row);

  /** The ID of the business object of the row. */
  long getRowID(int row);

  void removeRow(int row);

  void addObject(Object o);
  void updateObject(int row, Object o);

  default void removeAllRows()
  {
    setDataArray(new java.util.ArrayList());
  }

  void addObjects(List objects);

  /** The name of the property a column shows, as selection criteria name it. */
  String getColumnProperty(int col);

  /** Whether the grid shows the column (false: the modules or settings hide it). */
  default boolean isColumnSuposeToShow(int column)
  {
    return true;
  }
}
