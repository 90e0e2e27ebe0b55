package obvatia.bl.plant;

import java.util.List;

import obvatia.bl.customer.Address;
import obvatia.bl.customer.AddressTaxArea;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

/** The application server's manager of plants and business units. */
public interface PlantMgr
{
  <T> List<T> genericGetAll(SelectionCriteria sc, Class<T> type) throws ServerArchipelException;

  BusinessUnit getBusinessUnitInfo(long businessUnitID) throws ServerArchipelException;

  List<PlantDepartment> getAllPlantDepartments(long plantID) throws ServerArchipelException;

  /** The tax area (Vertex) of the address. */
  AddressTaxArea findAddressTaxArea(Address address) throws ServerArchipelException;

  String getEmailByPlantId(long plantID) throws ServerArchipelException;

  void genericUpdate(Object po) throws ServerArchipelException, obvatia.exceptions.UniqueConstrainedException;



  /**
   * The ID of the employee with the number, active in the plant on the date and allowed in the dialog;
   * -1 unknown, -2 not in the plant, -3 inactive, -4 not allowed.
   */
  long checkEmployeeDialog(String employeeNumber, long plantID, long date, String dialogCode)
      throws ServerArchipelException;


  /** The activity of the business unit, or null. */
  BusinessUnitActivities getBusinessUnitActivity(long activityID, long businessUnitID) throws ServerArchipelException;

  /** The employee's name, number and dates. */
  Employee getEmployeeNameNumberDate(long employeeID) throws ServerArchipelException;
  /** The plant departments of the customer activity's internal processing. */
  java.util.List<PlantDepartment> getPlantDepartmentsPerCustAct(obvatia.bl.customer.CustomerActivities custAct)
      throws ServerArchipelException;

  /** Whether another plant than the session's has sorting rules to copy. */
  boolean existsPlantAvailableForCopySortingRule() throws ServerArchipelException;

  boolean existsSortingRuleLinkedToPlant(long plantID) throws ServerArchipelException;
}
