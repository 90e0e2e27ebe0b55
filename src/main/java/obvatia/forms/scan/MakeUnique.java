/*
 * Turns non-unique scanned items into unique ones: the application server's scan manager gives
 * each item a scanned or generated ID code, then the owning garments-per-wearer view refreshes
 * that row. Callers pass an iterator of map entries with Integer row IDs as keys and NonUniqueItem
 * values. Each OK consumes one entry, or every remaining entry when generating, and removes it
 * through the iterator. Rows whose new label should not be printed, and rows left over on cancel,
 * are added to the listener's excluded-rows set, so processListener must be a JGarmentsPerWearer
 * for those casts.
 */
package obvatia.forms.scan;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.bl.scan.NonUniqueItem;
import obvatia.bl.scan.UniqueItem;
import obvatia.callback.CallbackObject;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.ABSScanSettings;
import obvatia.swing.JABSCheckBox;
import obvatia.util.ABSProcessListener;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class MakeUnique extends IDCodesSelectionDialog {

    ABSResourceBundle res = ABSResourceBundle.getBundle("GarmentsPerWearer_Res");

    private JABSCheckBox cbCustomerOwned;
    private JABSCheckBox cbCustomerRelated;
    boolean customerOwned;
    /**
     * Shared cursor over the pending items; it is advanced and drained across calls, so each entry
     * is handled at most once.
     */
    Iterator nonuniqueitems;
    Customer customer;
    UniqueItem uniqueItem;
    ABSProcessListener processListener;

    /**
     * True when the passed configurations include a scan configuration; without one the scan
     * option is disabled in the layout.
     */
    private boolean existsScanConfig;

    /**
     * With multiple rows selected, generation is preselected instead of scanning.
     */
    private boolean multipleSelection;

    /**
     * create instance of class
     * @param dialogInfo
     * @throws Exception
     */
    public MakeUnique(DTODialogInfo dialogInfo) throws Exception {
         // Delegates with no listener, configurations, customer or items, and shows the dialog at
         // once.
         this(dialogInfo, MainFrame.getInstance(), null, null, null, null, true, false);
    }

    /**
     * create instance of class without showing the dialog
     * @param dialogInfo
     * @param f
     * @param processListener
     * @param configurations
     * @param customer null or not instance
     * @param nonuniqueitems
     */
    public MakeUnique(DTODialogInfo dialogInfo, Frame f, ABSProcessListener processListener, ArrayList configurations, Customer customer, Iterator nonuniqueitems, boolean multipleSelection) {
        this(dialogInfo, f, processListener, configurations, customer, nonuniqueitems, multipleSelection, false);
    }

    /**
     * create instance of class and call method showDialog() if requested
     * @param dialogInfo
     * @param f
     * @param processListener
     * @param configurations
     * @param customer null or not instance
     * @param nonuniqueitems
     * @param multipleSelection
     * @param showDialog need show or not dialog
     */
    public MakeUnique(DTODialogInfo dialogInfo, Frame f, ABSProcessListener processListener, ArrayList configurations, Customer customer, Iterator nonuniqueitems, boolean multipleSelection, boolean showDialog) {
        super(dialogInfo, f, processListener, configurations, null);
        // Computed after the superclass constructor has run, so any superclass code reading it
        // earlier sees false.
        existsScanConfig = ABSScanSettings.existsScanConfiguration(configurations);
        this.processListener = processListener;
        this.nonuniqueitems = nonuniqueitems;
        this.customer = customer;
        this.multipleSelection = multipleSelection;
        setTitle(res.getString("titleMake_Unique"));
        if (showDialog) {
            this.showDialog();
        }
    }

    public MakeUnique(DTODialogInfo dialogInfo, Dialog d, ABSProcessListener processListener, ArrayList configurations, Customer customer, Iterator nonuniqueitems, boolean multipleSelection) {
        // Unlike the Frame variant, this Dialog-owned form always shows itself.
        super(dialogInfo, d, processListener, configurations, null, true);
        existsScanConfig = ABSScanSettings.existsScanConfiguration(configurations);
        this.processListener = processListener;
        this.nonuniqueitems = nonuniqueitems;
        this.customer = customer;
        this.multipleSelection = multipleSelection;
        setTitle(res.getString("titleMake_Unique"));
        this.showDialog();
    }

    protected void fillFields() {
    }

    /**
     * The code is not taken from newIDCode; makeItemUnique reads txtIDCode directly.
     */
    protected void processForIDCode(String newIDCode) {
        // Selected value 2 is the generate choice; scanning keeps isGenerate as it was.
        if (genConfig != null && rbScanOrGenerate.getSelectedValue() == 2)
            isGenerate = true;
        try {
            getRootPane().setCursor(new Cursor(Cursor.WAIT_CURSOR));
            Map.Entry entry = (Map.Entry)nonuniqueitems.next();
            NonUniqueItem nonuniqueitem = (NonUniqueItem)entry.getValue();
            makeItemUnique(nonuniqueitem, ((Integer)entry.getKey()).intValue());
            // Removing the entry keeps the next OK from offering this item again.
            nonuniqueitems.remove();
            if (isGenerate) {
                // generated codes are applied to all remaining items at once
                while (nonuniqueitems.hasNext()) {
                    // This excludes the row handled in the previous pass before advancing. For
                    // rows 4, 7 and 9 with printing unchecked: 4 is processed, then 4 is excluded
                    // and 7 processed, 7 excluded and 9 processed, and the check after the loop
                    // excludes 9.
                    if (!cbPrintNewCodeLabel.isSelected()) {
                        ((JGarmentsPerWearer) processListener).getExcludedRowsForPrintCodeLabels().add(entry.getKey());
                    }
                    entry = (Map.Entry)nonuniqueitems.next();
                    nonuniqueitem = (NonUniqueItem)entry.getValue();
                    makeItemUnique(nonuniqueitem, ((Integer)entry.getKey()).intValue());
                    nonuniqueitems.remove();
                }
            }
            getRootPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            if (!cbPrintNewCodeLabel.isSelected()) {
                ((JGarmentsPerWearer) processListener).getExcludedRowsForPrintCodeLabels().add(entry.getKey());
            }
        } catch (Exception e) {
            // The failure is shown but not rethrown, so actionOk still returns true.
            ExceptionHandler.handleWithDialog(e, res.getString("msgFailed_to_adds"));
        }
    }

    private void makeItemUnique(NonUniqueItem item, int rowID) throws Exception{
        // The callback identifier is this dialog's hash code as a string. The server result is
        // cast to UniqueItem and kept in uniqueItem before the view refreshes that row.
        uniqueItem = (UniqueItem) ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).makeUnique(new CallbackObject(hashCode()+""), customer, txtIDCode.getText(), customerOwned, cbCustomerRelated.isSelected(), item, "");    //$NON-NLS-1$
        ((JGarmentsPerWearer)processListener).refreshAfterMakeUnique(uniqueItem, rowID);
    }

    public void initializeMainPanel() throws Exception{
        super.initializeMainPanel();
        // If this runs during the superclass constructor, field initializers have not run yet, so
        // the bundle is loaded here.
        if (res==null)
            res = ABSResourceBundle.getBundle("GarmentsPerWearer_Res");
        cbCustomerOwned = new JABSCheckBox();
        cbCustomerOwned.setText(res.getString("cbCustomerOwned_Text"));
        // Customer-owned is shown but cannot be changed by the user.
        cbCustomerOwned.setEnabled(false);
        cbCustomerRelated = new JABSCheckBox();
        cbCustomerRelated.setText(res.getString("cbCustomerRelated_Text"));
        cbCustomerOwned.setOpaque(false);
        cbCustomerRelated.setOpaque(false);
    }

    protected void afterInitializeMainPanel() {
        // lineNo counts layout rows and is advanced after each filled row.
        int lineNo = 1;
        if (genConfig == null) {
            mainPanel.addComponent(lblScanIDCode, lineNo, 1);
            mainPanel.addFilledComponent(txtIDCode, lineNo ++, 2, 1);
            mainPanel.addComponent(cbPrintNewCodeLabel, lineNo ++, 2);
        } else {
            mainPanel.addComponent(rbScanOrGenerate.getRBButton(1), lineNo, 1);
            mainPanel.addFilledComponent(txtIDCode, lineNo ++, 2, 1);
            mainPanel.addComponent(cbPrintNewCodeLabel, lineNo ++, 2);
            mainPanel.addComponent(rbScanOrGenerate.getRBButton(2), lineNo ++, 1);
            // Without a scan configuration, only generation can be chosen.
            if (!existsScanConfig) {
                rbScanOrGenerate.getRBButton(1).setEnabled(false);
                txtIDCode.setEnabled(false);
            }
            // Scan is preselected only for a single item when scanning is possible; otherwise
            // generation is selected.
            if (!multipleSelection && existsScanConfig) {
                rbScanOrGenerate.setSelectedValue(1);
            } else {
                rbScanOrGenerate.setSelectedValue(2);
            }
        }
        mainPanel.addComponent(cbCustomerOwned, lineNo ++, 2);
        mainPanel.addComponent(cbCustomerRelated, lineNo ++, 2);
        getContentPane().add(mainPanel, BorderLayout.CENTER);
    }


    public boolean actionOk() {
        // Only a scanned code is validated; generation skips the check.
        if (rbScanOrGenerate.getSelectedValue() == 1) {
            if (!isIDCodeValid(txtIDCode.getText()))
                return false;
        }
        try {
            String newIDCode = txtIDCode.getText();
            processForIDCode(newIDCode);
            return true;
        } catch (Exception ex) {
            ExceptionHandler.handleWithLogOnly(ex, "Error");
        }
        return false;
    }

    public void actionCancel() {
        super.actionCancel();
        // Flags the view that the make-unique run stopped early.
        if (processListener instanceof JGarmentsPerWearer)
            ((JGarmentsPerWearer)processListener).setProcessMakeUniqueInterrupted(true);
        if (nonuniqueitems == null)
            return;
        // Every item still unprocessed is excluded from label printing; entries are only read, not
        // removed.
        while (nonuniqueitems.hasNext()) {
            Map.Entry entry = (Map.Entry)nonuniqueitems.next();
            ((JGarmentsPerWearer)processListener).getExcludedRowsForPrintCodeLabels().add(entry.getKey());
        }
    }
}
