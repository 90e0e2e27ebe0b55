/*
 * Combo box of washing processes backed by a POCodeMLDescriptionTableModel that the factory
 * creates and the instance keeps. Each refresh variant asks the product manager for a differently
 * filtered list and places it in the model from a finally block. The model is therefore replaced
 * even when the call fails: the exception goes to ExceptionHandler and the model receives null.
 * setModelData skips the server and fills the model directly.
 */
package obvatia.forms.product;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.product.WashingProcess;
import obvatia.models.POCodeMLDescriptionTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSComboBox;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.List;

public class WashingProcessComboBox extends JABSComboBox {

    private POCodeMLDescriptionTableModel model;

    /**
     * Private so instances come only from createComboBox, which supplies a fresh model.
     */
    private WashingProcessComboBox(DTODialogInfo dialogInfo, POCodeMLDescriptionTableModel model) {
        super(dialogInfo, model);
        this.model = model;
    }

    public static WashingProcessComboBox createComboBox(DTODialogInfo dialogInfo) {
        POCodeMLDescriptionTableModel model = new POCodeMLDescriptionTableModel();
        return new WashingProcessComboBox(dialogInfo, model);
    }

    public void refresh() {
        List<WashingProcess> lines = null;
        try {
            // No selection criteria are passed here, unlike refresh(byte).
            lines = ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).genericGetAll(null, WashingProcess.class);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            return;
        } finally {
            model.setDataArray(lines);
        }
    }

    public void refreshForProduct(long productID) {
        ArrayList lines = null;
        try {
            // Filters by the product and by the ID of the current UI language.
            lines = ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).getAllWashingProcesses(ABSSettings.getCurrentLanguage().getID(), productID);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            return;
        } finally {
            model.setDataArray(lines);
        }
    }

    public void refresh(byte washType) {
        List<WashingProcess> lines = null;
        try {
            SelectionCriteria sc = new SelectionCriteria();
            // The byte is widened to an Integer for the type condition.
            sc.addCondition("type", 1, Integer.valueOf(washType), 9);
            lines = ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).genericGetAll(sc, WashingProcess.class);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            return;
        } finally {
            model.setDataArray(lines);
        }
    }

    public void setModelData(ArrayList data) {
        model.setDataArray(data);
    }

    public void refreshForMachine(long machineID) {
        ArrayList<WashingProcess> lines = null;
        try {
            // Asks only for the processes tied to this one machine.
            lines = ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).getWashingProcessesForMachine(machineID);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            return;
        } finally {
            model.setDataArray(lines);
        }
    }

    public void refreshForActiveMachinesOfPlant(long plantID) {
        ArrayList<WashingProcess> lines = null;
        try {
            // Leaves the filtering by plant and by active machine to the product manager.
            lines = ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).getWashingProcessesForActiveMachinesOfPlant(plantID);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            return;
        } finally {
            model.setDataArray(lines);
        }
    }
}
