/*
 * Holds the compliancy state of one contract form: per-attribute rules (ContractCompliancy) and
 * per-customer DTOs that carry field values and per-field compliance flags. It turns these into
 * COMPLIANCY states, icons and tree-node panels. checkIfFieldIsCompliantForAllCustomers writes
 * each DTO's flags, which getCompliancyStatus and isFieldCompliantForCustomer read later, so it
 * must run first for them to return non-zero or present answers. renderCompliancyIcon reduces the
 * states of a node's child dialogs by priority and also updates the general button registered for
 * that dialog ID. The dataAvailable flag is static, so setData and reset on any instance switch
 * every instance between gray and coloured icons.
 */
package obvatia.forms.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractCompliancy;
import obvatia.bl.contract.IContractFields;
import obvatia.dto.contract.DTOCustomerContractCompliancy;
import obvatia.forms.IABSTreeDialog;
import obvatia.swing.ICompliancyField;
import obvatia.swing.JABSPresentationObjectForCompliancy;
import obvatia.swing.JAbsTreeDialogPresentationObject;
import obvatia.swing.button.JABSButton;
import obvatia.util.ABSCollectionsUtils;
import obvatia.util.ABSIconProvider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.swing.GrayFilter;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultMutableTreeNode;

public class CompliancyDelegate {

    /**
     * Static and shared by all instances: setData sets it, reset clears it, and getCompliancyIcon
     * returns gray icons while it is false.
     */
    private static boolean dataAvailable;
    
    /**
     * Rules looked up by attribute internal name; null until set or reset.
     */
    private List<ContractCompliancy> contractCompliancyList;
    /**
     * One DTO per customer, holding field values and the per-field flags written by
     * checkIfFieldIsCompliantForAllCustomers; null until setData or reset.
     */
    private List<DTOCustomerContractCompliancy> customersList;
    
    /**
     * Each state pairs the int that getCompliancyStatus returns with the icon resource path the
     * icon methods load.
     */
    public static enum COMPLIANCY {
    	COMPLIANT(1,"/obvatia/icons/Compliant.png"), NOT_COMPLIANT(2,"/obvatia/icons/NotCompliant.png"), 
    	OVERRULABLE(3,"/obvatia/icons/Overruled_Green.png"), OVERRULABLE_DIFF(4,"/obvatia/icons/Overruled_Yellow.png"), 
    	SUGGESTED(5,"/obvatia/icons/Suggested_green.png"), SUGGESTED_DIFF(6,"/obvatia/icons/Suggested_Yellow.png"), 
    	NOT_IN_CONTRACT(7, "/obvatia/icons/decrease.gif");
    	
    	int value;
    	String icon;
    	private COMPLIANCY(int value, String icon) {
    		this.value = value;
    		this.icon = icon;
    	}
		public int getValue() {
			return value;
		}
		public String getIcon() {
			return icon;
		}
    	 
     }
    
    /**
     * Maps a dialog ID to the button whose icon shows that dialog's general compliancy; a copy
     * from makeCopy shares this same map.
     */
    Map<Integer, JABSButton> generalButtonsList = new HashMap<>();
    
    private Contract contract;
    private int accessLevel;
    private int mode;
    private JContract parentPresentationObject;
    
    /**
     * Searches linearly, comparing internal names without regard to case; rules with a null
     * internal name are skipped, and null is returned when nothing matches.
     */
    public ContractCompliancy getContractCompliancy(String componentName) {
    	for (ContractCompliancy cc : contractCompliancyList) {
    		if (cc.getContractAttribute().getInternalName() != null && cc.getContractAttribute().getInternalName().equalsIgnoreCase(componentName))
    			return cc;
    	}
    	return null;
    }
	public static boolean isDataAvailable() {
		return dataAvailable;
	}
	public void setContractCompliancyList(List<ContractCompliancy> contractCompliancyList) {
		this.contractCompliancyList = contractCompliancyList;
	}

