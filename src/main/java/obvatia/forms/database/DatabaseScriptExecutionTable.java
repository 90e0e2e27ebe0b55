/*
 * Shows the logged executions of a database script: date, user, result, and whether the executed
 * text equals a script text held by the table. The script is set through setParentDatabaseScript,
 * and its rows are fetched by script ID. setScript stores the text to compare with and repaints
 * the rows without querying again.
 */
package obvatia.forms.database;

import java.util.ArrayList;
import java.util.Collection;

import obvatia.bl.database.DatabaseScript;
import obvatia.bl.database.DatabaseScriptExecution;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

/** The logged executions of a database script, each marked whether it ran the script's current text. */
public class DatabaseScriptExecutionTable extends JABSTablePanel
{
  private static final long serialVersionUID = 1L;

  /**
   * Resource keys of the columns in display order; their count sets the column count.
   */
  private static final String[] COLUMNS = { "colExecutionDate", "colSysUser", "colResult", "colCurrentScript" };

  private DatabaseScript parentDatabaseScript;
  private String script;

  public DatabaseScriptExecutionTable(JDatabaseScripts parentDataEntryForm)
  {
    super(parentDataEntryForm.getDialogInfo(), false, 0);
  }

  public void setParentDatabaseScript(DatabaseScript parentDatabaseScript)
  {
    this.parentDatabaseScript = parentDatabaseScript;
  }

  /** The script's current text. */
  public void setScript(String script)
  {
    // Storing the text and then firing a data change makes the last column be recomputed for the
    // loaded rows without a new query.
    this.script = script;
    ((ABSPOTableModel) tableModel).fireTableDataChanged();
  }

  @Override
  public Collection getCollection(SelectionCriteria conditions) throws Exception
  {
    // No script, or an unsaved one with ID 0, gives an empty list instead of a query.
    if (parentDatabaseScript == null || parentDatabaseScript.getID() == 0)
      return new ArrayList();
    SelectionCriteria sc = new SelectionCriteria();
    sc.addCondition("DATABASESCRIPT_ID", SelectionCriteria.EQUAL, parentDatabaseScript.getID(), SelectionCriteria.AND);
    return ProxyAppServer.getInstance().getApplicationAccessMgr(getDialogInfo()).genericGetAll(sc, DatabaseScriptExecution.class);
  }

  @Override
  public void deleteRecord(long id) throws Exception
  {
  }

  @Override
  protected DataEntryFormIC createDataEntryDialog() throws Exception
  {
    return null;
  }

  @Override
  protected IABSTableModel initTableModel()
  {
    ABSResourceBundle res = ABSResourceBundle.getBundle("DatabaseScripts_Res");
    return new ABSPOTableModel()
    {
      private static final long serialVersionUID = 1L;

      public int getColumnCount()
      {
        return COLUMNS.length;
      }

      @Override
      public String getColumnName(int col)
      {
        return res.getString(COLUMNS[col]);
      }

      @Override
      public Class<?> getColumnClass(int col)
      {
        // Declaring Boolean for column 3 lets JTable's default renderer show it as a check box.
        return col == 3 ? Boolean.class : Object.class;
      }

      public Object getValueAt(int row, int col)
      {
        DatabaseScriptExecution e = (DatabaseScriptExecution) getObjectAt(row);
        // Column 3 is true only when the execution's text is non-null and equal to the current
        // text, so while the text is null every row shows false. For example, executions logged
        // with "A" and "B" and a current text of "B" show false and true.
        return col == 0 ? e.getExecutionDate() : col == 1 ? e.getSysUserName() : col == 2 ? e.getResult()
            : Boolean.valueOf(e.getScript() != null && e.getScript().equals(script));
      }
    };
  }
}
