package obvatia.forms.pwb;

import java.util.List;

import javax.swing.JTextField;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.bl.pwb.Client;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/** The field in which the user enters a (residential) client of the customer filtered for by its number. */
public class JABSClientSearchField extends JTextField
{
  private static final long serialVersionUID = 1L;

  private final DTODialogInfo dialogInfo;
  private Customer customer;

  public JABSClientSearchField(DTODialogInfo dialogInfo)
  {
    super(8);
    this.dialogInfo = dialogInfo;
  }

  /** Only clients of the customer are found. */
  public void setCustomerToFilterFor(Customer customer)
  {
    this.customer = customer;
  }

  /** The client of the customer whose number the field holds, or null. */
  public Client getPersistentObject()
  {
    try
    {
      SelectionCriteria sc = new SelectionCriteria();
      sc.addCondition("clientNumber", SelectionCriteria.EQUAL, Long.valueOf(getText().trim()), SelectionCriteria.AND);
      List<Client> clients = ProxyAppServer.getInstance().getPWBMgr(dialogInfo).genericGetAll(sc, Client.class);
      clients.removeIf(c -> customer != null && (c.getCustomer() == null || c.getCustomer().getID() != customer.getID()));
      return clients.isEmpty() ? null : clients.get(0);
    }
    catch (NumberFormatException ex)
    {
      return null;
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
      return null;
    }
  }

  public void setPersistentObject(Client client)
  {
    setText(client == null ? "" : String.valueOf(client.getClientNumber()));
  }

  public void clearField()
  {
    setText("");
  }
}
