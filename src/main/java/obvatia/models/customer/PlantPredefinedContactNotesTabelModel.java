/*
 * Lists the plants linked to a predefined contact note on top of ABSPOChildTableModel, which
 * passes each child row to getValueAtColumn. The column count and positions come from the
 * constants in PlantPredefinedContactNotesTableColumns, so the header switch and the value switch
 * must use the same constants. The system user column turns the stored ID into a name through the
 * server proxy.
 */
package obvatia.models.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.customer.PlantPredefinedContactNotes;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.table.ABSPOChildTableModel;
import obvatia.util.ABSResourceBundle;

/** The plants a predefined contact note is available for. */
public class PlantPredefinedContactNotesTabelModel extends ABSPOChildTableModel
{
  private static final long serialVersionUID = 1L;

  private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("PredefinedContactNotes_Res");

  public int getColumnCount()
  {
    return PlantPredefinedContactNotesTableColumns.NUMBER_OF_COLUMNS;
  }

  @Override
  public String getColumnName(int col)
  {
    switch (col)
    {
      case PlantPredefinedContactNotesTableColumns.COL_PLANT_CODE:
        return res.getString("colPlantCode");
      case PlantPredefinedContactNotesTableColumns.COL_PLANT_DESCRIPTION:
        return res.getString("colPlantDescription");
      case PlantPredefinedContactNotesTableColumns.COL_SYSTEM_USER:
        return res.getString("colSystemUserID");
      default:
        // Any unmatched column, including an out-of-range one, gets the timestamp header.
        return res.getString("colTimestamp");
    }
  }

  @Override
  protected Object getValueAtColumn(IPOChild poChild, int col)
  {
    // Each child row is cast to PlantPredefinedContactNotes; its code and name fill the plant
    // columns.
    PlantPredefinedContactNotes p = (PlantPredefinedContactNotes) poChild;
    switch (col)
    {
      case PlantPredefinedContactNotesTableColumns.COL_PLANT_CODE:
        return p.getCode();
      case PlantPredefinedContactNotesTableColumns.COL_PLANT_DESCRIPTION:
        return p.getName();
      case PlantPredefinedContactNotesTableColumns.COL_SYSTEM_USER:
        // The user name is looked up each time the cell is read.
        return ProxyAppServer.getInstance().getSysUserName(p.getSystemUserID());
      default:
        // The default branch returns the timestamp for every unmatched column, in line with the
        // header fallback.
        return p.getTimestamp();
    }
  }
}
