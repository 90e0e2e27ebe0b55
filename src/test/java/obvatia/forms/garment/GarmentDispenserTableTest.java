/*
 * Drives the garment-dispenser grid through the main frame, the way a user would. Each test logs
 * in, takes the menu record with ID 10011 and opens the form on the event thread. It then presses
 * buttons and fills dialogs through SwingProbe. Results are checked both in the grid and in what
 * the garment manager returns afterwards. The table field links the helper that opens the form to
 * the assertions that read it, and the @After method disposes every window so the next test starts
 * with none open.
 */
package obvatia.forms.garment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.garment.CustomerGarmentDispenser;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.button.JABSOKButton;

/** Garment-dispenser settings opened from the menu: storing a customer's first settings, the delete refusal. */
public class GarmentDispenserTableTest
{
  private GarmentDispenserTable table;

  @After
  public void closeWindows() throws Exception
  {
    // Runs on the event thread and blocks until done, so all windows are gone before the next test
    // builds its own frame.
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  private void open() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    // Scans every menu record and keeps the last one whose ID is 10011; if none matches, record
    // stays null.
    DTODialogInfo record = null;
    for (DTODialogInfo r : ProxyAppServer.getInstance().getApplicationAccessMgr(null).genericGetAll(null, DTODialogInfo.class))
      if (r.getID() == 10011)
        record = r;
    // An effectively final copy is needed because the lambda below cannot capture record, which
    // the loop reassigns.
    DTODialogInfo menuRecord = record;
    SwingUtilities.invokeAndWait(() -> table = (GarmentDispenserTable) new MainFrame(null).openForm(menuRecord));
  }

  private static AbstractButton button(Container c, String text)
  {
    // A button matches on its visible text or on its tooltip, so buttons labelled only by a
    // tooltip are found as well; the first match in SwingProbe's search order wins.
    for (AbstractButton b : SwingProbe.find(c, AbstractButton.class))
      if (text.equals(b.getText()) || text.equals(b.getToolTipText()))
        return b;
    throw new AssertionError("No button " + text);
  }

  private void select(int row) throws Exception
  {
    // Selection is changed on the event thread so the form's selection listeners update the button
    // states before the test reads them.
    SwingUtilities.invokeAndWait(() -> table.getTable().setRowSelectionInterval(row, row));
  }

  private static List<CustomerGarmentDispenser> stored() throws Exception
  {
    return ProxyAppServer.getInstance().getGarmentMgr(null).genericGetAll(null, CustomerGarmentDispenser.class);
  }

  @Test
  public void firstSettingsOfACustomerAreStored() throws Exception
  {
    open();
    assertEquals(3, table.getTableModel().getRowCount());
    select(2);
    // Row 2 has no stored settings yet, which is why Add is enabled and Modify disabled for it.
    assertTrue(button(table, "Add").isEnabled());
    assertFalse(button(table, "Modify").isEnabled());
    SwingProbe.click(button(table, "Add"));
    JDataEntryDialog dialog = SwingProbe.waitForWindow(JDataEntryDialog.class);
    // The fourth text field of the entry dialog takes the export folder, as the getExportFolder
    // assertion below confirms.
    SwingUtilities.invokeAndWait(() -> SwingProbe.find(dialog, JTextField.class).get(3).setText("fire/out"));
    SwingProbe.click(SwingProbe.find(dialog, JABSOKButton.class).get(0));
    // Polls up to 100 times at 50 ms, about five seconds, for the dialog to close after OK; the
    // empty invokeAndWait then lets events queued by the save run before the grid is read.
    for (int i = 0; i < 100 && dialog.isShowing(); i++)
      Thread.sleep(50);
    SwingUtilities.invokeAndWait(() -> { });
    // The count stays at 3 because the new settings fill the existing customer row instead of
    // adding one.
    assertEquals(3, table.getTableModel().getRowCount());
    CustomerGarmentDispenser added = stored().get(2);
    assertTrue(added.isExistsRecordInDB());
    assertEquals("Fire Station", added.getCustomer().getName());
    assertEquals("fire/out", added.getExportFolder());
  }

  @Test
  public void settingsWithTransactionsAreNotDeleted() throws Exception
  {
    open();
    // Row 0 has transactions, so Delete is refused with the message checked below instead of
    // asking for confirmation.
    select(0);
    SwingProbe.click(button(table, "Delete"));
    assertTrue(String.valueOf(SwingProbe.waitForMessage().getMessage()).startsWith("There are garment-dispenser"));
    SwingProbe.close(SwingProbe.waitForMessage());
    select(1);
    SwingProbe.click(button(table, "Delete"));
    // For row 1 the message is closed and the deletion goes ahead, leaving two rows.
    SwingProbe.close(SwingProbe.waitForMessage());
    SwingUtilities.invokeAndWait(() -> { });
    assertEquals(2, table.getTableModel().getRowCount());
    // The record with ID 14500 is still first in storage, showing that the refused deletion left
    // it in place.
    assertEquals(14500, stored().get(0).getID());
  }
}
