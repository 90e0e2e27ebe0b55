/*
 * Tab table of a customer financial details screen that lists the debit AR transactions of the
 * parent CustomerBillingInfo's customer. getCollection adds filters to the caller's criteria from
 * the inherited show-filter radio group and date fields. It then asks the billing manager, in the
 * current language, passing whether the parent screen has all business units selected. Opening a
 * row builds a LinkedTransactionsDialog after marking the table as debit. dialogOpened and
 * dialogClosed pass 1 to openTableDialog and closeTableDialog.
 */
package obvatia.forms.billing;

import java.util.ArrayList;
import java.util.Collection;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerBillingInfo;
import obvatia.models.billing.AllTransactionsTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.SelectionCriteria;

/** The invoices and charges (debit AR transactions) of the parent customer: the open ones or all of the date range. */
public class InvoicesChargesTable extends InvoicePaymentsTable
{
  private static final long serialVersionUID = 1L;

  public InvoicesChargesTable(JABSPresentationObject parentDataEntryForm)
  {
    super(parentDataEntryForm.getDialogInfo(), false, 2, false);
    setTitle(res.getString("Invoices_Charges"));
    setAccessLevel(parentDataEntryForm.getAccessLevel());
    setParentPresentationObject(parentDataEntryForm);
  }

  @Override
  protected int createAdditionalHeaderPanel(ABSGridBagPanel showFilterPanel, int idx)
  {
    // No extra header controls are added, so the layout index is returned unchanged.
    return idx;
  }

  @Override
  protected IABSTableModel initTableModel()
  {
    return new AllTransactionsTableModel();
  }

  @Override
  protected DataEntryFormIC createDataEntryDialog() throws Exception
  {
    // Marks the table as debit before the dialog is created.
    setDebitTransaction(true);
    return new LinkedTransactionsDialog(getDialogInfo(), getAccessLevel(), tableModel);
  }

  @Override
  public void deleteRecord(long id) throws Exception
  {
  }

  /** The debits of the customer (or of those it pays for), open or of the date range. */
  @Override
  public Collection getCollection(SelectionCriteria sc) throws Exception
  {
    // With no parent record, or no customer on it yet, the method returns an empty list instead of
    // querying.
    if (getParentObject() == null || ((CustomerBillingInfo) getParentObject()).getCustomer() == null)
      return new ArrayList();
    Customer cust = ((CustomerBillingInfo) getParentObject()).getCustomer();
    // Value 1 limits the list to open items, and any other value filters on the from and to dates
    // instead. The conditions are added to the criteria object passed in, so the caller's object
    // changes.
    if (rbShowFilter.getSelectedValue() == 1)
      sc.addCondition("open", 1, "null", 9, 0);
    else
    {
      sc.addCondition("ArtransactionDate", 4, dfFromDate.getSQLDate(), 9);
      sc.addCondition("ArtransactionDate", 5, dfToDate.getSQLDate(), 9);
    }
    sc.addCondition("DebitCredit", 1, "D", 9);
    sc.addCondition("debtorOrPayByCust", 1, cust.getID(), 9);
    // The parent presentation object must be a JCustomerFinancialDetails, or the cast throws
    // ClassCastException.
    return ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).getARTransactionsForCustomerFinancialDetails(sc,
        ABSSettings.getCurrentLanguage(), ((JCustomerFinancialDetails) getParentPresentationObject()).isAllBuSelected());
  }

  @Override
  public void dialogOpened()
  {
    openTableDialog(1);
  }

  @Override
  public void dialogClosed()
  {
    closeTableDialog(1);
  }
}
