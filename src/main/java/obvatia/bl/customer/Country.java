/*
 * Exposes a country's code and default currency read-only; nothing here sets them, so both are
 * null until filled otherwise.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/** A country, with its default currency. */
public class Country extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String code;
  private Currency defaultCurrency;

  public String getCode()
  {
    return code;
  }

  public Currency getDefaultCurrency()
  {
    return defaultCurrency;
  }
}
