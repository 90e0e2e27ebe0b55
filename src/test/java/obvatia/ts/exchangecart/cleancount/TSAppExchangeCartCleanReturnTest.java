/*
 * Runs the clean-return program on its screens and checks what they show and what the delivery
 * manager then holds. Each test begins with scanCart, which starts the program, writes the tag
 * file and its property, and scans a cart on screen 15. Later steps click buttons and wait with
 * idle or waitFor, then read stored cycles, carts and weighing tickets back through stored or the
 * proxy server. Weights reach the program as lines appended to a scale file, which one test links
 * in through the properties. The shared app field is set only by scanCart, so every test calls it
 * before any getScreen.
 */
package obvatia.ts.exchangecart.cleancount;

import static obvatia.ts.exchangecart.ExchangeCartProbe.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.sql.Date;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.bl.delivery.ExchangeCart;
import obvatia.bl.delivery.ExchangeCartCycle;
import obvatia.bl.delivery.WeighingTicket;
import obvatia.proxy.ProxyAppServer;
import obvatia.ts.UI.JDateSelectionFieldUI;
import obvatia.ts.exchangecart.ExchangeCartProbe;
import obvatia.ts.newts.SearchDialog;
import obvatia.ts.newts.uhf.MultiReadExceptionReasonInfoTableTS;

/**
 * Exchange-cart clean return: the cart's items are read by the RFID reader stand-in (15), the soil is weighed (16),
 * and the details show the clean count (17).
 */
public class TSAppExchangeCartCleanReturnTest
{
  private TSAppExchangeCartCleanReturn app;

  @After
  public void tearDown() throws Exception
  {
    // Runs after every test, whether it passed or failed.
    closeWindows();
  }

  /**
   * Starts a new program for each call, so a test calls it once. It returns the clean-return
   * screen with the cart already scanned. The tags are written after the start and before the
   * scan, so whatever reads them later finds them.
   */
  private ScreenExchangeCartCleanReturn scanCart(String code, String... tags) throws Exception
  {
    app = ExchangeCartProbe.start(TSAppExchangeCartCleanReturn::new);
    File home = new File(System.getProperty("abs.home"));
    try (Writer w = new FileWriter(new File(home, "tags.txt")))
    {
      // One tag per line with no trailing newline: four tags give four lines.
      w.write(String.join("\n", tags));
    }
    // Opened in append mode so the existing client properties stay. The leading newline keeps the
    // new key on its own line even if the file does not end in one.
    try (Writer w = new FileWriter(new File(home, "absclient.properties"), true))
    {
      w.write("\nRFIDReaderFile=tags.txt\n");
    }
    ScreenExchangeCartCleanReturn screen = (ScreenExchangeCartCleanReturn) app.getScreen(15);
    scan(screen, code);
    return screen;
  }

  /**
   * Loads every object of the type and keeps the one with the id. The cast is needed because T has
   * no bound. get() throws NoSuchElementException when no object has that id.
   */
  private static <T> T stored(Class<T> type, long id) throws Exception
  {
    return ProxyAppServer.getInstance().getDeliveryMgr(null).genericGetAll(null, type).stream()
        .filter(o -> ((obvatia.bl.PersistentObject) o).getID() == id).findFirst().get();
  }

  /** Opens the popup with the button and selects its first row; returns its number of rows. */
  private static int choose(java.awt.Container screen, String buttonText, Class<? extends SearchDialog<?>> type)
      throws Exception
  {
    SwingProbe.click(button(screen, buttonText));
    SearchDialog<?> popup = SwingProbe.waitForWindow(type);
    // Runs on the event thread and waits there. With an empty table, setRowSelectionInterval
    // throws IllegalArgumentException.
    SwingUtilities.invokeAndWait(() -> popup.getSearchTable().table.setRowSelectionInterval(0, 0));
    SwingProbe.click(button(popup, "Select"));
    idle();
    // Read after Select, from the popup's table, which is why the popup reference is kept.
    return popup.getSearchTable().table.getRowCount();
  }

