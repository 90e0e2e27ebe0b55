/*
 * Lists database scripts in four columns from DatabaseScript rows. A static factory also builds
 * the radio-button model for choosing a script's usage. Both use the DatabaseScripts_Res bundle.
 */
package obvatia.models.database;

import obvatia.bl.database.DatabaseScript;
import obvatia.swing.ABSRBBtnGroupModel;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/** The database scripts of a usage: code, description, active, logged. */
public class DatabaseScriptsTableModel extends ABSPOTableModel
{
  private static final long serialVersionUID = 1L;

  private static final String[] COLUMNS = { "colCode", "colDescription", "colActive", "colLogExecution" };

  private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("DatabaseScripts_Res");

  /** The usages of a script (4: invoice script). */
  public static ABSRBBtnGroupModel createUsageModel()
  {
    // Loads its own bundle because a static method cannot reach the instance field res.
    ABSResourceBundle res = ABSResourceBundle.getBundle("DatabaseScripts_Res");
    ABSRBBtnGroupModel model = new ABSRBBtnGroupModel();
    // The four usages become buttons in the order usage1 to usage4.
    model.configureABSRBBtnGroup(new String[] { res.getString("usage1"), res.getString("usage2"), res.getString("usage3"),
        res.getString("usage4") });
    return model;
  }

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
    // Code and description are text; the active and logged flags are Booleans.
    return col < 2 ? String.class : Boolean.class;
  }

  public Object getValueAt(int row, int col)
  {
    DatabaseScript ds = (DatabaseScript) getObjectAt(row);
    // Any column index above 2 reads the execution history flag.
    return col == 0 ? ds.getCode() : col == 1 ? ds.getDescription() : col == 2 ? ds.isActive() : ds.isExecutionHistory();
  }
}
