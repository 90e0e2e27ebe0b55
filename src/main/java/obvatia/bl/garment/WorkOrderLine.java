package obvatia.bl.garment;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/** A line of a work order: a quantity of a product in a size, and the items scanned for its shipping. */
public class WorkOrderLine extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private Product product;
  private SizeDefinition sizeDefinition;
  private int quantityOrdered;
  private int quantityCancelled;
  private List<String> scannedIdCodes = new ArrayList<String>();

  public Product getProduct()
  {
    return product;
  }

  public SizeDefinition getSizeDefinition()
  {
    return sizeDefinition;
  }

  public int getQuantityOrdered()
  {
    return quantityOrdered;
  }

  public int getQuantityCancelled()
  {
    return quantityCancelled;
  }

  public int getQtyScannedForShipping()
  {
    return scannedIdCodes.size();
  }

  /** The ID codes of the items scanned for the line's shipping. */
  public List<String> getScannedIdCodes()
  {
    return scannedIdCodes;
  }

  private EmblemTemplateLine emblemTemplateLine;

  /** The emblem line the work order line orders emblems of, or null. */
  public EmblemTemplateLine getEmblemTemplateLine()
  {
    return emblemTemplateLine;
  }

  private WearerInventory wearerInventory;

  /** The wearer inventory line the line replaces garments of, or null. */
  public WearerInventory getWearerInventory()
  {
    return wearerInventory;
  }

  public void setWearerInventory(WearerInventory wearerInventory)
  {
    this.wearerInventory = wearerInventory;
  }

  public void setProduct(Product product)
  {
    this.product = product;
  }

  public void setSizeDefinition(SizeDefinition sizeDefinition)
  {
    this.sizeDefinition = sizeDefinition;
  }

  public void setQuantityOrdered(int quantityOrdered)
  {
    this.quantityOrdered = quantityOrdered;
  }
}
