package obvatia.bl.plant;

import obvatia.bl.PersistentObject;

/** An employee of a plant. */
public class Employee extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String name;
  private java.sql.Date dateActive;
  private java.sql.Date dateInactive;
  private Plant plant;
  private int workspot;

  public String getName()
  {
    return name;
  }

  public java.sql.Date getDateActive()
  {
    return dateActive;
  }

  public java.sql.Date getDateInactive()
  {
    return dateInactive;
  }

  public Plant getPlant()
  {
    return plant;
  }

  public int getWorkspot()
  {
    return workspot;
  }
}
