package obvatia.ts.stockroomshipping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.ts.UI.JIDCodeFieldUI;
import obvatia.ts.newts.LoginNewTSProbe;

/**
 * Stockroom shipping: the login refuses; behind it a work order and its items are scanned, the details show them,
 * and shipping prints the work order and its delivery note.
 */
public class TSAppStockroomShippingTest
{
  private TSAppStockroomShipping app;
  private File config;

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
    LoginNewTSProbe.startAndCheckLogin(TSAppStockroomShipping.class, () -> TSAppStockroomShipping.main(new String[0]));
  }

  /**
   * Skips the login screen by adding all screens through screen 1 and going straight to screen 6.
   */
  private ScreenStockroomShipping start() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    // Reports are written under this directory's reports folder.
    config = new File(System.getProperty("abs.home"));
    SwingUtilities.invokeAndWait(() -> {
      try
      {
        app = new TSAppStockroomShipping(null);
      }
      catch (Exception ex)
      {
        throw new IllegalStateException(ex);
      }
      ((ScreenLoginStockroomShipping) app.getScreen(1)).addAllScreens();
      app.showScreen(6);
    });
    return (ScreenStockroomShipping) app.getScreen(6);
  }

  /**
   * invokeLater, not invokeAndWait: a scan that shows a modal message would otherwise block the
   * test thread, which then could not find and close it. Field 0 is the work order field, field 1
   * the item field, in find order.
   */
  private static void scan(ScreenStockroomShipping screen, int field, String code) throws Exception
  {
    SwingUtilities.invokeLater(() -> {
      JIDCodeFieldUI f = SwingProbe.find(screen, JIDCodeFieldUI.class).get(field);
      f.setText(code);
      f.postActionEvent();
    });
  }

  /**
   * Flushes pending events, then gives column 4 of the first line, the scanned count, or null when
   * no line is listed.
   */
  private static Object scanned(ScreenStockroomShipping screen) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {});
    WorkOrderLinesShippingTable t = SwingProbe.find(screen, WorkOrderLinesShippingTable.class).get(0);
    return t.getTableModel().getRowCount() == 0 ? null : t.table.getValueAt(0, 4);
  }

  private static void waitFor(ScreenStockroomShipping screen, Object value) throws Exception
  {
    // Polls at most 100 times 50 ms, about 5 s. The assert then fails with the last value read.
    for (int i = 0; i < 100 && !value.equals(scanned(screen)); i++)
      Thread.sleep(50);
    assertEquals(value, scanned(screen));
  }

  private static AbstractButton button(java.awt.Container c, String text)
  {
    return SwingProbe.find(c, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
  }

  @Test
  public void aWorkOrderIsScannedAndShipped() throws Exception
  {
    ScreenStockroomShipping screen = start();
    scan(screen, 0, "W00730001");
    waitFor(screen, 0);
    scan(screen, 1, "S000007301");
    waitFor(screen, 1);
    scan(screen, 1, "S000007302");
    waitFor(screen, 2);

    // A third item has no open line left. The message is shown and the count stays at 2.
    scan(screen, 1, "S000007303");
    JOptionPane message = SwingProbe.waitForMessage();
    assertTrue(String.valueOf(message.getMessage()).contains("no open line"));
    SwingProbe.close(message);
    assertEquals(2, scanned(screen));

    SwingUtilities.invokeAndWait(() -> button(screen, "Details").doClick());
    ScreenStockroomShippingDetails details = (ScreenStockroomShippingDetails) app.getScreen(7);
    StockroomShippingDetailsTable table = SwingProbe.find(details, StockroomShippingDetailsTable.class).get(0);
    assertEquals("2 / 2", table.table.getValueAt(0, 2));
    assertEquals("S000007301, S000007302", table.table.getValueAt(0, 3));
    SwingUtilities.invokeAndWait(() -> button(details, "Back").doClick());

    SwingUtilities.invokeAndWait(() -> button(screen, "Ship").doClick());
    // Shipping clears the scanned work order from the table.
    assertEquals(null, scanned(screen));
    String[] reports = new File(config, "reports").list();
    // Sorted because File.list gives no order. Exactly the two printed reports are expected.
    Arrays.sort(reports);
    assertEquals(2, reports.length);
    assertTrue(reports[0].endsWith("WorkOrder.rpt.txt"));
    assertTrue(reports[1].endsWith("DeliveryNote.rpt.txt"));
  }

  @Test
  public void anItemNeedsAWorkOrderFirst() throws Exception
  {
    ScreenStockroomShipping screen = start();
    scan(screen, 1, "S000007301");
    JOptionPane message = SwingProbe.waitForMessage();
    assertEquals("Scan a work order first.", message.getMessage());
    SwingProbe.close(message);
  }
}
