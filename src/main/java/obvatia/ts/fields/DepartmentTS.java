/*
 * Department field bound to a customer. setCustomer stores the customer, enables the field only
 * when one is given, clears a department of another customer and drops the cached find dialog.
 * setText queries the customer manager with the customer ID and the typed number, and shows the
 * first match. Without a customer, setText rejects any input with the not-found message and does
 * not query. createDialogFind gives the dialog the stored customer before filling it.
 */
package obvatia.ts.fields;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.proxy.ProxyAppServer;
import obvatia.ts.DialogFind;
import obvatia.ts.EntityFileldTS;
import obvatia.ts.search.DialogFindDepartment;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.awt.Frame;
import java.util.List;

import javax.swing.JDialog;

/**
 * Department field of the selected customer: typed by number or chosen in DialogFindDepartment.
 */
public class DepartmentTS extends EntityFileldTS
{
  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSGeneral_Res");
  private transient Customer customer;

  public DepartmentTS(DTODialogInfo dialogInfo, JDialog owner)
  {
    super(dialogInfo, 1, true);
    setType(1);
    setName(res.getString("Department"));
  }

  /** The customer whose departments are offered; a department of another customer is cleared. */
  public void setCustomer(Customer customer)
  {
    this.customer = customer;
    // The field is disabled while no customer is set.
    setEnabled(customer != null);
    Department dep = (Department) getDataObject();
    // IDs are compared, not objects; a null customer clears any selected department.
    if (dep != null && (customer == null || dep.getCustomer().getID() != customer.getID()))
    {
      setDataObject(null);
    }
    // Dropping the cached dialog makes the next find use the new customer.
    dlgFind = null;
  }

  public void setDataObject(Object dataObject)
  {
    Department dep = (Department) dataObject;
    txtEntity.setText(dep == null ? "" : String.valueOf(dep.getNumber()));
    txtRedisplayInfo[0].setText(dep == null ? "" : dep.getDescription());
    super.setDataObject(dataObject);
  }

  public void setText(String s) throws Exception
  {
    if (customer == null)
    {
      // Without a customer there is no query; the same not-found message is used as for an unknown
      // number.
      throw new IllegalArgumentException(res.getString("Department_not_found"));
    }
    SelectionCriteria sc = new SelectionCriteria();
    sc.addCondition("customer_id", 1, Long.valueOf(customer.getID()), 9);
    // The number is matched as the trimmed text; null text becomes an empty string.
    sc.addCondition("number", 1, s == null ? "" : s.trim(), 9);
    List deps = ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericGetAll(sc, Department.class);
    if (deps.isEmpty())
    {
      throw new IllegalArgumentException(res.getString("Department_not_found"));
    }
    // When several departments match, the first in the list is taken.
    setDataObject(deps.get(0));
  }

  protected DialogFind createDialogFind(Frame f)
  {
    DialogFindDepartment dlg = new DialogFindDepartment(getDialogInfo(), f);
    // The customer is set before populate(null) fills the dialog.
    dlg.setCustomer(customer);
    dlg.populate(null);
    return dlg;
  }
}
