/*
 * Holds one row of ScanMgr.getMultiReadExchangeCartSoilInscansCollection for a batch: a product
 * and size with a quantity and an approved flag, all plain mutable fields. Unlike the clean-return
 * row it has no finishing method and no equals or hashCode override, so two rows compare by
 * identity.
 */
package obvatia.bl.scan;

import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/** A product read at the soil weighing of an exchange cart, with how many. */
public class MultiReadExchangeCartSoilInscans implements java.io.Serializable
{
  private static final long serialVersionUID = 1L;

  private Product product;
  private SizeDefinition sizeDefinition;
  private int quantity;
  private boolean approved;

  public Product getProduct()
  {
    return product;
  }

  public void setProduct(Product product)
  {
    this.product = product;
  }

  public SizeDefinition getSizeDefinition()
  {
    return sizeDefinition;
  }

  public void setSizeDefinition(SizeDefinition sizeDefinition)
  {
    this.sizeDefinition = sizeDefinition;
  }

  public int getQuantity()
  {
    return quantity;
  }

  public void setQuantity(int quantity)
  {
    this.quantity = quantity;
  }

  public boolean isApproved()
  {
    return approved;
  }

  public void setApproved(boolean approved)
  {
    this.approved = approved;
  }
}
