/*
 * Lists the database scripts stored for one usage value and lets them be deleted or edited. The
 * usage fixed at construction both titles the panel, through the usage model's option text, and
 * filters every fetch. The table panel calls getCollection to fill its rows from the application
 * access manager and deleteRecord to remove a script by ID. It calls createDataEntryDialog for a
 * dialog whose presentation object is a JDatabaseScripts editor.
 */
package obvatia.forms.database;

import java.util.Collection;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.database.DatabaseScript;
import obvatia.models.database.DatabaseScriptsTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

/** The database scripts of one usage (DatabaseScriptsTableModel.createUsageModel), each edited in JDatabaseScripts. */
public class DatabaseScriptsTable extends JABSTablePanel
{
  private static final long serialVersionUID = 1L;

  private final int usage;

  public DatabaseScriptsTable(DTODialogInfo dialogInfo, int usage)
  {
    super(dialogInfo, true, 39);
    this.usage = usage;
    setTitle(DatabaseScriptsTableModel.createUsageModel().getOptionText(usage));
  }

  public int getUsage()
  {
    return usage;
  }

  @Override
  public Collection getCollection(SelectionCriteria conditions) throws Exception
  {
    // The criteria passed in are not used; a new criteria with the single USAGE equality condition
    // limits the fetch to this table's usage.
    SelectionCriteria sc = new SelectionCriteria();
    sc.addCondition("USAGE", SelectionCriteria.EQUAL, usage, SelectionCriteria.AND);
    return ProxyAppServer.getInstance().getApplicationAccessMgr(getDialogInfo()).genericGetAll(sc, DatabaseScript.class);
  }

  @Override
  public void deleteRecord(long id) throws Exception
  {
    ProxyAppServer.getInstance().getApplicationAccessMgr(getDialogInfo()).genericDelete(id, DatabaseScript.class);
  }

  @Override
  protected IABSTableModel initTableModel()
  {
    return new DatabaseScriptsTableModel();
  }

  @Override
  protected DataEntryFormIC createDataEntryDialog() throws Exception
  {
    // The anonymous subclass only supplies the editor panel, and the dialog is given the grid's
    // own table model.
    JDataEntryDialog dialog = new JDataEntryDialog(getDialogInfo(), getAccessLevel(), tableModel)
    {
      private static final long serialVersionUID = 1L;

      @Override
      protected JABSPresentationObjectGeneric createPresentationObject()
      {
        return new JDatabaseScripts(getDialogInfo(), this);
      }
    };
    dialog.setTitleForm(ABSResourceBundle.getBundle("DatabaseScripts_Res").getString("titleDatabaseScript"));
    return dialog;
  }
}
