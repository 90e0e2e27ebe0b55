package obvatia.bl.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;

/** The settings of a product in a plant. */
public class PlantProductSettings extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private Plant plant;
  private Product product;

  public Plant getPlant()
  {
    return plant;
  }

  public Product getProduct()
  {
    return product;
  }
}
