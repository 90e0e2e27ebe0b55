/*
 * Shows AR transactions as rows of seven columns whose headers come from the keys array, in the
 * same order as the switch in getValueAt.
 */
package obvatia.models.billing;

import obvatia.bl.billing.ARTransaction;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/** Applied payments (AR transactions): date, remittance, type number, currency, amount, applied amount, remark. */
public class AppliedPaymentsCashFormTableModel extends ABSPOTableModel
{
  private static final long serialVersionUID = 1L;

  private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("CashApplication_Res");
  private final String[] keys = { "colDate", "colRemittance", "colType", "colCurrency", "colAmount", "colApplied", "colRemark" };

  public int getColumnCount()
  {
    return keys.length;
  }

  @Override
  public String getColumnName(int col)
  {
    return res.getString(keys[col]);
  }

  @Override
  public Class<?> getColumnClass(int col)
  {
    // Columns 4 and 5 hold amounts, so they are typed Double for the table to treat them as
    // numbers.
    return col == 4 || col == 5 ? Double.class : Object.class;
  }

  public Object getValueAt(int row, int col)
  {
    ARTransaction t = (ARTransaction) getObjectAt(row);
    switch (col)
    {
      case 0:
        return t.getArtransactionDate();
      case 1:
        return t.getRemitIdentification();
      case 2:
        // A transaction without a type gives an empty cell.
        return t.getARTransactionType() == null ? null : (Object) t.getARTransactionType().getTypeNumber();
      case 3:
        return t.getCurrency() == null ? null : t.getCurrency().getCode();
      case 4:
        return t.getAmount();
      case 5:
        // The applied amount is derived as the amount minus what is still open; for example, an
        // amount of 100.0 with 30.0 open shows 70.0.
        return t.getAmount() - t.getOpenAmount();
      default:
        // The default serves column 6, the remark.
        return t.getRemark();
    }
  }
}
