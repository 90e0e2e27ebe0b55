/*
 * Shows the loss charge monitor in a plain frame and enters customer 1150 into its customer field.
 * Firing the field's action fills the pending charge table. Both rows are then selected and
 * cancelled through the button with tooltip "Cancel charges", answering Yes to the question. The
 * table must empty and one DTOLossChargesMonitor record must remain.
 */
package obvatia.forms.billing;

import static org.junit.Assert.assertEquals;

import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.dto.billing.DTOLossChargesMonitor;
import obvatia.proxy.ProxyAppServer;

/** Pending loss charges of the monitor's customer (its form is missing: the monitor is shown directly); selected ones are cancelled. */
public class PendingLossChargeTableTest
{
  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  @Test
  public void cancelsTheSelectedChargesOfTheCustomer() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    JLossChargeMonitor[] monitor = new JLossChargeMonitor[1];
    SwingUtilities.invokeAndWait(() -> {
      monitor[0] = new JLossChargeMonitor(null);
      JFrame frame = new JFrame();
      frame.add(monitor[0]);
      frame.pack();
      frame.setVisible(true);
      monitor[0].srfCustomer.setText("1150");
      // postActionEvent fires the field's action listeners as Enter would, which is what loads the
      // customer's pending charges.
      monitor[0].srfCustomer.postActionEvent();
    });
    PendingLossChargeTable table = monitor[0].pendingLossChargeTable;
    assertEquals(2, table.getTableModel().getRowCount());
    SwingUtilities.invokeAndWait(() -> table.getTable().setRowSelectionInterval(0, 1));
    SwingProbe.click(SwingProbe.find(table, AbstractButton.class).stream()
        .filter(b -> "Cancel charges".equals(b.getToolTipText())).findFirst().get());
    JOptionPane question = SwingProbe.waitForMessage();
    // The question counts items, here 3, not the 2 selected rows.
    assertEquals("Cancel the loss charges of 3 items?", question.getMessage());
    SwingUtilities.invokeAndWait(() -> SwingProbe.find(question, AbstractButton.class).stream()
        .filter(b -> "Yes".equals(b.getText())).findFirst().get().doClick());
    // Polls up to 50 times at 100 ms, since the rows can go away after the Yes click has returned.
    for (int i = 0; i < 50 && table.getTableModel().getRowCount() > 0; i++)
      Thread.sleep(100);
    assertEquals(0, table.getTableModel().getRowCount());
    // One monitor record remains after the cancel.
    assertEquals(1, ProxyAppServer.getInstance().getBillingMgr(null).genericGetAll(null, DTOLossChargesMonitor.class).size());
  }
}
