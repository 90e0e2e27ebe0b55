/*
 * Edits one SortingRule through a JSortingRule presentation, with its title read from the
 * SortingRules_Res bundle. It also exposes the next unused sequence number from the table model it
 * was opened with.
 */
package obvatia.forms.scan.tubsorting;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.models.POSequenceTableModel;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;

public class SortingRuleDialog extends JDataEntryDialog {

    private transient ABSResourceBundle res;

    public SortingRuleDialog(DTODialogInfo dialogInfo, int accessLevel, IABSTableModel myModel) throws Exception {
        super(dialogInfo, accessLevel, myModel);

        res = ABSResourceBundle.getBundle("SortingRules_Res");
        setTitleForm(res.getString("titleSortingRule"));
    }

    @Override
    protected JABSPresentationObject createPresentationObject() {
        return new JSortingRule(getDialogInfo());
    }

    public short getNextUnusedSequenceNumber() {
        // The cast requires the table model to be a POSequenceTableModel; any other model throws
        // ClassCastException here.
        return ((POSequenceTableModel) getTableModel()).getNextUnusedSequenceNumber();
    }

}
