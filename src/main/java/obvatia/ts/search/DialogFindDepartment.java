/*
 * Lists the departments of the customer set through setCustomer, shown as number and description.
 * Each query adds a customer_id condition to the criteria before the customer manager's generic
 * lookup.
 */
package obvatia.ts.search;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.awt.Frame;
import java.util.List;

/**
 * Dialog to choose a department of the customer.
 */
public class DialogFindDepartment extends DialogFindCodeDescription
{
  private static final long serialVersionUID = 1L;

  private transient Customer customer;

  public DialogFindDepartment(DTODialogInfo dialogInfo, Frame parent)
  {
    super(dialogInfo, parent);
    setTitleDialog(ABSResourceBundle.getBundle("TSGeneral_Res").getString("Find_Department"));
  }

  public void setCustomer(Customer customer)
  {
    // Only stores the customer; the list changes on the next populate, unlike the setters of
    // several other find dialogs that reload at once.
    this.customer = customer;
  }

  protected List getDataArrayForSelection(SelectionCriteria sc) throws Exception
  {
    // With no customer set the id -1 is used; sc is modified in place and must not be null.
    sc.addCondition("customer_id", 1, Long.valueOf(customer == null ? -1 : customer.getID()), 9);
    return ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericGetAll(sc, Department.class);
  }

  protected Object getCode(Object o)
  {
    return ((Department) o).getNumber();
  }

  protected Object getDescription(Object o)
  {
    return ((Department) o).getDescription();
  }
}
