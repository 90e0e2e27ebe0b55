package obvatia.models.scan;

import obvatia.bl.garment.WearerInventory;
import obvatia.bl.scan.NonUniqueItem;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/**
 * The garments of a wearer (unique items, non-unique items of an inventory line): ID code, product, size and customer;
 * the other columns of the grid (serial number, scan dates, inventory point, modifications, flags, wearer data) stay
 * empty, nothing in the client holding them.
 */
public class GarmentsPerWearerTableModel extends ABSPOTableModel
{
  private static final long serialVersionUID = 1L;
  private static final String[] KEYS = { "colIDCode", "colDescription", "colSize", "colSerialNumber", "colFirstScan",
      "colInventoryPoint", "colModification", "colFlags", null, null, null, null, "colCustomer", "colWearer",
      "colWearerGroup", null, null, "colLastScan" };
  private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("GarmentsPerWearer_Res");

  @Override
  public int getColumnCount()
  {
    return KEYS.length;
  }

  @Override
  public String getColumnName(int col)
  {
    return KEYS[col] == null ? "" : res.getString(KEYS[col]);
  }

  @Override
  public Object getValueAt(int row, int col)
  {
    Object o = getObjectAt(row);
    if (o instanceof NonUniqueItem)
    {
      WearerInventory wi = ((NonUniqueItem) o).getWearerInventory();
      return col == 0 ? "" : col == 1 ? wi.getProduct().getDescription() : col == 2 ? wi.getSizeDefinition().getCode()
          : col == 12 ? wi.getWearerEmployment().getWearer().getCustomer().getName() : null;
    }
    UniqueItemNonPool u = (UniqueItemNonPool) o;
    return col == 0 ? u.getIdCode() : col == 1 ? u.getProduct().getDescription() : col == 2
        ? u.getSizeDefinition().getCode() : col == 12 && u.getCustomer() != null ? u.getCustomer().getName() : null;
  }
}
