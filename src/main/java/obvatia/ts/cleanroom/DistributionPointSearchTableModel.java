/*
 * Table model for the distribution-point search, one StandardDelivery per row. Column 0 holds the
 * number and column 1 the description, with the headers taken from the TSCleanRoom_Res bundle.
 */
package obvatia.ts.cleanroom;

import obvatia.bl.customer.StandardDelivery;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/** Rows of the distribution points (standard deliveries) of a customer: number and description. */
public class DistributionPointSearchTableModel extends ABSPOTableModel
{
  private static final String[] COLUMNS = {"colNumber", "colDescription"};
  /**
   * The property names pair with COLUMNS by index and are returned by getColumnProperty.
   */
  private static final String[] PROPERTIES = {"NUMBER", "DESCRIPTION"};

  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSCleanRoom_Res");

  public int getColumnCount()
  {
    return COLUMNS.length;
  }

  public String getColumnName(int col)
  {
    return res.getString(COLUMNS[col]);
  }

  public String getColumnProperty(int col)
  {
    return PROPERTIES[col];
  }

  public Object getValueAt(int row, int col)
  {
    StandardDelivery sd = (StandardDelivery) getObjectAt(row);
    // Column 0 gives the number boxed as a Long; every other index gives the description.
    return col == 0 ? (Object) Long.valueOf(sd.getNumber()) : sd.getDescription();
  }
}
