/*
 * Describes one product, size and finishing-method line of a clean-room batch. Only the packed
 * count has a setter, so the quantity the batch holds stays fixed while the packed count is
 * updated.
 */
package obvatia.dto.enhancedcleanroom;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/** A product, size and finishing method of a batch: how many items the batch holds and how many are packed. */
public class DTOEnhancedCleanroomBatchContent extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  /**
   * Refers to the batch by its ID only, not by an object reference.
   */
  private long batchID;
  private Product product;
  private SizeDefinition sizeDefinition;
  private FinishingMethod finishingMethod;
  private int quantity;
  private int quantityPacked;

  public long getBatchID()
  {
    return batchID;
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

  public int getQuantity()
  {
    return quantity;
  }

  public int getQuantityPacked()
  {
    return quantityPacked;
  }

  /**
   * No check ties the packed count to the quantity; for example, 12 is accepted on a line with a
   * quantity of 10.
   */
  public void setQuantityPacked(int quantityPacked)
  {
    this.quantityPacked = quantityPacked;
  }
}
