package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Employee;

/** A system user, with the workstation and business unit the login puts in place for the session. */
public class SysUserProfile extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String name;
  private String password;
  private Employee employee;
  private Workstation workstation;
  private BusinessUnit businessUnit;
  private UserGroup userGroup;
  private int ratificationAuthorization;

  public SysUserProfile()
  {
  }

  public SysUserProfile(long id)
  {
    setID(id);
  }

  public String getName()
  {
    return name;
  }

  public String getPassword()
  {
    return password;
  }

  public Employee getEmployee()
  {
    return employee;
  }

  public Workstation getWorkstation()
  {
    return workstation;
  }

  public void setWorkstation(Workstation workstation)
  {
    this.workstation = workstation;
  }

  public BusinessUnit getBusinessUnit()
  {
    return businessUnit;
  }

  public void setBusinessUnit(BusinessUnit businessUnit)
  {
    this.businessUnit = businessUnit;
  }

  public UserGroup getUserGroup()
  {
    return userGroup;
  }

  /** What the user may do with prices awaiting ratification: 0 nothing, 1 and 3 maintain, 2 accept only. */
  public int getRatificationAuthorization()
  {
    return ratificationAuthorization;
  }
}
