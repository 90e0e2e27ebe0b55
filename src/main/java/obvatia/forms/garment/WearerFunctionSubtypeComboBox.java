/*
 * Combo box listing the subtypes of one wearer function, backed by a code/description table model.
 * Each refresh method loads the list from the garment manager and hands it to that same model.
 * refreshAll also relabels the "*" entry with the localized "All" text.
 */
package obvatia.forms.garment;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.garment.WearerFunctionSubtype;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.swing.table.ABSCodeDescriptionTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.util.List;

public class WearerFunctionSubtypeComboBox extends JABSComboBox {
	
	/**
	 * The model passed to super, kept here so the refresh methods can replace its rows.
	 */
	private ABSCodeDescriptionTableModel model;
	private transient ABSResourceBundle res = ABSResourceBundle.getBundle("EmblemTemplate_Res");
	
	public WearerFunctionSubtypeComboBox(DTODialogInfo dialogInfo,
			ABSCodeDescriptionTableModel model) {
		super(dialogInfo, model);
		this.model = model;
	}
	
	public static WearerFunctionSubtypeComboBox createComboBox(
			DTODialogInfo dialogInfo) {
		ABSCodeDescriptionTableModel model = new ABSCodeDescriptionTableModel();
		return new WearerFunctionSubtypeComboBox(dialogInfo, model);
	}

	/**
	 * Loads every subtype through genericLoadAll and shows the list exactly as returned, with no
	 * "*" relabelling.
	 */
	public void refreshNoSubtypeAll(long wearerFunctionID) {
		List<WearerFunctionSubtype> lines = null;
		try {
			lines = ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo())
					.genericLoadAll(wearerFunctionID, WearerFunctionSubtype.class);
		} catch (Exception ex) {
			ExceptionHandler.handle(ex);
			return;
		} finally {
			// The finally block still runs after the return in the catch, so a failed load sets
			// the model with null lines.
			model.setDataArray(lines);
		}
	}
	
	public void refreshAll(long wearerFunctionID) {
		List<WearerFunctionSubtype> lines = null;
		try {
			lines = ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).loadAllForCombo(wearerFunctionID);
			// findAny takes only one entry whose code is "*". If several exist, only that one is
			// relabelled. If the load returned null, the stream call throws and the catch handles
			// it.
			WearerFunctionSubtype lineAll = (WearerFunctionSubtype) lines.stream().filter(wft -> "*".equals(wft.getCode())).findAny().orElse(null);
			if (lineAll != null) {
				// If colAll resolves to "All", the code becomes " <All> " and the description is
				// blanked to a single space.
				lineAll.setCode(" <" + res.getString("colAll") + "> ");
				lineAll.setDescription(" ");
			}
		} catch (Exception ex) {
			ExceptionHandler.handle(ex);
			return;
		} finally {
			model.setDataArray(lines);
		}
	}
}
