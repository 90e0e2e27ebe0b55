/*
 * Shows JGenericContractWashPriceField for a customer's product line and drives its price history
 * dialog. A new row with price 1.5 is refused while its start date clashes, then saved with
 * today's date, after which the line holds three prices and the field shows 1.50. A second test
 * deletes a row and cancels, and both the line and the reopened history must still hold two
 * prices. Dialogs are awaited by polling.
 */
package obvatia.forms.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.sql.Date;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.contract.Contract;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.forms.JABSDialog;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSTable;
import obvatia.swing.button.JABSAddButton;
import obvatia.swing.button.JABSSaveAndExitButton;

/** The wash price history of a contract's product (the contract price form that places the field is missing). */
public class JGenericContractWashPriceFieldTest
{
  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  /** A product line of the contract's customer; the contract price form (missing) places the field. */
  private JGenericContractWashPriceField open(ProductListPerCustomer plpc) throws Exception
  {
    Contract contract = ProxyAppServer.getInstance().getContractMgr(null).genericLoad(12600, Contract.class);
    JGenericContractWashPriceField[] field = new JGenericContractWashPriceField[1];
    SwingUtilities.invokeAndWait(() -> {
      field[0] = new JGenericContractWashPriceField(new DTODialogInfo("Contract", "Contracts", "", false), 1, 1,
          new ContractPricesContainer(contract));
      JFrame frame = new JFrame();
      frame.getContentPane().add(field[0]);
      frame.pack();
      frame.setVisible(true);
      // setParentPO declares a checked exception, which a Runnable cannot throw, so it is wrapped
      // and reaches the test through invokeAndWait.
      try
      {
        field[0].setParentPO(plpc);
      }
      catch (Exception ex)
      {
        throw new IllegalStateException(ex);
      }
    });
    return field[0];
  }

  private static JABSDialog openHistory(JGenericContractWashPriceField field) throws Exception
  {
    // invokeLater leaves the test thread free while openDialog runs on the event thread; the
    // dialog is then found by type and polled for up to five seconds until it shows.
    SwingUtilities.invokeLater(field::openDialog);
    JABSDialog dialog = SwingProbe.waitForWindow(JABSDialog.class);
    for (int i = 0; i < 50 && !dialog.isShowing(); i++)
      Thread.sleep(100);
    return dialog;
  }

  @Test
  public void aNewPriceMayNotStartOnTheDayOfAnotherAndBecomesTheCurrentPrice() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    ProductListPerCustomer plpc = ProxyAppServer.getInstance().getCustomerMgr(null).genericLoad(12711, ProductListPerCustomer.class);
    JGenericContractWashPriceField[] field = { open(plpc) };
    assertEquals("1.10", field[0].getText());
    JABSDialog dialog = openHistory(field[0]);
    JABSTable table = SwingProbe.find(dialog, JABSTable.class).get(0);
    assertEquals(2, table.getRowCount());
    SwingProbe.click(SwingProbe.find(dialog, JABSAddButton.class).get(0));
    // Add appends a third row; the loop waits up to five seconds for it.
    for (int i = 0; i < 50 && table.getRowCount() < 3; i++)
      Thread.sleep(100);
    SwingUtilities.invokeAndWait(() -> {
      // Ends the active cell edit before values are set directly in the model.
      table.getCellEditor().stopCellEditing();
      // Values are set at view indices converted from model row 2 and from model column 1, the
      // price, and model column 0, the start date.
      table.setValueAt(1.5, table.convertModelRowToViewRow(2), table.convertColumnIndexToView(1));
      table.setValueAt(Date.valueOf("2099-01-01"), table.convertModelRowToViewRow(2), table.convertColumnIndexToView(0));
    });
    JABSSaveAndExitButton save = SwingProbe.find(dialog, JABSSaveAndExitButton.class).get(0);
    SwingProbe.click(save);
    JOptionPane message = SwingProbe.waitForMessage();
    // The 2099-01-01 start is refused with an overlap message, and the dialog stays open so a new
    // date can be entered.
    assertTrue(message.getMessage().toString().startsWith("This row overlaps row"));
    SwingProbe.close(message);
    SwingUtilities.invokeAndWait(() -> table.setValueAt(new Date(System.currentTimeMillis()), table.convertModelRowToViewRow(2),
        table.convertColumnIndexToView(0)));
    SwingProbe.click(save);
    for (int i = 0; i < 50 && dialog.isShowing(); i++)
      Thread.sleep(100);
    // Saving with today's start adds the row to price list 1, three prices in all, and the field
    // now shows the new price formatted as 1.50.
    assertEquals(3, plpc.getAllPrices(1).size());
    assertEquals("1.50", field[0].getText());
  }

  @Test
  public void aDeletedPriceStaysWhenTheHistoryIsCancelled() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    ProductListPerCustomer plpc = ProxyAppServer.getInstance().getCustomerMgr(null).genericLoad(12723, ProductListPerCustomer.class);
    // Gives this line a copy of the other line's first two prices; new ArrayList copies the
    // subList, so the two lines do not share one list.
    plpc.setAllPrices(1, new java.util.ArrayList<obvatia.bl.customer.GenericPrice>(
        ProxyAppServer.getInstance().getCustomerMgr(null).genericLoad(12711, ProductListPerCustomer.class).getAllPrices(1).subList(0, 2)));
    JGenericContractWashPriceField field = open(plpc);
    JABSDialog dialog = openHistory(field);
    JABSTable table = SwingProbe.find(dialog, JABSTable.class).get(0);
    SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(0, 0));
    SwingProbe.click(SwingProbe.find(dialog, obvatia.swing.button.JABSDeleteButton.class).get(0));
    SwingProbe.close(SwingProbe.waitForMessage());
    for (int i = 0; i < 50 && table.getRowCount() > 1; i++)
      Thread.sleep(100);
    assertEquals(1, table.getRowCount());
    SwingProbe.click(SwingProbe.find(dialog, obvatia.swing.button.JABSCancelButton.class).get(0));
    for (int i = 0; i < 50 && dialog.isShowing(); i++)
      Thread.sleep(100);
    // Cancel drops the deletion: the line still holds both prices.
    assertEquals(2, plpc.getAllPrices(1).size());
    openHistory(field);
    assertEquals(2, table.getRowCount());
  }
}
