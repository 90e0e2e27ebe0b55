/*
 * Shows external sterilization lots in a filterable table and lets users open, activate, close and
 * print expiration stickers for the selected lot. The header fields (lot-number range,
 * creation-date range and three status check boxes) feed buildSelectionCriteria, which both Load
 * and getCollection use to query the server before populate refills the table. Row selection
 * drives which toolbar buttons are enabled, gated by one access flag read once from the server in
 * the constructor. While a child data-entry dialog is open, the header controls that were enabled
 * are recorded and re-enabled when it closes. The single lot dialog is created lazily and reused
 * across opens.
 */
package obvatia.forms.enhancedcleanroom;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.enhancedcleanroom.ExternalSterilizationLot;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.MainFrame;
import obvatia.models.cleanroom.ExternalSterilizationLotTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.button.JABSButton;
import obvatia.swing.button.JABSFromToComponent;
import obvatia.swing.button.JABSFromToDateField;
import obvatia.swing.button.JABSFromToTextField;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table panel for external sterilization lots where their status is monitored.
 * Lot status values: 0 = open, 1 = closed, 2 = active.
 */
public class ExternalSterilizationLotStatusControlTable extends JABSTablePanel implements ListSelectionListener {

    /**
     * Loaded in createHeaderPanel, or earlier in getButtonsToolBarSpecial if that runs first;
     * setTitle and the action handlers need it to be non-null.
     */
    private transient ABSResourceBundle res;
    private PrintExpirationStickersDialog printExpirationStickersDialog;
    /**
     * Cached result of the server access check; it stays false if the check fails, which leaves
     * every access-gated button disabled.
     */
    private boolean dialogAccessibleForUserGroup;
    private JABSFromToTextField txtFromToSterilizationLot;
    private JABSFromToDateField dfFromToCreationDate;
    private JLabel lblStatus;
    private JABSCheckBox cbStatusOpen;
    private JABSCheckBox cbStatusClosed;
    private JABSCheckBox cbStatusActive;
    private JABSButton btnLoad;
    private JABSButton btnActivate;
    private JABSButton btnPrintExpirationStickersDialog;
    private JABSButton btnClose;
    /**
     * Created on first need by createDataEntryDialog and kept for reuse, so add and modify share
     * one dialog instance.
     */
    private ExternalSterilizationLotDialog externalSterilizationLotDialog = null;
    /**
     * Snapshot of header controls found enabled when a child dialog opened; only these are
     * re-enabled on close.
     */
    private ArrayList<Component> enabledControls;

    /**
     * @param dialogInfo the dialog information
     * @param frame a parent frame
     */
    public ExternalSterilizationLotStatusControlTable(DTODialogInfo dialogInfo, Frame frame) {
        // The header and toolbar fields used below are dereferenced right after this call, so they
        // must already have been built by createHeaderPanel and getButtonsToolBarSpecial.
        super(dialogInfo, true, 99, false, false, false, false);
        // The access flag must be read before setAccessLevel; on a failed read it is false, giving
        // level 1 instead of 0.
        this.readAccessRightsForCurrentUserGroup();
        setAccessLevel(dialogAccessibleForUserGroup ? 0 : 1);

        table.getSelectionModel().addListSelectionListener(this);

        // createHeaderPanel ticked Active, so clearing it here leaves only Open ticked at start;
        // Load stays enabled because one status box is still ticked.
        cbStatusActive.setSelected(false);
        cbStatusClosed.setSelected(false);
        // Print and Activate start disabled until valueChanged sees a selected lot.
        btnPrintExpirationStickersDialog.setEnabled(false);
        btnActivate.setEnabled(false);

        dfFromToCreationDate.fillDefaults();
        txtFromToSterilizationLot.fillDefaults();
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        setInnerFaddingLabelText(res.getString("titleExternalSterilizationLotNumbers"));
    }

