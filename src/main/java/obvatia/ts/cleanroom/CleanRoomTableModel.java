/*
 * Table model for the clean-room outscan list. Each row is a UniqueItemScanInfo taken from the
 * inherited row list and split into five columns: its standard delivery, product, ID code, size
 * and customer. Column headers come from the TSCleanRoom_Res bundle under the keys in COLUMNS.
 */
package obvatia.ts.cleanroom;

import obvatia.bl.scan.UniqueItemScanInfo;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/** Rows of the items scanned out of the clean room: the distribution point, product, ID code, size and customer. */
public class CleanRoomTableModel extends ABSPOTableModel
{
  /**
   * These are the resource keys of the headers; their order fixes the column indexes that
   * getValueAt switches on.
   */
  private static final String[] COLUMNS = {"colDistributionPoint", "colProduct", "colIDCode", "colSize", "colCustomer"};

  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSCleanRoom_Res");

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
    UniqueItemScanInfo uisi = (UniqueItemScanInfo) getObjectAt(row);
    switch (col)
    {
      case 0:
        // The standard delivery must be set here; the clean-room screen sets it on each item
        // before adding the item to its list.
        return uisi.getStandardDelivery().getNumber() + " " + uisi.getStandardDelivery().getDescription();
      case 1:
        return uisi.getProductCode() + " " + uisi.getProductDescription();
      case 2:
        return uisi.getIdCode();
      case 3:
        return uisi.getSizeCode();
      // Every index above 3 lands here, so column 4 shows the customer name.
      default:
        return uisi.getCustomerName();
    }
  }
}
