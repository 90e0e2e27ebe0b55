package obvatia.ts.pwb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.pwb.Batch;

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

  private void start(String user) throws Exception
  {
    TestSession.loggedIn(user);
    sortDevice = openSortDevice();
    SwingUtilities.invokeAndWait(() -> {
      try
      {
        app = new TSAppOutscanSort(null);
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
    return files == null ? new File[0] : files;
  }

  @Test
  public void scannedOutBatchIsClosedPrintedAndHandedToTheSortDevice() throws Exception
  {
    TSAppOutscanSortTest.type(app, "400000000001");
    TSAppOutscanSortTest.type(app, "400000000002");
    QuitBatchDialog dlg = endBatch();
    SwingUtilities.invokeAndWait(() -> TSAppOutscanSortTest.button(dlg, "Now").doClick());
    SwingProbe.click(TSAppOutscanSortTest.button(dlg, "OK"));
    assertEquals("UNLOAD batch=4000 deliveryNotes=true customerStickers=true inscan=true", received(sortDevice));
    for (int i = 0; i < 50 && !(app.getCurrentScreen() instanceof ScreenOutscanSelectBatch); i++)
      Thread.sleep(100);
    SwingUtilities.invokeAndWait(() -> {
    });
    assertTrue(app.getCurrentScreen() instanceof ScreenOutscanSelectBatch);
    assertEquals(4, TSAppOutscanSortTest.load(4000, Batch.class).getStatus());
    assertEquals(1, reports().length);
    assertTrue(reports()[0].getName().endsWith("BatchSortList.rpt.txt"));
  }

  @Test
  public void batchWithItemsNotScannedOutStaysOpenWhenTheWarningIsRefused() throws Exception
  {
    TSAppOutscanSortTest.type(app, "400000000001");
    QuitBatchDialog dlg = endBatch();
    SwingUtilities.invokeAndWait(() -> TSAppOutscanSortTest.button(dlg, "Now").doClick());
    SwingProbe.click(TSAppOutscanSortTest.button(dlg, "OK"));
    JOptionPane warning = SwingProbe.waitForMessage();
    assertTrue(String.valueOf(warning.getMessage()).startsWith("Not all items of the batch are delivered"));
    SwingUtilities.invokeAndWait(() -> TSAppOutscanSortTest.button(warning, "No").doClick());
    Thread.sleep(300);
    assertTrue(dlg.isShowing());
    assertEquals(3, TSAppOutscanSortTest.load(4000, Batch.class).getStatus());
    assertFalse(reports().length > 0);
  }

  @Test
  public void closedBatchIsNotClosedAgain() throws Exception
  {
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
}
