/*
 * Lets the user pick a source plant and asks the application server to copy that plant's sorting
 * rules. initializeMainPanel builds the plant combo box and keeps the OK button enabled only while
 * a plant is selected. On OK, actionOk first asks the server whether the current business unit's
 * plant already has sorting rules. If it does, the copy runs only after the user answers Yes; any
 * other answer cancels the dialog.
 */
package obvatia.forms.scan.tubsorting;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.plant.Plant;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.ABSSelectionDialog;
import obvatia.forms.plant.PlantComboBox;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSLabel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.Frame;

import javax.swing.JOptionPane;

public class CopySortingRulesDialog extends ABSSelectionDialog {

	private transient ABSResourceBundle res;
	private PlantComboBox cmbSourcePlant;	
	
	public CopySortingRulesDialog(DTODialogInfo dialogInfo, Frame frame) {
		super(dialogInfo, frame, true, true, "");
		// res is assigned only in initializeMainPanel, so that method must have run before this
		// line.
		this.setTitle(res.getString("titleCopySortingRules"));
	}

	@Override
	public void initializeMainPanel() throws Exception {
		this.mainPanel = new ABSGridBagPanel(this.getDialogInfo());
		this.res = ABSResourceBundle.getBundle("SortingRules_Res");
		btnOk.setText(res.getString("btnCopy"));
				
		JABSLabel lblCopyFromPlant = new JABSLabel(res.getString("lblCopyFromPlant"));
		cmbSourcePlant = PlantComboBox.createEmptyComboBox(this.getDialogInfo());		
		cmbSourcePlant.setName("cmbSourcePlant");
		cmbSourcePlant.setNotNull(true);
		cmbSourcePlant.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		cmbSourcePlant.refreshForForCopySortingRule();
		// Re-evaluates the OK button on every selection change, so the cast in
		// copySortingRulesFromPlant sees a selected Plant.
		cmbSourcePlant.addActionListener(l -> {
			btnOk.setEnabled(cmbSourcePlant.getSelectedItem() != null);
		});	
				
		this.mainPanel.addComponent(lblCopyFromPlant, 1, 1);
		this.mainPanel.addComponent(cmbSourcePlant, 1, 2);		
		
		this.btnOk.setEnabled(cmbSourcePlant.getSelectedItem() != null);
	}
	
	@Override	
	public boolean actionOk(){
		// The confirmation is shown only when the check reports existing rules. Both branches
		// return true.
		if(existsSortingRuleLinkedToPlant() &&
				JOptionPane.YES_OPTION != (JOptionPane.showConfirmDialog(this, 
						 res.getString("msgConfirmCopySortingRules"), 
						 res.getString("msgConfirmation"),
						 JOptionPane.YES_NO_OPTION))){			
			this.actionCancel();
		} else{
			copySortingRulesFromPlant();
		}
		return true;
	}

	private void copySortingRulesFromPlant() {
		try {
			ProxyAppServer.getInstance().getScanMgr(this.getDialogInfo())
							 .copySortingRulesFromPlant(((Plant)cmbSourcePlant.getSelectedItem()).getID());
		} catch (ServerArchipelException e) {
			ExceptionHandler.handle(e);
		}		
	}

	private boolean existsSortingRuleLinkedToPlant() {
		try {
			// Checks the current business unit's plant, which is the copy target, not the selected
			// source plant.
			return ProxyAppServer.getInstance().getPlantMgr(this.getDialogInfo()).existsSortingRuleLinkedToPlant(ABSSettings.getCurrentBusinessUnit().getPlant().getID());
		} catch (ServerArchipelException e) {
			ExceptionHandler.handle(e);
		}
		// Reached only after a server error. Returning true makes actionOk still ask for
		// confirmation.
		return true;
	}
}
