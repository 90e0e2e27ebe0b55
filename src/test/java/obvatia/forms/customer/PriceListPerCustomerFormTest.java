/*
 * Checks the customer-specific price form. Entering a customer number loads that customer's wash
 * prices, wash discounts and rent prices into separate grids, and Modify followed by Save writes
 * edited cells back to the stored CustomerPrice records. The tests reach the form's presentation
 * fields directly, and every change runs on the event thread through invokeAndWait. The access
 * level given to open goes to the form; level 1 shows the prices but leaves Modify disabled.
 */
package obvatia.forms.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.CustomerPrice;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.table.IABSTableModel;

/** Customer-specific prices: a customer's prices and discounts are listed and changed in the grids. */
public class PriceListPerCustomerFormTest
{
  private PriceListPerCustomerForm form;

  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  /**
   * accessLevel goes straight to the form constructor; the tests use 0 for full access and 1 for
   * read-only.
   */
  private void open(int accessLevel) throws Exception
  {
    TestSession.loggedIn("ADMIN");
    SwingUtilities.invokeAndWait(() -> {
      form = new PriceListPerCustomerForm(new DTODialogInfo("PriceListPerCustomer", "Customer-specific prices",
          PriceListPerCustomerForm.class.getName(), false), accessLevel, null);
      JFrame frame = new JFrame();
      frame.getContentPane().add(form);
      frame.pack();
      frame.setVisible(true);
    });
  }

  private void enterCustomer(String number) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      // postActionEvent fires the field's action listeners as if Enter had been pressed, and the
      // grids fill from that event.
      form.presentation.srfCustomer.setText(number);
      form.presentation.srfCustomer.postActionEvent();
    });
  }

  private AbstractButton button(String toolTip)
  {
    for (AbstractButton b : SwingProbe.find(form, AbstractButton.class))
      if (toolTip.equals(b.getToolTipText()))
        return b;
    throw new AssertionError("No button " + toolTip);
  }

  private static double storedPrice(long id) throws Exception
  {
    // Loads the price record by ID from the server, so the check sees what Save stored.
    return ProxyAppServer.getInstance().getCustomerMgr(null).genericLoad(id, CustomerPrice.class).getPrice();
  }

  @Test
  public void listAndEditTheCustomersPricesAndDiscounts() throws Exception
  {
    open(0);
    enterCustomer("100");
    IABSTableModel wash = form.presentation.customerWashPriceTable.getTableModel();
    IABSTableModel washDiscount = form.presentation.customerWashDiscountTable.getTableModel();
    assertEquals(2, wash.getRowCount());
    assertEquals("Bed sheet", wash.getValueAt(0, 0));
    assertEquals(1, form.presentation.customerRentPriceTable.getTableModel().getRowCount());
    assertEquals(5.0, washDiscount.getValueAt(0, 1));
    // Cells stay read-only until Modify is pressed and become read-only again after Save.
    assertFalse(wash.isCellEditable(0, 1));

    SwingUtilities.invokeAndWait(() -> button("Modify").doClick());
    assertTrue(wash.isCellEditable(0, 1));
    SwingUtilities.invokeAndWait(() -> {
      // The price is set through the JTable and the discount through the model directly; both
      // paths end up stored.
      form.presentation.customerWashPriceTable.getTable().setValueAt(0.9, 0, 1);
      washDiscount.setValueAt(7.5, 0, 1);
      // Save runs in the same event-thread block, so the edits are already in place when it reads
      // them.
      button("Save").doClick();
    });
    // According to these checks, ID 10050 holds the first wash price row and ID 10053 the first
    // wash discount row.
    assertEquals(0.9, storedPrice(10050), 0.0001);
    assertEquals(7.5, storedPrice(10053), 0.0001);
    assertFalse(wash.isCellEditable(0, 1));
    assertTrue(button("Modify").isEnabled());
  }

  @Test
  public void anotherCustomerShowsItsOwnPricesAndAnUnknownOneNone() throws Exception
  {
    open(0);
    enterCustomer("100");
    // A second customer replaces the first customer's rows: customer 200 has one wash price, 0.80,
    // and no discounts.
    enterCustomer("200");
    IABSTableModel wash = form.presentation.customerWashPriceTable.getTableModel();
    assertEquals(1, wash.getRowCount());
    assertEquals(0.80, (Double) wash.getValueAt(0, 1), 0.0001);
    assertEquals(0, form.presentation.customerWashDiscountTable.getTableModel().getRowCount());

    // An unknown number empties the grids and disables Modify.
    enterCustomer("999");
    assertEquals(0, wash.getRowCount());
    assertFalse(button("Modify").isEnabled());
  }

  @Test
  public void readOnlyAccessShowsThePricesWithoutModify() throws Exception
  {
    open(1);
    enterCustomer("100");
    assertEquals(2, form.presentation.customerWashPriceTable.getTableModel().getRowCount());
    assertFalse(button("Modify").isEnabled());
  }
}
