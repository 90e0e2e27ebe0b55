/*
 * A check-box cell editor, built only through its factory method, with its check box centred in
 * the cell.
 */
package obvatia.swing.table;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

/** Edits a yes / no cell with a check box. */
public class BooleanCellEditor extends DefaultCellEditor
{
  private static final long serialVersionUID = 1L;

  private BooleanCellEditor(JCheckBox checkBox)
  {
    super(checkBox);
    // Centres the box in the cell instead of the check box's default leading placement.
    checkBox.setHorizontalAlignment(SwingConstants.CENTER);
  }

  public static BooleanCellEditor createBooleanCellEditor()
  {
    return new BooleanCellEditor(new JCheckBox());
  }
}
