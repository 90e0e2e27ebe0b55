package obvatia.bl.plant;

import obvatia.bl.PersistentObject;

/** An employee of a plant. */
public class Employee extends PersistentObject
{
  private static final long serialVersionUID = 1L;
  private long number;
  private String name;

  public long getNumber()
  {
    return number;
  }

  public String getName()
  {
    return name;
  }
}