    @Override
    protected void addAction() {
        // Before the superclass opens the dialog for a new entry, an existing dialog is marked as
        // changed and its save button relabelled, undoing a Modify label left by
        // openDialogFromExistingRow.
        if(externalSterilizationLotDialog != null) {
            externalSterilizationLotDialog.getPresentationObject().setSomethingChanged(true);
            externalSterilizationLotDialog.setbtnSaveText(res.getString("btnSaveAndPrintStickers"));
        }
        super.addAction();
    }

    @Override
    protected void createHeaderPanel() {
        res = ABSResourceBundle.getBundle("ExternalSterilizationLotStatusControl_Res");

        txtFromToSterilizationLot = new JABSFromToTextField(getDialogInfo(), res.getString("lblLotNumber"));
        txtFromToSterilizationLot.getFromComponent().setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
        // Both ends of the lot range accept at most 50 characters.
        txtFromToSterilizationLot.getFromComponent().setNoOfChars(50);
        txtFromToSterilizationLot.getToComponent().setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
        txtFromToSterilizationLot.getToComponent().setNoOfChars(50);
        txtFromToSterilizationLot.linkFromToField();

        dfFromToCreationDate = new JABSFromToDateField(getDialogInfo(), res.getString("lblCreationDate"));
        dfFromToCreationDate.linkFromToField();

        lblStatus = new JLabel(res.getString("lblStatus"));

        cbStatusOpen = new JABSCheckBox(res.getString("lblStatusOpen"));
        cbStatusOpen.setSelected(true);
        cbStatusOpen.setName("cbStatusOpen");

        cbStatusClosed = new JABSCheckBox(res.getString("lblStatusClosed"));
        cbStatusClosed.setName("cbStatusClosed");

        cbStatusActive = new JABSCheckBox(res.getString("lblStatusActive"));
        cbStatusActive.setName("cbStatusActive");
        cbStatusActive.setSelected(true);

        btnLoad = new JABSButton(res.getString("btnLoad"));
        btnLoad.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/LoadAll.gif"));
        btnLoad.setName("btnLoad");

        // Every status box change re-checks whether Load may be enabled; the lot field listener
        // runs the same check, though it only looks at the status boxes.
        txtFromToSterilizationLot.addPropertyChangeListener(event -> actionCheckFields());
        cbStatusOpen.addActionListener(evt -> actionCheckFields());
        cbStatusActive.addActionListener(evt -> actionCheckFields());
        cbStatusClosed.addActionListener(evt -> actionCheckFields());
        btnLoad.addActionListener(evt -> actionLoad());

        initializeHeaderPanel();
    }

    /**
     * Initialize header panel.
     */
    public void initializeHeaderPanel() {
        ABSGridBagPanel containerPanel = new ABSGridBagPanel(getDialogInfo());
        headerPanel = new JPanel(new BorderLayout());

        // Row counter for the grid: row 1 holds the empty spacer panel, row 2 the lot range and
        // Load, row 3 the date range and row 4 the status label and boxes.
        int line = 1;

        ABSGridBagPanel panelhead = new ABSGridBagPanel(getDialogInfo());
        containerPanel.addAnchoredComponent(panelhead, line++, 1, 7, 1, GridBagConstraints.WEST);

        txtFromToSterilizationLot.addToPanel(containerPanel, line);
        containerPanel.addComponent(btnLoad, line++, 6, 1, 2);

        dfFromToCreationDate.addToPanel(containerPanel, line++);
        containerPanel.addComponent(lblStatus, line, 1);
        containerPanel.addComponent(cbStatusOpen, line, 2);
        // Status boxes sit in columns 2, 4 and 5; column 3 is left empty.
        containerPanel.addComponent(cbStatusActive, line, 4);
        containerPanel.addComponent(cbStatusClosed, line, 5);
        headerPanel.add(containerPanel, BorderLayout.WEST);
    }

