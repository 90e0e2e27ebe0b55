/*
 * Two-column grid (code, description) of tax groups belonging to a parent screen. It takes its
 * access level from the parent and reads its rows from its own table model rather than from the
 * server. It has no entry dialog, and removing rows drops them from the grid without a database
 * delete.
 */
package obvatia.forms.billing;

import java.util.Collection;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.billing.TaxGroup;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

/** The tax groups of the parent screen's object (code, description); rows are removed from the grid only. */
public class TaxGroupChildTable extends JABSTablePanel
{
  private static final long serialVersionUID = 1L;

  public TaxGroupChildTable(DTODialogInfo dialogInfo, JABSPresentationObject parentPresentationObject)
  {
    super(dialogInfo, false, 4);
    setParentPresentationObject(parentPresentationObject);
    setAccessLevel(parentPresentationObject.getAccessLevel());
    // Deleted rows are not removed from the database here, and deleteRecord below does nothing
    // either.
    setDelFromDatabase(false);
  }

  /** The rows come from the parent screen. */
  @Override
  public Collection getCollection(SelectionCriteria conditions)
  {
    // The criteria are ignored and the model's current data is returned as it stands, so a refresh
    // keeps whatever rows were already put into the model.
    return getTableModel().getDataArray();
  }

  @Override
  protected IABSTableModel initTableModel()
  {
    return new ABSPOTableModel()
    {
      private static final long serialVersionUID = 1L;

      private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("JABSTablePanel_Res");

      public int getColumnCount()
      {
        return 2;
      }

      @Override
      public String getColumnName(int col)
      {
        // Column 0 is labelled as the code; any other column index gets the description label.
        return res.getString(col == 0 ? "colCode" : "colDescription");
      }

      public Object getValueAt(int row, int col)
      {
        TaxGroup taxGroup = (TaxGroup) getObjectAt(row);
        return col == 0 ? taxGroup.getCode() : taxGroup.getDescription();
      }
    };
  }

  /** No dialog: the grid only shows and removes tax groups. */
  @Override
  protected DataEntryFormIC createDataEntryDialog()
  {
    return null;
  }

  @Override
  public void deleteRecord(long id)
  {
  }

  public boolean actionDestroy()
  {
    // Destroying the panel clears all rows and always reports success.
    getTableModel().removeAllRows();
    return true;
  }
}
