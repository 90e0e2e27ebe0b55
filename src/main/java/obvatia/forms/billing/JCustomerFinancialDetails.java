/*
 * Builds the customer financial-details screen. A header holds a customer search field, the
 * customer's name, a find-by-invoice button, an all-business-units check box and last-payment
 * fields, above tabs of invoices and charges, payments and all transactions. Each table is created
 * with this screen as its parent and reads the customer, and whether all business units are
 * selected, from it when loading. mapObjectToScreen expects a CustomerBillingInfo and either
 * repopulates all three tables or clears them. Clearing also resets the aging control in the
 * transactions table.
 */
package obvatia.forms.billing;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.billing.ARTransaction;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.CustomerBillingInfo;
import obvatia.forms.customer.JABSCustomerSearchField;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.button.JABSButton;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/**
 * The financial details of the customer entered (or found by an invoice number): its name and last payment, and tabs of
 * its invoices and charges, payments and all transactions with their aging. The unsettled-invoice, statement and
 * delivered-to-customer tabs are not built (their tables are missing).
 */
public class JCustomerFinancialDetails extends JABSPresentationObject
{
  private static final long serialVersionUID = 1L;

  /**
   * Marked transient, so the bundle is not serialized with the screen; jbInit assigns it.
   */
  private transient ABSResourceBundle res;
  JABSCustomerSearchField srfCustomer;
  JTextField txtCustomerSearch;
  JABSButton btnFindByInvoice;
  JCheckBox cbAllBusinessUnits;
  JTextField txtLastPaymentDate;
  JTextField txtLastPaymentAmount;
  JTabbedPane mainPanel;
  InvoicesChargesTable invoicesChargesTable;
  PaymentsTable paymentsTable;
  AllTransactionsTable allTransactionsTable;
  JABSTablePanel unsettledInvoicesTable;
  JABSTablePanel statementsTable;
  JABSTablePanel deltoCustomersTable;

  public JCustomerFinancialDetails(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
  }

  @Override
  protected void jbInit()
  {
    res = ABSResourceBundle.getBundle("CustomerFinDetails_Res");
    srfCustomer = new JABSCustomerSearchField(getDialogInfo());
    srfCustomer.setActionCommand("enterPressed");
    txtCustomerSearch = new JTextField(25);
    txtCustomerSearch.setEditable(false);
    btnFindByInvoice = new JABSButton(res.getString("btnFindByInvoice"));
    btnFindByInvoice.addActionListener(e -> findByInvoice());
    cbAllBusinessUnits = new JCheckBox(res.getString("cbAllBusinessUnits"));
    txtLastPaymentDate = new JTextField(10);
    txtLastPaymentDate.setEditable(false);
    txtLastPaymentAmount = new JTextField(10);
    txtLastPaymentAmount.setEditable(false);
    ABSGridBagPanel header = new ABSGridBagPanel(getDialogInfo());
    header.addComponent(new JLabel(res.getString("Customer")), 1, 1);
    header.addComponent(srfCustomer, 1, 2);
    header.addComponent(txtCustomerSearch, 1, 3);
    header.addComponent(btnFindByInvoice, 1, 4);
    header.addComponent(cbAllBusinessUnits, 1, 5);
    header.addComponent(new JLabel(res.getString("lblLastPayment")), 2, 1);
    header.addComponent(txtLastPaymentDate, 2, 2);
    header.addComponent(txtLastPaymentAmount, 2, 3);
    // Each table receives this screen as its parent; InvoicesChargesTable casts that parent back
    // to read isAllBuSelected.
    invoicesChargesTable = new InvoicesChargesTable(this);
    paymentsTable = new PaymentsTable(this);
    allTransactionsTable = new AllTransactionsTable(this);
    mainPanel = new JTabbedPane();
    mainPanel.addTab(res.getString("Invoices_Charges"), invoicesChargesTable);
    mainPanel.addTab(res.getString("Payments"), paymentsTable);
    mainPanel.addTab(res.getString("Transactions"), allTransactionsTable);
    setLayout(new BorderLayout());
    add(header, BorderLayout.NORTH);
    add(mainPanel, BorderLayout.CENTER);
  }

  /** The form the screen is shown in. */
  @Override
  public DataEntryFormIC getParentDataEntryForm()
  {
    // The parent presentation object must be a DataEntryFormIC, or the cast throws
    // ClassCastException.
    return (DataEntryFormIC) getParentPresentationObject();
  }

  /** Enters the customer of the invoice whose number the user types. */
  private void findByInvoice()
  {
    String number = JOptionPane.showInputDialog(this, res.getString("msgInvoiceNumber"));
    // Cancel returns null and leaves the screen unchanged.
    if (number == null)
      return;
    try
    {
      SelectionCriteria sc = new SelectionCriteria();
      // Non-numeric input makes Long.valueOf throw NumberFormatException, which the catch below
      // reports with the customer-not-found message.
      sc.addCondition("invoiceNumber", SelectionCriteria.EQUAL, Long.valueOf(number.trim()), SelectionCriteria.AND);
      List<InvoiceHeader> invoices = ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).genericGetAll(sc, InvoiceHeader.class);
      // If no invoice matches, the field's object is cleared. If several match, the first one's
      // customer is used. Posting the action event fires the field's action listeners with its
      // "enterPressed" command.
      srfCustomer.setPersistentObject(invoices.isEmpty() ? null : invoices.get(0).getCustomer());
      srfCustomer.postActionEvent();
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex, res.getString("msgCustomer_not_found_"), true);
    }
  }

  /** Whether the transactions of all business units are shown. */
  public boolean isAllBuSelected()
  {
    return cbAllBusinessUnits.isSelected();
  }

  /** Shows the customer's name and transactions. */
  @Override
  protected void mapObjectToScreen(PersistentObject po)
  {
    // A non-null po must be a CustomerBillingInfo that has a customer, or this line throws.
    txtCustomerSearch.setText(po == null ? "" : ((CustomerBillingInfo) po).getCustomer().getName());
    if (po == null)
      clearTableFields();
    else
    {
      // Each table reloads through its own getCollection, which reads the customer from the
      // table's parent object.
      invoicesChargesTable.populate();
      paymentsTable.populate();
      allTransactionsTable.populate();
    }
  }

  /** Shows the customer's last payment (none: empty). */
  public void fillCreditHistoryFields(PersistentObject po)
  {
    ARTransaction lastPayment = (ARTransaction) po;
    // String.valueOf shows the date and amount in their default text form, with no locale
    // formatting.
    txtLastPaymentDate.setText(lastPayment == null ? "" : String.valueOf(lastPayment.getArtransactionDate()));
    txtLastPaymentAmount.setText(lastPayment == null ? "" : String.valueOf(lastPayment.getAmount()));
  }

  public void clearAllFields()
  {
    srfCustomer.setText("");
    txtCustomerSearch.setText("");
    // Passing null empties both last-payment fields.
    fillCreditHistoryFields(null);
    clearTableFields();
  }

  public void clearTableFields()
  {
    // Empties the rows of all three tables and then resets the aging control with null. That
    // control is taken from the south region of the transactions table's BorderLayout, so the
    // table must use a BorderLayout with an AgingControl there, or the casts fail.
    invoicesChargesTable.getTableModel().removeAllRows();
    paymentsTable.getTableModel().removeAllRows();
    allTransactionsTable.getTableModel().removeAllRows();
    ((AgingControl) ((BorderLayout) allTransactionsTable.getLayout()).getLayoutComponent(BorderLayout.SOUTH)).populateAgeControls(null);
  }
}
