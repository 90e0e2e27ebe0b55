package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.Product;

/** A line of a delivery (packing) note: a product and its quantity. */
public class PackingNoteLine extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private Product product;
  private long quantity;

  public PackingNoteLine()
  {
  }

  public PackingNoteLine(Product product, long quantity)
  {
    this.product = product;
    this.quantity = quantity;
  }

  public Product getProduct()
  {
    return product;
  }

  public long getQuantity()
  {
    return quantity;
  }

  public void setQuantity(long quantity)
  {
    this.quantity = quantity;
  }

  private double unitWeight;

  public double getUnitWeight()
  {
    return unitWeight;
  }
}
