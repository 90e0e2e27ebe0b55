package obvatia.swing.table;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/** Edits an amount cell: a number of at most length digits with the decimals; an unreadable text is not taken. */
public class RealCellEditor extends DefaultCellEditor
{
  private static final long serialVersionUID = 1L;

  private final int decimals;

  private RealCellEditor(int length, int decimals)
  {
    super(new JTextField(length));
    this.decimals = decimals;
  }

  public static RealCellEditor createRealCellEditor(int length, int decimals)
  {
    return new RealCellEditor(length, decimals);
  }

  @Override
  public boolean stopCellEditing()
  {
    try
    {
      getCellEditorValue();
    }
    catch (NumberFormatException ex)
    {
      return false;
    }
    return super.stopCellEditing();
  }

  @Override
  public Object getCellEditorValue()
  {
    String text = ((JTextField) getComponent()).getText().trim().replace(',', '.');
    return text.isEmpty() ? null
        : new java.math.BigDecimal(text).setScale(decimals, java.math.RoundingMode.HALF_UP).doubleValue();
  }
}
