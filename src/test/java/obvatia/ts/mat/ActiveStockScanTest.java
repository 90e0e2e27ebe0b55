/*
 * Opens the active stock dialogs directly, with null arguments, and scans sample items into them.
 * The helper scan types a code into the first ID code field and posts its action event later on
 * the event thread. Tests then wait with waitForEvents, or with waitForMessage when a message is
 * expected. Results are read back through the scan and billing managers: item locations, route
 * control flags and item flags. Every test logs in as ADMIN first and disposes all windows
 * afterwards.
 */
package obvatia.ts.mat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.sql.Date;

import java.util.List;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.scan.UniqueItem;
import obvatia.proxy.ProxyAppServer;
import obvatia.bl.garment.Flag;
import obvatia.scan.JIDCodeField;
import obvatia.scan.JScanButton;
import obvatia.swing.JABSRedisplayField;

/**
 * The active stock (MAT) dialogs opened directly (no program opens them): storage scan, inscan, active stock
 * outscan and outscan per route, with scans of the sample items.
 */
public class ActiveStockScanTest
{
  @Before
  public void login() throws Exception
  {
    TestSession.loggedIn("ADMIN");
  }

  @After
  public void closeWindows() throws Exception
  {
    // Runs on the event thread and disposes every window, including dialogs and messages a failed
    // test left open.
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  /** Scans the ID code in the (first) ID code field of the window, later on the event thread. */
  private static void scan(Window w, String idCode)
  {
    JIDCodeField field = SwingProbe.find(w, JIDCodeField.class).get(0);
    // Queued rather than run at once, so the caller returns before the scan is handled. That is
    // why each scan is followed by a wait.
    SwingUtilities.invokeLater(() -> {
      field.setText(idCode);
      // Fires the field's action listeners, as pressing Enter would.
      field.postActionEvent();
    });
  }

  private static void waitForEvents() throws Exception
  {
    // An empty task run with invokeAndWait returns only after every event queued before it, such
    // as a scan, has been handled.
    SwingUtilities.invokeAndWait(() -> { });
  }

  private static UniqueItem item(long id) throws Exception
  {
    // Looks only at the items held by location 9161. It returns null when the item is not there,
    // which the refused-storage test relies on.
    return ProxyAppServer.getInstance().getScanMgr(null).getUniqueItemsForActiveStockLocation(9161).stream()
        .filter(ui -> ui.getID() == id).findFirst().orElse(null);
  }

  private static StorageScanDialog openStorageScan() throws Exception
  {
    // The dialog is created and shown later on the event thread. A checked exception is wrapped
    // because Runnable cannot throw it, and waitForWindow picks up the dialog once it appears.
    SwingUtilities.invokeLater(() -> {
      try
      {
        new StorageScanDialog(null, null).setVisible(true);
      }
      catch (Exception ex)
      {
        throw new IllegalStateException(ex);
      }
    });
    return SwingProbe.waitForWindow(StorageScanDialog.class);
  }

  @Test
  public void storageScanStoresTheItemInTheLocationTheSystemAllocates() throws Exception
  {
    StorageScanDialog dlg = openStorageScan();
    scan(dlg, "MAT0001");
    waitForEvents();
    // Item 9141 is now in location LOC1, and one field on the dialog shows 01.
    assertEquals("LOC1", item(9141).getActiveStockLocation().getUniqueID());
    assertTrue(SwingProbe.find(dlg, JABSRedisplayField.class).stream().anyMatch(f -> "01".equals(f.getText())));
  }

  @Test
  public void storageScanFindsNoLocationForAnotherCustomersItem() throws Exception
  {
    StorageScanDialog dlg = openStorageScan();
    scan(dlg, "MAT0001");
    waitForEvents();
    // Scanned after MAT0001 in the same dialog.
    scan(dlg, "MAT0003");
    JOptionPane message = SwingProbe.waitForMessage();
    assertEquals("No active stock location available", message.getMessage());
    SwingProbe.close(message);
    // MAT0003 is not placed in location 9161.
    assertNull(item(9143));
  }

  @Test
  public void inscanShowsTheItemAndCountsIt() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      try
      {
        new InscanDialog(null, null).setVisible(true);
      }
      catch (Exception ex)
      {
        throw new IllegalStateException(ex);
      }
    });
    InscanDialog dlg = SwingProbe.waitForWindow(InscanDialog.class);
    scan(dlg, "MAT0002");
    waitForEvents();
    assertTrue(SwingProbe.find(dlg, JABSRedisplayField.class).stream()
        .anyMatch(f -> "9001 - Hotel Sea View".equals(f.getText())));
    // One field shows the customer, another the count of 1.
    assertTrue(SwingProbe.find(dlg, JABSRedisplayField.class).stream().anyMatch(f -> "1".equals(f.getText())));

    scan(dlg, "NOSUCHID");
    waitForEvents();
    // The unknown code is reported in the dialog's text pane, not in a message.
    assertEquals("ID code does not exist", SwingProbe.find(dlg, JTextPane.class).get(0).getText());
  }

  /** Opens the outscan dialog of the type on the sample route 71 of 8 January 2030 and goes to its second dialog. */
  private static OutscanDialog2 outscan(int type) throws Exception
  {
    // A one-element array lets the lambda assign the dialog that the code below uses.
    OutscanDialog[] dlg = new OutscanDialog[1];
    SwingUtilities.invokeAndWait(() -> {
      try
      {
        dlg[0] = new OutscanDialog(null, null, null, type);
      }
      catch (Exception ex)
      {
        throw new IllegalStateException(ex);
      }
      dlg[0].setVisible(true);
      // The date and route number must be set before the next screen is asked for.
      dlg[0].screen1.tsDate.setDataObject(Date.valueOf("2030-01-08"));
      dlg[0].screen1.keypadTextEntered("71");
    });
    // The method reference reads dlg[0].screen1 right away, which works because invokeAndWait
    // above has already set it.
    SwingUtilities.invokeLater(dlg[0].screen1::actionNextScreen);
    return SwingProbe.waitForWindow(OutscanDialog2.class);
  }

  @Test
  public void activeStockOutscanCompletesTheRouteWhenAllIsDelivered() throws Exception
  {
    OutscanDialog2 dlg = outscan(OutscanDialog.TYPE_ACTIVE_STOCK_OUTSCAN);
    scan(dlg, "MAT0001");
    waitForEvents();
    scan(dlg, "MAT0002");
    waitForEvents();
    // Both items scanned, the route control 9091 is marked active-stock completed.
    RouteControl rc = ProxyAppServer.getInstance().getBillingMgr(null).genericLoad(9091, RouteControl.class);
    assertTrue(rc.isActiveStockCompleted());
  }

  @Test
  public void outscanPerRouteCompletesTheRouteAndPrintsItsCompleteness() throws Exception
  {
    OutscanDialog2 dlg = outscan(OutscanDialog.TYPE_OUTSCAN_PER_ROUTE);
    scan(dlg, "MAT0001");
    waitForEvents();
    scan(dlg, "MAT0002");
    JOptionPane message = SwingProbe.waitForMessage();
    // The second scan completes the route and says so.
    assertEquals("Route completed.", message.getMessage());
    SwingProbe.close(message);
    waitForEvents();
    RouteControl rc = ProxyAppServer.getInstance().getBillingMgr(null).genericLoad(9091, RouteControl.class);
    assertTrue(rc.isBulkPutUpRouteCompleted());
    // The first entry listed in the reports directory is the completeness report.
    assertTrue(new File(System.getProperty("abs.home"), "reports").list()[0].contains("OutscanPerRouteCompletness"));
  }

  @Test
  public void aFlagIsPutOnTheLastScannedItem() throws Exception
  {
    OutscanDialog2 dlg = outscan(OutscanDialog.TYPE_OUTSCAN_PER_ROUTE);
    scan(dlg, "MAT0001");
    waitForEvents();
    // The Flag button is found among the scan buttons by its text.
    SwingProbe.click(SwingProbe.find(dlg, JScanButton.class).stream().filter(b -> "Flag".equals(b.getText()))
        .findFirst().get());
    JOptionPane pane = SwingProbe.waitForMessage();
    // Selects the flag whose ID is 3041 in the message's combo box, then presses OK.
    SwingUtilities.invokeAndWait(() -> {
      JComboBox<?> flags = SwingProbe.find(pane, JComboBox.class).get(0);
      for (int i = 0; i < flags.getItemCount(); i++)
        if (((Flag) flags.getItemAt(i)).getID() == 3041)
          flags.setSelectedIndex(i);
    });
    SwingUtilities.invokeAndWait(() -> SwingProbe.find(pane, JButton.class).stream()
        .filter(b -> "OK".equals(b.getText())).findFirst().get().doClick());
    waitForEvents();
    List<?> flags = ProxyAppServer.getInstance().getScanMgr(null).getAllUniqueItemFlags(9141, false);
    // The first flag of item 9141 has code DMG.
    assertEquals("DMG", ((Flag) flags.get(0)).getCode());
  }

  @Test
  public void outscanNeedsARouteOfTheDate() throws Exception
  {
    OutscanDialog[] dlg = new OutscanDialog[1];
    SwingUtilities.invokeAndWait(() -> {
      try
      {
        dlg[0] = new OutscanDialog(null, null, null, OutscanDialog.TYPE_OUTSCAN_PER_ROUTE);
      }
      catch (Exception ex)
      {
        throw new IllegalStateException(ex);
      }
      dlg[0].setVisible(true);
    });
    // The route number is entered without setting a date first, and the route is not found.
    SwingUtilities.invokeLater(() -> dlg[0].screen1.keypadTextEntered("71"));
    JOptionPane message = SwingProbe.waitForMessage();
    assertEquals("Route not found", message.getMessage());
    SwingProbe.close(message);
    // With no route chosen, the next screen is refused.
    SwingUtilities.invokeLater(dlg[0].screen1::actionNextScreen);
    message = SwingProbe.waitForMessage();
    assertEquals("Select a route first", message.getMessage());
    SwingProbe.close(message);
  }
}
