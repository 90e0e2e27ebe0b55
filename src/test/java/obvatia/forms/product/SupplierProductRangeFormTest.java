/*
 * Tests drive the supplier product range form through Swing, logged in as ADMIN. The form is
 * opened through the main frame from menu record 10014, and supplier 14100 is chosen in its first
 * combo box. The four table panels are then read in find order as models, products, per-item terms
 * and volume terms. New rows go in through a panel's Add button and its data-entry dialog. Each
 * test waits for that dialog to close before it checks row counts, or checks that the dialog stays
 * open after a validation message.
 */
package obvatia.forms.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.product.AggSupplierPriceTerms;
import obvatia.bl.product.AggSupplierProduct;
import obvatia.bl.product.Supplier;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.button.JABSOKButton;

/** The supplier product range opened from the menu: a supplier's models and products, their price terms. */
public class SupplierProductRangeFormTest
{
  /**
   * Filled by openForSupplier; the tests reach the panels by index 0 to 3, so they depend on the
   * order SwingProbe.find returns them in.
   */
  private List<JABSTablePanel> tables;

  @After
  public void closeWindows() throws Exception
  {
    // invokeAndWait blocks until every window is disposed on the event thread, so no window of one
    // test stays open into the next.
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  private void openForSupplier() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    DTODialogInfo record = null;
    // Keeps the last dialog record whose ID is 10014.
    for (DTODialogInfo r : ProxyAppServer.getInstance().getApplicationAccessMgr(null).genericGetAll(null, DTODialogInfo.class))
      if (r.getID() == 10014)
        record = r;
    // Copied into a local that is never reassigned, because the lambda below may not capture
    // record, which the loop reassigns.
    DTODialogInfo menuRecord = record;
    SwingUtilities.invokeAndWait(() -> {
      SupplierProductRangeForm form = (SupplierProductRangeForm) new MainFrame(null).openForm(menuRecord);
      tables = SwingProbe.find(form, JABSTablePanel.class);
      // The first combo box found is taken as the supplier list; the row counts asserted by the
      // tests assume supplier 14100 is selected here.
      JComboBox<?> suppliers = SwingProbe.find(form, JComboBox.class).get(0);
      for (int i = 0; i < suppliers.getItemCount(); i++)
        if (((Supplier) suppliers.getItemAt(i)).getID() == 14100)
          suppliers.setSelectedIndex(i);
    });
  }

  /**
   * A button matches by its text or by its tooltip, so a button showing only an icon can still be
   * found; the first match in find order wins, and no match fails the test.
   */
  private static AbstractButton button(Container c, String text)
  {
    for (AbstractButton b : SwingProbe.find(c, AbstractButton.class))
      if (text.equals(b.getText()) || text.equals(b.getToolTipText()))
        return b;
    throw new AssertionError("No button " + text);
  }

  /**
   * Clicks Add on the panel, waits for the data-entry dialog and fills its text fields in find
   * order, field i taking texts[i]; an empty string leaves that field blank. Then clicks the first
   * OK button and returns the dialog without waiting for it to close.
   */
  private static JDataEntryDialog enter(JABSTablePanel table, String... texts) throws Exception
  {
    SwingProbe.click(button(table, "Add"));
    JDataEntryDialog dialog = SwingProbe.waitForWindow(JDataEntryDialog.class);
    SwingUtilities.invokeAndWait(() -> {
      List<JTextField> fields = SwingProbe.find(dialog, JTextField.class);
      for (int i = 0; i < texts.length; i++)
        fields.get(i).setText(texts[i]);
    });
    SwingProbe.click(SwingProbe.find(dialog, JABSOKButton.class).get(0));
    return dialog;
  }

  /**
   * Polls up to 100 times at 50 ms, about 5 seconds, while the window shows; the empty
   * invokeAndWait then lets every event queued before it run, so grid updates posted while saving
   * are done before the assertions.
   */
  private static void waitClosed(Window w) throws Exception
  {
    for (int i = 0; i < 100 && w.isShowing(); i++)
      Thread.sleep(50);
    SwingUtilities.invokeAndWait(() -> { });
  }

  private void select(JABSTablePanel table, int row) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> table.getTable().setRowSelectionInterval(row, row));
  }

  @Test
  public void productsOfTheSupplierAndTheirPriceTerms() throws Exception
  {
    openForSupplier();
    // Index order as found: models, products, per-item price terms, volume price terms.
    JABSTablePanel models = tables.get(0), products = tables.get(1), perItem = tables.get(2), volume = tables.get(3);
    assertEquals(2, models.getTableModel().getRowCount());
    // Models cannot be added here: their Add button is disabled.
    assertFalse(button(models, "Add").isEnabled());
    assertEquals(2, products.getTableModel().getRowCount());
    select(products, 0);
    // Selecting product row 0 loads its terms; 9.5 boxes to Double and 50 to Integer, so these
    // equal checks also require the model to return those exact types.
    assertEquals(9.5, perItem.getTableModel().getValueAt(0, 5));
    assertEquals(50, volume.getTableModel().getValueAt(0, 0));

    // The new product is expected as row 2, after the two present before, and tied to the selected
    // supplier.
    waitClosed(enter(products, "PA-300", "Parka"));
    assertEquals(3, products.getTableModel().getRowCount());
    AggSupplierProduct added = (AggSupplierProduct) products.getTableModel().getObjectAt(2);
    assertEquals(14100, added.getSupplier().getID());

    select(products, 2);
    // The first field is left blank, yet the stored term below reports order quantity 1.
    waitClosed(enter(perItem, "", "7.25"));
    assertEquals(1, perItem.getTableModel().getRowCount());
    AggSupplierPriceTerms pt = (AggSupplierPriceTerms) perItem.getTableModel().getObjectAt(0);
    // 14811 is the ID the product added above is expected to get.
    assertEquals(14811, pt.getAggSupplierProduct().getID());
    assertEquals(1, pt.getOrderQuantity());
  }

  @Test
  public void volumePriceNeedsAQuantityAboveOne() throws Exception
  {
    openForSupplier();
    select(tables.get(1), 0);
    // Quantity 1 on the volume panel is refused with a message starting "Enter the price".
    JDataEntryDialog dialog = enter(tables.get(3), "1", "5");
    assertTrue(String.valueOf(SwingProbe.waitForMessage().getMessage()).startsWith("Enter the price"));
    // Fetches the shown message pane again to close it; the entry dialog must still be showing, so
    // the refused entry was not accepted.
    SwingProbe.close(SwingProbe.waitForMessage());
    assertTrue(dialog.isShowing());
  }
}
