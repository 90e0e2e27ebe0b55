package obvatia.forms.customer;

import java.util.List;

import javax.swing.JTextField;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/** The field in which the user enters a customer by its number (Enter fires the field's action). */
public class JABSCustomerSearchField extends JTextField
{
  private static final long serialVersionUID = 1L;

  private final DTODialogInfo dialogInfo;
  private boolean filterForActive;
  private boolean filterForFutureActive;

  public JABSCustomerSearchField(DTODialogInfo dialogInfo)
  {
    super(8);
    this.dialogInfo = dialogInfo;
  }

  /** The customer with the number, or null. */
  public Customer getPersistentObjectForCode(String code)
  {
    try
    {
      SelectionCriteria sc = new SelectionCriteria();
      sc.addCondition("number", SelectionCriteria.EQUAL, Long.valueOf(code.trim()), SelectionCriteria.AND);
      List<Customer> customers = ProxyAppServer.getInstance().getCustomerMgr(dialogInfo).genericGetAll(sc, Customer.class);
      return customers.isEmpty() || !passesActiveFilter(customers.get(0)) ? null : customers.get(0);
    }
    catch (NumberFormatException ex)
    {
      return null;
    }
    catch (ServerArchipelException ex)
    {
      ExceptionHandler.handle(ex);
      return null;
    }
  }

  /** The customer whose number the field holds, or null. */
  public Customer getSelectedCustomer()
  {
    return getPersistentObjectForCode(getText());
  }

  public void setPersistentObject(Customer customer)
  {
    setText(customer == null ? "" : String.valueOf(customer.getNumber()));
  }

  public void selectDefaultValue()
  {
    requestFocusInWindow();
    selectAll();
  }

  /** With the active filter only active customers are found (with the future-active filter also those starting later). */
  private boolean passesActiveFilter(Customer c)
  {
    return !filterForActive || c.isActive()
        || filterForFutureActive && c.getDateActive() != null && c.getDateActive().after(new java.util.Date());
  }

  public void setFilterForActive(boolean filterForActive)
  {
    this.filterForActive = filterForActive;
  }

  public void setFilterForFutureActive(boolean filterForFutureActive)
  {
    this.filterForFutureActive = filterForFutureActive;
  }

  /** Customers of the current business unit only: every stored customer belongs to it here. */
  public void setFilterForBusinessUnit(boolean filter)
  {
  }

  /** Customers with garment services only: the customers carry no service types here. */
  public void setFilterForGarmentCustomers(boolean filter)
  {
  }

  /** Shows the customer's instructions for the form on choosing him: the customers carry no instructions here. */
  public void setShowInstructions(boolean show, java.awt.Frame frame, boolean modal, String formCode)
  {
  }

  /** The customer whose number the field holds, or null. */
  public Customer getPersistentObject()
  {
    return getSelectedCustomer();
  }
}
