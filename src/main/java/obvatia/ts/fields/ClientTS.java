package obvatia.ts.fields;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.bl.pwb.Client;
import obvatia.proxy.ProxyAppServer;
import obvatia.ts.DialogFind;
import obvatia.ts.EntityFileldTS;
import obvatia.ts.pwb.PWBSettings;
import obvatia.ts.search.DialogFindClient;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.awt.Frame;
import java.util.List;

/**
 * Client (resident) field: a client of the selected customer, and of its presort when one
 * is given, typed by client number or chosen from the customer's clients.
 */
public class ClientTS extends EntityFileldTS
{
  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSPWB_Res");
  private Customer customer;
  private int presortNumber = -1;
  private SelectionCriteria additionalSC;

  public ClientTS(DTODialogInfo dialogInfo)
  {
    super(dialogInfo, 1, true);
    setType(3);
    setName(res.getString("Client"));
  }

  /** Restricts the clients to the customer and, if not -1, to the presort number. */
  public void setCustomerAndPresort(Customer customer, int presortNumber)
  {
    this.customer = customer;
    this.presortNumber = presortNumber;
    dlgFind = null;
  }

  public SelectionCriteria getAdditionalSC()
  {
    return additionalSC;
  }

  public void setAdditionalSC(SelectionCriteria additionalSC)
  {
    this.additionalSC = additionalSC;
    dlgFind = null;
  }

  /** The conditions of the clients that may be chosen: of the customer set, else of the program's customer. */
  private SelectionCriteria getSelectionCriteria()
  {
    Customer c = customer != null ? customer : PWBSettings.customer;
    SelectionCriteria sc = new SelectionCriteria();
    sc.addCondition("customer", 1, Long.valueOf(c == null ? -1 : c.getID()), 9);
    if (presortNumber != -1)
    {
      sc.addCondition("presortNumber", 1, Integer.valueOf(presortNumber), 9);
    }
    return additionalSC == null ? sc : sc.concatWithSC(additionalSC);
  }

  public void setDataObject(Object dataObject)
  {
    Client client = (Client) dataObject;
    txtEntity.setText(client == null ? "" : String.valueOf(client.getClientNumber()));
    txtRedisplayInfo[0].setText(client == null ? "" : client.getName());
    super.setDataObject(client);
  }

  /** Takes the typed client number. */
  public void setText(String s) throws Exception
  {
    long clientNumber;
    try
    {
      clientNumber = Long.parseLong(s == null ? "" : s.trim());
    }
    catch (NumberFormatException ex)
    {
      throw new IllegalArgumentException(res.getString("Invalid_Client"), ex);
    }
    SelectionCriteria sc = getSelectionCriteria();
    sc.addCondition("clientNumber", 1, Long.valueOf(clientNumber), 9);
    List clients = ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).genericGetAll(sc, Client.class);
    if (clients == null || clients.isEmpty())
    {
      throw new IllegalArgumentException(res.getString("Client_not_found"));
    }
    setDataObject(clients.get(0));
  }

  protected DialogFind createDialogFind(Frame f)
  {
    return new DialogFindClient(getDialogInfo(), f, getSelectionCriteria());
  }
}
