package obvatia.ts.weighing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.delivery.WeighingTicket;
import obvatia.bl.delivery.WeighingTicketLine;
import obvatia.proxy.ProxyAppServer;
import obvatia.ts.DialogFind;
import obvatia.ts.KeypadNumeric;
import obvatia.ts.ScreenTS;
import obvatia.util.SelectionCriteria;

/**
 * The weighing ticket program behind the login: a ticket's header on screen 1, its lines weighed on the scale
 * stand-in on screen 2, credit weighing, and processing with the ticket's print.
 */
public class TSAppWeighingTicketTest
{
  /**
   * Recreated for every test by start() and disposed by close(), so no test sees another's
   * screens.
   */
  private TSAppWeighingTicket app;
  private File home;

  @Before
  public void start() throws Exception
  {
    // The weighing program opens behind the login, so a session for ADMIN is set up before the
    // frame is built.
    TestSession.loggedIn("ADMIN");
    home = new File(System.getProperty("abs.home"));
    File scale = new File(home, "scale.txt");
    // The scale's device file holds one weight line before the port opens, so 25.0 is what the
    // scale answers when asked for a weight.
    Files.write(scale.toPath(), "25.0\n".getBytes());
    // The file is opened to append, so the client settings already there stay and only ComPort.WGT
    // is added, naming the scale file.
    try (Writer w = new FileWriter(new File(home, "absclient.properties"), true))
    {
      w.write("ComPort.WGT=" + scale.getName() + "\n");
    }
    // The frame is built on the event thread, and invokeAndWait makes sure app is set before the
    // test runs.
    SwingUtilities.invokeAndWait(() -> {
      app = new TSAppWeighingTicket(null);
      app.setVisible(true);
      app.showScreen(1);
    });
  }

