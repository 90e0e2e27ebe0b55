/*
 * Builds a bare frame with screens 8 and 9 before each test, and presets customer 9001, department
 * 9011 and consumption point 9021 on the select screen. A test picks a delivery date in the date
 * dialog and moves to the count screen. It then presses product and keypad buttons found by their
 * text and saves. The stored soil count of point 9021 is then checked through the billing manager.
 * The last test rebuilds the frame and clears the static settings to test keypad selection
 * instead.
 */
package obvatia.ts.counting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.billing.SoilCount;
import obvatia.bl.billing.SoilCountLine;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.proxy.ProxyAppServer;
import obvatia.ts.ButtonOk;
import obvatia.ts.MainApplicationTS1;
import obvatia.ts.fields.DateSelectionTS;
import obvatia.ts.pwb.PWBSettings;
import obvatia.util.ABSDateUtils;

/**
 * Soil count per consumption point, its screens 8 and 9 shown directly in a frame (no program opens them): the
 * consumption point and a delivery date from the date picker, then the counts saved and processed.
 */
public class SoilCountPerConsumptionPointTest
{
  private MainApplicationTS1 frame;
  private ScreenSelectConsumptionPoint select;

  /**
   * Loading the three records can throw checked exceptions inside the lambda, so they are rethrown
   * unchecked.
   */
  @Before
  public void start() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    SwingUtilities.invokeAndWait(() -> {
      frame = new MainApplicationTS1(null);
      select = new ScreenSelectConsumptionPoint(null, frame);
      frame.addScreen(select, 8);
      frame.addScreen(new ScreenCountProductsPerConsumptionPoint(null, frame), 9);
      frame.complete();
      frame.showScreen(8);
      try
      {
        select.setCustomer(ProxyAppServer.getInstance().getCustomerMgr(null).genericLoad(9001, Customer.class));
        select.setDepartment(ProxyAppServer.getInstance().getCustomerMgr(null).genericLoad(9011, Department.class));
        select.setDistributionPoint(
            ProxyAppServer.getInstance().getCustomerMgr(null).genericLoad(9021, DistributionPoint.class));
      }
      catch (Exception ex)
      {
        throw new IllegalStateException(ex);
      }
    });
  }

  @After
  public void close() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  /**
   * Returns the first showing button whose text contains the words, and fails with an
   * AssertionError if there is none.
   */
  private AbstractButton button(String text)
  {
    for (AbstractButton b : SwingProbe.find(frame, AbstractButton.class))
      if (b.getText() != null && b.getText().contains(text) && b.isShowing())
        return b;
    throw new AssertionError("No button " + text);
  }

  /** Presses the button, showing first the product tab that holds it (other areas' soil count pages come first). */
  private void press(String text) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (AbstractButton b : SwingProbe.find(frame, AbstractButton.class))
      {
        // The tab holding a matching button is selected, so that button becomes showing and
        // button() can find it.
        JTabbedPane tabs = (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, b);
        if (b.getText() != null && b.getText().contains(text) && tabs != null && tabs.isShowing())
          for (int i = 0; i < tabs.getTabCount(); i++)
            if (SwingUtilities.isDescendingFrom(b, tabs.getComponentAt(i)))
              tabs.setSelectedIndex(i);
      }
    });
    // button(text) is evaluated on the test thread when the method reference is made; only doClick
    // runs on the event thread.
    SwingUtilities.invokeAndWait(button(text)::doClick);
  }

  /** Picks the delivery date the picker offers first: the customer's last delivery day up to today. */
  private Date pickDate() throws Exception
  {
    // The date picker's button is found by its DateSelectionTS action listener, not by its text.
    for (AbstractButton b : SwingProbe.find(select, AbstractButton.class))
      if (Arrays.stream(b.getActionListeners()).anyMatch(l -> l instanceof DateSelectionTS))
        SwingProbe.click(b);
    DialogSelectDate dlg = SwingProbe.waitForWindow(DialogSelectDate.class);
    // The date is read before OK is pressed, because it is the date the dialog returns.
    Date date = dlg.getCurrentDeliveryDate();
    SwingUtilities.invokeAndWait(SwingProbe.find(dlg, ButtonOk.class).get(0)::doClick);
    return date;
  }

  /** The line of Towel L (product 9101) of the soil count of consumption point 9021 (other areas' counts are left). */
  private SoilCountLine storedLine() throws Exception
  {
    // Exactly one count must exist for point 9021, and it must be processed.
    List<SoilCount> counts = new ArrayList<SoilCount>();
    for (SoilCount count : ProxyAppServer.getInstance().getBillingMgr(null).genericGetAll(null, SoilCount.class))
      if (count.getDistributionPoint() != null && count.getDistributionPoint().getID() == 9021)
        counts.add(count);
    assertEquals(1, counts.size());
    assertTrue(counts.get(0).isProcessed());
    for (SoilCountLine line : counts.get(0).getAllSoilLines())
      if (line.getProduct().getID() == 9101)
        return line;
    throw new AssertionError("No line of Towel L");
  }

  @Test
  public void countOfTheConsumptionPointOnThePickedDeliveryDateIsSavedAndProcessed() throws Exception
  {
    Date date = pickDate();
    assertEquals(2, ABSDateUtils.getABSDayOfWeek(date));
    // The picked date must not be after today.
    assertTrue(ABSDateUtils.compareSQLDates(date, new Date(System.currentTimeMillis())) <= 0);
    press("Next screen");
    press("Towel L");
    press("5");
    press("Save");
    // Pressing Towel L once and then the 5 key must store 6 counted, that is 1 + 5, and nothing
    // abused.
    assertEquals(6, storedLine().getCounted());
    assertEquals(0, storedLine().getAbused());
    assertTrue(frame.getCurrentScreen() instanceof ScreenSelectConsumptionPoint);
  }

  @Test
  public void abusedCountsGoToTheAbusedQuantity() throws Exception
  {
    pickDate();
    press("Next screen");
    // In Abused mode a product press adds to the abused quantity instead.
    press("Abused");
    press("Towel L");
    press("Save");
    assertEquals(1, storedLine().getAbused());
    assertEquals(0, storedLine().getCounted());
  }

  @Test
  public void afterTheCustomerTheNumbersTypedGoToTheDepartmentAndTheConsumptionPoint() throws Exception
  {
    // The frame is rebuilt with only screen 8, and the static department and consumption point are
    // cleared, so only the keypad can set them.
    SwingUtilities.invokeAndWait(() -> {
      frame.dispose();
      PWBSettings.department = null;
      PWBSettings.distribPoint = null;
      frame = new MainApplicationTS1(null);
      select = new ScreenSelectConsumptionPoint(null, frame);
      frame.addScreen(select, 8);
      frame.complete();
      frame.showScreen(8);
    });
    press("Customer");
    // The three entries are posted in order: the customer number, then 1 to pick the department,
    // then 1 to pick the point.
    for (String number : new String[] { "9001", "1", "1" })
      SwingUtilities.invokeLater(() -> select.keypadTextEntered(number));
    // An empty invokeAndWait waits until all three posted entries have been handled.
    SwingUtilities.invokeAndWait(() -> { });
    assertEquals(9001, PWBSettings.customer.getID());
    // A null maps to 0, so the assertion reports a number instead of throwing
    // NullPointerException.
    assertEquals(9011, PWBSettings.department == null ? 0 : PWBSettings.department.getID());
    assertEquals(9021, PWBSettings.distribPoint == null ? 0 : PWBSettings.distribPoint.getID());
  }
}
