package obvatia.ts.pwb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.pwb.LTXSortSessionLocation;
import obvatia.bl.pwb.LTXSortSession;
import obvatia.proxy.ProxyAppServer;
import obvatia.ts.ButtonOk;
import obvatia.ts.MainApplicationTS1;

/**
 * A new sort-device session (no program opens the screen: built here in a touchscreen frame with the
 * sort-device scan as screen 12): a customer and its batch are chosen when the device has room for its
 * clients.
 */
public class ScreenSortDeviceScanNewSessionTest
{
  private MainApplicationTS1 frame;

  @Before
  public void start() throws Exception
  {
    TestSession.loggedIn("SORTER");
    SwingUtilities.invokeAndWait(() -> {
      try
      {
        frame = new MainApplicationTS1(null);
        frame.addScreen(new ScreenSortDeviceScan(null), 12);
        frame.addScreen(new ScreenSortDeviceScanNewSession(null), 13);
      }
      catch (Exception ex)
      {
        throw new IllegalStateException(ex);
      }
      frame.complete();
      frame.showScreen(13);
    });
  }

  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  private void selectCustomer() throws Exception
  {
    // Row 0 is the first customer; its quantities follow in the disabled fields.
    SwingUtilities.invokeAndWait(() -> SwingProbe.find((ScreenSortDeviceScanNewSession) frame.getCurrentScreen(),
        JTable.class).get(0).setRowSelectionInterval(0, 0));
  }

  /** The locations shown: all, used, available, needed. */
  private String quantities()
  {
    // Only the disabled fields are read, in component order, joined by single spaces: all, used,
    // available and needed give "3 2 1 2".
    StringBuilder text = new StringBuilder();
    for (JTextField f : SwingProbe.find((ScreenSortDeviceScanNewSession) frame.getCurrentScreen(), JTextField.class))
      if (!f.isEnabled())
        text.append(f.getText()).append(' ');
    return text.toString().trim();
  }

  @Test
  public void sessionIsStartedForTheCustomersBatch() throws Exception
  {
    selectCustomer();
    assertEquals("3 2 1 2", quantities());
    // Start stays disabled while fewer locations are available than needed, here 1 of 2.
    assertFalse(TSAppOutscanSortTest.button(frame, "Start").isEnabled());

    SwingUtilities.invokeAndWait(() -> {
      try
      {
        // Deleting location 4002 frees one location, so available rises to 2 and matches the 2
        // needed.
        ProxyAppServer.getInstance().getPWBMgr(null).genericDelete(4002, LTXSortSessionLocation.class);
      }
      catch (Exception ex)
      {
        throw new IllegalStateException(ex);
      }
      // The selection is cleared first so that selecting row 0 again is a change and the screen
      // recomputes its quantities.
      SwingProbe.find((ScreenSortDeviceScanNewSession) frame.getCurrentScreen(), JTable.class).get(0).clearSelection();
    });
    selectCustomer();
    assertEquals("3 1 2 2", quantities());
    SwingProbe.click(TSAppOutscanSortTest.button(frame, "Start"));
    DialogSelectBatchSortDevice dlg = SwingProbe.waitForWindow(DialogSelectBatchSortDevice.class);
    SwingUtilities.invokeAndWait(() -> {
      SwingProbe.find(dlg, JTable.class).get(0).setRowSelectionInterval(0, 0);
      SwingProbe.find(dlg, ButtonOk.class).get(0).doClick();
    });
    // The session is switched after the dialog closes, so the screen is polled for up to 50 × 100
    // ms = 5 s.
    for (int i = 0; i < 50 && !(frame.getCurrentScreen() instanceof ScreenSortDeviceScan); i++)
      Thread.sleep(100);
    // The empty task lets events already queued on the event thread run before the asserts.
    SwingUtilities.invokeAndWait(() -> {
    });
    assertTrue(frame.getCurrentScreen() instanceof ScreenSortDeviceScan);
    LTXSortSession session = PWBSettings.currentSortDeviceSession;
    // The new session must not be the preloaded 4000, yet it takes that batch and customer.
    assertTrue(session.getID() != 4000);
    assertEquals(4000, session.getBatch().getID());
    assertEquals(4000, session.getCustomer().getID());
  }
}
