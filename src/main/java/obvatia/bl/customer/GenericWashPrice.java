package obvatia.bl.customer;

/** A wash price; price type 2: charged only for the customer's own garments (COG only). */
public class GenericWashPrice extends GenericPrice
{
  private static final long serialVersionUID = 1L;

  private int priceType = 1;

  public int getPriceType()
  {
    return priceType;
  }

  public void setPriceType(int priceType)
  {
    this.priceType = priceType;
  }
}