  @Test
  public void theReadItemsAreCountedForTheCartAndTheCartIsReturned() throws Exception
  {
    // Four tags are read for the cart. Only two product rows result, and one tag ends up in the
    // rejection table.
    ScreenExchangeCartCleanReturn screen = scanCart("C0008004", "E0008001", "E0008002", "E0008003", "X0009999");
    ExchangeCartCleanReturnProductsTable products = SwingProbe.find(screen, ExchangeCartCleanReturnProductsTable.class).get(0);
    assertEquals(2, products.getTableModel().getRowCount());
    SwingProbe.click(button(screen, "Start"));
    // Waits until the first product's count in column 4 reaches 2 and Accept is enabled. Comparing
    // with Integer.valueOf(2).equals tolerates a null cell while reading is still going on.
    waitFor(() -> Integer.valueOf(2).equals(products.getTableModel().getValueAt(0, 4)) && button(screen, "Accept").isEnabled());
    assertEquals(Integer.valueOf(2), products.getTableModel().getValueAt(0, 4));
    JTable rejections = SwingProbe.find(screen, MultiReadExceptionReasonInfoTableTS.class).get(0).getTable();
    assertEquals("Unknown ID code", rejections.getModel().getValueAt(0, 0));
    SwingProbe.click(button(screen, "Accept"));
    idle();
    // Accepting stores the read items per cycle: 2 in cycle 8005 and 1 in cycle 8006.
    assertEquals(2, stored(ExchangeCartCycle.class, 8005).getCalculatedScannedIn());
    assertEquals(1, stored(ExchangeCartCycle.class, 8006).getCalculatedScannedIn());
    SwingProbe.click(button(screen, "Next container"));
    idle();
    // Next container stores the cart, and its stay then has number 10.
    assertEquals(10, stored(ExchangeCart.class, 8004).getStay().getStayNr());
    // no cart on the new screen: Stop on its details leads back to it, empty
    SwingProbe.click(button(app.getScreen(15), "Details"));
    idle();
    SwingProbe.click(button(app.getScreen(17), "Stop"));
    idle();
    assertTrue(app.getScreen(15).isShowing());
    assertFalse(shows(app.getScreen(15), "C0008004"));
    // scanned again and taken: the same items read again count once in the cart
    ScreenExchangeCartCleanReturn again = (ScreenExchangeCartCleanReturn) app.getScreen(15);
    scan(again, "C0008004");
    // Closes the message that the repeated scan of the same cart raises.
    SwingProbe.close(SwingProbe.waitForMessage());
    idle();
    SwingProbe.click(button(again, "Start"));
    waitFor(() -> button(again, "Accept").isEnabled());
    SwingProbe.click(button(again, "Accept"));
    idle();
    // The same items read a second time leave both counts unchanged: still 2 and 1.
    assertEquals(2, stored(ExchangeCartCycle.class, 8005).getCalculatedScannedIn());
    assertEquals(1, stored(ExchangeCartCycle.class, 8006).getCalculatedScannedIn());
  }

  @Test
  public void aCartNotExpectedBackIsRefused() throws Exception
  {
    // scanned after a cart taken on the screen: the screen is emptied
    ScreenExchangeCartCleanReturn screen = scanCart("C0008004");
    // A second cart is scanned while the first is still on the screen.
    scan(screen, "C0008003");
    JOptionPane message = SwingProbe.waitForMessage();
    assertEquals("The container has already been scanned.", message.getMessage());
    SwingProbe.close(message);
    idle();
    // After the message, the products table is empty and Next container is disabled.
    assertEquals(0, SwingProbe.find(screen, ExchangeCartCleanReturnProductsTable.class).get(0).getTableModel().getRowCount());
    assertFalse(button(screen, "Next container").isEnabled());
  }

  @Test
  public void aCartAlreadyScannedInIsTakenAgainWhenConfirmed() throws Exception
  {
    ScreenExchangeCartCleanReturn screen = scanCart("C0008001");
    JOptionPane message = SwingProbe.waitForMessage();
    // A cart already scanned in asks for confirmation first. Once the message is closed, its two
    // products are shown.
    assertTrue(String.valueOf(message.getMessage()).endsWith("Scan it again?"));
    SwingProbe.close(message);
    idle();
    assertEquals(2, SwingProbe.find(screen, ExchangeCartCleanReturnProductsTable.class).get(0).getTableModel().getRowCount());
    // the next screens weigh on the scale: a weighed cart scanned again and not taken (No) leaves the weight of the
    // cart scanned next on that screen registered
    File home = new File(System.getProperty("abs.home"));
    File scale = new File(home, "scale.txt");
    // Created empty, so no weight is read until the helper appends one.
    scale.createNewFile();
    try (Writer w = new FileWriter(new File(home, "absclient.properties"), true))
    {
      // Appended like the tag property, with its own leading newline.
      w.write("\nComPort.WGT=scale.txt\n");
    }
    // Each Next container brings a new screen 15, so the returned screen replaces the old
    // reference.
    screen = nextContainer(screen);
    weigh(screen, "C0008004", scale, "5.2");
    screen = nextContainer(screen);
    scan(screen, "C0008004");
    message = SwingProbe.waitForMessage();
    assertEquals("The container has already been scanned and weighed. Scan it again?", message.getMessage());
    JOptionPane no = message;
    // Presses the second button of the option pane, the No of the existing comment.
    SwingUtilities.invokeAndWait(() -> SwingProbe.find(no, javax.swing.AbstractButton.class).get(1).doClick());
    idle();
    weigh(screen, "C0008002", scale, "7.4");
    nextContainer(screen);
    // The ticket of cart 8002 must hold 7.4 within 0.001. orElse(0.0) makes a missing ticket fail
    // the assertion instead of throwing.
    assertEquals(7.4, ProxyAppServer.getInstance().getDeliveryMgr(null).genericGetAll(null, WeighingTicket.class)
        .stream().filter(t -> t.getExchangeCart().getID() == 8002)
        .map(t -> t.getWeight()).findFirst().orElse(0.0), 0.001);
    // a weighed cart taken again (Yes) is not weighed again after a round trip to the details or the soil weighing
    for (String[] trip : new String[][] {{"Details", "Stop", "6.6"}, {"Soil weighing", "Back", "8.8"}})
    {
      // Taken fresh each time, since the previous trip ended with Next container.
      screen = (ScreenExchangeCartCleanReturn) app.getScreen(15);
      scan(screen, "C0008004");
      SwingProbe.close(SwingProbe.waitForMessage());
      idle();
      SwingProbe.click(button(screen, trip[0]));
      idle();
      // Details leads to screen 17, left with Stop; Soil weighing leads to screen 16, left with
      // Back.
      SwingProbe.click(button(app.getScreen(trip[0].equals("Details") ? 17 : 16), trip[1]));
      idle();
      ScreenExchangeCartCleanReturn back = (ScreenExchangeCartCleanReturn) app.getScreen(15);
      try (Writer w = new FileWriter(scale, true))
      {
        w.write(trip[2] + "\n");
      }
      // The new weight must first appear on the screen, so Next container runs with it loaded.
      waitFor(() -> shows(back, trip[2]));
      nextContainer(back);
      // After each trip, cart 8004 still has exactly one weighing ticket.
      assertEquals(1, ProxyAppServer.getInstance().getDeliveryMgr(null).genericGetAll(null, WeighingTicket.class)
          .stream().filter(t -> t.getExchangeCart().getID() == 8004).count());
    }
  }

