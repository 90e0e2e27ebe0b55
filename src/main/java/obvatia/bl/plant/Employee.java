package obvatia.bl.plant;

import obvatia.bl.PersistentObject;

/** An employee of a plant. */
public class Employee extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String name;

  public String getName()
  {
    return name;
  }
}
