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
    while (!callbackObject.isFinished() && !progressDlg.isEnded())
    {
      if (callbackObject.getMessage() != null)
        progressDlg.setMessage(callbackObject.getMessage());
      try
      {
        Thread.sleep(100);
      }
      catch (InterruptedException e)
      {
        return;
      }
    }
    if (!progressDlg.isEnded())
      progressDlg.endProcess();
  }
}
