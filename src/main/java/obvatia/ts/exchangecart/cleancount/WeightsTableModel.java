/*
 * Turns each weight record into a row of weighing category, weight and timestamp, with headers
 * taken from the resource keys in COLUMNS.
 */
package obvatia.ts.exchangecart.cleancount;

import obvatia.bl.delivery.WeightInfo;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/** Rows of the weights table: a weight weighed for the customer. */
public class WeightsTableModel extends ABSPOTableModel
{
  private static final String[] COLUMNS = {"colWeighingCategory", "colWeight", "colTimestamp"};

  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSAppExchangeCart_Res");

  public int getColumnCount()
  {
    return COLUMNS.length;
  }

  public String getColumnName(int col)
  {
    return res.getString(COLUMNS[col]);
  }

  public Object getValueAt(int row, int col)
  {
    WeightInfo o = (WeightInfo) getObjectAt(row);
    switch (col)
    {
      case 0:
        return o.getWeighingCategory();
      case 1:
        // The weight is boxed as a Double. Any index of 2 or more gives the timestamp, which is
        // returned as stored.
        return Double.valueOf(o.getWeight());
      default:
        return o.getTimestamp();
    }
  }
}
