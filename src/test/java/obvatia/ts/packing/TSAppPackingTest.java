/*
 * Drives the touchscreen packing app. A logged-in session builds the app on the event thread,
 * registers its screens through the login screen and shows screen 2, whose packing table must hold
 * exactly two notes. The chosen row opens the scan-container dialog, where a code is typed into
 * the ID field and fired as an action event. Results are checked both in the dialog and on the
 * server, and every window is disposed after each test.
 */
package obvatia.ts.packing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.delivery.PackingNote;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.singleread.view.JIDCodeFieldNew;
import obvatia.ts.newts.LoginNewTSProbe;

/**
 * Touchscreen packing: the login refuses, and behind it a packing note is packed by scanning its container.
 */
public class TSAppPackingTest
{
  private TSAppPacking app;

  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (java.awt.Window w : java.awt.Window.getWindows())
        w.dispose();
    });
  }

  @Test
  public void loginIsRefusedByTheLicence() throws Exception
  {
    // The returned app is stored, but only the probe's own login check is asserted.
    app = LoginNewTSProbe.startAndCheckLogin(TSAppPacking.class, () -> TSAppPacking.main(new String[0]));
  }

  private ScanContainerDlg openScanContainer(int row) throws Exception
  {
    TestSession.loggedIn("ADMIN");
    SwingUtilities.invokeAndWait(() -> {
      try
      {
        app = new TSAppPacking(null);
      }
      catch (Exception ex)
      {
        throw new IllegalStateException(ex);
      }
      ((ScreenLoginTSPacking) app.getScreen(1)).addAllScreens();
      app.showScreen(2);
    });
    ScreenTSPacking screen = (ScreenTSPacking) app.getScreen(2);
    assertEquals(2, SwingProbe.find(screen, PackingTable.class).get(0).getTableModel().getRowCount());
    // The row passed in decides which of the two notes the dialog is opened for.
    SwingUtilities.invokeAndWait(() -> SwingProbe.find(screen, PackingTable.class).get(0).table.setRowSelectionInterval(row, row));
    // SwingProbe.click is used because the button opens a dialog, which is then awaited.
    SwingProbe.click(button(screen, "Scan container"));
    return SwingProbe.waitForWindow(ScanContainerDlg.class);
  }

  private static AbstractButton button(java.awt.Container c, String text)
  {
    return SwingProbe.find(c, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
  }

  private static void scan(ScanContainerDlg dlg, String code) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      JIDCodeFieldNew field = SwingProbe.find(dlg, JIDCodeFieldNew.class).get(0);
      // postActionEvent fires the field's action listeners the same way Enter does, here on the
      // event thread.
      field.setText(code);
      field.postActionEvent();
    });
  }

  @Test
  public void scanningTheContainerPacksTheSelectedNote() throws Exception
  {
    ScanContainerDlg dlg = openScanContainer(0);
    scan(dlg, "C0007001");
    // OK is enabled for the accepted container, and the type field is found by its component name.
    assertTrue(button(dlg, "OK").isEnabled());
    assertEquals("CART - Linen cart", SwingProbe.find(dlg, JTextField.class).stream()
        .filter(f -> "txtContainerType".equals(f.getName())).findFirst().get().getText());
    SwingProbe.click(button(dlg, "OK"));
    // Waits up to 5 seconds (100 × 50 ms) for the dialog to be disposed before the server is read.
    for (int i = 0; i < 100 && dlg.isDisplayable(); i++)
      Thread.sleep(50);
    // Reads all packing notes and picks ID 7001; its container must now be the scanned code.
    PackingNote pn = ProxyAppServer.getInstance().getDeliveryMgr(null).genericGetAll(null, PackingNote.class)
        .stream().filter(n -> n.getID() == 7001).findFirst().get();
    assertEquals("C0007001", pn.getContainer().getIdCode());
    // Lets queued table updates run before column 5 of row 0 is read.
    SwingUtilities.invokeAndWait(() -> {});
    assertEquals("C0007001", SwingProbe.find(app.getScreen(2), PackingTable.class).get(0).table.getValueAt(0, 5));
  }

  @Test
  public void aContainerOnHoldIsRefused() throws Exception
  {
    ScanContainerDlg dlg = openScanContainer(1);
    scan(dlg, "C0007002");
    // For this container OK stays disabled, and the message pane must mention the hold.
    assertFalse(button(dlg, "OK").isEnabled());
    assertTrue(SwingProbe.find(dlg, obvatia.ts.UI.JABSTextPane.class).get(0).getText().contains("on hold"));
  }
}
