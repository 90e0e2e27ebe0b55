/*
 * Tests open the supplier table from menu record 10013 as ADMIN and drive it through Swing. One
 * test adds a supplier with a contact person entered in a nested dialog. The other checks the
 * first check box as a filter, the E-mail button enabled by a selection, and a blank name refused.
 * Results are checked in the grid's model and in the suppliers loaded from the product manager.
 * Dialogs are told apart by the class of their presentation object, since two data-entry dialogs
 * are open at once.
 */
package obvatia.forms.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.product.Supplier;
import obvatia.forms.MainFrame;
import obvatia.forms.customer.JContactPerson;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.button.JABSOKButton;

/** Suppliers opened from the menu: add one with a contact person, the active filter, the e-mail button, the checks. */
public class SupplierTableTest
{
  /**
   * Set by open on the event thread, from the form the main frame returns for the menu record.
   */
  private SupplierTable table;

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
    DTODialogInfo record = null;
    for (DTODialogInfo r : ProxyAppServer.getInstance().getApplicationAccessMgr(null).genericGetAll(null, DTODialogInfo.class))
      if (r.getID() == 10013)
        record = r;
    DTODialogInfo menuRecord = record;
    SwingUtilities.invokeAndWait(() -> table = (SupplierTable) new MainFrame(null).openForm(menuRecord));
  }

  /**
   * Reads suppliers from the product manager, so the checks see what was saved and not only what
   * the grid shows.
   */
  private static List<Supplier> stored() throws Exception
  {
    return ProxyAppServer.getInstance().getProductMgr(null).genericGetAll(null, Supplier.class);
  }

  private static AbstractButton button(Container c, String text)
  {
    for (AbstractButton b : SwingProbe.find(c, AbstractButton.class))
      if (text.equals(b.getText()) || text.equals(b.getToolTipText()))
        return b;
    throw new AssertionError("No button " + text);
  }

  /** The shown data-entry dialog of the presentation object's class. */
  private static JDataEntryDialog dialog(Class<?> poClass) throws Exception
  {
    // Polls up to 100 times at 100 ms, about 10 seconds; matching on the presentation object's
    // class tells the supplier dialog from the contact-person dialog shown over it.
    for (int i = 0; i < 100; i++)
    {
      for (Window w : Window.getWindows())
        if (w instanceof JDataEntryDialog && w.isShowing() && poClass.isInstance(((JDataEntryDialog) w).getPresentationObject()))
          return (JDataEntryDialog) w;
      Thread.sleep(100);
    }
    throw new AssertionError("No dialog of " + poClass.getSimpleName());
  }

  private static void type(Window w, String... texts) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      List<JTextField> fields = SwingProbe.find(w, JTextField.class);
      for (int i = 0; i < texts.length; i++)
        fields.get(i).setText(texts[i]);
    });
  }

  /**
   * Clicks the last OK button in find order, not the first.
   */
  private static void ok(Window w) throws Exception
  {
    List<JABSOKButton> buttons = SwingProbe.find(w, JABSOKButton.class);
    SwingProbe.click(buttons.get(buttons.size() - 1));
  }

  /**
   * Waits up to about 5 seconds for the window to hide, then lets the already queued events run
   * before the caller asserts.
   */
  private static void waitClosed(Window w) throws Exception
  {
    for (int i = 0; i < 100 && w.isShowing(); i++)
      Thread.sleep(50);
    SwingUtilities.invokeAndWait(() -> { });
  }

  @Test
  public void addSupplierWithContactPerson() throws Exception
  {
    open();
    // Three suppliers are stored before this test adds one.
    assertEquals(3, table.getTableModel().getRowCount());
    SwingProbe.click(button(table, "Add"));
    JDataEntryDialog supplierDialog = dialog(JSupplier.class);
    type(supplierDialog, "3", "Cotton Mills");
    // Add inside the supplier dialog opens the contact-person dialog over it.
    SwingProbe.click(button(supplierDialog, "Add"));
    JDataEntryDialog contactDialog = dialog(JContactPerson.class);
    type(contactDialog, "Buyer", "Bob Reed");
    // The contact dialog is confirmed and closed first, so the contact person is part of the
    // supplier when its OK saves it.
    ok(contactDialog);
    waitClosed(contactDialog);
    ok(supplierDialog);
    waitClosed(supplierDialog);
    assertEquals(4, table.getTableModel().getRowCount());
    // Index 3 assumes the new supplier comes back fourth, after the three stored before.
    Supplier added = stored().get(3);
    assertEquals("Cotton Mills", added.getName());
    assertEquals("Bob Reed", added.getAllContactPersons().get(0).getName());
  }

  @Test
  public void activeFilterMailButtonAndChecks() throws Exception
  {
    open();
    // Clicking the first check box cuts the grid to 1 row.
    SwingUtilities.invokeAndWait(() -> SwingProbe.find(table, JCheckBox.class).get(0).doClick());
    assertEquals(1, table.getTableModel().getRowCount());
    AbstractButton mail = button(table, "E-mail");
    // E-mail is disabled with no row selected and enabled once row 0 is selected.
    assertFalse(mail.isEnabled());
    SwingUtilities.invokeAndWait(() -> table.getTable().setRowSelectionInterval(0, 0));
    assertTrue(mail.isEnabled());

    SwingProbe.click(button(table, "Add"));
    JDataEntryDialog supplierDialog = dialog(JSupplier.class);
    // A single space as the name is refused: OK shows "Enter the name." and the supplier dialog
    // stays open.
    type(supplierDialog, "4", " ");
    ok(supplierDialog);
    assertEquals("Enter the name.", SwingProbe.waitForMessage().getMessage());
    SwingProbe.close(SwingProbe.waitForMessage());
    assertTrue(supplierDialog.isShowing());
  }
}
