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

  /** Replaces the object of the row and shows it. */
  void updateObject(int row, Object o);
}
