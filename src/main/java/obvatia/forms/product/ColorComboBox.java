/*
 * Fills a combo box with colours fetched from the product manager, and each refresh variant builds
 * its own selection criteria. All variants go through refresh(sc), which loads only while isLoaded
 * is false and sets it true afterwards. The variants then reset it to false so the next call
 * fetches again, while the plain refresh() keeps an already loaded list. onlySmallInfo picks the
 * combo query over a full Color fetch, and isContractEmbroidery makes the next load drop duplicate
 * colours before both flags are cleared. refreshBasedOnType filters a list the caller already
 * holds, without a server call.
 */
package obvatia.forms.product;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.product.Color;
import obvatia.models.POCodeMLDescriptionTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;
import obvatia.util.SelectionCriteriaGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class ColorComboBox extends JABSComboBox {
	private POCodeMLDescriptionTableModel model;
	public static final int EMBLEMBACKGROUND = 0;
	public static final int EMBLEMTEXT = 1;
	public static final int EMBLEMBORDER = 2;
	private boolean onlySmallInfo;
	/**
	 * Guards refresh(sc): true means the model already holds a list and further loads are skipped.
	 */
	private boolean isLoaded = false;
	private boolean isContractEmbroidery = false;
	
	private ColorComboBox(DTODialogInfo dialogInfo,POCodeMLDescriptionTableModel model){
		super(dialogInfo, model);
		this.model=model;
		
	}
	
	public static ColorComboBox createComboBox(DTODialogInfo dialogInfo){
		POCodeMLDescriptionTableModel model= new POCodeMLDescriptionTableModel();
		return new ColorComboBox(dialogInfo,model);
	}
	
	public static ColorComboBox createComboBox(DTODialogInfo dialogInfo,boolean onlySmallInfo){
		POCodeMLDescriptionTableModel model= new POCodeMLDescriptionTableModel();
		ColorComboBox cmb= new ColorComboBox(dialogInfo,model);
		cmb.onlySmallInfo=onlySmallInfo;
		return cmb;
	}

	public void refreshForEmblemTypeAndCustomer(int type, long customerId, int settingEmblemColorAndSizeFilter) {
		SelectionCriteria sc=new SelectionCriteria();
		sc.addCondition("usedForEmblem",1,"Y",9);
		
		// Any type other than background or text is treated as border.
		if (type==EMBLEMBACKGROUND)sc.addCondition("emblembackground",1, "Y",9);
		else if (type==EMBLEMTEXT)sc.addCondition("emblemtext",1, "Y",9);
		else sc.addCondition("emblemborder",1, "Y",9);
		
		// Customer conditions apply only to a positive id, so an id of 0 or below leaves the query
		// across all customers.
		if (customerId>0) {
			sc.addCondition("customer_id", 1, customerId, 9);
			sc.addCondition("isForEmblem", 1, true, 9);
		}
		
		if (settingEmblemColorAndSizeFilter == 1) {
			SelectionCriteria scForEmblemDefinition= new SelectionCriteria();
			scForEmblemDefinition.addCondition("usedforemblemdefinition",1, (byte) 1,10);
			scForEmblemDefinition.addCondition("usedforemblemdefinition",1, (byte) 3,10);
			// With the setting at 1, the conditions so far are wrapped in a group together with a
			// second set holding two usedforemblemdefinition conditions, for values 1 and 3.
			sc=new SelectionCriteriaGroup(9, new SelectionCriteria[]{sc, scForEmblemDefinition});
		}
		
		// Unlike the contract embroidery path, this leaves onlySmallInfo true after the load, so
		// later refreshes also use the combo query.
		this.onlySmallInfo=true;
		refresh(sc);
		this.isLoaded = false;
	}
	
	public void refreshForEmbroideryAndCustomerId(long customerID) {
		SelectionCriteria sc=new SelectionCriteria();
		sc.addCondition("usedforembroidery",1,"Y",9);
		sc.addCondition("customer_id", 1, customerID, 9);
		refresh(sc);
		this.isLoaded = false;
	}
	
	public void refreshForContractEmbroideryColor() {
		SelectionCriteria sc=new SelectionCriteria();
		sc.addCondition("usedforembroidery",1,"Y",9);
		
		this.isContractEmbroidery = true;
		this.onlySmallInfo = true;
		refresh(sc);
		this.isLoaded = false;
	}
	
	public void refreshForEmblem() {
		SelectionCriteria sc=new SelectionCriteria();
		sc.addCondition("usedForEmblem",1,"Y",9);
		onlySmallInfo=true;
		refresh(sc);
		this.isLoaded = false;
	}
	
	public void refreshAndExcludeForEmblem() {
		SelectionCriteria sc=new SelectionCriteria();
		sc.addCondition("usedForEmblem",1,"N",9);
		onlySmallInfo=true;
		refresh(sc);
		this.isLoaded = false;
	}
	
	public void refresh(){
		refresh(null);
	}
	
	public void refresh(SelectionCriteria sc){
        if(!isLoaded){
            List<Color> lines = null;
            Set<Color> set = null;
            try {
                if(onlySmallInfo){
                    lines = ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).getAllColorsForCombo(sc);
                } else {
                    lines = ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).genericGetAll(sc, Color.class);	
                }
                
                if(isContractEmbroidery){
                	// Duplicates are removed by Color's equals and hashCode, and the HashSet does
                	// not keep the server order.
                	set = new HashSet<Color>(lines);    
                } 
            } catch (Exception ex) {
                ExceptionHandler.handle(ex);
            }finally{
            	if(isContractEmbroidery){
            		// set stays null when loading failed
            		model.setDataArray(set != null ? new ArrayList<Color>(set) : lines);
            		isContractEmbroidery = false;
            		onlySmallInfo = false;
            	} else {
            		model.setDataArray(lines);
            	}
                // Set even after a failed load, so only a variant that resets the flag will try
                // again.
                isLoaded = true;
            }
        }
	}

	public void refreshForResidential() {
		SelectionCriteria sc=new SelectionCriteria();
		sc.addCondition("useForResidentialServices",1,(byte) 1,9);
		refresh(sc);
		this.isLoaded = false;
	}
	
	public void refreshBasedOnType(int type, List<Color> colors) {
		List<Color> filteredList;
		if (type == ColorComboBox.EMBLEMBACKGROUND) {
			filteredList = colors.stream().filter(c -> c.isForBackground()).collect(Collectors.toList());
		} else if (type == ColorComboBox.EMBLEMTEXT) {
			filteredList = colors.stream().filter(c -> c.isForText()).collect(Collectors.toList());
		} else
			filteredList = colors.stream().filter(c -> c.isForBorder()).collect(Collectors.toList());
		
		// Replaces the model data directly and leaves isLoaded untouched.
		model.setDataArray(filteredList);
	}
}
