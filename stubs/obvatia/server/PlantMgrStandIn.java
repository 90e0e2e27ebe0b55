/*
 * Answers plant queries by going through every object of a type in the DataStore given to the
 * constructor and filtering by plant, employee, activity or business-unit ID. Loads by ID go
 * through the inherited genericLoad. The sorting-rule check takes the session's plant from
 * ProxyAppServer and looks for another plant that has a rule.
 */
package obvatia.server;

import obvatia.proxy.ProxyAppServer;
import obvatia.bl.scan.tubsorting.SortingRule;
import java.util.ArrayList;
import java.util.List;

import obvatia.bl.plant.Plant;
import obvatia.bl.plant.PlantDepartment;
import obvatia.exceptions.ServerArchipelException;
import obvatia.bl.plant.Employee;
import obvatia.bl.plant.BusinessUnitActivities;

/** Stand-in for the application server's PlantMgr over the in-memory store. */
public class PlantMgrStandIn extends StandInMgr
{
  public PlantMgrStandIn(DataStore store)
  {
    super(store);
  }

  /** The departments of the plant. */
  public List<PlantDepartment> getAllPlantDepartments(long plantID)
  {
    List<PlantDepartment> list = new ArrayList<PlantDepartment>();
    for (PlantDepartment d : store.getAll(PlantDepartment.class, null))
      if (d.getPlant() != null && d.getPlant().getID() == plantID)
        list.add(d);
    return list;
  }

  public String getEmailByPlantId(long plantID) throws ServerArchipelException
  {
    return ((Plant) genericLoad(plantID, Plant.class)).getEMail();
  }



  /** The stored employee (name, number and dates). */
  public Employee getEmployeeNameNumberDate(long employeeID) throws ServerArchipelException
  {
    return (Employee) genericLoad(employeeID, Employee.class);
  }

  /**
   * The ID of the employee with the number: -1 unknown, -2 not in the plant, -3 inactive, -4 not allowed
   * in the dialog.
   */
  public long checkEmployeeDialog(String employeeNumber, long plantID, long date, String dialogCode)
  {
    for (Employee employee : store.getAll(Employee.class, null))
    {
      if (employeeNumber.equals(employee.getEmployeeNumber()))
      {
        if (employee.getPlant() == null || employee.getPlant().getID() != plantID)
          return -2;
        if (!employee.isActive())
          return -3;
        if (employee.getDialogCodes() == null || !employee.getDialogCodes().contains(dialogCode))
          return -4;
        return employee.getID();
      }
    }
    return -1;
  }


  public BusinessUnitActivities getBusinessUnitActivity(long activityID, long businessUnitID)
  {
    for (BusinessUnitActivities bua : store.getAll(BusinessUnitActivities.class, null))
      if (bua.getActivity().getID() == activityID && bua.getBusinessUnit().getID() == businessUnitID)
        return bua;
    return null;
  }

  public boolean existsPlantAvailableForCopySortingRule()
  {
    long plantID = ProxyAppServer.getInstance().getSysUserProfile().getBusinessUnit().getPlant().getID();
    for (Plant plant : store.getAll(Plant.class, null))
      if (plant.getID() != plantID && existsSortingRuleLinkedToPlant(plant.getID()))
        return true;
    return false;
  }

  public boolean existsSortingRuleLinkedToPlant(long plantID)
  {
    for (SortingRule rule : store.getAll(SortingRule.class, null))
      if (rule.getPlant() != null && rule.getPlant().getID() == plantID)
        return true;
    return false;
  }
}
