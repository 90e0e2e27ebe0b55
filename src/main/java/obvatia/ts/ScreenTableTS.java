package obvatia.ts;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Screen of the old frame MainApplicationTS editing the rows of a table: a column is filled by its find dialog or by
 * the keypad (configureColumn); option buttons 1 add, 3 modify and 4 delete a row; an edited row is stored by
 * saveCurrentRecord.
 */
public abstract class ScreenTableTS extends ScreenTS implements TableModelListener, SelectedItemListener,
    ListSelectionListener
{
  protected TableTS table;
  protected IABSTableModel tableModel;
  protected ScrollTablePaneTS scrollPane;
  /** The selected row (view index) and column, -1 for none; they stay while the table's selection is cleared. */
  protected int selectedRow = -1;
  protected int selectedColumn = -1;
  protected boolean[] keyEditAllowed;
  protected ActionTS addAction;
  protected ActionTS modAction;
  protected ActionTS delAction;
  /** The frame, when it is a MainApplicationTS. */
  protected MainApplicationTS tsParent;

  private boolean[] findAllowed;

  public ScreenTableTS(DTODialogInfo dialogInfo)
  {
    this(dialogInfo, false);
  }

  /** @param bottomPanel whether createBottomPanel is shown below the table */
  public ScreenTableTS(DTODialogInfo dialogInfo, boolean bottomPanel)
  {
    super(dialogInfo);
    tableModel = createTableModel();
    table = new TableTS(tableModel, createTableColumnModel());
    // Column selection is allowed so that a selected cell (row and column) decides what is filled.
    table.setColumnSelectionAllowed(true);
    table.getSelectionModel().addListSelectionListener(this);
    // Both row and column selection changes reach valueChanged.
    table.getColumnModel().getSelectionModel().addListSelectionListener(this);
    scrollPane = new ScrollTablePaneTS(table);
    // Indexed by model column, as configureColumn and valueChanged use them.
    keyEditAllowed = new boolean[tableModel.getColumnCount()];
    findAllowed = new boolean[tableModel.getColumnCount()];
    addAction = new ActionAdd(dialogInfo);
    modAction = new ActionModify(dialogInfo);
    delAction = new ActionDelete(dialogInfo);
    setLayout(new BorderLayout());
    add(scrollPane, BorderLayout.CENTER);
    if (bottomPanel)
    {
      add(createBottomPanel(), BorderLayout.SOUTH);
    }
    // Added last, since tableChanged needs the table already built.
    tableModel.addTableModelListener(this);
  }

  public void setTSParent(IMainApplicationTS mainAppTS)
  {
    super.setTSParent(mainAppTS);
    // For any other frame tsParent is null, and the screen never counts as being in modify mode.
    tsParent = mainAppTS instanceof MainApplicationTS ? (MainApplicationTS) mainAppTS : null;
  }

  protected abstract IABSTableModel createTableModel();

  protected abstract javax.swing.table.TableColumnModel createTableColumnModel();

  /** A new row to edit. */
  protected abstract Object createNewLine();

  protected abstract void deleteRecord(long id) throws Exception;

  /** Stores the selected row. */
  protected abstract void saveCurrentRecord() throws Exception;

  /** The dialog that fills column col; null for none. */
  protected DialogFind getDialogFind(int col)
  {
    return null;
  }

  /** The dialog that fills column col of the row; bFirstRow for the first row. */
  protected DialogFind getDialogFind(int col, int row, boolean bFirstRow)
  {
    return getDialogFind(col);
  }

  /** Whether the find dialog opens at once when its column is selected. */
  protected boolean shouldStartDialogFind()
  {
    return false;
  }

  protected JPanel createBottomPanel()
  {
    return new JPanel();
  }

  /** Column col (model index) is filled by its find dialog and/or the keypad. */
  protected void configureColumn(int col, boolean find, boolean keyEdit)
  {
    findAllowed[col] = find;
    keyEditAllowed[col] = keyEdit;
  }

  /** Selects the column to fill next in the selected row: the first one typed on the keypad. */
  protected void setColumnSelection()
  {
    // Only with a selected row; if no column is typed on the keypad, the column selection is left
    // unchanged.
    for (int i = 0; i < table.getColumnCount() && selectedRow >= 0; i++)
    {
      if (keyEditAllowed[table.convertColumnIndexToModel(i)])
      {
        table.setColumnSelectionInterval(i, i);
        return;
      }
    }
  }

  protected void actionRowSelectionChange()
  {
  }

  /** An object was chosen in a column's find dialog. */
  public void itemSelected(SelectedItemEvent siv)
  {
  }

  /** The rows were shown again (which clears the table's selection): the selected cell stays selected. */
  public void tableChanged(TableModelEvent e)
  {
    // The remembered cell is restored only while its row still exists.
    if (selectedRow != -1 && selectedRow < table.getRowCount() && selectedColumn != -1)
    {
      table.changeSelection(selectedRow, selectedColumn, false, false);
    }
    table.repaint();
  }

  public void setInitialMode()
  {
    boolean modify = tsParent != null && tsParent.getMode() == MainApplicationTS.MODIFY_MODE;
    addAction.setEnabled(modify);
    modAction.setEnabled(modify);
    delAction.setEnabled(modify);
  }

  /** Stores the selected row; a new row stored in modify mode is followed by the next new row. */
  protected void saveChanges() throws Exception
  {
    // selectedRow is a view index; the data is indexed by model row.
    int modelRow = table.convertViewRowToModelRow(selectedRow);
    PersistentObject row = (PersistentObject) tableModel.getObjectAt(modelRow);
    // ID -1 marks a row not stored yet; it counts as added only if it has an ID after saving.
    boolean added = row.getID() == -1;
    saveCurrentRecord();
    tableModel.updateObject(modelRow, row);
    if (added && row.getID() != -1 && tsParent != null && tsParent.getMode() == MainApplicationTS.MODIFY_MODE)
    {
      addLine();
    }
  }

  private void addLine()
  {
    tableModel.getDataArray().add(createNewLine());
    // Setting the same list again makes the model show the new row.
    tableModel.setDataArray(tableModel.getDataArray());
    int last = tableModel.getRowCount() - 1;
    // Moves the selection to the new last row after tableChanged restored the old cell.
    table.setRowSelectionInterval(last, last);
    setColumnSelection();
  }

  /** A row or column was selected: the keypad serves the column, or its find dialog opens. */
  public void valueChanged(ListSelectionEvent e)
  {
    // Only the final selection of a drag counts.
    if (e.getValueIsAdjusting())
    {
      return;
    }
    // A cleared selection keeps selectedRow and selectedColumn.
    if (table.getSelectedRow() == -1)
    {
      return;
    }
    selectedRow = table.getSelectedRow();
    // A row selected without a column keeps the previous selectedColumn and opens no dialog.
    if (table.getSelectedColumn() == -1)
    {
      actionRowSelectionChange();
      return;
    }
    selectedColumn = table.getSelectedColumn();
    int col = table.convertColumnIndexToModel(selectedColumn);
    boolean modify = tsParent != null && tsParent.getMode() == MainApplicationTS.MODIFY_MODE;
    if (tsParent != null)
    {
      // The keypad serves only keypad columns, and only in modify mode.
      tsParent.setKeypadEnabled(modify && keyEditAllowed[col]);
    }
    actionRowSelectionChange();
    if (modify && findAllowed[col] && shouldStartDialogFind())
    {
      // Opened after this selection event is handled, so the modal dialog does not block it.
      SwingUtilities.invokeLater(this::startDialogFind);
    }
  }

  private void startDialogFind()
  {
    DialogFind dlg = getDialogFind(table.convertColumnIndexToModel(selectedColumn), selectedRow, selectedRow == 0);
    if (dlg != null)
    {
      dlg.setVisible(true);
    }
  }

  public boolean canNavigateUpDown(boolean up)
  {
    // Example with 5 rows: up from row 0 and down from row 4 are not possible.
    return up ? selectedRow > 0 : selectedRow < tableModel.getRowCount() - 1;
  }

  public void navigateUpDown(boolean up)
  {
    int row = selectedRow + (up ? -1 : 1);
    // Callers check canNavigateUpDown first; a row outside the table makes setRowSelectionInterval
    // throw.
    table.setRowSelectionInterval(row, row);
  }

  public boolean canNavigatePageUpDown(boolean up)
  {
    // Both directions are offered whenever there are rows.
    return tableModel.getRowCount() > 0;
  }

  public void navigatePageUpDown(boolean up)
  {
    table.scrollOnePage(up);
  }

  public Action getActionOption(int option)
  {
    switch (option)
    {
      case 1:
        return addAction;
      case 3:
        return modAction;
      case 4:
        return delAction;
      default:
        return null;
    }
  }

  private class ActionAdd extends ActionTS
  {
    ActionAdd(DTODialogInfo dialogInfo)
    {
      super(dialogInfo, 0);
    }

    public void actionPerformed(ActionEvent e)
    {
      addLine();
    }
  }

  private class ActionModify extends ActionTS
  {
    ActionModify(DTODialogInfo dialogInfo)
    {
      super(dialogInfo, 1);
    }

    public void actionPerformed(ActionEvent e)
    {
      if (selectedRow != -1 && selectedColumn != -1 && findAllowed[table.convertColumnIndexToModel(selectedColumn)])
      {
        startDialogFind();
      }
    }
  }

  private class ActionDelete extends ActionTS
  {
    ActionDelete(DTODialogInfo dialogInfo)
    {
      super(dialogInfo, 5);
    }

    public void actionPerformed(ActionEvent e)
    {
      if (selectedRow == -1)
      {
        return;
      }
      try
      {
        int row = table.convertViewRowToModelRow(selectedRow);
        PersistentObject po = (PersistentObject) tableModel.getObjectAt(row);
        // A row never stored (ID -1) is only removed from the table.
        if (po.getID() != -1)
        {
          deleteRecord(po.getID());
        }
        // Removed only after deleteRecord succeeded; if it throws the row stays.
        tableModel.getDataArray().remove(row);
        tableModel.setDataArray(tableModel.getDataArray());
        if (tableModel.getRowCount() > 0)
        {
          // After a delete the first row is selected.
          table.setRowSelectionInterval(0, 0);
        }
      }
      catch (Exception ex)
      {
        ExceptionHandler.handleWithDialog(ex, ex.getMessage());
      }
    }
  }
}
