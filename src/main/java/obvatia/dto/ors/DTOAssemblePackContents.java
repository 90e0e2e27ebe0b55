package obvatia.dto.ors;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/** A content of an OR pack: a quantity of a product in a size and finishing method. */
public class DTOAssemblePackContents extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private Product product;
  private SizeDefinition sizeDefinition;
  private FinishingMethod finishingMethod;
  private int quantity;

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

  public int getQuantity()
  {
    return quantity;
  }
}
