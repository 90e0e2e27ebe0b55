/*
 * Shows the lines of one compliancy template in a Swing table panel, and lets the user add or edit
 * those lines through dialogs. The lines are fetched from the customer manager by the current
 * template's ID, so setCompliancyTemplate must store a template before any populate call. Mode 1
 * opens a multi-select add dialog; every other mode opens the inner modify dialog for the selected
 * row. Every change path here (delete, a successful modify save, or replacing the lines) only
 * raises the changed flag on the enclosing JCompliancyTemplate component.
 */
package obvatia.forms.contract;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.contract.CompliancyTemplate;
import obvatia.bl.contract.CompliancyTemplateLine;
import obvatia.forms.customer.JAddCompliancyTemplateLines;
import obvatia.forms.customer.JCompliancyTemplate;
import obvatia.forms.customer.JModifyCompliancyTemplateLine;
import obvatia.models.customer.ContractAttributeTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ContractAttributeTable extends JABSTablePanel {
    // -- Attributes -----------------------------------------------------------
    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("CompliancyTemplate_Res");
    private JAddCompliancyTemplateLines addDlg;
    private CompliancyTemplate currentCompliancyTemplate;

    public ContractAttributeTable(DTODialogInfo dialogInfo) {
        super(dialogInfo, false, 103, false, false);
        setTitle(res.getString("titleContractAttributes"));
    }
    
    @Override
    public Collection getCollection(SelectionCriteria conditions) throws Exception {
        // The criteria argument is ignored; the result depends only on the template ID. A null
        // currentCompliancyTemplate makes this call throw.
        return ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).getCompliancyTemplateLines(currentCompliancyTemplate.getID());
    }

    @Override
    public void populate() {
        // An empty criteria object is enough, because getCollection never reads it.
        SelectionCriteria sc = new SelectionCriteria();
        populate(sc);
    }

    @Override
    public void deleteRecord(long id) throws Exception {
        // No server call is made here; the only effect is marking the enclosing template form as
        // changed.
        setSomethingChanged(true);
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        // No generic dialog is supplied; openDialog builds the add and modify dialogs itself,
        // depending on the mode.
        return null;
    }

    @Override
    protected IABSTableModel initTableModel() {
        return new ContractAttributeTableModel();
    }

    @Override
    protected TableColumnModel initTableColumnModel() {
        // Three columns are bound to model indices 0, 1 and 2, with preferred widths of 150, 250
        // and 200 pixels.
        TableColumnModel tcm = new DefaultTableColumnModel();
        tcm.addColumn(new TableColumn(0, 150));
        tcm.addColumn(new TableColumn(1, 250));
        tcm.addColumn(new TableColumn(2, 200));
        return tcm;
    }
    
    @Override
    protected void openDialog(int mode) throws Exception {
        // Any dialog left over from an earlier call is destroyed first, so at most one data-entry
        // dialog stays alive for this table.
        if (dataEntryDialog != null) {
            dataEntryDialog.actionDestroy();
        }

        if (mode == 1) {
            JAddCompliancyTemplateLines addCompliancyTemplateLinesDlg = new JAddCompliancyTemplateLines(getDialogInfo(), getAccessLevel(), this);
            
            if (currentCompliancyTemplate != null) {
                // A negative ID makes the code take the template from the parent presentation
                // object's current object instead of keeping the stored instance. The refreshed
                // template is what the add dialog receives and what later fetches use.
                if (currentCompliancyTemplate.getID() < 0)  {
                    currentCompliancyTemplate = (CompliancyTemplate) getParentPresentationObject().getCurrentObject();
                }
                addCompliancyTemplateLinesDlg.setCompliancyTemplate(currentCompliancyTemplate);
            }
            dataEntryDialog = addCompliancyTemplateLinesDlg;
        } else {
            ModifyCompliancyTemplateLineDialog modifyDlg = new ModifyCompliancyTemplateLineDialog(getDialogInfo(), mode, 
                    getAccessLevel(), getTableModel(), this);
            // Both calls use modifyDlg, which createPresentationObject assigns.
            // refreshHeaderValues also needs a selected row in the table.
            modifyDlg.refreshHeaderValues();
            modifyDlg.setParentTable();
            dataEntryDialog = modifyDlg;
        }

        if (dataEntryDialog != null) {
            // Parent object, access level and opening are applied the same way for both dialog
            // kinds.
            dataEntryDialog.setParentObject(getParentObject());
            dataEntryDialog.setAccessLevel(getAccessLevel());
            dataEntryDialog.actionOpen(mode, this, getParentPresentationObject());
        }
    }

    /**
     * Edit dialog for a single template line. It shows the selected row in a
     * JModifyCompliancyTemplateLine editor, has database access turned off, and on a successful
     * save marks the outer form as changed.
     */
    private class  ModifyCompliancyTemplateLineDialog extends JDataEntryDialog {
        private transient ABSResourceBundle res = ABSResourceBundle.getBundle("CompliancyTemplate_Res");
        private int mode;
        private int accessLevel;
        JModifyCompliancyTemplateLine modifyDlg;
        ContractAttributeTable contractAttributeTable;

        public ModifyCompliancyTemplateLineDialog(DTODialogInfo dialogInfo, int mode, int accessLevel, IABSTableModel myModel, ContractAttributeTable contractAttributeTable) throws Exception {
            super(dialogInfo, accessLevel, myModel, true);
            this.contractAttributeTable = contractAttributeTable;
            this.mode = mode;
            this.accessLevel = accessLevel;
            setDbAccessEnabled(false);
            setTitleForm(res.getString("titleCompliancyTemplate"));
        }

        public void refreshHeaderValues() {
            // The view row is converted to a model row, so the right line is picked even when the
            // table view is sorted or filtered.
            CompliancyTemplateLine ctl = (CompliancyTemplateLine) getTableModel().getObjectAt(contractAttributeTable.getTable().convertViewRowToModelRow(contractAttributeTable.getTable().getSelectedRow()));
            // The line is linked to the outer table's current template before the editor receives
            // it.
            ctl.setCompliancyTemplate(currentCompliancyTemplate);
            modifyDlg.setCompliancyTemplateLine(ctl);
        }

        @Override
        protected void updatePresentationObject(int modelIndex) throws Exception {
            // Runs before the superclass update, so that when the dialog moves to another row the
            // editor first receives the newly selected line with its template attached.
            refreshHeaderValues();
            super.updatePresentationObject(modelIndex);
        }

        public void setParentTable() {
            modifyDlg.setParentTable(contractAttributeTable);
        }

        @Override
        protected JABSPresentationObject createPresentationObject() {
            modifyDlg = new JModifyCompliancyTemplateLine(getDialogInfo(), mode, accessLevel);
            return modifyDlg;
        }

        @Override
        public boolean actionSave() {
            // Only a save that succeeds marks the template form as changed; a failed save leaves
            // the flag untouched.
            if (super.actionSave())  {
                ContractAttributeTable.this.setSomethingChanged(true);
                return true;
            }
            
            return false;
        }
    }

    public boolean saveSelectedItems(ArrayList<CompliancyTemplateLine> ctlList) {
        // Existing rows are cleared first, so the table ends up holding exactly ctlList.
        // Duplicates in the list are kept, and the method always returns true.
        tableModel.removeAllRows();
        tableModel.addObjects(ctlList);
        setSomethingChanged(true);
        return true;
    }

    /**
     * getParent() must be a JCompliancyTemplate; any other parent causes a ClassCastException.
     */
    public void setSomethingChanged(boolean b) {
        ((JCompliancyTemplate) getParent()).setSomethingChanged(b);
    }

    public void setCompliancyTemplate(CompliancyTemplate ct) {
        // Assigned before populate, because getCollection reads this field to choose which lines
        // to load.
        currentCompliancyTemplate = ct;
        populate();
        if (addDlg != null) {
            addDlg.setCompliancyTemplate(ct);
        }
    }
}
