/*
 * Lists the distribution points of the department given at construction as code and description
 * rows. Each query adds a department_id condition to the search criteria before the customer
 * manager's generic lookup.
 */
package obvatia.ts.search;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.awt.Frame;
import java.util.List;

/**
 * Dialog to choose a consumption (distribution) point of the department.
 */
public class DialogFindConsumptionPoint extends DialogFindCodeDescription
{
  private static final long serialVersionUID = 1L;

  private transient Department department;

  public DialogFindConsumptionPoint(DTODialogInfo dialogInfo, Frame parent, Department department)
  {
    super(dialogInfo, parent);
    this.department = department;
    setTitleDialog(ABSResourceBundle.getBundle("TSGeneral_Res").getString("Find_Consumption_Point"));
  }

  protected List getDataArrayForSelection(SelectionCriteria sc) throws Exception
  {
    // The criteria object is modified in place, so it must not be null; with no department the id
    // -1 is used in the condition.
    sc.addCondition("department_id", 1, Long.valueOf(department == null ? -1 : department.getID()), 9);
    return ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericGetAll(sc, DistributionPoint.class);
  }

  protected Object getCode(Object o)
  {
    return ((DistributionPoint) o).getDistributionPointNumber();
  }

  protected Object getDescription(Object o)
  {
    return ((DistributionPoint) o).getDescription();
  }
}
