/*
 * Presents supplier relations per product range as a data-entry panel whose contents live in a
 * JSupplierProductRange presentation. The constructor uses that presentation right after the
 * superclass constructor returns, so it depends on createPresentationObject having run by then.
 * firstKeyFieldGetFocus later decides which of the presentation's two tables may be edited.
 */
package obvatia.forms.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JDataEntryPanel;
import obvatia.util.ABSResourceBundle;

import java.awt.Frame;

/**
 * GUI for all supplier relations per range
 */
public class SupplierProductRangeForm extends JDataEntryPanel<PersistentObject> {

    private transient ABSResourceBundle resourceBundle = ABSResourceBundle.getBundle("ModelsPerSupplier_Res");
    protected JSupplierProductRange presentation;
    /**
     * Last value read from the USESUPPLIERMODELS setting; it stays 0 until firstKeyFieldGetFocus
     * runs.
     */
    int ssUseSupplierModels;

    public SupplierProductRangeForm(DTODialogInfo dialogInfo, Frame f) {
        this(dialogInfo, 0, f);
    }

    public SupplierProductRangeForm(DTODialogInfo dialogInfo, int accessType, Frame f) {
        super(dialogInfo, accessType, f, "", false);
        presentation.setFocusOnFirstField();
        this.setTitle(resourceBundle.getString("Title"));
    }

    @Override
    protected JABSPresentationObject createPresentationObject() {
        // Kept in a field so the constructor and firstKeyFieldGetFocus can reach its focus method
        // and tables; the parent link ties the presentation back to this panel.
        presentation = new JSupplierProductRange(getDialogInfo());
        presentation.setParentPresentationObject(this);

        return presentation;
    }

    @Override
    public void disableAllFields() {
        // In a read-only dialog the call does nothing, leaving the fields as they are.
        if (!getDialogInfo().isReadOnly()) {
            super.disableAllFields();
        }
    }

    /**
     * No fields for this.
     */
    @Override
    public void enableKeyFields() {
    }

    /**
     * Depending on the USESUPPLIERMODELS setting, only one of the two tables is editable.
     */
    @Override
    public void firstKeyFieldGetFocus() {
        // Read again on every call. With 0, the supplier models table is locked at level 1 and the
        // aggregate products table gets 0 unless the dialog is read-only. Any other value swaps
        // the two roles.
        ssUseSupplierModels = ProxyAppServer.getInstance().getIntegerSettingValue("USESUPPLIERMODELS");
        if (ssUseSupplierModels == 0) {
            presentation.supplierModelsTable.setAccessLevel(1);
            presentation.aggSupplierProductsTable.setAccessLevel(getDialogInfo().isReadOnly() ? 1 : 0);
        } else {
            presentation.supplierModelsTable.setAccessLevel(getDialogInfo().isReadOnly() ? 1 : 0);
            presentation.aggSupplierProductsTable.setAccessLevel(1);
        }
    }

    @Override
    public void firstModifiableFieldGetFocus() {
    }

    @Override
    protected void actionEnterPressed() {
    }
}
