/*
 * Shows wearer functions in a combo box whose model is filled through the garment manager: all
 * functions (full or short form), those of one customer, or those taken from emblem template
 * functions. The last loaded customer is cached so that repeated refresh calls for the same
 * customer skip the server, and removeAllItems resets that cache. Each loading path sets the model
 * in a finally block, so a failed load leaves the model with null data.
 */
package obvatia.forms.garment;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.garment.EmblemTemplateFunction;
import obvatia.bl.garment.WearerFunction;
import obvatia.models.garment.WearerFunctionComboModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.stream.Collectors;

public class WearerFunctionComboBox extends JABSComboBox {
	private WearerFunctionComboModel model;
	/**
	 * -1 means no customer's functions are loaded.
	 */
	private long customerID = -1;
	/* constructor, setup model */
	public WearerFunctionComboBox(DTODialogInfo dialogInfo, WearerFunctionComboModel model) {
		super(dialogInfo, model);
		this.model = model;		
    }
	
	public static WearerFunctionComboBox createComboBox(DTODialogInfo dialogInfo) {
		WearerFunctionComboModel model = new WearerFunctionComboModel();
        
		return new WearerFunctionComboBox(dialogInfo, model);
	}

    public void refresh() {
    	refresh(true);
    }
    
    /**
     * true loads complete objects through genericGetAll with no criteria, and false loads the
     * short list. Neither path changes the cached customerID.
     */
    public void refresh(boolean bGetAdditionalInfo) {
        List<WearerFunction> lines = null;

        try {
        	if (bGetAdditionalInfo) {
        		lines = ProxyAppServer.getInstance().getGarmentMgr(this.getDialogInfo()).genericGetAll((SelectionCriteria) null, WearerFunction.class);
        	} else {
        		lines = ProxyAppServer.getInstance().getGarmentMgr(this.getDialogInfo()).getAllWearerFunctionsShort(null);
        	}
            
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        } finally {
            model.setDataArray(lines);
        }
    }
    
    public void refresh(long customerID) {
    	// Returns without reloading when this customer is already cached, even if another refresh
    	// has since replaced the model data.
    	if (this.customerID == customerID) {
    		return;
    	}
    	
    	this.customerID = customerID;
    	
        List<WearerFunction> lines = null;

        try {
        	SelectionCriteria sc = new SelectionCriteria();
        	sc.addCondition("customer_id", 1, Long.valueOf(customerID), 9);
        	
        	lines = ProxyAppServer.getInstance().getGarmentMgr(this.getDialogInfo()).genericGetAll(sc, WearerFunction.class);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        } finally {
            model.setDataArray(lines);
        }
    }
    
    @Override
    public void removeAllItems() {
    	super.removeAllItems();
    	// Resetting to -1 makes the next refresh(long) reload from the server.
    	customerID = -1;
    }
    
    /**
     * Sets the cache without loading anything, so a later refresh with the same ID is skipped.
     */
    public void setCustomerID(long customerID) {
    	this.customerID = customerID;
    }

	@Override
	public void setSelectedItem(Object anObject) {
		super.setSelectedItem(anObject);
		// Clearing the selection to null also notifies every registered ActionListener directly,
		// with an ACTION_FIRST event and an empty command.
		if(anObject == null) {		
	        Object[] el = mylistenerList.getListeners(ActionListener.class);

	        if (el == null) {
	            return;
	        }

	        for (int i = 0; i < el.length; i++) {
	            ((ActionListener) el[i]).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_FIRST, ""));
	        }			
		}
	}
    
	public void refreshForEmblemTemplateFunctionList(List<EmblemTemplateFunction> emblemTemplateFunctionList) {
		// Each template function is mapped to its wearer function; a null list puts null into the
		// model.
		List<WearerFunction> lines = emblemTemplateFunctionList != null ? emblemTemplateFunctionList.stream().map(EmblemTemplateFunction::getWearerFunction).collect(Collectors.toList()) : null;
        model.setDataArray(lines);
	}
}
