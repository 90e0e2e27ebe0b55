/*
 * Shows the price history of one price type in nine columns and lets maintainable rows be edited.
 * The module flags and the PRICECONTROLACCESS setting are read from ProxyAppServer when the model
 * is created, and the constructor loads the current user's profile. isCellEditable combines these
 * with each GenericPrice's own editable flag. setValueAt writes edits into the row object, flags
 * the row for update unless its flag is 'I', and sets isAnythingEdited. The ratification columns 6
 * to 8 are shown only when the PRICERATIFICATION module is present.
 */
package obvatia.models.customer;

import java.sql.Date;
import java.sql.Timestamp;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.applicationaccess.systemsettingvalues.PriceControlAccess;
import obvatia.bl.customer.GenericPrice;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

/**
 * The history of prices of one kind (type): start date, price, price list, change, ratification (6-8, with module
 * PRICERATIFICATION); start date and price of a maintainable price may be changed.
 */
public class GenericPriceTableModel extends ABSPOTableModel
{
  private static final long serialVersionUID = 1L;

  protected transient ABSResourceBundle res = ABSResourceBundle.getBundle("Prices_Res");
  protected final int type;
  /**
   * Field initialisers run before the constructor body, so these flags and the setting are read
   * once for each new model.
   */
  protected boolean hasPriceRatification = ProxyAppServer.getInstance().hasModule(ABSModules.PRICERATIFICATION);
  protected boolean hasUNFCUSTOM = ProxyAppServer.getInstance().hasModule(ABSModules.UNFCUSTOM);
  protected boolean hasChargeSpecialSize = ProxyAppServer.getInstance().hasModule(ABSModules.CHARGESPECIALSIZE);
  protected int ssPRICECONTROLACCESS = ProxyAppServer.getInstance().getIntegerSettingValue("PRICECONTROLACCESS");
  /**
   * Stays null if loading the profile fails; isRatificationUser then returns false.
   */
  protected SysUserProfile currentUser;

  public GenericPriceTableModel(DTODialogInfo dialogInfo, int type)
  {
    this.type = type;
    try
    {
      currentUser = ProxyAppServer.getInstance().getApplicationAccessMgr(dialogInfo)
          .genericLoad(ProxyAppServer.getInstance().getCurrentSysUserID(), SysUserProfile.class);
    }
    catch (Exception e)
    {
      // A failed load is passed to ExceptionHandler, and the model is still built with currentUser
      // null.
      ExceptionHandler.handle(e);
    }
  }

  /** Whether the user maintains or accepts prices awaiting ratification. */
  public boolean isRatificationUser()
  {
    // Any non-zero authorization value counts. Without the module or a loaded profile the result
    // is false.
    return hasPriceRatification && currentUser != null && currentUser.getRatificationAuthorization() != 0;
  }

  public int getColumnCount()
  {
    // All nine columns always exist. isColumnSuposeToShow reports columns 6 to 8 as not to be
    // shown when the ratification module is absent.
    return 9;
  }

  @Override
  public String getColumnName(int col)
  {
    String[] keys = { "colStart_date", "colPrice", "colPrice_list", "colPrice_list_description", "colSystem_user",
        "colTimestamp", "colRatification_start_date", "colRatification_user", "colRatification_timestamp" };
    // An index past the nine keys gets an empty header instead of an
    // ArrayIndexOutOfBoundsException. The wash subclass answers column 9 itself before reaching
    // this method.
    return col < keys.length ? res.getString(keys[col]) : "";
  }

  @Override
  public Class<?> getColumnClass(int col)
  {
    // The start dates (0 and 6) are typed as Date, the price (1) as Double, the timestamps (5 and
    // 8) as Timestamp, and the rest as text.
    switch (col)
    {
      case 0:
      case 6:
        return Date.class;
      case 1:
        return Double.class;
      case 5:
      case 8:
        return Timestamp.class;
      default:
        return String.class;
    }
  }

  public Object getValueAt(int row, int col)
  {
    GenericPrice gp = (GenericPrice) getObjectAt(row);
    switch (col)
    {
      case 0:
        return gp.getStartDate();
      case 1:
        return gp.getPrice();
      case 2:
        // A price without a general price list is customer-specific: the list column shows the
        // bundle's Customer_specific text, and the description column stays empty.
        return gp.getGeneralPriceList() == null ? res.getString("Customer_specific") : gp.getGeneralPriceList().getCode();
      case 3:
        return gp.getGeneralPriceList() == null ? null : gp.getGeneralPriceList().getDescription();
      case 4:
        // User IDs are turned into names through the server proxy each time the cell is read.
        return ProxyAppServer.getInstance().getSysUserName(gp.getSystemUserID());
      case 5:
        return gp.getTimestamp();
      case 6:
        return gp.getRatificationStartDate();
      case 7:
        // The ratification user is shown only once a ratification start date exists.
        return gp.getRatificationStartDate() == null ? null
            : ProxyAppServer.getInstance().getSysUserName(gp.getRatificationSystemUserID());
      case 8:
        return gp.getRatificationTimestamp();
      default:
        return null;
    }
  }

  /** Start date and price of a maintainable price; under the price control access only future prices. */
  @Override
  public boolean isCellEditable(int row, int col)
  {
    GenericPrice gp = (GenericPrice) getObjectAt(row);
    // The start date is editable only on an editable price, and only when PriceControlAccess does
    // not report the setting and UNFCUSTOM combination as not enabled.
    if (col == 0)
      return gp.isEditable() && !PriceControlAccess.isNotEnabledBySSPriceControlAccess(ssPRICECONTROLACCESS, hasUNFCUSTOM);
    // The price is editable only on an editable price that PriceControlAccess places under
    // future-price control for the current setting and UNFCUSTOM flag.
    if (col == 1)
      return gp.isEditable() && PriceControlAccess.isPriceTypeUnderPriceControlAccessFuturePrice(gp, ssPRICECONTROLACCESS, hasUNFCUSTOM);
    // Of the other columns, only the ratification start date can be edited, and only by a
    // ratification user.
    return col == 6 && isRatificationUser();
  }

  /** A changed stored price is marked for update. */
  @Override
  public void setValueAt(Object value, int row, int col)
  {
    GenericPrice gp = (GenericPrice) getObjectAt(row);
    // Editors deliver a java.util.Date, which is rebuilt as a java.sql.Date from its milliseconds.
    // A null date clears the field, but a null price is ignored and the old price stays.
    if (col == 0)
      gp.setStartDate(value == null ? null : new Date(((java.util.Date) value).getTime()));
    else if (col == 1 && value != null)
      gp.setPrice(((Number) value).doubleValue());
    else if (col == 6)
      gp.setRatificationStartDate(value == null ? null : new Date(((java.util.Date) value).getTime()));
    // A row flagged 'I' keeps its flag; any other row becomes 'U' even when nothing was written,
    // as with a null price.
    if (gp.getDbFlag() != 'I')
      gp.setDbFlag('U');
    // Set on every call, whatever the column.
    isAnythingEdited = true;
    fireTableRowsUpdated(row, row);
  }

  @Override
  public boolean isColumnSuposeToShow(int columnIndex)
  {
    // Columns 0 to 5 and every index above 8 (such as the wash model's column 9) are always shown;
    // columns 6 to 8 only with PRICERATIFICATION.
    return columnIndex < 6 || columnIndex > 8 || hasPriceRatification;
  }
}
