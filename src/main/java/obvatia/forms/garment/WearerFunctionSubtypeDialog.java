/*
 * Data-entry dialog for one wearer function subtype. The superclass receives the dialog info,
 * access level and table model, the title comes from WearerFunction_Res, and the editing form is a
 * JWearerFunctionSubtype.
 */
package obvatia.forms.garment;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;

public final class WearerFunctionSubtypeDialog extends JDataEntryDialog {

	public WearerFunctionSubtypeDialog(DTODialogInfo dialogInfo, int accessLevel, IABSTableModel myModel) throws Exception {
		super(dialogInfo, accessLevel, myModel);
		ABSResourceBundle res = ABSResourceBundle.getBundle("WearerFunction_Res");
		setTitleForm(res.getString("titleWearerFunctionSubtype"));
	}
	
	@Override
	protected JABSPresentationObjectGeneric createPresentationObject() {
		// Each call builds a new form bound to this dialog's info.
		return new JWearerFunctionSubtype(getDialogInfo());
	}
}
