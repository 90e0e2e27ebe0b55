package obvatia.swing.table;

import javax.swing.DefaultCellEditor;

import obvatia.swing.JABSDateField;

/** Edits a date cell in a date field; an empty or unreadable date gives null. */
public class DateCellEditor extends DefaultCellEditor
{
  private static final long serialVersionUID = 1L;

  private final JABSDateField field;

  public DateCellEditor(JABSDateField field)
  {
    super(field);
    this.field = field;
  }

  @Override
  public java.awt.Component getTableCellEditorComponent(javax.swing.JTable table, Object value, boolean isSelected,
      int row, int column)
  {
    super.getTableCellEditorComponent(table, value, isSelected, row, column);
    field.setDate((java.util.Date) value);
    return field;
  }

  @Override
  public Object getCellEditorValue()
  {
    return field.getSQLDate();
  }
}
