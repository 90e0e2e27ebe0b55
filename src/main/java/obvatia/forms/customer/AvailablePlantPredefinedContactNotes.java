/*
 * Lets the user pick plants to attach to predefined contact notes. The available list comes from
 * the application server's plant manager. Each chosen Plant is turned into a
 * PlantPredefinedContactNotes row that copies its ID, code and name. The selected collection is
 * read back from the parent table panel, leaving out rows flagged 'D'. Both the plants and the
 * rows get their current-language description set to their name.
 */
package obvatia.forms.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.PlantPredefinedContactNotes;
import obvatia.bl.plant.Plant;
import obvatia.models.POCodeMLDescriptionTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSAvailableOptions;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AvailablePlantPredefinedContactNotes extends JABSAvailableOptions {

    /**
     * Resource bundle that supplies the form title; transient keeps it out of serialization.
     */
    transient private ABSResourceBundle res =
            ABSResourceBundle.getBundle("PredefinedContactNotes_Res");

    public AvailablePlantPredefinedContactNotes(DTODialogInfo aDialogInfo, int formMode, JABSTablePanel tablePanel) {
        super(aDialogInfo, formMode, tablePanel);
        setTitleForm(res.getString("titleSelectUnselectPlants"));
    }

    @Override
    protected IABSTableModel initTableModel() {
        return new POCodeMLDescriptionTableModel(true);
    }

    /**
     * The header has no controls, matching the bare panel built in createHeaderPanel.
     */
    @Override
    public void fillHeaderPanelControls() {
    }

    @Override
    public PersistentObject selectedObject2TableObject(PersistentObject aPO) {
        // The cast relies on the available list holding only Plant objects, as
        // getInitialCollectionAvailable supplies; any other type throws ClassCastException.
        Plant plant = (Plant) aPO;
        //create table object
        PlantPredefinedContactNotes tableObject = new PlantPredefinedContactNotes();
        tableObject.setPredefinedContactNotes(tableObject.getPredefinedContactNotes());
        // The row takes the plant's ID, code and name, so it maps one-to-one to that plant.
        tableObject.setID(plant.getID());
        tableObject.setCode(plant.getCode());
        tableObject.setName(plant.getName());
        return tableObject;
    }

    @Override
    public List<PlantPredefinedContactNotes> getCollectionSelected() {
        java.util.ArrayList<PlantPredefinedContactNotes> selectedArray = new java.util.ArrayList<>();
        // Rows come from the parent panel's model, not this dialog's, and each one must be a
        // PlantPredefinedContactNotes or the cast fails.
        Iterator<?> iter = parentTablePanel.getTableModel().getDataArray().iterator();
        while (iter.hasNext()) {
            PlantPredefinedContactNotes plantPredefinedContactNotes = (PlantPredefinedContactNotes) iter.next();
            // skip rows marked for deletion
            if (plantPredefinedContactNotes.getDbFlag() != 'D') {
                // The row's current-language description is set to the plant name so the
                // description column shows it.
                plantPredefinedContactNotes.setAllDescriptions(ABSSettings.getCurrentLanguage(),plantPredefinedContactNotes.getName());
                selectedArray.add(plantPredefinedContactNotes);
            }
        }
        return selectedArray;
    }

    @Override
    public List<Plant> getInitialCollectionAvailable() {
        try {
            List<Plant> auxPlants = ProxyAppServer.getInstance().getPlantMgr(getDialogInfo()).genericGetAll(null, Plant.class);
            auxPlants.forEach(item -> item.setAllDescriptions(ABSSettings.getCurrentLanguage(),item.getName()));

            return auxPlants;
        } catch (Exception exception) {
            ExceptionHandler.handleWithLogOnly(exception, exception.getMessage());
            return new ArrayList<>();
        }
    }

    @Override
    protected void createHeaderPanel() {
        headerPanel = new ABSGridBagPanel(getDialogInfo());
    }
}
