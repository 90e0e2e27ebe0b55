/*
 * Dialog for editing one emblem template entry per wearer function. It sets a localized title and
 * creates a JEmblemTemplateWearerFunction as its editing form. EmblemTemplateWearerFunctionTable
 * opens it with that table's model.
 */
package obvatia.forms.garment;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;

public final class EmblemTemplateWearerFunctionDialog extends JDataEntryDialog {
    public EmblemTemplateWearerFunctionDialog(DTODialogInfo dialogInfo, int accessLevel, IABSTableModel myModel)
            throws Exception {
        // Unlike EmblemTemplateDialog, this uses the three-argument super constructor.
        super(dialogInfo, accessLevel, myModel);
        setTitleForm(ABSResourceBundle.getBundle("EmblemTemplate_Res")
                .getString("titleEmblemTemplateDefinitionPerFunction"));
    }

    @Override
    protected JABSPresentationObjectGeneric createPresentationObject() {
        // Each dialog gets its own editing form, built with the same dialog info.
        return new JEmblemTemplateWearerFunction(getDialogInfo());
    }
}
