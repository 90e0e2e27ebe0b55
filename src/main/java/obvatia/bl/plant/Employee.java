package obvatia.bl.plant;

import java.util.List;

import obvatia.bl.PersistentObject;

/** An employee of a plant. */
public class Employee extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String employeeNumber;
  private Plant plant;
  private boolean active;
  /** The touchscreen dialogs (codes) the employee may record work in. */
  private List<String> dialogCodes;

  public String getEmployeeNumber()
  {
    return employeeNumber;
  }

  public Plant getPlant()
  {
    return plant;
  }

  public boolean isActive()
  {
    return active;
  }

  public List<String> getDialogCodes()
  {
    return dialogCodes;
  }
}
