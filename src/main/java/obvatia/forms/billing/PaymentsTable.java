/*
 * Shows a customer's credit AR transactions under a parent financial-details form. Depending on
 * the filter radio button, it lists either only the open ones or all of them within the from/to
 * dates. populate stores the customer currency's invoice-amount decimals in the decimals field and
 * then hands off to the superclass. The footer renderer and the amount cell renderer both read
 * that field, so it has to be set before rows are drawn. The modify button opens a
 * linked-transactions dialog and is enabled only when exactly one row is selected, while record
 * deletion and restoring the last selection criteria do nothing.
 */
package obvatia.forms.billing;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerBillingInfo;
import obvatia.models.billing.PaymentsTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSPrintGridHeaderRow;
import obvatia.swing.ABSSettings;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.table.FooterAmountCellRenderer;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSIconProvider;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.Component;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table listing the CREDIT AR Transactions (payments) of the parent customer, either only the open ones
 * or all of them within the selected date range.
 */
public class PaymentsTable extends InvoicePaymentsTable implements ListSelectionListener {

  /**
   * Fraction digits used by both amount renderers. It stays at Java's default of 0 until populate
   * sees a customer with a positive ID.
   */
  int decimals;

  /**
   * Creates new form PaymentsTable
   * @param parentDataEntryForm the parent presentation object
   */
  public PaymentsTable(JABSPresentationObject parentDataEntryForm) {
    super(parentDataEntryForm.getDialogInfo(), false, 98, false);
    setTitle(res.getString("Payments"));
    setAccessLevel(parentDataEntryForm.getAccessLevel());
    setParentPresentationObject(parentDataEntryForm);
    setDisplayCounterInStatusBar(true);
    setOneFaddingLabel();
    setModifyButtonText();
    // Registering this panel as a selection listener lets valueChanged toggle the modify button on
    // every selection change.
    getTable().getSelectionModel().addListSelectionListener(this);
  }

  @Override
  protected int createAdditionalHeaderPanel(ABSGridBagPanel showFilterPanel, int idx){
    // Adds no extra header controls and returns idx unchanged, so the caller's next grid position
    // is not shifted.
    return idx;
  }

  /**
   * Relabels the inherited modify button as a details action with its own icon, and shows toolbar
   * text only when that setting is on.
   */
  private void setModifyButtonText() {
    btnModify.setText(res.getString("btnModify_Text1"));
    btnModify.setToolTipText(res.getString("btnModify_Text1"));
    if (ABSSettings.isShowToolbarText()) {
      btnModify.setABSText();
    }
    btnModify.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/details.gif"));
  }

  @Override
  public void valueChanged(ListSelectionEvent e) {
    // Zero or several selected rows disable the button, so the dialog always works on a single
    // row.
    btnModify.setEnabled(table.getSelectedRowCount() == 1);
  }

  @Override
  public void populateLastSelectionCriteria() {}

  @Override
  protected DataEntryFormIC createDataEntryDialog() throws Exception {
    // Clears the superclass's debit flag before the dialog is built, because this table lists
    // credit transactions.
    super.setDebitTransaction(false);
    return new InvoicePaymentsTable.LinkedTransactionsDialog(getDialogInfo(), getAccessLevel(), tableModel);
  }

  @Override
  public void deleteRecord(long id) throws Exception {}

  @Override
  protected IABSTableModel initTableModel() {
    return new PaymentsTableModel();
  }

  @Override
  protected TableColumnModel initTableColumnModel() {
    // Nine columns, model indexes 0 to 8 in order, each 80 pixels wide.
    TableColumnModel tcm = new DefaultTableColumnModel();
    tcm.addColumn(new TableColumn(0, 80));
    tcm.addColumn(new TableColumn(1, 80));
    tcm.addColumn(new TableColumn(2, 80));
    tcm.addColumn(new TableColumn(3, 80));
    tcm.addColumn(new TableColumn(4, 80));
    tcm.addColumn(new TableColumn(5, 80));
    tcm.addColumn(new TableColumn(6, 80));
    tcm.addColumn(new TableColumn(7, 80));
    tcm.addColumn(new TableColumn(8, 80));
    return tcm;
  }

