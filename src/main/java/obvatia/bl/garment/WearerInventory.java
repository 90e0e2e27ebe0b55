/*
 * Holds one line of a wearer employment's inventory: a product in a size and finishing method, the
 * maximum quantity, a plant-loss ordered quantity and flag, an inactive date and the quantity in
 * circulation. Most fields have a getter and setter; the inactive date and the circulating
 * quantity are only read here.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/** A line of a wearer's inventory: a product in a size and finishing method, with the quantity the wearer may have. */
public class WearerInventory extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private WearerEmployment wearerEmployment;
  private Product product;
  private SizeDefinition sizeDefinition;
  private FinishingMethod finishingMethod;
  /**
   * Nothing here relates this maximum to the circulating quantity in circInventory, so neither is
   * checked against the other.
   */
  private int maxInventory;
  /**
   * The plant-loss quantity and its flag are set by separate setters, and neither checks the
   * other.
   */
  private int plantLossOrderedQty;
  private boolean plantLossProcess;

  public WearerEmployment getWearerEmployment()
  {
    return wearerEmployment;
  }

  public void setWearerEmployment(WearerEmployment wearerEmployment)
  {
    this.wearerEmployment = wearerEmployment;
  }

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

  public FinishingMethod getFinishingMethod()
  {
    return finishingMethod;
  }

  public void setFinishingMethod(FinishingMethod finishingMethod)
  {
    this.finishingMethod = finishingMethod;
  }

  public int getMaxInventory()
  {
    return maxInventory;
  }

  public void setMaxInventory(int maxInventory)
  {
    this.maxInventory = maxInventory;
  }

  public int getPlantLossOrderedQty()
  {
    return plantLossOrderedQty;
  }

  public void setPlantLossOrderedQty(int plantLossOrderedQty)
  {
    this.plantLossOrderedQty = plantLossOrderedQty;
  }

  public boolean isPlantLossProcess()
  {
    return plantLossProcess;
  }

  public void setPlantLossProcess(boolean plantLossProcess)
  {
    this.plantLossProcess = plantLossProcess;
  }

  /**
   * A java.sql.Date, which carries a day rather than a time; it stays null until a value is
   * stored.
   */
  private java.sql.Date dateInActive;
  private int circInventory;

  public java.sql.Date getDateInActive()
  {
    return dateInActive;
  }

  /** The quantity of the line in circulation. */
  public int getCircInventory()
  {
    return circInventory;
  }
}
