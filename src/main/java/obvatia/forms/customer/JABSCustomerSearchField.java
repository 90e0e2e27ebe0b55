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
      return customers.isEmpty() ? null : customers.get(0);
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
}
