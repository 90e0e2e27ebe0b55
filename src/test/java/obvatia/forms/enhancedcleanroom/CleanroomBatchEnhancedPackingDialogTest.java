/*
 * Tests the packing dialog of an enhanced clean-room batch in an ADMIN session. Each test loads a
 * batch through the customer manager, creates MainFrame, opens CleanroomBatchEnhancedPackingDialog
 * on that batch and keeps it in the dialog field. The scan helper types a container or item code
 * into one of the dialog's JIDCodeFieldNew fields and confirms it. Results are read from the
 * dialog's products table and counter, and from PackingNoteLine records that lines() reloads
 * through the delivery manager. The tests cover item scans, a second scan of the same item and
 * closing a container into separate packing notes with printed reports. They also cover choosing
 * among open packing notes, adding a product by hand and a container already used by another
 * customer's batch.
 */
package obvatia.forms.enhancedcleanroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.enhancedcleanroom.EnhancedCleanroomMgr;
import obvatia.dto.enhancedcleanroom.DTOEnhancedCleanroomBatch;
import obvatia.forms.MainFrame;
import obvatia.forms.product.FinishingMethodComboBox;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.singleread.view.JIDCodeFieldNew;
import obvatia.swing.JABSNumberTextField;
import obvatia.swing.JABSStringTextField;
import obvatia.swing.JABSTable;
import obvatia.swing.button.JABSOKButton;
import obvatia.util.SelectionCriteria;

/** Packing an enhanced clean-room batch: container, scanned items, a taken-out item, sales split, packing notes. */
public class CleanroomBatchEnhancedPackingDialogTest
{
  /**
   * A dialog record built in code rather than loaded from the server, and passed to every dialog
   * and content table the tests create.
   */
  private static final DTODialogInfo INFO = new DTODialogInfo("CleanroomBatchEnhancedPacking", "Clean-room packing", null, false);

  private Window dialog;

