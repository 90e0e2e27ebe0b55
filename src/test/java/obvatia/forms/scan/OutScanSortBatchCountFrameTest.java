/*
 * One test opens the frame as ADMIN, enters customer 15600 and fires the field's action to load
 * that customer. It checks that the delivery date shown is the date computed below as wednesday.
 * It then sets the first count row to 7 and clicks "Save and exit". Finally it reads the
 * CleanCountDelivery rows stored through the delivery manager.
 */
package obvatia.forms.scan;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.sql.Date;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.delivery.CleanCountDelivery;
import obvatia.forms.customer.JABSCustomerSearchField;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.button.JABSExitButton;
import obvatia.util.ABSDateUtils;

/** Delivery quantities of the outscan sort batches, the frame opened on its own (its openers are missing). */
public class OutScanSortBatchCountFrameTest
{
  private OutScanSortBatchCountFrame frame;

  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  @Test
  public void countsOfTheCustomersNextDeliveryDayAreSavedOnExit() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    SwingUtilities.invokeAndWait(() -> {
      try
      {
        // The constructor can throw a checked exception, which the Runnable rethrows unchecked.
        frame = new OutScanSortBatchCountFrame();
      }
      catch (Exception ex)
      {
        throw new IllegalStateException(ex);
      }
      frame.setVisible(true);
      JABSCustomerSearchField customer = SwingProbe.find(frame.getContentPane(), JABSCustomerSearchField.class).get(0);
      customer.setText("15600");
      // Fires the field's action as Enter would, which loads the customer's delivery date and
      // counts.
      customer.postActionEvent();
    });
    // Steps from today's value one day, 86,400,000 ms, at a time until getABSDayOfWeek returns 3;
    // if today already gives 3, today is the expected date.
    long wednesday = ABSDateUtils.fromDateToLong(new Date(System.currentTimeMillis()));
    while (ABSDateUtils.getABSDayOfWeek(new Date(wednesday)) != 3)
      wednesday += 86400000L;
    assertEquals(new Date(wednesday).toString(), frame.getTxtDeliveryDate().getText());
    SwingUtilities.invokeAndWait(() -> {
      TableModel model = SwingProbe.find(frame.getContentPane(), CleanCountDeliveryTable.class).get(0)
          .getTableModel();
      assertEquals(2, model.getRowCount());
      // Column 2 of row 0 gets 7 as a long.
      model.setValueAt(7L, 0, 2);
      JABSExitButton exit = SwingProbe.find(frame.getContentPane(), JABSExitButton.class).get(0);
      assertEquals("Save and exit", exit.getText());
      // Clicking inside invokeAndWait means the exit handler has run before the stored counts are
      // read below.
      exit.doClick();
    });
    List<CleanCountDelivery> counts = ProxyAppServer.getInstance().getDeliveryMgr(null).genericGetAll(null,
        CleanCountDelivery.class);
    assertEquals(2, counts.size());
    // The first stored count carries the edited 7, for product TWL and distribution point 15602,
    // on the expected date.
    assertEquals(7, counts.get(0).getQuantity());
    assertEquals("TWL", counts.get(0).getProduct().getCode());
    assertEquals(15602, counts.get(0).getDistributionPoint().getID());
    assertEquals(new Date(wednesday).toString(), counts.get(0).getDeliveryDate().toString());
  }
}
