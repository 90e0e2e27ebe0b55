/*
 * Holds the same link as PlantDeptPerCustAct: customer and activity by ID, tied to a processing
 * business unit, an internal business unit and a plant department, and further narrowed by one
 * Department of the customer. Every field is plain storage. Setters assign what they are given,
 * getters return the stored values or references unchanged, and no field is checked against
 * another.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.PlantDepartment;

/** The plant department that processes an activity of a customer for one of the customer's departments (an exception). */
public class PlantDeptPerCustActDept extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private long customerID;
  private long activityID;
  private long processingBusinessUnitID;
  private BusinessUnit internalBusinessUnit;
  /**
   * The one field PlantDeptPerCustAct lacks; unlike customer and activity, it is held as an object
   * rather than by ID.
   */
  private Department department;
  private PlantDepartment plantDepartment;

  public long getCustomerID()
  {
    return customerID;
  }

  public void setCustomerID(long customerID)
  {
    this.customerID = customerID;
  }

  public long getActivityID()
  {
    return activityID;
  }

  public void setActivityID(long activityID)
  {
    this.activityID = activityID;
  }

  public long getProcessingBusinessUnitID()
  {
    return processingBusinessUnitID;
  }

  public void setProcessingBusinessUnitID(long processingBusinessUnitID)
  {
    this.processingBusinessUnitID = processingBusinessUnitID;
  }

  public BusinessUnit getInternalBusinessUnit()
  {
    return internalBusinessUnit;
  }

  public void setInternalBusinessUnit(BusinessUnit internalBusinessUnit)
  {
    this.internalBusinessUnit = internalBusinessUnit;
  }

  public Department getDepartment()
  {
    return department;
  }

  public void setDepartment(Department department)
  {
    this.department = department;
  }

  public PlantDepartment getPlantDepartment()
  {
    return plantDepartment;
  }

  public void setPlantDepartment(PlantDepartment plantDepartment)
  {
    this.plantDepartment = plantDepartment;
  }
}
