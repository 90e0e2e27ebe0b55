/*
 * Tests the end of outscan batch 4000 on screen 7 of TSAppOutscanSort. Each start logs a user in
 * and opens a local ServerSocket as the sort device, writing its port into absclient.properties
 * under abs.home. It then builds the app on the event thread, puts batch 4000 into the static
 * PWBSettings.batch and shows screen 7. Tests type item codes, open QuitBatchDialog through "End
 * batch", press "Now" and then "OK". They then check the single line the sort device receives, the
 * batch status read back from the server, the report files under abs.home/reports, and objects in
 * the in-process DataStore.
 */
package obvatia.ts.pwb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Date;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.ts.ChooseDatePanel;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Day;
import obvatia.bl.pwb.Batch;
import obvatia.bl.pwb.LTXSortSessionLocation;
import obvatia.proxy.ProxyAppServer;
import obvatia.server.ABSApplicationServer;
import obvatia.server.DataStore;
import obvatia.server.ResidentialItem;
import obvatia.swing.JABSTextField;
import obvatia.util.JGenerationProgress;
import obvatia.util.ABSDateUtils;

/**
 * The end of an outscan batch (screen 7 of the outscan sort): the batch is closed with its checks, the
 * printouts chosen are printed and the closed batch is handed over to the workstation's sort device.
 */
public class QuitBatchDialogTest
{
  private TSAppOutscanSort app;
  private ServerSocket sortDevice;

  @Before
  public void start() throws Exception
  {
    start("SORTER");
  }

  private void start(String user, String... systemSettings) throws Exception
  {
    // The extra settings are passed straight through; endBatchWithDeliveryDates gives them as
    // name, value pairs.
    TestSession.loggedIn(user, systemSettings);
    // The port is written into the client settings before the app is built.
    sortDevice = openSortDevice();
    SwingUtilities.invokeAndWait(() -> {
      try
      {
        app = new TSAppOutscanSort(null);
        // PWBSettings.batch is static, so every test replaces it with a fresh copy of batch 4000.
        PWBSettings.batch = TSAppOutscanSortTest.load(4000, Batch.class);
      }
      catch (Exception ex)
      {
        throw new IllegalStateException(ex);
      }
      app.complete();
      app.showScreen(7, 1);
    });
  }

  /** A sort device listening on this machine, at the port the client settings name. */
  static ServerSocket openSortDevice() throws Exception
  {
    // Port 0 lets the system pick a free port; the other client properties are loaded first so
    // rewriting the file keeps them.
    ServerSocket sortDevice = new ServerSocket(0);
    File settings = new File(System.getProperty("abs.home"), "absclient.properties");
    Properties prop = new Properties();
    try (InputStream in = new FileInputStream(settings))
    {
      prop.load(in);
    }
    prop.setProperty("SortDevicePort", String.valueOf(sortDevice.getLocalPort()));
    try (OutputStream out = new FileOutputStream(settings))
    {
      prop.store(out, null);
    }
    return sortDevice;
  }

