package obvatia.proxy;

import obvatia.exceptions.ServerArchipelException;

import java.util.Locale;

/** Look-ups of the server's code tables (statuses) by code. */
public class AppServerCache
{
  private final ProxyAppServer proxy;

  AppServerCache(ProxyAppServer proxy)
  {
    this.proxy = proxy;
  }

  /** The ID of the status with the code among the statuses of the type (e.g. "WN" weighing tickets). */
  public long getStatusID(String type, String code, Locale locale) throws ServerArchipelException
  {
    return proxy.getDeliveryMgr(null).getStatus(type, code).getID();
  }
}
