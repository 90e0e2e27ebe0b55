/*
 * Drives the container shipping scan and the continuous soil weighing on the event thread. Before
 * a test starts, the scale's port is pointed at a text file in the abs.home folder. Each weight
 * written there is appended as a new line for the program to read. Keypad entries go to the
 * current screen through invokeAndWait, so the screen's message is set when type returns.
 * Packing-note status and container weights are then checked in the server's data store.
 */
package obvatia.ts.containerscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.delivery.PackingNote;
import obvatia.proxy.ProxyAppServer;
import obvatia.server.ABSApplicationServer;
import obvatia.server.DataStore;
import obvatia.ts.MainApplicationTS1;
import obvatia.util.ABSResourceBundle;

/**
 * The container programs: their start refuses without the licence modules; behind the licence check the container
 * shipping scan ships a container with its packing notes (after editing a delivery note, after approving a weight
 * deviation) and refuses what may not be shipped, and the continuous soil weighing gives each scanned container the
 * scale's next weight.
 */
public class TSAppContainerShippingScanTest
{
  /**
   * This field is set in start and is closed and disposed by the teardown.
   */
  private MainApplicationTS1 app;
  /**
   * The scale's port file, which write appends to.
   */
  private File scale;

  /**
   * The current screen is closed before the frame is disposed.
   */
  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      if (app != null)
      {
        app.getCurrentScreen().close();
        app.dispose();
      }
    });
  }

  /** Logged in, with a scale whose port is a file, and the program's texts loaded as its main does first. */
  private void loggedInWithScale(Class<?> program, String bundle, String weight) throws Exception
  {
    // The weight file and a line in absclient.properties mapping ComPort.WGT to it are appended
    // under abs.home. The program's static res field is then set by reflection to the named
    // bundle.
    TestSession.loggedIn("ADMIN");
    scale = new File(System.getProperty("abs.home"), "scale.txt");
    write(weight);
    try (Writer w = new FileWriter(new File(System.getProperty("abs.home"), "absclient.properties"), true))
    {
      w.write("\nComPort.WGT=scale.txt\n");
    }
    java.lang.reflect.Field res = program.getDeclaredField("res");
    res.setAccessible(true);
    res.set(null, ABSResourceBundle.getBundle(bundle));
  }

  /**
   * Appends the weight as its own line, so earlier weights stay in the file.
   */
  private void write(String weight) throws Exception
  {
    try (Writer w = new FileWriter(scale, true))
    {
      w.write(weight + "\n");
    }
  }

  /**
   * complete() is called before the screen is shown: screen 15 for shipping, screen 1 for the
   * weighing.
   */
  private void start(boolean shipping) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      try
      {
        app = shipping ? new TSAppContainerShippingScan(null) : new TSAppContinuousSoilWeighing(null);
      }
      catch (Exception ex)
      {
        throw new IllegalStateException(ex);
      }
      app.complete();
      app.showScreen(shipping ? 15 : 1);
    });
  }

  private void type(String text) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> app.getCurrentScreen().keypadTextEntered(text));
  }

  /**
   * The message is the text of the first JTextPane found in the frame.
   */
  private String message()
  {
    return SwingProbe.find(app, javax.swing.JTextPane.class).get(0).getText();
  }

  private static DataStore store()
  {
    return ((ABSApplicationServer) ProxyAppServer.getInstance().getAppServer(null)).getStore();
  }

  private static String status(long packingNoteID)
  {
    return store().find(PackingNote.class, packingNoteID).getStatus().getCode();
  }

  /**
   * Polls up to 100 times, 100 ms apart, for about 10 s. It returns without failing, so the
   * assertion after each call decides.
   */
  private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException
  {
    for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
      Thread.sleep(100);
  }

  /**
   * openApplication runs on its own thread because it blocks while its message is modal. The
   * result starts true, so only a false return counts as refused; a thrown exception leaves it
   * true. The join waits at most 5 s.
   */
  private static boolean refused(java.util.concurrent.Callable<Boolean> openApplication, String text) throws Exception
  {
    AtomicBoolean result = new AtomicBoolean(true);
    Thread start = new Thread(() -> {
      try
      {
        result.set(openApplication.call());
      }
      catch (Exception ex)
      {
        throw new IllegalStateException(ex);
      }
    });
    start.start();
    JOptionPane message = SwingProbe.waitForMessage();
    assertTrue(String.valueOf(message.getMessage()).startsWith(text));
    SwingProbe.close(message);
    start.join(5000);
    return !result.get();
  }

  @Test
  public void startsAreRefusedWithoutTheirLicenceModules() throws Exception
  {
    loggedInWithScale(TSAppContainerShippingScan.class, "TSAppContainerShippingScan_Res", "0");
    assertTrue(refused(TSAppContainerShippingScan::openApplication,
        "The module container shipping scan is not licensed"));
    loggedInWithScale(TSAppContinuousSoilWeighing.class, "TSAppContinuousSoilWeighing_Res", "0");
    assertTrue(refused(TSAppContinuousSoilWeighing::openApplication, "The module KNT (containers) is not licensed"));
  }

  @Test
  public void containerIsShippedWithItsPackingNotesAfterADeliveryNoteIsEdited() throws Exception
  {
    // The scale reads 10.4 for the whole container.
    loggedInWithScale(TSAppContainerShippingScan.class, "TSAppContainerShippingScan_Res", "10.4");
    start(true);
    type("6500");
    type("6600");
    type("6601");
    JTable table = SwingProbe.find(app, JTable.class).get(0);
    // Container 6500 holds packing notes 6600 and 6601, one row each.
    assertEquals(2, table.getRowCount());

    SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(1, 1));
    SwingUtilities.invokeLater(() -> button("F5").doClick());
    DeliveryNoteDialog dialog = SwingProbe.waitForWindow(DeliveryNoteDialog.class);
    // The quantity 10 is put into row 0, column 1 of the delivery-note table before saving.
    SwingUtilities.invokeAndWait(() -> SwingProbe.find(dialog, JTable.class).get(0).setValueAt(Integer.valueOf(10), 0, 1));
    SwingUtilities.invokeAndWait(() -> dialog.saveButton.doClick());
    waitFor(() -> !dialog.isShowing());
    assertEquals(Double.valueOf(5.0), table.getValueAt(1, 6));

    type(PackingNoteIDCodeTS.BARCODE_WEIGHT);
    waitFor(() -> "30".equals(status(6601)));
    assertEquals("30", status(6600));
    // The scale's 10.4 is split over the container's two packing notes: 10.4 / 2 gives 5.2 for
    // 6601.
    assertEquals(10.4 / 2, store().find(PackingNote.class, 6601).getWeight(), 0.001);
    waitFor(() -> table.getRowCount() == 0);
    assertEquals(0, table.getRowCount());
    waitFor(() -> !message().isEmpty());
    assertEquals("The container has been shipped.", message());

    // The same container scanned again on the same day is refused at once.
    type("6500");
    assertEquals("The container has been scanned out already today.", message());
  }

  @Test
  public void containerAndPackingNotesReadByTheReaderReachTheirFields() throws Exception
  {
    loggedInWithScale(TSAppContainerShippingScan.class, "TSAppContainerShippingScan_Res", "10.4");
    // A second file becomes the barcode reader's port through ComPort.BAR, and each code is
    // appended as a line.
    File reader = new File(System.getProperty("abs.home"), "reader.txt");
    reader.createNewFile();
    try (Writer w = new FileWriter(new File(System.getProperty("abs.home"), "absclient.properties"), true))
    {
      w.write("ComPort.BAR=reader.txt\n");
    }
    start(true);
    JTable table = SwingProbe.find(app, JTable.class).get(0);
    // 2 s apart: the note read while the note field is busy with the last one (3 s) is dropped, not read as a
    // container; read again, it counts
    String[] codes = {"6500", "6600", "6601", "6601"};
    for (int i = 0; i < codes.length; i++)
    {
      try (Writer w = new FileWriter(reader, true))
      {
        w.write(codes[i] + "\n");
      }
      // Each code gets about 2 s: the message is checked 0.5 s after the write, and then 1.5 s
      // more pass.
      Thread.sleep(500);
      if (i == 2)
      {
        assertEquals("", message());
      }
      Thread.sleep(1500);
    }
    waitFor(() -> table.getRowCount() == 2);
    assertEquals(2, table.getRowCount());
  }

  @Test
  public void weightDeviationIsShippedOnlyWhenAUserApprovesIt() throws Exception
  {
    // At 9.0 the weight deviates enough that shipping waits for an approval dialog.
    loggedInWithScale(TSAppContainerShippingScan.class, "TSAppContainerShippingScan_Res", "9.0");
    start(true);
    type("6500");
    type("6600");
    type(PackingNoteIDCodeTS.BARCODE_WEIGHT);
    DialogConfirmWeightDeviation dialog = SwingProbe.waitForWindow(DialogConfirmWeightDeviation.class);
    SwingUtilities.invokeAndWait(() -> {
      // JPasswordField extends JTextField, so the user field is the first text field that is not a
      // password field.
      SwingProbe.find(dialog, JTextField.class).stream().filter(f -> !(f instanceof JPasswordField)).findFirst()
          .get().setText("ADMIN");
      SwingProbe.find(dialog, JPasswordField.class).get(0).setText("WRONG");
      button(dialog, "Approve").doClick();
    });
    // A wrong password leaves the dialog open, and nothing is shipped.
    assertTrue(dialog.isShowing());
    SwingUtilities.invokeAndWait(() -> {
      SwingProbe.find(dialog, JPasswordField.class).get(0).setText("ADMIN");
      button(dialog, "Approve").doClick();
    });
    waitFor(() -> "30".equals(status(6600)));
    // After approval the packing note holds system user ID 1.
    assertEquals(1, store().find(PackingNote.class, 6600).getSystemUserID());
  }

  @Test
  public void shippedPackingNoteAndContainerOfAnotherBusinessUnitAreRefused() throws Exception
  {
    loggedInWithScale(TSAppContainerShippingScan.class, "TSAppContainerShippingScan_Res", "2.0");
    start(true);
    type("6503");
    assertEquals("The container belongs to another business unit.", message());
    // Lets 3.5 s pass after the refusal before the next scan.
    Thread.sleep(3500);
    type("6500");
    type("6602");
    assertEquals("The packing note has been shipped already.", message());
    assertFalse(SwingProbe.find(app, JTable.class).get(0).getRowCount() > 0);
  }

  @Test
  public void continuousWeighingGivesEachScannedContainerTheScalesNextWeight() throws Exception
  {
    // Starts at weight 0, so the first container only gets the weight written after its scan.
    loggedInWithScale(TSAppContinuousSoilWeighing.class, "TSAppContinuousSoilWeighing_Res", "0");
    start(false);
    type("6501");
    // Writing after the scan gives the scale's next line, 7.5, to container 6501. Then 8.2 goes to
    // 6502.
    write("7.5");
    waitFor(() -> store().find(obvatia.server.ContainerRecord.class, 6501).getSoilWeight() == 7.5);
    type("6502");
    write("8.2");
    waitFor(() -> store().find(obvatia.server.ContainerRecord.class, 6502).getSoilWeight() == 8.2);
    waitFor(() -> message().startsWith("Container 6502"));
    assertEquals("Container 6502: 8.2", message());
    type("6501");
    assertEquals("The container has been scanned in already today.", message());
  }

  private AbstractButton button(String text)
  {
    return button(app, text);
  }

  /**
   * Matching by prefix finds labels that only start with the text, such as a key name followed by
   * its caption. If nothing matches, get() throws.
   */
  private static AbstractButton button(java.awt.Container c, String text)
  {
    return SwingProbe.find(c, AbstractButton.class).stream()
        .filter(b -> b.getText() != null && b.getText().startsWith(text)).findFirst().get();
  }
}
