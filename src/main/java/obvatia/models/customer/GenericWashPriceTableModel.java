/*
 * Adds a tenth, boolean column to the generic price history and maps it onto the wash price's
 * price type: ticked is type 2, unticked is type 1. The other columns, and the flagging of the row
 * for update after an edit, are handled by GenericPriceTableModel.
 */
package obvatia.models.customer;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.GenericWashPrice;

/** The history of wash prices, with column 9: the price is charged only for the customer's own garments (COG). */
public class GenericWashPriceTableModel extends GenericPriceTableModel
{
  private static final long serialVersionUID = 1L;

  private boolean cogEditable;

  public GenericWashPriceTableModel(DTODialogInfo dialogInfo, int type)
  {
    super(dialogInfo, type);
  }

  /** Whether COG only may be changed. */
  public void setCOGOnly(boolean cogEditable)
  {
    this.cogEditable = cogEditable;
  }

  @Override
  public int getColumnCount()
  {
    return 10;
  }

  @Override
  public String getColumnName(int col)
  {
    return col == 9 ? res.getString("colCOGOnly") : super.getColumnName(col);
  }

  @Override
  public Class<?> getColumnClass(int col)
  {
    return col == 9 ? Boolean.class : super.getColumnClass(col);
  }

  @Override
  public Object getValueAt(int row, int col)
  {
    // The checkbox reads true only for price type 2; any other type shows as unticked.
    return col == 9 ? ((GenericWashPrice) getObjectAt(row)).getPriceType() == 2 : super.getValueAt(row, col);
  }

  @Override
  public boolean isCellEditable(int row, int col)
  {
    // Column 9 is editable only after setCOGOnly(true), and only on rows whose price is editable;
    // ratification rights play no part.
    return col == 9 ? cogEditable && ((GenericWashPrice) getObjectAt(row)).isEditable() : super.isCellEditable(row, col);
  }

  @Override
  public void setValueAt(Object value, int row, int col)
  {
    if (col == 9)
      ((GenericWashPrice) getObjectAt(row)).setPriceType(Boolean.TRUE.equals(value) ? 2 : 1);
    // For column 9 the superclass writes nothing, but it still marks the row for update, sets the
    // edited flag and redraws the row.
    super.setValueAt(value, row, col);
  }
}
