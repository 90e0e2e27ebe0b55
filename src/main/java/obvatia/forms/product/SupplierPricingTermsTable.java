/*
 * Shows a supplier's price terms in a table panel, either as per-item prices or as volume prices
 * depending on the constructor flag, limited to one parent record whose kind is chosen by level.
 * getCollection builds the query criteria: a parent condition from getSelectionCriteria, an
 * ORDERQUANTITY condition and an optional active-only condition. It then fetches
 * AggSupplierPriceTerms through the product manager, and actionRefreshGrid and showAllPriceTerms
 * load the result into the table model. The checkbox made in createAddToolPanel and the renderer
 * made in configureTable must exist before getCollection or setNumberOfPriceDecimals run, since
 * both dereference them. Deletes go straight to the database once actionsBeforeDelete finds no
 * linked price terms.
 */
package obvatia.forms.product;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.product.AggSupplierPriceTerms;
import obvatia.bl.product.AggSupplierProduct;
import obvatia.bl.product.SupplierModel;
import obvatia.models.product.SupplierPricingTermsTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.AmountCellRenderer;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The class contains pricing terms supplier product options and allows easy filtering to views only active pricing terms
 *
 */
public class SupplierPricingTermsTable extends JABSTablePanel {

    /**
     * createAddToolPanel assigns this bundle again before it reads the checkbox label, so that
     * label does not depend on this initializer having already run.
     */
    private ABSResourceBundle res = ABSResourceBundle.getBundle("ModelsPerSupplier_Res");
    /**
     * Chooses the title, the ORDERQUANTITY condition sent with every query and the mode of the
     * data entry dialog.
     */
    public boolean pricesPerItem;
    /**
     * 1 filters by SUPPLIERMODEL, 2 by AGGSUPPLIERPRODUCT and 3 by AGGSUPPLIERPRODUCTSIZE; any
     * other value adds no parent condition, so the query is not limited to one parent.
     */
    public int level;

    
    protected JCheckBox cbOnlyShowActive;
    protected AmountCellRenderer acr;

    public SupplierPricingTermsTable(DTODialogInfo dialogInfo, JABSPresentationObject parentPresentationObject, boolean pricesPerItem) {
        super(dialogInfo, false, 111);
        this.pricesPerItem = pricesPerItem;

        if (pricesPerItem) {
            setTitle(res.getString("titlePricesPerItem"));
            this.pricesPerItem = true;
        } else {
            setTitle(res.getString("titleVolumePrices"));            
        }

        // With a null parent the panel keeps the access level the superclass gave it.
        if (parentPresentationObject != null) {
            setAccessLevel(parentPresentationObject.getAccessLevel());
        }

        setParentPresentationObject(parentPresentationObject);
        setDelFromDatabase(true);
    }

