/*
 * Drives the OR pack-assembly touchscreen through Swing. Each test logs a session in, builds the
 * app on the event thread, registers its screens through the login screen and opens screen 3 with
 * the production date set to 2026-12-11. Helpers find buttons by their text, select the single row
 * of a given table type and click synchronously. The order line used for assertions is read back
 * from the server proxy with the same date and a group-type condition. Every window is disposed
 * after each test, so the next one starts with none open.
 */
package obvatia.ts.ors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.sql.Date;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.dto.ors.DTOAssemblePacks;
import obvatia.proxy.ProxyAppServer;
import obvatia.ts.UI.JDateSelectionFieldUI;
import obvatia.ts.UI.JTablePanelUI;
import obvatia.ts.newts.LoginNewTSProbe;

/**
 * OR pack assembly: the login refuses; behind it a customer, distribution point and order line are chosen by date
 * (screen 3), a pack is assembled with an alternative content (4) and cancelled again (5).
 */
public class TSAppAssembleORPacksTest
{
  private TSAppAssembleORPacks app;

  /**
   * Runs on the event thread and disposes every window, including dialogs and option panes left
   * open by a failed assertion, so their components are not found by the next test.
   */
  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  @Test
  public void loginIsRefusedByTheLicence() throws Exception
  {
    // Only the licence check is exercised here; the probe starts the main entry point and checks
    // the login outcome itself.
    LoginNewTSProbe.startAndCheckLogin(TSAppAssembleORPacks.class, () -> TSAppAssembleORPacks.main(new String[0]));
  }

