package obvatia.models.billing;

import java.util.List;

import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/**
 * AR transactions of a customer as the billing manager lists them (a row is a list of values: 0 ID, 1 date, 2 "D"/"C",
 * 3 type, 4 remittance, 5 invoice number, 6 amount, 7 applied amount, 8 remark, 10 delivered-to name, 11 currency,
 * 13 payment type): date, debit/credit, invoice number, remittance, remark, amount, open amount, currency.
 */
public class AllTransactionsTableModel extends ABSPOTableModel
{
  private static final long serialVersionUID = 1L;

  /** The value shown in a column: amount less the applied amount. */
  protected static final int OPEN = -1;

  private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("CustomerFinDetails_Res");
  protected int[] values = { 1, 2, 5, 4, 8, 6, OPEN, 11 };
  protected String[] keys = { "colDate", "colDebitCredit", "colInvoiceNumber", "colRemittance", "colRemark", "colAmount",
      "colOpenAmount", "colCurrency" };

  public int getColumnCount()
  {
    return values.length;
  }

  @Override
  public String getColumnName(int col)
  {
    return res.getString(keys[col]);
  }

  @Override
  public Class<?> getColumnClass(int col)
  {
    return col == 5 || col == 6 ? Double.class : Object.class;
  }

  public Object getValueAt(int row, int col)
  {
    List values = (List) getObjectAt(row);
    if (this.values[col] == OPEN)
      return (Double) values.get(6) - (Double) values.get(7);
    return values.get(this.values[col]);
  }

  @Override
  public long getRowID(int row)
  {
    return (Long) ((List) getObjectAt(row)).get(0);
  }
}
