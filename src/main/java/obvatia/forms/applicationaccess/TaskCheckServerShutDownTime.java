package obvatia.forms.applicationaccess;

import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.TimerTask;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Asks the server for a planned shutdown and warns the user once when it is less than 15 minutes away. */
public class TaskCheckServerShutDownTime extends TimerTask
{
  private static final long WARNING_MILLIS = 15 * 60 * 1000L;

  private final Frame frame;
  private Date warnedShutDownTime;

  /** The first and third arguments are not used here; langId: the user's language (texts come from the English bundle). */
  public TaskCheckServerShutDownTime(Object owner, Frame frame, Object desktop, long langId)
  {
    this.frame = frame;
  }

  @Override
  public void run()
  {
    Date shutDownTime;
    try
    {
      shutDownTime = ProxyAppServer.getInstance().getServerShutDownTime();
    }
    catch (RuntimeException e)
    {
      ExceptionHandler.handleWithLogOnly(e, "Cannot read the server shutdown time");
      return;
    }
    long left = shutDownTime == null ? -1 : shutDownTime.getTime() - System.currentTimeMillis();
    if (left < 0 || left > WARNING_MILLIS || shutDownTime.equals(warnedShutDownTime))
      return;
    warnedShutDownTime = shutDownTime;
    ABSResourceBundle res = ABSResourceBundle.getBundle("TaskCheckServerShutDownTime_Res");
    String msg = MessageFormat.format(res.getString("msgServerShutDown"),
        DateFormat.getTimeInstance(DateFormat.SHORT).format(shutDownTime));
    ExceptionHandler.addToLog(msg);
    if (!GraphicsEnvironment.isHeadless())
      SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(frame, msg, res.getString("Warning"),
          JOptionPane.WARNING_MESSAGE));
  }
}
