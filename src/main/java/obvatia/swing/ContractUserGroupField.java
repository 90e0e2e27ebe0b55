/*
 * Lets a contract's user groups be picked in a multi-select field and guards the picks.
 * Deselecting the current user's own group, or confirming a list that lacks it, asks for a yes/no
 * answer, and a contract with a compliancy rule may not be left with no groups. Validation first
 * passes the dialog's change flag to the contract form.
 */
package obvatia.swing;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.ContractUserGroup;
import obvatia.forms.contract.JContract;
import obvatia.models.applicationaccess.GenericUserGroupTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSCollectionsUtils;
import obvatia.util.ABSResourceBundle;

import java.awt.Window;
import java.util.List;

import javax.swing.JOptionPane;

public class ContractUserGroupField extends JABSMultiSelectField<ContractUserGroup> {
	
	private transient ABSResourceBundle resContract = ABSResourceBundle.getBundle("Contract_Res");
	private JContract jContract;
	
	public ContractUserGroupField(Window parentFrame, JContract jContract, String title) {
		super(jContract.getDialogInfo(), parentFrame, title);
		this.jContract = jContract;
	}

	@Override
	protected String getPersistentObjectAsString(ContractUserGroup contractUserGroup) {
		return contractUserGroup.getDescription();
	}

	@Override
	protected IABSTableModel initTableModel() {
		return new GenericUserGroupTableModel();
	}

	@Override
	protected boolean actionsBeforeDeselect(PersistentObject po) {
		// Groups are matched by ID, and any other group is deselected without asking; answer 0
		// means Yes, so No or closing the dialog returns false.
		if(ProxyAppServer.getInstance().getSysUserProfile().getUserGroup().getID() == po.getID()) {
			return 0 == JOptionPane.showConfirmDialog(parentFrame, resContract.getString("msgYourUserGroupRemoved"), resContract.getString("msgWarning"), JOptionPane.YES_NO_OPTION);
		}
		return true;
	}
	
	private int getNumberOfRowsInSelectedTable() {
		return ((JABSAvailableOptionsDialog)dialog).getTableModelSelected().getRowCount();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected boolean validateSelectedValues() {
		// Runs first so the contract form learns of edits even when a check below fails.
		jContract.setSomethingChanged(((JABSAvailableOptionsDialog<ContractUserGroup>)dialog).isSomethingChanged());
		
		// a contract with a compliancy rule needs at least one user group
		if(jContract.isHasCompliancyRuleAttribute() && getNumberOfRowsInSelectedTable()==0){
  		jContract.showCompliancyMessage();
  		return false;
  	}
		
		// An empty list, or one without the user's own group, falls through to a confirmation that
		// only Yes (0) accepts.
		List<ContractUserGroup> dataArray = ((JABSAvailableOptionsDialog<ContractUserGroup>)dialog).getTableModelSelected().getDataArray(); 
		if(!ABSCollectionsUtils.isEmpty(dataArray) && dataArray.contains(ProxyAppServer.getInstance().getSysUserProfile().getUserGroup())) {
			return true;
		}
		return 0 == JOptionPane.showConfirmDialog(parentFrame, resContract.getString("msgYourUserGroupNotInList"), resContract.getString("msgWarning"), JOptionPane.YES_NO_OPTION);
	}
}
