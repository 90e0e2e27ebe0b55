/*
 * Lists one customer's applied cash payments from a chosen date and lets the user unapply or
 * reverse a selected payment. Both header fields, the customer search field and the from-date
 * field, call populate. populate reloads the customer and currency only when the customer changes,
 * builds the selection criteria and fills the grid, but does nothing unless the parent cash
 * application form has tab index 2 selected. Row selection sets the toolbar state. The modify
 * button opens CashApplicationUnapplyDialog, and the reverse button opens ReversePaymentDialog,
 * each only after doChecksBeforeUnapply passes. The decimals value set in populate is shared by
 * the amount renderer and the footer.
 */
package obvatia.forms.billing;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.billing.ARTransaction;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.Customer;
import obvatia.forms.customer.JABSCustomerSearchField;
import obvatia.models.billing.AppliedPaymentsCashFormTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSPrintGridHeaderRow;
import obvatia.swing.ABSSettings;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.FooterCellRenderer;
import obvatia.swing.JABSDateField;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSCalendar;
import obvatia.util.ABSCollectionsUtils;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.Component;
import java.awt.FlowLayout;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class AppliedPaymentsCashFormTable extends JABSTablePanel
{
    /**
     * Assigned only in createHeaderPanel, so every use of res, including the constructor's, needs
     * createHeaderPanel to have run first.
     */
    private transient ABSResourceBundle res;

    JABSCustomerSearchField srfCustomer;
    JLabel lblCustomer;
    JLabel lblFromDate;
    JABSDateField dfFromDate;
    /**
     * Fraction digits for amounts, taken from the customer currency's invoice-amount decimals in
     * populate; it stays 0 until a customer is first loaded and is read at render time by
     * AmountCellRenderer and by the footer.
     */
    int decimals;
    /**
     * populate replaces the search field's object with the full customer record plus its currency
     * whenever the selected customer ID changes.
     */
    Customer customer;

    JABSButton btnReverse;
    private ReversePaymentDialog reversePaymentDlg;

    /**
     * ID of the last customer whose details were fetched; -1 matches no customer ID, so the first
     * populate with a customer always fetches.
     */
    private long prevCustomer_id = -1;

    /**
     * Takes dialog info and access level from the parent form and turns the modify button into the
     * unapply action, with a cancel icon and an F2 hint in its tooltip; every selection change is
     * forwarded to actionSelectionChanged.
     */
    public AppliedPaymentsCashFormTable(JABSPresentationObject parentDataEntryForm)
    {
        super(parentDataEntryForm.getDialogInfo(), false, 98);
        setTitle(res.getString("Applied_Credits"));
        setAccessLevel(parentDataEntryForm.getAccessLevel());
        setParentPresentationObject(parentDataEntryForm);
        setOneFaddingLabel();
        btnModify.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Cancel.gif"));
        btnModify.setToolTipText(res.getString("btnModify_Text") + "(F2)");
        btnModify.setText(res.getString("btnModify_Text"));
        if (ABSSettings.isShowToolbarText())
        {
            btnModify.setABSText();
        }
        
        getTable().getSelectionModel().addListSelectionListener(e -> {
            actionSelectionChanged();
        });
    } // end constructor

    public void actionSelectionChanged()
    {
        // Converts the selected view row to a model row so a sorted grid still maps to the right
        // transaction.
        int row = super.getTable().convertViewRowToModelRow(super.getTable().getSelectedRow());
        ARTransaction at = (ARTransaction) super.getTableModel().getObjectAt(row);
        // With no object at that row the toolbar is left as it was.
        if (at == null)
        {
            return;
        }
        refreshToolbar();

        // This overrides what refreshToolbar just set: reverse is enabled only with full access
        // and a transaction type number of 5, whatever the modify button's state.
        boolean enabled = hasFullAccess() && at.getARTransactionType().getTypeNumber() == 5;
        btnReverse.setEnabled(enabled);
    }

    @Override
    protected ArrayList getButtonsToolBarSpecial()
    {
        ArrayList btnList = new ArrayList();
        // btnReverse exists only once this toolbar hook has run, which is why refreshToolbar
        // checks it for null.
        btnReverse = new JABSButton(true);
        btnReverse.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Reverse.gif"));
        btnReverse.setToolTipText(res.getString("btnReverse_Text"));
        btnReverse.setText(res.getString("btnReverse_Text"));
        if (ABSSettings.isShowToolbarText())
        {
            btnReverse.setABSText();
        }
        btnReverse.addActionListener(e -> action_Reverse());
        btnList.add(btnReverse);
        return btnList;
    }

    @Override
    protected void refreshToolbar()
    {
        super.refreshToolbar();

        // Either button can still be null while the toolbar is being built, so the reverse state
        // is left alone then.
        if (btnReverse == null || btnModify == null)
        {
            return;
        }
        
        // Outside selection handling, reverse follows the modify button, limited to full access.
        btnReverse.setEnabled(hasFullAccess() && btnModify.isEnabled());
    }

    @Override
    protected void openDialog(int mode) throws Exception
    {
        // The unapply dialog from createDataEntryDialog opens only when modify is enabled and
        // action_Unapplied accepts the selected payment.
        if (super.btnModify.isEnabled() && action_Unapplied())
        {
            super.openDialog(mode);
        }
    }

    /**
     * Requires a selected row and a non-empty model. It runs the checks in reverse mode (isUnapply
     * false), shows a new ReversePaymentDialog for the transaction, and repopulates the grid once
     * setVisible returns. Failures in the checks or the dialog go to ExceptionHandler.
     */
    protected void action_Reverse()
    {
        int row = super.table.getSelectedRow();
        if (row >= 0 && super.tableModel.getRowCount() > 0)
        {
            ARTransaction at = (ARTransaction) super.tableModel.getObjectAt(super.table.convertViewRowToModelRow(row));
            try
            {
                if (doChecksBeforeUnapply(at, false))
                {
                    if (reversePaymentDlg != null)
                    {
                        reversePaymentDlg = null;
                    }
                    reversePaymentDlg = new ReversePaymentDialog(getDialogInfo(), getParentFrame(), at);
                    reversePaymentDlg.setTitle(res.getString("titleReverseTransaction"));
                    reversePaymentDlg.setVisible(true);
                    populate();
                }
            } catch (Exception e)
            {
                ExceptionHandler.handle(e);
            }
        }
    }

    /**
     * Returns false with a message when the transaction has a non-null AR balance or the billing
     * manager reports it already reversed; isUnapply only picks the reversed text, e.g. true shows
     * msgPaymentAlreadyReversedUnnaply. Server errors propagate to the caller.
     */
    private boolean doChecksBeforeUnapply(ARTransaction at, boolean isUnapply) throws Exception
    {
        if (at.getARBalance() != null)
        {
            JOptionPane.showMessageDialog(this, res.getString("Payment_cannot_be_un"));
            return false;
        }

        if (ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).isPaymentReversed(at.getID()))
        {
            JOptionPane.showMessageDialog(this, isUnapply ? res
                .getString("msgPaymentAlreadyReversedUnnaply") : res
                .getString("msgPaymentAlreadyReversed"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * action appended here to display another
     * message if payment was already reversed
     */
    protected boolean action_Unapplied()
    {
        // No selection or an empty grid gives false; a failing check is handled and also gives
        // false, so openDialog then opens nothing.
        int row = super.table.getSelectedRow();
        if (row >= 0 && super.tableModel.getRowCount() > 0)
        {
            ARTransaction at = (ARTransaction) super.tableModel.getObjectAt(super.table.convertViewRowToModelRow(row));
            try
            {
                return doChecksBeforeUnapply(at, true);
            } catch (Exception e)
            {
                ExceptionHandler.handle(e);
                return false;
            }

        }
        return false;
    }

    @Override
    protected void createHeaderPanel()
    {
        // The bundle is loaded first because the labels below and the other members read res.
        res = ABSResourceBundle.getBundle("CashApplication_Res");

        headerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        lblCustomer = new JLabel();
        lblCustomer.setText(res.getString("lblCustomer_Text"));
        srfCustomer = new JABSCustomerSearchField(getDialogInfo());
        srfCustomer.setFilterForBU_orIBU_OfCurrentUserGroup(true);
        srfCustomer.setFilterForActive(false);
        srfCustomer.setShowInactiveWarnings(true);
        srfCustomer.setNotNull(true);
        srfCustomer.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        lblCustomer.setLabelFor(srfCustomer);
        // Picking a customer reloads the grid straight away.
        srfCustomer.addActionListener(e -> populate());

        lblFromDate = new JLabel();
        lblFromDate.setText(res.getString("lblFromDate_Text"));

        dfFromDate = new JABSDateField();
        // Only "selectedItem" property events reload the grid; other property changes on the date
        // field are ignored.
        dfFromDate.addPropertyChangeListener(evt -> {
            if ("selectedItem".equals(evt.getPropertyName()))
            {
                populate();
            }
        });
        // initialize fromDate field as current date - 1 month
        Calendar cal = ABSCalendar.getInstance();
        int currentMonth = cal.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, e.g. March (2) becomes February (1), while January (0)
        // fails the test and becomes December (11) of the previous year.
        if (currentMonth - 1 >= 0)
        {
            cal.set(Calendar.MONTH, (currentMonth - 1));
        } else
        {
            int currentYear = cal.get(Calendar.YEAR);
            cal.set(Calendar.MONTH, (currentMonth + 12 - 1));
            cal.set(Calendar.YEAR, (currentYear - 1));
        }
        // Stored as a java.sql.Date, the form read back through getSQLDate when the criteria are
        // built.
        dfFromDate.setDate(new java.sql.Date(cal.getTime().getTime()));

        headerPanel.add(lblCustomer);
        headerPanel.add(srfCustomer);
        headerPanel.add(lblFromDate);
        headerPanel.add(dfFromDate);
    }

    public void deleteRecord(long id) throws Exception
    {
        // deleting is not supported on this panel
    }

    protected IABSTableModel initTableModel()
    {
        return new AppliedPaymentsCashFormTableModel();
    }

    protected TableColumnModel initTableColumnModel()
    {
        // Seven columns over model indexes 0 to 6 with preferred widths; indexes 4 and 5 are the
        // ones configureTable renders as amounts.
        TableColumnModel tcm = new DefaultTableColumnModel();
        tcm.addColumn(new TableColumn(0, 75));
        tcm.addColumn(new TableColumn(1, 150));
        tcm.addColumn(new TableColumn(2, 65));
        tcm.addColumn(new TableColumn(3, 85));
        tcm.addColumn(new TableColumn(4, 85));
        tcm.addColumn(new TableColumn(5, 85));
        tcm.addColumn(new TableColumn(6, 100));

        return tcm;
    }

    protected void configureTable()
    {
        // Both amount columns use the shared decimals value, read at each render.
        super.table.setCellRenderer(4, new AmountCellRenderer());
        super.table.setCellRenderer(5, new AmountCellRenderer());
        super.table.addSortCriteria(0, true, false);
    }

    public Collection getCollection(SelectionCriteria conditions)
    {
        // Null or empty criteria give an empty list without a server call; a server error is
        // handled and also gives an empty list.
        if (conditions == null || ABSCollectionsUtils.isEmpty(conditions.getConditions()))
        {
            return new ArrayList();
        }

        try
        {
            return ProxyAppServer.getInstance().getBillingMgr(getDialogInfo())
                    .getARTransSimpleCollection(conditions);
        } catch (Exception ex)
        {
            ExceptionHandler.handle(ex);
        }
        return new ArrayList();
    }

    public void populate()
    {
        // Without a parent form, or unless the parent's main panel has tab index 2 selected,
        // nothing is reloaded, so events while this tab is hidden leave the grid as it is.
        if (getParentPresentationObject() == null)
        {
            return;
        }

        if ( ((JCashApplication)getParentPresentationObject()).mainPanel.getSelectedIndex() != 2)
        {
            return ;
        }

        customer = srfCustomer.getSelectedCustomer();
        if (customer != null && dfFromDate.getSQLDate() != null)
        {
            long customerID = customer.getID();
            // The customer record and currency are fetched only when the ID differs from the last
            // fetch; a date change for the same customer reuses the stored customer and decimals.
            if (prevCustomer_id != customerID)
            {
                try
                {
                    customer = (Customer) ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo())
                            .getCustomerInfo(customerID);
                    Currency currency = ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo())
                            .getCustomerCurrency(customerID);
                    customer.setCurrency(currency);
                } catch (Exception e)
                {
                    ExceptionHandler.handle(e);
                }

                // The parent form's current object becomes the customer just fetched.
                getParentPresentationObject().setCurrentObject(customer);

                decimals = customer.getCurrency().getInvoiceAmountDecimals();
                prevCustomer_id = customerID;
            }

            // Filters on bill-to customer, current business unit and transaction date against the
            // from-date, plus the applied_payments and exists_cash_application conditions, with
            // the operator codes as given.
            SelectionCriteria sc = new SelectionCriteria();
            sc.addCondition("applied_payments", 1, "null", 9);
            sc.addCondition("exists_cash_application", 1, "null", 9);
            sc.addCondition("BillToCustomerLinK", 1, Long.valueOf(customerID), 9);
            sc.addCondition("BusinessUnit", 1, Long.valueOf(ABSSettings.getCurrentBusinessUnit().getID()), 9);
            sc.addCondition("ArtransactionDate", 4, dfFromDate.getSQLDate(), 9);
            populate(sc);
        } else
        {
            // Without both a customer and a date the grid is cleared instead of queried.
            tableModel.removeAllRows();
        }
        // The footer is rebuilt on every populate with the current decimals, once the scroll pane
        // exists.
        if (scrollPane != null)
        {
            addFooter(new FooterCellRenderer(this, decimals), false);
        }
    }

    public void dialogClosed()
    {
        super.dialogClosed();
        // Reloads after the data entry dialog closes so the grid shows any change made there.
        populate();
    }

    public boolean actionDestroy(boolean poolJPO)
    {
        // Drops the reverse dialog reference before the base class tears the panel down.
        if (reversePaymentDlg != null)
        {
            reversePaymentDlg = null;
        }
        return super.actionDestroy(poolJPO);
    }

    /**
     * Formats each value with exactly the enclosing table's decimals, read at every render; e.g.
     * decimals 2 shows 1234.5 as 1,234.50 in an English locale. A null value gives an empty,
     * right-aligned cell with no tooltip.
     */
    class AmountCellRenderer extends DefaultTableCellRenderer
    {

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int col)
        {
            setHorizontalAlignment(RIGHT);
            if (value == null)
            {
                Component comp = super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row,
                    col);
                setToolTipText(null);
                return comp;
            } else
            {
                // Non-null values in these columns must be Double for this cast.
                Double amount = (Double) value;
                // A new format is built per cell from the default locale, so a change to decimals
                // shows on the next repaint.
                NumberFormat numberFormat = NumberFormat.getInstance();
                numberFormat.setMaximumFractionDigits(decimals);
                numberFormat.setMinimumFractionDigits(decimals);
                Component comp = super.getTableCellRendererComponent(table,
                    numberFormat.format(amount.doubleValue()), isSelected, hasFocus, row, col);
                return comp;
            }
        }
    }

    public void actionRefreshGrid()
    {
        // With no customer selected, refresh does nothing.
        if (srfCustomer.getSelectedCustomer() == null)
        {
            return ;
        }
        super.actionRefreshGrid();

    }
    public ArrayList getHeaderForPrint()
    {
        ArrayList header = new ArrayList();
        // The print header uses the customer last set by populate.
        header.add(new ABSPrintGridHeaderRow(res.getString("lblCustomer_Text"), Long.valueOf(customer.getNumber()), customer.getName()));
        return header;
    }


    protected DataEntryFormIC createDataEntryDialog() throws Exception
    {
        // Opened through openDialog; the dialog works on this grid's table model.
        return new CashApplicationUnapplyDialog(getDialogInfo(), getAccessLevel(), getTableModel());
    }

    /**
     * Unapply dialog with the save button hidden and its own bundle; its content comes from
     * JCashApplicationUnapply.
     */
    protected class CashApplicationUnapplyDialog extends JDataEntryDialog
    {
        private transient ABSResourceBundle res;

        public CashApplicationUnapplyDialog(DTODialogInfo dialogInfo, int accessLevel, IABSTableModel myModel) throws Exception
        {
            super(dialogInfo, accessLevel, myModel, true);
            setSize(800, 750);
            res = ABSResourceBundle.getBundle("CashApplicationUnapply_Res");
            setTitleForm(res.getString("titleCashApplicationUnapply"));
            super.btnSave.setVisible(false);
        }

        @Override
        protected JABSPresentationObject createPresentationObject()
        {
            return new JCashApplicationUnapply(getDialogInfo());
        }


    }



}
