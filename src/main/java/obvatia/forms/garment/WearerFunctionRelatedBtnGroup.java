/*
 * Two-choice radio-button group model whose two labels come from the ReplacementRenewal_Res
 * bundle.
 */
package obvatia.forms.garment;

import obvatia.swing.ABSRBBtnGroupModel;
import obvatia.util.ABSResourceBundle;

public final class WearerFunctionRelatedBtnGroup extends ABSRBBtnGroupModel {
	
	public static final int WEARER_FUNCTION_RELATED = 1;
	public static final int WEARER_NO_FUNCTION = 2;
	
	/**
	 * Field initializers run before the constructor body, so res is already loaded when the
	 * constructor reads the labels.
	 */
	private ABSResourceBundle res = ABSResourceBundle
			.getBundle("ReplacementRenewal_Res");
	
	public WearerFunctionRelatedBtnGroup() {
		configureABSRBBtnGroup(new String[] {
				res.getString("rbWearerFunctionRelated"), 
				res.getString("rbWearerNoFunction")});
	}
	
}
