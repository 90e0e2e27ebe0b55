/*
 * Records which internal business unit and plant department process a customer's activity. The
 * customer, activity and processing business unit are kept as plain long IDs, while the internal
 * business unit and plant department are object references. Each setter stores its value as given,
 * and no method derives one field from another.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.PlantDepartment;

/** The internal business unit and plant department that process an activity of a customer. */
public class PlantDeptPerCustAct extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private long customerID;
  private long activityID;
  /**
   * Kept as a bare ID beside the internalBusinessUnit reference; each is set on its own, so
   * nothing here keeps the two in step.
   */
  private long processingBusinessUnitID;
  private BusinessUnit internalBusinessUnit;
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

  public PlantDepartment getPlantDepartment()
  {
    return plantDepartment;
  }

  public void setPlantDepartment(PlantDepartment plantDepartment)
  {
    this.plantDepartment = plantDepartment;
  }
}
