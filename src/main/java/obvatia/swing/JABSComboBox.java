package obvatia.swing;

import java.awt.Component;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.table.IABSTableModel;

/** A combo box whose items are the rows of its table model, shown with the model's columns. */
public class JABSComboBox extends JComboBox<Object>
{
  private static final long serialVersionUID = 1L;

  private final DTODialogInfo dialogInfo;
  private boolean notNull;

  @SuppressWarnings("unchecked")
  public JABSComboBox(DTODialogInfo dialogInfo, IABSTableModel model)
  {
    super((ComboBoxModel<Object>) model);
    this.dialogInfo = dialogInfo;
    setRenderer(new DefaultListCellRenderer()
    {
      private static final long serialVersionUID = 1L;

      @Override
      public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected,
          boolean focus)
      {
        StringBuilder text = new StringBuilder(" ");
        int row = model.getDataArray().indexOf(value);
        for (int col = 0; row >= 0 && col < model.getColumnCount(); col++)
          if (model.getValueAt(row, col) != null)
            text.append(text.length() > 1 ? " - " : "").append(model.getValueAt(row, col));
        return super.getListCellRendererComponent(list, text.toString(), index, selected, focus);
      }
    });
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

  /** The item chosen when the combo box opens (null: none). */
  public void setDefaultSelectedObject(Object object)
  {
    setSelectedItem(object);
  }

  public void setSelectedNullItem()
  {
    setSelectedItem(null);
  }

  /** Chooses no item. */
  public void clearField()
  {
    setSelectedItem(null);
  }
}
