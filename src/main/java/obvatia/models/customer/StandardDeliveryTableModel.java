/*
 * Shows a customer's standard deliveries in three columns, reading number, description and active
 * flag from each StandardDelivery row, with headers from ContractComponents_Res.
 */
package obvatia.models.customer;

import obvatia.bl.customer.StandardDelivery;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/** A customer's standard deliveries (CPL): number, description, active. */
public class StandardDeliveryTableModel extends ABSPOTableModel
{
  private static final long serialVersionUID = 1L;

  private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("ContractComponents_Res");

  public int getColumnCount()
  {
    return 3;
  }

  @Override
  public String getColumnName(int col)
  {
    return res.getString(new String[] { "colCplNumber", "colCplDescription", "colCplActive" }[col]);
  }

  @Override
  public Class<?> getColumnClass(int col)
  {
    // Typing column 2 as Boolean lets a Swing table draw the active flag as a checkbox.
    return col == 0 ? Long.class : col == 1 ? String.class : Boolean.class;
  }

  public Object getValueAt(int row, int col)
  {
    StandardDelivery sd = (StandardDelivery) getObjectAt(row);
    // The Object casts keep the conditional typed as Object, so the number and the flag are boxed
    // rather than promoted.
    return col == 0 ? (Object) sd.getNumber() : col == 1 ? sd.getDescription() : (Object) sd.isActive();
  }
}