    @Override
    protected ArrayList<Object> getButtonsToolBarSpecial() {
        // Guards the case where the toolbar is built before createHeaderPanel has loaded the
        // bundle.
        if (res == null) {
            res = ABSResourceBundle.getBundle("ExternalSterilizationLotStatusControl_Res");
        }

        ArrayList<Object> listToolBar = new ArrayList<>();

        btnPrintExpirationStickersDialog = new JABSButton(true);
        btnPrintExpirationStickersDialog.setText(res.getString("btnPrintExpirationStikers"));
        btnPrintExpirationStickersDialog.setToolTipText(res.getString("btnPrintExpirationStikers"));
        btnPrintExpirationStickersDialog.setTABTraverseable(false);
        btnPrintExpirationStickersDialog.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/PrintHot.gif"));
        btnPrintExpirationStickersDialog.addActionListener(e -> actionPrintExpirationStickersDialog());
        btnPrintExpirationStickersDialog.setName("btnPrintExpirationStickersDialog");
        listToolBar.add(btnPrintExpirationStickersDialog);

        btnActivate = new JABSButton(true);
        btnActivate.setText(res.getString("btnActivate"));
        btnActivate.setToolTipText(res.getString("btnActivate"));
        btnActivate.setTABTraverseable(false);
        btnActivate.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Ok.gif"));
        btnActivate.addActionListener(e -> actionActivate());
        btnActivate.setName("btnActivate");
        listToolBar.add(btnActivate);

        btnClose = new JABSButton(true);
        btnClose.setText(res.getString("btnClose"));
        btnClose.setEnabled(false);
        btnClose.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Cancel.gif"));
        btnClose.addActionListener(ev -> actionCloseExternalSterilizationLot());
        // Enablement here is only the initial state; valueChanged recomputes it whenever the
        // selection changes.
        btnClose.setEnabled(canEnable() && hasReadAccessRightsForCurrentUserGroup());
        btnClose.setName("btnClose");
        listToolBar.add(btnClose);

        return listToolBar;
    }
    
