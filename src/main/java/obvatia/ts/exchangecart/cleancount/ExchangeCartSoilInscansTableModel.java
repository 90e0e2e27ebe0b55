/*
 * Turns each soil-weighing read into a row of product, size, quantity and an approved flag, and
 * totals the quantities of the approved rows. Headers are resource keys taken by column index from
 * COLUMNS.
 */
package obvatia.ts.exchangecart.cleancount;

import obvatia.bl.scan.MultiReadExchangeCartSoilInscans;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/** Rows of the soil inscans table: a product read at the soil weighing, with how many. */
public class ExchangeCartSoilInscansTableModel extends ABSPOTableModel
{
  private static final String[] COLUMNS = {"colProduct", "colSize", "colQuantity", "colApproved"};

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
    MultiReadExchangeCartSoilInscans o = (MultiReadExchangeCartSoilInscans) getObjectAt(row);
    switch (col)
    {
      case 0:
        return o.getProduct().getDescription();
      case 1:
        return o.getSizeDefinition().getDescription();
      case 2:
        return Integer.valueOf(o.getQuantity());
      default:
        // The flag is returned as a Boolean, so the column holds true or false, and any index
        // above 2 lands here.
        return Boolean.valueOf(o.isApproved());
    }
  }

  /** The items read of the approved rows. */
  public long getNoOfApprovedItems()
  {
    // For example, rows of 5 approved, 3 not approved and 2 approved give 7, and no rows give 0.
    long approved = 0;
    for (Object o : getDataArray())
      if (((MultiReadExchangeCartSoilInscans) o).isApproved())
        approved += ((MultiReadExchangeCartSoilInscans) o).getQuantity();
    return approved;
  }
}
