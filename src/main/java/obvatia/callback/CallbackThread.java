package obvatia.callback;

import obvatia.util.JGenerationProgress;

/** Shows the progress of a server process in its progress window until the server ends it. */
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

  @Override
  public void run()
  {
    progressDlg.startProcess();
    while (!callbackObject.isFinished() && !progressDlg.isEnded())
    {
      String message = callbackObject.takeMessage();
      if (message != null)
        progressDlg.setMessage(message);
      try
      {
        Thread.sleep(100);
      }
      catch (InterruptedException e)
      {
        return;
      }
    }
    String message = callbackObject.takeMessage();
    if (message != null)
      progressDlg.setMessage(message);
    if (!progressDlg.isEnded())
      progressDlg.endProcess();
  }
}
