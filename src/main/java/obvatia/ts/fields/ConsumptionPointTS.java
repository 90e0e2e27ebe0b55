/*
 * Ties a consumption (distribution) point field to a department. setDepartment stores the
 * department, enables the field only when one is given, clears a selected point of another
 * department and drops the cached find dialog. setText and the find dialog both read the points of
 * that stored department, so the department must be set before a number is typed. setCustomer only
 * clears a point of another customer and does not change which points are read.
 */
package obvatia.ts.fields;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.proxy.ProxyAppServer;
import obvatia.ts.DialogFind;
import obvatia.ts.EntityFileldTS;
import obvatia.ts.search.DialogFindConsumptionPoint;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.awt.Frame;
import java.util.List;

import javax.swing.JDialog;

/**
 * Consumption (distribution) point field of the selected department: typed by number or chosen in a list.
 */
public class ConsumptionPointTS extends EntityFileldTS
{
  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSGeneral_Res");
  private transient Department department;

  public ConsumptionPointTS(DTODialogInfo dialogInfo, JDialog owner)
  {
    super(dialogInfo, 1, true);
    setType(1);
    setName(res.getString("Consumption_Point"));
  }

  /** The customer of the department; a consumption point of another customer is cleared. */
  public void setCustomer(Customer customer)
  {
    DistributionPoint dip = (DistributionPoint) getDataObject();
    // The customer is reached through the point's department; a null customer clears any selected
    // point.
    if (dip != null && (customer == null || dip.getDepartment().getCustomer().getID() != customer.getID()))
    {
      setDataObject(null);
    }
  }

  /** The department whose consumption points are offered. */
  public void setDepartment(Department department)
  {
    this.department = department;
    setEnabled(department != null);
    DistributionPoint dip = (DistributionPoint) getDataObject();
    if (dip != null && (department == null || dip.getDepartment().getID() != department.getID()))
    {
      setDataObject(null);
    }
    // Dropping the cached dialog lets the next find build a new one for this department.
    dlgFind = null;
  }

  public void setDataObject(Object dataObject)
  {
    DistributionPoint dip = (DistributionPoint) dataObject;
    txtEntity.setText(dip == null ? "" : String.valueOf(dip.getDistributionPointNumber()));
    txtRedisplayInfo[0].setText(dip == null ? "" : dip.getDescription());
    super.setDataObject(dataObject);
  }

  public void setText(String s) throws Exception
  {
    // Null text becomes a null number, which omits the number condition, so the first point of the
    // department is taken.
    List dips = getConsumptionPoints(s == null ? null : s.trim());
    if (dips.isEmpty())
    {
      throw new IllegalArgumentException(res.getString("Consumption_Point_not_found"));
    }
    setDataObject(dips.get(0));
  }

  /** The consumption points of the department, with the number if one is given. */
  private List getConsumptionPoints(String number) throws Exception
  {
    SelectionCriteria sc = new SelectionCriteria();
    // With no department the id condition is -1.
    sc.addCondition("department_id", 1, Long.valueOf(department == null ? -1 : department.getID()), 9);
    if (number != null)
    {
      // The number is compared as the trimmed text, not parsed to a number.
      sc.addCondition("distributionPointNumber", 1, number, 9);
    }
    return ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericGetAll(sc, DistributionPoint.class);
  }

  protected DialogFind createDialogFind(Frame f)
  {
    DialogFindConsumptionPoint dlg = new DialogFindConsumptionPoint(getDialogInfo(), f, department);
    // populate(null) fills the list before the dialog is handed back.
    dlg.populate(null);
    return dlg;
  }
}