    @Override
    public Collection getCollection(SelectionCriteria sc) throws Exception {

        // A caller's criteria object is changed in place; passing null starts from an empty one.
        sc = getSelectionCriteria(sc);

        // The per-item and volume lists compare ORDERQUANTITY with 1 using different condition
        // codes, so the same parent yields two disjoint-looking views.
        if (pricesPerItem) {
            sc.addCondition("ORDERQUANTITY", 1, 1, 9);
        } else {
            sc.addCondition("ORDERQUANTITY", 3, 1, 9);

        }

        // An earlier onlyActive condition is removed first, so reused criteria neither keep a
        // stale filter after the box is cleared nor gain a duplicate each time it stays ticked.
        SelectionCriteria.ConditionObject coActive = sc.getConditionForField("onlyActive");
        if (coActive != null) {
            sc.removeCondition(coActive);
        }
        if (cbOnlyShowActive.isSelected()) {
            sc.addCondition("onlyActive", 1, true, 9);
        }

        return ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).genericGetAll(sc, AggSupplierPriceTerms.class);
    }

    @Override
    public void deleteRecord(long id) throws Exception {
        ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).genericDelete(id, AggSupplierPriceTerms.class);
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        // The dialog gets the shared table model and the same pricesPerItem flag, so new terms are
        // entered in the same mode as the list shows.
        AggSupplierPricingTermsDialog dlg = new AggSupplierPricingTermsDialog(getDialogInfo(), getAccessLevel(), tableModel, pricesPerItem);
        dlg.setParentPresentationObject(getParentPresentationObject());
        return dlg;
    }

    @Override
    protected IABSTableModel initTableModel() {
        return new SupplierPricingTermsTableModel();
    }

    @Override
    protected TableColumnModel initTableColumnModel() {
        TableColumnModel tcm = new DefaultTableColumnModel();
        // Model columns 0 to 5 in order; column 5 is the one configureTable gives the amount
        // renderer.
        tcm.addColumn(new TableColumn(0, 100));
        tcm.addColumn(new TableColumn(1, 110));
        tcm.addColumn(new TableColumn(2, 130));
        tcm.addColumn(new TableColumn(3, 130));
        tcm.addColumn(new TableColumn(4, 130));
        tcm.addColumn(new TableColumn(5, 130));

        return tcm;
    }

    //------------------------------------------------------------------------------------
    // Extra methods specific for this class
    //------------------------------------------------------------------------------------
    public long getParentID() {
        // Throws NullPointerException if no parent object has been set, and getSelectionCriteria
        // calls this for levels 1 to 3.
        obvatia.bl.PersistentObject obj = getParentObject();

        return obj.getID();
    }

    public void populate(ArrayList data) {
        SupplierPricingTermsTableModel model = (SupplierPricingTermsTableModel) tableModel;
        model.populate(data);
    }

    @Override
    public void actionRefreshGrid() {
        try {
            SupplierPricingTermsTableModel model = (SupplierPricingTermsTableModel) tableModel;
            // Passing null builds fresh criteria holding only the parent, quantity and active
            // conditions.
            ArrayList<AggSupplierPriceTerms> data = (ArrayList) getCollection(null);
            // Rows are cleared only after the fetch succeeds, so a failed query leaves the current
            // rows visible and reports the error instead.
            model.removeAllRows();
            model.populate(data);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
    }

    protected SelectionCriteria getSelectionCriteria(SelectionCriteria sc) {
        if (sc == null) {
            sc = new SelectionCriteria();
        }

        if (level == 2) {
            sc.addCondition("AGGSUPPLIERPRODUCT", 1, getParentID(), 9);
        } else if (level == 1) {

            sc.addCondition("SUPPLIERMODEL", 1, getParentID(), 9);
        } else if (level == 3) {
            sc.addCondition("AGGSUPPLIERPRODUCTSIZE", 1, getParentID(), 9);
        }

        return sc;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    @Override
    protected void refreshToolbar() {
        super.refreshToolbar();
        // Toolbar buttons are adjusted again after the standard refresh, depending on whether the
        // access level equals 1.
        super.adjustToolbarButtons(getAccessLevel() == 1);
    }

    @Override
    protected void createAddToolPanel() {
        addToolPanel = new JPanel();
        res = ABSResourceBundle.getBundle("ModelsPerSupplier_Res");
        cbOnlyShowActive = new JCheckBox(res.getString("lblOnly_Show_Active"));
        // Calls the inherited populate overload that takes criteria, not populate(ArrayList), so
        // toggling the box re-runs the query with the current criteria.
        cbOnlyShowActive.addActionListener(e -> {
            SelectionCriteria sc = getCurrentSelectionCriteria();
            populate(sc);
        });
        // Starts unchecked, so the first load shows active and inactive terms.
        cbOnlyShowActive.setSelected(false);
        addToolPanel.add(cbOnlyShowActive);
    }

    @Override
    protected boolean actionsBeforeDelete(Object obj) throws Exception {
        // The link checks run only when the superclass allows the delete.
        boolean result = super.actionsBeforeDelete(obj);

        if (result) {
            // A SupplierModel parent blocks deletion while its terms are linked to supplier
            // products; an AggSupplierProduct parent blocks it while they are linked to product
            // sizes; other parents get no extra check.
            if(getParentObject() instanceof SupplierModel)
            {
                SupplierModel supplierModel = (SupplierModel)getParentObject();
                boolean hasPTLinkedToSupplierProducts = ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).hasPriceTermsLinkedToSupplierProducts(supplierModel.getID());
                if(hasPTLinkedToSupplierProducts)
                {
                    JOptionPane.showMessageDialog(this, res.getString("msgCannotDeleteSupplierModelPriceTerm"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
                    // Returning false cancels the delete after the user has seen the error.
                    return false;
                }
            }
            else if(getParentObject() instanceof AggSupplierProduct)
            {
                AggSupplierProduct supplierProduct = (AggSupplierProduct)getParentObject();
                boolean hasPTLinkedToSupplierProductSizes = ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).hasPriceTermsLinkedToSupplierProductSizes(supplierProduct.getID());
                if(hasPTLinkedToSupplierProductSizes)
                {
                    JOptionPane.showMessageDialog(this, res.getString("msgCannotDeleteSupplierProductPriceTerm"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
        }
        }

        return result;
    }

    @Override
    protected void configureTable() {
        // The renderer exists only after this runs; until then setNumberOfPriceDecimals would
        // throw NullPointerException.
        acr = new AmountCellRenderer();
        table.setCellRenderer(5, acr);
    }

    public void setNumberOfPriceDecimals(int decimals)
    {
        acr.setFractionDigits(decimals);
    }

    public void showAllPriceTerms() {
        // setSelected does not fire the checkbox's ActionListener, so the list is reloaded
        // explicitly below.
        cbOnlyShowActive.setSelected(false);
        try {
            SupplierPricingTermsTableModel model = (SupplierPricingTermsTableModel) tableModel;
            ArrayList<AggSupplierPriceTerms> data = (ArrayList) getCollection(null);
            model.removeAllRows();
            model.populate(data);
        } catch (Exception e) {
            // Unlike actionRefreshGrid, failures here are only logged at debug level and the table
            // keeps its previous rows.
            logger.debug("ERR on SupplierPricingTermsTable.showAllPriceTerms() {}", e.getMessage());
        }
    }
}
