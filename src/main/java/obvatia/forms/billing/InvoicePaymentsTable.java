/*
 * Shows a customer's AR transactions in a table under a filter header: a two-choice radio group, a
 * from/to date range and a Load button. Choice 1 disables the date controls and reloads at once.
 * Choice 2 fills the range with the last three months and enables the controls, and Load reloads
 * only after the range validates. When isArTransHugeDebtorWithActiveDelCustomer is set, editing
 * either date pulls the other one to within three months of it. Rows arriving as lists are mapped
 * by position into ARTransaction objects, and debitTransaction decides which linked-transactions
 * view the read-only dialog builds.
 */
package obvatia.forms.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.billing.ARTransaction;
import obvatia.bl.billing.ARTransactionType;
import obvatia.bl.billing.RemitBatch;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.delivery.Route;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dto.customer.DTOCustomer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSRBBtnGroup;
import obvatia.swing.ABSRBBtnGroupModel;
import obvatia.swing.JABSDateField;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Date;
import java.time.LocalDate;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public abstract class InvoicePaymentsTable extends JABSTablePanel {

    /**
     * When set, the selected date range is kept within three months
     */
    protected boolean isArTransHugeDebtorWithActiveDelCustomer;

    /**
     * current internationalized resource bundle
     */
    protected transient ABSResourceBundle res = ABSResourceBundle.getBundle("CustomerFinDetails_Res");

    /**
     * Holds value of property debitTransaction.
     */
    boolean debitTransaction;

    /**
     * Value of debitTransaction at the end of the last openDialogFromExistingRow call; a mismatch
     * with debitTransaction forces the dialog to be rebuilt.
     */
    boolean previousDebitTransaction;

    /**
     * Selected value 1 is the first label built in ShowFilterRBBtnGroup and value 2 the second;
     * the listener and closeTableDialog switch on these numbers.
     */
    protected ABSRBBtnGroup rbShowFilter;

    protected JABSDateField dfFromDate;

    protected JABSDateField dfToDate;

    protected JABSButton btnLoad;


    public InvoicePaymentsTable(DTODialogInfo dialogInfo, boolean master,
                                     int currentConfig, boolean ownCounter) {
        super(dialogInfo, master, currentConfig, ownCounter);
    }

    @Override
    @SuppressWarnings("PMD.NPathComplexity")
    protected void createHeaderPanel() {
        headerPanel = new JPanel(new BorderLayout());
                
        rbShowFilter = new ShowFilterRBBtnGroup().createABSRBBtnGroup();
        rbShowFilter.addPropertyChangeListener(new ShowFilterChangeListener());
        
        dfFromDate = new JABSDateField();
        // Each date field passes itself to the check, so the check knows which end of the range
        // moved and which end to adjust.
        dfFromDate.addDateActionListener(e -> checkHugeCustomerArTransRowLimit(dfFromDate));
        dfToDate = new JABSDateField();
        dfToDate.addDateActionListener(e -> checkHugeCustomerArTransRowLimit(dfToDate));
        JLabel lblToDate = new JLabel(res.getString("lblTo"));
        lblToDate.setLabelFor(dfToDate);
        
        // Position counter, advanced once per component placed in the filter row.
        int idx = 1;

        ABSGridBagPanel showFilterPanel = new ABSGridBagPanel(getDialogInfo());
        
        showFilterPanel.addComponent(rbShowFilter.getRBButton(1), 1, idx++);
        showFilterPanel.addComponent(rbShowFilter.getRBButton(2), 1, idx++);
        showFilterPanel.addComponent(dfFromDate, 1, idx++);
        showFilterPanel.addComponent(lblToDate, 1, idx++);
        showFilterPanel.addComponent(dfToDate, 1, idx++);
        
        // The subclass places its own filter components starting at idx and must return the next
        // free position, which the Load button panel then takes.
        idx = createAdditionalHeaderPanel(showFilterPanel, idx);

        JPanel btnLoadPanel = paintLoadButton();
        showFilterPanel.addFilledComponent(btnLoadPanel, 1, idx, 1, 1, GridBagConstraints.HORIZONTAL);
        
        headerPanel.add(showFilterPanel, BorderLayout.WEST);
        
        // Done last, after btnLoad exists, because a selection change can reach
        // setEnabledShowFilter, which enables or disables both date fields and btnLoad.
        rbShowFilter.setSelectedValue(1);
    }

    abstract protected int createAdditionalHeaderPanel(ABSGridBagPanel showFilterPanel, int idx);
    
    private JPanel paintLoadButton() {
        btnLoad = new JABSButton();
        // Validation runs with messages, so an empty or reversed range shows an error and focuses
        // a date field instead of loading.
        btnLoad.addActionListener(e -> {
            if (validShowFilterDates(true)) {
                populate();
                requestFocusInWindow();
            }
        });
        btnLoad.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/LoadMore.gif"));
        btnLoad.setText("Load");
        btnLoad.setMargin(new Insets(0, 0, 0, 0));
        btnLoad.setBorder(new EmptyBorder(7, 7, 7, 7));

        JPanel btnLoadPanel = new JPanel(new FlowLayout(GridBagConstraints.WEST, 20, 0));
        btnLoadPanel.add(btnLoad);
        return btnLoadPanel;
    }
    
    @SuppressWarnings("serial")
    private class ShowFilterRBBtnGroup extends ABSRBBtnGroupModel {

        ShowFilterRBBtnGroup() {
            
            // The outer res field may still be null if this runs before the outer class's field
            // initializers, for example when createHeaderPanel is called during superclass
            // construction; the bundle is then loaded here.
            if (res == null) {
                res = ABSResourceBundle.getBundle("CustomerFinDetails_Res");
            }
            
            // Label order fixes the values: the first label is value 1 and the second is value 2.
            configureABSRBBtnGroup(new String[] {
                    res.getString("Show_Open_Only"),
                    res.getString("Show_All_From") });
        }
    }
    
    private class ShowFilterChangeListener implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // Only events from the show-filter group are handled; other property changes on the
            // group's source are ignored.
            if (evt.getSource() == rbShowFilter) {
                switch (rbShowFilter.getSelectedValue()) {
                case 2:
                    // Sets the range to three months before today through today and enables the
                    // controls, but does not reload; the user must press Load.
                    Date currDate = Date.valueOf(LocalDate.now());
                    dfFromDate.setDate(ABSDateUtils.getDatePlusMonths(currDate, -3));
                    dfToDate.setDate(currDate);
                    setEnabledShowFilter(true);
                    break;
                case 1:
                    // Open-only mode needs no dates, so the controls are disabled and the table
                    // reloads immediately.
                    setEnabledShowFilter(false);
                    populate();
                    break;
                default:
                    break;
                }
            }
        }
    }
    
    /**
     * Keeps the range within three months of the date that changed. Moving the from date pulls a
     * later to date back to from plus three months. Moving the to date pushes an earlier from date
     * up to to minus three months. Nothing changes when the flag is clear or the range is invalid.
     */
    private void checkHugeCustomerArTransRowLimit(JABSDateField dfChangeDate) {
        if(!validShowFilterDates(false)) { // This logic is relevant only with valid dates
            return;
        }
        if (isArTransHugeDebtorWithActiveDelCustomer) {
            Date threeMonthsCandidate = ABSDateUtils.getDatePlusMonths(dfChangeDate.getSQLDate(),
                    dfChangeDate == dfFromDate ? 3 : -3);
            // A positive compare result means the first date is later, so the to date is clamped
            // only when it lies beyond the candidate.
            if (dfChangeDate == dfFromDate && ABSDateUtils.compareSQLDates(dfToDate.getSQLDate(), threeMonthsCandidate) > 0) {
                dfToDate.setDate(threeMonthsCandidate);
            }
            if (dfChangeDate == dfToDate && ABSDateUtils.compareSQLDates(dfFromDate.getSQLDate(), threeMonthsCandidate) < 0) {
                dfFromDate.setDate(threeMonthsCandidate);
            }
        }
    }
    
    /**
     * Validate a range between date from and date to
     * @param showMessage Determines whether to show an error message
     * @return boolean flag representing validity
     */
    private boolean validShowFilterDates(boolean showMessage) {
        // Both dates must be present before they can be compared; a missing one fails validation
        // whether or not a message is shown.
        if (dfFromDate.getDate() == null || dfToDate.getDate() == null) {
            if (showMessage) {
                JOptionPane.showMessageDialog(this, res.getString("msgMandatoryDate"), res.getString("msgError"),
                        JOptionPane.ERROR_MESSAGE);
                // Focus goes to the first empty field, with the from date checked first.
                if (dfFromDate.getDate() == null) {
                    dfFromDate.requestFocus();
                } else if (dfToDate.getDate() == null) {
                    dfToDate.requestFocus();
                }
            }
            return false;
        }
        // Only a from date later than the to date fails; equal dates pass.
        if (ABSDateUtils.compareSQLDates(dfFromDate.getDate(), dfToDate.getDate()) > 0) {
            if (showMessage) {
                JOptionPane.showMessageDialog(this, res.getString("msgInvalidRangeDate"), res.getString("msgError"),
                        JOptionPane.ERROR_MESSAGE);
                dfFromDate.requestFocus();
            }
            return false;
        }
        return true;
    }

    /**
     * Runs the base class's dialog bookkeeping first, then disables customer selection on the
     * parent form for this dialog type.
     */
    protected void openTableDialog(int dialogType) {
        super.dialogOpened();
        dialogOpened(dialogType);
    }
    
    /**
     * Disables customer selection on the parent form while a dialog is open
     */
    protected void dialogOpened(int dialogType) {
        /* Invoke only in the context of panel NOT being used as dialog! */
        if (getParentPresentationObject() != null) {
            ((CustomerFinancialDetailsForm) getParentPresentationObject().getParentDataEntryForm())
                .setCustomerSelectionEnabled(false, dialogType);
        }
    }

    protected void closeTableDialog(int dialogType) {
        super.dialogClosed();
        dialogClosed(dialogType);
        
        // Restores the enabled state of the date fields and Load button to match the current
        // filter choice, without reloading the table.
        switch (rbShowFilter.getSelectedValue()) {
        case 2:
            setEnabledShowFilter(true);
            break;
        case 1:
            setEnabledShowFilter(false);
            break;
        default:
            break;
        }
        
    }
    
    /**
     * Re-enables customer selection on the parent form. As with dialogOpened, nothing happens when
     * there is no parent presentation object, and the parent form must be a
     * CustomerFinancialDetailsForm.
     */
    protected void dialogClosed(int dialogType) {
        if (getParentPresentationObject() != null) {
            ((CustomerFinancialDetailsForm) getParentPresentationObject().getParentDataEntryForm())
                .setCustomerSelectionEnabled(true, dialogType);
        }
    }
    
    private void setEnabledShowFilter(boolean enabled) {
        dfFromDate.setEnabled(enabled);
        dfToDate.setEnabled(enabled);
        btnLoad.setEnabled(enabled);
    }

    /**
     * Setter for property debitTransaction.
     * @param debitTransaction New value of property debitTransaction.
     * 
     */
    public void setDebitTransaction(boolean debitTransaction) {
        // The new value takes effect on the next openDialogFromExistingRow, which compares it with
        // previousDebitTransaction to decide whether to rebuild the dialog.
        this.debitTransaction = debitTransaction;
    }

    /**
     * Dialog showing the linked transactions
     *
     */
    protected class LinkedTransactionsDialog extends JDataEntryDialog {
        /**
         * Shadows the outer res and is assigned in jbInit; the constructor reads it after super
         * returns, so it relies on jbInit having run by then.
         */
        ABSResourceBundle res;

        public LinkedTransactionsDialog(DTODialogInfo dialogInfo,
                int accessLevel, IABSTableModel myModel) throws Exception {
            super(dialogInfo, accessLevel, myModel, false);
            // Replaces the title set in jbInit when the transaction is a debit.
            if (debitTransaction) {
                setTitleForm(res.getString("Linked_Transactions"));
            } else {
                setTitleForm(res.getString("Linked_Transactions1"));
            }
        }

        @Override
        protected JABSPresentationObject createPresentationObject() {
            // The view is fixed when the dialog is built, which is why openDialogFromExistingRow
            // rebuilds the dialog whenever debitTransaction has changed.
            if (debitTransaction) {
                return new JLinkedTransactions(getDialogInfo());
            } else {
                return new JPaymentLinkedTransactions(getDialogInfo());
            }
        }

        @Override
        public void setMode(int dialogMode) {
        }

        @Override
        protected void jbInit() throws Exception {

            BorderLayout borderLayout1 = new BorderLayout();
            JPanel lblPanel = new JPanel();
            JPanel centerPanel1 = new JPanel();
            BorderLayout borderLayout2 = new BorderLayout();
            JPanel contentPane = (JPanel) getContentPane();

            contentPane.setBorder(BorderFactory.createEmptyBorder(0, 2, 2, 2));
            contentPane.setLayout(borderLayout1);
            // Loads the dialog's own bundle before the title and label texts below are read from
            // it.
            res = ABSResourceBundle.getBundle("CustomerFinDetails_Res");
            setTitle(res.getString("Linked_Transactions1"));
            setResizable(true);
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
            centerPanel1.setLayout(borderLayout2);
            titleLabel.setText(res.getString("Linked_Transactions1"));
            titleLabel.setFont(UIManager.getFont("ABSTitleLabel.font"));
            lblPanel.setLayout(new BorderLayout());
            lblPanel.add(titleLabel, BorderLayout.CENTER);
            contentPane.add(lblPanel, BorderLayout.NORTH);
            contentPane.add(centerPanel1, BorderLayout.CENTER);
            centerPanel2.setLayout(new BorderLayout());
            centerPanel2.setName("centerPanel2");
            centerPanel2.add(absPresentationObject, BorderLayout.CENTER);
            centerPanel1.add(centerPanel2, BorderLayout.CENTER);
        }
    }

    @Override
    public PersistentObject mapToPersistentObject(Object po) {
        // Objects that are already persistent are returned unchanged; anything else must be a
        // positional list of at least 32 values.
        if (po instanceof PersistentObject) {
            return (PersistentObject) po;
        }

        // Layout: 0 id, 1 date, 2 debit/credit, 4 remit id, 5 invoice number, 6 amount, 7 applied
        // amount, 8 remark, 9 and 10 delivery customer number and name, 11 currency code, 12
        // route, 13 payment type, 18 bill-to number, 29 business unit, 30 bill-to ID and 31 remit
        // batch. Indexes 3, 14 to 17 and 19 to 28 are skipped.
        ArrayList values = ((ArrayList) po);
        Object aux;
        int idx = 0;

        ARTransaction trans = new ARTransaction( ((Long) values.get(idx++)).longValue());
        trans.setArtransactionDate((Date) values.get(idx++));
        trans.setDebitCredit((String) values.get(idx++));
        // Gets a placeholder type with id -1; the type value at index 3 is skipped.
        trans.setARTransactionType(new ARTransactionType(-1L));
        idx++; // Trans type
        trans.setRemitIdentification((String) values.get(idx++));
        trans.setInvoiceNumber((Long) values.get(idx++));
        trans.setAmount((Double) values.get(idx++));
        trans.setTotalAppliedAmount((Double) values.get(idx++));
        trans.setRemark((String) values.get(idx++));
        aux = values.get(idx++);
        // A delivery customer is created only when index 9 holds a Long. Index 10, its name, is
        // then read, and the counter is advanced past it either way.
        if (aux instanceof Long) {
            trans.setDelToCustomerLink(new DTOCustomer());
            trans.getDTODelToCustomerLink().setNumber((Long) aux);
            trans.getDTODelToCustomerLink().setName(((String) values.get(idx)));
        }
        idx++;
        trans.setCurrency(new Currency());
        trans.getCurrency().setCode(((String) values.get(idx++)));
        aux = values.get(idx++);
        // A route is set only for a non-zero Integer; a null, zero or other value leaves the route
        // unset.
        if (aux instanceof Integer && (Integer) aux != 0) {
            trans.setRoute(new Route());
            ((Route) trans.getRoute()).setRouteNumber((Integer) aux);
        }
        aux = values.get(idx++);
        if (aux instanceof Integer && (Integer) aux != 0) {
            trans.setPaymenttype((Integer) aux);
        }
        // Skips indexes 14 to 17.
        idx += 4;
        aux = values.get(idx++);
        if (aux instanceof Long && (Long) aux != 0) {
            trans.setBillToCustomerLinK(new DTOCustomer());
            ((CustomerLink) trans.getBillToCustomerLinK()).setCustomerNumber((Long) aux);
        }
        // Skips indexes 19 to 28, landing on the business unit at 29, which must be a non-null
        // Long.
        idx +=10;
        trans.setBusinessUnit(new BusinessUnit((((Long) values.get(idx++)).longValue())));
        // The ID at index 30 is applied only when a bill-to link was created at index 18; the
        // counter is advanced either way.
        if (trans.getBillToCustomerLinK() != null) {
            trans.getBillToCustomerLinK().setID((Long) values.get(idx));
        }
        idx++;
        // Index 31 must be a non-null Long; -1 means the transaction has no remit batch.
        long batchNo = ((Long) values.get(idx)).longValue();
        if(batchNo != -1) {
            trans.setRemitBatch(new RemitBatch());
            trans.getRemitBatch().setBatchNumber(batchNo);
        }
        return trans;
    }
    
    @Override
    protected void openDialogFromExistingRow(int mode) throws Exception {

        int row = table.getSelectedRow();
        // Nothing opens without a selected row in a non-empty table.
        if (row >= 0 && tableModel.getRowCount() > 0) {
            // Editing is cancelled first, so the selection is read and restored without a cell
            // editor still active.
            cancelEditing();

            // Just in case set the selected row at the same index before
            // calling openDialogReadOnly()
            if (table.getSelectedRow() != row) {
                table.setRowSelectionInterval(row, row);
            }

            boolean activeMode = true;
            // When the transaction kind is unchanged, the existing dialog is reused. Otherwise the
            // old dialog is destroyed and a new one is built, so its title and presentation object
            // match the new kind.
            if(previousDebitTransaction == debitTransaction) {
                openDialogReadOnly(activeMode, mode);
            } else {
                if(dataEntryDialog != null) {
                    dataEntryDialog.actionDestroy();
                }       
                dataEntryDialog = createDataEntryDialog();
                // The rebuilt dialog is opened through the superclass implementation, so an
                // override of openDialogReadOnly lower in the hierarchy is not used on this path.
                super.openDialogReadOnly(activeMode, mode);
            }
        }
        // Recorded after every call, whether or not a dialog was opened.
        previousDebitTransaction = debitTransaction;
    }
}
