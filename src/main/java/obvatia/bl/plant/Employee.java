/*
 * Holds a plant employee: name, number, employee number, active and inactive dates, plant,
 * workspot, active flag and the dialog codes allowed. All fields are only read here.
 */
package obvatia.bl.plant;

import java.sql.Date;

import obvatia.bl.PersistentObject;
import java.util.List;

/** An employee of a plant. */
public class Employee extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String name;
  /**
   * The dates are java.sql.Date values, and nothing here derives the active flag from them.
   */
  private Date dateActive;
  private Date dateInactive;
  private Plant plant;
  private int workspot;

  public String getName()
  {
    return name;
  }

  public Date getDateActive()
  {
    return dateActive;
  }

  public Date getDateInactive()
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


  private String employeeNumber;
  private boolean active;
  /** The touchscreen dialogs (codes) the employee may record work in. */
  private List<String> dialogCodes;

  public String getEmployeeNumber()
  {
    return employeeNumber;
  }

  public boolean isActive()
  {
    return active;
  }

  /**
   * Returns the list itself, which stays null until a value is stored.
   */
  public List<String> getDialogCodes()
  {
    return dialogCodes;
  }

  private long number;

  public long getNumber()
  {
    return number;
  }
}