  private static AbstractButton button(java.awt.Container c, String text)
  {
    // Takes the first button whose text matches exactly; when none does, Optional.get throws
    // NoSuchElementException and the test fails with that exception rather than an assertion
    // message.
    return SwingProbe.find(c, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
  }

  private static void selectFirstRow(java.awt.Container screen, Class<? extends JTablePanelUI> type) throws Exception
  {
    // Asserting exactly one row before selecting row 0 keeps the choice unambiguous; a second
    // customer or line in the data would fail here. The model is read and the selection changed on
    // the event thread.
    SwingUtilities.invokeAndWait(() -> {
      JTablePanelUI t = SwingProbe.find(screen, type).get(0);
      assertEquals(1, t.getTableModel().getRowCount());
      t.table.setRowSelectionInterval(0, 0);
    });
  }

  private static void clickNow(AbstractButton b) throws Exception
  {
    // invokeAndWait returns only after the click and all its listeners have run. A click that
    // opens a modal dialog would not return until the dialog closed, so such clicks go through
    // SwingProbe.click instead.
    SwingUtilities.invokeAndWait(b::doClick);
  }

  private ScreenSelectPack startAtSelectPack(String... systemSettings) throws Exception
  {
    // System settings come as name/value pairs, e.g. "PACKLABELPRINTING", "1" in the label test.
    TestSession.loggedIn("ADMIN", systemSettings);
    SwingUtilities.invokeAndWait(() -> {
      try
      {
        app = new TSAppAssembleORPacks(null);
      }
      catch (Exception ex)
      {
        // The constructor throws a checked exception, which a Runnable cannot rethrow, so it is
        // wrapped; invokeAndWait then reports it to the test thread as an
        // InvocationTargetException.
        throw new IllegalStateException(ex);
      }
      ((ScreenLoginOrs) app.getScreen(1)).addAllScreens();
      app.showScreen(3);
    });
    ScreenSelectPack screen = (ScreenSelectPack) app.getScreen(3);
    // The date is set once the screen is built; the customer table is then expected to hold
    // exactly one customer for that date.
    SwingUtilities.invokeAndWait(() -> SwingProbe.find(screen, JDateSelectionFieldUI.class).get(0)
        .setDate(Date.valueOf("2026-12-11")));
    return screen;
  }

  private DTOAssemblePacks orderLine() throws Exception
  {
    // Reads the state straight from the server rather than from the UI, taking the first line the
    // criteria match.
    return ProxyAppServer.getInstance().getOrsMgr(null).getDataForAssemblePacks(criteria()).get(0);
  }

  private static obvatia.util.SelectionCriteria criteria()
  {
    obvatia.util.SelectionCriteria sc = new obvatia.util.SelectionCriteria();
    // Uses the same production date that the date field is set to, combined with a GROUP_TYPE
    // condition.
    sc.addCondition("PRODUCTION_DATE", 1, Date.valueOf("2026-12-11"), 9);
    sc.addCondition("GROUP_TYPE", 1, 3, 9);
    return sc;
  }

  /** Selects the customer, distribution point and order line: the assemble screen shows. */
  private ScreenAssemblePack selectOrderLine(ScreenSelectPack select) throws Exception
  {
    // The order matters: each Select is followed by a selection in the next table, and the last
    // Select leads to screen 4.
    selectFirstRow(select, CustomersTable.class);
    clickNow(button(select, "Select"));
    selectFirstRow(select, DistributionPointsTable.class);
    clickNow(button(select, "Select"));
    selectFirstRow(select, PackingNoteLinesTable.class);
    clickNow(button(select, "Select"));
    // Returns screen 4 without checking that it is showing; callers assert that where they need
    // it.
    return (ScreenAssemblePack) app.getScreen(4);
  }

  @Test
  public void anAssembledPackGetsItsLabelPrinted() throws Exception
  {
    ScreenSelectPack select = startAtSelectPack("PACKLABELPRINTING", "1");
    clickNow(button(selectOrderLine(select), "Assemble"));
    // Exactly one file is expected in the reports folder, the label written by this assemble;
    // listFiles returns null if the folder does not exist, which fails here with a
    // NullPointerException.
    File[] reports = new File(System.getProperty("abs.home"), "reports").listFiles();
    assertEquals(1, reports.length);
    String label = new String(Files.readAllBytes(reports[0].toPath()));
    // The file is compared as text: both the label report name and the printer name must appear in
    // it.
    assertTrue(label.contains("report: ORSPackLabel.rpt") && label.contains("printer OfficePrinter"));
    // The reprint button is checked on the select screen, which the app shows again after
    // Assemble.
    assertTrue(button(select, "Reprint last label").isEnabled());
  }

  @Test
  public void aPackIsAssembledWithAnAlternativeAndCancelledAgain() throws Exception
  {
    ScreenSelectPack select = startAtSelectPack();
    ScreenAssemblePack assemble = selectOrderLine(select);
    assertTrue(assemble.isShowing());
    selectFirstRow(assemble, JTablePanelUI.class);
    SwingProbe.click(button(assemble, "Alternative"));
    // Returns once the alternative dialog is open; its table must hold exactly one alternative.
    DialogSelectPackContentsAlternative dlg = SwingProbe.waitForWindow(DialogSelectPackContentsAlternative.class);
    selectFirstRow(dlg.getContentPane(), PackContentsAlternativeTable.class);
    clickNow(button(dlg, "Select"));
    // The content table may not be refreshed yet when the click returns, so column 5 of row 0 is
    // polled every 50 ms for up to 100 tries (about 5 seconds) before the assertion.
    for (int i = 0; i < 100 && !"GOWNXL Surgical gown reinforced".equals(
        SwingProbe.find(assemble, JTablePanelUI.class).get(0).table.getValueAt(0, 5)); i++)
      Thread.sleep(50);
    assertEquals("GOWNXL Surgical gown reinforced", SwingProbe.find(assemble, JTablePanelUI.class).get(0).table.getValueAt(0, 5));
    clickNow(button(assemble, "Assemble"));
    assertTrue(select.isShowing());
    // One assemble gives an assembled quantity of 1 on the server.
    assertEquals(1, orderLine().getAssembledQuantity());

    clickNow(button(select, "Cancel packs"));
    // The cancel screen is fetched from the app by number rather than returned by the click.
    ScreenCancelPacks cancel = (ScreenCancelPacks) app.getScreen(5);
    selectFirstRow(cancel, CancelPacksTable.class);
    SwingProbe.click(button(cancel, "Cancel pack"));
    // The message shown after Cancel pack must be closed; the server is then polled the same way
    // until the quantity is back to 0.
    SwingProbe.close(SwingProbe.waitForMessage());
    for (int i = 0; i < 100 && orderLine().getAssembledQuantity() != 0; i++)
      Thread.sleep(50);
    assertEquals(0, orderLine().getAssembledQuantity());
  }

  @Test
  public void aLineWithNothingToDoCannotBeSelected() throws Exception
  {
    ScreenSelectPack select = startAtSelectPack();
    // The line's assembled quantity is set to 3 on the server, and the date is set again
    // afterwards so the tables are filled after the change rather than before it.
    DTOAssemblePacks line = orderLine();
    line.setAssembledQuantity(3);
    ProxyAppServer.getInstance().getOrsMgr(null).genericUpdate(line);
    SwingUtilities.invokeAndWait(() -> SwingProbe.find(select, JDateSelectionFieldUI.class).get(0)
        .setDate(Date.valueOf("2026-12-11")));
    selectFirstRow(select, CustomersTable.class);
    clickNow(button(select, "Select"));
    selectFirstRow(select, DistributionPointsTable.class);
    // The distribution point can still be selected, but with that line done neither Select nor
    // Order lines is enabled.
    assertFalse(button(select, "Select").isEnabled());
    assertFalse(button(select, "Order lines").isEnabled());
  }

  @Test
  public void aDateWithoutPacksJumpsToTheFirstDateWithPacks() throws Exception
  {
    ScreenSelectPack select = startAtSelectPack();
    JDateSelectionFieldUI date = SwingProbe.find(select, JDateSelectionFieldUI.class).get(0);
    // 2026-12-09 has no packs: the right arrow opens a message, and after it is closed the field
    // is expected to show 2026-12-11.
    SwingUtilities.invokeAndWait(() -> date.setDate(Date.valueOf("2026-12-09")));
    SwingProbe.click(date.getBtnRight());
    JOptionPane message = SwingProbe.waitForMessage();
    assertEquals("There are no packs to assemble on this date.", message.getMessage());
    SwingProbe.close(message);
    // The empty task waits until events queued by closing the message have been processed, so the
    // date is read afterwards.
    SwingUtilities.invokeAndWait(() -> {});
    assertEquals(Date.valueOf("2026-12-11").toString(), date.getDate().toString());
    // Confirms that the customer table was filled for the new date with exactly one row.
    selectFirstRow(select, CustomersTable.class);
  }
}