  /** The next command line the sort device receives. */
  static String received(ServerSocket sortDevice) throws Exception
  {
    // accept waits at most 10 s, and a timeout throws and fails the test. Each call takes one
    // connection and returns its first line read as UTF-8.
    sortDevice.setSoTimeout(10000);
    try (Socket s = sortDevice.accept();
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8")))
    {
      return in.readLine();
    }
  }

  @After
  public void closeWindows() throws Exception
  {
    // A test that restarts closes its first socket through this method, and start opens a new one,
    // so only the latest socket is closed here.
    sortDevice.close();
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  private QuitBatchDialog endBatch() throws Exception
  {
    SwingProbe.click(TSAppOutscanSortTest.button(app, "End batch"));
    return SwingProbe.waitForWindow(QuitBatchDialog.class);
  }

  private static File[] reports()
  {
    File[] files = new File(System.getProperty("abs.home"), "reports").listFiles();
    // listFiles returns null when the reports directory does not exist, and that counts as no
    // reports.
    return files == null ? new File[0] : files;
  }

  @Test
  public void scannedOutBatchIsClosedPrintedAndHandedToTheSortDevice() throws Exception
  {
    TSAppOutscanSortTest.type(app, "400000000001");
    TSAppOutscanSortTest.type(app, "400000000002");
    QuitBatchDialog dlg = endBatch();
    SwingUtilities.invokeAndWait(() -> TSAppOutscanSortTest.button(dlg, "Now").doClick());
    // SwingProbe.click is used for "OK" because it may lead to a modal message, unlike the "Now"
    // click, which is run with invokeAndWait.
    SwingProbe.click(TSAppOutscanSortTest.button(dlg, "OK"));
    assertEquals("UNLOAD batch=4000 deliveryNotes=true customerStickers=true inscan=true", received(sortDevice));
    // The test polls for at most 50 × 100 ms. The empty invokeAndWait afterwards returns only
    // after every event queued before it has run, so the screen switch is finished when it is
    // checked.
    for (int i = 0; i < 50 && !(app.getCurrentScreen() instanceof ScreenOutscanSelectBatch); i++)
      Thread.sleep(100);
    SwingUtilities.invokeAndWait(() -> {
    });
    assertTrue(app.getCurrentScreen() instanceof ScreenOutscanSelectBatch);
    // Status 4 is what a closed batch reads here; closedBatchIsNotClosedAgain sets 4 to get the
    // "closed already" error.
    assertEquals(4, TSAppOutscanSortTest.load(4000, Batch.class).getStatus());
    assertEquals(1, reports().length);
    assertTrue(reports()[0].getName().endsWith("BatchSortList.rpt.txt"));
    String report = new String(java.nio.file.Files.readAllBytes(reports()[0].toPath()), "UTF-8");
    // The whole report is the failure message, so a mismatch shows its content.
    assertTrue(report, report.contains("\"longValue\":4000,"));
  }

  /** The server is held while it closes the batch (from when the progress window shows): the screen still answers. */
  @Test
  public void theScreenAnswersWhileTheServerClosesTheBatch() throws Exception
  {
    TSAppOutscanSortTest.type(app, "400000000001");
    TSAppOutscanSortTest.type(app, "400000000002");
    QuitBatchDialog dlg = endBatch();
    SwingUtilities.invokeAndWait(() -> TSAppOutscanSortTest.button(dlg, "Now").doClick());
    CountDownLatch shown = new CountDownLatch(1);
    CountDownLatch serverHeld = new CountDownLatch(1);
    // This listener runs on the event thread. When the progress window first shows, it blocks that
    // thread for up to 5 s until the test holds the store's monitor, so the close cannot run ahead
    // of the lock. The getCount check makes only the first event block.
    AWTEventListener progressShown = e -> {
      if (e.getSource() instanceof JGenerationProgress && ((JGenerationProgress) e.getSource()).isShowing()
          && shown.getCount() > 0)
      {
        shown.countDown();
        try
        {
          serverHeld.await(5, TimeUnit.SECONDS);
        }
        catch (InterruptedException ex)
        {
          Thread.currentThread().interrupt();
        }
      }
    };
    Toolkit.getDefaultToolkit().addAWTEventListener(progressShown, AWTEvent.HIERARCHY_EVENT_MASK);
    SwingProbe.click(TSAppOutscanSortTest.button(dlg, "OK"));
    assertTrue(shown.await(5, TimeUnit.SECONDS));
    CountDownLatch answered = new CountDownLatch(1);
    // While the monitor is held, the event thread is released and must still run the queued
    // countDown within 5 s. The sort device line can only arrive after the block is left.
    synchronized (store())
    {
      serverHeld.countDown();
      SwingUtilities.invokeLater(answered::countDown);
      assertTrue(answered.await(5, TimeUnit.SECONDS));
    }
    Toolkit.getDefaultToolkit().removeAWTEventListener(progressShown);
    assertEquals("UNLOAD batch=4000 deliveryNotes=true customerStickers=true inscan=true", received(sortDevice));
  }

  @Test
  public void closedSortBatchPutsItsNotesOnTheFreeSortDeviceLocationsAndUnloadsWithoutInscan() throws Exception
  {
    // Origin 4 is set on the server's own batch object and makes this the closed sort batch of the
    // test name: the unload says inscan=false, and location 4002 gets client delivery note 4002.
    store().find(Batch.class, 4000).setOrigin(4);
    TSAppOutscanSortTest.type(app, "400000000001");
    TSAppOutscanSortTest.type(app, "400000000002");
    QuitBatchDialog dlg = endBatch();
    SwingUtilities.invokeAndWait(() -> TSAppOutscanSortTest.button(dlg, "Now").doClick());
    SwingProbe.click(TSAppOutscanSortTest.button(dlg, "OK"));
    assertEquals("UNLOAD batch=4000 deliveryNotes=true customerStickers=true inscan=false", received(sortDevice));
    assertEquals(4002, store().find(LTXSortSessionLocation.class, 4002).getClientDeliveryNote().getID());
  }

  @Test
  public void batchWithItemsNotScannedOutStaysOpenWhenTheWarningIsRefused() throws Exception
  {
    // Only one of the two items is scanned out, which triggers the warning.
    TSAppOutscanSortTest.type(app, "400000000001");
    QuitBatchDialog dlg = endBatch();
    SwingUtilities.invokeAndWait(() -> TSAppOutscanSortTest.button(dlg, "Now").doClick());
    SwingProbe.click(TSAppOutscanSortTest.button(dlg, "OK"));
    JOptionPane warning = SwingProbe.waitForMessage();
    assertTrue(String.valueOf(warning.getMessage()).startsWith("Not all items of the batch are delivered"));
    SwingUtilities.invokeAndWait(() -> TSAppOutscanSortTest.button(warning, "No").doClick());
    // After "No", the test waits 300 ms and then expects the dialog still open, status 3 unchanged
    // and no report written.
    Thread.sleep(300);
    assertTrue(dlg.isShowing());
    assertEquals(3, TSAppOutscanSortTest.load(4000, Batch.class).getStatus());
    assertFalse(reports().length > 0);
  }

  @Test
  public void closedBatchIsNotClosedAgain() throws Exception
  {
    // The status is changed only on the client copy in PWBSettings.batch, which is enough for the
    // dialog to refuse.
    PWBSettings.batch.setStatus(4);
    QuitBatchDialog dlg = endBatch();
    SwingUtilities.invokeAndWait(() -> TSAppOutscanSortTest.button(dlg, "Now").doClick());
    SwingProbe.click(TSAppOutscanSortTest.button(dlg, "OK"));
    JOptionPane error = SwingProbe.waitForMessage();
    assertEquals("The batch is closed already.", error.getMessage());
    SwingProbe.close(error);
    assertTrue(dlg.isShowing());
  }

  @Test
  public void withoutSortDeviceTheClientDeliveryNotesAndStickersArePrinted() throws Exception
  {
    // The windows and socket from @Before are dropped before restarting as PACKER; the test then
    // expects the notes and stickers printed as files.
    closeWindows();
    start("PACKER");
    TSAppOutscanSortTest.type(app, "400000000001");
    TSAppOutscanSortTest.type(app, "400000000002");
    QuitBatchDialog dlg = endBatch();
    SwingUtilities.invokeAndWait(() -> TSAppOutscanSortTest.button(dlg, "Now").doClick());
    SwingProbe.click(TSAppOutscanSortTest.button(dlg, "OK"));
    for (int i = 0; i < 50 && !(app.getCurrentScreen() instanceof ScreenOutscanSelectBatch); i++)
      Thread.sleep(100);
    SwingUtilities.invokeAndWait(() -> {
    });
    String[] names = new String[reports().length];
    for (int i = 0; i < names.length; i++)
      names[i] = reports()[i].getName().replaceAll("^[0-9-]+", "");
    Arrays.sort(names);
    assertEquals("[ClientDeliveryNote.rpt.txt, FinMethodSticker.rpt.txt]", Arrays.toString(names));
    assertEquals(4, TSAppOutscanSortTest.load(4000, Batch.class).getStatus());
  }

  /** The end of batch where the delivery date may be changed (CHANGEDELIVERYDATE 2), scanning by route. */
  private QuitBatchDialog endBatchWithDeliveryDates(Date first, Date second, Day... customerDays) throws Exception
  {
    closeWindows();
    // CHANGEDELIVERYDATE 2 and SCANBYROUTE Y are set for the session before the app is built.
    start("SORTER", "CHANGEDELIVERYDATE", "2", "SCANBYROUTE", "Y");
    // With no days given, the customer has an empty list of delivery days.
    store().find(Customer.class, 4000).setPwbDeliveryDays(Arrays.asList(customerDays));
    store().find(ResidentialItem.class, 4001).setDeliveryDate(first);
    store().find(ResidentialItem.class, 4002).setDeliveryDate(second);
    TSAppOutscanSortTest.type(app, "400000000001");
    TSAppOutscanSortTest.type(app, "400000000002");
    QuitBatchDialog dlg = endBatch();
    SwingUtilities.invokeAndWait(() -> TSAppOutscanSortTest.button(dlg, "Now").doClick());
    return dlg;
  }

  private static DataStore store()
  {
    return ((ABSApplicationServer) ProxyAppServer.getInstance().getAppServer(null)).getStore();
  }

  private static String dateField(QuitBatchDialog dlg)
  {
    // The date field is the first JABSTextField whose text is ten digits or hyphens, or text in
    // angle brackets such as "<multiple>"; get throws if none matches.
    return SwingProbe.find(dlg, JABSTextField.class).stream().filter(f -> f.getText().matches("[0-9-]{10}|<.*>"))
        .findFirst().get().getText();
  }

  @Test
  public void batchWithSeveralDeliveryDatesWarnsBeforeOneDateIsSetForAll() throws Exception
  {
    Date today = new Date(System.currentTimeMillis());
    QuitBatchDialog dlg = endBatchWithDeliveryDates(today, ABSDateUtils.getDatePlusDays(today, 1));
    // Today and tomorrow on the two items give "<multiple>", and refusing the warning must leave
    // it so.
    assertEquals("<multiple>", dateField(dlg));
    SwingProbe.click(TSAppOutscanSortTest.button(dlg, "Delivery date"));
    JOptionPane warning = SwingProbe.waitForMessage();
    assertTrue(String.valueOf(warning.getMessage()).startsWith("The batch has several delivery dates."));
    SwingUtilities.invokeAndWait(() -> TSAppOutscanSortTest.button(warning, "No").doClick());
    assertEquals("<multiple>", dateField(dlg));
  }

  @Test
  public void pastDeliveryDateMovesToTheCustomersNextDeliveryDayOnWhichTheBatchIsClosed() throws Exception
  {
    Date today = new Date(System.currentTimeMillis());
    Date next = ABSDateUtils.getDatePlusDays(today, 3);
    Date yesterday = ABSDateUtils.getDatePlusDays(today, -1);
    // Both items are due yesterday and the customer's only delivery day is the weekday of today +
    // 3, so the field shows that date, for example a Thursday when today is Monday.
    QuitBatchDialog dlg = endBatchWithDeliveryDates(yesterday, yesterday, new Day(ABSDateUtils.getABSDayOfWeek(next)));
    assertEquals(next.toString(), dateField(dlg));
    SwingProbe.click(TSAppOutscanSortTest.button(dlg, "Delivery date"));
    // The message is confirmed and the batch closed. The test then polls for up to 5 s for status
    // 4 before checking that item 4001 moved to the new date.
    SwingProbe.click(TSAppOutscanSortTest.button(SwingProbe.waitForMessage(), "OK"));
    SwingProbe.click(TSAppOutscanSortTest.button(dlg, "OK"));
    for (int i = 0; i < 50 && TSAppOutscanSortTest.load(4000, Batch.class).getStatus() != 4; i++)
      Thread.sleep(100);
    assertEquals(next.toString(), store().find(ResidentialItem.class, 4001).getDeliveryDate().toString());
  }

  @Test
  public void pastDeliveryDateWithNoNextDeliveryDayIsChosenFromToday() throws Exception
  {
    Date yesterday = ABSDateUtils.getDatePlusDays(new Date(System.currentTimeMillis()), -1);
    QuitBatchDialog dlg = endBatchWithDeliveryDates(yesterday, yesterday);
    SwingProbe.click(TSAppOutscanSortTest.button(dlg, "Delivery date"));
    JOptionPane chooser = SwingProbe.waitForMessage();
    // With no delivery day to move to, the date chooser opens on today.
    assertEquals(new Date(System.currentTimeMillis()).toString(),
        String.valueOf(SwingProbe.find(chooser, ChooseDatePanel.class).get(0).getSelectedDate()));
  }
}