	public List<ContractCompliancy> getContractCompliancyList() {
		return contractCompliancyList;
	}

	public void setData(List<DTOCustomerContractCompliancy> customersList) {
		this.customersList = customersList;
		dataAvailable = true;
	}
	
	public List<DTOCustomerContractCompliancy> getAllCustomers() {
		return customersList;
	}

	/**
	 * Replaces both lists with empty ones rather than null and removes the icon from every
	 * registered button. Because dataAvailable is static, getCompliancyIcon then returns gray
	 * icons for every instance.
	 */
	public void reset() {
		contractCompliancyList = new ArrayList<>();
		customersList = new ArrayList<>();
		dataAvailable = false;
		for (Integer dialogId : generalButtonsList.keySet()) {
			refreshGeneralButtons(dialogId, null);
		}
		this.contract = null;
	}

	/**
	 * Customers without a value for the field are skipped, so the field counts as compliant for them.
	 * The compliancy of each checked customer is stored in its DTO.
	 * 
	 * @param field the field to check
	 * @return false if the field is not compliant for at least one customer
	 */
	public boolean checkIfFieldIsCompliantForAllCustomers(ICompliancyField field) {
		boolean isCompliantForAllCustomers = true;
		if (customersList != null) {
			for (DTOCustomerContractCompliancy dto : customersList) {
				//customer have the value for the attribute
				if (dto.existsValueForCustomerBillingInfoAttribute(field.getComponentName())) {
					Object value = dto.getFieldValues().get(field.getComponentName());				
					boolean isCompliantTemp = field.isCompliant(value);
					//a null value of a group attribute does not make the field non-compliant
					if (!isCompliantTemp && (value != null || !IContractFields.isGroupAttribute(field.getComponentName())) ) { 
						isCompliantForAllCustomers = false;
					}
					// The raw per-customer result is stored even when it did not change the
					// overall result, so a DTO can hold false for a field whose overall check
					// returned true.
					dto.getFieldCompliancy().put(field.getComponentName(), isCompliantTemp);	
				}
				
			}
		}
  	  return isCompliantForAllCustomers;
	}
	
	/**
	 * Maps a compliancy rule to the compliancy to present, depending on
	 * whether all customers of the contract have the same value.
	 * 
	 * @param contractCompliancyRule rule of the field by compliancy policy
	 * @param isSameValueForAllCustomers
	 * @return compliancy by rule and by customer values
	 */
	public static COMPLIANCY calculateCompliancy(int contractCompliancyRule, boolean isSameValueForAllCustomers) {

		// Rule 0 maps to the suggested pair, 1 to the overrulable pair and 2 to compliant or not.
		// For example, rule 1 with differing values gives OVERRULABLE_DIFF, and rule 2 with
		// differing values gives NOT_COMPLIANT. Any other rule, such as -1, gives NOT_IN_CONTRACT.
		switch (contractCompliancyRule) {
			case 0:
				return isSameValueForAllCustomers ? COMPLIANCY.SUGGESTED : COMPLIANCY.SUGGESTED_DIFF;
			case 1:
				return isSameValueForAllCustomers ? COMPLIANCY.OVERRULABLE : COMPLIANCY.OVERRULABLE_DIFF;
			case 2:
				return isSameValueForAllCustomers ? COMPLIANCY.COMPLIANT : COMPLIANCY.NOT_COMPLIANT;
			default:
				return COMPLIANCY.NOT_IN_CONTRACT;
		}
	}
	
	public void setGeneralButtonsList(Map<Integer, JABSButton> list) {
		this.generalButtonsList = list;
	}
	
	public Map<Integer, JABSButton> getGeneralButtonsList() {
		return generalButtonsList;
	}
	
