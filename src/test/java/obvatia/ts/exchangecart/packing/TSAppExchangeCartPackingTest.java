/*
 * Runs the packing program on screen 11 and its details screen 12. The first test scans a cart,
 * counts the first packing-note line and prints the note. The second sets the details date,
 * selects a customer and checks that Substitute follows the selected cart row. Each test starts
 * its own program and assigns app; tearDown closes the windows afterwards.
 */
package obvatia.ts.exchangecart.packing;

import static obvatia.ts.exchangecart.ExchangeCartProbe.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Date;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.ts.UI.JDateSelectionFieldUI;
import obvatia.ts.exchangecart.ExchangeCartProbe;

/** Exchange-cart packing: the packing-note lines of a scanned cart are counted and the note printed (11); details. */
public class TSAppExchangeCartPackingTest
{
  private TSAppExchangeCartPacking app;

  @After
  public void tearDown() throws Exception
  {
    closeWindows();
  }

  @Test
  public void theLinesOfTheCartsPackingNoteAreCountedAndTheNotePrinted() throws Exception
  {
    app = ExchangeCartProbe.start(TSAppExchangeCartPacking::new);
    ScreenExchangeCartPacking screen = (ScreenExchangeCartPacking) app.getScreen(11);
    scan(screen, "C0008002");
    ExchangeCartPackingNoteLinesTable lines = SwingProbe.find(screen, ExchangeCartPackingNoteLinesTable.class).get(0);
    assertEquals(2, lines.getTableModel().getRowCount());
    // The first line starts with 10 in column 3.
    assertEquals(Integer.valueOf(10), lines.getTableModel().getValueAt(0, 3));
    assertTrue(shows(screen, "Bed sheet"));
    // The count goes to the selected line, here the first.
    count(screen, "8");
    PackingNoteLine line = (PackingNoteLine) lines.getTableModel().getObjectAt(0);
    assertEquals(8, line.getPackedQty());
    // The short quantity is the rest of the line: 10 - 8 = 2.
    assertEquals(2, line.getShortPickingQty());
    SwingProbe.click(button(screen, "Print packing note"));
    // Printing produces a report that names Packingnote.rpt.
    assertTrue(waitForReport("Packingnote").contains("report: Packingnote.rpt"));
  }

  @Test
  public void theDetailsOfferToSubstituteOnlyACartToPack() throws Exception
  {
    app = ExchangeCartProbe.start(TSAppExchangeCartPacking::new);
    SwingProbe.click(button(app.getScreen(11), "Details"));
    idle();
    ScreenExchangeCartPackingDetails details = (ScreenExchangeCartPackingDetails) app.getScreen(12);
    assertTrue(details.isShowing());
    JDateSelectionFieldUI date = SwingProbe.find(details, JDateSelectionFieldUI.class).get(0);
    SwingUtilities.invokeAndWait(() -> date.setDate(Date.valueOf("2026-12-11")));
    idle();
    SwingProbe.click(button(details, "Select"));
    idle();
    DetailsExchangeCartPackingPerCustomerTable carts = SwingProbe.find(details, DetailsExchangeCartPackingPerCustomerTable.class).get(0);
    // Four carts for the selected customer on 11 December.
    assertEquals(4, carts.getTableModel().getRowCount());
    AbstractButton substitute = button(details, "Substitute");
    carts.getTable().setRowSelectionInterval(0, 0);
    // The first cart cannot be substituted, and the second can.
    assertFalse(substitute.isEnabled());
    carts.getTable().setRowSelectionInterval(1, 1);
    assertTrue(substitute.isEnabled());
  }
}
