/*
 * Lets the user pick one action on a single sort tub and sends it to the scan manager on the
 * application server: move its contents to another existing tub or to a new tub number, merge it
 * with another tub, or clear it. The constructor fills read-only fields from the given
 * SortTubDetailsDTO and loads the tubs available on the same workstation. Two radio groups decide,
 * through property-change listeners, which combo boxes and which spinner are enabled. On OK the
 * chosen action runs; a failed check or a server error throws ActionOnTubContentsException, and
 * actionOk turns that into a false result instead of refreshing the owning table panel.
 */
package obvatia.forms.scan.tubsorting;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.scan.tubsorting.SortTub;
import obvatia.bl.scan.tubsorting.SortTubDetailsDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.ABSSelectionDialog;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSRBBtnGroup;
import obvatia.swing.ABSRBBtnGroupModel;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JABSSpinField;
import obvatia.swing.JABSTablePanel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.beans.PropertyChangeEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

@SuppressWarnings("serial")
public class SortTubMoveMergeClearDialog extends ABSSelectionDialog {
    /**
     * Labels and messages come from the SortTubStatusControl_Res bundle, which initialize loads;
     * the inner radio-group models also read it, so it must be set before they are built.
     */
    private transient ABSResourceBundle res;
    // Variables declaration
    private JABSRedisplayField txtWorkstationCodeDesc;
    private JABSRedisplayField txtTubNumber;
    private JABSRedisplayField txtStatus;
    private JABSRedisplayField txtSortingRule;
    private ABSRBBtnGroup rbActions;
    private ABSRBBtnGroup rbMoveContents;
    /**
     * Lists the tubs a move can target; it is filled from getAvailableTubs(false) each time the
     * existing-tub option is selected.
     */
    private transient AvailableTubNumbersComboBox cmbExistingTubNumbers;
    /**
     * Lists the tubs the selected one can merge with; it is filled from getAvailableTubs(true),
     * which drops the selected tub itself.
     */
    private transient AvailableTubNumbersComboBox cmbMergeWithTubNumbers;
    private JABSSpinField spNewTub;
    /**
     * Owning grid, refreshed after a successful action and told when the dialog is cancelled; it
     * stays null when the dialog is built through the DTODialogInfo-only constructor.
     */
    private JABSTablePanel tablePanel;
    // Labels
    private JLabel lblWorkstation;
    private JLabel lblTubNumber;
    private JLabel lblStatus;
    private JLabel lblSortingRule;
    private JABSFaddingLabel lblAction;
    // user data
    private SortTubDetailsDTO selectedSortTub;

    /**
     * True when the workstation has at least one tub to move into; it decides whether choosing
     * Move defaults to Existing tub or forces New tub.
     */
    private boolean existsMoveToTubs;

    /**
     * Builds the dialog without a tub or an owning grid, so selectedSortTub and tablePanel stay
     * null and populateFields is not run.
     */
    public SortTubMoveMergeClearDialog(DTODialogInfo dialogInfo) {
        super(dialogInfo);
    }

    /**
     * Builds the dialog for the given tub and grid, then fills the fields; the widgets that
     * populateFields writes to must already exist by then.
     */
    public SortTubMoveMergeClearDialog(Frame frame, JABSTablePanel tablePanel, SortTubDetailsDTO sortTubDetailsDTO) {
        super(tablePanel.getDialogInfo(), frame);
        setTitle(res.getString("titleSortTubMoveMergeClear"));
        this.tablePanel = tablePanel;
        selectedSortTub = sortTubDetailsDTO;
        populateFields();
    }

    /**
     * Shows the tub details and works out which options are possible; it asks the server for
     * available tubs twice, once for moving and once for merging.
     */
    private void populateFields() {
        // populate the fields from the sort tub data
        txtWorkstationCodeDesc.setText(selectedSortTub.getWorkstationCode(), selectedSortTub.getWorkstationDescription());
        txtTubNumber.setText(String.valueOf(selectedSortTub.getTubNumber()));
        txtStatus.setText(getStatusDescription(selectedSortTub.getStatus()));
        txtSortingRule.setText(selectedSortTub.getSortingRuleDescription());

        // get available tubs for moving
        List<SortTub> availableTubs = getAvailableTubs(false);
        // Set before the default action is selected, because actionValueChangedForRBActions reads
        // it when it handles the Move choice.
        existsMoveToTubs = !availableTubs.isEmpty();

        // set by default selected the move contents
        rbActions.setSelectedValue(ActionsRBBtnGroup.MOVE_CONTENTS);

        List<SortTub> availableTubsForMerge = getAvailableTubs(true);
        // Merge can only be chosen when some other tub is available; for example, if the only tub
        // returned is the selected one, the filtered list is empty and the Merge button is
        // disabled.
        rbActions.getRBButton(ActionsRBBtnGroup.MERGE_WITH_TUB).setEnabled(!availableTubsForMerge.isEmpty());
    }

