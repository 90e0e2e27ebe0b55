/*
 * Lists garment-dispenser settings, one CustomerGarmentDispenser per row. Customer number and name
 * are read through its customer; interface, sequence and folders are read directly. Headers come
 * from COLUMNS through GarmentDispenser_Res.
 */
package obvatia.models.garment;

import obvatia.bl.garment.CustomerGarmentDispenser;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/** Rows of garment-dispenser settings: customer number and name, interface, sequence, export and import folder. */
public class GarmentDispenserTableModel extends ABSPOTableModel
{
  private static final long serialVersionUID = 1L;

  private static final String[] COLUMNS = {"colCustomerNumber", "colCustomerName", "colInterface", "colSequence",
      "colExportFolder", "colImportFolder"};
  private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("GarmentDispenser_Res");

  public int getColumnCount()
  {
    return COLUMNS.length;
  }

  @Override
  public String getColumnName(int col)
  {
    return res.getString(COLUMNS[col]);
  }

  public Object getValueAt(int row, int col)
  {
    CustomerGarmentDispenser gd = (CustomerGarmentDispenser) getObjectAt(row);
    switch (col)
    {
      case 0:
        // The customer is used without a null check, so each row must have one.
        return Long.valueOf(gd.getCustomer().getNumber());
      case 1:
        return gd.getCustomer().getName();
      case 2:
        // The interface and sequence number are boxed as Integer values.
        return Integer.valueOf(gd.getInterfaceI());
      case 3:
        return Integer.valueOf(gd.getSequenceNumber());
      case 4:
        return gd.getExportFolder();
      default:
        // The default branch covers column 5, the import folder, and any higher index.
        return gd.getImportFolder();
    }
  }
}
