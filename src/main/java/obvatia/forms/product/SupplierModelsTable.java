/*
 * Lists a supplier's models in a table panel whose rows come from the product manager on the
 * application server, optionally limited to active models by a checkbox. The table never refreshes
 * itself: changing the checkbox asks the parent JSupplierProductRange screen to repopulate it.
 * Adding needs a supplier set through setSupplier; the data-entry dialog builds a JSupplierModel
 * screen bound to that supplier and keeps it in supplierModelScreen. A model cannot be deleted
 * while supplier products exist for it.
 */
package obvatia.forms.product;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.product.Supplier;
import obvatia.bl.product.SupplierModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.util.Collection;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class SupplierModelsTable extends JABSTablePanel
{
    /**
     * Transient, so it is not serialized; createAddToolPanel and initTableModel load it again
     * because they may run before this initializer.
     */
    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("ModelsPerSupplier_Res");
    /**
     * Read by getCollection to decide whether the onlyactive condition is sent.
     */
    protected JCheckBox cbOnlyShowActive;
    /**
     * Null until setSupplier is called; addAction refuses to open the dialog while it is null.
     */
    private Supplier supplier;
    private JSupplierModel supplierModelScreen;

    public SupplierModelsTable(JABSPresentationObject parentPresentationObject)
    {
        super(parentPresentationObject.getDialogInfo(), true, 127, false, true, false, true);
        setTitle(res.getString("titleSupplierModels"));
        setDelFromDatabase(true);
        setParentPresentationObject(parentPresentationObject);
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception
    {
        return new SupplierModelsDialog(getDialogInfo(), getAccessLevel(), getTableModel());
    }

    @Override
    protected void refreshToolbar()
    {
        super.refreshToolbar();

        // After the standard refresh, the buttons are adjusted again depending on whether the
        // access level equals 1.
        super.adjustToolbarButtons(getAccessLevel() == 1);
    }

    @Override
    protected void createAddToolPanel()
    {
        addToolPanel = new JPanel();
        res = ABSResourceBundle.getBundle("ModelsPerSupplier_Res");
        cbOnlyShowActive = new JCheckBox(res.getString("lblOnly_Show_Active"));
        // A change reloads the table through the parent screen, but only if a parent exists and
        // reports loading as enabled; a parent that is not a JSupplierProductRange makes the cast
        // fail.
        cbOnlyShowActive.addActionListener(e ->
        {
            JSupplierProductRange parentPresentation = (JSupplierProductRange) getParentPresentationObject();
            if (parentPresentation != null && parentPresentation.isLoadEnabled()) {
                parentPresentation.populateSupplierModelsTable();
            }
        });
        // Starts unticked, so the first load is not limited to active models.
        cbOnlyShowActive.setSelected(false);
        addToolPanel.add(cbOnlyShowActive);
    }

    @Override
    protected void addAction()
    {
        // Without a supplier, a warning is shown and the base add action, and with it the dialog,
        // does not run.
        if (supplier == null) {
            JOptionPane.showMessageDialog(this,
                    res.getString("msgNoSupplierSelected"),
                    res.getString("msgWarning"),
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        super.addAction();
    }
    
    @Override
    protected IABSTableModel initTableModel()
    {
        if (res == null){
            res = ABSResourceBundle.getBundle("ModelsPerSupplier_Res");
        }
        return new SupplierModelsTableModel();
    }

    @Override
    protected TableColumnModel initTableColumnModel()
    {
        TableColumnModel tcm = new DefaultTableColumnModel();
        // Only model columns 0 to 3 (code, description, active and inactive dates) get view
        // columns, each 100 wide; model columns 4 to 7 have none here.
        tcm.addColumn(new TableColumn(0, 100));
        tcm.addColumn(new TableColumn(1, 100));
        tcm.addColumn(new TableColumn(2, 100));
        tcm.addColumn(new TableColumn(3, 100));
        return tcm;
    }

    @Override
    public Collection<?> getCollection(SelectionCriteria conditions) throws Exception
    {
        // Any earlier onlyactive condition is removed first, so reusing the same criteria never
        // stacks duplicates or keeps a stale filter; for example, ticking and then clearing the
        // box first adds the condition and then removes it without adding a new one.
        SelectionCriteria.ConditionObject co = conditions.getConditionForField("onlyactive");
        if (co != null)
        {
            conditions.removeCondition(co);
        }
        if (cbOnlyShowActive.isSelected())
        {
            // The caller's criteria object is changed in place, so the condition stays on it after
            // this call.
            conditions.addCondition("onlyactive", 1,
                    Boolean.valueOf(true), 9);
        }

        return ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).genericDynamicGetAll(conditions, SupplierModel.class);
    }

    @Override
    public void deleteRecord(long id) throws Exception
    {
        ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).genericDelete(id, SupplierModel.class);
    }

    public class SupplierModelsDialog extends JDataEntryDialog
    {
        /**
         * Shadows the outer res with a separate transient bundle of the same name.
         */
        private transient ABSResourceBundle res = ABSResourceBundle.getBundle("ModelsPerSupplier_Res");

        public SupplierModelsDialog(DTODialogInfo dialogInfo, int accessLevel, IABSTableModel myModel) throws Exception
        {
            super(dialogInfo, accessLevel, myModel, true);
            setTitleForm(res.getString("titleSupplierModel"));
        }

        @Override
        protected JABSPresentationObjectGeneric<?> createPresentationObject()
        {
            // A new screen with a blank SupplierModel for each dialog, bound to whichever supplier
            // is set at this moment; storing it in the outer field makes getSupplierModelScreen
            // return the latest one.
            supplierModelScreen = new JSupplierModel(getDialogInfo());
            supplierModelScreen.setCurrentObject(new SupplierModel());
            supplierModelScreen.setSupplier(supplier);
            return supplierModelScreen;
        }

        @Override
        protected boolean isParentInModifyMode()
        {
            return true;
        }
    }

    public Supplier getSupplier()
    {
        return supplier;
    }

    public void setSupplier(Supplier supplier)
    {
        this.supplier = supplier;
    }

    public JSupplierModel getSupplierModelScreen()
    {
        return supplierModelScreen;
    }

    public void setSupplierModelScreen(JSupplierModel supplierModelScreen)
    {
        this.supplierModelScreen = supplierModelScreen;
    }


    /*
     * Extra business logic before delete.
     * Not possible to delete a model if supplier products are already defined for it.
     * @return false if the model can't be deleted
     */
    @Override
    protected boolean actionsBeforeDelete(Object obj) throws Exception
    {
        // Any cell edit is cancelled before the check, whatever its outcome.
        cancelEditing();
        SupplierModel sm = (SupplierModel) obj;
        // Asks the server by the model's ID; a true answer shows the warning over the parent
        // screen and returns false to veto the delete.
        boolean result = ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).existSupplierProductsForSupplierModel(sm.getID());
        if (result)
        {
            JOptionPane.showMessageDialog(this.getParentPresentationObject(), res.getString("msgModelHasSupplierProducts"), res.getString("msgWarning"), JOptionPane.WARNING_MESSAGE);
        }
        return !result;
    }


    /*
     * Called before refreshing the contents of the table; always refuses the refresh.
     */
    @Override
    public boolean actionsBeforeRefresh()
    {
        // This table isn't able to refresh itself, it is filled by the parent (JSupplierProductRange) screen
        return false;
    }
}
