/*
 * Table model with three fixed columns that shows each DTOCustomerSpecialScansOnBatch row as its
 * customer number, customer name and total of special scans. Header text comes from the TSPWB_Res
 * bundle.
 */
package obvatia.ts.pwb.model;

import obvatia.dto.pwb.DTOCustomerSpecialScansOnBatch;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/** The customers of a batch with residential special scans: number, name, special scans. */
public class SpecialScansPerCustomerTableModel extends ABSPOTableModel
{
  private static final long serialVersionUID = 1L;

  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSPWB_Res");

  public int getColumnCount()
  {
    return 3;
  }

  public String getColumnName(int column)
  {
    // Column 0 is the number, column 1 the name, and any other index the special scans header.
    return res.getString(column == 0 ? "Customer_Number" : column == 1 ? "Name" : "Special_Scans");
  }

  public Object getValueAt(int row, int column)
  {
    DTOCustomerSpecialScansOnBatch dto = (DTOCustomerSpecialScansOnBatch) getObjectAt(row);
    switch (column)
    {
      case 0:
        // Numbers are boxed so that the table gets objects.
        return Long.valueOf(dto.getCustomerNumber());
      case 1:
        return dto.getCustomerName();
      default:
        return Integer.valueOf(dto.getTotalCustomerSpecialScans());
    }
  }
}
