/*
 * Shows the lines of a contract emblem template as a variant of the emblems table. Its add/edit
 * dialog builds a JContractEmbTempLine editor. Before the dialog opens, the editor receives the
 * emblem template and the contract from the parent JContractEmbTemp form, and is told a product is
 * selected. Deleting a line removes it on the server first and then from the parent template's
 * in-memory emblem list. The printed header names the template by its code and description.
 */
package obvatia.forms.contract;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.contract.ContractEmbTemp;
import obvatia.bl.contract.ContractEmbTempLine;
import obvatia.forms.garment.EmblemsTable;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSPrintGridHeaderRow;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;

import java.util.ArrayList;

import javax.swing.event.ListSelectionListener;

public class ContractEmbTempLineTable extends EmblemsTable implements ListSelectionListener {
    // -- Attributes ----------------------------------------------------------
    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("ContractComponents_Res");

    // -- Constructor ---------------------------------------------------------
    public ContractEmbTempLineTable(JABSPresentationObject parentDataEntryForm) {
        super(parentDataEntryForm);
        setTitle(res.getString("titleEmblems"));
    }
    
    // Overidden methods ----------------------------------------------------------------------------
    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        // A new dialog is created on each call, bound to the current access level and to this
        // table's shared model.
        return new ContractEmbTempLineDialog(getDialogInfo(), getAccessLevel(), tableModel);
    }

    @Override
    public ArrayList getHeaderForPrint() {
        // The header holds a single row: a label followed by the template's code and description.
        ArrayList header = new ArrayList();
        // The parent object must be a ContractEmbTemp, or this cast fails.
        ContractEmbTemp cet = (ContractEmbTemp) getParentObject();
        header.add(new ABSPrintGridHeaderRow(res.getString("lblContractEmblemTemplate"), cet.getCode(), cet.getDescription()));
        return header;
    }

    @Override
    public void deleteRecord(long id) throws Exception {
        // The server delete runs first. If it throws, the in-memory emblem list is left unchanged;
        // otherwise every line carrying this ID is removed from it.
        ProxyAppServer.getInstance().getContractMgr(getDialogInfo()).genericDelete(id, ContractEmbTempLine.class);
        ((ContractEmbTemp) getParentObject()).getAllEmblems().removeIf(line -> line.getID() == id);
    }

    @Override
    protected void configureTable() {
        // Replaces the superclass setup without calling it, and registers this table as the
        // listener for its own row selection.
        table.getSelectionModel().addListSelectionListener(this);
    }


    // Internal classes --------------------------------------------------------------
    private class ContractEmbTempLineDialog extends JDataEntryDialog {

        public ContractEmbTempLineDialog(DTODialogInfo dialogInfo, int accessLevel, IABSTableModel myModel) throws Exception {
            super(dialogInfo, accessLevel, myModel);
            setTitleForm(res.getString("titleContractEmblemTemplateLine"));
        }

        @Override
        protected JABSPresentationObjectGeneric createPresentationObject() {
            return new JContractEmbTempLine(getDialogInfo(), getMode());
        }

        @Override
        public synchronized boolean actionOpen(int mode, JABSTablePanel tablePanel, JABSPresentationObjectGeneric parentPresentationObject) {
            // The editor is set up before super.actionOpen, so it already has the template, the
            // contract and the product selection when the dialog opens. The parent presentation
            // object must be a JContractEmbTemp.
            if (absPresentationObject instanceof JContractEmbTempLine) {
                ((JContractEmbTempLine) absPresentationObject).setContractEmbTemp((ContractEmbTemp) ((JContractEmbTemp) parentPresentationObject).getObject());
                ((JContractEmbTempLine) absPresentationObject).setContract(((JContractEmbTemp) parentPresentationObject).getContract());
                ((JContractEmbTempLine) absPresentationObject).actionProductSelected(true);
            }

            return super.actionOpen(mode, tablePanel, parentPresentationObject);
        }
    }

    @Override
    protected boolean isSSUseWearerFunctionSubtype() {
        return false;
    }
}
