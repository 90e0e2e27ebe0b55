package obvatia.swing;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.table.IABSTableModel;

/**
 * A combo box listing the rows of a table model (each shown as its columns' texts): a table model that is a combo box
 * model (ABSComboTableModel) is the combo box's model, the rows of another are copied in whenever they change.
 */
public class JABSComboBox extends JComboBox<Object> implements ABSDataEntryField
{
  private static final long serialVersionUID = 1L;

  private final DTODialogInfo dialogInfo;
  private final IABSTableModel tableModel;
  private boolean notNull;
  private boolean enablingRefused;
  /** The combo box's listeners (its action listeners among them). */
  protected EventListenerList mylistenerList = listenerList;

  @SuppressWarnings("unchecked")
  public JABSComboBox(DTODialogInfo dialogInfo, IABSTableModel tableModel)
  {
    this.dialogInfo = dialogInfo;
    this.tableModel = tableModel;
    // Items render as their table-model row's texts rather than their own toString.
    setRenderer(new javax.swing.DefaultListCellRenderer()
    {
      private static final long serialVersionUID = 1L;

      @Override
      public java.awt.Component getListCellRendererComponent(javax.swing.JList<?> list, Object value, int index,
          boolean selected, boolean focus)
      {
        return super.getListCellRendererComponent(list, text(value), index, selected, focus);
      }
    });
    // The table model is the combo box's model, so its rows and the items are always the same.
    if (tableModel instanceof ComboBoxModel)
      setModel((ComboBoxModel<Object>) tableModel);
    else
    {
      // Each change of the table model installs a new model; a non-empty DefaultComboBoxModel
      // selects its first item, so the selection goes back to the first row.
      Runnable copyRows = () -> setModel(new DefaultComboBoxModel<Object>(
          tableModel.getDataArray() == null ? new Object[0] : tableModel.getDataArray().toArray()));
      // The listener is registered before the first copy, so every later change is copied.
      tableModel.addTableModelListener((TableModelEvent e) -> copyRows.run());
      copyRows.run();
    }
  }

  /** The texts of the object's row in the table model, joined by " - ". */
  private String text(Object value)
  {
    // Looked up by equals; an object not in the list (null included), or a null list, shows as a
    // single blank.
    int row = tableModel.getDataArray() == null ? -1 : tableModel.getDataArray().indexOf(value);
    if (row < 0)
      return " ";
    StringBuilder sb = new StringBuilder();
    // Example: a row with cells "A1" and "Widget" shows "A1 - Widget"; a null second cell shows
    // "A1 - ".
    for (int col = 0; col < tableModel.getColumnCount(); col++)
      sb.append(col == 0 ? "" : " - ").append(tableModel.getValueAt(row, col) == null ? "" : tableModel.getValueAt(row, col));
    return sb.toString();
  }

  public DTODialogInfo getDialogInfo()
  {
    return dialogInfo;
  }

  /** Whether a value must be chosen. */
  public void setNotNull(boolean notNull)
  {
    this.notNull = notNull;
  }

  public boolean isNotNull()
  {
    return notNull;
  }

  public boolean isFilled()
  {
    return getSelectedItem() != null;
  }

  /** The item chosen when the combo box opens (null: none). */
  public void setDefaultSelectedObject(Object object)
  {
    setSelectedItem(object);
  }

  public void setSelectedNullItem()
  {
    setSelectedItem(null);
  }

  /** Chooses the item with the ID (a business object of the list). */
  public void setSelectedItemByID(long id)
  {
    // No break: with two items of the same ID the last is chosen; no match leaves the selection as
    // it was. Every item must be a PersistentObject.
    for (int i = 0; i < getItemCount(); i++)
      if (((obvatia.bl.PersistentObject) getItemAt(i)).getID() == id)
        setSelectedIndex(i);
  }

  /** Chooses no item. */
  public void clearField()
  {
    setSelectedItem(null);
  }

  /** The objects the combo box lists. */
  public java.util.List getDataArray()
  {
    return tableModel.getDataArray();
  }

  /** Lists nothing (also when the items are the rows of the table model). */
  @Override
  public void removeAllItems()
  {
    // Empties the table model, not only the combo box's own model, so that the items follow the
    // rows.
    tableModel.setDataArray(new java.util.ArrayList<Object>());
  }

  /** Chooses the object, adding it to the list if it is not there. */
  public void refreshExtraObjectAndSelect(Object object)
  {
    // With a null list the object is not added but is still selected.
    if (object != null && tableModel.getDataArray() != null && !tableModel.getDataArray().contains(object))
    {
      // A copy is changed and set, so the table model gets a new list instead of having its list
      // changed in place.
      java.util.List list = new java.util.ArrayList(tableModel.getDataArray());
      list.add(object);
      tableModel.setDataArray(list);
    }
    setSelectedItem(object);
  }

  /** Whether the combo box may be enabled at all (false: it stays disabled). */
  public void setAllowsEnabled(boolean allowsEnabled)
  {
    // The refusal is recorded before setEnabled, so the override keeps the field disabled.
    // Allowing again does not enable the field; a later setEnabled(true) does.
    enablingRefused = !allowsEnabled;
    if (!allowsEnabled)
      setEnabled(false);
  }

  @Override
  public void setEnabled(boolean enabled)
  {
    // A refusal wins over every caller, the look-and-feel included.
    super.setEnabled(enabled && !enablingRefused);
  }

  /** The form closes (the field holds nothing to release). */
  public void actionDestroy()
  {
  }
}