  @After
  public void closeWindows() throws Exception
  {
    // Disposes all windows, including any message or selection dialog a test left open.
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  private void open(long batchID) throws Exception
  {
    TestSession.loggedIn("ADMIN");
    show(ProxyAppServer.getInstance().getCustomerMgr(null).genericLoad(batchID, DTOEnhancedCleanroomBatch.class));
  }

  /** Opens the dialog of the batch as the batch form would. */
  private void show(DTOEnhancedCleanroomBatch batch) throws Exception
  {
    // MainFrame is created first because the dialog takes MainFrame.getInstance() as its owner.
    SwingUtilities.invokeAndWait(() -> new MainFrame(null));
    // invokeLater keeps the test thread free while the dialog is built; waitForWindow then returns
    // it.
    SwingUtilities.invokeLater(() -> new CleanroomBatchEnhancedPackingDialog(INFO, MainFrame.getInstance(), batch));
    dialog = SwingProbe.waitForWindow(CleanroomBatchEnhancedPackingDialog.class);
  }

  /** Types the code into the field (the container field, or the item field) and confirms it as a scan. */
  private void scan(boolean item, String code) throws Exception
  {
    JIDCodeFieldNew field = SwingProbe.find(dialog, JIDCodeFieldNew.class).stream()
        .filter(f -> item == "txtItemIDCode".equals(f.getName())).findFirst().get();
    // Posted with invokeLater so that a modal message opened by the scan does not block the test
    // thread.
    SwingUtilities.invokeLater(() -> {
      field.setText(code);
      field.postActionEvent();
    });
    // Returns once the event dispatch thread reaches this empty task. That is after the queued
    // scan has been handled or, if the scan opened a modal dialog, once that dialog's event loop
    // dispatches it.
    SwingUtilities.invokeAndWait(() -> { });
  }

  private static AbstractButton button(Container c, String text)
  {
    for (AbstractButton b : SwingProbe.find(c, AbstractButton.class))
      if (text.equals(b.getText()) || text.equals(b.getToolTipText()))
        return b;
    throw new AssertionError("No button " + text);
  }

  private List<PackingNoteLine> lines() throws Exception
  {
    return ProxyAppServer.getInstance().getDeliveryMgr(null).genericGetAll(null, PackingNoteLine.class).stream()
        .filter(l -> l.getPackingNote() != null && l.getPackingNote().getContainerID() == 15321).collect(Collectors.toList());
  }

  private CleanroomBatchEnhancedPackingProductsTable products()
  {
    return SwingProbe.find(dialog, CleanroomBatchEnhancedPackingProductsTable.class).get(0);
  }

  @Test
  public void itemsArePackedIntoAContainerAndSalesItemsGetTheirOwnPackingNote() throws Exception
  {
    open(15310);
    scan(false, "C0015321");
    scan(true, "CR000001");
    scan(true, "CR000002");
    scan(true, "CR000003");
    // Three item scans give two product rows but a count of 3, so rows group the items by product
    // while the counter counts each item.
    assertEquals(2, products().getTableModel().getRowCount());
    assertEquals(3, SwingProbe.find(dialog, JABSNumberTextField.class).get(0).getValue());
    assertEquals("20", lines().get(0).getPackingNote().getStatus().getCode());

    // Scanning an item that is already packed is the taken-out case. It answers with a message,
    // which is closed before the line of product 15330 is read back with one delivered.
    scan(true, "CR000002");
    SwingProbe.close(SwingProbe.waitForMessage());
    SwingUtilities.invokeAndWait(() -> { });
    assertEquals(1, lines().stream().filter(l -> l.getProduct().getID() == 15330).findFirst().get().getDeliveredAmount());

    // New container ends the current one. After its message the products table is empty and the
    // two lines sit on different packing notes, the split of sales items.
    SwingProbe.click(button(dialog, "New container"));
    SwingProbe.close(SwingProbe.waitForMessage());
    SwingUtilities.invokeAndWait(() -> { });
    assertEquals(0, products().getTableModel().getRowCount());
    List<PackingNoteLine> packed = lines();
    assertEquals(2, packed.size());
    assertTrue(packed.get(0).getPackingNote().getID() != packed.get(1).getPackingNote().getID());
    File reports = new File(System.getProperty("abs.home"), "reports");
    // Polls up to 50 times at 100 ms, about five seconds, until two report files exist.
    for (int i = 0; i < 50 && (reports.list() == null || reports.list().length < 2); i++)
      Thread.sleep(100); // packing notes are printed by threads of their own
    assertEquals(2, reports.list().length);

    SelectionCriteria sc = new SelectionCriteria();
    sc.addCondition("batchID", 1, 15310L, 9);
    // A one-element array lets the lambda run on the event dispatch thread hand the table back to
    // the test thread.
    CleanroomBatchEnhancedContentTable[] content = new CleanroomBatchEnhancedContentTable[1];
    SwingUtilities.invokeAndWait(() -> {
      content[0] = new CleanroomBatchEnhancedContentTable(INFO);
      content[0].populate(sc);
    });
    assertEquals(2, content[0].getTableModel().getRowCount());
    assertEquals(1, content[0].getTableModel().getValueAt(0, 5));
    assertEquals(1, content[0].getTableModel().getValueAt(0, 6));
  }

  @Test
  public void oneOfTheBatchsOpenPackingNotesInTheContainerIsChosen() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    DTOEnhancedCleanroomBatch batch = ProxyAppServer.getInstance().getCustomerMgr(null).genericLoad(15310,
        DTOEnhancedCleanroomBatch.class);
    obvatia.bl.delivery.Container container = ProxyAppServer.getInstance().getDeliveryMgr(null).getContainer("C0015321");
    EnhancedCleanroomMgr mgr = ProxyAppServer.getInstance().getEnhancedCleanroomMgr(null);
    // Two packing notes are opened for the same batch and container before the dialog is shown, so
    // the container scan has to ask which one to use.
    mgr.createNewPackingNoteAndRelatedObjects(batch, container, -1, null);
    PackingNote second = mgr.createNewPackingNoteAndRelatedObjects(batch, container, -1, null);
    show(batch);
    scan(false, "C0015321");
    Window selection = SwingProbe.waitForWindow(CleanroomBatchEnhancedPackingNoteSelectionDialog.class);
    JABSTable notes = SwingProbe.find(selection, JABSTable.class).get(0);
    assertEquals(2, notes.getRowCount());
    // Row 1 is selected, and the item scanned afterwards is expected on the second note created.
    SwingUtilities.invokeAndWait(() -> notes.setRowSelectionInterval(1, 1));
    SwingProbe.click(button(selection, "Select"));
    SwingUtilities.invokeAndWait(() -> { });
    scan(true, "CR000001");
    assertEquals(second.getID(), lines().get(0).getPackingNote().getID());
  }

