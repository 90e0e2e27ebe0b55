/*
 * Polls a CallbackObject every 100 ms from a daemon thread and hands each new message to the
 * progress dialog on the Swing event thread. When the process finishes, or the dialog is closed or
 * ended, it queues endProcess on that thread.
 */
package obvatia.callback;

import javax.swing.SwingUtilities;

import obvatia.util.JGenerationProgress;

/** Shows the start and messages of a server process in its progress window until the process ends. */
public class CallbackThread extends Thread
{
  private final JGenerationProgress progressDlg;
  private final CallbackObject callbackObject;

  public CallbackThread(JGenerationProgress progressDlg, CallbackObject callbackObject)
  {
    this.progressDlg = progressDlg;
    this.callbackObject = callbackObject;
    // Set in the constructor because setDaemon throws IllegalThreadStateException once the thread
    // is started; as a daemon the poller does not keep the JVM running.
    setDaemon(true);
  }

  @Override
  public void run()
  {
    // Called on this polling thread, not through invokeLater.
    progressDlg.startProcess();
    boolean finished;
    do
    {
      // The flag is read before the messages are taken, so messages reported before setFinished
      // still go out in the same pass; for example, if the server adds "done" and then sets
      // finished, this pass reads true, takes "done", shows it and then leaves the loop.
      finished = callbackObject.isFinished();
      for (String message : callbackObject.takeMessages())
        SwingUtilities.invokeLater(() -> progressDlg.setMessage(message));
      try
      {
        Thread.sleep(100);
      }
      catch (InterruptedException ex)
      {
        // An interrupt ends the thread at once, without calling endProcess.
        return;
      }
    }
    while (!finished && progressDlg.isDisplayable() && !progressDlg.isEnded());
    // invokeLater runs tasks in the order queued, so endProcess runs after every message queued
    // before it.
    SwingUtilities.invokeLater(progressDlg::endProcess);
  }

}
