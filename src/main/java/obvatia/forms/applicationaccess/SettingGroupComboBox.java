/*
 * A one-column combo box of SettingGroup objects, shown by their group names.
 */
package obvatia.forms.applicationaccess;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.SettingGroup;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.swing.table.ABSComboTableModel;
import obvatia.util.ExceptionHandler;

/** A combo box of system-setting groups. */
public class SettingGroupComboBox extends JABSComboBox
{
  private static final long serialVersionUID = 1L;

  public SettingGroupComboBox(DTODialogInfo dialogInfo, ABSComboTableModel model)
  {
    super(dialogInfo, model);
  }

  /** The server's setting groups that the rows {group name, Boolean accessible} allow. */
  public static SettingGroupComboBox createComboBoxByModules(DTODialogInfo dialogInfo, Object[][] accessibleGroups)
  {
    ABSComboTableModel model = new ABSComboTableModel()
    {
      private static final long serialVersionUID = 1L;

      public int getColumnCount()
      {
        return 1;
      }

      public Object getValueAt(int row, int col)
      {
        // The column is ignored because the model has only one.
        return ((SettingGroup) getObjectAt(row)).getGroupName();
      }
    };
    List<SettingGroup> groups = new ArrayList<SettingGroup>();
    try
    {
      // Each server group is checked against every row. With rows {"Mail", true} and {"Print",
      // false} and server groups Mail, Print and Tax, only Mail is kept. A name listed twice with
      // true would add its group twice. A null name or flag throws, and the catch below handles
      // it.
      for (SettingGroup group : ProxyAppServer.getInstance().getApplicationAccessMgr(dialogInfo)
          .genericGetAll(null, SettingGroup.class))
        for (Object[] accessible : accessibleGroups)
          if (accessible[0].equals(group.getGroupName()) && (Boolean) accessible[1])
            groups.add(group);
    }
    catch (Exception ex)
    {
      // On any failure the combo box is still built, holding the groups gathered before the error,
      // possibly none.
      ExceptionHandler.handle(ex);
    }
    model.setDataArray(groups);
    return new SettingGroupComboBox(dialogInfo, model);
  }
}
