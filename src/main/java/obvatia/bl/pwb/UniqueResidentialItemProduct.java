/*
 * Holds what an item is as a product: its client, product, size definition and finishing method,
 * plus a washing process and colour specific to the item. UniqueResidentialItem extends it, so
 * code can change an item's product or client through these setters without touching the scan
 * state. Only the client, product, finishing method and the two specific values have getters; the
 * size definition can be set but not read here.
 */
package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.Color;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.product.WashingProcess;

/**
 * A client's labelled item as a product: product, size, finishing method and, where they differ from the
 * product's, its own washing process and colour.
 */
public class UniqueResidentialItemProduct extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private Client client;
  private Product product;
  private SizeDefinition sizeDefinition;
  private FinishingMethod finishingMethod;
  private WashingProcess specificWashingProcess;
  /**
   * This is obvatia.bl.product.Color, the product colour type, not java.awt.Color.
   */
  private Color specificColor;

  public void setClient(Client client)
  {
    this.client = client;
  }

  public void setProduct(Product product)
  {
    this.product = product;
  }

  public void setSizeDefinition(SizeDefinition sizeDefinition)
  {
    this.sizeDefinition = sizeDefinition;
  }

  public void setFinishingMethod(FinishingMethod finishingMethod)
  {
    this.finishingMethod = finishingMethod;
  }

  public WashingProcess getSpecificWashingProcess()
  {
    return specificWashingProcess;
  }

  public void setSpecificWashingProcess(WashingProcess specificWashingProcess)
  {
    this.specificWashingProcess = specificWashingProcess;
  }

  public Color getSpecificColor()
  {
    return specificColor;
  }

  public void setSpecificColor(Color specificColor)
  {
    this.specificColor = specificColor;
  }

  public Client getClient()
  {
    return client;
  }

  public Product getProduct()
  {
    return product;
  }

  public FinishingMethod getFinishingMethod()
  {
    return finishingMethod;
  }
}
