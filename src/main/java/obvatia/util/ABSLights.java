package obvatia.util;

import java.io.File;
import java.io.IOException;

/**
 * The signal light of the workstation, switched by the program ABSLights in the bin folder;
 * without that program (no light attached) nothing happens.
 */
public class ABSLights
{
  private static ABSLights instance;

  private final String binFolder;
  private final boolean waitFor;

  private ABSLights(String binFolder, boolean waitFor)
  {
    this.binFolder = binFolder;
    this.waitFor = waitFor;
  }

  /** waitFor: whether a signal waits until the light program has finished. */
  public static synchronized ABSLights getInstance(String binFolder, boolean waitFor)
  {
    if (instance == null || !instance.binFolder.equals(binFolder) || instance.waitFor != waitFor)
      instance = new ABSLights(binFolder, waitFor);
    return instance;
  }

  /** Switches all scan lights off. */
  public void sendEventSignalLightScanALLOff()
  {
    sendEvent("SCANALLOFF");
  }

  private void sendEvent(String event)
  {
    File program = new File(binFolder, "ABSLights");
    if (!program.isFile())
      program = new File(binFolder, "ABSLights.exe");
    if (!program.isFile())
      return;
    try
    {
      Process process = new ProcessBuilder(program.getPath(), event).inheritIO().start();
      if (waitFor)
        process.waitFor();
    }
    catch (IOException e)
    {
      ExceptionHandler.handleWithLogOnly(e, "Cannot send " + event + " to the signal light");
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
    }
  }
}
