package obvatia.util;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/** System helpers of the client. */
public final class ABSSystemUtils
{
  private ABSSystemUtils()
  {
  }

  /** Runs the task on the event thread (now when called there) and waits for it. */
  public static void executeOnEventDispatchThread(Runnable task) throws InvocationTargetException, InterruptedException
  {
    if (SwingUtilities.isEventDispatchThread())
      task.run();
    else
      SwingUtilities.invokeAndWait(task);
  }

}
