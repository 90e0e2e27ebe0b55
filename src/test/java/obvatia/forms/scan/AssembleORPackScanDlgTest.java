/*
 * Exercises AssembleORPackScanDlg by embedding it in a JFrame for one of three packs loaded from
 * the application server as ADMIN. The helpers put quantity, lot and ID-code input on the event
 * thread the way a user would. Each test then either polls the server (at most 100 × 50 ms, about
 * 5 s) for UniqueORPackContents records or the pack's stay description, or waits for the dialog's
 * message area or a JOptionPane. After each test every window is disposed.
 */
package obvatia.forms.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.sql.Timestamp;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.ors.UniqueORPackContents;
import obvatia.bl.product.PackContents;
import obvatia.bl.scan.UniqueItemScanInfo;
import obvatia.forms.ors.OrPackContentsTable;
import obvatia.models.ors.OrPackContentsTableColumns;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.JIDCodeField;
import obvatia.scan.JScanButton;
import obvatia.swing.JABSNumberTextField;
import obvatia.swing.JABSStringTextField;
import obvatia.util.SelectionCriteria;

/** Assembling an OR pack in the back office (nothing opens the dialog: the test does). */
public class AssembleORPackScanDlgTest
{
  private AssembleORPackScanDlg dlg;
  private JABSNumberTextField quantity;