    private void actionCloseExternalSterilizationLot() {
        // Only the first selected row is used; its view index is mapped to the model index so a
        // sorted table still picks the right lot.
        if (table.getSelectedRowCount() > 0) {
            int [] selectedRows = table.getSelectedRows();
            ExternalSterilizationLot esl = (ExternalSterilizationLot) tableModel.getObjectAt(table.convertViewRowToModelRow(selectedRows[0]));
            
            int ret = JOptionPane.showConfirmDialog(this, res.getString("msgCloseLot"), res.getString("msgWarning"), JOptionPane.OK_CANCEL_OPTION);
            // Nothing happens if the user cancels the confirmation or no lot object exists at that
            // row.
            if (ret != JOptionPane.OK_OPTION || esl == null) {
                return;
            }
            try {
                // The server changes the lot's status by ID and the table is reloaded from the
                // current header criteria; on failure the error is only logged at debug level and
                // the table is not refreshed.
                ProxyAppServer.getInstance().getEnhancedCleanroomMgr(getDialogInfo()).updateExternalSterilizationLotStatus(esl.getID());
                populate(buildSelectionCriteria());
            } catch (ServerArchipelException e) {
                logger.debug(e.getMessage());
            }
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Print is reset before each check, so it is enabled only while a lot is selected.
        btnPrintExpirationStickersDialog.setEnabled(false);
        if (table.getSelectedRowCount() > 0) {
            int [] selectedRows = table.getSelectedRows();
            ExternalSterilizationLot esl = (ExternalSterilizationLot) tableModel.getObjectAt(table.convertViewRowToModelRow(selectedRows[0]));
            if (esl != null) {
                // For a selected lot: open (0) allows close, activate, modify and print; active
                // (2) allows close and print; closed (1) allows print only. Each also needs the
                // access flag.
                btnClose.setEnabled((esl.getStatus() == 0 || esl.getStatus() == 2) && hasReadAccessRightsForCurrentUserGroup());
                btnActivate.setEnabled(esl.getStatus() == 0 && hasReadAccessRightsForCurrentUserGroup());
                btnModify.setEnabled(esl.getStatus() == 0 && hasReadAccessRightsForCurrentUserGroup());
                btnPrintExpirationStickersDialog.setEnabled(hasReadAccessRightsForCurrentUserGroup());
            }
        }
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        // Created once with the access level current at that moment; later calls return the same
        // instance and do not reapply the access level.
        if(externalSterilizationLotDialog == null) {
            externalSterilizationLotDialog = new ExternalSterilizationLotDialog(getDialogInfo(), getAccessLevel(), tableModel);
            externalSterilizationLotDialog.getPresentationObject().setSomethingChanged(true);
        }
        return externalSterilizationLotDialog;
    }

    @Override
    protected IABSTableModel initTableModel() {
        return new ExternalSterilizationLotTableModel();
    }

    @Override
    protected TableColumnModel initTableColumnModel() {
        TableColumnModel tcm = new DefaultTableColumnModel();

        // Five columns bound to model indices 0 to 4 by preferred width, with the fourth twice as
        // wide at 200.
        tcm.addColumn(new TableColumn(0, 100));
        tcm.addColumn(new TableColumn(1, 100));
        tcm.addColumn(new TableColumn(2, 100));
        tcm.addColumn(new TableColumn(3, 200));
        tcm.addColumn(new TableColumn(4, 100));

        return tcm;
    }

    /* (non-Javadoc)
     * @see obvatia.swing.JABSTablePanel#getCollection(obvatia.util.SelectionCriteria)
     */
    @Override
    public Collection<ExternalSterilizationLot> getCollection(SelectionCriteria conditions) throws Exception {
        // The passed conditions are not consulted; the criteria are rebuilt from the current
        // header fields on every call.
        SelectionCriteria sc = buildSelectionCriteria();

        return ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericGetAll(sc, ExternalSterilizationLot.class);
    }

    /**
     * Action load.
     */
    public void actionLoad() {
        // Stops before querying if either range field reports an invalid entry.
        if (!validateCriteria()) {
            return;
        }
        populate(buildSelectionCriteria());
    }

    /**
     * Validate criteria.
     * 
     * @return true, if successful
     */
    private boolean validateCriteria() {
        // The lot range is checked first and the date range only when the lot range is valid, so
        // at most one message is shown, the lot-range one taking precedence.
        String errorMsg = txtFromToSterilizationLot.getInvalidErrMsg();
        if (errorMsg == null) {
            errorMsg = dfFromToCreationDate.getInvalidErrMsg();
        }
        if (errorMsg != null) {
            JOptionPane.showMessageDialog(this, errorMsg, res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    @Override
    protected void openDialogFromExistingRow(int mode) throws Exception {
        externalSterilizationLotDialog = (ExternalSterilizationLotDialog) createDataEntryDialog();

        // Modes 2 and 3 get the Modify label; any other mode gets the save-and-print label. The
        // label is set before the superclass shows the dialog.
        if (mode == 2 || mode == 3) {
            externalSterilizationLotDialog.setbtnSaveText(res.getString("btnModify"));
        } else {
            externalSterilizationLotDialog.setbtnSaveText(res.getString("btnSaveAndPrintStickers"));
        }

        super.openDialogFromExistingRow(mode);
        // Packing after the superclass call resizes the dialog to fit the label and content just
        // set.
        externalSterilizationLotDialog.pack();
    }

    @Override
    protected void openDialog(int mode) throws Exception {
        externalSterilizationLotDialog = (ExternalSterilizationLotDialog) createDataEntryDialog();

        super.openDialog(mode);
        externalSterilizationLotDialog.pack();
    }

    @Override
    protected boolean allowModifyOnDoubleClick() {
        // Double-click modify is allowed only for an open (status 0) lot and only with dialog
        // access, matching the Modify button rule in valueChanged.
        if (table.getSelectedRowCount() > 0) {
            int [] selectedRows = table.getSelectedRows();
            ExternalSterilizationLot esl = (ExternalSterilizationLot) tableModel.getObjectAt(table.convertViewRowToModelRow(selectedRows[0]));
            if (esl != null) {
                return (esl.getStatus() == 0 && hasReadAccessRightsForCurrentUserGroup());
            }
        }
        return false;
    }
    
    private SelectionCriteria buildSelectionCriteria() {
        SelectionCriteria sc = new SelectionCriteria();

        // The current business unit is always added, so results never span business units.
        sc.addCondition("businessUnit", 1, ABSSettings.getCurrentBusinessUnit().getID(), 9);

        // With "all" ticked, no lot condition is added. Otherwise each non-empty end adds one
        // condition; for example, from "A100" with an empty to field adds only the from-side
        // lotNumber condition.
        if (! txtFromToSterilizationLot.isCbAllSelected()) {
            String fromSterilizationLot = txtFromToSterilizationLot.getFromComponent().getText();
            String toSterilizationLot = txtFromToSterilizationLot.getToComponent().getText();

            if(fromSterilizationLot != null && !fromSterilizationLot.isEmpty()) {
                sc.addCondition("lotNumber", 4, fromSterilizationLot, 9);
            }
            if (toSterilizationLot != null && !toSterilizationLot.isEmpty()) {
                sc.addCondition("lotNumber", 5, toSterilizationLot, 9);
            }
        }

        // Dates follow the same rule, and only ends marked as filled are added.
        if (!dfFromToCreationDate.isCbAllSelected()) {
            if (dfFromToCreationDate.getFromComponent().isFilled()) {
                sc.addCondition("fromcreationDate", 4, dfFromToCreationDate.getFrom(), 9);
            }
            if (dfFromToCreationDate.getToComponent().isFilled()) {
                sc.addCondition("tocreationDate", 5, dfFromToCreationDate.getTo(), 9);
            }
        }

        // Each ticked box adds its own condition with that status value; for example, Open and
        // Active ticked adds statusOpen with 0 and statusActive with 2, while Closed adds nothing.
        if (cbStatusOpen.isSelected()) {
            sc.addCondition("statusOpen", 1, 0, 9);
        }
        if (cbStatusClosed.isSelected()) {
            sc.addCondition("statusClosed", 1, 1, 9);
        }
        if (cbStatusActive.isSelected()) {
            sc.addCondition("statusActive", 1, 2, 9);
        }
        return sc;
    }
    
    /**
     * Read access rights for current user group.
     */
    private void readAccessRightsForCurrentUserGroup() {
        try {
            // Asks the application access service whether this dialog key is accessible for the
            // current user's group.
            dialogAccessibleForUserGroup = ProxyAppServer.getInstance().getApplicationAccessMgr(getDialogInfo()).isDialogAccessibleForUserGroup("ExternalSterilizationLotStatusControl");
        } catch (ServerArchipelException e) {
            // Failures are only logged, so the flag keeps its previous value.
            ExceptionHandler.handleWithLogOnly(e, "Could not read access rights for ExternalSterilizationLotStatusControl dlg");
        }
    }

    /**
     * Action check fields.
     */
    private void actionCheckFields() {
        // Load is disabled when all three status boxes are cleared.
        btnLoad.setEnabled(checkFieldsForEnableLoadButton());
    }

    /**
     * Check fields for enable load button.
     * 
     * @return true, if successful
     */
    private boolean checkFieldsForEnableLoadButton() {
        return cbStatusOpen.isSelected()|| cbStatusClosed.isSelected() || cbStatusActive.isSelected();
    }

    /**
     * Checks for read access rights for current user group.
     * 
     * @return true, if successful
     */
    private boolean hasReadAccessRightsForCurrentUserGroup() {
        // Returns the flag cached at construction; the server is not asked again.
        return dialogAccessibleForUserGroup;
    }

    @Override
    public void deleteRecord(long id) throws Exception {
        // not used
    }

    /**
     * Opens the print expiration stickers dialog for the selected lot.
     */
    private void actionPrintExpirationStickersDialog() {
        // Any earlier stickers dialog is disposed first, so at most one stays open.
        if (printExpirationStickersDialog != null) {
            printExpirationStickersDialog.dispose();
        }

        printExpirationStickersDialog = new PrintExpirationStickersDialog(getDialogInfo(), MainFrame.getInstance());
        
        // The selected lot and this panel are passed in as input; with no selection the dialog is
        // shown without input parameters.
        if (table.getSelectedRowCount() > 0) {
            int [] selectedRows = table.getSelectedRows();
            ExternalSterilizationLot esl = (ExternalSterilizationLot) tableModel.getObjectAt(table.convertViewRowToModelRow(selectedRows[0]));
            printExpirationStickersDialog.setInputParameters(esl, this);
        }

        printExpirationStickersDialog.setVisible(true);
    }
    
    private void actionActivate() {
        if (table.getSelectedRowCount() > 0) {
            int [] selectedRows = table.getSelectedRows();
            ExternalSterilizationLot esl = (ExternalSterilizationLot) tableModel.getObjectAt(table.convertViewRowToModelRow(selectedRows[0]));
            try {
            // Writes status 2 (active) directly into the STATUS column of the lot row with this
            // ID.
            ProxyAppServer.getInstance().getEnhancedCleanroomMgr(getDialogInfo())
                .genericUpdateColumn(ExternalSterilizationLot.class, "EXTERNALSTERILIZATIONLOT", "STATUS", "EXTERNALSTERILIZATIONLOT_ID", esl.getID(), 2);
            } catch (ServerArchipelException e) {
                logger.debug(e.getMessage());
            }
        }
        // The table is reloaded, with criteria validation, whether or not a row was selected or
        // the update succeeded.
        actionLoad();
    }

    /* (non-Javadoc)
     * @see obvatia.swing.JABSTablePanel#dialogOpened()
     */
    @Override
    public void dialogOpened() {
        // The enabled header controls are recorded before the superclass handles the opening, so
        // dialogClosed can restore them.
        saveEnabledFields();
        super.dialogOpened();
    }

    /* (non-Javadoc)
     * @see obvatia.swing.JABSTablePanel#dialogClosed()
     */
    @Override
    public void dialogClosed() {
        // Relies on dialogOpened having run first, since that is where enabledControls is created.
        // Load is then enabled whatever the status boxes show.
        restoreEnabledFields();
        // The remaining steps are done here because the superclass dialogClosed is not called;
        // focus returns to the table.
        if (btnChooseSelection != null) btnChooseSelection.setEnabled(true);
        if (getParentPresentationObject() != null) {
            getParentPresentationObject().childDialogClosed();
        }
        table.requestFocusInWindow();
    }

    /**
     * Save enabled fields.
     */
    private void saveEnabledFields() {
        // A fresh list on each open replaces the previous snapshot.
        enabledControls = new ArrayList<>();

        saveEnabledFieldsFromToComponent(txtFromToSterilizationLot);
        saveEnabledFieldsFromToComponent(dfFromToCreationDate);
        
        saveEnabledCheckBox(cbStatusActive);
        saveEnabledCheckBox(cbStatusClosed);
        saveEnabledCheckBox(cbStatusOpen);
    }

    /**
     * Save enabled check box.
     * 
     * @param checkBox
     *            the check box
     */
    private void saveEnabledCheckBox(JABSCheckBox checkBox) {
        if (checkBox.isEnabled()) {
            enabledControls.add(checkBox);
        }

    }

    /**
     * Save enabled fields from to component.
     * 
     * @param fromToComponent
     *            the from to component
     */
    private void saveEnabledFieldsFromToComponent(JABSFromToComponent fromToComponent) {
        // From and to fields, and the range's "all" check box, are each recorded independently, so
        // a disabled part stays disabled after restore.
        if (fromToComponent.getFromComponent().isEnabled()) {
            enabledControls.add(fromToComponent.getFromComponent());
        }

        if (fromToComponent.getToComponent().isEnabled()) {
            enabledControls.add(fromToComponent.getToComponent());
        }

        saveEnabledCheckBox(fromToComponent.getCbAll());
    }

    /**
     * Restore enabled fields.
     */
    private void restoreEnabledFields() {

        // Load is enabled unconditionally rather than through checkFieldsForEnableLoadButton.
        btnLoad.setEnabled(true);

        // Only controls recorded as enabled are switched on; controls that were disabled when the
        // dialog opened keep whatever state they have now.
        for (Component enabledControl : enabledControls) {
            enabledControl.setEnabled(true);
        }
    }
}
