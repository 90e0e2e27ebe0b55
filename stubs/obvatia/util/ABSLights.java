package obvatia.util;

/**
 * Stand-in for the driver of the workstation's signal light (a device that can't be had here):
 * it switches nothing.
 */
public class ABSLights
{
  private static ABSLights instance;

  public static synchronized ABSLights getInstance(String binFolder, boolean waitFor)
  {
    if (instance == null)
      instance = new ABSLights();
    return instance;
  }

  /** Switches all scan lights off. */
  public void sendEventSignalLightScanALLOff()
  {
  }
}
