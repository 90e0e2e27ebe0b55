/*
 * Lists a customer's receivables transactions in an eight-column table, with an AgingControl
 * footer that shows the customer's aging totals. populate() checks the parent billing info and
 * customer, then populate(SelectionCriteria) adds conditions from the open/date filter and the
 * debit-credit radio group before calling the parent class's populate. getCollection is the
 * override that fetches rows for a set of criteria. Row selection drives the modify button: one
 * selected row enables it, and a debit first row turns it from a details action into a cash
 * application action. Amount columns use the decimal count of the customer's currency, stored by
 * the populate methods.
 */
package obvatia.forms.billing;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerBillingInfo;
import obvatia.models.billing.AllTransactionsTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSPrintGridHeaderRow;
import obvatia.swing.ABSRBBtnGroup;
import obvatia.swing.ABSRBBtnGroupModel;
import obvatia.swing.ABSSettings;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSIconProvider;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class AllTransactionsTable extends InvoicePaymentsTable implements ListSelectionListener{

    JLabel lblShowTransactions;
    ABSRBBtnGroup rbShowDebitCredit;

    /**
     * Invoice-amount decimals of the current customer's currency, set on each populate and read by
     * AmountCellRenderer; amounts drawn before the first populate use 0 decimals.
     */
    int decimals;
    int settingAragingMethod;
    
    public AllTransactionsTable(JABSPresentationObject parentDataEntryForm){
        super(parentDataEntryForm.getDialogInfo(), false, 98,true);

        setTitle(res.getString("Transactions"));
        setAccessLevel(parentDataEntryForm.getAccessLevel());
        setParentPresentationObject(parentDataEntryForm);
        setOneFaddingLabel();
        // Listens to its own table's selection so the modify button follows the selected row.
        getTable().getSelectionModel().addListSelectionListener(this);
        settingAragingMethod = ProxyAppServer.getInstance().getIntegerSettingValue("ARAGINGMETHOD");
    }

    @Override
    protected int createAdditionalHeaderPanel(ABSGridBagPanel showFilterPanel, int idx) {
        // The group is stored in the field before its listener is attached, because the listener
        // recognises events by comparing their source with this field. Value 3 (both) is
        // preselected, and it adds no debit/credit condition.
        rbShowDebitCredit = new ShowDebitCreditRBBtnGroup().createABSRBBtnGroup();
        rbShowDebitCredit.addPropertyChangeListener(new ShowDebitCreditChangeListener());
        rbShowDebitCredit.setSelectedValue(3);

        int yPos = idx;
        
        lblShowTransactions = new JLabel();
        lblShowTransactions.setText(res.getString("lblShowTransactions_Text"));
        // Places the label and the three buttons in consecutive rows from idx, then returns the
        // next free row, idx + 4.
        showFilterPanel.addComponent(lblShowTransactions, 1, yPos++);
        showFilterPanel.addComponent(rbShowDebitCredit.getRBButton(1), 1, yPos++);
        showFilterPanel.addComponent(rbShowDebitCredit.getRBButton(2), 1, yPos++);
        showFilterPanel.addComponent(rbShowDebitCredit.getRBButton(3), 1, yPos++);
        
        return yPos;
    }

    
    @Override
    protected void createFooterPanel(){
        // populate() casts footerPanel back to AgingControl to refresh the totals.
        footerPanel = new AgingControl(getDialogInfo());
    }

    //deleting is not supported here
    @Override
    public void deleteRecord(long id) throws Exception {
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        return new InvoicePaymentsTable.LinkedTransactionsDialog(getDialogInfo(), getAccessLevel(), tableModel);
    }

    @Override
    protected IABSTableModel initTableModel() {
        return new AllTransactionsTableModel();
    }

     @Override
    protected TableColumnModel initTableColumnModel() {
        // Model columns 0 to 7 all get preferred width 80; configureTable assigns the amount
        // renderer to columns 5 and 6.
        TableColumnModel tcm = new DefaultTableColumnModel();
        tcm.addColumn(new TableColumn(0, 80));
        tcm.addColumn(new TableColumn(1, 80));
        tcm.addColumn(new TableColumn(2, 80));
        tcm.addColumn(new TableColumn(3, 80));
        tcm.addColumn(new TableColumn(4, 80));
        tcm.addColumn(new TableColumn(5, 80));
        tcm.addColumn(new TableColumn(6, 80));
        tcm.addColumn(new TableColumn(7, 80));
        return tcm;
    }

    @Override
    protected void configureTable(){
        table.setCellRenderer(5, new AmountCellRenderer());
        table.setCellRenderer(6, new AmountCellRenderer());
    }

    @Override
    public Collection getCollection(SelectionCriteria sc) {
        // Missing criteria, or a customer id of 0 or below, yield a new empty list rather than
        // null, so the grid is just emptied.
        List collectedData = new ArrayList();
        if(sc == null){
            return collectedData;
        }
        //don't give error message
        SelectionCriteria.ConditionObject co = sc.getConditionForField("debtorOrPayByCust");
        // The Long cast relies on the value having been added as a long id, as populate does with
        // cust.getID().
        if(co != null && (Long)co.value <= 0){
            return collectedData;
        }
        try{
            // The parent presentation object must be a JCustomerFinancialDetails, whose
            // isAllBuSelected flag is passed along. Failures go to ExceptionHandler, and whatever
            // list was built so far is returned.
            collectedData = ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).getARTransactionsForCustomerFinancialDetails(sc,
                    ABSSettings.getCurrentLanguage(), ((JCustomerFinancialDetails)getParentPresentationObject()).isAllBuSelected());
        }catch(Exception ex){
            ExceptionHandler.handle(ex);
        }
        return collectedData;
    }

    @Override
    public void populate(SelectionCriteria sc) {
        // Without a parent or a valid customer this returns quietly and, unlike populate(), leaves
        // the existing rows and the footer as they are.
        if(getParentObject() == null)
            return;

        Customer cust = ((CustomerBillingInfo)getParentObject()).getCustomer();
        if(cust == null || cust.getID() <= 0)return;

         decimals = cust.getCurrency().getInvoiceAmountDecimals();

        if(sc == null){
            sc = new SelectionCriteria();
        }

        //applies date criteria only if the open filter is not selected
        boolean filterOnlyOpen = rbShowFilter.getSelectedValue() == 1;

        // rbShowFilter value 1 means open only; any other value applies the from date with
        // operator 4 and the to date with operator 5 on ArtransactionDate.
        if(filterOnlyOpen){
            sc.addCondition("open", 1, "null", 9, 0);
        }else{
            sc.addCondition("ArtransactionDate", 4, dfFromDate.getSQLDate(), 9);
            sc.addCondition("ArtransactionDate", 5, dfToDate.getSQLDate(), 9);
        }
       // Debit only (1) adds D and credit only (2) adds C; both (3) adds neither condition.
       if(rbShowDebitCredit.getSelectedValue() == 1)
          sc.addCondition("DebitCredit",1,"D",9);
       if(rbShowDebitCredit.getSelectedValue() == 2)
          sc.addCondition("DebitCredit",1,"C",9);

        // Here the customer is always matched through debtorOrPayByCust, whereas the footer uses
        // that condition only for pay-by customers.
        sc.addCondition("debtorOrPayByCust", 1, cust.getID(), 9);

        sc.addCondition("not_child_consolid", 1, "null", 9);
        super.populate(sc);
    }

    @Override
    public void populate() {
        if(getParentObject() == null){
            // With no parent only the footer is blanked, and only when the footer has already been
            // created.
            if(footerPanel != null)
                ((AgingControl)footerPanel).populateAgeControls(null);
            return;
        }

        Customer cust = ((CustomerBillingInfo)getParentObject()).getCustomer();
        if(cust == null || cust.getID() <= 0){
            // A parent with no valid customer clears both the rows and the footer.
            tableModel.removeAllRows();
            ((AgingControl)footerPanel).populateAgeControls(null);
            return;
        }

        decimals = cust.getCurrency().getInvoiceAmountDecimals();

        // Fresh criteria are built on each call, so conditions from earlier filter settings do not
        // pile up; the footer is refreshed after the rows.
        SelectionCriteria sc = new SelectionCriteria();
        populate(sc);
        ((AgingControl)footerPanel).populateAgeControls(cust);
    }

    @Override
    public void populateLastSelectionCriteria() {
    }

    @Override
    public void actionRefreshGrid() {
        if(!actionsBeforeRefresh())return;
        populate();
        actionsAfterRefresh();
    }

    @Override
    protected void refreshToolbar(){
        super.refreshToolbar();
        // Reapplies the selection-dependent text, icon and enabled state of the modify button
        // after the toolbar is rebuilt; valueChanged ignores its event, so null is passed.
        valueChanged(null);
    }

    @Override
    public void valueChanged(ListSelectionEvent e){

        // Resets the button to the details look first, so it stays a details action when there is
        // no selection or the row is not a debit.
        setModifyButtonText(res.getString("btnModify_Text1"), res.getString("btnModify_Text1"), ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/details.gif"));

        int selected[] = table.getSelectedRows();
        // Enabled only for exactly one selected row; with several rows selected, the first one
        // still sets the debit flag below.
        btnModify.setEnabled(selected.length == 1);
        if(selected.length <= 0)return;
        boolean rowsAreDebit = true;
        // Each model row is an ArrayList; a row with two or fewer elements carries no flag and is
        // treated as debit.
        ArrayList selectedARTransactions = (ArrayList)tableModel.getObjectAt(table.convertViewRowToModelRow(selected[0]));

        // element 2 holds the debit/credit flag
        if(selectedARTransactions.size() > 2 &&
                !"D".equals(selectedARTransactions.get(2))){
            rowsAreDebit = false;
        }

        int rowIdx = table.convertViewRowToModelRow(table.getSelectedRow());
        // Stops without touching the debit state when the selection maps to no model row or the
        // row list is empty.
        if(rowIdx < 0 || selectedARTransactions.isEmpty())return;
        if(rowsAreDebit){
            setModifyButtonText(res.getString("btnModify_Text"), res.getString("btnModify_Text"), ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/cashapplication4.gif"));
        }
        // Hands the debit flag of the first selected row to the parent class.
        super.setDebitTransaction(rowsAreDebit);
    }

    private void setModifyButtonText(String text, String toolTipText, Icon imageIcon) {
        btnModify.setText(text);
        if (ABSSettings.isShowToolbarText()) {
            btnModify.setABSText();
        }
        btnModify.setToolTipText(toolTipText);
        btnModify.setIcon(imageIcon);
    }
    
    /**
      * To be available for print
      * @return ArrayList
      */
     @Override
     public ArrayList getHeaderForPrint(){
         // Expects a parent billing info with a customer, and prints one header row with the
         // customer's number and name.
         ArrayList header = new ArrayList();
         Customer cust = ((CustomerBillingInfo)getParentObject()).getCustomer();
         header.add(new ABSPrintGridHeaderRow(res.getString("Customer"), Long.valueOf(cust.getNumber()), cust.getName()));
         return header;
     }

    private class ShowDebitCreditRBBtnGroup extends ABSRBBtnGroupModel{

        /**
         * Button values follow the label order: 1 debit only, 2 credit only, 3 both, which matches
         * the checks in populate.
         */
        ShowDebitCreditRBBtnGroup(){
            configureABSRBBtnGroup(new String[]{res.getString("Debit_Only"), res.getString("Credit_Only"), res.getString("Both")});
        }
    }

    private class ShowDebitCreditChangeListener implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // Each valid choice reloads the grid through populate(), which reads the new value
            // back from the group; any other value is ignored.
            if(evt.getSource() == rbShowDebitCredit){
                switch(rbShowDebitCredit.getSelectedValue()){
                    case 1:
                        populate();
                        break;
                    case 2:
                        populate();
                        break;
                    case 3:
                        populate();
                        break;
                    default:
                        return;
                }
            }
        }
    }

    class AmountCellRenderer extends DefaultTableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
            // Right-aligns amounts. A null value shows as an empty cell with any tooltip cleared,
            // since Swing reuses one renderer component across cells.
            setHorizontalAlignment(SwingConstants.RIGHT);

            if(value == null){
                Component comp = super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, col);
                setToolTipText(null);
                return comp;
            }

            // Values must be Double. Formatting uses the default locale with exactly decimals
            // fraction digits, so 1234.5 with decimals 2 gives 1,234.50 in an English locale.
            Double amount = (Double) value;
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setMaximumFractionDigits(decimals);
            numberFormat.setMinimumFractionDigits(decimals);

            Component comp = super.getTableCellRendererComponent(table, numberFormat.format(amount.doubleValue()),
                    isSelected, hasFocus, row, col);

            return comp;
        }
    }
}
