package obvatia.forms;

import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Checks the workstation's device licence with the server now and every ten minutes; when it
 * is refused the user is told once and disableLoginMenu() is called.
 */
public class ClientLicenseCheckTimer
{
  private static final long PERIOD_MINUTES = 10;

  private final Frame frame;
  private ScheduledExecutorService executorService;
  private boolean refusalShown;

  /** langId: the language of the logged-in user (the texts come from the English bundle). */
  public ClientLicenseCheckTimer(Frame frame, long langId)
  {
    this.frame = frame;
  }

  public synchronized void startExecutorService()
  {
    if (executorService != null)
      return;
    executorService = Executors.newSingleThreadScheduledExecutor(r ->
    {
      Thread t = new Thread(r, "ClientLicenseCheck");
      t.setDaemon(true);
      return t;
    });
    executorService.scheduleAtFixedRate(this::checkLicense, 0, PERIOD_MINUTES, TimeUnit.MINUTES);
  }

  public synchronized void stopExecutorService()
  {
    if (executorService != null)
      executorService.shutdownNow();
    executorService = null;
  }

  private void checkLicense()
  {
    try
    {
      if (ProxyAppServer.getInstance().checkDeviceLicense())
      {
        refusalShown = false;
        return;
      }
      String msg = ABSResourceBundle.getBundle("ClientLicenseCheckTimer_Res").getString("msgNoDeviceLicense");
      ExceptionHandler.addToLog(msg);
      disableLoginMenu();
      if (!refusalShown && !GraphicsEnvironment.isHeadless())
        SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(frame, msg,
            ABSResourceBundle.getBundle("ClientLicenseCheckTimer_Res").getString("Warning"), JOptionPane.WARNING_MESSAGE));
      refusalShown = true;
    }
    catch (RuntimeException e)
    {
      ExceptionHandler.handleWithLogOnly(e, "Device licence check failed");
    }
  }

  /** Called when the licence is refused: the main window disables its login menu. */
  public void disableLoginMenu()
  {
  }
}
