package obvatia.forms.product;

import obvatia.bl.DescriptionObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.plant.Plant;
import obvatia.bl.product.PlantProdSettingsFlexField;
import obvatia.bl.product.PlantProductSettings;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.ABSSelectionDialog;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JFlexComponent;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JPanel;


/**
 * Special Dialog for showing and entering the FlexFields of the PlantProductSettings object.
 */
public class PlantSpecificProductFlexFieldForm extends ABSSelectionDialog
{
    private transient ABSResourceBundle res; // The resources for the Form

    // Business Layer private members
    PlantProductSettings pps;
    PlantProdSettingsFlexField ppsff;
    Plant plant;

    // GUI Components
    private JABSPresentationObject parentPresentationObject;
    private JFlexComponent jFlexComp;

    JABSRedisplayField txtPlant;
    JABSRedisplayField txtProduct;
    JLabel lblPlant;
    JLabel lblProduct;

    public PlantSpecificProductFlexFieldForm(DTODialogInfo dialogInfo)
    {
        this(dialogInfo, MainFrame.getInstance(), null, null, null);
    }

    public PlantSpecificProductFlexFieldForm(DTODialogInfo dialogInfo, Frame frame, JABSPresentationObject parentPres, Plant plant, PlantProductSettings pps)
    {
        super(dialogInfo, frame, true, false, "");
        // res is filled in initializeMainPanel, called during construction of the superclass
        setTitle(res.getString("titleFlexFields"));

        parentPresentationObject = parentPres;
        this.plant = plant;
        this.pps = pps;
        if (plant == null || pps == null)
        {
            return; // opened with the dialog info only: no plant product to load or show
        }

        // Load the existing variables, get the exisiting plant product settings flex fields for this plant product
        try
        {
            ppsff = ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).getPlantProdSettingsFlexFieldForPlantProduct(plant.getID(), pps.getProduct().getID());
        }
        catch (ServerArchipelException e)
        {
            logger.debug(e.getMessage()); // in case of non existing PlantProdSettingsFlexField it throws exception, but this is no problem at all (just a debug message to inform in case of debugging)
        }
        if (ppsff == null)
        {
            // This can happen when there is no plant flex field setting for this plant and this product.
            // In that case just create one and fill in plant/product combination, the other props remain empty.
            ppsff = new PlantProdSettingsFlexField();
            ppsff.setPlant(plant);
            ppsff.setProduct(pps.getProduct());
        }
        jFlexComp.mapObjectToScreen(ppsff);
        // Show the plant and the product.
        txtPlant.setText(plant.getCode(), plant.getName());
        DescriptionObject productDescrObj = pps.getProduct().getDescription(ABSSettings.getCurrentLanguage());
        txtProduct.setText(pps.getProduct().getCode(), productDescrObj != null ? productDescrObj.getDescription() : null);
    }

    @Override
    public boolean actionOk()
    {
        boolean err = false;
        if (!jFlexComp.validateObject())
        {
            return false;
        }
        jFlexComp.mapScreenToObject(ppsff);
        try
        {
            if (ppsff.getID() == -1)
            {
                ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericCreate(ppsff);
            }
            else
            {
                ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericUpdate(ppsff);
            }
        }
        catch (Exception e)
        {
            ExceptionHandler.handleWithDialog(e, "");
            err = true;
        }
        if (parentPresentationObject != null)
        {
            ((JPlantProductSettings) parentPresentationObject).dialogClosed();
        }
        return !err;
    }

    @Override
    public void initializeMainPanel() throws Exception
    {
        // Set the resources
        res = ABSResourceBundle.getBundle("PlantProductSettings_Res");

        int line = 1; // the line in the GridBagPanel
        // Create the DO
        ppsff = new PlantProdSettingsFlexField();

        mainPanel = new ABSGridBagPanel(getDialogInfo());
        //Add the labels & fields
        lblPlant = new JLabel();
        lblPlant.setText(res.getString("lblPlant_Text"));
        txtPlant = new JABSRedisplayField();
        txtPlant.setPreferredSize(ABSGridBagPanel.MEDIUM_2_FIELD);
        mainPanel.addComponent(lblPlant, line, 1);
        mainPanel.addComponent(txtPlant, line++, 2);

        lblProduct = new JLabel();
        lblProduct.setText(res.getString("lblProduct_Text"));
        txtProduct = new JABSRedisplayField();
        txtProduct.setPreferredSize(ABSGridBagPanel.MEDIUM_2_FIELD);
        mainPanel.addComponent(lblProduct, line, 1);
        mainPanel.addComponent(txtProduct, line++, 2);

        // Get the flex components
        jFlexComp = new JFlexComponent(getDialogInfo(), "PlantProductSettings");
        JPanel flexPanel = jFlexComp.initialize();
        if (flexPanel != null)
        {
            jFlexComp.mapObjectToScreen(ppsff);
            mainPanel.addFilledComponent(flexPanel, line, 1, 2, 1, 2);
        }
    }

}