	/**
	 * Does nothing when no button is registered for the dialog ID. A null icon removes the
	 * button's icon; any other icon is first scaled to 24 by 24 pixels.
	 */
	public void refreshGeneralButtons(int dialogID, ImageIcon icon) {
		JABSButton b = generalButtonsList.get(dialogID);
		if (b != null) {
			ImageIcon newIcon = null;
			if (icon != null) {
				Image img = icon.getImage();  
				Image newimg = img.getScaledInstance(24, 24,  java.awt.Image.SCALE_SMOOTH);
				newIcon = new ImageIcon(newimg);
			}
			b.setIcon(newIcon);		
		}
	}
	
	/**
	 * Returns the first state present in this order: NOT_COMPLIANT, COMPLIANT, OVERRULABLE_DIFF,
	 * OVERRULABLE, SUGGESTED_DIFF, SUGGESTED, NOT_IN_CONTRACT. For example, [SUGGESTED, COMPLIANT]
	 * gives COMPLIANT, and an empty list gives null.
	 */
	public COMPLIANCY getGeneralCompliancy(List<COMPLIANCY> list) {
		COMPLIANCY compliancy = null;
		if (list.contains(COMPLIANCY.NOT_COMPLIANT))
			compliancy = COMPLIANCY.NOT_COMPLIANT;
		else if (list.contains(COMPLIANCY.COMPLIANT))
			compliancy = COMPLIANCY.COMPLIANT;
		else if (list.contains(COMPLIANCY.OVERRULABLE_DIFF))
			compliancy = COMPLIANCY.OVERRULABLE_DIFF;
		else if (list.contains(COMPLIANCY.OVERRULABLE))
			compliancy = COMPLIANCY.OVERRULABLE;
		else if (list.contains(COMPLIANCY.SUGGESTED_DIFF))
			compliancy = COMPLIANCY.SUGGESTED_DIFF;
		else if (list.contains(COMPLIANCY.SUGGESTED))
			compliancy = COMPLIANCY.SUGGESTED;
		else if (list.contains(COMPLIANCY.NOT_IN_CONTRACT))
			compliancy = COMPLIANCY.NOT_IN_CONTRACT;
		
		return compliancy;
	}
	
	/**
	 * Each pair of states shares one base icon: NOT_COMPLIANT uses the compliant icon, and each
	 * _DIFF state uses its plain counterpart. Gray icons therefore do not tell a pair apart; the
	 * not-in-contract icon is scaled to 16 by 16 before graying.
	 */
	public static ImageIcon getGrayIcon(COMPLIANCY compliancy) {
		ImageIcon icon = null;
		ImageIcon grayIcon = null;
		if (compliancy == COMPLIANCY.COMPLIANT || compliancy == COMPLIANCY.NOT_COMPLIANT) {
			icon = ABSIconProvider.getInstance().getImageIcon(COMPLIANCY.COMPLIANT.getIcon());
		} else if (compliancy == COMPLIANCY.SUGGESTED || compliancy == COMPLIANCY.SUGGESTED_DIFF) {
			icon = ABSIconProvider.getInstance().getImageIcon(COMPLIANCY.SUGGESTED.getIcon());
		} else if (compliancy == COMPLIANCY.OVERRULABLE || compliancy == COMPLIANCY.OVERRULABLE_DIFF) {
			icon = ABSIconProvider.getInstance().getImageIcon(COMPLIANCY.OVERRULABLE.getIcon());
		} else if (compliancy == COMPLIANCY.NOT_IN_CONTRACT) {
			Image img = ABSIconProvider.getInstance().getImageIcon(COMPLIANCY.NOT_IN_CONTRACT.getIcon()).getImage();
			Image newimg = img.getScaledInstance(16, 16,  java.awt.Image.SCALE_SMOOTH);
			icon = new ImageIcon(newimg);
		}
		Image normalImage = icon.getImage();
		Image grayImage = GrayFilter.createDisabledImage(normalImage);
		grayIcon = new ImageIcon(grayImage);
		return grayIcon;
	}
	