  @After
  public void closeWindows() throws Exception
  {
    // invokeAndWait makes the test thread wait until every window, message panes included, is
    // disposed before the next test opens its own.
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  /** The pack ORP015650 (its contents: 2 swabs, not ID-coded) shown for assembly. */
  private void open() throws Exception
  {
    open(15650);
  }

  /** The pack shown for assembly (ORP021003: one ID-coded clamp; ORP021009: 3 gauzes of a lot). */
  private void open(long packID) throws Exception
  {
    // The login comes first so that the server load below runs in an ADMIN session.
    TestSession.loggedIn("ADMIN");
    UniqueItemScanInfo pack = ProxyAppServer.getInstance().getDeliveryMgr(null).genericLoad(packID,
        UniqueItemScanInfo.class);
    SwingUtilities.invokeAndWait(() -> {
      JFrame frame = new JFrame();
      try
      {
        // The constructor's checked exception is wrapped because the Runnable cannot throw it;
        // invokeAndWait then rethrows it to the test.
        dlg = new AssembleORPackScanDlg(null, frame);
      }
      catch (Exception ex)
      {
        throw new IllegalStateException(ex);
      }
      frame.add(dlg);
      frame.pack();
      frame.setVisible(true);
      dlg.setPack(pack);
      // The quantity field is the first JABSNumberTextField found in the dialog; the confirm
      // helpers rely on it.
      quantity = SwingProbe.find(dlg, JABSNumberTextField.class).get(0);
    });
  }

  private void confirm(String qty) throws Exception
  {
    // invokeLater keeps the test thread free: the confirm click may open a modal JOptionPane,
    // which the tests then pick up with SwingProbe.waitForMessage.
    SwingUtilities.invokeLater(() -> {
      quantity.setText(qty);
      quantity.postActionEvent();
      // Only an enabled button whose text contains "Confirm" is clicked, so if the quantity is not
      // accepted nothing is clicked.
      for (JScanButton b : SwingProbe.find(dlg, JScanButton.class))
        if (b.getText().contains("Confirm") && b.isEnabled())
          b.doClick();
    });
  }

  /** Enters the lot number (the lot's quantity left is asked), then confirms the quantity. */
  private void confirm(String lot, String qty) throws Exception
  {
    // The lot runnable is queued before the one confirm(qty) queues, so the event thread handles
    // the lot before the quantity.
    SwingUtilities.invokeLater(() -> {
      JABSStringTextField txtLot = SwingProbe.find(dlg, JABSStringTextField.class).get(0);
      txtLot.setText(lot);
      txtLot.postActionEvent();
    });
    confirm(qty);
  }

  private void scan(String idCode)
  {
    JIDCodeField field = SwingProbe.find(dlg, JIDCodeField.class).get(0);
    SwingUtilities.invokeLater(() -> {
      // postActionEvent fires the field's action listeners as pressing Enter would.
      field.setText(idCode);
      field.postActionEvent();
    });
  }

  private static List<UniqueORPackContents> contents() throws Exception
  {
    // Null criteria fetch all records, so the tests assume none exist before the dialog saves.
    return ProxyAppServer.getInstance().getDeliveryMgr(null).genericGetAll(null, UniqueORPackContents.class);
  }

  @Test
  public void theLastLineAssembledLoadsThePack() throws Exception
  {
    open();
    confirm("2");
    // If nothing appears within about 5 s, get(0) below fails the test.
    for (int i = 0; i < 100 && contents().isEmpty(); i++)
      Thread.sleep(50);
    assertEquals(2, contents().get(0).getQtyNonUnique());
    assertEquals("SWAB", contents().get(0).getProduct().getCode());
    UniqueItemScanInfo pack = ProxyAppServer.getInstance().getDeliveryMgr(null).genericLoad(15650,
        UniqueItemScanInfo.class);
    assertEquals("OR pack assembled", pack.getStayDescription());
  }

  @Test
  public void theGridShowsTheAssembledQuantity() throws Exception
  {
    open();
    JTable grid = SwingProbe.find(dlg, JTable.class).get(0);
    List<TableModelEvent> changes = new java.util.ArrayList<TableModelEvent>();
    // The listener records every change of the grid model; the first one should concern row 0.
    grid.getModel().addTableModelListener(changes::add);
    confirm("1");
    for (int i = 0; i < 100 && changes.isEmpty(); i++)
      Thread.sleep(50);
    assertEquals(0, changes.get(0).getFirstRow());
    assertEquals(1, ((Number) grid.getValueAt(0, 6)).intValue());
    assertEquals(0, grid.getSelectedRow());
    PackContents line = (PackContents) SwingProbe.find(dlg, OrPackContentsTable.class).get(0).getTableModel()
        .getObjectAt(0);
    // These values are set directly on the row object, not saved. The grid reads them back through
    // its column constants, with user ID 1 expected to show as ADMIN.
    line.setSystemUserID(1);
    line.setLastChange(Timestamp.valueOf("2026-12-01 08:30:00"));
    assertEquals("ADMIN", grid.getValueAt(0, OrPackContentsTableColumns.SYSTEMUSER));
    assertEquals(line.getLastChange(), grid.getValueAt(0, OrPackContentsTableColumns.TIMESTAMP));
  }

  @Test
  public void theScannedItemCompletesThePack() throws Exception
  {
    open(21003);
    scan("CLAMP21004");
    UniqueItemScanInfo pack = ProxyAppServer.getInstance().getDeliveryMgr(null).genericLoad(21003,
        UniqueItemScanInfo.class);
    // The pack is reloaded on each pass, about 5 s at most, until the server reports a stay
    // description.
    for (int i = 0; i < 100 && pack.getStayDescription() == null; i++)
    {
      Thread.sleep(50);
      pack = ProxyAppServer.getInstance().getDeliveryMgr(null).genericLoad(21003,
          UniqueItemScanInfo.class);
    }
    assertEquals("OR pack assembled", pack.getStayDescription());
    SelectionCriteria sc = new SelectionCriteria();
    // The criteria select the contents line of product 21000 in the unique item 21003; its
    // assembled quantity must be 1.
    sc.addCondition("productID", 1, Long.valueOf(21000), 9);
    sc.addCondition("uniqueItemID", 1, Long.valueOf(21003), 9);
    assertEquals(1,
        ProxyAppServer.getInstance().getOrsMgr(null).getPackContentsForAssemble(sc).get(0).getQtyAssembled());
  }

  @Test
  public void aPoolItemOfAnotherFinishingMethodIsRefused() throws Exception
  {
    open(21003);
    scan("CLAMP21005");
    JTextPane messages = SwingProbe.find(dlg, JTextPane.class).get(0);
    for (int i = 0; i < 100 && !messages.getText().contains("finishing method"); i++)
      Thread.sleep(50);
    assertEquals("The item has another finishing method than the pack contents.", messages.getText());
    // The refused scan must leave no contents record behind.
    assertTrue(contents().isEmpty());
  }

  @Test
  public void aQuantityOfALotIsAssembled() throws Exception
  {
    open(21009);
    confirm("L21011", "2");
    for (int i = 0; i < 100 && contents().isEmpty(); i++)
      Thread.sleep(50);
    assertEquals(2, contents().get(0).getQtyNonUnique());
    assertEquals("L21011", contents().get(0).getLotNumber());
  }

  @Test
  public void moreThanTheLotHasIsRefused() throws Exception
  {
    open(21009);
    // Asking for 3 from this lot must be refused with the message below.
    confirm("L21011", "3");
    JOptionPane pane = SwingProbe.waitForMessage();
    assertEquals("The quantity is more than the lot has.", pane.getMessage());
    SwingProbe.close(pane);
    assertTrue(contents().isEmpty());
  }

  @Test
  public void moreThanTheLineNeedsIsRefused() throws Exception
  {
    open();
    // The pack needs 2 swabs, so 3 is refused.
    confirm("3");
    JOptionPane pane = SwingProbe.waitForMessage();
    assertTrue(String.valueOf(pane.getMessage()).contains("more than the pack needs"));
    SwingProbe.close(pane);
    assertTrue(contents().isEmpty());
  }
}