  @After
  public void close() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> app.dispose());
  }

  /** Option button 1..6 of the current screen. */
  private AbstractButton optionButton(int n)
  {
    // Matches by action identity; isShowing leaves out buttons of screens not on view.
    Object action = ((ScreenTS) app.getCurrentScreen()).getActionOption(n);
    for (AbstractButton b : SwingProbe.find(app, AbstractButton.class))
      if (b.getAction() == action && b.isShowing())
        return b;
    throw new AssertionError("No option " + n);
  }

  /** The frame's Next (Previous) screen button. */
  private AbstractButton nextScreen()
  {
    for (AbstractButton b : SwingProbe.find(app, AbstractButton.class))
      if (b.getAction() != null && b.getAction().getClass().getSimpleName().equals("ActionChangeScreen"))
        return b;
    throw new AssertionError("No Next screen");
  }

  private void option(int n) throws Exception
  {
    SwingUtilities.invokeAndWait(optionButton(n)::doClick);
  }

  /** Chooses the first row of the find dialog that opens. */
  private static void choose(Class<? extends DialogFind> type) throws Exception
  {
    choose(type, null);
  }

  /** Chooses the row of the find dialog that shows the text (null: the first row). */
  private static void choose(Class<? extends DialogFind> type, String text) throws Exception
  {
    DialogFind dlg = SwingProbe.waitForWindow(type);
    obvatia.ts.TableTS table = SwingProbe.find(dlg, obvatia.ts.TableTS.class).get(0);
    // With text null the loop never runs and the dialog's own first row stays selected; if several
    // rows match, the last one is selected.
    SwingUtilities.invokeAndWait(() -> {
      for (int r = 0; r < table.getRowCount() && text != null; r++)
        for (int c = 0; c < table.getColumnCount(); c++)
          if (text.equals(String.valueOf(table.getValueAt(r, c))))
            table.setRowSelectionInterval(r, r);
    });
    // Every select button of the dialog is clicked.
    for (AbstractButton b : SwingProbe.find(dlg, AbstractButton.class))
      if (b.getAction() != null && b.getAction().getClass().getSimpleName().equals("ActionSelect"))
        SwingProbe.click(b);
  }

  /** Adds a ticket for customer 9001 and goes to its lines, choosing container type and weighing category. */
  private WeighingTicket newTicketOnLines() throws Exception
  {
    return newTicketOnLines("9001");
  }

  /** Adds a ticket for the customer and goes to its lines, choosing container type, department and weighing category. */
  private WeighingTicket newTicketOnLines(String customer) throws Exception
  {
    option(1);
    SwingUtilities.invokeAndWait(() -> app.keypadTextEntered(customer));
    // invokeLater, not invokeAndWait: setCurrentScreen opens modal find dialogs, which would block
    // the test thread that has to answer them.
    SwingUtilities.invokeLater(app::setCurrentScreen);
    choose(obvatia.ts.search.DialogFindContainerType.class, "CAGE");
    // Only customer 8001 is asked for a department here.
    if (customer.equals("8001"))
      choose(obvatia.ts.search.DialogFindDepartment.class);
    choose(obvatia.ts.search.DialogFindWeighingCategory.class);
    // An empty task on the event thread lets the pending screen change finish before the screen is
    // checked.
    SwingUtilities.invokeAndWait(() -> { });
    assertTrue(app.getCurrentScreen() instanceof Screen2);
    return (WeighingTicket) app.getDataObject();
  }

  private static List<WeighingTicketLine> storedLines(WeighingTicket wt) throws Exception
  {
    SelectionCriteria sc = new SelectionCriteria();
    // Reads the lines stored for the ticket on the server, not those of the client's ticket
    // object.
    sc.addCondition("weighingTicket_id", 1, Long.valueOf(wt.getID()), 9);
    return ProxyAppServer.getInstance().getDeliveryMgr(null).genericGetAll(sc, WeighingTicketLine.class);
  }

  /** Waits until the scale's weight is stored as a line of the ticket. */
  private static List<WeighingTicketLine> waitForLine(WeighingTicket wt) throws Exception
  {
    // Polls for at most 100 × 50 ms = 5 s; if no line turns up in time, an empty list is returned
    // and the caller's asserts fail.
    for (int i = 0; i < 100 && storedLines(wt).isEmpty(); i++)
      Thread.sleep(50);
    SwingUtilities.invokeAndWait(() -> { });
    return storedLines(wt);
  }

  @Test
  public void headerAndScaleWeightedLineThenProcessingPrintsTheTicket() throws Exception
  {
    WeighingTicket wt = newTicketOnLines();
    assertEquals(9001, wt.getCustomer().getNumber());
    assertEquals("20", wt.getStatus().getCode());

    option(2);
    List<WeighingTicketLine> lines = waitForLine(wt);
    assertEquals(1, lines.size());
    assertEquals(25.0, lines.get(0).getGrossWeight(), 0.001);
    assertEquals(2.5, lines.get(0).getTareWeight(), 0.001);
    assertEquals("Kitchen store", lines.get(0).getDistributionPoint().getDescription());

    option(5);
    assertEquals("30", wt.getStatus().getCode());
    assertEquals(1, wt.getWeighingTicketLines().size());
    assertTrue(app.getCurrentScreen() instanceof Screen1);
    // Next stays disabled until a ticket number is entered on the keypad.
    assertFalse(nextScreen().isEnabled());
    SwingUtilities.invokeAndWait(() -> app.keypadTextEntered(String.valueOf(wt.getTicketNumber())));
    assertTrue(nextScreen().isEnabled());
    // the processed ticket's lines are shown, not opened again
    SwingUtilities.invokeAndWait(nextScreen()::doClick);
    assertEquals("30", ProxyAppServer.getInstance().getDeliveryMgr(null).genericLoad(wt.getID(), WeighingTicket.class)
        .getStatus().getCode());
    // The same button now leads back to screen 1.
    SwingUtilities.invokeAndWait(nextScreen()::doClick);
    SwingUtilities.invokeAndWait(() -> app.keypadTextEntered(String.valueOf(wt.getTicketNumber())));
    option(5);
    assertFalse(nextScreen().isEnabled());
    File reports = new File(home, "reports");
    // The print is written after processing returns, so the report folder is polled for up to 5 s.
    for (int i = 0; i < 100 && (reports.list() == null || reports.list().length == 0); i++)
      Thread.sleep(50);
    assertTrue(reports.list()[0].contains("WeighingTicket"));
  }

  @Test
  public void storedTicketsLinesAndBackLeaveTheKeypadToTheHeader() throws Exception
  {
    WeighingTicket wt = newTicketOnLines();
    option(2);
    waitForLine(wt);
    SwingUtilities.invokeAndWait(() -> {
      // The new frame opens the scale port again, so the old frame's ports are closed before it is
      // disposed.
      app.closeComPorts(true);
      app.dispose();
      app = new TSAppWeighingTicket(null);
      app.setVisible(true);
      app.showScreen(1);
    });
    assertFalse(nextScreen().isEnabled());
    SwingUtilities.invokeAndWait(() -> app.keypadTextEntered(String.valueOf(wt.getTicketNumber())));
    assertTrue(nextScreen().isEnabled());
    SwingUtilities.invokeAndWait(nextScreen()::doClick);
    KeypadNumeric keypad = SwingProbe.find(app, KeypadNumeric.class).get(0);
    // While a stored ticket's lines are on view, the keypad is disabled; it is enabled again only
    // back on screen 1.
    assertFalse(keypad.isEnabled());
    SwingUtilities.invokeAndWait(nextScreen()::doClick);
    assertTrue(app.getCurrentScreen() instanceof Screen1);
    assertTrue(keypad.isEnabled());
    assertFalse(nextScreen().isEnabled());
  }

  /** A credit ticket of customer 8001, whose clean-weighing category is SOIL, weighed and processed. */
  @Test
  public void creditWeighingStoresNegativeWeights() throws Exception
  {
    WeighingTicket wt = newTicketOnLines("8001");
    // Credit is switched on before weighing, so the same 25.0 on the scale and a tare of 2.5 are
    // stored as -25.0 and -2.5.
    option(6);
    option(2);
    List<WeighingTicketLine> lines = waitForLine(wt);
    assertEquals(-25.0, lines.get(0).getGrossWeight(), 0.001);
    assertEquals(-2.5, lines.get(0).getTareWeight(), 0.001);
    SwingProbe.click(optionButton(5));
    // The status is polled for up to 5 s instead of asserted at once after the click.
    for (int i = 0; i < 100 && !"30".equals(wt.getStatus().getCode()); i++)
      Thread.sleep(50);
    assertEquals("30", wt.getStatus().getCode());
  }

  @Test
  public void processingWithoutWeightIsRefused() throws Exception
  {
    WeighingTicket wt = newTicketOnLines();
    // Clicked without invokeAndWait, since the refusal opens a modal message that would block the
    // event thread until it is closed.
    SwingProbe.click(optionButton(5));
    JOptionPane message = SwingProbe.waitForMessage();
    assertEquals("You cannot process a line without gross weight", message.getMessage());
    SwingProbe.close(message);
    assertEquals("20", wt.getStatus().getCode());
    // left without a weighing and loaded again: its lines are added through Modify, not shown in view mode
    SwingUtilities.invokeAndWait(nextScreen()::doClick);
    SwingUtilities.invokeAndWait(() -> app.keypadTextEntered(String.valueOf(wt.getTicketNumber())));
    assertTrue(optionButton(2).isEnabled());
    assertFalse(nextScreen().isEnabled());
    option(2);
    assertTrue(nextScreen().isEnabled());
  }

  @Test
  public void grossWeightBelowTareIsRefused() throws Exception
  {
    WeighingTicket wt = newTicketOnLines();
    // 1.0 is entered as the gross weight, below the tare; invokeLater is used because a modal
    // message follows.
    SwingUtilities.invokeLater(() -> app.keypadTextEntered("1.0"));
    JOptionPane message = SwingProbe.waitForMessage();
    assertEquals("Gross weight should be higher than tare weight", message.getMessage());
    SwingProbe.close(message);
    assertTrue(storedLines(wt).isEmpty());
  }
}
