package obvatia.swing.table;

import javax.swing.DefaultCellEditor;

import obvatia.swing.JABSComboBox;

/** A cell editor choosing the cell's value in a combo box (the editorComponent). */
public class MyComboBoxCellEditor extends DefaultCellEditor
{
  private static final long serialVersionUID = 1L;

  public MyComboBoxCellEditor(JABSComboBox cmbField)
  {
    super(cmbField);
  }
}
