/*
 * Shows, read-only, the customers linked to a database script, with customer number and name. The
 * script is set through setParentDatabaseScript, and getCollection queries its links by script ID
 * through the application access manager.
 */
package obvatia.forms.database;

import java.util.ArrayList;
import java.util.Collection;

import obvatia.bl.database.DatabaseScript;
import obvatia.bl.database.DatabaseScriptCustomer;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

/** The customers for whose invoices an invoice script runs. */
public class DatabaseScriptCustomerTable extends JABSTablePanel
{
  private static final long serialVersionUID = 1L;

  private DatabaseScript parentDatabaseScript;

  public DatabaseScriptCustomerTable(JDatabaseScripts parentDataEntryForm)
  {
    // Only the form's dialog info is used; the script is supplied later through
    // setParentDatabaseScript.
    super(parentDataEntryForm.getDialogInfo(), false, 0);
  }

  public void setParentDatabaseScript(DatabaseScript parentDatabaseScript)
  {
    this.parentDatabaseScript = parentDatabaseScript;
  }

  @Override
  public Collection getCollection(SelectionCriteria conditions) throws Exception
  {
    // No script, or an unsaved one with ID 0, gives an empty list instead of a query.
    if (parentDatabaseScript == null || parentDatabaseScript.getID() == 0)
      return new ArrayList();
    SelectionCriteria sc = new SelectionCriteria();
    sc.addCondition("DATABASESCRIPT_ID", SelectionCriteria.EQUAL, parentDatabaseScript.getID(), SelectionCriteria.AND);
    return ProxyAppServer.getInstance().getApplicationAccessMgr(getDialogInfo()).genericGetAll(sc, DatabaseScriptCustomer.class);
  }

  @Override
  public void deleteRecord(long id) throws Exception
  {
  }

  @Override
  protected DataEntryFormIC createDataEntryDialog() throws Exception
  {
    // No dialog is created for the rows.
    return null;
  }

  @Override
  protected IABSTableModel initTableModel()
  {
    // The bundle is read once here and captured by the model for its column names.
    ABSResourceBundle res = ABSResourceBundle.getBundle("DatabaseScripts_Res");
    return new ABSPOTableModel()
    {
      private static final long serialVersionUID = 1L;

      public int getColumnCount()
      {
        return 2;
      }

      @Override
      public String getColumnName(int col)
      {
        return res.getString(col == 0 ? "colCustomerNumber" : "colCustomerName");
      }

      public Object getValueAt(int row, int col)
      {
        DatabaseScriptCustomer c = (DatabaseScriptCustomer) getObjectAt(row);
        // Column 0 shows the customer number and column 1 the customer name.
        return col == 0 ? (Object) c.getCustomer().getNumber() : c.getCustomer().getName();
      }
    };
  }
}
