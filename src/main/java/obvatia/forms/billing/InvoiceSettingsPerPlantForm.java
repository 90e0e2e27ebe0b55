/*
 * Shows and edits the invoice settings of the current business unit's plant in a data-entry panel.
 * The constructor loads that plant and adds its address tax area (only when the VERTEXTAX module
 * is present) and its email, both fetched from the plant manager. It then passes the plant to the
 * JInvoiceSettingsPerPlant presentation and enters modify mode. Save and cancel both put the plant
 * from settings back into the presentation and disable the save button. Export picks a table from
 * the selected tab of the presentation's main panel.
 */
package obvatia.forms.billing;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.AddressTaxArea;
import obvatia.bl.plant.Plant;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryPanel;
import obvatia.util.ABSResourceBundle;

import java.awt.Frame;

public class InvoiceSettingsPerPlantForm extends JDataEntryPanel {

    /**
     * current internationalized resource bundle
     */
    protected transient ABSResourceBundle res = ABSResourceBundle.getBundle("PlantInvoiceSettings_Res");

    /**
     * Assigned only in createPresentationObject, so the constructor's call on it depends on that
     * method having run first.
     */
    JInvoiceSettingsPerPlant presentation;

    /**
     * Evaluated once per form instance, so a module change after construction is not seen.
     */
    private boolean hasVERTEX = ProxyAppServer.getInstance().hasModule(ABSModules.VERTEXTAX);

    public InvoiceSettingsPerPlantForm(DTODialogInfo dialogInfo, Frame frame) throws ServerArchipelException {
        // Read-only dialogs map to access type 1, all others to 0.
        this(dialogInfo, dialogInfo.isReadOnly() ? 1 : 0,frame);
    }

    public InvoiceSettingsPerPlantForm(DTODialogInfo dialogInfo, int accessType, Frame frame) throws ServerArchipelException {
        super(dialogInfo, accessType, frame,"", 2);
        setTitle(res.getString("titleInvoice_Settings_Per_Plant"));
        presentation.setCurrentObject(getPlantWithTaxAreaAndEmailLoaded());
        actionModify();
        // Access type 1 selects mode 3; any other value selects mode 2.
        setMode(accessType == 1 ? 3 : 2);
        enableSaveBtn();
    }
    
    /**
     * Loads the tax area of the plant's address when the Vertex module is present
     *
     * @param plant
     * @return the given plant
     * @throws ServerArchipelException
     */
    private Plant getPlantWithTaxAreaIdLoaded(Plant plant) throws ServerArchipelException {
        // Without the Vertex module or an address, no lookup is made and the plant is returned as
        // it came.
        if (hasVERTEX && plant.getAddress() != null) {
            AddressTaxArea addressTaxAreaForPlant = ProxyAppServer.getInstance().getPlantMgr(getDialogInfo()).findAddressTaxArea(plant.getAddress());
            // A null lookup result leaves any tax area already on the address in place.
            if (addressTaxAreaForPlant != null) {
                plant.getAddress().setTaxArea(addressTaxAreaForPlant);
            }
        }
        return plant;
    }
    
    /**
     * Loads Tax Area Id and email of current plant
     *
     * @return a plant instance
     */
    private Plant getPlantWithTaxAreaAndEmailLoaded() throws ServerArchipelException {
        Plant currentPlantWithTaxAreaAndEmailLoaded = getPlantWithTaxAreaIdLoaded(ABSSettings.getCurrentBusinessUnit().getPlant());
        // The email fetched by plant ID replaces whatever email the plant held.
        currentPlantWithTaxAreaAndEmailLoaded.setEMail(ProxyAppServer.getInstance().getPlantMgr(getDialogInfo()).getEmailByPlantId(currentPlantWithTaxAreaAndEmailLoaded.getID()));
        return currentPlantWithTaxAreaAndEmailLoaded;
    }

    /**
     * Disabling first means the button ends up enabled only when the presentation reports that
     * saving should be active.
     */
    private void enableSaveBtn() {
        btnSave.setEnabled(false);
        if(presentation.isActivateSaveButton()) {
            btnSave.setEnabled(true);
        }
    }

    @Override
    protected JABSPresentationObject createPresentationObject() {
        presentation = new JInvoiceSettingsPerPlant(getDialogInfo());
        presentation.setParentPresentationObject(this);
        return presentation; 
    }

    /**
     * These base-class hooks are left empty, so they do nothing on this form.
     */
    @Override
    protected void actionEnterPressed() { }

    @Override
    public void firstKeyFieldGetFocus() { }

    @Override
    public void enableKeyFields() { }

    @Override
    public void firstModifiableFieldGetFocus() { }

    @Override
    public JABSTablePanel getTableToExport() {
        // Tabs 1 to 4 map to the four exportable tables; tab 0 or any other index returns null.
        if (presentation.mainPanel.getSelectedIndex() == 1) {
            return presentation.turnoverGroupsTable;
        } else if (presentation.mainPanel.getSelectedIndex() == 2) {
            return presentation.invoiceLineTypeTable;
        } else if (presentation.mainPanel.getSelectedIndex() == 3) {
            return presentation.invoiceFrequenciesTable;
        } else if (presentation.mainPanel.getSelectedIndex() == 4) {
            return presentation.statementFrequenciesTable;
        }
        return null;
    }

    @Override
    public boolean actionSave() {
        if (saveCurrentRecord()) {
            // The presentation gets the plant straight from settings, without the tax-area and
            // email loading the constructor does.
            presentation.setCurrentObject(ABSSettings.getCurrentBusinessUnit().getPlant());
            actionModify();
            setMode(2);
            btnSave.setEnabled(false);
            // The statement handling price field may not exist, hence the null check before
            // disabling it.
            if (presentation.getTxtStmtHandlingPrice() != null) {
                presentation.getTxtStmtHandlingPrice().setEnabled(false);
            }
            return true;
        }
        return false;
    }

    @Override
    public void actionCancel() {
        // When canChangeRecord returns false, nothing is reloaded and the form stays as it is.
        if (canChangeRecord()) {
            presentation.setCurrentObject(ABSSettings.getCurrentBusinessUnit().getPlant());
            actionModify();
            setMode(2);
            btnSave.setEnabled(false);
            if (presentation.getTxtStmtHandlingPrice() != null) {
                presentation.getTxtStmtHandlingPrice().setEnabled(false);
            }
        }
    }
}
