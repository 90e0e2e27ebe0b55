/*
 * Edits one sorting rule component through a JSortingRuleComponent presentation, with its title
 * read from the SortingRules_Res bundle. Each save repopulates the owning table panel. A record
 * opened in mode 1 is flagged as changed.
 */
package obvatia.forms.scan.tubsorting;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;

public class SortingRuleComponentDialog extends JDataEntryDialog {

	private transient ABSResourceBundle res;
	
	public SortingRuleComponentDialog(DTODialogInfo dialogInfo, int accessLevel, IABSTableModel myModel) throws Exception {
		super(dialogInfo, accessLevel, myModel);

		// The bundle can only be loaded after the super constructor returns, so the title is set
		// here and not earlier.
		res = ABSResourceBundle.getBundle("SortingRules_Res");
		setTitleForm(res.getString("titleSortingRuleComponent"));
	}
	
	@Override
	protected JABSPresentationObject createPresentationObject() {
		return new JSortingRuleComponent(getDialogInfo());
	}
	
 
	/**
	 * Saves current record and then refreshes the table
	 */
	@Override
	public boolean saveCurrentRecord() {
		boolean retValue = super.saveCurrentRecord();
		// The table is repopulated whether or not the save succeeded; the save's own result is
		// still what is returned.
		getTablePanel().populate();
		return retValue;
	}

	/**
	 * Opens the dialog; a record opened as "New" is marked as changed.
	 */
	@Override
	public synchronized boolean actionOpen(int mode, JABSTablePanel tablePanel, JABSPresentationObjectGeneric parentPresentationObject) {
		boolean result = super.actionOpen(mode, tablePanel, parentPresentationObject);
		// This check runs after super.actionOpen, so it reads the mode set by this opening;
		// flagging the change makes the record count as modified before the user edits anything.
		if (absPresentationObject.getMode() == 1) {
			absPresentationObject.setSomethingChanged(true);
		}
		return result;
	}


}
