/*
 * Loads a stored quantity control, shows it in JContractComponentsQuantityControl inside a frame
 * and finds its ContractCustomersForQuantityControlTable by type. The reset button swaps the first
 * customer's two flags, store writes them, and a fresh read from the server must agree. The
 * Wearers and CPL buttons then open frames that are found by title. Swing work runs on the event
 * thread through invokeAndWait.
 */
package obvatia.forms.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.contract.ContractComponentQtyCtrl;
import obvatia.dto.contract.DTOContractCustomerForQuantityControl;
import obvatia.forms.MainFrame;
import obvatia.forms.customer.StandardDeliveryTable;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSTable;
import obvatia.swing.button.JABSButton;

/** The quantity controls of a contract's customers (the contract tree form that shows them is missing). */
public class ContractCustomersForQuantityControlTableTest
{
  /**
   * Disposes every window after each test, so a later test's window searches cannot hit frames
   * left open here.
   */
  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  /**
   * Polls the showing JFrames for an exact title up to 50 times, 100 ms apart, about five seconds
   * in all, because the frame may appear after the click returns; a timeout fails with the title
   * as the message.
   */
  private static JFrame waitForFrame(String title) throws InterruptedException
  {
    for (int i = 0; i < 50; i++)
    {
      for (Window w : Window.getWindows())
        if (w instanceof JFrame && w.isShowing() && title.equals(((JFrame) w).getTitle()))
          return (JFrame) w;
      Thread.sleep(100);
    }
    throw new AssertionError(title);
  }

  private static void click(Component c, String name)
  {
    for (JABSButton b : SwingProbe.find((java.awt.Container) c, JABSButton.class))
      if (name.equals(b.getName()))
      {
        // A disabled button would swallow the click, so the test fails here instead of at a later,
        // less clear assertion.
        assertTrue(b.isEnabled());
        SwingProbe.click(b);
        return;
      }
    throw new AssertionError(name);
  }

  @Test
  public void resetGivesEveryCustomerTheContractsControlsAndTheWearersAndCplOpen() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    ContractComponentQtyCtrl ctrl = ProxyAppServer.getInstance().getContractMgr(null).genericLoad(12733, ContractComponentQtyCtrl.class);
    // One-element array so the lambda on the event thread can hand the form back to the test
    // thread.
    JContractComponentsQuantityControl[] po = new JContractComponentsQuantityControl[1];
    SwingUtilities.invokeAndWait(() -> {
      new MainFrame(null);
      po[0] = new JContractComponentsQuantityControl(new DTODialogInfo("Contract", "Contracts", "", false));
      po[0].setMode(2);
      po[0].setCurrentObject(ctrl);
      JFrame frame = new JFrame();
      frame.getContentPane().add(po[0]);
      frame.pack();
      frame.setVisible(true);
    });
    ContractCustomersForQuantityControlTable table = SwingProbe.find(po[0], ContractCustomersForQuantityControlTable.class).get(0);
    assertEquals(2, table.getTableModel().getRowCount());
    assertEquals(true, table.getTableModel().getValueAt(0, 2));
    assertEquals(false, table.getTableModel().getValueAt(0, 3));
    click(table, "btnReset");
    // An empty invokeAndWait returns only after the events queued before it have run, so the reset
    // has reached the model before the assertions.
    SwingUtilities.invokeAndWait(() -> { });
    assertEquals(false, table.getTableModel().getValueAt(0, 2));
    assertEquals(true, table.getTableModel().getValueAt(0, 3));
    assertTrue(po[0].isSomethingChanged());
    SwingUtilities.invokeAndWait(() -> {
      try
      {
        po[0].store();
      }
      catch (Exception ex)
      {
        throw new IllegalStateException(ex);
      }
    });
    // Read back from the server, not the form: false and true, the same values that columns 2 and
    // 3 show after the reset.
    List<DTOContractCustomerForQuantityControl> stored =
        ProxyAppServer.getInstance().getContractMgr(null).getContractCustomersForQuantityControl(12730);
    assertFalse(stored.get(0).isWearerQtyControl());
    assertTrue(stored.get(0).isCplQtyControl());

    SwingUtilities.invokeAndWait(() -> {
      // Selection uses view rows, so model row 0 is converted first in case the view is sorted.
      int row = table.getTable().convertModelRowToViewRow(0);
      table.getTable().setRowSelectionInterval(row, row);
    });
    click(table, "btnWearers");
    JFrame wearers = waitForFrame("Wearers");
    assertEquals(2, SwingProbe.find(wearers, JABSTable.class).get(0).getRowCount());
    click(table, "btnCPL");
    JFrame cpl = waitForFrame("Standard deliveries (CPL)");
    assertEquals(2, SwingProbe.find(cpl, StandardDeliveryTable.class).get(0).getTableModel().getRowCount());
  }
}