  @Test
  public void aProductIsAddedToTheContainerByHand() throws Exception
  {
    open(15310);
    scan(false, "C0015321");
    SwingProbe.click(button(products(), "Add"));
    Window add = SwingProbe.waitForWindow(ProductToBatchDialog.class);
    SwingUtilities.invokeAndWait(() -> {
      SwingProbe.find(add, JABSStringTextField.class).get(0).setText("MASK");
      SwingProbe.find(add, JABSStringTextField.class).get(1).setText("M");
      SwingProbe.find(add, FinishingMethodComboBox.class).get(0).setSelectedItemByID(15333);
      SwingProbe.find(add, JABSNumberTextField.class).get(0).setText("4");
    });
    SwingProbe.click(SwingProbe.find(add, JABSOKButton.class).get(0));
    // Waits up to 100 times 50 ms for the add dialog to close, then flushes the event queue so the
    // products table has been updated.
    for (int i = 0; i < 100 && add.isShowing(); i++)
      Thread.sleep(50);
    SwingUtilities.invokeAndWait(() -> { });
    assertEquals(1, products().getTableModel().getRowCount());
    PackingNoteLine line = lines().get(0);
    assertEquals(4, line.getDeliveredAmount());
    assertEquals(1, line.getOrigin());
    // The dialog's counter follows the amount typed by hand, 4, rather than a number of scans.
    assertEquals(4, SwingProbe.find(dialog, JABSNumberTextField.class).get(0).getValue());
  }

  @Test
  public void aContainerOfAnotherCustomersBatchIsRefused() throws Exception
  {
    open(15310);
    scan(false, "C0015321");
    scan(true, "CR000001");
    // The first batch is left with the container in use before its dialog is closed.
    SwingUtilities.invokeAndWait(() -> dialog.dispose());
    SwingUtilities.invokeAndWait(() -> { });
    openAnotherBatch(15311);
    scan(false, "C0015321");
    assertTrue(String.valueOf(SwingProbe.waitForMessage().getMessage()).startsWith("The container is in use for customer Hotel Astoria (100)"));
  }

  /** Opens the dialog of another batch in the same session. */
  private void openAnotherBatch(long batchID) throws Exception
  {
    DTOEnhancedCleanroomBatch batch = ProxyAppServer.getInstance().getCustomerMgr(null).genericLoad(batchID,
        DTOEnhancedCleanroomBatch.class);
    SwingUtilities.invokeLater(() -> new CleanroomBatchEnhancedPackingDialog(INFO, MainFrame.getInstance(), batch));
    // waitForWindow can return the dialog of the earlier batch, so the batch ID is checked up to
    // 100 times with 50 ms pauses. If it never matches, the loop ends and dialog keeps the last
    // window found.
    for (int i = 0; i < 100; i++)
    {
      dialog = SwingProbe.waitForWindow(CleanroomBatchEnhancedPackingDialog.class);
      if (((CleanroomBatchEnhancedPackingDialog) dialog).getDtoCleanroomBatch().getID() == batchID)
        return;
      Thread.sleep(50);
    }
  }
}
