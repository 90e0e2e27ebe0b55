/*
 * Changes purchase order numbers on the lines of one invoice. initializeMainPanel builds read-only
 * invoice fields and a ChangePurchaseOrderTable; setInvoiceData fills them, disables OK and sets
 * the table's access level from the invoice status. enableBtnOk can only turn OK on, and only when
 * the status rule allows. On OK the changed PO map goes to the contract manager with the invoice
 * ID, number, status and a tag derived from the parent presentation, and the parent dialog then
 * destroys this one; Cancel instead refreshes the parent's lines and hides the dialog. With the
 * AUS custom module only unsettled invoices may change POs, otherwise settled ones may too.
 */
package obvatia.forms.billing;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.Customer;
import obvatia.dto.contract.DTOContractPONumber;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.ABSSelectionDialog;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSRealRedisplayField;
import obvatia.swing.JABSRedisplayDate;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JDataEntryDialog;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class ChangePurchaseOrderDialog extends ABSSelectionDialog
{

    private transient ABSResourceBundle res;

    private JABSRedisplayField txtDelToCustomer;
    private JABSRedisplayField txtInvoiceNumber;
    private JABSRedisplayDate dfInvoiceDate;
    private JABSRealRedisplayField txtInvoiceAmount;
    private JABSRealRedisplayField txtInvoiceTaxAmount;
    /**
     * Holds the PO edits; its getChangedPOs supplies the map sent on OK.
     */
    private ChangePurchaseOrderTable poNumbersTable;
    private InvoiceHeader invoiceHeader;
    private JABSPresentationObject parentPresentation;
    private boolean isAUSCustom; // AUS custom: need to check invoice status to find out whether edit rights need to be set or not

    /**
     * txtInvoiceAmount and poNumbersTable are created in initializeMainPanel and must exist once
     * super returns; the null check keeps a bundle already loaded there.
     */
    public <T extends JDataEntryDialog> ChangePurchaseOrderDialog(DTODialogInfo dialogInfo, T dialog, int decimals)
    {
        super(dialogInfo, dialog);
        if (res == null)
        {
            res = ABSResourceBundle.getBundle("MaintainInvoices_Res");
        }
        txtInvoiceAmount.setFractionDigits(decimals);
        poNumbersTable.setAmountDecimals(decimals);
        // Read once here; isAllowedToModifyPO uses it for every status decision.
        isAUSCustom = ProxyAppServer.getInstance().hasModule(ABSModules.AUSCUSTOM);
        setTitle(res.getString("titleChangePurchaseOrderForm"));
    }


    /**
     * Decides the tag sent to the server and which refreshLines runs; while null, the tag is null
     * and Cancel refreshes nothing.
     */
    public <T extends JABSPresentationObject> void setParentPresentation(T jABSPresentationObject)
    {
        this.parentPresentation = jABSPresentationObject;
    }

    public void initializeMainPanel() throws Exception
    {
        // Loaded here too, since the labels below need it.
        res = ABSResourceBundle.getBundle("MaintainInvoices_Res");

        JLabel lblDelToCustomer = new javax.swing.JLabel();
        lblDelToCustomer.setText(res.getString("lblCustomer_Text1"));

        txtDelToCustomer = new JABSRedisplayField();
        txtDelToCustomer.setName("txtDelToCustomer");
        txtDelToCustomer.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
        txtDelToCustomer.setHorizontalAlignment(JTextField.RIGHT);
        lblDelToCustomer.setLabelFor(txtDelToCustomer);

        JLabel lblInvoiceNumber = new javax.swing.JLabel();
        lblInvoiceNumber.setText(res.getString("sfInvoiceNumber"));

        txtInvoiceNumber = new JABSRedisplayField();
        txtInvoiceNumber.setName("txtInvoiceNumber");
        txtInvoiceNumber.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
        txtInvoiceNumber.setHorizontalAlignment(JTextField.RIGHT);
        lblInvoiceNumber.setLabelFor(txtInvoiceNumber);

        JLabel lblInvoiceDate = new javax.swing.JLabel();
        lblInvoiceDate.setText(res.getString("lblInvoiceDate"));

        dfInvoiceDate = new JABSRedisplayDate(4);
        dfInvoiceDate.setName("txtInvoiceDate");
        dfInvoiceDate.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
        dfInvoiceDate.setHorizontalAlignment(JTextField.RIGHT);
        lblInvoiceDate.setLabelFor(dfInvoiceDate);

        JLabel lblInvoiceAmount = new javax.swing.JLabel();
        lblInvoiceAmount.setText(res.getString("lblInvoiceAmount"));

        txtInvoiceAmount = new JABSRealRedisplayField(18, 4);
        txtInvoiceAmount.setName("txtInvoiceAmount");
        txtInvoiceAmount.setHorizontalAlignment(JTextField.RIGHT);
        lblInvoiceAmount.setLabelFor(txtInvoiceAmount);

        JLabel lblInvoiceTaxAmount = new javax.swing.JLabel();
        lblInvoiceTaxAmount.setText(res.getString("lblInvoiceTaxAmount"));

        txtInvoiceTaxAmount = new JABSRealRedisplayField(18, 4);
        txtInvoiceTaxAmount.setName("txtInvoiceTaxAmount");
        txtInvoiceTaxAmount.setHorizontalAlignment(JTextField.RIGHT);
        lblInvoiceTaxAmount.setLabelFor(txtInvoiceTaxAmount);

        poNumbersTable = new ChangePurchaseOrderTable(this);
        poNumbersTable.setPreferredSize(ABSGridBagPanel.HUGE_FIELD);

        // Each row puts a label in column 1 and its field in column 2 spanning three columns;
        // line++ on the field call moves to the next row, so five pairs fill rows 1 to 5 and the
        // table fills row 6 across four columns.
        int line = 1;
        mainPanel = new ABSGridBagPanel(getDialogInfo());
        this.mainPanel.addComponent(lblDelToCustomer, line, 1);
        this.mainPanel.addComponent(txtDelToCustomer, line++, 2, 3, 1);
        this.mainPanel.addComponent(lblInvoiceNumber, line, 1);
        this.mainPanel.addComponent(txtInvoiceNumber, line++, 2, 3, 1);
        this.mainPanel.addComponent(lblInvoiceDate, line, 1);
        this.mainPanel.addComponent(dfInvoiceDate, line++, 2, 3, 1);
        this.mainPanel.addComponent(lblInvoiceAmount, line, 1);
        this.mainPanel.addComponent(txtInvoiceAmount, line++, 2, 3, 1);
        this.mainPanel.addComponent(lblInvoiceTaxAmount, line, 1);
        this.mainPanel.addComponent(txtInvoiceTaxAmount, line++, 2, 3, 1);
        this.mainPanel.addFilledComponent(poNumbersTable, line++, 1, 4, 4, 1);
        this.getRootPane().setPreferredSize(new Dimension(600, 400));

        btnOk.setText(res.getString("btnProcess"));
    }

    public boolean actionOk()
    {
        // Always accepts; the real work happens in actionOkPressed.
        return true;
    } 

    public void setInvoiceData(Customer delToCustomer, InvoiceHeader invoiceHeader)
    {
        // Only with both objects are the fields filled; otherwise they are blanked or zeroed, and
        // the table and OK button stay as they were.
        if (delToCustomer != null && invoiceHeader != null)
        {
            this.setInvoiceHeader(invoiceHeader);
            txtDelToCustomer.setText(String.valueOf(delToCustomer.getNumber()));
            txtInvoiceNumber.setText(String.valueOf(invoiceHeader.getInvoiceNumber()));
            dfInvoiceDate.setDate(invoiceHeader.getInvoiceDate());
            poNumbersTable.populateGrid(invoiceHeader);
            txtInvoiceAmount.setValue(invoiceHeader.getSumInvoiceLineAmounts());
            txtInvoiceTaxAmount.setValue(invoiceHeader.getSumInvoiceLineTotalTaxAmounts());
            // OK starts disabled after every load and only enableBtnOk turns it back on.
            btnOk.setEnabled(false);
            // The table gets access level 0 when the status permits changes, otherwise 1.
            poNumbersTable.setAccessLevel(isAllowedToModifyPO(invoiceHeader) ? 0 : 1);
        }
        else
        {
            txtDelToCustomer.setText("");
            txtInvoiceNumber.setText("");
            dfInvoiceDate.setDate(null);
            txtInvoiceAmount.setValue(0D);
            txtInvoiceTaxAmount.setValue(0D);
        }
    }

    /**
     * Compares the invoice status ID with the cached "IN" status IDs for codes "1" (unsettled) and
     * "2" (settled): unsettled is always allowed, settled only without the AUS custom module. Any
     * other status, or a handled lookup failure, gives false.
     */
    private boolean isAllowedToModifyPO(InvoiceHeader invoiceHeader)
    {
        try
        {
            boolean modify = false;
            long unsettledStatusID = ProxyAppServer.getInstance().getAppServerCache().getStatusID("IN", "1", Locale.getDefault());
            long settledStatusID = ProxyAppServer.getInstance().getAppServerCache().getStatusID("IN", "2", Locale.getDefault());
            if (invoiceHeader.getStatus().getID() == unsettledStatusID)
            {
                modify = true;
            }
            else if (!isAUSCustom && invoiceHeader.getStatus().getID() == settledStatusID)
            {
                modify = true;
            }
            return modify;
        }
        catch (Exception ex)
        {
            ExceptionHandler.handle(ex);
            return false;
        }
    }
    
    public void setInvoiceHeader(InvoiceHeader invoiceHeader)
    {
        this.invoiceHeader = invoiceHeader;
    }

    public InvoiceHeader getInvoiceHeader()
    {
        return invoiceHeader;
    }

    public void actionOkPressed()
    {
        HashMap<DTOContractPONumber, DTOContractPONumber> changedPOlist = poNumbersTable.getChangedPOs();
        // A null map means no PO changed, so an error is shown, the dialog stays open and nothing
        // is sent.
        if (changedPOlist == null)
        {
            JOptionPane.showMessageDialog(this, res.getString("msgNoPOsChanged"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        super.actionOkPressed();

        // The tag is "MaintainInvoices" for JMaintainInvoiceHeader, "Settlement" for
        // JAdjustInvoiceHeader, otherwise null.
        String parentDialog = parentPresentation instanceof JMaintainInvoiceHeader ? "MaintainInvoices" : (parentPresentation instanceof JAdjustInvoiceHeader ? "Settlement" : null);
        // persist the new PO numbers for the changed Invoice Lines
        try
        {
            // An invoice without a status is sent as -1.
            long invoiceStatusHeader = invoiceHeader.getStatus() != null ? invoiceHeader.getStatus().getID() : -1;
            // Only ServerArchipelException is handled here; after a handled failure the parent
            // still destroys this dialog.
            ProxyAppServer.getInstance().getContractMgr(getDialogInfo()).changeContractPO(changedPOlist,
                invoiceHeader.getID(), txtInvoiceNumber.getText(), invoiceStatusHeader, parentDialog);
        }
        catch (ServerArchipelException e)
        {
            ExceptionHandler.handle(e);
        }
        // Any parent other than MaintainInvoiceHeaderDialog is cast to AdjustInvoiceHeaderDialog.
        if (this.getParent() instanceof MaintainInvoiceHeaderDialog)
        {
            ((MaintainInvoiceHeaderDialog) this.getParent()).destroyChangePurchaseOrderDialog();
        }
        else
        {
            ((AdjustInvoiceHeaderDialog) this.getParent()).destroyChangePurchaseOrderDialog();
        }
    }

    private void actionRefreshLines()
    {
        // Reloads the parent's lines when the parent is one of the two invoice header forms; any
        // other parent, or null, leaves them as they are.
        if (parentPresentation instanceof JMaintainInvoiceHeader)
        {
            ((JMaintainInvoiceHeader) parentPresentation).refreshLines();
        }
        else if (parentPresentation instanceof JAdjustInvoiceHeader)
        {
            ((JAdjustInvoiceHeader) parentPresentation).refreshLines();
        }
    }

    public void actionCancel()
    {
        // The parent's lines are refreshed before the dialog is hidden.
        actionRefreshLines();
        this.setVisible(false);
    }

    public void enableBtnOk(boolean enable)
    {
        // OK is turned on only when enabling is requested and the status allows it; false never
        // disables it, so once on it stays on until setInvoiceData runs again.
        boolean canEnable = enable && isAllowedToModifyPO(this.invoiceHeader);
        if (!btnOk.isEnabled() && canEnable)
        {
            btnOk.setEnabled(canEnable);
        }
    }
}
