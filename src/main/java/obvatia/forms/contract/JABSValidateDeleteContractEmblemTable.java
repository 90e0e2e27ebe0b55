/*
 * Emblem template table panel whose delete first asks the server whether the selected row is still
 * used by a work order, and shows an error and stops if it is. The replacement delete action reads
 * the first selected row and picks its ID by exact class. It then calls validateDelete and
 * otherwise falls through to the inherited delete through super.actionPerformed. validateDelete
 * picks the contract or garment manager by the row's class.
 */
package obvatia.forms.contract;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.contract.ContractEmbTemp;
import obvatia.bl.contract.ContractEmbTempLine;
import obvatia.bl.garment.EmblemTemplateLine;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.button.JABSDeleteButton;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Collection;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class JABSValidateDeleteContractEmblemTable extends JABSTablePanel {

    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("ContractComponents_Res");    
    
    public JABSValidateDeleteContractEmblemTable(DTODialogInfo dialogInfo, boolean master, int currentConfig) {
        super(dialogInfo, master, currentConfig, false, true);
    }

    public JABSValidateDeleteContractEmblemTable(DTODialogInfo dialogInfo, boolean master, int currentConfig, boolean ownCounter, boolean sortOnFirstColumn, boolean populateOnOpen, boolean fetchOnePage) {
        super(dialogInfo, master, currentConfig, ownCounter, sortOnFirstColumn, populateOnOpen, fetchOnePage, true);
    }
    
    @Override
    protected void createActionsAndButtons() {
        super.createActionsAndButtons();
        actionDelete = new DeleteAction(){
            
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    int[] selected = table.getSelectedRows();
                    if (selected.length > 0) {
                        // Only the first selected row is checked, and its view index is converted
                        // because sorting can order the view differently from the model.
                        int row = table.convertViewRowToModelRow(selected[0]);// converting to the model index
                        Object persObjAtRow = tableModel.getObjectAt(row);
                        // For any other class the ID stays -1, so the id > 0 test skips the server
                        // check and such rows are deleted unchecked.
                        long id = -1;
                        // The comparison is by exact class, so a subclass of these three types is
                        // not matched and keeps ID -1.
                        if(persObjAtRow.getClass() == ContractEmbTemp.class)
                            id = ((ContractEmbTemp)persObjAtRow).getID();
                        if(persObjAtRow.getClass() == ContractEmbTempLine.class)
                            id = ((ContractEmbTempLine)persObjAtRow).getID();
                        if(persObjAtRow.getClass() == EmblemTemplateLine.class)
                            id = ((EmblemTemplateLine)persObjAtRow).getID();
                        if(id > 0)
                            if(!validateDelete(id, persObjAtRow.getClass()))
                                return;
                    }
                } catch (ServerArchipelException ex) {
                    // A server failure is only logged: execution goes on to super.actionPerformed,
                    // so the delete still happens without the check.
                    ExceptionHandler.handleWithLogOnly(ex, "");
                }
                super.actionPerformed(e);
            }
            
        };
        // The button and the Delete-key binding are created after actionDelete is replaced, so
        // both trigger this validating action.
        btnDelete = new JABSDeleteButton(true);
        linkActionToButton(actionDelete, btnDelete, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, true));
    }
    
    private boolean validateDelete(long id, Class<?> objClass) throws ServerArchipelException{
        boolean existsEmblemTemplateUsingWorkOrder = false;
        // Contract templates and contract template lines both go to the contract manager, and the
        // boolean tells it the ID belongs to a line; garment template lines go to the garment
        // manager.
        if(objClass == ContractEmbTemp.class || objClass == ContractEmbTempLine.class)
            existsEmblemTemplateUsingWorkOrder = ProxyAppServer.getInstance().getContractMgr(getDialogInfo()).existsEmblemTemplateUsingWorkOrder(id, objClass == ContractEmbTempLine.class);
        if(objClass == EmblemTemplateLine.class)
            existsEmblemTemplateUsingWorkOrder = ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).isEmblemTempLineUsedByWorkOrderLine(id);
        if (existsEmblemTemplateUsingWorkOrder) {
            // Returning false makes the action return before super.actionPerformed, so the row is
            // kept.
            JOptionPane.showMessageDialog(null, res.getString("msgCannotDeleteEmblemTemplateUsingWorkOrder"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }    

    /**
     * This panel supplies no dialog, table model or collection of its own (these overrides return
     * null), and deleteRecord does nothing here.
     */
    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        return null;
    }

    @Override
    protected IABSTableModel initTableModel() {
        return null;
    }

    @Override
    public Collection getCollection(SelectionCriteria conditions) throws Exception {
       return null;
    }

    @Override
    public void deleteRecord(long id) throws Exception {
        
    }
            
}
