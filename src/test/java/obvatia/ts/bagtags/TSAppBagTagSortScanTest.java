/*
 * Drives the bag-tag programs on the event thread, as a logged-in ADMIN. Each test builds the
 * program, shows one screen and feeds a scanned code to that screen's keypad handler. It then
 * polls until the screen changes or a message appears. Results are read back through the proxy's
 * scan manager and the server's data store. The field app is shared between start and the
 * teardown, which disposes whatever was built.
 */
package obvatia.ts.bagtags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.billing.SoilCount;
import obvatia.bl.billing.SoilCountLine;
import obvatia.proxy.ProxyAppServer;
import obvatia.server.ABSApplicationServer;
import obvatia.ts.MainApplicationTS1;

/**
 * The bag-tag programs behind the login: a scanned bag tag is counted and its contents counted on screen 17; a
 * transfer is confirmed; a bag whose soil was processed already is refused.
 */
public class TSAppBagTagSortScanTest
{
  /**
   * This field is set inside start on the event thread and read by the helpers and the teardown.
   * It stays null if construction threw.
   */
  private MainApplicationTS1 app;

  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      if (app != null)
        app.dispose();
    });
  }

  /**
   * Construction runs inside invokeAndWait, and a lambda cannot throw checked exceptions, so any
   * failure is rethrown unchecked. The test thread then sees it as an InvocationTargetException.
   */
  private void start(boolean transfer, int screen) throws Exception
  {
    TestSession.loggedIn("ADMIN");
    SwingUtilities.invokeAndWait(() -> {
      try
      {
        app = transfer ? new TSAppBagTransfer(null) : new TSAppBagTagSortScan(null);
      }
      catch (Exception ex)
      {
        throw new IllegalStateException(ex);
      }
      app.showScreen(screen);
    });
  }

  /**
   * The scan is posted with invokeLater, not invokeAndWait. The code can open a modal message that
   * the test thread must find and close itself.
   */
  private void scan(String idCode)
  {
    SwingUtilities.invokeLater(() -> app.getCurrentScreen().keypadTextEntered(idCode));
  }

  /**
   * Only a button that is showing counts, so a button of the same text on a hidden screen is
   * skipped. If no button matches, get() throws.
   */
  private static AbstractButton button(java.awt.Container c, String text)
  {
    return SwingProbe.find(c, AbstractButton.class).stream()
        .filter(b -> b.getText() != null && b.getText().contains(text) && b.isShowing()).findFirst().get();
  }

  private static int bags(String idCode) throws Exception
  {
    return ProxyAppServer.getInstance().getScanMgr(null).getBagTagScanInfo(idCode).getTotalBags();
  }

  @Test
  public void scannedBagIsCountedAndItsContentsCountedAndProcessed() throws Exception
  {
    start(false, 16);
    scan("6100");
    // Polls at most 100 times, 100 ms apart, so it waits up to about 10 s for the contents screen.
    for (int i = 0; i < 100 && !(app.getCurrentScreen() instanceof ScreenSoilCountBagContents); i++)
      Thread.sleep(100);
    assertTrue(app.getCurrentScreen() instanceof ScreenSoilCountBagContents);
    assertEquals(1, bags("6100"));

    SwingUtilities.invokeAndWait(() -> button(app, "Towel").doClick());
    SwingUtilities.invokeAndWait(() -> button(app, "F10").doClick());
    assertTrue(app.getCurrentScreen() instanceof ScreenScanBagTag);
    // The count is found through the server's store by bag tag 6100. After F10 it must be marked
    // processed, with one item counted on its first line.
    SoilCount count = ((ABSApplicationServer) ProxyAppServer.getInstance().getAppServer(null)).getStore()
        .getAll(SoilCount.class, null).stream().filter(sc -> sc.getBagTagID() == 6100).findFirst().get();
    assertTrue(count.isProcessed());
    assertEquals(1, ((SoilCountLine) count.getAllSoilLines().get(0)).getCounted());
  }

  @Test
  public void bagTransferIsProcessedOnceConfirmed() throws Exception
  {
    start(true, 17);
    scan("6100");
    JOptionPane confirm = SwingProbe.waitForMessage();
    assertTrue(String.valueOf(confirm.getMessage()).startsWith("Transfer the bag of 105 Care home Linden"));
    SwingProbe.close(confirm);
    // Waits up to about 5 s for the program's static scan info, which is filled only once the
    // confirmation is closed.
    for (int i = 0; i < 50 && TSAppBagTransfer.bagTagScanInfo == null; i++)
      Thread.sleep(100);
    assertEquals(6100, TSAppBagTransfer.bagTagScanInfo.getId());
    assertEquals(1, bags("6100"));
    assertTrue(app.getCurrentScreen() instanceof ScreenConfirmBagTransfer);
  }

  @Test
  public void bagOfProcessedSoilIsRefused() throws Exception
  {
    start(false, 16);
    scan("6101");
    JOptionPane message = SwingProbe.waitForMessage();
    assertTrue(String.valueOf(message.getMessage()).startsWith("The soil of this consumption point"));
    SwingProbe.close(message);
    // Gives the program 4 s after the refusal before the assertion that it is back on the scan
    // screen.
    Thread.sleep(4000);
    assertTrue(app.getCurrentScreen() instanceof ScreenScanBagTag);
    // No bag is counted for a refused scan.
    assertEquals(0, bags("6101"));
  }
}