  @Override
  protected void configureTable() {
    // Only columns 5 and 6 get AmountCellRenderer, so only they follow the customer's decimals.
    table.setCellRenderer(5, new AmountCellRenderer());
    table.setCellRenderer(6, new AmountCellRenderer());
  }

  @Override
  public Collection getCollection(SelectionCriteria sc) {
    List collectedData = new ArrayList();
    // With no parent, or a customer that is missing or has an ID of zero or less, an empty list
    // comes back before the footer is added or the server is called.
    if (getParentObject() == null) {
      return collectedData;
    }
    Customer cust = ((CustomerBillingInfo) getParentObject()).getCustomer();
    if (cust == null || cust.getID() <= 0) {
      return collectedData;
    }
    // The footer is built with the decimals value that populate set just before.
    addFooter(new FooterAmountCellRenderer(this, decimals));
    try {
      // A filter value of 1 means open only. In that case the -999 dates are never sent, because
      // the open-transactions query takes no dates.
      boolean filterOnlyOpen = rbShowFilter.getSelectedValue() == 1;
      long fromDate = !filterOnlyOpen ? ABSDateUtils.fromDateToLong(dfFromDate.getSQLDate()) : -999;
      long toDate = !filterOnlyOpen ? ABSDateUtils.fromDateToLong(dfToDate.getSQLDate()) : -999;
      if (filterOnlyOpen) {
        collectedData = ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).getOpenCreditARTransactions(cust.getID(), ((JCustomerFinancialDetails)getParentPresentationObject()).isAllBuSelected(), true);
      } else {
        collectedData = ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).getCreditARTransactions(cust.getID(), fromDate, toDate, ((JCustomerFinancialDetails)getParentPresentationObject()).isAllBuSelected(), true);
      }
    } catch (Exception ex) {
      // When the server call fails, the exception is handled here and the still-empty list is
      // returned.
      ExceptionHandler.handle(ex);
    }
    return collectedData;
  }

  @Override
  public void populate(SelectionCriteria sc) {
    // No parent leaves the rows as they are, while an invalid customer clears them.
    if (getParentObject() == null) {
      return;
    }
    Customer cust = ((CustomerBillingInfo) getParentObject()).getCustomer();
    if (cust == null || cust.getID() <= 0) {
      tableModel.removeAllRows();
      return;
    }
    // With 2 decimals, an amount of 1234.5 renders as "1,234.50" in an English locale.
    decimals = cust.getCurrency().getInvoiceAmountDecimals();
    super.populate(sc);
  }

  /**
   * Represents the header model in this table, for printing purposes.
   */
  @Override
  public ArrayList getHeaderForPrint() {
    ArrayList header = new ArrayList();
    // Requires a parent with a customer, since neither is null-checked here. The header has a
    // single row holding the customer's number and name.
    Customer cust = ((CustomerBillingInfo) getParentObject()).getCustomer();
    header.add(new ABSPrintGridHeaderRow(res.getString("Customer1"), cust.getNumber(), cust.getName()));
    return header;
  }

  @Override
  public void dialogOpened() {
    openTableDialog(2);
  }

  @Override
  public void dialogClosed() {
    closeTableDialog(2);
  }

  /**
   * Renderer for amounts using the number of invoice amount decimals of the customer currency
   */
  class AmountCellRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
      // A null value renders as empty text with the tooltip cleared. Any other value is cast to
      // Double, so a value of a different type throws ClassCastException.
      setHorizontalAlignment(SwingConstants.RIGHT);
      if (value == null) {
        Component comp = super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, col);
        setToolTipText(null);
        return comp;
      }
      Double amount = (Double) value;
      // The format is rebuilt on each call with minimum and maximum fraction digits both set to
      // decimals. This pads 5 to "5.00" and rounds 5.678 to "5.68" when decimals is 2.
      NumberFormat numberFormat = NumberFormat.getInstance();
      numberFormat.setMaximumFractionDigits(decimals);
      numberFormat.setMinimumFractionDigits(decimals);
      Component comp = super.getTableCellRendererComponent(table, numberFormat.format(amount.doubleValue()), isSelected, hasFocus, row, col);
      return comp;
    }
  }

}
