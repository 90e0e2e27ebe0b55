package obvatia.ts.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.sql.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.scan.RepairHistory;
import obvatia.proxy.ProxyAppServer;
import obvatia.ts.MainApplicationTS1;

/**
 * Service charge (repair) registration per consumption point, its screens 10 and 11 shown directly in a frame (no
 * program opens them).
 */
public class ServiceChargeRegistrationTest
{
  private MainApplicationTS1 frame;

  @Before
  public void start() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    // Frame, screens and selections are all built on the event thread. The lookups' checked
    // exceptions are wrapped for the Runnable.
    SwingUtilities.invokeAndWait(() -> {
      frame = new MainApplicationTS1(null);
      ScreenSelectConsumptionPoint select = new ScreenSelectConsumptionPoint(null, frame);
      frame.addScreen(select, 10);
      frame.addScreen(new ScreenRepairsPerConsumptionPoint(null, frame), 11);
      frame.complete();
      frame.showScreen(10);
      try
      {
        // The date is today, the same clock stored() later queries with.
        select.setCustomer(ProxyAppServer.getInstance().getCustomerMgr(null).genericLoad(9001, Customer.class),
            new Date(System.currentTimeMillis()));
        select.setDepartment(ProxyAppServer.getInstance().getCustomerMgr(null).genericLoad(9011, Department.class));
        select.setDistributionPoint(
            ProxyAppServer.getInstance().getCustomerMgr(null).genericLoad(9021, DistributionPoint.class));
        select.keypadTextEntered("1");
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
      // Disposes every window, so a dialog left open cannot carry over into the next test.
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  /**
   * Clicks the first button whose text contains the given text. Screens 10 and 11 both sit in the
   * frame, so only showing buttons count; otherwise a hidden screen's button could match. Fails
   * when no such button is found.
   */
  private void press(String text) throws Exception
  {
    for (AbstractButton b : SwingProbe.find(frame, AbstractButton.class))
      if (b.getText() != null && b.getText().contains(text) && b.isShowing())
      {
        SwingUtilities.invokeAndWait(b::doClick);
        return;
      }
    throw new AssertionError("No button " + text);
  }

  private static List<RepairHistory> stored() throws Exception
  {
    // Queries the same customer 9001 and point 9021 that start() selected, at the current time.
    return ProxyAppServer.getInstance().getScanMgr(null).getAllRepairHistoriesForTsServiceRegistration(9001, 9021,
        System.currentTimeMillis(), -1);
  }

  @Test
  public void repairsCountedForTheConsumptionPointAreRegistered() throws Exception
  {
    press("Next screen");
    press("Button");
    press("+1");
    press("Save");
    List<RepairHistory> repairs = stored();
    assertEquals(1, repairs.size());
    assertEquals(2, repairs.get(0).getQuantity());
    assertEquals(9191, repairs.get(0).getRepairType().getID());
    // After saving, the frame is back on the selection screen.
    assertTrue(frame.getCurrentScreen() instanceof ScreenSelectConsumptionPoint);
  }

  @Test
  public void aSecondRegistrationAddsToTheRegisteredQuantity() throws Exception
  {
    press("Next screen");
    press("Button");
    press("Save");
    press("Next screen");
    press("Button");
    press("Save");
    // Two saves of one count each are summed into a single stored row of quantity 2, not kept as
    // two rows.
    List<RepairHistory> repairs = stored();
    assertEquals(1, repairs.size());
    assertEquals(2, repairs.get(0).getQuantity());
  }
}
