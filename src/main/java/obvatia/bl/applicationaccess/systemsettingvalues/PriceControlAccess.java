package obvatia.bl.applicationaccess.systemsettingvalues;

import java.sql.Date;

import obvatia.bl.customer.GenericPrice;
import obvatia.util.ABSDateUtils;

/**
 * The system setting PRICECONTROLACCESS (with module UNFCUSTOM): above 0 only prices starting after today may be
 * changed, and a price's start date not at all.
 */
public final class PriceControlAccess
{
  private PriceControlAccess()
  {
  }

  /** Whether prices of the type are under the price control access. */
  public static boolean isUnderPriceControlAccess(int priceType, int ssPriceControlAccess, boolean hasUNFCUSTOM,
      boolean hasBudgetProtection)
  {
    return isNotEnabledBySSPriceControlAccess(ssPriceControlAccess, hasUNFCUSTOM);
  }

  /** Whether the setting takes the start date out of the user's hands. */
  public static boolean isNotEnabledBySSPriceControlAccess(int ssPriceControlAccess, boolean hasUNFCUSTOM)
  {
    return hasUNFCUSTOM && ssPriceControlAccess > 0;
  }

  /** Whether the price may be changed: always without the control, else only a price starting after today. */
  public static boolean isPriceTypeUnderPriceControlAccessFuturePrice(GenericPrice price, int ssPriceControlAccess,
      boolean hasUNFCUSTOM)
  {
    return !isNotEnabledBySSPriceControlAccess(ssPriceControlAccess, hasUNFCUSTOM) || price.getStartDate() == null
        || ABSDateUtils.compareSQLDates(price.getStartDate(), new Date(System.currentTimeMillis())) > 0;
  }
}
