package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.Product;

/** A line of a packing note: a product, its quantity and the weight of one piece. */
public class PackingNoteLine extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private Product product;
  private int quantity;
  private double unitWeight;

  public Product getProduct()
  {
    return product;
  }

  public int getQuantity()
  {
    return quantity;
  }

  public void setQuantity(int quantity)
  {
    this.quantity = quantity;
  }

  public double getUnitWeight()
  {
    return unitWeight;
  }
}
