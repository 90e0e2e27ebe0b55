/*
 * Backs a grid of customer prices in which only the price column can be typed into, and only after
 * setEditable(true). An edit goes through setValueAt into the CustomerPrice row object, and then
 * that row is redrawn.
 */
package obvatia.models.customer;

import java.sql.Date;

import obvatia.bl.customer.CustomerPrice;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/** The customer-specific prices of one kind: description, price (or discount percentage), start date. */
public class CustomerPriceTableModel extends ABSPOTableModel
{
  private static final long serialVersionUID = 1L;

  private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("PriceListPerCustomer_Res");
  private boolean editable;

  /** Whether the prices may be changed in the grid (the form is in modify mode). */
  public void setEditable(boolean editable)
  {
    this.editable = editable;
  }

  public int getColumnCount()
  {
    return 3;
  }

  @Override
  public String getColumnName(int col)
  {
    return res.getString(new String[] { "colDescription", "colPrice", "colStartDate" }[col]);
  }

  @Override
  public Class<?> getColumnClass(int col)
  {
    // The column classes let the table handle column 1 as a number and column 2 as a date.
    return new Class<?>[] { String.class, Double.class, Date.class }[col];
  }

  @Override
  public boolean isCellEditable(int row, int col)
  {
    // Returns false for every cell outside modify mode; description and start date are never
    // editable.
    return editable && col == 1;
  }

  public Object getValueAt(int row, int col)
  {
    CustomerPrice price = (CustomerPrice) getObjectAt(row);
    // The cast to Object keeps the conditional typed as Object, so the price is boxed instead of
    // being promoted to a common numeric type.
    return col == 0 ? price.getDescription() : col == 1 ? (Object) price.getPrice() : price.getStartDate();
  }

  @Override
  public void setValueAt(Object value, int row, int col)
  {
    ((CustomerPrice) getObjectAt(row)).setPrice(value == null ? 0 : (Double) value);
    // The value is written whatever col is, and a cleared cell (null) sets the price to 0; only
    // the edited row is redrawn.
    fireTableRowsUpdated(row, row);
  }
}
