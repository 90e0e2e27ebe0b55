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

  /** The object of a row. */
  Object getObjectAt(int row);

  /** The ID of the object of a row. */
  long getRowID(int row);
}