	/**
	 * Returns null for a null state and a gray icon while no customer data is loaded. Otherwise it
	 * returns the state's own icon, with the not-in-contract icon scaled to 16 by 16 as in
	 * getGrayIcon.
	 */
	public static ImageIcon getCompliancyIcon(COMPLIANCY compliancy) {
		ImageIcon icon = null;
		if ((compliancy != null) && (!CompliancyDelegate.isDataAvailable())) {
			icon = getGrayIcon(compliancy);
		} else if ((compliancy != null)) {
			icon = ABSIconProvider.getInstance().getImageIcon(compliancy.getIcon());
			if(compliancy != null && compliancy == COMPLIANCY.NOT_IN_CONTRACT) {
				Image img = icon.getImage();  
				Image newimg = img.getScaledInstance(16, 16,  java.awt.Image.SCALE_SMOOTH);
				icon = new ImageIcon(newimg);			
			}  
		}
		return icon;
	}
	
	public Contract getContract() {
		return contract;
	}
	public void setContract(Contract contract) {
		this.contract = contract;
	}
	
	/**
	 * Returns a COMPLIANCY value as an int, or 0 when there is no customer list, no rule for the
	 * name, or no stored flag for that customer.
	 */
	public int getCompliancyStatus(String internalName, long customerNumber){
		if(customersList != null && getContractCompliancy(internalName) != null){
			ContractCompliancy cc = getContractCompliancy(internalName);
			Optional<Boolean> compliant = isFieldCompliantForCustomer(internalName, customerNumber);
			if(compliant.isPresent()) {
				// Only rule 2 reads the stored flag and gives 1 or 2; rule 0 always gives 5
				// (SUGGESTED) and rule 1 always gives 4 (OVERRULABLE_DIFF). Any other rule falls
				// out of the switch to the final return of 0.
				switch(cc.getCompliancyRule()){
					case 0: 
						return COMPLIANCY.SUGGESTED.getValue();
					
					case 1: 
						return COMPLIANCY.OVERRULABLE_DIFF.getValue();
					
					case 2: 
						if(compliant.get().equals(true))
							return COMPLIANCY.COMPLIANT.getValue();
						else
							return COMPLIANCY.NOT_COMPLIANT.getValue();
				}
			}else{
				return 0;
			}
		}
		return 0;
	}
	
	/**
	 * Uses the first DTO whose customer number matches. The result is empty when no DTO matches or
	 * no flag is stored for the field, for example before checkIfFieldIsCompliantForAllCustomers
	 * has run for it.
	 */
	public Optional<Boolean> isFieldCompliantForCustomer(String internalName, long customerNumber) {
		if(customersList != null ){
			for (DTOCustomerContractCompliancy dto : customersList) {
				if (dto.getNumber() == customerNumber) {
					return Optional.ofNullable((Boolean) dto.getFieldCompliancy().get(internalName));
				}
			}
		}
		return Optional.empty();
	}
	public int getAccessLevel() {
		return accessLevel;
	}
	public void setAccessLevel(int accessLevel) {
		this.accessLevel = accessLevel;
	}
	public int getMode() {
		return mode;
	}
	public void setMode(int mode) {
		this.mode = mode;
	}
	public JContract getParentPresentationObject() {
		return parentPresentationObject;
	}
	public void setParentPresentationObject(JContract parentPresentationObject) {
		this.parentPresentationObject = parentPresentationObject;
	}
	
	
	/**
	 * Re-renders the node of each registered dialog only to update its button icon as a side
	 * effect; the returned panels are discarded, and dialogs with no node in the tree are skipped.
	 */
	public void refreshAndCalculateCompliencyForGeneralButtons(IABSTreeDialog treeDlg) {
		Map<Integer, JABSButton> generalButtonsList = getGeneralButtonsList();
		DefaultMutableTreeNode node;
		for (Integer key : generalButtonsList.keySet()) {
			node = treeDlg.findNodeOfDialog(key);
			if(node != null){
				renderCompliancyIcon(treeDlg, node, false);
			}
		}
	}
	
	
	/**
	 * Treats the node's user object as a JAbsTreeDialogPresentationObject. The non-null general
	 * states of all child nodes whose dialog is a JABSPresentationObjectForCompliancy are
	 * collected and reduced to one state.
	 */
	public JPanel renderCompliancyIcon(IABSTreeDialog treeDlg, DefaultMutableTreeNode value, boolean selected){
		Object nodeInfo = value.getUserObject();
        JAbsTreeDialogPresentationObject<? extends PersistentObject> node = (JAbsTreeDialogPresentationObject<? extends PersistentObject>) nodeInfo;
       
        List<JAbsTreeDialogPresentationObject<? extends PersistentObject>> childsList = treeDlg.getAllChildsNode(value, new ArrayList<JAbsTreeDialogPresentationObject<? extends PersistentObject>>());
        List<COMPLIANCY> list = new ArrayList<>();
        
        for (JAbsTreeDialogPresentationObject<?> d : childsList) {
			if(d.getDialog() instanceof JABSPresentationObjectForCompliancy){
				COMPLIANCY compliancy = ((JABSPresentationObjectForCompliancy) d.getDialog()).getGeneralCompliancy();
				if (compliancy != null)
					list.add(compliancy);
			}
		}
        return buildCompliancyNodePanel(node, list, selected);
	}
	
