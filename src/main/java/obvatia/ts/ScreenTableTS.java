package obvatia.ts;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.table.IABSTableModel;

/**
 * Touchscreen screen of a table of objects (model from createTableModel, columns from createTableColumnModel); it
 * follows the selected row and the changes of the model.
 */
public abstract class ScreenTableTS extends ScreenTS implements TableModelListener
{
  protected TableTS table;
  protected IABSTableModel tableModel;
  protected JScrollPane scrollPane;
  /** The selected (view) row; -1 for none. */
  protected int selectedRow = -1;

  private boolean[] keyEditAllowed;

  public ScreenTableTS(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
    tableModel = createTableModel();
    table = new TableTS(tableModel, createTableColumnModel());
    keyEditAllowed = new boolean[tableModel.getColumnCount()];
    tableModel.addTableModelListener(this);
    table.getSelectionModel().addListSelectionListener(e -> {
      if (!e.getValueIsAdjusting())
      {
        selectedRow = table.getSelectedRow();
        actionRowSelectionChange();
      }
    });
    scrollPane = new ScrollTablePaneTS(table);
    setLayout(new BorderLayout());
    add(scrollPane, BorderLayout.CENTER);
  }

  protected abstract IABSTableModel createTableModel();

  protected abstract TableColumnModel createTableColumnModel();

  /** A new object for a new row. */
  protected abstract Object createNewLine();

  protected abstract void deleteRecord(long id) throws Exception;

  protected abstract void saveCurrentRecord() throws Exception;

  /**
   * @param find whether the (model) column's value is chosen in a find dialog
   * @param keyEdit whether it is typed on the keypad
   */
  protected void configureColumn(int column, boolean find, boolean keyEdit)
  {
    keyEditAllowed[column] = keyEdit;
  }

  /** Selects the first column of the selected row whose value is typed on the keypad. */
  public void setColumnSelection()
  {
    for (int i = 0; i < table.getColumnCount() && selectedRow >= 0; i++)
    {
      if (keyEditAllowed[table.convertColumnIndexToModel(i)])
      {
        table.setColumnSelectionInterval(i, i);
        return;
      }
    }
  }

  /** The rows of the model changed. */
  public void tableChanged(TableModelEvent e)
  {
  }

  /** Another row was selected. */
  protected void actionRowSelectionChange()
  {
  }
}
