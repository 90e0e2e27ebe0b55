package obvatia.bl.plant;

import obvatia.exceptions.ServerArchipelException;

/** The application server's manager of plants and business units. */
public interface PlantMgr
{
  BusinessUnit getBusinessUnitInfo(long businessUnitID) throws ServerArchipelException;

  /**
   * The ID of the employee with the number, active in the plant on the date and allowed in the dialog;
   * -1 unknown, -2 not in the plant, -3 inactive, -4 not allowed.
   */
  long checkEmployeeDialog(String employeeNumber, long plantID, long date, String dialogCode)
      throws ServerArchipelException;
}
