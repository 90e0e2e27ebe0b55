package obvatia.bl.product;

import obvatia.bl.IPOCodeMLDescription;
import obvatia.bl.PersistentObjectDesc;
import obvatia.bl.plant.Plant;

/** A group of products of a plant. */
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
}
