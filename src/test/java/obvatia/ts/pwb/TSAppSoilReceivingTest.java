package obvatia.ts.pwb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Day;
import obvatia.server.ABSApplicationServer;
import obvatia.ts.search.DialogFindRoute;
import obvatia.util.ABSDateUtils;
import obvatia.TestSession;
import obvatia.bl.pwb.Batch;
import obvatia.bl.pwb.ClientDeliveryNote;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.JIDCodeField;
import obvatia.ts.ActionTS;
import obvatia.ts.ButtonTS;
import obvatia.ts.search.DialogFindBatchFromIdCode;

/** The soil receiving program behind the login: select a batch, create one, receive soil per client. */
public class TSAppSoilReceivingTest
{
  private TSAppSoilReceiving app;

  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      if (app != null)
        app.dispose();
    });
    // PWBSettings is static, so a route or stop set by one test would carry into the next.
    PWBSettings.route = null;
    PWBSettings.routeStop = null;
  }

  /** Whether the station has a barcode reader (ComPort.BAR), reading the config's file reader.txt. */
  private boolean withReader;

  private void start() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    // The reader file and the ComPort.BAR line must exist before open(), because the frame is
    // built there.
    if (withReader)
    {
      new File(System.getProperty("abs.home"), "reader.txt").createNewFile();
      Files.write(new File(System.getProperty("abs.home"), "absclient.properties").toPath(),
          "ComPort.BAR=reader.txt\n".getBytes(), StandardOpenOption.APPEND);
    }
    open();
  }

  /** The station's barcode reader reads the ID code. */
  private void read(String idCode) throws Exception
  {
    // Each appended line is one ID code read; the file exists only when start() ran with
    // withReader set.
    Files.write(new File(System.getProperty("abs.home"), "reader.txt").toPath(), (idCode + "\n").getBytes(),
        StandardOpenOption.APPEND);
  }

  private void open() throws Exception
  {
    // PWBSettings is static, so the batch is cleared and each test starts with none selected.
    PWBSettings.batch = null;
    PWBSettings.outscan = false; // as in a program of its own: the outscan sort sets it
    SwingUtilities.invokeAndWait(() -> {
      try
      {
        app = new TSAppSoilReceiving(null);
      }
      catch (Exception ex)
      {
        throw new IllegalStateException(ex);
      }
      app.complete();
      app.showScreen(1);
    });
  }

  /** Types the text on the frame's keypad into the field of the label (null: the focused one). */
  private void type(String label, String text) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      if (label != null)
        SwingProbe.find((Container) app.getCurrentScreen(), JToggleButton.class).stream()
            .filter(b -> label.equals(b.getText())).findFirst().get().doClick();
      app.getKeypad().setText(text);
    });
    // The OK click can raise a modal message, so it is not run inside invokeAndWait.
    SwingProbe.click(app.getKeypad().getButtonOk());
    SwingUtilities.invokeAndWait(() -> {});
    // Any message pane still showing fails the test with its text, so tests that expect a message
    // use the keypad directly.
    for (Window w : Window.getWindows())
      if (w.isShowing() && w instanceof JDialog)
        for (JOptionPane p : SwingProbe.find((JDialog) w, JOptionPane.class))
          throw new AssertionError(String.valueOf(p.getMessage()));
  }

  /** Scans the ID code with the reader of the current screen's ID code field. */
  private void scan(String idCode) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      // The first ID code field on the current screen takes the code.
      JIDCodeField field = SwingProbe.find((Container) app.getCurrentScreen(), JIDCodeField.class).get(0);
      field.setText(idCode);
      field.postActionEvent();
    });
  }

  private AbstractButton button(String text)
  {
    // Looks only at the toolbar; a missing text makes get() throw.
    return SwingProbe.find(app.getCurrentScreen().getToolBar(), AbstractButton.class).stream()
        .filter(b -> text.equals(b.getText())).findFirst().get();
  }

  @Test
  public void batchOfTheWeekIsSelectedByItsNumber() throws Exception
  {
    start();
    type("Date", "10062026");
    // With a null label the batch number goes to the field focused after the date, and batch 31 of
    // that week has ID 3010.
    type(null, "31");
    assertEquals(3010, PWBSettings.batch.getID());
    assertTrue(button("Receive per client").isEnabled());
    assertTrue(button("Inscan bulk").isEnabled());
  }

  @Test
  public void createdBatchGetsTheNextNumberAndFreeColourOfTheWeekAndIsSelected() throws Exception
  {
    start();
    SwingUtilities.invokeAndWait(() -> button("Create batch").doClick());
    assertTrue(app.getCurrentScreen() instanceof ScreenAddBatch);
    SwingUtilities.invokeAndWait(() -> button("OK").doClick());
    assertTrue(app.getCurrentScreen() instanceof ScreenSelectBatch);
    Batch batch = ProxyAppServer.getInstance().getPWBMgr(null).genericLoad(PWBSettings.batch.getID(), Batch.class);
    // The first batch of the week gets number 1 and the free colour 3011, and the add lock is
    // released again.
    assertEquals(1, batch.getBatchNumber());
    assertEquals(3011, batch.getBatchColor().getID());
    assertEquals(0, batch.getStatus());
    assertFalse(ProxyAppServer.getInstance().getPWBMgr(null).isAddBatchLocked(null));
  }

  /** Batch 32 for customer 3000, then the first item scanned on the client selection. */
  private void receiveFirstItem() throws Exception
  {
    receivePerClient();
    scan("30000001");
  }

  private void receivePerClient() throws Exception
  {
    start();
    type("Date", "10062026");
    type(null, "32");
    type("Customer", "3000");
    SwingUtilities.invokeAndWait(() -> button("Receive per client").doClick());
    assertTrue(app.getCurrentScreen() instanceof ScreenSelectClient);
  }

  @Test
  public void scannedItemOfTheCustomerGetsItsClientADeliveryNoteInTheBatchAndGoesToInscan() throws Exception
  {
    receiveFirstItem();
    assertTrue(app.getCurrentScreen() instanceof ScreenSoilReceivingInscan);
    assertEquals(3001, PWBSettings.clientDeliveryNote.getClient().getID());
    assertEquals(3012, PWBSettings.clientDeliveryNote.getBatch().getID());
    // The client's new note in batch 3012 gets note number 40003.
    assertEquals(40003, PWBSettings.clientDeliveryNote.getNoteNumber());
  }

  /** After a bulk inscan on batch 31, whose last item the typed client's note must not take. */
  @Test
  public void clientTypedOnTheKeypadGetsADeliveryNoteInTheBatchForInscan() throws Exception
  {
    // The bulk inscan of item 30000002 on batch 31 comes first, and the client's note in batch 32
    // must still have no lines afterwards.
    receiveInBulk("31", "30000002");
    type("Batch", "32");
    type("Customer", "3000");
    SwingUtilities.invokeAndWait(() -> button("Receive per client").doClick());
    type("Client", "12");
    SwingUtilities.invokeAndWait(() -> button("Inscan per client").doClick());
    assertTrue(app.getCurrentScreen() instanceof ScreenSoilReceivingInscan);
    assertEquals(3001, PWBSettings.clientDeliveryNote.getClient().getID());
    assertEquals(3012, PWBSettings.clientDeliveryNote.getBatch().getID());
    List<?> lines = ProxyAppServer.getInstance().getPWBMgr(null)
        .genericLoad(PWBSettings.clientDeliveryNote.getID(), ClientDeliveryNote.class).getClientDeliveryNoteLines();
    assertTrue(lines == null || lines.isEmpty());
  }

  /** The program on a workstation that weighs the soil, with a scale, on batch 32 of 10 June 2026. */
  private void openWithSoilWeighingOnBatch32() throws Exception
  {
    // Weighing on the workstation and the ComPort.WGT scale file are set before open(), since the
    // frame is built there.
    TestSession.loggedIn("ADMIN").getWorkstation().setWeightSoil(true);
    File config = new File(System.getProperty("abs.home"));
    new File(config, "scale.txt").createNewFile();
    Files.write(new File(config, "absclient.properties").toPath(), "ComPort.WGT=scale.txt\n".getBytes(),
        StandardOpenOption.APPEND);
    open();
    type("Date", "10062026");
    type(null, "32");
  }

  @Test
  public void weightTypedForTheCustomersWeighingCategoryIsTheDeliveryNotesGrossWeight() throws Exception
  {
    openWithSoilWeighingOnBatch32();
    SwingUtilities.invokeAndWait(() -> button("Receive per client").doClick());
    type("Customer", "3000");
    type("Weight", "12.5");
    SwingUtilities.invokeAndWait(() -> button("Inscan per client").doClick());
    assertEquals(3001, PWBSettings.clientDeliveryNote.getClient().getID());
    // The gross weight is the weight typed, 12.5, with no other weighing yet.
    assertEquals(12.5, PWBSettings.clientDeliveryNote.getGrossWeight(), 0.001);
  }

  @Test
  public void customerGivenOnTheBatchScreenIsWeighedUnderItsWeighingCategory() throws Exception
  {
    openWithSoilWeighingOnBatch32();
    type("Customer", "3000");
    SwingUtilities.invokeAndWait(() -> button("Receive per client").doClick());
    type("Client", "12");
    assertTrue(SwingProbe.find((Container) app.getCurrentScreen(), JTextField.class).stream()
        .anyMatch(f -> "RES".equals(f.getText())));
    type("Weight", "12.5");
    SwingUtilities.invokeAndWait(() -> button("Inscan per client").doClick());
    assertEquals(12.5, PWBSettings.clientDeliveryNote.getGrossWeight(), 0.001);
    // a new weighing is added to the client's note once, however often the client is confirmed
    SwingUtilities.invokeAndWait(() -> button("Next client").doClick());
    type("Weight", "7.5");
    SwingUtilities.invokeAndWait(() -> button("Inscan per client").doClick());
    SwingUtilities.invokeAndWait(() -> button("Next client").doClick());
    SwingUtilities.invokeAndWait(() -> button("Inscan per client").doClick());
    SwingUtilities.invokeAndWait(() -> button("Next client").doClick());
    // a scale message that is not a weight is refused and adds nothing; the next weighing is added once
    readScale("ERR");
    JOptionPane refused = SwingProbe.waitForMessage();
    assertEquals("Wrong Weight Format", refused.getMessage());
    SwingProbe.close(refused);
    SwingUtilities.invokeAndWait(() -> button("Inscan per client").doClick());
    SwingUtilities.invokeAndWait(() -> button("Next client").doClick());
    // A scale message starting with a weight; the loop waits until a field shows it.
    readScale("5.0 000053");
    while (SwingProbe.find((Container) app.getCurrentScreen(), JTextField.class).stream()
        .noneMatch(f -> f.getText().startsWith("5.0")))
      Thread.sleep(100);
    SwingUtilities.invokeAndWait(() -> button("Inscan per client").doClick());
    SwingUtilities.invokeAndWait(() -> button("Next client").doClick());
    type("Client", "12");
    SwingUtilities.invokeAndWait(() -> button("In count").doClick());
    // 12.5 + 7.5 + 5.0 = 25.0: each weighing is added once, and the refused "ERR" and the repeated
    // confirmations add nothing.
    assertEquals(25.0, ProxyAppServer.getInstance().getPWBMgr(null)
        .genericLoad(PWBSettings.clientDeliveryNote.getID(), ClientDeliveryNote.class).getGrossWeight(), 0.001);
  }

  /** The scale sends the message, read with Read scales on the focused weight field. */
  private void readScale(String message) throws Exception
  {
    // The message is appended before Read scales, so it is there when the scale is read.
    Files.write(new File(System.getProperty("abs.home"), "scale.txt").toPath(), (message + "\n").getBytes(),
        StandardOpenOption.APPEND);
    SwingUtilities.invokeAndWait(() -> {
      // The weight field is focused first, so the value read goes into it.
      SwingProbe.find((Container) app.getCurrentScreen(), JToggleButton.class).stream()
          .filter(b -> "Weight".equals(b.getText())).findFirst().get().doClick();
      button("Read scales").doClick();
    });
  }

  @Test
  public void inscanAddsTheClientsNextItemToItsDeliveryNote() throws Exception
  {
    receiveFirstItem();
    ScreenSoilReceivingInscan screen = (ScreenSoilReceivingInscan) app.getCurrentScreen();
    scan("30000002");
    assertEquals("", screen.txtMessageArea.getText());
    ClientDeliveryNote cdn = ProxyAppServer.getInstance().getPWBMgr(null)
        .genericLoad(PWBSettings.clientDeliveryNote.getID(), ClientDeliveryNote.class);
    // Two scans of the client's items give 2 scanned in on the note's first line.
    assertEquals(2, cdn.getClientDeliveryNoteLines().get(0).getQtyScannedIn());
    // the client shown after Next client is counted on: its note keeps the scanned items
    SwingUtilities.invokeAndWait(() -> button("Next client").doClick());
    SwingUtilities.invokeAndWait(() -> button("In count").doClick());
    // Column 5 of the count table shows the scanned-in quantity of the first line.
    assertEquals(2, SwingProbe.find((Container) app.getCurrentScreen(), JTable.class).get(0).getModel().getValueAt(0, 5));
    cdn = ProxyAppServer.getInstance().getPWBMgr(null).genericLoad(cdn.getID(), ClientDeliveryNote.class);
    assertEquals(2, cdn.getClientDeliveryNoteLines().get(0).getQtyScannedIn());
  }

  @Test
  public void batchReceivedInBulkOffersInscanBulkWhenSelectedAgain() throws Exception
  {
    receiveInBulk("32", "30000001");
    type("Date", "10062026");
    type(null, "32");
    assertTrue(button("Inscan bulk").isEnabled());
  }

  /** Receives the item in bulk on the batch of customer 3000 on 10 June 2026, then stops. */
  private void receiveInBulk(String batch, String idCode) throws Exception
  {
    start();
    type("Date", "10062026");
    type(null, batch);
    type("Customer", "3000");
    SwingUtilities.invokeAndWait(() -> button("Inscan bulk").doClick());
    scan(idCode);
    // Stop ends the bulk inscan; the batch is then selectable again on the batch screen.
    SwingUtilities.invokeAndWait(() -> button("Stop").doClick());
  }

  /** Scans on screen 4 the item that it refuses with the message. */
  private void inscanRefuses(String idCode, String message) throws Exception
  {
    receiveFirstItem();
    scanRefused(idCode, message);
  }

  /** Scans the item that the current screen refuses with the message. */
  private void scanRefused(String idCode, String message) throws Exception
  {
    scanRefused(idCode, message, 0);
  }

  /** Scans the item that the current screen refuses with the message, which is left open for the time given. */
  private void scanRefused(String idCode, String message, long openMillis) throws Exception
  {
    // invokeLater is used because the refusal is a modal message that invokeAndWait would wait on.
    SwingUtilities.invokeLater(() -> {
      JIDCodeField field = SwingProbe.find((Container) app.getCurrentScreen(), JIDCodeField.class).get(0);
      field.setText(idCode);
      field.postActionEvent();
    });
    JOptionPane pane = SwingProbe.waitForMessage();
    // The screen adds the ID code in parentheses, for example "The item belongs to another
    // customer. (30000003)".
    assertEquals(message + " (" + idCode + ")", pane.getMessage());
    // Holds the message open for the time given before closing it.
    Thread.sleep(openMillis);
    SwingProbe.close(pane);
  }

  @Test
  public void inscanRefusesAnItemAlreadyInTheBatch() throws Exception
  {
    inscanRefuses("30000001", "The item is already in this batch.");
  }

  @Test
  public void inscanRefusesAnItemOfAnotherCustomerThanTheBatchs() throws Exception
  {
    inscanRefuses("30000003", "The item belongs to another customer.");
  }

  @Test
  public void itemRefusedOnTheClientSelectionIsNotReceivedByTheClientTypedAfter() throws Exception
  {
    receivePerClient();
    scanRefused("30000003", "The item belongs to another customer.");
    // the next refusal stays open beyond the first scan's message time (SCANMESSAGETIME)
    scanRefused("30000003", "The item belongs to another customer.", 3500);
    SwingUtilities.invokeAndWait(() -> {});
    // After both refusals the message area must be empty, so no refused item is held for the next
    // client.
    assertEquals("", SwingProbe.find((Container) app.getCurrentScreen(), JTextPane.class).get(0).getText());
    type("Client", "12");
    SwingUtilities.invokeAndWait(() -> button("Inscan per client").doClick());
    assertTrue(app.getCurrentScreen() instanceof ScreenSoilReceivingInscan);
    List<?> lines = ProxyAppServer.getInstance().getPWBMgr(null)
        .genericLoad(PWBSettings.clientDeliveryNote.getID(), ClientDeliveryNote.class).getClientDeliveryNoteLines();
    // A null or empty list of lines means the refused item was not received for the client typed
    // afterwards.
    assertTrue(lines == null || lines.isEmpty());
  }

  @Test
  public void itemScannedForTheNextClientIsReceivedOntoItsOwnClientsNote() throws Exception
  {
    // Set before start(), so the reader file is configured when the frame is built.
    withReader = true;
    start();
    type("Date", "10062026");
    type(null, "32");
    SwingUtilities.invokeAndWait(() -> button("Receive per client").doClick());
    type("Customer", "3020");
    type("Client", "5");
    SwingUtilities.invokeAndWait(() -> button("Inscan per client").doClick());
    SwingUtilities.invokeAndWait(() -> button("Next client").doClick());
    // The code comes through the station's reader, not the field, so the screen switch is polled
    // for up to 5 s.
    read("30000001");
    for (int i = 0; i < 50 && !(app.getCurrentScreen() instanceof ScreenSoilReceivingInscan); i++)
      Thread.sleep(100);
    assertTrue(app.getCurrentScreen() instanceof ScreenSoilReceivingInscan);
    ClientDeliveryNote cdn = ProxyAppServer.getInstance().getPWBMgr(null)
        .genericLoad(PWBSettings.clientDeliveryNote.getID(), ClientDeliveryNote.class);
    assertEquals(3001, cdn.getClient().getID());
    assertEquals(1, cdn.getClientDeliveryNoteLines().get(0).getQtyScannedIn());
  }

  @Test
  public void batchNumberNotOpenInTheWeekIsNotFound() throws Exception
  {
    start();
    type("Date", "10062026");
    // The keypad is used directly, because type() would fail on the expected message.
    SwingUtilities.invokeAndWait(() -> app.getKeypad().setText("99"));
    SwingProbe.click(app.getKeypad().getButtonOk());
    JOptionPane pane = SwingProbe.waitForMessage();
    assertEquals("Batch not found.", pane.getMessage());
    SwingProbe.close(pane);
    assertEquals(null, PWBSettings.batch);
  }

  @Test
  public void countOfTheClientsLineIsStoredWithItsDeliveryNote() throws Exception
  {
    receiveFirstItem();
    SwingUtilities.invokeAndWait(() -> button("In count").doClick());
    assertTrue(app.getCurrentScreen() instanceof CountProductsScreen);
    type(null, "3");
    SwingUtilities.invokeAndWait(() -> button("OK").doClick());
    assertTrue(app.getCurrentScreen() instanceof ScreenSelectClient);
    ClientDeliveryNote cdn = ProxyAppServer.getInstance().getPWBMgr(null)
        .genericLoad(PWBSettings.clientDeliveryNote.getID(), ClientDeliveryNote.class);
    assertEquals(3, cdn.getClientDeliveryNoteLines().get(0).getQtyCountedIn());
  }

  @Test
  public void nextBatchPrintsTheClientDeliveryNotesAndTheBatchCard() throws Exception
  {
    withReader = true;
    receiveFirstItem();
    SwingUtilities.invokeAndWait(() -> button("Next client").doClick());
    SwingUtilities.invokeAndWait(() -> button("Next batch").doClick());
    assertTrue(app.getCurrentScreen() instanceof ScreenSelectBatch);
    File folder = new File(System.getProperty("abs.home"), "reports");
    for (int i = 0; i < 50 && folder.list().length < 2; i++)
      Thread.sleep(100); // batch cards are printed by a thread of their own
    String[] reports = folder.list();
    // Sorted by name so the order is fixed; the delivery note report is expected first.
    java.util.Arrays.sort(reports);
    assertEquals(2, reports.length);
    assertTrue(reports[0].endsWith("ClientDeliveryNote.rpt.txt"));
    assertTrue(reports[1].endsWith("BatchCards.rpt.txt"));
    // the batch screen shown again reads the station's reader
    read("30000001");
    // Reading a code opens the batch find dialog, and choosing 31 selects ID 3010.
    select(SwingProbe.waitForWindow(DialogFindBatchFromIdCode.class), "31");
    assertEquals(3010, PWBSettings.batch.getID());
  }

  @Test
  public void keypadKeysTypeIntoTheFocusedFieldAndBackDropsTheLastOne() throws Exception
  {
    start();
    type("Date", "10062026");
    // "3", "2", "Back", "1" leaves "31" in the field, which is batch 3010.
    for (String key : new String[] { "3", "2", "Back", "1" })
      SwingUtilities.invokeAndWait(() -> SwingProbe.find(app.getKeypad(), AbstractButton.class).stream()
          .filter(b -> key.equals(b.getText())).findFirst().get().doClick());
    SwingUtilities.invokeAndWait(() -> app.getKeypad().getButtonOk().doClick());
    assertEquals(3010, PWBSettings.batch.getID());
  }

  @Test
  public void createBatchWhileAnotherWorkstationAddsOneTellsWhoAndStaysOnTheBatchSelection() throws Exception
  {
    start();
    // The add lock is set as if another workstation were adding a batch.
    ProxyAppServer.getInstance().getPWBMgr(null).setBatchAddLocked(null, true);
    SwingProbe.click(button("Create batch"));
    JOptionPane message = SwingProbe.waitForMessage();
    // The message ends with the name of the workstation that holds the lock.
    assertTrue(String.valueOf(message.getMessage()).endsWith("Workstation ABS (application-server stand-in) is adding a batch."));
    SwingProbe.close(message);
    SwingUtilities.invokeAndWait(() -> {});
    assertTrue(app.getCurrentScreen() instanceof ScreenSelectBatch);
  }

  @Test
  public void findDialogListsTheOpenBatchesOfTheWeekAndDownAndSelectTakeTheNextOne() throws Exception
  {
    start();
    type("Date", "10062026");
    SwingProbe.click(SwingProbe.find((Container) app.getCurrentScreen(), ButtonTS.class).stream()
        .filter(b -> "Find".equals(b.getText())).findFirst().get());
    DialogFindBatchFromIdCode dlg = SwingProbe.waitForWindow(DialogFindBatchFromIdCode.class);
    List<ButtonTS> buttons = SwingProbe.find(dlg.getContentPane(), ButtonTS.class);
    SwingUtilities.invokeAndWait(() -> {
      // The week has two open batches; the button with action type 11 is pressed twice and Select
      // then gives batch 3012.
      assertEquals(2, SwingProbe.find(dlg.getContentPane(), JTable.class).get(0).getRowCount());
      for (int i = 0; i < 2; i++)
        buttons.stream().filter(b -> b.getAction() instanceof ActionTS && ((ActionTS) b.getAction()).getActionType() == 11)
            .findFirst().get().doClick();
      buttons.stream().filter(b -> "Select".equals(b.getText())).findFirst().get().doClick();
    });
    assertEquals(3012, PWBSettings.batch.getID());
  }

  /** Selects the row of the find dialog whose first column shows the value. */
  private static void select(java.awt.Dialog dlg, Object value) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      JTable table = SwingProbe.find(dlg, JTable.class).get(0);
      for (int r = 0; r < table.getRowCount(); r++)
        if (value.equals(table.getValueAt(r, 0)))
          table.setRowSelectionInterval(r, r);
      SwingProbe.find(dlg, ButtonTS.class).stream().filter(b -> "Select".equals(b.getText())).findFirst().get().doClick();
    });
  }

  /** Scanning by route: batch 32 on the route chosen in the route find dialog, then customer 3000 on its clients. */
  private void receiveOnRoute(long routeNumber) throws Exception
  {
    // With SCANBYROUTE set to Y, the batch screen offers a route field with its own Find button.
    TestSession.loggedIn("ADMIN", "SCANBYROUTE", "Y");
    open();
    type("Date", "10062026");
    type(null, "32");
    Container screen = (Container) app.getCurrentScreen();
    JToggleButton label = SwingProbe.find(screen, JToggleButton.class).stream()
        .filter(b -> "Route".equals(b.getText())).findFirst().get();
    // The Find button of the route is the one in the same parent whose top lies within the height
    // of the Route label.
    SwingProbe.click(SwingProbe.find(screen, ButtonTS.class).stream().filter(b -> b.getParent() == label.getParent()
        && b.getY() >= label.getY() && b.getY() < label.getY() + label.getHeight()).findFirst().get());
    select(SwingProbe.waitForWindow(DialogFindRoute.class), routeNumber);
    SwingUtilities.invokeAndWait(() -> button("Receive per client").doClick());
    // The keypad is used directly, because route 221 answers with a refusal message.
    SwingUtilities.invokeAndWait(() -> app.getKeypad().setText("3000"));
    SwingProbe.click(app.getKeypad().getButtonOk());
  }

  @Test
  public void customerOnTheBatchsRouteIsReceivedAtItsStop() throws Exception
  {
    receiveOnRoute(220);
    // Lets the customer entry finish on the event thread before the route settings are read.
    SwingUtilities.invokeAndWait(() -> {});
    assertEquals(22000, PWBSettings.route.getID());
    assertEquals(22002, PWBSettings.routeStop.getID());
    assertEquals(3000, PWBSettings.customer.getID());
  }

  @Test
  public void customerWithoutAStopOnTheBatchsRouteIsRefused() throws Exception
  {
    receiveOnRoute(221);
    JOptionPane pane = SwingProbe.waitForMessage();
    assertEquals("The customer is not in route 221", pane.getMessage());
    SwingProbe.close(pane);
    // On refusal no stop is set for the route.
    assertEquals(null, PWBSettings.routeStop);
  }

  @Test
  public void scannedItemOffersTheOpenBatchesWithoutCustomerOrOfItsCustomer() throws Exception
  {
    start();
    SwingUtilities.invokeLater(() -> {
      JIDCodeField field = SwingProbe.find((Container) app.getCurrentScreen(), JIDCodeField.class).get(0);
      field.setText("30000001");
      field.postActionEvent();
    });
    DialogFindBatchFromIdCode dlg = SwingProbe.waitForWindow(DialogFindBatchFromIdCode.class);
    SwingUtilities.invokeAndWait(() -> assertEquals(2, SwingProbe.find(dlg, JTable.class).get(0).getRowCount()));
    select(dlg, "32");
    assertEquals(3012, PWBSettings.batch.getID());
  }

  @Test
  public void withBatchPickUpTheCustomersOnlyDeliveryDayOfTheWeekIsItsPickUpDate() throws Exception
  {
    TestSession.loggedIn("ADMIN", "BATCHPICKUP", "1");
    // Today's day is the customer's only delivery day, so the expected pick-up date is today on
    // whatever day the test runs.
    java.sql.Date today = new java.sql.Date(System.currentTimeMillis());
    ((ABSApplicationServer) ProxyAppServer.getInstance().getAppServer(null)).getStore().find(Customer.class, 3000)
        .setPwbDeliveryDays(java.util.Arrays.asList(new Day(ABSDateUtils.getABSDayOfWeek(today))));
    open();
    type("Date", "10062026");
    type(null, "32");
    SwingUtilities.invokeAndWait(() -> button("Receive per client").doClick());
    type("Customer", "3000");
    assertEquals(today.toString(), ABSDateUtils.fromLongToDate(
        ProxyAppServer.getInstance().getPWBMgr(null).determinePickUpDateForBPU(3012, 3000)).toString());
  }

  @Test
  public void atCompanySMGTheBatchWithoutRouteTakesTheRouteOfTheCustomersStopOnItsDay() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    // The company short name is set on the store by reflection before open(), so the frame is
    // built under that company.
    java.lang.reflect.Field company = obvatia.server.DataStore.class.getDeclaredField("companyShortName");
    company.setAccessible(true);
    company.set(((ABSApplicationServer) ProxyAppServer.getInstance().getAppServer(null)).getStore(), "SMG");
    open();
    type("Date", "10062026");
    type(null, "32");
    type("Customer", "3000");
    SwingUtilities.invokeAndWait(() -> button("Receive per client").doClick());
    type("Client", "12");
    SwingUtilities.invokeAndWait(() -> button("Inscan per client").doClick());
    // Batch 3012 has no route of its own and takes route 22000 of the customer's stop 22002.
    assertEquals(22000, ProxyAppServer.getInstance().getPWBMgr(null).genericLoad(3012, Batch.class).getRoute().getID());
    assertEquals(22002, PWBSettings.routeStop.getID());
  }
}
