package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/** A counted product of a soil count (-999: not counted). */
public class SoilCountLine extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private Product product;
  private SizeDefinition sizeDefinition;
  private FinishingMethod finishingMethod;
  private int counted;
  private int abused;

  /** A line not counted yet. */
  public SoilCountLine(Product product, SizeDefinition sizeDefinition, FinishingMethod finishingMethod)
  {
    this.product = product;
    this.sizeDefinition = sizeDefinition;
    this.finishingMethod = finishingMethod;
    counted = -999;
    abused = -999;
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

  public int getCounted()
  {
    return counted;
  }

  public void setCounted(int counted)
  {
    this.counted = counted;
  }

  public int getAbused()
  {
    return abused;
  }

  public void setAbused(int abused)
  {
    this.abused = abused;
  }
}