    /**
     * Any status other than 0, 1 or 2, such as 3 or -1, shows an empty field rather than failing.
     */
    private String getStatusDescription(int status) {
        switch (status) {
            case 0:
                // New
                return res.getString("statusNew");
            case 1:
                // In Use
                return res.getString("statusSortinInUse");
            case 2:
                // In Use For Items Without Sort Rule
                return res.getString("statusInUseForItemsWithoutSortRule");
            default:
                return "";
        }
    }

    @Override
    public boolean actionOk() {
        // Validation failures and server errors both reach this method as
        // ActionOnTubContentsException, after the user has already seen a message, so it skips the
        // grid refresh and returns false.
        try {
            doActionBasedOnValueSelected();
            tablePanel.actionRefresh();
            return true;
        } catch (ActionOnTubContentsException e) {
            // nothing to be done, just return false
        }
        return false;
    }

    /**
     * According to the value selected in the radio button selection perform the action
     * This is the place where we call the server side method to perform the operation
     */
    private void doActionBasedOnValueSelected() {
        switch (rbActions.getSelectedValue()) {
            case ActionsRBBtnGroup.MOVE_CONTENTS:
                // do the move
                moveContents();
                break;
            case ActionsRBBtnGroup.MERGE_WITH_TUB:
                // do the merge
                mergeWithTub();
                break;
            case ActionsRBBtnGroup.CLEAR_CONTENTS:
                // do the clear
                clearContents();
                break;
            // With no action selected nothing is sent to the server, yet actionOk still refreshes
            // the grid and returns true.
            default:
                break;
        }
    }

    private void moveContents() {
        // Any value other than NEW_TUB, including no selection, takes the existing-tub path, which
        // then stops if its combo has nothing selected.
        if (rbMoveContents.getSelectedValue() == MoveContentsRBBtnGroup.NEW_TUB) {
            moveContentsToNewTub();
        } else {
            moveContentsToExistingTub();
        }
    }

