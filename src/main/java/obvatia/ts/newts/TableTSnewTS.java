package obvatia.ts.newts;

import obvatia.swing.SortingChangeListener;
import obvatia.swing.table.ABSTableSorter;
import obvatia.swing.table.IABSTableModel;
import obvatia.ts.TableTS;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumnModel;

/**
 * Table of the new-style touchscreen screens: sorted on the criteria given (a click on a header sorts on that column
 * when the table is sortable); the selected column is the one searched in.
 */
public class TableTSnewTS extends TableTS
{
  private boolean sortable = true;
  private boolean ascending = true;
  private int selectedColumnIndex = -1;
  private List<SortingChangeListener> sortingChangeListeners = new ArrayList<SortingChangeListener>();

  public TableTSnewTS(IABSTableModel model, TableColumnModel columnModel)
  {
    super(model, columnModel);
    setFont(TSSettingsNewTS.TABLE_FONT);
    getTableHeader().addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        int viewColumn = columnAtPoint(e.getPoint());
        if (!sortable || viewColumn < 0)
        {
          return;
        }
        ascending = viewColumn != selectedColumnIndex || !ascending;
        setSelectedColumnIndex(viewColumn);
        addSortCriteria(convertColumnIndexToModel(viewColumn), ascending, false);
      }
    });
  }

  /** Sorts on the model column, after the criteria already set when add is true, else instead of them. */
  public void addSortCriteria(int modelColumn, boolean ascending, boolean add)
  {
    ABSTableSorter sorter = (ABSTableSorter) getModel();
    sorter.addSortingColumn(modelColumn, ascending, add);
    sorter.sort();
    for (SortingChangeListener l : sortingChangeListeners)
    {
      l.sortingChanged(new ChangeEvent(this));
    }
  }

  public void addSortingChangeListener(SortingChangeListener l)
  {
    sortingChangeListeners.add(l);
  }

  public void setSortable(boolean sortable)
  {
    this.sortable = sortable;
  }

  /** The row of the table model shown at the view row, or -1. */
  public int convertViewRowToModelRow(int viewRow)
  {
    return viewRow < 0 ? -1 : ((ABSTableSorter) getModel()).getModelRow(viewRow);
  }

  public int getSelectedColumnIndex()
  {
    return selectedColumnIndex;
  }

  public void setSelectedColumnIndex(int selectedColumnIndex)
  {
    this.selectedColumnIndex = selectedColumnIndex;
  }
}
