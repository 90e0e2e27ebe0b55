package obvatia.bl.plant;

import obvatia.bl.PersistentObject;

/** A business unit of a plant. */
public class BusinessUnit extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String description;
  private Plant plant;

  public String getDescription()
  {
    return description;
  }

  public Plant getPlant()
  {
    return plant;
  }

  public BusinessUnit(long id)
  {
    setID(id);
  }
}
