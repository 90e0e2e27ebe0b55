package obvatia.callback;

import obvatia.util.JGenerationProgress;

/** Shows the messages of a server process in its progress window until the process ends. */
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
    boolean finished;
    do
    {
      finished = callbackObject.isFinished();
      for (String message : callbackObject.takeMessages())
        progressDlg.setMessage(message);
      try
      {
        Thread.sleep(100);
      }
      catch (InterruptedException ex)
      {
        return;
      }
    }
    while (!finished && !progressDlg.isEnded() && progressDlg.isDisplayable());
    if (!progressDlg.isEnded())
      progressDlg.endProcess();
  }
}
