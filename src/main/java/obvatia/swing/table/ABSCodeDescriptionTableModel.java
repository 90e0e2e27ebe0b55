/*
 * A four-column table model over objects with a code and a description; it resolves each row's
 * system user ID to a name through the application server.
 */
package obvatia.swing.table;

import obvatia.bl.IPOCodeDescription;
import obvatia.bl.PersistentObject;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSResourceBundle;

/** Rows of objects with a code and a description: code, description, system user, timestamp. */
public class ABSCodeDescriptionTableModel extends ABSPOTableModel
{
  private static final long serialVersionUID = 1L;

  private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("ABSPOChildCodeDescriptionTM_Res");

  public int getColumnCount()
  {
    return 4;
  }

  @Override
  public String getColumnName(int col)
  {
    // The column index picks a resource key; for example, 1 gives the text stored under
    // lblDescription_Text.
    return res.getString(new String[] { "lblCode_Text", "lblDescription_Text", "System_user", "Timestamp" }[col]);
  }

  @Override
  public Class<?> getColumnClass(int col)
  {
    // Declaring Timestamp for the last column lets renderers and sorters treat it as a date rather
    // than as text.
    return col == 3 ? java.sql.Timestamp.class : String.class;
  }

  public Object getValueAt(int row, int col)
  {
    // Each row object must be both an IPOCodeDescription and a PersistentObject, because the cases
    // below cast to each.
    IPOCodeDescription po = (IPOCodeDescription) getObjectAt(row);
    switch (col)
    {
      case 0:
        return po.getCode();
      case 1:
        return po.getDescription();
      case 2:
        // The name is looked up on every call, for example each time the cell is painted.
        return ProxyAppServer.getInstance().getSysUserName(((PersistentObject) po).getSystemUserID());
      default:
        return ((PersistentObject) po).getTimestamp();
    }
  }
}
