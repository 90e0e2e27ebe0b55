package obvatia.bl.product;

import obvatia.bl.IPOCodeMLDescription;
import obvatia.bl.PersistentObjectDesc;
import obvatia.bl.plant.Plant;

/** A group of products of a plant; priceCheck 1: a customer's price may not be lower than the products' cost price. */
public class ProductGroup extends PersistentObjectDesc implements IPOCodeMLDescription
{
  private static final long serialVersionUID = 1L;

  private String code;
  private Plant plant;

  public String getCode()
  {
    return code;
  }

  public Plant getPlant()
  {
    return plant;
  }

  private int priceCheck;

  public int getPriceCheck()
  {
    return priceCheck;
  }

  /** The description (the first stored), or null. */
  public String getDescription()
  {
    java.util.List<obvatia.bl.DescriptionObject> all = getForeignDescriptions(null);
    return all.isEmpty() ? null : all.get(0).getDescription();
  }
}
