package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;

/**
 * A command the workstation sends its sort device to move to a location: a text whose fields {ROW},
 * {POSITION}, {CUSTOMERNR}, {CUSTOMERNAME}, {CLIENTNR}, {CLIENTNAME}, {DEPARTMENTNR}, {ROOM}, {PRODUCT}
 * and {COUNT} are filled in, sent after its delay (ms).
 */
public class LTXSortingDeviceMessage extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private Workstation workstation;
  private String message;
  private int delayTime;

  public String fillMessage(String row, String position, long customerNr, String customerName, long clientNr,
      String clientName, long departmentNr, String room, String product, int count)
  {
    return message.replace("{ROW}", String.valueOf(row)).replace("{POSITION}", String.valueOf(position))
        .replace("{CUSTOMERNR}", String.valueOf(customerNr)).replace("{CUSTOMERNAME}", String.valueOf(customerName))
        .replace("{CLIENTNR}", String.valueOf(clientNr)).replace("{CLIENTNAME}", clientName == null ? "" : clientName)
        .replace("{DEPARTMENTNR}", String.valueOf(departmentNr)).replace("{ROOM}", String.valueOf(room))
        .replace("{PRODUCT}", String.valueOf(product)).replace("{COUNT}", String.valueOf(count));
  }

  public Workstation getWorkstation()
  {
    return workstation;
  }

  public int getDelayTime()
  {
    return delayTime;
  }
}
