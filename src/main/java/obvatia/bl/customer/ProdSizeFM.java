/*
 * Ties a customer to one product in a given size definition and finishing method, all held as
 * object references.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/** A product in a size and finishing method that a customer has. */
public class ProdSizeFM extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  /**
   * The class has getters but no setters or value-taking constructor, so its own methods can read
   * these four fields but not set them.
   */
  private Customer customer;
  private Product product;
  private SizeDefinition sizeDefinition;
  private FinishingMethod finishingMethod;

  public Customer getCustomer()
  {
    return customer;
  }

  public Product getProduct()
  {
    return product;
  }

  public SizeDefinition getSizeDefinition()
  {
    return sizeDefinition;
  }

  public FinishingMethod getFinishingMethod()
  {
    return finishingMethod;
  }
}
