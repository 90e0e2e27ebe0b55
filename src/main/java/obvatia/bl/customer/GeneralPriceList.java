/*
 * Identifies a general price list by code and description, both read-only here;
 * GenericPrice.getGeneralPriceList returns it, or null for customer-specific prices.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/** A price list of general (contract) prices. */
public class GeneralPriceList extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String code;
  private String description;

  public String getCode()
  {
    return code;
  }

  public String getDescription()
  {
    return description;
  }
}