	/**
	 * Returns null and leaves the button untouched when no state was collected. Otherwise it
	 * builds a white panel with the dialog name left of the icon, bold when selected, and sets the
	 * same icon on the dialog's general button.
	 */
	private JPanel buildCompliancyNodePanel(JAbsTreeDialogPresentationObject<? extends PersistentObject> node, List<COMPLIANCY> list, boolean selected) {
		COMPLIANCY compliancy = getGeneralCompliancy(list);
		if (compliancy != null) {
			ImageIcon icon = getCompliancyIcon(compliancy);
		
			JLabel t = new JLabel(node.getDialogName());
			if (selected)
				t.setFont(new java.awt.Font("Arial", 1, 11));
			t.setBorder(new EmptyBorder(0, 2, 0, 0));
			t.setIcon(icon);
			t.setHorizontalTextPosition(SwingConstants.LEFT);
			JPanel p = new JPanel(new BorderLayout());
			p.add(t, BorderLayout.WEST);
			p.setBackground(Color.white);
						
    		refreshGeneralButtons(node.getDialogID(), icon);
			
			return p;
		}
		return null;
	}
	
	/**
	 * Copies settings only: the rule list and the button map are handed over by reference, so both
	 * instances share them. The copy's customer list stays null until setData is called on it.
	 */
	public CompliancyDelegate makeCopy() {
		CompliancyDelegate copyComplianceDelegate = new CompliancyDelegate();
		copyComplianceDelegate.setAccessLevel(this.getAccessLevel());
		copyComplianceDelegate.setContract(this.getContract());
		copyComplianceDelegate.setContractCompliancyList(this.getContractCompliancyList());
		copyComplianceDelegate.setGeneralButtonsList(this.getGeneralButtonsList());
		copyComplianceDelegate.setMode(this.getMode());
		copyComplianceDelegate.setParentPresentationObject(this.getParentPresentationObject());
		
		return copyComplianceDelegate;
	}
	
	/**
	 * Returns a new list of the customers that have a value for the attribute, or an empty list
	 * when there are no customers; the DTOs themselves are shared, not copied.
	 */
	public List<DTOCustomerContractCompliancy> filterCustomersByCustomerBillingInfo(String contractAttributeName){
		List<DTOCustomerContractCompliancy> filterByCustomerBillingInfoCustomerList = new ArrayList<>();
		if(!ABSCollectionsUtils.isEmpty(customersList)) {
			//filter by customer billing info list
    		filterByCustomerBillingInfoCustomerList = customersList.stream()
    				.filter(customerDTO -> customerDTO.existsValueForCustomerBillingInfoAttribute(contractAttributeName))
    				.collect(Collectors.toList());
    	}
		
		return filterByCustomerBillingInfoCustomerList; 
	}
}
