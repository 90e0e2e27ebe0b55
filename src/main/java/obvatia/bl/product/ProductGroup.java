package obvatia.bl.product;

import obvatia.bl.PersistentObject;

/** A group of products; priceCheck 1: a customer's price may not be lower than the products' cost price. */
public class ProductGroup extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private int priceCheck;

  public int getPriceCheck()
  {
    return priceCheck;
  }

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
