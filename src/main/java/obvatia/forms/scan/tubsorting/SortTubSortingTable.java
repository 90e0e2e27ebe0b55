/*
 * Lists sort tubs in a single-selection grid and adds a toolbar button that opens a
 * move/merge/clear dialog for the selected tub. Rows come from the app server's scan manager,
 * filtered to the parent presentation's workstation when one is set. The button's enabled state is
 * set when the toolbar is built, when it is refreshed (by access only) and when the selection
 * changes (also by tub status). At most one move/merge/clear dialog is kept; opening another or
 * destroying the panel cancels and disposes the old one.
 */
package obvatia.forms.scan.tubsorting;

import obvatia.bl.scan.tubsorting.SortTub;
import obvatia.bl.scan.tubsorting.SortTubDetailsDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.models.scan.tubsorting.SortTubSortingTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class SortTubSortingTable extends JABSTablePanel {
    private transient ABSResourceBundle res;
    private JABSButton moveMergeClearButton;
    private SortTubMoveMergeClearDialog sortTubMoveMergeClearDialog;


    public SortTubSortingTable(JABSPresentationObject prPresentationObject){
        super(prPresentationObject.getDialogInfo(), false, 98);
        // res is only assigned in getButtonsToolBarSpecial, so this title lookup relies on that
        // method having already run.
        this.setTitle(res.getString("titleSorting"));
        this.setParentPresentationObject(prPresentationObject);

        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Every selection change re-evaluates whether the move/merge/clear button may be enabled.
        table.getSelectionModel().addListSelectionListener( (e) -> selectionChanged());

    }

    protected ArrayList<JABSButton> getButtonsToolBarSpecial() {
        res = ABSResourceBundle.getBundle("SortTubStatusControl_Res");
        ArrayList<JABSButton> buttonsList = new ArrayList<>();
        moveMergeClearButton = new JABSButton(true);
        moveMergeClearButton.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/AddWizard.gif"));
        moveMergeClearButton.setText(res.getString("btnMoveMergeClearContents"));
        moveMergeClearButton.setToolTipText(res.getString("btnMoveMergeClearContents"));
        moveMergeClearButton.addActionListener( event -> actionMoveMergeClearContents());
        // This initial state from canEnable() is later overridden by refreshToolbar and
        // selectionChanged.
        moveMergeClearButton.setEnabled(canEnable());

        buttonsList.add(moveMergeClearButton);

        return buttonsList;
    }

    private void actionMoveMergeClearContents() {
        // Cancels and disposes any dialog still open, so only one move/merge/clear dialog exists
        // at a time.
        if (sortTubMoveMergeClearDialog != null) {
            sortTubMoveMergeClearDialog.actionCancel();
            sortTubMoveMergeClearDialog.dispose();
        }
        SortTubDetailsDTO selectedSortTub = loadDetailsForSelectedTub();
        // No dialog opens when nothing is selected or the details could not be loaded.
        if(selectedSortTub != null){
            sortTubMoveMergeClearDialog = new SortTubMoveMergeClearDialog(getParentFrame(), this, selectedSortTub);
            sortTubMoveMergeClearDialog.setVisible(true);
        }

    }

    private SortTubDetailsDTO loadDetailsForSelectedTub() {
        SortTubDetailsDTO selectedSortTub = null;
        try {
            Object selectedObject = getSelectedObject();
            if (selectedObject != null) {
                // Details are fetched from the server by the tub's ID rather than taken from the
                // grid row.
                selectedSortTub = ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).loadSortTubDetails(((SortTub)selectedObject).getID());
            }
        } catch (ServerArchipelException e) {
            // The error is reported here and null is returned, so the caller only needs a null
            // check.
            ExceptionHandler.handle(e);
        }
        return selectedSortTub;
    }

    @Override
    protected void refreshToolbar() {
        super.refreshToolbar();
        adjustToolbarButtons(true,getAccessLevel());
        // Enables by access level alone, whatever the selected tub's status; the next selection
        // change narrows it again.
        moveMergeClearButton.setEnabled(hasFullAccess());
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        return new SortTubDialog(getDialogInfo(), getAccessLevel(), tableModel);
    }

    @Override
    protected void openDialog(final int mode) throws Exception {
        super.openDialogReadOnly(false, mode);
    }
    @Override
    protected IABSTableModel initTableModel() {
        return new obvatia.models.scan.tubsorting.SortTubSortingTableModel();
    }

    protected TableColumnModel initTableColumnModel() {
        // Six columns mapped to model indexes 0 to 5; index 1 is 120 pixels wide and the rest 75.
        TableColumnModel tcm = new DefaultTableColumnModel();

        // Define columns
        TableColumn column = new TableColumn(0, 75);
        tcm.addColumn(column);

        column = new TableColumn(1, 120);
        tcm.addColumn(column);

        column = new TableColumn(2, 75);
        tcm.addColumn(column);

        column = new TableColumn(3, 75);
        tcm.addColumn(column);

        column = new TableColumn(4, 75);
        tcm.addColumn(column);

        column = new TableColumn(5, 75);
        tcm.addColumn(column);

        return tcm;
    }


    @Override
    public Collection<SortTub> getCollection(SelectionCriteria conditions) throws Exception {
        //only load tubs in the current workstation
        if(getParentPresentationObject() instanceof JSortTubStatusControlPresentation) {
            JSortTubStatusControlPresentation parent = (JSortTubStatusControlPresentation) getParentPresentationObject();
            // A workstation ID of zero or below adds no condition, so tubs of every workstation
            // are loaded.
            if (parent.getWorkstationID() > 0) {
                conditions.addCondition("workstationID", 1, Long.valueOf(parent.getWorkstationID()), 9);
            }
        }
        return ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).genericGetCollectionForGrid(conditions, SortTub.class);
    }

    @Override
    public void deleteRecord(long id) throws Exception {
        // Records are not deleted from this table
    }

    @Override
    public boolean actionDestroy(){
        if (sortTubMoveMergeClearDialog != null) {
            sortTubMoveMergeClearDialog.actionCancel();
            sortTubMoveMergeClearDialog.dispose();
        }
        // Cleared so a later call does not cancel a dialog that is already disposed.
        sortTubMoveMergeClearDialog = null;
        return super.actionDestroy();
    }

    public void actionsAfterShowColumns() {
        actionRefresh();
    }

    public void selectionChanged(){
        // With no selection, or a row that is not a SortTub, the button keeps its previous state.
        if (table.getSelectedRows().length > 0) {
            // The first selected view row is converted to a model row so a sorted grid still
            // yields the right tub.
            Object selectedObject = this.tableModel.getObjectAt(table.convertViewRowToModelRow(table.getSelectedRows()[0]));

            if (selectedObject instanceof SortTub) {
                SortTub sortTub = (SortTub) selectedObject;
                // For example, a tub with status 0 disables the button even for a user with full
                // access.
                moveMergeClearButton.setEnabled(hasFullAccess() && sortTub.getStatus() != 0);
            }
        }
    }

}
