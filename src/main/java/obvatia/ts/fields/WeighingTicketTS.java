/*
 * Finds a weighing ticket by the number typed into the field. The search is limited to soil
 * tickets or to clean tickets, as fixed when the field is built. setText parses the text, queries
 * the delivery manager and passes the first match to setDataObject, which shows the ticket number
 * in the entry field.
 */
package obvatia.ts.fields;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.delivery.WeighingTicket;
import obvatia.proxy.ProxyAppServer;
import obvatia.ts.EntityFileldTS;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.util.List;

/**
 * Weighing ticket field: the number of a soil or clean ticket of the business unit, typed on the keypad.
 */
public class WeighingTicketTS extends EntityFileldTS
{
  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSWeighing_Res");
  /**
   * Fixed for the life of the field and added to every lookup, so a soil-ticket field never finds
   * a clean ticket that has the same number.
   */
  private boolean soilTicket;

  public WeighingTicketTS(DTODialogInfo dialogInfo, boolean soilTicket)
  {
    super(dialogInfo, 0, false);
    this.soilTicket = soilTicket;
    setType(1);
    setName(res.getString("lblTicketNo"));
  }

  public void setDataObject(Object dataObject)
  {
    txtEntity.setText(dataObject == null ? "" : String.valueOf(((WeighingTicket) dataObject).getTicketNumber()));
    super.setDataObject(dataObject);
  }

  public void setText(String s) throws Exception
  {
    long number;
    try
    {
      // Null, blank or non-numeric text fails to parse and is reported with the same not-found
      // message as a missing ticket, with the parse error attached as the cause.
      number = Long.parseLong(s == null ? "" : s.trim());
    }
    catch (NumberFormatException ex)
    {
      throw new IllegalArgumentException(res.getString("msgTicketNotFound"), ex);
    }
    SelectionCriteria sc = new SelectionCriteria();
    sc.addCondition("ticketNumber", 1, Long.valueOf(number), 9);
    sc.addCondition("soilTicket", 1, Boolean.valueOf(soilTicket), 9);
    List tickets = ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).genericGetAll(sc, WeighingTicket.class);
    // No match throws and leaves the field unchanged; when several tickets match, only the first
    // is used.
    if (tickets.isEmpty())
    {
      throw new IllegalArgumentException(res.getString("msgTicketNotFound"));
    }
    setDataObject(tickets.get(0));
  }
}
