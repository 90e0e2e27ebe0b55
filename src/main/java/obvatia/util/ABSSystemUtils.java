package obvatia.util;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/** System helpers. */
public class ABSSystemUtils
{
  private ABSSystemUtils()
  {
  }

  /** Runs the code on the event dispatch thread and waits for it. */
  public static void executeOnEventDispatchThread(Runnable runnable)
      throws InvocationTargetException, InterruptedException
  {
    if (SwingUtilities.isEventDispatchThread())
      runnable.run();
    else
      SwingUtilities.invokeAndWait(runnable);
  }
}
