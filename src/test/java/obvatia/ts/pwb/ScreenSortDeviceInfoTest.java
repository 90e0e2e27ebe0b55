/*
 * Builds a bare touchscreen frame with the sort-device scan as screen 12 and the location info as
 * screen 11, then shows 11 with session 4000 set in PWBSettings. A local socket from
 * openSortDevice receives the commands. Tests select rows by the position in column 1 and click
 * buttons synchronously. They then check the store, the socket's line and the current screen.
 */
package obvatia.ts.pwb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.net.ServerSocket;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.pwb.LTXSortSession;
import obvatia.bl.pwb.LTXSortSessionLocation;
import obvatia.proxy.ProxyAppServer;
import obvatia.ts.MainApplicationTS1;

/**
 * The sort-device location info (no program opens it: built here in a touchscreen frame with the
 * sort-device scan as screen 12): a location is marked full, its content sent to the device, an empty
 * one released.
 */
public class ScreenSortDeviceInfoTest
{
  private MainApplicationTS1 frame;
  private ServerSocket sortDevice;

  @Before
  public void start() throws Exception
  {
    TestSession.loggedIn("SORTER");
    sortDevice = QuitBatchDialogTest.openSortDevice();
    // The session is a static setting and is set before the screens are constructed.
    PWBSettings.currentSortDeviceSession = TSAppOutscanSortTest.load(4000, LTXSortSession.class);
    SwingUtilities.invokeAndWait(() -> {
      try
      {
        frame = new MainApplicationTS1(null);
        // Screen 12 is registered because Cancel on the info screen leads to it, as the test
        // checks at the end.
        frame.addScreen(new ScreenSortDeviceScan(null), 12);
        frame.addScreen(new ScreenSortDeviceInfo(null), 11);
      }
      catch (Exception ex)
      {
        throw new IllegalStateException(ex);
      }
      frame.complete();
      frame.showScreen(11);
    });
  }

  @After
  public void closeWindows() throws Exception
  {
    sortDevice.close();
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  /** Selects the location of the position. */
  private void select(String position) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      JTable table = SwingProbe.find((ScreenSortDeviceInfo) frame.getCurrentScreen(), JTable.class).get(0);
      // Selects the row whose column 1 equals the position; if none matches, the selection is
      // unchanged, and if several match, the last one wins.
      for (int row = 0; row < table.getRowCount(); row++)
        if (position.equals(table.getValueAt(row, 1)))
          table.setRowSelectionInterval(row, row);
    });
  }

  private void click(String text) throws Exception
  {
    // doClick inside invokeAndWait makes every listener finish before the next step.
    SwingUtilities.invokeAndWait(() -> TSAppOutscanSortTest.button(frame, text).doClick());
  }

  @Test
  public void locationIsMarkedFullSentToTheDeviceAndAnEmptyOneReleased() throws Exception
  {
    select("01");
    // Release is disabled for location 01; Mark as full sets its status to 1 and enables Mark as
    // used.
    assertFalse(TSAppOutscanSortTest.button(frame, "Release location").isEnabled());
    click("Mark as full");
    assertEquals(1, TSAppOutscanSortTest.load(4001, LTXSortSessionLocation.class).getStatus());
    assertTrue(TSAppOutscanSortTest.button(frame, "Mark as used").isEnabled());
    click("Move to location");
    // Move to location sends exactly one MOVE line for position A01 to the device.
    assertEquals("MOVE A01 Ann Baker 2", QuitBatchDialogTest.received(sortDevice));

    select("02");
    click("Release location");
    // Releasing 02 removes location 4002, so it no longer appears among the server's locations.
    assertNull(ProxyAppServer.getInstance().getPWBMgr(null).genericGetAll(null, LTXSortSessionLocation.class)
        .stream().filter(l -> l.getID() == 4002).findAny().orElse(null));
    click("Cancel");
    // Cancel returns to the sort-device scan screen.
    assertTrue(frame.getCurrentScreen() instanceof ScreenSortDeviceScan);
  }
}
