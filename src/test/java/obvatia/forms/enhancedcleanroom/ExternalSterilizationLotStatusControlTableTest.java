/*
 * Tests the list of external sterilization lots in an ADMIN session. open puts the form from
 * MainFrame into the table field. Helpers find buttons by text or tooltip and fields by component
 * name, select a row by lot number, click OK and wait, and list the report files. The first test
 * walks one lot through filtering, activation and closing, then adds a lot with stickers, modifies
 * it, tries a second add and prints expiration stickers. Each step is checked against lots
 * reloaded through the customer manager and against the number of report files. The second test
 * checks the add dialog's duplicate-number and date messages.
 */
package obvatia.forms.enhancedcleanroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Date;
import java.time.LocalDate;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.enhancedcleanroom.ExternalSterilizationLot;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSDateField;
import obvatia.swing.JABSSpinField;
import obvatia.swing.JABSStringTextField;
import obvatia.swing.button.JABSOKButton;

/** External sterilization lots: filter, activate, close, add with stickers, modify, print stickers. */
public class ExternalSterilizationLotStatusControlTableTest
{
  private ExternalSterilizationLotStatusControlTable table;

  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  private void open() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    DTODialogInfo info = ProxyAppServer.getInstance().getApplicationAccessMgr(null)
        .genericGetAll(null, DTODialogInfo.class).stream()
        .filter(d -> "ExternalSterilizationLotStatusControl".equals(d.getCode())).findFirst().get();
    // The form returned by openForm is cast straight to the table class, so a ClassCastException
    // here means the record opened a different form.
    SwingUtilities.invokeAndWait(() -> table = (ExternalSterilizationLotStatusControlTable) new MainFrame(null).openForm(info));
  }

  private static AbstractButton button(Container c, String text)
  {
    for (AbstractButton b : SwingProbe.find(c, AbstractButton.class))
      if (text.equals(b.getText()) || text.equals(b.getToolTipText()))
        return b;
    throw new AssertionError("No button " + text);
  }

  private static <T extends JComponent> T named(Container c, Class<T> type, String name)
  {
    // Matches on the component name; get() throws NoSuchElementException when no component of that
    // type has it.
    return SwingProbe.find(c, type).stream().filter(x -> name.equals(x.getName())).findFirst().get();
  }

  private void clickAndWait(AbstractButton b) throws Exception
  {
    // doClick runs inside invokeAndWait, so this helper only suits buttons that open no modal
    // dialog; those go through SwingProbe.click.
    SwingUtilities.invokeAndWait(b::doClick);
  }

  private void select(String lotNumber) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      // Every matching row is selected in turn, and setRowSelectionInterval replaces the
      // selection, so the last match wins; with no match the selection stays as it was.
      for (int row = 0; row < table.getTable().getRowCount(); row++)
        if (lotNumber.equals(table.getTable().getValueAt(row, 0)))
          table.getTable().setRowSelectionInterval(row, row);
    });
  }

  private static ExternalSterilizationLot lot(long id) throws Exception
  {
    return ProxyAppServer.getInstance().getCustomerMgr(null).genericLoad(id, ExternalSterilizationLot.class);
  }

  /** Clicks the OK / save button of the window and waits until it is closed. */
  private static void ok(Window w) throws Exception
  {
    // Waits up to 100 times 50 ms, about five seconds, for the window to close, then flushes the
    // event queue so the table reflects the save.
    SwingProbe.click(SwingProbe.find(w, JABSOKButton.class).get(0));
    for (int i = 0; i < 100 && w.isShowing(); i++)
      Thread.sleep(50);
    SwingUtilities.invokeAndWait(() -> { });
  }

  private static String[] reports()
  {
    String[] names = new File(System.getProperty("abs.home"), "reports").list();
    // list() gives null when the reports directory does not exist, so this returns an empty array
    // and the count reads 0.
    return names == null ? new String[0] : names;
  }

  @Test
  public void lotsAreFilteredActivatedClosedAddedModifiedAndPrinted() throws Exception
  {
    open();
    clickAndWait(button(table, "Load"));
    assertEquals(1, table.getTableModel().getRowCount());
    select("L1001");
    // Activating moves lot 15200 to status 2 and removes it from the list as loaded, which then
    // has no rows.
    clickAndWait(button(table, "Activate"));
    assertEquals(2, lot(15200).getStatus());
    assertEquals(0, table.getTableModel().getRowCount());

    // The Active button changes the filter; after a new load, both active lots show.
    clickAndWait(button(table, "Active"));
    clickAndWait(button(table, "Load"));
    assertEquals(2, table.getTableModel().getRowCount());
    select("L1002");
    // An already active lot cannot be activated again.
    assertFalse(button(table, "Activate").isEnabled());
    // Close lot answers with a modal message, so it is clicked with SwingProbe.click, and the
    // message is closed before the stored status is read.
    SwingProbe.click(button(table, "Close lot"));
    SwingProbe.close(SwingProbe.waitForMessage());
    SwingUtilities.invokeAndWait(() -> { });
    assertEquals(1, lot(15201).getStatus());
    assertEquals(1, table.getTableModel().getRowCount());

    SwingProbe.click(button(table, "Add"));
    Window dialog = SwingProbe.waitForWindow(ExternalSterilizationLotDialog.class);
    // Six months from today as yyyy-mm-dd, the form java.sql.Date.toString gives; the same text is
    // looked for in the sticker.
    String expires = Date.valueOf(LocalDate.now().plusMonths(6)).toString();
    SwingUtilities.invokeAndWait(() -> {
      named(dialog, JABSStringTextField.class, "txtLotNumber").setText("L-2000");
      named(dialog, JABSDateField.class, "dfSterilizationDate").setText(expires);
      named(dialog, JABSSpinField.class, "sf6Month").setIntValue(3);
    });
    ok(dialog);
    // The lot was typed as L-2000 but is looked up as L2000, so the test expects the hyphen to be
    // dropped on save.
    ExternalSterilizationLot added = ProxyAppServer.getInstance().getCustomerMgr(null)
        .genericGetAll(null, ExternalSterilizationLot.class).stream().filter(l -> "L2000".equals(l.getLotNumber()))
        .findFirst().get();
    assertEquals(0, added.getStatus());
    assertEquals("YN", added.getSterilizationLotType());
    // Adding prints one sticker report, whose text must carry the typed number of six-month
    // stickers and the date.
    assertEquals(1, reports().length);
    String sticker = new String(Files.readAllBytes(new File(new File(System.getProperty("abs.home"), "reports"),
        reports()[0]).toPath()), StandardCharsets.UTF_8);
    assertTrue(sticker.contains("{?PARAM_NR_OF_6_MONTHS} = 3"));
    assertTrue(sticker.contains("{?PARAM_LOT_EXPIRATION_DATE} = " + expires));

    clickAndWait(button(table, "Load"));
    select("L2000");
    SwingProbe.click(button(table, "Modify"));
    Window modify = SwingProbe.waitForWindow(ExternalSterilizationLotDialog.class);
    SwingUtilities.invokeAndWait(() -> named(modify, JABSStringTextField.class, "txtLotNumber").setText("L2001"));
    ok(modify);
    assertEquals("L2001", lot(added.getID()).getLotNumber());
    // Modifying prints nothing, so the report count stays at one.
    assertEquals(1, reports().length);

    SwingProbe.click(button(table, "Add"));
    SwingProbe.waitForWindow(ExternalSterilizationLotDialog.class);
    SwingUtilities.invokeAndWait(() -> named(dialog, JABSStringTextField.class, "txtLotNumber").setText("L3000"));
    SwingUtilities.invokeAndWait(() -> named(dialog, JABSDateField.class, "dfSterilizationDate").setText(expires));
    ok(dialog);
    assertEquals("L2001", lot(added.getID()).getLotNumber());

    clickAndWait(button(table, "Load"));
    select("L2001");
    SwingProbe.click(button(table, "Print expiration stickers"));
    Window print = SwingProbe.waitForWindow(PrintExpirationStickersDialog.class);
    SwingUtilities.invokeAndWait(() -> named(print, JABSSpinField.class, "sf12Month").setIntValue(2));
    ok(print);
    // Printing expiration stickers writes a second report.
    assertEquals(2, reports().length);
  }

  @Test
  public void aLotNumberIsTakenOnceAndExpiresAfterToday() throws Exception
  {
    open();
    SwingProbe.click(button(table, "Add"));
    Window dialog = SwingProbe.waitForWindow(ExternalSterilizationLotDialog.class);
    SwingUtilities.invokeAndWait(() -> named(dialog, JABSStringTextField.class, "txtLotNumber").setText("L1001"));
    SwingProbe.click(SwingProbe.find(dialog, JABSOKButton.class).get(0));
    assertEquals("The lot number already exists.", SwingProbe.waitForMessage().getMessage());
    SwingProbe.close(SwingProbe.waitForMessage());
    // With a free lot number but no date typed, the next check is the sterilization date.
    SwingUtilities.invokeAndWait(() -> named(dialog, JABSStringTextField.class, "txtLotNumber").setText("L1009"));
    SwingProbe.click(SwingProbe.find(dialog, JABSOKButton.class).get(0));
    assertEquals("The sterilization date must be after today.", SwingProbe.waitForMessage().getMessage());
  }
}
