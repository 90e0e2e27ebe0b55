package obvatia.forms.billing;

import obvatia.bl.IPOChild;
import obvatia.dto.billing.DTOLossChargesMonitor;
import obvatia.swing.table.ABSPOChildTableModel;
import obvatia.util.ABSResourceBundle;

/**
 * Pending loss charges in the grid's column numbers: 0 customer number, 2 customer name, 4 ID code, 6 product, 7 wearer,
 * 9 loss date, 11 quantity, 13 price, 15 amount, 17 reason; the other numbers (the server's hidden keys) stay empty.
 */
public class PendingLossChargesTableModel extends ABSPOChildTableModel
{
  private static final long serialVersionUID = 1L;

  private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("LossChargeMonitor_Res");

  public int getColumnCount()
  {
    return 27;
  }

  @Override
  public String getColumnName(int col)
  {
    return res.getString("col" + col);
  }

  @Override
  protected Object getValueAtColumn(IPOChild poChild, int col)
  {
    DTOLossChargesMonitor charge = (DTOLossChargesMonitor) poChild;
    switch (col)
    {
      case 0:
        return charge.getCustomer().getNumber();
      case 2:
        return charge.getCustomer().getName();
      case 4:
        return charge.getIdCode();
      case 6:
        return charge.getProductDescription();
      case 7:
        return charge.getWearerName();
      case 9:
        return charge.getLossDate();
      case 11:
        return charge.getQuantity();
      case 13:
        return charge.getPrice();
      case 15:
        return charge.getQuantity() * charge.getPrice();
      case 17:
        return charge.getReason();
      default:
        return null;
    }
  }
}
