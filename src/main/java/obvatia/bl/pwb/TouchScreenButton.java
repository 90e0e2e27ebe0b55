package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.scan.RepairType;

/**
 * A button of a touchscreen page: its text and the product, size and finishing method it stands for,
 * whether it may be pressed and the count entered on it.
 */
public class TouchScreenButton extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String description;
  private Product product;
  private SizeDefinition sizeDefinition;
  private FinishingMethod finishingMethod;
  private boolean active = true;
  private int count;

  public String getDescription()
  {
    return description;
  }

  public void setDescription(String description)
  {
    this.description = description;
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

  public boolean isActive()
  {
    return active;
  }

  public void setActive(boolean active)
  {
    this.active = active;
  }

  public void setCount(int count)
  {
    this.count = count;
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

  private RepairType repairType;
  private boolean customerOwned;

  public int getCount()
  {
    return count;
  }

  /** The repair type the button registers (service charge registration). */
  public RepairType getRepairType()
  {
    return repairType;
  }

  /** Whether the repair is of customer-owned linen. */
  public boolean isCustomerOwned()
  {
    return customerOwned;
  }
}
