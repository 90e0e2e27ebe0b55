/*
 * A one-column combo box of Dialogs shown by their descriptions; it starts empty and
 * refreshDataModel replaces its list.
 */
package obvatia.forms.applicationaccess;

import java.util.List;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.Dialogs;
import obvatia.swing.JABSComboBox;
import obvatia.swing.table.ABSComboTableModel;

/** A combo box of the dialogs a web menu can offer. */
public class WebDialogComboBox extends JABSComboBox
{
  private static final long serialVersionUID = 1L;

  public WebDialogComboBox(DTODialogInfo dialogInfo, ABSComboTableModel model)
  {
    super(dialogInfo, model);
  }

  public static WebDialogComboBox createComboBox(DTODialogInfo dialogInfo)
  {
    return new WebDialogComboBox(dialogInfo, new ABSComboTableModel()
    {
      private static final long serialVersionUID = 1L;

      public int getColumnCount()
      {
        return 1;
      }

      public Object getValueAt(int row, int col)
      {
        return ((Dialogs) getObjectAt(row)).getDescription();
      }
    });
  }

  /** Lists the dialogs, none chosen. */
  public void refreshDataModel(List<Dialogs> dialogs)
  {
    ((ABSComboTableModel) getModel()).setDataArray(dialogs);
    // The selection is cleared so that no dialog from the previous list stays chosen; the user
    // must pick one from the new list.
    setSelectedItem(null);
  }
}
