/*
 * Presents a table model's rows as combo-box items and keeps one selected item. Each table change
 * is passed on to the list listeners as a change of the whole contents. These listeners are kept
 * in the inherited listenerList under the ListDataListener type.
 */
package obvatia.swing.table;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/** The rows of a table model as the items of a combo box (JABSComboBox). */
public abstract class ABSComboTableModel extends ABSPOTableModel implements ComboBoxModel<Object>
{
  private static final long serialVersionUID = 1L;

  /**
   * Can be any object, including one not among the rows, and is not cleared when the rows change.
   */
  private Object selectedItem;

  public ABSComboTableModel()
  {
    addTableModelListener(e -> {
      // The indices -1, -1 name no range, so listeners learn only that the contents changed.
      for (ListDataListener l : listenerList.getListeners(ListDataListener.class))
        l.contentsChanged(new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, -1, -1));
    });
  }

  public int getSize()
  {
    return getRowCount();
  }

  public Object getElementAt(int index)
  {
    return getObjectAt(index);
  }

  public void setSelectedItem(Object item)
  {
    selectedItem = item;
    // Combo boxes learn of a new selection through this contents-changed event, because
    // ComboBoxModel has no separate selection event.
    for (ListDataListener l : listenerList.getListeners(ListDataListener.class))
      l.contentsChanged(new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, -1, -1));
  }

  public Object getSelectedItem()
  {
    return selectedItem;
  }

  public void addListDataListener(ListDataListener l)
  {
    listenerList.add(ListDataListener.class, l);
  }

  public void removeListDataListener(ListDataListener l)
  {
    listenerList.remove(ListDataListener.class, l);
  }
}
