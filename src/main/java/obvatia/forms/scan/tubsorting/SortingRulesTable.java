/*
 * Lists the current plant's sorting rules in sequence order and edits them through
 * SortingRuleDialog. A Copy toolbar button opens CopySortingRulesDialog and then refreshes the
 * grid. On each selection change the delete button is enabled only with full access, a selected
 * rule and no sort tub linked to that rule. When two rows swap places, the rules' priorities are
 * swapped on the server. resSortingRules is assigned only in createGrid, so createGrid must have
 * run before the constructor and the toolbar code read it.
 */
package obvatia.forms.scan.tubsorting;

import obvatia.bl.IPOSequence;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.scan.tubsorting.SortingRule;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.POSequenceTable;
import obvatia.models.scan.tubsorting.SortingRulesTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.ABSTableSorter;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public final class SortingRulesTable extends POSequenceTable implements ListSelectionListener {

    private transient ABSResourceBundle resSortingRules;
    private JABSButton btnCopy;

    public SortingRulesTable(DTODialogInfo dialogInfo, Frame parent) {
        super(dialogInfo, true, 111);
        setTitle(resSortingRules.getString("titleSorting"));
        populate();
    }

    @Override
    protected ArrayList<JABSButton> getButtonsToolBarSpecial() {
        ArrayList<JABSButton> buttonsToolBarSpecial = super.getButtonsToolBarSpecial();
        btnCopy = new JABSButton(true);
        btnCopy.setText(resSortingRules.getString("btnCopy"));
        btnCopy.setToolTipText(resSortingRules.getString("btnCopy"));
        btnCopy.setTABTraverseable(false);
        btnCopy.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Copy.gif"));
        btnCopy.addActionListener((ActionEvent e) -> actionCopySortingRules());
        // This is only the first state; refreshToolbar later also requires full access and a plant
        // available for copying.
        btnCopy.setEnabled(this.canEnable());
        buttonsToolBarSpecial.add(btnCopy);
        return buttonsToolBarSpecial;
    }

    @Override
    protected void refreshToolbar() {
        super.refreshToolbar();
        // This needs btnCopy to exist already, so getButtonsToolBarSpecial must have run before
        // any refresh.
        btnCopy.setEnabled(hasFullAccess() && existsPlantAvailableForCopySortingRule());
    }

    /**
     * Activates/desactivates delete button dependending on if record is linked
     * to a SortTub
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        super.valueChanged(e);
        // If the selected row yields no object, selectedSortingRule is null and the test below
        // disables delete without calling the server.
        SortingRule selectedSortingRule = (SortingRule) tableModel.getObjectAt(table.convertViewRowToModelRow(table.getSelectedRow()));
        //Check that selected SortingRule is not linked to a SortTub
        btnDelete.setEnabled(hasFullAccess() && (selectedSortingRule != null) && !existsSortTubLinkedToSortingRule(selectedSortingRule));
    }

    private boolean existsSortTubLinkedToSortingRule(SortingRule selectedSortingRule) {
        try {
            return ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).existsSortTubLinkedToSortingRule(selectedSortingRule.getID());
        } catch (ServerArchipelException ex) {
            ExceptionHandler.handle(ex);
        }
        // A server error is handled and then reported as "not linked", so delete can stay enabled
        // after a failed check.
        return false;
    }

    private boolean existsPlantAvailableForCopySortingRule() {
        try {
            return ProxyAppServer.getInstance().getPlantMgr(getDialogInfo()).existsPlantAvailableForCopySortingRule();
        } catch (ServerArchipelException e) {
            ExceptionHandler.handle(e);
        }
        // A server error reports no plant as available, which leaves the copy button disabled
        // after a refresh.
        return false;
    }

    private void actionCopySortingRules() {
        CopySortingRulesDialog copySortingRulesDialog = new CopySortingRulesDialog(getDialogInfo(), this.getParentFrame());
        copySortingRulesDialog.setVisible(true);
        // The grid is refreshed once setVisible returns.
        super.actionRefreshGrid();
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        return new SortingRuleDialog(getDialogInfo(), this.getAccessLevel(), tableModel);
    }

    @Override
    protected IABSTableModel initTableModel() {
        // The anonymous model swaps the two rules' priorities on the server each time rows swap; a
        // server error is handled and does not stop the call from returning.
        return new SortingRulesTableModel() {
            @Override
            public void actionBeforeSeqSwapped(IPOSequence poSeq1, IPOSequence poSeq2) {
                try {
                    ProxyAppServer.getInstance().getScanMgr(SortingRulesTable.this.getDialogInfo())
                            .swapSortingRulePriority((SortingRule) poSeq1, ((SortingRule) poSeq2));
                } catch (ServerArchipelException e) {
                    ExceptionHandler.handle(e, "");
                }
            }
        };
    }

    @Override
    protected TableColumnModel initTableColumnModel() {
        TableColumnModel tcm = new DefaultTableColumnModel();
        // Model column 0 is not displayed; createGrid uses it as the fixed sort column.
        tcm.addColumn(new TableColumn(1, 200));
        tcm.addColumn(new TableColumn(2, 100));
        tcm.addColumn(new TableColumn(3, 100));
        return tcm;
    }

    @Override
    public Collection<SortingRule> getCollection(SelectionCriteria conditions) throws Exception {
        //Filter to only get records that belong to current Plant
        if (conditions == null) {
            conditions = new SelectionCriteria();
        }
        // Null conditions are replaced with a new object, and a caller's object gets the PLANT_ID
        // filter added to it, so only rules of the current business unit's plant are loaded.
        conditions.addCondition("PLANT_ID", 1, Long.valueOf(ABSSettings.getCurrentBusinessUnit().getPlant().getID()), 9);
        return ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).genericGetAll(conditions, SortingRule.class);
    }

    @Override
    public void deleteRecord(long id) throws Exception {
        ProxyAppServer.getInstance().getGarmentMgr(this.getDialogInfo()).genericDelete(id, SortingRule.class);
    }

    @Override
    protected void createGrid() {
        super.createGrid();
        resSortingRules = ABSResourceBundle.getBundle("SortingRules_Res");
        ((ABSTableSorter) (this.table.getModel())).addSortingColumn(0, true, false);
        table.setSortingAllowed(false);
        //valueChanged is Overridden to manage delete button enabled/disabled
        table.getSelectionModel().addListSelectionListener(this);
    }

}
