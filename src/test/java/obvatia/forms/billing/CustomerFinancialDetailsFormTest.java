/*
 * Opens the customer financial details form through MainFrame.openForm with dialog record 10000.
 * It enters a customer number by posting the search field's action. The tests read the header
 * fields and the three tables, apply radio filters and date ranges, and enter an unknown number.
 * One test opens a payment's linked transactions and checks that the customer field is locked
 * while that dialog is open.
 */
package obvatia.forms.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;

/** Customer financial details: a customer's invoices, payments and all transactions with aging; their filters and details. */
public class CustomerFinancialDetailsFormTest
{
  private CustomerFinancialDetailsForm form;
  private JCustomerFinancialDetails details;

  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  /** The form opened from the menu with the customer of the number entered. */
  private void open(String customerNumber) throws Exception
  {
    TestSession.loggedIn("ADMIN");
    // The record is picked from the full list by ID; get throws if ID 10000 is absent.
    DTODialogInfo record = ProxyAppServer.getInstance().getApplicationAccessMgr(null)
        .genericGetAll(null, DTODialogInfo.class).stream().filter(d -> d.getID() == 10000).findFirst().get();
    SwingUtilities.invokeAndWait(() -> {
      // openForm's result is cast to the concrete form. Its presentation is read and the customer
      // entered in the same event-thread task.
      form = (CustomerFinancialDetailsForm) new MainFrame(null).openForm(record);
      details = form.presentation;
      details.srfCustomer.setText(customerNumber);
      details.srfCustomer.postActionEvent();
    });
  }

  @Test
  public void showsTheOpenTransactionsOfTheCustomerAndThoseItPaysFor() throws Exception
  {
    open("1150");
    assertEquals("Harbour hotel", details.txtCustomerSearch.getText());
    // The last payment date and amount are joined by a space.
    assertEquals("2026-12-01 80.0", details.txtLastPaymentDate.getText() + " " + details.txtLastPaymentAmount.getText());
    assertEquals(2, details.invoicesChargesTable.getTableModel().getRowCount());
    assertEquals(1, details.paymentsTable.getTableModel().getRowCount());
    assertEquals(3, details.allTransactionsTable.getTableModel().getRowCount());
    // The aging control inside the all-transactions table shows the total open amount.
    assertEquals("120.00", SwingProbe.find(details.allTransactionsTable, AgingControl.class).get(0).txtTotalOpen.getText());
    // Filter value 2 narrows the three rows to one.
    SwingUtilities.invokeAndWait(() -> details.allTransactionsTable.rbShowDebitCredit.setSelectedValue(2));
    assertEquals(1, details.allTransactionsTable.getTableModel().getRowCount());
  }

  @Test
  public void listsAllPaymentsOfTheDateRange() throws Exception
  {
    open("1150");
    PaymentsTable payments = details.paymentsTable;
    SwingUtilities.invokeAndWait(() -> {
      // Filter 2 with a date range, then the load button reloads, listing two payments.
      payments.rbShowFilter.setSelectedValue(2);
      payments.dfFromDate.setText("2026-11-01");
      payments.dfToDate.setText("2026-12-31");
      payments.btnLoad.doClick();
    });
    assertEquals(2, payments.getTableModel().getRowCount());
  }

  @Test
  public void keepsTheDateRangeOfAHugeDebtorWithinThreeMonths() throws Exception
  {
    open("1150");
    InvoicesChargesTable invoices = details.invoicesChargesTable;
    SwingUtilities.invokeAndWait(() -> {
      invoices.rbShowFilter.setSelectedValue(2);
      invoices.dfToDate.setText("2026-12-31");
      // The to-date is set first. Posting the from-date's action then pulls that to-date back to
      // exactly three months after the from-date.
      invoices.dfFromDate.setText("2026-01-01");
      invoices.dfFromDate.postActionEvent();
    });
    assertEquals("2026-04-01", invoices.dfToDate.getText());
  }

  @Test
  public void showsThePaymentWhileTheCustomerCannotBeChanged() throws Exception
  {
    open("1150");
    // The first payment row is selected, and the button with the Details tooltip opens its linked
    // transactions.
    SwingUtilities.invokeAndWait(() -> details.paymentsTable.getTable().setRowSelectionInterval(0, 0));
    SwingProbe.click(SwingProbe.find(details.paymentsTable, javax.swing.AbstractButton.class).stream()
        .filter(b -> "Details".equals(b.getToolTipText())).findFirst().get());
    JDialog dialog = SwingProbe.waitForWindow(InvoicePaymentsTable.LinkedTransactionsDialog.class);
    JPaymentLinkedTransactions payment = SwingProbe.find(dialog, JPaymentLinkedTransactions.class).get(0);
    assertEquals("R-1151 80.0", payment.txtNumber.getText() + " " + payment.txtOpen.getText());
    // The customer field is disabled while the dialog is open. Re-enabling after dispose is polled
    // for up to five seconds.
    assertFalse(details.srfCustomer.isEnabled());
    SwingUtilities.invokeAndWait(dialog::dispose);
    for (int i = 0; i < 50 && !details.srfCustomer.isEnabled(); i++)
      Thread.sleep(100);
    assertTrue(details.srfCustomer.isEnabled());
  }

  @Test
  public void clearsTheFieldsForAnUnknownCustomer() throws Exception
  {
    open("1150");
    SwingUtilities.invokeAndWait(() -> {
      // An unknown number clears the name field and empties the payments table.
      details.srfCustomer.setText("999999");
      details.srfCustomer.postActionEvent();
    });
    assertEquals("", details.txtCustomerSearch.getText());
    assertEquals(0, details.paymentsTable.getTableModel().getRowCount());
  }
}
