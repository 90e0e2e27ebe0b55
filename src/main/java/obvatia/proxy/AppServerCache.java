package obvatia.proxy;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import obvatia.bl.delivery.Status;
import obvatia.bl.scan.Stay;
import obvatia.exceptions.ServerArchipelException;

/** The client's cache of data the server seldom changes: the IDs of the stays and statuses by their numbers and codes. */
public class AppServerCache
{
  private final Map<String, Long> ids = new HashMap<String, Long>();

  /** The ID of the stay of the type (2: containers) with the number. */
  public synchronized long getStayID(int type, int number, Locale locale) throws ServerArchipelException
  {
    String key = "STAY " + type + " " + number;
    if (!ids.containsKey(key))
    {
      for (Stay stay : ProxyAppServer.getInstance().getScanMgr(null).genericGetAll(null, Stay.class))
      {
        ids.put("STAY " + stay.getType() + " " + stay.getNumber(), Long.valueOf(stay.getID()));
      }
    }
    return id(key);
  }

  /** The ID of the status of the type (e.g. "PN") with the code. */
  public synchronized long getStatusID(String type, String code, Locale locale) throws ServerArchipelException
  {
    String key = "STATUS " + type + " " + code;
    if (!ids.containsKey(key))
    {
      for (Status status : ProxyAppServer.getInstance().getDeliveryMgr(null).genericGetAll(null, Status.class))
      {
        ids.put("STATUS " + status.getType() + " " + status.getCode(), Long.valueOf(status.getID()));
      }
    }
    return id(key);
  }

  private long id(String key) throws ServerArchipelException
  {
    Long id = ids.get(key);
    if (id == null)
    {
      throw new ServerArchipelException(key + " does not exist");
    }
    return id.longValue();
  }
}
