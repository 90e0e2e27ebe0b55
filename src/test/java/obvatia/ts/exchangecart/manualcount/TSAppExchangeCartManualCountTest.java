/*
 * Runs the manual-count program and checks its counting screen 8 and details screen 9. Each test
 * starts the program through scanCart, which also scans one cart. It then counts with the keypad
 * helper count, reads messages, or changes the details date. Persisted counts are read back with
 * cycle, which loads every cycle through the delivery manager.
 */
package obvatia.ts.exchangecart.manualcount;

import static obvatia.ts.exchangecart.ExchangeCartProbe.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Date;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.bl.delivery.ExchangeCartCycle;
import obvatia.proxy.ProxyAppServer;
import obvatia.ts.UI.JDateSelectionFieldUI;
import obvatia.ts.exchangecart.ExchangeCartProbe;

/** Exchange-cart manual count: count the products of a scanned cart (8), and the details per customer (9). */
public class TSAppExchangeCartManualCountTest
{
  /**
   * Set only by scanCart, which every test calls first.
   */
  private TSAppExchangeCartManualCount app;

  @After
  public void tearDown() throws Exception
  {
    closeWindows();
  }

  private ScreenExchangeCartManualCount scanCart(String code) throws Exception
  {
    app = ExchangeCartProbe.start(TSAppExchangeCartManualCount::new);
    ScreenExchangeCartManualCount screen = (ScreenExchangeCartManualCount) app.getScreen(8);
    scan(screen, code);
    return screen;
  }

  private static ExchangeCartCycle cycle(long id) throws Exception
  {
    // get() throws NoSuchElementException when no cycle has the id, so the assertion never sees
    // null.
    return ProxyAppServer.getInstance().getDeliveryMgr(null).genericGetAll(null, ExchangeCartCycle.class)
        .stream().filter(c -> c.getID() == id).findFirst().get();
  }

  @Test
  public void countingAProductOfTheScannedCartStoresItAndTheNextCartPrintsItsPackingNote() throws Exception
  {
    ScreenExchangeCartManualCount screen = scanCart("C0008001");
    assertTrue(shows(screen, "Care home Linden"));
    ExchangeCartProductsTable products = SwingProbe.find(screen, ExchangeCartProductsTable.class).get(0);
    assertEquals(2, products.getTableModel().getRowCount());
    // The keypad entry "7+3" leaves cycle 8001 with 6 counted in.
    count(screen, "7+3");
    assertEquals(6, cycle(8001).getCountedIn());
    // After a count the selection moves on to the second product, at index 1.
    assertEquals(1, products.getTable().getSelectedRow());
    assertTrue(shows(screen, "5.0"));
    SwingProbe.click(button(screen, "Next container"));
    // Next container prints the packing note, and its report text carries PARAM_REPORT_RUN_ID.
    assertTrue(waitForReport("Packingnote").contains("PARAM_REPORT_RUN_ID"));
  }

  @Test
  public void anItemCodedUniquelyIsNotCounted() throws Exception
  {
    ScreenExchangeCartManualCount screen = scanCart("C0008001");
    // Selects the second product, the one the message calls coded uniquely.
    SwingProbe.find(screen, ExchangeCartProductsTable.class).get(0).getTable().setRowSelectionInterval(1, 1);
    count(screen, "5");
    JOptionPane message = SwingProbe.waitForMessage();
    assertEquals("Items coded uniquely cannot be counted.", message.getMessage());
    SwingProbe.close(message);
    // The refused count leaves cycle 8002 at 0.
    assertEquals(0, cycle(8002).getCountedIn());
  }

  @Test
  public void aCartInAnotherStayIsRefused() throws Exception
  {
    ScreenExchangeCartManualCount screen = scanCart("C0008002");
    JOptionPane message = SwingProbe.waitForMessage();
    // Only the start of the message is checked.
    assertTrue(String.valueOf(message.getMessage()).startsWith("The exchange cart is not in a stay"));
    SwingProbe.close(message);
    idle();
    // The refused cart loads no products.
    assertEquals(0, SwingProbe.find(screen, ExchangeCartProductsTable.class).get(0).getTableModel().getRowCount());
  }

  @Test
  public void theDetailsShowTheCustomersAndTheirCarts() throws Exception
  {
    ScreenExchangeCartManualCount screen = scanCart("C0008001");
    SwingProbe.click(button(screen, "Details"));
    idle();
    ScreenExchangeCartManualCountDetails details = (ScreenExchangeCartManualCountDetails) app.getScreen(9);
    assertTrue(details.isShowing());
    DetailsCustomersTable customers = SwingProbe.find(details, DetailsCustomersTable.class).get(0);
    JDateSelectionFieldUI date = SwingProbe.find(details, JDateSelectionFieldUI.class).get(0);
    // For 10 December, the first customer shows 1 in column 2.
    SwingUtilities.invokeAndWait(() -> date.setDate(Date.valueOf("2026-12-10")));
    idle();
    assertEquals(Integer.valueOf(1), customers.getTableModel().getValueAt(0, 2));
    SwingUtilities.invokeAndWait(() -> date.setDate(Date.valueOf("2026-12-11")));
    idle();
    // For 11 December there is a single customer, with 3 in column 2 and 2 in column 3.
    assertEquals(1, customers.getTableModel().getRowCount());
    assertEquals(Integer.valueOf(3), customers.getTableModel().getValueAt(0, 2));
    assertEquals(Integer.valueOf(2), customers.getTableModel().getValueAt(0, 3));
    // Select lists that customer's carts: three rows.
    SwingProbe.click(button(details, "Select"));
    idle();
    DetailsExchangeCartsPerCustomerTable carts = SwingProbe.find(details, DetailsExchangeCartsPerCustomerTable.class).get(0);
    assertEquals(3, carts.getTableModel().getRowCount());
    assertTrue(shows(details, "Care home Linden"));
  }
}
