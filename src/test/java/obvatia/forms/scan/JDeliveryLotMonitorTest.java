/*
 * Tests put JDeliveryLotMonitor in a JFrame and read its three lot tables: new, initialized and
 * outscanned. Initializing the selected new lot must move it to the head of the initialized table
 * and write a report file under abs.home/reports that names GarmentCollectionList.rpt. A lot
 * initialized through the scan manager while the monitor still lists it as new must be refused
 * with a message.
 */
package obvatia.forms.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.scan.DeliveryLoad;
import obvatia.proxy.ProxyAppServer;

/** Delivery-lot monitor: initializing a new delivery lot prints its garment collection list. */
public class JDeliveryLotMonitorTest
{
  private JDeliveryLotMonitor monitor;

  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  /**
   * Builds the monitor from a DTODialogInfo made here rather than one loaded from the menu
   * records.
   */
  private void open() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      monitor = new JDeliveryLotMonitor(new DTODialogInfo("DeliveryLotMonitor", "Delivery-lot monitor",
          JDeliveryLotMonitor.class.getName(), false));
      JFrame frame = new JFrame();
      frame.getContentPane().add(monitor);
      frame.pack();
      frame.setVisible(true);
    });
  }

  /**
   * Matches on button text only; tooltips are not looked at.
   */
  private static AbstractButton button(java.awt.Container c, String text)
  {
    for (AbstractButton b : SwingProbe.find(c, AbstractButton.class))
      if (text.equals(b.getText()))
        return b;
    throw new AssertionError("No button " + text);
  }

  @Test
  public void initializingANewLotMovesItAndPrintsItsCollectionList() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    open();
    DeliveryLotMonitorNewTable newLots = SwingProbe.find(monitor, DeliveryLotMonitorNewTable.class).get(0);
    // Before any action: 2 new lots, 1 initialized and 1 outscanned.
    assertEquals(2, newLots.getTableModel().getRowCount());
    assertEquals(1, monitor.getInitializedDeliveryLots().getTableModel().getRowCount());
    assertEquals(1, monitor.getOutscanedDeliveryLots().getTableModel().getRowCount());
    SwingUtilities.invokeAndWait(() -> newLots.getTable().setRowSelectionInterval(0, 0));
    long id = ((DeliveryLoad) newLots.getSelectedObject()).getID();
    SwingProbe.click(button(newLots, "Initialize"));
    // Closes the message shown after initializing, then flushes queued events so the tables are
    // refreshed before the counts are read.
    SwingProbe.close(SwingProbe.waitForMessage());
    SwingUtilities.invokeAndWait(() -> { });
    assertEquals(1, newLots.getTableModel().getRowCount());
    assertEquals(2, monitor.getInitializedDeliveryLots().getTableModel().getRowCount());
    // The lot that was just initialized is row 0 of the initialized table.
    assertEquals(id, ((DeliveryLoad) monitor.getInitializedDeliveryLots().getTableModel().getObjectAt(0)).getID());
    File reports = new File(System.getProperty("abs.home"), "reports");
    // Polls up to about 5 seconds until the reports directory exists (listFiles returns null while
    // it does not), holds a file and that file is no longer empty.
    for (int i = 0; i < 100 && (reports.listFiles() == null || reports.listFiles().length == 0
        || reports.listFiles()[0].length() == 0); i++)
      Thread.sleep(50);
    assertTrue(new String(Files.readAllBytes(reports.listFiles()[0].toPath()), StandardCharsets.UTF_8)
        .contains("GarmentCollectionList.rpt"));
  }

  @Test
  public void aLotInitializedMeanwhileIsRefused() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    open();
    DeliveryLotMonitorNewTable newLots = SwingProbe.find(monitor, DeliveryLotMonitorNewTable.class).get(0);
    SwingUtilities.invokeAndWait(() -> newLots.getTable().setRowSelectionInterval(0, 0));
    // Initializes the lot directly, so the monitor's grid still lists it as new when Initialize is
    // clicked.
    ProxyAppServer.getInstance().getScanMgr(null).callInitializeDeliveryLoad(((DeliveryLoad) newLots.getSelectedObject()).getID());
    SwingProbe.click(button(newLots, "Initialize"));
    assertTrue(String.valueOf(SwingProbe.waitForMessage().getMessage()).contains("could not be initialized"));
  }
}
