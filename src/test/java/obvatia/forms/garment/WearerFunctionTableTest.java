/*
 * Tests the wearer-function grid for a customer, opened from menu record 10010. open builds the
 * form and types a customer number in one event-thread call, so the grid is loaded before the test
 * continues. Buttons open entry dialogs, which dialog() tells apart by the class of their
 * presentation object; the function dialog embeds a subtype grid with its own buttons. typeAndOk
 * fills the editable fields, confirms, and waits for the dialog to close and for the event queue
 * to settle. Each change is checked in both the grids and the garment manager's stored lists.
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
import obvatia.bl.garment.WearerFunction;
import obvatia.bl.garment.WearerFunctionSubtype;
import obvatia.forms.MainFrame;
import obvatia.forms.customer.JABSCustomerSearchField;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.button.JABSOKButton;

/** Wearer functions of a customer opened from the menu: the grid, adding a function, its subtypes, deleting. */
public class WearerFunctionTableTest
{
  private WearerFunctionTable table;

  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  private void open(String customerNumber) throws Exception
  {
    TestSession.loggedIn("ADMIN");
    DTODialogInfo record = null;
    for (DTODialogInfo r : ProxyAppServer.getInstance().getApplicationAccessMgr(null).genericGetAll(null, DTODialogInfo.class))
      if (r.getID() == 10010)
        record = r;
    DTODialogInfo menuRecord = record;
    SwingUtilities.invokeAndWait(() -> {
      table = (WearerFunctionTable) new MainFrame(null).openForm(menuRecord);
      // Entering the customer in the same event-thread call means the grid is filled before open
      // returns.
      enterCustomer(customerNumber);
    });
  }

  private void enterCustomer(String number)
  {
    // Sets the number and posts an action event, as pressing Enter would; callers run it on the
    // event thread.
    JABSCustomerSearchField field = SwingProbe.find(table, JABSCustomerSearchField.class).get(0);
    field.setText(number);
    field.postActionEvent();
  }

  private static <T> List<T> stored(Class<T> type) throws Exception
  {
    return ProxyAppServer.getInstance().getGarmentMgr(null).genericGetAll(null, type);
  }

  private static AbstractButton button(Container c, String text)
  {
    for (AbstractButton b : SwingProbe.find(c, AbstractButton.class))
      if (text.equals(b.getText()) || text.equals(b.getToolTipText()))
        return b;
    throw new AssertionError("No button " + text);
  }

  /**
   * Polls up to 100 times at 100 ms for a showing entry dialog whose presentation object is of the
   * given class, which tells the function dialog apart from the subtype dialog opened above it.
   */
  private static JDataEntryDialog dialog(Class<?> poClass) throws Exception
  {
    for (int i = 0; i < 100; i++)
    {
      for (Window w : Window.getWindows())
        if (w instanceof JDataEntryDialog && w.isShowing() && poClass.isInstance(((JDataEntryDialog) w).getPresentationObject()))
          return (JDataEntryDialog) w;
      Thread.sleep(100);
    }
    throw new AssertionError("No dialog of " + poClass.getSimpleName());
  }

  private static void typeAndOk(JDataEntryDialog w, String... texts) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      List<JTextField> fields = SwingProbe.find(w, JTextField.class);
      // Read-only fields are dropped, so texts[i] goes to the i-th editable field in search order.
      fields.removeIf(f -> !f.isEditable());
      for (int i = 0; i < texts.length; i++)
        fields.get(i).setText(texts[i]);
    });
    List<JABSOKButton> ok = SwingProbe.find(w, JABSOKButton.class);
    // The last OK button found in the dialog is pressed; the dialog is then given about five
    // seconds to close before the event queue is flushed.
    SwingProbe.click(ok.get(ok.size() - 1));
    for (int i = 0; i < 100 && w.isShowing(); i++)
      Thread.sleep(50);
    SwingUtilities.invokeAndWait(() -> { });
  }

  private void select(JABSTablePanel panel, int row) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> panel.getTable().setRowSelectionInterval(row, row));
  }

  @Test
  public void functionsOfACustomerWithPriceAddAndSubtypes() throws Exception
  {
    open("1400");
    // Customer 1400 has two functions, and the last column of the first row shows its price, 12.5.
    assertEquals(2, table.getTableModel().getRowCount());
    assertEquals(12.5, table.getTable().getValueAt(0, table.getTable().getColumnCount() - 1));

    SwingProbe.click(button(table, "Add"));
    // The code is typed in lower case and stored as CHEF, so codes are upper-cased on save.
    typeAndOk(dialog(JWearerFunction.class), "chef", "Chef");
    assertEquals(3, table.getTableModel().getRowCount());
    WearerFunction added = stored(WearerFunction.class).get(2);
    assertEquals("CHEF", added.getCode());
    // The new function belongs to the customer entered, whose ID is 14200.
    assertEquals(14200, added.getCustomer().getID());

    select(table, 0);
    SwingProbe.click(button(table, "Modify"));
    JDataEntryDialog functionDialog = dialog(JWearerFunction.class);
    // The subtype grid sits inside the function dialog and holds one subtype of function 14220.
    WearerFunctionSubtypeTable subtypes = SwingProbe.find(functionDialog, WearerFunctionSubtypeTable.class).get(0);
    assertEquals(1, subtypes.getTableModel().getRowCount());
    SwingProbe.click(button(subtypes, "Add"));
    typeAndOk(dialog(JWearerFunctionSubtype.class), "day", "Day shift");
    assertEquals(2, subtypes.getTableModel().getRowCount());
    WearerFunctionSubtype subtype = stored(WearerFunctionSubtype.class).get(1);
    // The subtype code is upper-cased in the same way, and the subtype links to the function being
    // modified.
    assertEquals("DAY", subtype.getCode());
    assertEquals(14220, subtype.getWearerFunction().getID());

    select(subtypes, 0);
    SwingProbe.click(button(subtypes, "Delete"));
    // Closing the message lets the deletion proceed, so one subtype remains both in the grid and
    // in storage.
    SwingProbe.close(SwingProbe.waitForMessage());
    SwingUtilities.invokeAndWait(() -> { });
    assertEquals(1, subtypes.getTableModel().getRowCount());
    assertEquals(1, stored(WearerFunctionSubtype.class).size());
  }

  @Test
  public void noCustomerNoAddModuleColumnsHiddenDeleteTakesSubtypes() throws Exception
  {
    open("");
    // Without a customer the grid is empty and Add is disabled.
    assertEquals(0, table.getTableModel().getRowCount());
    assertFalse(button(table, "Add").isEnabled());
    // A view index of -1 means model columns 12 and 2 are not shown in the table.
    assertEquals(-1, table.getTable().convertColumnIndexToView(12));
    assertEquals(-1, table.getTable().convertColumnIndexToView(2));

    SwingUtilities.invokeAndWait(() -> enterCustomer("1400"));
    assertTrue(button(table, "Add").isEnabled());
    select(table, 0);
    // Deleting a function with subtypes removes its subtypes from storage as well.
    SwingProbe.click(button(table, "Delete"));
    SwingProbe.close(SwingProbe.waitForMessage());
    SwingUtilities.invokeAndWait(() -> { });
    assertEquals(1, table.getTableModel().getRowCount());
    assertTrue(stored(WearerFunctionSubtype.class).isEmpty());
  }
}
