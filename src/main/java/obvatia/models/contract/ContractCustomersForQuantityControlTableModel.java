/*
 * Lists the customers of a contract with their wearer and CPL quantity-control flags and lets the
 * user tick those flags in place. Edits are written straight into the row objects, the model is
 * marked edited and the row is repainted. Rows are identified by customer ID.
 */
package obvatia.models.contract;

import obvatia.dto.contract.DTOContractCustomerForQuantityControl;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/** The customers of a contract: number, name and their wearer and CPL quantity controls (which may be changed). */
public class ContractCustomersForQuantityControlTableModel extends ABSPOTableModel
{
  private static final long serialVersionUID = 1L;

  private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("ContractComponents_Res");

  public int getColumnCount()
  {
    return 4;
  }

  @Override
  public String getColumnName(int col)
  {
    return res.getString(new String[] { "colCustomerNumber", "colCustomerName", "colWearerQtyControl",
        "colCplQtyControl" }[col]);
  }

  @Override
  public Class<?> getColumnClass(int col)
  {
    // Column 0 is typed Long and columns 2 and 3 Boolean, so the table shows a number and check
    // boxes.
    return col == 0 ? Long.class : col == 1 ? String.class : Boolean.class;
  }

  public Object getValueAt(int row, int col)
  {
    DTOContractCustomerForQuantityControl c = (DTOContractCustomerForQuantityControl) getObjectAt(row);
    switch (col)
    {
      case 0:
        return c.getCustomerNumber();
      case 1:
        return c.getCustomerName();
      case 2:
        return c.isWearerQtyControl();
      default:
        return c.isCplQtyControl();
    }
  }

  @Override
  public boolean isCellEditable(int row, int col)
  {
    // Only the two flag columns, 2 and 3, can be edited; the number and name stay read only.
    return col >= 2;
  }

  @Override
  public void setValueAt(Object value, int row, int col)
  {
    DTOContractCustomerForQuantityControl c = (DTOContractCustomerForQuantityControl) getObjectAt(row);
    // Any value other than Boolean.TRUE, null included, clears the flag.
    if (col == 2)
      c.setWearerQtyControl(Boolean.TRUE.equals(value));
    else if (col == 3)
      c.setCplQtyControl(Boolean.TRUE.equals(value));
    // The edited flag is set on every call, even when the ticked value equals the old one.
    isAnythingEdited = true;
    // Only this row is redrawn.
    fireTableRowsUpdated(row, row);
  }

  @Override
  public long getRowID(int row)
  {
    // The row ID is the customer ID rather than the row position.
    return ((DTOContractCustomerForQuantityControl) getObjectAt(row)).getCustomerID();
  }
}
