/*
 * A plant department's code, description and plant, all read-only here since no setters are
 * declared.
 */
package obvatia.bl.plant;

import obvatia.bl.PersistentObject;

/** A department of a plant. */
public class PlantDepartment extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String code;
  private String description;
  private Plant plant;

  public String getCode()
  {
    return code;
  }

  public String getDescription()
  {
    return description;
  }

  public Plant getPlant()
  {
    return plant;
  }
}
