package obvatia.callback;

import obvatia.util.JGenerationProgress;

/**
 * Shows the messages a server process posts on its CallbackObject in the progress dialog,
 * and ends the dialog's process when the server process has ended.
 */
public class CallbackThread extends Thread
{
  private final JGenerationProgress progressDlg;
  private final CallbackObject callbackObject;

  public CallbackThread(JGenerationProgress progressDlg, CallbackObject callbackObject)
  {
    this.progressDlg = progressDlg;
    this.callbackObject = callbackObject;
    setDaemon(true);
  }

  public void run()
  {
    progressDlg.startProcess();
    while (true)
    {
      String message = callbackObject.takeMessage();
      if (message != null)
        progressDlg.setMessage(message);
      if (callbackObject.isFinished())
        break;
      try
      {
        Thread.sleep(100);
      }
      catch (InterruptedException ex)
      {
        return;
      }
    }
    progressDlg.endProcess();
  }
}