    private void moveContentsToExistingTub() {
        // validation
        if (cmbExistingTubNumbers.getSelectedItem() == null) {
            // The warning is shown before throwing so the user sees why OK did nothing.
            displayWarningMessageDialog(res.getString("msgSelectTubNumber"));
            throw new ActionOnTubContentsException(res.getString("msgSelectTubNumber"));
        }

        try {
            // perform the operation
            ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).moveSortTubContentsToExistingTub(selectedSortTub,
                    (SortTub) cmbExistingTubNumbers.getSelectedItem());
            // display message that the operation was done
            displayInformativeMessageDialog(MessageFormat.format(res.getString("msgContentsMoved"), selectedSortTub.getTubNumber(),
                    ((SortTub) cmbExistingTubNumbers.getSelectedItem()).getTubNumber()));
        } catch (ServerArchipelException e) {
            // The server error is shown through ExceptionHandler and then rethrown as
            // ActionOnTubContentsException so that actionOk returns false; the other actions below
            // handle server errors the same way.
            ExceptionHandler.handle(e);
            throw new ActionOnTubContentsException(e.getMessage());
        }
    }

    /**
     * Checks on the server that no open tub on this workstation already uses the spinner's number,
     * then moves the contents under that number; for example, moving tub 3 to new number 12
     * formats the moved message with 3 and then 12.
     */
    private void moveContentsToNewTub() {
        try {
            // validate that no open tub already exists with the new tub number
            if (ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).existsOpenSortTubForWorkstationAndTubNumber(
                    selectedSortTub.getWorkstationID(), spNewTub.getIntValue())) {
                displayWarningMessageDialog(res.getString("msgSortTubAlreadyExists"));
                // This exception is not a ServerArchipelException, so it passes the catch below
                // and goes straight to actionOk.
                throw new ActionOnTubContentsException(res.getString("msgSortTubAlreadyExists"));
            }
            // perform the operation
            ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).moveSortTubContentsToNewTub(selectedSortTub, spNewTub.getIntValue());
            // display message that the operation was done
            displayInformativeMessageDialog(MessageFormat.format(res.getString("msgContentsMoved"), selectedSortTub.getTubNumber(),
                    spNewTub.getIntValue()));
        } catch (ServerArchipelException e) {
            ExceptionHandler.handle(e);
            throw new ActionOnTubContentsException(e.getMessage());
        }
    }

    private void mergeWithTub() {
        // validation
        if (cmbMergeWithTubNumbers.getSelectedItem() == null) {
            displayWarningMessageDialog(res.getString("msgSelectTubNumber"));
            throw new ActionOnTubContentsException(res.getString("msgSelectTubNumber"));
        }
        try {
            // perform the operation
            SortTub newSortTub = (SortTub) cmbMergeWithTubNumbers.getSelectedItem();
            // The merge is sent by IDs only, the selected tub's ID first and the chosen tub's ID
            // second.
            ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).mergeSortTubContents(selectedSortTub.getID(), newSortTub.getID());
            // display message that the operation was done
            displayInformativeMessageDialog(res.getString("msgContentsMerged"));
        } catch (ServerArchipelException e) {
            ExceptionHandler.handle(e);
            throw new ActionOnTubContentsException(e.getMessage());
        }
    }

    /**
     * Clearing has no check on the client side; it sends only the selected tub's ID.
     */
    private void clearContents() {
        try {
            // perform the operation
            ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).clearSortTubContents(selectedSortTub.getID());
            // display message that the operation was done
            displayInformativeMessageDialog(MessageFormat.format(res.getString("msgContentsCleared"), selectedSortTub.getTubNumber()));
        } catch (ServerArchipelException e) {
            ExceptionHandler.handle(e);
            throw new ActionOnTubContentsException(e.getMessage());
        }
    }

    /**
     * Both message helpers are modal and owned by this dialog, so the action code continues only
     * after the user closes the message.
     */
    public void displayInformativeMessageDialog(String message) {
        JOptionPane.showMessageDialog(this, message, res.getString("msgInfo"), JOptionPane.INFORMATION_MESSAGE);
    }

    public void displayWarningMessageDialog(String message) {
        JOptionPane.showMessageDialog(this, message, res.getString("msgWarning"), JOptionPane.WARNING_MESSAGE);
    }

    @Override
    public void initializeMainPanel() throws Exception {
        // The widgets are created first because the layout below adds them, and initialize also
        // loads res.
        initialize();
        mainPanel = new ABSGridBagPanel(getDialogInfo());

        // row is advanced after the last component of each grid row, so a label and the fields
        // that share its row are placed before the increment; the Sorting Rule label uses the
        // literal 3, which equals row at that point.
        int row = 1;

        mainPanel.addFilledComponent(lblWorkstation, row, 1, 1, 1, GridBagConstraints.HORIZONTAL); // row 1
        mainPanel.addFilledComponent(txtWorkstationCodeDesc, row++, 2, 3, 1, GridBagConstraints.HORIZONTAL);
        mainPanel.addFilledComponent(lblTubNumber, row, 1, 1, 1, GridBagConstraints.HORIZONTAL); // row 2
        mainPanel.addFilledComponent(txtTubNumber, row, 2, 1, 1, GridBagConstraints.HORIZONTAL);
        mainPanel.addFilledComponent(lblStatus, row, 3, 1, 1, GridBagConstraints.HORIZONTAL);
        mainPanel.addFilledComponent(txtStatus, row++, 4, 1, 1, GridBagConstraints.HORIZONTAL);
        mainPanel.addFilledComponent(lblSortingRule, 3, 1, 1, 1, GridBagConstraints.HORIZONTAL); // row 3
        mainPanel.addFilledComponent(txtSortingRule, row++, 2, 3, 1, GridBagConstraints.HORIZONTAL);
        // The action title spans five columns across the whole form.
        mainPanel.addFilledComponent(lblAction, row++, 1, 5, 1, GridBagConstraints.HORIZONTAL); // row 4
        mainPanel.addComponent(rbActions.getRBButton(ActionsRBBtnGroup.MOVE_CONTENTS), row++, 1); // row 5
        // The move sub-options sit one column in from the action buttons, with their combo or
        // spinner in column 3.
        mainPanel.addComponent(rbMoveContents.getRBButton(MoveContentsRBBtnGroup.EXISTING_TUB), row, 2); // row 6
        mainPanel.addComponent(cmbExistingTubNumbers, row++, 3, 2, 1);
        mainPanel.addComponent(rbMoveContents.getRBButton(MoveContentsRBBtnGroup.NEW_TUB), row, 2); // row 7
        mainPanel.addComponent(spNewTub, row++, 3);
        mainPanel.addComponent(rbActions.getRBButton(ActionsRBBtnGroup.MERGE_WITH_TUB), row, 1); // row 8
        mainPanel.addComponent(cmbMergeWithTubNumbers, row++, 3, 2, 1);
        mainPanel.addComponent(rbActions.getRBButton(ActionsRBBtnGroup.CLEAR_CONTENTS), row, 1); // row 9
    }

    /**
     * Creates every label, field, radio group and combo; the listener lambdas registered here call
     * back into this dialog whenever a radio selection changes.
     */
    private void initialize() {
        // default bundle
        res = ABSResourceBundle.getBundle("SortTubStatusControl_Res");

        lblWorkstation = new JLabel();
        lblWorkstation.setText(res.getString("lblWorkstation"));
        txtWorkstationCodeDesc = new JABSRedisplayField();
        txtWorkstationCodeDesc.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
        lblWorkstation.setLabelFor(txtWorkstationCodeDesc);

        lblTubNumber = new JLabel();
        lblTubNumber.setText(res.getString("lblTubNumber"));
        txtTubNumber = new JABSRedisplayField();
        txtTubNumber.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
        lblTubNumber.setLabelFor(txtTubNumber);

        lblStatus = new JLabel();
        lblStatus.setText(res.getString("lblStatus"));
        txtStatus = new JABSRedisplayField();
        txtStatus.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
        lblStatus.setLabelFor(txtStatus);

        lblSortingRule = new JLabel();
        lblSortingRule.setText(res.getString("lblSortingRule"));
        txtSortingRule = new JABSRedisplayField();
        txtSortingRule.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
        lblSortingRule.setLabelFor(txtSortingRule);

        lblAction = new JABSFaddingLabel();
        lblAction.setText(res.getString("titleAction"));

        // The inner models read res, so they are created only after the bundle above is loaded.
        rbActions = new ActionsRBBtnGroup().createABSRBBtnGroup();
        rbActions.addPropertyChangeListener(e -> actionValueChangedForRBActions(e));

        rbMoveContents = new MoveContentsRBBtnGroup().createABSRBBtnGroup();
        rbMoveContents.addPropertyChangeListener(e -> actionValueChangedForRBMoveContents(e));

        cmbExistingTubNumbers = AvailableTubNumbersComboBox.createComboBox(getDialogInfo());
        cmbExistingTubNumbers.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);

        spNewTub = new JABSSpinField();
        // New tub numbers are limited to 1 through 99 and cannot be empty; the spinner starts
        // disabled until New tub is chosen.
        spNewTub.setNotNull(true);
        spNewTub.setMinMaxValues(1, 99);
        spNewTub.setEnabled(false);

        cmbMergeWithTubNumbers = AvailableTubNumbersComboBox.createComboBox(getDialogInfo());
        cmbMergeWithTubNumbers.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
        // The merge combo starts disabled; choosing Merge enables it and fills it.
        cmbMergeWithTubNumbers.setEnabled(false);
    }

    private void actionValueChangedForRBMoveContents(PropertyChangeEvent e) {
        // Reacts only to selectedValue changes, keeping one move-target input active and resetting
        // the other.
        if ("selectedValue".equals(e.getPropertyName())) {
            // if the new tub option or the existing tub option are selected the
            // corresponding fields must be enabled
            cmbExistingTubNumbers.setEnabled(rbMoveContents.getSelectedValue() == MoveContentsRBBtnGroup.EXISTING_TUB);
            spNewTub.setEnabled(rbMoveContents.getSelectedValue() == MoveContentsRBBtnGroup.NEW_TUB);

            if (rbMoveContents.getSelectedValue() == MoveContentsRBBtnGroup.NEW_TUB) {
                cmbExistingTubNumbers.clearField();
            } else {
                // The existing tubs are read again from the server each time this option is
                // chosen, so the list shows the current state.
                cmbExistingTubNumbers.populate(getAvailableTubs(false));
                spNewTub.clearField();
            }
        }
    }

    private void actionValueChangedForRBActions(PropertyChangeEvent e) {
        if ("selectedValue".equals(e.getPropertyName())) {
            // according to the action selected enable/disable the corresponding fields
            switch (rbActions.getSelectedValue()) {
                case ActionsRBBtnGroup.MOVE_CONTENTS:
                    // enable the selection to move contents to Existing tub or New Tub
                    rbMoveContents.setEnabled(true);
                    // existsMoveToTubs is computed once in populateFields, so this choice does not
                    // follow later changes on the server.
                    if (existsMoveToTubs) {
                        rbMoveContents.setSelectedValue(MoveContentsRBBtnGroup.EXISTING_TUB);
                    } else {
                        rbMoveContents.getRBButton(MoveContentsRBBtnGroup.EXISTING_TUB).setEnabled(false);
                        rbMoveContents.setSelectedValue(MoveContentsRBBtnGroup.NEW_TUB);
                    }

                    // disable merge action combo
                    cmbMergeWithTubNumbers.setEnabled(false);
                    cmbMergeWithTubNumbers.clearField();
                    break;
                // Choosing Merge disables and empties every move input, then reloads the merge
                // list without the selected tub.
                case ActionsRBBtnGroup.MERGE_WITH_TUB:
                    cmbMergeWithTubNumbers.setEnabled(true);

                    rbMoveContents.setEnabled(false);
                    cmbExistingTubNumbers.setEnabled(false);
                    spNewTub.setEnabled(false);

                    spNewTub.clearField();
                    cmbExistingTubNumbers.clearField();
                    cmbMergeWithTubNumbers.populate(getAvailableTubs(true));
                    break;
                // Clear needs no further input, so every other input is disabled and emptied.
                case ActionsRBBtnGroup.CLEAR_CONTENTS:
                    rbMoveContents.setEnabled(false);
                    cmbExistingTubNumbers.setEnabled(false);
                    cmbMergeWithTubNumbers.setEnabled(false);

                    spNewTub.setEnabled(false);

                    // clear fields in case it had something in previous selection
                    spNewTub.clearField();
                    cmbExistingTubNumbers.clearField();
                    cmbMergeWithTubNumbers.clearField();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns the workstation's tubs that can receive contents, passing the flag on to the server;
     * on a server error the error is handled and an empty list is returned, which callers treat as
     * no tubs. For a merge the selected tub is removed by ID: with ID 7 and a returned list of 5,
     * 7 and 9 the result is 5 and 9, while for a move the list is kept as returned.
     */
    private List<SortTub> getAvailableTubs(boolean forMerge) {
        List<SortTub> availableTubs = new ArrayList<>();
        try {
            // get available tubs. If this method is called for Merge the current
            // selected tub must be excluded from the list.
            availableTubs = ProxyAppServer.getInstance().getScanMgr(getDialogInfo())
                    .getAvailableTubsForContentsMove(selectedSortTub.getWorkstationID(), forMerge);
            availableTubs.removeIf(item -> forMerge && item.getID() == selectedSortTub.getID());
        } catch (ServerArchipelException e) {
            ExceptionHandler.handle(e);
        }
        return availableTubs;
    }

    @Override
    public void actionCancel() {
        // After the base cancel, the owning grid is notified that the dialog closed; this is
        // skipped when no grid was given.
        super.actionCancel();
        if (tablePanel != null) {
            tablePanel.dialogClosed();
        }
    }

    // -------------------------- INNER CLASSES ----------------------------
    public class ActionsRBBtnGroup extends ABSRBBtnGroupModel {
        /**
         * The label array in the constructor lists the choices in the same order as these values.
         */
        public static final int MOVE_CONTENTS = 1;
        public static final int MERGE_WITH_TUB = 2;
        public static final int CLEAR_CONTENTS = 3;

        /**
         * An inner, non-static class, because its constructor reads the enclosing dialog's res.
         */
        public ActionsRBBtnGroup() {
            configureABSRBBtnGroup(new String[]{res.getString("lblMoveContents"), res.getString("lblMergeWithTub"),
                    res.getString("lblClearContents")});
        }
    }

    /**
     * Two-choice model for where moved contents go; its labels follow the order of the constants
     * and come from the outer res.
     */
    public class MoveContentsRBBtnGroup extends ABSRBBtnGroupModel {
        public static final int EXISTING_TUB = 1;
        public static final int NEW_TUB = 2;

        public MoveContentsRBBtnGroup() {
            configureABSRBBtnGroup(new String[]{res.getString("lblToTub"), res.getString("lblNewTub")});
        }
    }
}
