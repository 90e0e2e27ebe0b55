package obvatia.scan.multiread;

import java.util.HashMap;
import java.util.Map;

/** The fixed parameters (exchange cart, pick-up date, packing note...) sent to the server with each multi-read scan. */
public class MultiReadFixedParametersManager
{
  private static final MultiReadFixedParametersManager INSTANCE = new MultiReadFixedParametersManager();

  private final Map<String, Object> params = new HashMap<String, Object>();

  public static MultiReadFixedParametersManager getInstance()
  {
    return INSTANCE;
  }

  public synchronized Map<String, Object> getParams()
  {
    return new HashMap<String, Object>(params);
  }

  public synchronized void setParamter(String name, Object value)
  {
    params.put(name, value);
  }
}
