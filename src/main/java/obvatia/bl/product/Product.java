package obvatia.bl.product;

import java.util.List;

import obvatia.bl.PersistentObject;

/** A product of the laundry, with the colour and the washing process its items have unless told otherwise. */
public class Product extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String description;
  private Color color;
  private WashingProcess washingProcess;
  private boolean sizeBreakDown;
  private List<SizeDefinition> productSizes;

  public String getDescription()
  {
    return description;
  }

  public Color getColor()
  {
    return color;
  }

  public WashingProcess getWashingProcess()
  {
    return washingProcess;
  }

  /** Whether the product is counted per size (a count line stands for all its sizes). */
  public boolean isSizeBreakDown()
  {
    return sizeBreakDown;
  }

  public List getAllProductSizes()
  {
    return productSizes;
  }

  private String code;
  private String longDescription;

  public String getCode()
  {
    return code;
  }

  public String getLongDescription()
  {
    return longDescription;
  }

  private double weight;

  /** The weight of one item. */
  public double getWeight()
  {
    return weight;
  }

}
