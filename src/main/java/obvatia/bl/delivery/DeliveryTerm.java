/*
 * Holds a delivery term as plain values: a code, an upper limit on net order value in a currency,
 * and active and default flags, each read and most set through their own accessors. The currency
 * has a getter but no setter, so this class offers no way to give it a value.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObjectDesc;
import obvatia.bl.customer.Currency;

/** A delivery term: up to which net order value, in which currency, deliveries are made on it. */
public class DeliveryTerm extends PersistentObjectDesc
{
  private static final long serialVersionUID = 1L;

  private String code;
  /**
   * Boxed, so it can be null, which a primitive double could not express.
   */
  private Double maxNetOrderValue;
  private Currency currency;
  private boolean active;
  private boolean defaultDeliveryTerm;

  public String getCode()
  {
    return code;
  }

  public void setCode(String code)
  {
    this.code = code;
  }

  public Double getMaxNetOrderValue()
  {
    return maxNetOrderValue;
  }

  public void setMaxNetOrderValue(Double maxNetOrderValue)
  {
    this.maxNetOrderValue = maxNetOrderValue;
  }

  public Currency getCurrency()
  {
    return currency;
  }

  public boolean isActive()
  {
    return active;
  }

  public void setActive(boolean active)
  {
    this.active = active;
  }

  public boolean isDefaultDeliveryTerm()
  {
    return defaultDeliveryTerm;
  }

  public void setDefaultDeliveryTerm(boolean defaultDeliveryTerm)
  {
    this.defaultDeliveryTerm = defaultDeliveryTerm;
  }
}
