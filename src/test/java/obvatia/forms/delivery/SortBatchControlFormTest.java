/*
 * Drives the sort batch control form through its real Swing components in an ADMIN session. Each
 * test opens the form from MainFrame using the dialog record whose code is SortBatchControl. It
 * finds tables, filter controls and buttons with SwingProbe and acts on them on the event dispatch
 * thread. The first test works on the first SortBatchControlTableDetail, the New tab, and its
 * customer filter. The second works on the second one, the Production tab, with its customers
 * message and reprocess, and checks the stored SortBatch through the delivery manager. The form
 * field is set in open and used by both tests.
 */
package obvatia.forms.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.delivery.SortBatch;
import obvatia.forms.MainFrame;
import obvatia.forms.customer.JABSCustomerSearchField;
import obvatia.proxy.ProxyAppServer;

/** Sort batch control: the New and Production tabs, the customer filter, customers and reprocess. */
public class SortBatchControlFormTest
{
  private SortBatchControlForm form;

  @After
  public void closeWindows() throws Exception
  {
    // Disposes every window on the event dispatch thread, MainFrame included, so no form or
    // message from one test is still open in the next.
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  private void open() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    // Fetches all dialog records and takes the one with code SortBatchControl; get() throws
    // NoSuchElementException if none has it.
    DTODialogInfo info = ProxyAppServer.getInstance().getApplicationAccessMgr(null)
        .genericGetAll(null, DTODialogInfo.class).stream().filter(d -> "SortBatchControl".equals(d.getCode()))
        .findFirst().get();
    SwingUtilities.invokeAndWait(() -> {
      MainFrame frame = new MainFrame(null);
      form = (SortBatchControlForm) frame.openForm(info);
    });
  }

  private static AbstractButton button(Container c, String text)
  {
    // Matches the tooltip or the visible text, so icon-only buttons can be found by their tooltip;
    // the first match in SwingProbe.find order wins.
    for (AbstractButton b : SwingProbe.find(c, AbstractButton.class))
      if (text.equals(b.getToolTipText()) || text.equals(b.getText()))
        return b;
    throw new AssertionError("No button " + text);
  }

  private static void onEdt(Runnable r) throws Exception
  {
    SwingUtilities.invokeAndWait(r);
  }

  @Test
  public void newTabListsNewBatchesAndFiltersByCustomer() throws Exception
  {
    open();
    SortBatchControlTableDetail table = SwingProbe.find(form, SortBatchControlTableDetail.class).get(0);
    // A single click at (5, 5) is dispatched straight to the table, and the assertions that follow
    // expect it to hold the two New batches afterwards.
    onEdt(() -> table.getTable().dispatchEvent(new MouseEvent(table.getTable(), MouseEvent.MOUSE_CLICKED,
        System.currentTimeMillis(), 0, 5, 5, 1, false)));
    assertEquals(2, table.getTableModel().getRowCount());
    assertEquals("Number of batches: 2", SwingProbe.find(table, JLabel.class).get(0).getText());
    onEdt(() -> {
      // Radio button 1 of the filter panel switches to the customer filter; the customer code is
      // then typed and confirmed with an action event, which narrows two rows to one.
      SwingProbe.find(SwingProbe.find(form, FilterPanel.class).get(0), JRadioButton.class).get(1).doClick();
      JABSCustomerSearchField field = SwingProbe.find(SwingProbe.find(form, FilterPanel.class).get(0), JABSCustomerSearchField.class).get(0);
      field.setText("1301");
      field.postActionEvent();
    });
    assertEquals(1, table.getTableModel().getRowCount());
    assertEquals("Sheets", ((SortBatch) table.getTableModel().getObjectAt(0)).getDescription());
    // Radio button 0 turns the customer filter off again and both rows come back.
    onEdt(() -> SwingProbe.find(SwingProbe.find(form, FilterPanel.class).get(0), JRadioButton.class).get(0).doClick());
    assertEquals(2, table.getTableModel().getRowCount());
  }

  @Test
  public void productionTabReprocessesAndShowsCustomers() throws Exception
  {
    open();
    // Index 1 is the table on the Production tab; it is looked up before that tab is selected.
    SortBatchControlTableDetail table = SwingProbe.find(form, SortBatchControlTableDetail.class).get(1);
    onEdt(() -> {
      SwingProbe.find(form, JTabbedPane.class).get(0).setSelectedIndex(1);
      button(table, "Refresh").doClick();
      table.getTable().setRowSelectionInterval(0, 0);
    });
    assertEquals(1, table.getTableModel().getRowCount());
    // Clicked with SwingProbe.click rather than doClick inside invokeAndWait, which would not
    // return while the modal message is open; waitForMessage then gets that message.
    SwingProbe.click(button(table, "Customers"));
    JOptionPane pane = SwingProbe.waitForMessage();
    assertEquals("1300 Laundry test hotel", pane.getMessage());
    SwingProbe.close(pane);
    onEdt(() -> button(table, "Reprocess").doClick());
    // Reloads all SortBatch records from the server, so the reprocess result is read from storage
    // and not from the form's copy.
    SortBatch stored = ProxyAppServer.getInstance().getDeliveryMgr(null).genericGetAll(null, SortBatch.class).stream()
        .filter(b -> b.getID() == 13102).findFirst().get();
    assertNull(stored.getExportTime());
    assertNotNull(table.getTableModel().getObjectAt(0));
  }
}
