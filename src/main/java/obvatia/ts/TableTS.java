package obvatia.ts;

import javax.swing.event.ChangeEvent;

import obvatia.swing.table.ABSTableSorter;
import obvatia.swing.table.IABSTableModel;

import java.awt.Rectangle;
import java.util.Enumeration;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table of the touchscreen screens: large rows, sortable (its model is an ABSTableSorter
 * over the given table model) and scrolled a page at a time.
 */
public class TableTS extends JTable
{
  private boolean nextRowWhenStopEdit;

  public TableTS(IABSTableModel model, TableColumnModel columnModel)
  {
    super(new ABSTableSorter(model), columnModel);
    setFont(TSSettings.TABLE_FONT);
    setRowHeight(30);
    getTableHeader().setFont(TSSettings.TABLE_HEADER_FONT);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    Enumeration columns = columnModel.getColumns();
    while (columns.hasMoreElements())
    {
      TableColumn column = (TableColumn) columns.nextElement();
      if (column.getHeaderValue() == null)
      {
        column.setHeaderValue(model.getColumnName(column.getModelIndex()));
      }
    }
  }

  /** Scrolls the visible rows one page up or down. */
  public void scrollOnePage(boolean up)
  {
    Rectangle r = getVisibleRect();
    r.y = Math.max(0, Math.min(getHeight() - r.height, up ? r.y - r.height : r.y + r.height));
    scrollRectToVisible(r);
  }

  /** The model row of a view row. */
  public int convertViewRowToModelRow(int row)
  {
    return ((ABSTableSorter) getModel()).getModelRow(row);
  }

  /** Whether the selection moves to the next row when a cell edit is stopped. */
  public void setNextRowWhenStopEdit(boolean nextRowWhenStopEdit)
  {
    this.nextRowWhenStopEdit = nextRowWhenStopEdit;
  }

  public void editingStopped(ChangeEvent e)
  {
    int row = getEditingRow();
    super.editingStopped(e);
    if (nextRowWhenStopEdit && row >= 0 && row + 1 < getRowCount())
    {
      setRowSelectionInterval(row + 1, row + 1);
    }
  }


  /** The view row showing a row of the table model, -1 if none. */
  public int convertModelRowToViewRow(int modelRow)
  {
    ABSTableSorter sorter = (ABSTableSorter) getModel();
    for (int row = 0; row < sorter.getRowCount(); row++)
    {
      if (sorter.getModelRow(row) == modelRow)
      {
        return row;
      }
    }
    return -1;
  }

  /** Disables the table: no row can be selected any more. */
  public void disabledPanel()
  {
    clearSelection();
    setEnabled(false);
  }

}