  /** Scans the cart and weighs it on the scale (a line appended to its file) until the screen shows the weight. */
  private static void weigh(ScreenExchangeCartCleanReturn screen, String code, File scale, String weight)
      throws Exception
  {
    // The cart is scanned before the weight line is appended, so the weight belongs to this cart.
    scan(screen, code);
    try (Writer w = new FileWriter(scale, true))
    {
      w.write(weight + "\n");
    }
    // Blocks until the screen shows the same text, for example "5.2".
    waitFor(() -> shows(screen, weight));
  }

  /** Next container: the shown cart is stored and a new screen comes. */
  private ScreenExchangeCartCleanReturn nextContainer(ScreenExchangeCartCleanReturn screen) throws Exception
  {
    // The returned screen is the new one that replaces the given screen under id 15.
    SwingProbe.click(button(screen, "Next container"));
    idle();
    return (ScreenExchangeCartCleanReturn) app.getScreen(15);
  }

  @Test
  public void theSoilOfTheCustomerIsReadAtTheSoilWeighing() throws Exception
  {
    ScreenExchangeCartCleanReturn screen = scanCart("C0008004", "E0008003");
    SwingProbe.click(button(screen, "Soil weighing"));
    idle();
    ScreenExchangeCartSoilWeighing soil = (ScreenExchangeCartSoilWeighing) app.getScreen(16);
    assertTrue(soil.isShowing());
    assertTrue(shows(soil, "Care home Linden"));
    // Picks the first department in its popup.
    choose(soil, "Department", SearchDepartmentPopUp.class);
    // only the customer's weighing category for clean weighing (SOIL; LINEN is not) is offered
    assertEquals(1, choose(soil, "Weighing category", SelectWeighingCategoryPopUp.class));
    // Start becomes enabled only after a department and a weighing category are chosen.
    waitFor(() -> button(soil, "Start").isEnabled());
    SwingProbe.click(button(soil, "Start"));
    ExchangeCartSoilInscansTable inscans = SwingProbe.find(soil, ExchangeCartSoilInscansTable.class).get(0);
    // The single tag written for this test should give one inscan row.
    waitFor(() -> inscans.getTableModel().getRowCount() == 1);
    assertEquals(1, inscans.getTableModel().getRowCount());
    SwingProbe.click(button(soil, "Back"));
    idle();
    assertTrue(app.getScreen(15).isShowing());
    // Back returns to screen 15 with the cart still on it.
    assertTrue(shows(app.getScreen(15), "C0008004"));
  }

  @Test
  public void theDetailsCountTheCartsScannedInAtTheCleanReturn() throws Exception
  {
    ScreenExchangeCartCleanReturn screen = scanCart("C0008004");
    SwingProbe.click(button(screen, "Details"));
    idle();
    ScreenExchangeCartCleanCountDetails details = (ScreenExchangeCartCleanCountDetails) app.getScreen(17);
    assertTrue(details.isShowing());
    DetailsCleanCountCustomerTable customers = SwingProbe.find(details, DetailsCleanCountCustomerTable.class).get(0);
    JDateSelectionFieldUI date = SwingProbe.find(details, JDateSelectionFieldUI.class).get(0);
    // The date is set on the event thread, and idle lets the details reload before the check.
    SwingUtilities.invokeAndWait(() -> date.setDate(Date.valueOf("2026-12-11")));
    idle();
    // Column 2 of the first customer counts 3 carts scanned in on that date.
    assertEquals(Integer.valueOf(3), customers.getTableModel().getValueAt(0, 2));
  }
}
