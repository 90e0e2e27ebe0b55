package obvatia.ts;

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

  /** The model row of the view row (the rows may be sorted). */
  public int convertViewRowToModelRow(int row)
  {
    return ((ABSTableSorter) getModel()).getModelRow(row);
  }
}
