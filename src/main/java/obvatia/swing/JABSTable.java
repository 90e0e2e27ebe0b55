package obvatia.swing;

import javax.swing.JTable;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import obvatia.swing.table.ABSTableSorter;

/** The grid of a table panel: shows its model through a sorter, one row selected at a time. */
public class JABSTable extends JTable
{
  private static final long serialVersionUID = 1L;

  private final ABSTableSorter sorter;
  private boolean sortingAllowed = true;
  private boolean nextRowWhenStopEdit;
  private boolean editingAllowed = true;
  private final java.util.Map<Integer, javax.swing.table.TableColumn> dataModelColumns = new java.util.HashMap<Integer, javax.swing.table.TableColumn>();

  public JABSTable(TableModel model, TableColumnModel columnModel)
  {
    super(new ABSTableSorter(model), columnModel);
    sorter = (ABSTableSorter) getModel();
    setSelectionModel(new DefaultListSelectionModel()
    {
      private static final long serialVersionUID = 1L;

      /** The listeners in the order they were added: the grid's own adjustments come before its users'. */
      @Override
      protected void fireValueChanged(int firstIndex, int lastIndex, boolean isAdjusting)
      {
        Object[] listeners = listenerList.getListenerList();
        ListSelectionEvent e = new ListSelectionEvent(this, firstIndex, lastIndex, isAdjusting);
        for (int i = 0; i < listeners.length; i += 2)
          if (listeners[i] == ListSelectionListener.class)
            ((ListSelectionListener) listeners[i + 1]).valueChanged(e);
      }
    });
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    for (int i = 0; i < getColumnModel().getColumnCount(); i++)
    {
      getColumnModel().getColumn(i).setHeaderValue(model.getColumnName(getColumnModel().getColumn(i).getModelIndex()));
      dataModelColumns.put(getColumnModel().getColumn(i).getModelIndex(), getColumnModel().getColumn(i));
    }
    getTableHeader().addMouseListener(new java.awt.event.MouseAdapter()
    {
      @Override
      public void mouseClicked(java.awt.event.MouseEvent e)
      {
        if (sortingAllowed)
        {
          sorter.addSortingColumn(convertColumnIndexToModel(columnAtPoint(e.getPoint())), true, false);
          sorter.sort();
        }
      }
    });
  }

  /** The row of the panel's model shown at the view row (-1 stays -1). */
  public int convertViewRowToModelRow(int viewRow)
  {
    return viewRow < 0 ? viewRow : sorter.getModelRow(convertRowIndexToModel(viewRow));
  }

  public void setSortingAllowed(boolean sortingAllowed)
  {
    this.sortingAllowed = sortingAllowed;
  }

  /** Whether the selection moves to the next row when a cell edit is stopped. */
  public void setNextRowWhenStopEdit(boolean nextRowWhenStopEdit)
  {
    this.nextRowWhenStopEdit = nextRowWhenStopEdit;
  }

  @Override
  public void editingStopped(ChangeEvent e)
  {
    int row = getEditingRow();
    super.editingStopped(e);
    if (nextRowWhenStopEdit && row >= 0 && row + 1 < getRowCount())
      setRowSelectionInterval(row + 1, row + 1);
  }

  /** The columns the grid shows, in their order. */
  public javax.swing.table.TableColumn[] getDataModelColumns()
  {
    return java.util.Collections.list(getColumnModel().getColumns()).toArray(new javax.swing.table.TableColumn[0]);
  }

  /** The renderer of the column showing the model's column. */
  public void setCellRenderer(int modelColumn, javax.swing.table.TableCellRenderer renderer)
  {
    int view = convertColumnIndexToView(modelColumn);
    if (view >= 0)
      getColumnModel().getColumn(view).setCellRenderer(renderer);
  }

  /** Whether Enter moves the selection to the next row (else it only ends the cell's edit). */
  public void setNextRowOnEnter(boolean nextRowOnEnter)
  {
    getActionMap().put("stopEditing", new javax.swing.AbstractAction()
    {
      private static final long serialVersionUID = 1L;

      public void actionPerformed(java.awt.event.ActionEvent e)
      {
        if (isEditing())
          getCellEditor().stopCellEditing();
      }
    });
    getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(javax.swing.KeyStroke.getKeyStroke("ENTER"),
        nextRowOnEnter ? "selectNextRowCell" : "stopEditing");
  }

  /** The grid may be edited (cells of its model that are editable) or is read only. */
  public void setEditingAllowed(boolean editingAllowed)
  {
    this.editingAllowed = editingAllowed;
  }

  @Override
  public boolean isCellEditable(int row, int column)
  {
    return editingAllowed && super.isCellEditable(row, column);
  }

  /** The view row showing the row of the panel's model (-1 when not shown). */
  public int convertModelRowToViewRow(int modelRow)
  {
    for (int row = 0; row < getRowCount(); row++)
      if (convertViewRowToModelRow(row) == modelRow)
        return row;
    return -1;
  }

  /** Stops editing; the grid is not used any more. */
  public void actionDestroy()
  {
    if (isEditing())
      getCellEditor().cancelCellEditing();
  }

  /** Sorts on the model column after (add) or instead of the columns set; sort() applies it. */
  public void addSortCriteria(int modelColumn, boolean ascending, boolean add)
  {
    sorter.addSortingColumn(modelColumn, ascending, add);
  }

  public void sort()
  {
    sorter.sort();
  }

  /** The editor of the column showing the model's column. */
  public void setCellEditor(int modelColumn, javax.swing.table.TableCellEditor editor)
  {
    javax.swing.table.TableColumn column = getDataModelColumn(modelColumn);
    if (column != null)
      column.setCellEditor(editor);
  }

  /** The column of the model's column the grid was built with, also while it is not shown. */
  public javax.swing.table.TableColumn getDataModelColumn(int modelColumn)
  {
    return dataModelColumns.get(modelColumn);
  }

  public void setColumnHeaderText(int modelColumn, String text)
  {
    javax.swing.table.TableColumn column = getDataModelColumn(modelColumn);
    if (column != null)
      column.setHeaderValue(text);
    getTableHeader().repaint();
  }

  private transient obvatia.util.IndexValidator indexValidator;

  /** Rows (model indexes) the validator refuses can't be selected by the user. */
  public void setIndexValidator(obvatia.util.IndexValidator indexValidator)
  {
    this.indexValidator = indexValidator;
  }

  @Override
  public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend)
  {
    if (indexValidator == null || indexValidator.validate(convertViewRowToModelRow(rowIndex)))
      super.changeSelection(rowIndex, columnIndex, toggle, extend);
  }
}
