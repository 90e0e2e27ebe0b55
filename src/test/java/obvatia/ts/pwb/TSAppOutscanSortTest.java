package obvatia.ts.pwb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.pwb.Batch;
import obvatia.bl.pwb.ClientDeliveryNote;
import obvatia.bl.pwb.ClientDeliveryNoteLine;
import obvatia.proxy.ProxyAppServer;
import obvatia.ts.TableTS;

/**
 * The outscan sort program behind the login: the batch chosen, its items scanned out and counted per
 * client.
 */
public class TSAppOutscanSortTest
{
  private TSAppOutscanSort app;

  @Before
  public void start() throws Exception
  {
    TestSession.loggedIn("SORTER");
    SwingUtilities.invokeAndWait(() -> {
      try
      {
        app = new TSAppOutscanSort(null);
        // The batch is set before complete() and showScreen(6), so the screens open on batch 4000.
        PWBSettings.batch = load(4000, Batch.class);
      }
      catch (Exception ex)
      {
        throw new IllegalStateException(ex);
      }
      app.complete();
      app.showScreen(6);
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

  /**
   * Reads the entity through the manager on each call, so a check after an action sees the stored
   * state.
   */
  static <T> T load(long id, Class<T> type) throws Exception
  {
    return ProxyAppServer.getInstance().getPWBMgr(null).genericLoad(id, type);
  }

  static AbstractButton button(Container c, String text)
  {
    // Returns the first button whose text matches exactly, and fails the test with the text when
    // there is none.
    for (AbstractButton b : SwingProbe.find(c, AbstractButton.class))
      if (text.equals(b.getText()))
        return b;
    throw new AssertionError("No button " + text);
  }

  static void type(TSAppOutscanSort app, String text) throws Exception
  {
    // Runs on the event thread, as if the text had been typed on the keypad of the current screen.
    SwingUtilities.invokeAndWait(() -> app.getCurrentScreen().keypadTextEntered(text));
  }

  @Test
  public void itemsOfTheBatchAreScannedOutAndCountedPerClient() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> button(app, "Outscan").doClick());
    assertTrue(app.getCurrentScreen() instanceof ScreenOutscan);
    type(app, "400000000001");
    assertEquals(1, load(4001, ClientDeliveryNoteLine.class).getQtyScannedOut());

    SwingUtilities.invokeAndWait(() -> {
      try
      {
        // The note must be current before screen 5 is shown, because the count screen lists its
        // lines.
        PWBSettings.clientDeliveryNote = load(4001, ClientDeliveryNote.class);
      }
      catch (Exception ex)
      {
        throw new IllegalStateException(ex);
      }
      app.showScreen(5, 3);
      SwingProbe.find((Container) app.getCurrentScreen(), TableTS.class).get(0).setRowSelectionInterval(1, 1);
    });
    type(app, "4");
    SwingProbe.click(button(app.getCurrentScreen().getToolBar(), "OK"));
    // The count is stored after the click returns, so the stored value is polled for up to 5 s
    // before the assert.
    for (int i = 0; i < 50 && load(4003, ClientDeliveryNoteLine.class).getQtyCountedOut() != 4; i++)
      Thread.sleep(100);
    assertEquals(4, load(4003, ClientDeliveryNoteLine.class).getQtyCountedOut());
  }

  @Test
  public void batchCreatedHereIsASortBatchAndBecomesTheSelectedOne() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> button(app, "Create batch").doClick());
    assertTrue(app.getCurrentScreen() instanceof ScreenAddBatch);
    SwingUtilities.invokeAndWait(() -> button(app.getCurrentScreen().getToolBar(), "OK").doClick());
    assertTrue(app.getCurrentScreen() instanceof ScreenOutscanSelectBatch);
    Batch created = PWBSettings.batch;
    // A batch created in the outscan sort has origin 4 and status 0, and it becomes
    // PWBSettings.batch.
    assertEquals(4, created.getOrigin());
    assertEquals(0, created.getStatus());
    assertTrue(created.getID() != 4000 && created.getBatchColor() != null);
  }

  private String message()
  {
    return SwingProbe.find((Container) app.getCurrentScreen(), JTextPane.class).get(0).getText();
  }

  @Test
  public void unknownOrAlreadyScannedItemsAreRefused() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> button(app, "Outscan").doClick());
    type(app, "400000000009");
    assertEquals("ID code does not exist: 400000000009", message());
    type(app, "400000000001");
    // Scanning the same code a second time is refused, and the quantity stays at 1.
    type(app, "400000000001");
    assertEquals("Item 400000000001 is already scanned out", message());
    assertEquals(1, load(4001, ClientDeliveryNoteLine.class).getQtyScannedOut());
  }

  /** Counting per client on the outscan: client 13 of the batch's customer, then OK. */
  private void countClient13() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> button(app, "Outscan").doClick());
    SwingUtilities.invokeAndWait(() -> button(app, "Count per client").doClick());
    type(app, "13");
    SwingProbe.click(button(app.getCurrentScreen().getToolBar(), "OK"));
  }

  @Test
  public void clientOfACustomerWithoutNotesInTheBatchIsNotCountedWhenTheQuestionIsRefused() throws Exception
  {
    // Both notes of the batch are deleted, so the customer has no note in it when client 13 is
    // counted.
    ProxyAppServer.getInstance().getPWBMgr(null).genericDelete(4001, ClientDeliveryNote.class);
    ProxyAppServer.getInstance().getPWBMgr(null).genericDelete(4002, ClientDeliveryNote.class);
    countClient13();
    javax.swing.JOptionPane question = SwingProbe.waitForMessage();
    assertEquals("There is no delivery note for this client. Do you want to continue?", question.getMessage());
    SwingUtilities.invokeAndWait(() -> button(question, "No").doClick());
    assertTrue(app.getCurrentScreen() instanceof ScreenSelectClient);
    // Answering No leaves no current note and returns to client selection.
    assertEquals(null, PWBSettings.clientDeliveryNote);
  }

  @Test
  public void clientWithoutNoteOfACustomerWithNotesInTheBatchGetsANoteForItsCount() throws Exception
  {
    countClient13();
    // Lets queued events run so the count screen is current before it is checked.
    SwingUtilities.invokeAndWait(() -> {});
    assertTrue(app.getCurrentScreen() instanceof CountProductsScreen);
    obvatia.util.SelectionCriteria sc = new obvatia.util.SelectionCriteria();
    sc.addCondition("client", 1, Long.valueOf(22004), 9);
    // Exactly one note must exist for client 22004: the one made for the count, in batch 4000 with
    // origin 4.
    List<ClientDeliveryNote> notes = ProxyAppServer.getInstance().getPWBMgr(null).genericGetAll(sc, ClientDeliveryNote.class);
    assertEquals(1, notes.size());
    assertEquals(4000, notes.get(0).getBatch().getID());
    assertEquals(4, notes.get(0).getOrigin());
  }
}
