/*
 * Lists the components of the sorting rule that owns this panel, loading them from the server by
 * the parent rule's ID. Adding opens a SortingRuleComponentDialog, but only once the parent rule
 * has a positive ID and fewer than 11 components exist. Deleting sends the selected row's
 * component to the scan manager, then repopulates the table and warns if no components remain.
 */
package obvatia.forms.scan.tubsorting;

import obvatia.bl.scan.tubsorting.SortingRule;
import obvatia.bl.scan.tubsorting.SortingRuleComponent;
import obvatia.models.scan.tubsorting.SortingRuleComponentsTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.ABSPOChildTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.util.Collection;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class SortingRuleComponentsTable extends JABSTablePanel {

    private transient ABSResourceBundle res;

    public SortingRuleComponentsTable(JABSPresentationObject parentDataEntryForm) {
        super(parentDataEntryForm.getDialogInfo(), false, 103);
        res = ABSResourceBundle.getBundle("SortingRules_Res");
        setAccessLevel(parentDataEntryForm.getAccessLevel());
        // Deletions are sent to the database, not only removed from the table.
        setDelFromDatabase(true);
        setParentPresentationObject(parentDataEntryForm);
        setTitle(res.getString("componentsTitle"));
    }

    @Override
    protected boolean actionsBeforeAdd() throws Exception {
        // The base checks run first, and their result is returned only if both checks below pass.
        boolean prevValue = super.actionsBeforeAdd();
        //Check that the SortingRule has been saved. If not, the master-detail relationship can't be preserved
        if (getParentObject().getID() <= 0L) {
            JOptionPane.showMessageDialog(myInstance, res.getString("msgPleaseSaveSortingRuleFirst"), res.getString("msgWarning"), JOptionPane.WARNING_MESSAGE);
            return false;
        }
        //Check that there are fields available for sort
        if (tableModel.getDataArray().size() == 11) {
            JOptionPane.showMessageDialog(myInstance, res.getString("msgAllSortFieldsWereUsed"), res.getString("msgWarning"), JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return prevValue;
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        return new SortingRuleComponentDialog(getDialogInfo(), getAccessLevel(), tableModel);
    }

    @Override
    public void deleteRecord(long id) throws Exception {
        SortingRuleComponent sortingRuleComponent = new SortingRuleComponent();

        //Figure out parent SortingRule
        sortingRuleComponent.setID(getParentObject().getID());

        //Figure out SortingRuleComponent
        sortingRuleComponent.setSortField((int) id);
        //Use the SortingRuleComponent selected in the table
        int row = getTable().convertViewRowToModelRow(getTable().getSelectedRow());
        // The selected view row is converted to a model row because the view order can differ.
        // This row object replaces the one built above, so the removal uses the selected component
        // and its sort field.
        sortingRuleComponent = (SortingRuleComponent) tableModel.getObjectAt(row);

        //Delete
        ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).removeSortingRuleComponent(sortingRuleComponent.getSortField(), sortingRuleComponent);
    }

    @Override
    protected void actionsAfterDelete() {
        // The table is reloaded before the emptiness check, so the warning reflects what the
        // server now holds.
        populate();
        //Warn when no components are left
        if (tableModel.getDataArray().isEmpty()) {
            JOptionPane.showMessageDialog(myInstance, res.getString("msgLastSortRuleComponent"), res.getString("msgWarning"), JOptionPane.WARNING_MESSAGE);
        }
    }

    @Override
    protected IABSTableModel initTableModel() {
        return new SortingRuleComponentsTableModel();
    }

    @Override
    protected TableColumnModel initTableColumnModel() {
        // Two columns are shown, model columns 0 and 1, each 200 pixels wide.
        TableColumnModel tcm = new DefaultTableColumnModel();

        // Define columns
        TableColumn column = new TableColumn(0, 200);
        tcm.addColumn(column);

        column = new TableColumn(1, 200);
        tcm.addColumn(column);

        return tcm;
    }

    @Override
    protected void configureTable() {
    }

    /**
     * The conditions argument is ignored; the load is keyed only by the parent rule's ID.
     */
    @Override
    @SuppressWarnings(value = "unchecked")
    public Collection<?> getCollection(SelectionCriteria conditions) throws Exception {
        //Load the components of the parent SortingRule
        return ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericLoadAll(((SortingRule) getParentObject()).getID(), SortingRuleComponent.class);
    }

    /**
     * Fills the table from a list supplied by the caller, without calling the server.
     */
    public void populate(List<SortingRuleComponent> sortingRuleComponentList) {
        ((ABSPOChildTableModel) tableModel).populate(sortingRuleComponentList);
    }

}
