/*
 * Looks up an Employee by the number typed into the field and shows its number in the entry field
 * and its name in the first redisplay field. setText queries the plant manager and passes the
 * first match to setDataObject, which fills both fields and then hands the object to the base
 * class.
 */
package obvatia.ts.fields;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.plant.Employee;
import obvatia.proxy.ProxyAppServer;
import obvatia.ts.EntityFileldTS;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.util.List;

/**
 * Employee field: the number of an employee, typed on the keypad.
 */
public class EmployeeTS extends EntityFileldTS
{
  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSGeneral_Res");

  public EmployeeTS(DTODialogInfo dialogInfo)
  {
    super(dialogInfo, 1, false);
    setType(1);
    setName(res.getString("Employee"));
  }

  public void setDataObject(Object dataObject)
  {
    // A null object passes the cast and clears both fields.
    Employee employee = (Employee) dataObject;
    txtEntity.setText(employee == null ? "" : String.valueOf(employee.getNumber()));
    txtRedisplayInfo[0].setText(employee == null ? "" : employee.getName());
    super.setDataObject(dataObject);
  }

  public void setText(String s) throws Exception
  {
    SelectionCriteria sc = new SelectionCriteria();
    // Null input is queried as an empty string, and blanks around the text are trimmed, so " 42 "
    // is looked up as "42".
    sc.addCondition("number", 1, s == null ? "" : s.trim(), 9);
    List employees = ProxyAppServer.getInstance().getPlantMgr(getDialogInfo()).genericGetAll(sc, Employee.class);
    // A failed lookup throws before setDataObject is called, so the field keeps its previous
    // employee; when several employees match, only the first is used.
    if (employees.isEmpty())
    {
      throw new IllegalArgumentException(res.getString("Employee_not_found"));
    }
    setDataObject(employees.get(0));
  }
}
