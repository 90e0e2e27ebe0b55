/*
 * Places the applied-payments table as tab 2 of a JCashApplication in a frame before each test. On
 * the event thread, setup enters a from-date and customer 1150, then fires the customer field's
 * action. The tests list rows, then unapply and reverse payments through the table's buttons and
 * dialogs. They check the results by reloading ARTransaction records through the billing manager.
 */
package obvatia.forms.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.billing.ARTransaction;
import obvatia.bl.billing.BillingMgr;
import obvatia.proxy.ProxyAppServer;

/** The applied-payments tab of cash application (tab 2 of JCashApplication; the code names no opener). */
public class AppliedPaymentsCashFormTableTest
{
  private AppliedPaymentsCashFormTable table;
  private BillingMgr billing;

  @Before
  public void showCustomer() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    billing = ProxyAppServer.getInstance().getBillingMgr(null);
    SwingUtilities.invokeAndWait(() -> {
      JCashApplication cash = new JCashApplication(null);
      table = new AppliedPaymentsCashFormTable(cash);
      // Two empty tabs put the table at index 2 before it is selected.
      cash.mainPanel.addTab("0", new JPanel());
      cash.mainPanel.addTab("1", new JPanel());
      cash.mainPanel.addTab("2", table);
      cash.mainPanel.setSelectedIndex(2);
      JFrame frame = new JFrame();
      frame.add(cash);
      frame.pack();
      frame.setVisible(true);
      // The from-date is set before the customer action is posted, so the first load already uses
      // it.
      table.dfFromDate.setText("2026-10-01");
      table.srfCustomer.setText("1150");
      table.srfCustomer.postActionEvent();
    });
  }

  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  /** Selects the row of the remittance. */
  private void select(String remittance) throws Exception
  {
    // Column 1 is matched against the remittance. With no match the selection is unchanged; with
    // several matches the last one is selected.
    SwingUtilities.invokeAndWait(() -> {
      for (int row = 0; row < table.getTable().getRowCount(); row++)
        if (remittance.equals(table.getTable().getValueAt(row, 1)))
          table.getTable().setRowSelectionInterval(row, row);
    });
  }

  private javax.swing.AbstractButton unapplyButton()
  {
    // The Unapply button is found by its tooltip; get throws if no button has it.
    return SwingProbe.find(table, javax.swing.AbstractButton.class).stream()
        .filter(b -> "Unapply".equals(b.getToolTipText())).findFirst().get();
  }

  /**
   * Reloads from the server, so the open amount reflects what an action stored.
   */
  private double openAmount(long id) throws Exception
  {
    return billing.genericLoad(id, ARTransaction.class).getOpenAmount();
  }

  @Test
  public void listsThePaymentsCashApplicationAppliedFromTheDate() throws Exception
  {
    assertEquals(2, table.getTableModel().getRowCount());
    SwingUtilities.invokeAndWait(() -> {
      // Editing the date field alone does not reload the table, so populate is called explicitly.
      table.dfFromDate.setText("2026-11-01");
      table.populate();
    });
    assertEquals(1, table.getTableModel().getRowCount());
    assertEquals("R-1150", table.getTableModel().getValueAt(0, 1));
    assertEquals("EUR", table.getTableModel().getValueAt(0, 3));
  }

  @Test
  public void unapplyOpensThePaymentAndWhatItPaidAgain() throws Exception
  {
    select("R-1150");
    SwingProbe.click(unapplyButton());
    JDialog dialog = SwingProbe.waitForWindow(AppliedPaymentsCashFormTable.CashApplicationUnapplyDialog.class);
    JCashApplicationUnapply unapply = SwingProbe.find(dialog, JCashApplicationUnapply.class).get(0);
    // Unapply is clicked inside the dialog, after which its open amount shows 150.0.
    SwingUtilities.invokeAndWait(unapply.btnUnapply::doClick);
    assertEquals("150.0", unapply.txtOpen.getText());
    SwingUtilities.invokeAndWait(dialog::dispose);
    // The table refreshes after the dialog closes, so the row count is polled for up to five
    // seconds.
    for (int i = 0; i < 50 && table.getTableModel().getRowCount() != 1; i++)
      Thread.sleep(100);
    assertEquals(1, table.getTableModel().getRowCount());
    // Both transactions 11511 and 11512 are open again for 150.
    assertEquals(150.0, openAmount(11511), 0);
    assertEquals(150.0, openAmount(11512), 0);
  }

  @Test
  public void aPaymentIsReversedOnceAndThenNoLongerUnapplied() throws Exception
  {
    select("R-1150");
    assertTrue(table.btnReverse.isEnabled());
    SwingProbe.click(table.btnReverse);
    ReversePaymentDialog dialog = SwingProbe.waitForWindow(ReversePaymentDialog.class);
    SwingUtilities.invokeAndWait(() -> {
      dialog.txtRemark.setText("Bounced");
      dialog.actionOkPressed();
    });
    List<ARTransaction> debits = billing.genericGetAll(null, ARTransaction.class);
    // The reversal is found by its remark. It must be a debit for the same remittance with 150
    // open.
    ARTransaction reversal = debits.stream().filter(t -> "Bounced".equals(t.getRemark())).findFirst().get();
    assertEquals("D R-1150 150.0", reversal.getDebitCredit() + " " + reversal.getRemitIdentification() + " " + reversal.getOpenAmount());

    // A second reverse is refused, and unapply is refused too once the payment is reversed.
    select("R-1150");
    SwingProbe.click(table.btnReverse);
    JOptionPane message = SwingProbe.waitForMessage();
    assertEquals("Payment was already reversed", message.getMessage());
    SwingProbe.close(message);
    SwingProbe.click(unapplyButton());
    message = SwingProbe.waitForMessage();
    assertEquals("Payment was reversed and cannot be unapplied", message.getMessage());
    SwingProbe.close(message);
  }

  @Test
  public void aCreditNoteOfAClosedBalanceIsNotReversedNorUnapplied() throws Exception
  {
    select("CN-1149");
    // For the credit-note row, reverse is disabled, unapply is refused, and transaction 11551
    // keeps an open amount of 0.
    assertFalse(table.btnReverse.isEnabled());
    SwingProbe.click(unapplyButton());
    JOptionPane message = SwingProbe.waitForMessage();
    assertEquals("Payment cannot be unapplied: it is part of a closed balance", message.getMessage());
    SwingProbe.close(message);
    assertEquals(0.0, openAmount(11551), 0);
  }
}
