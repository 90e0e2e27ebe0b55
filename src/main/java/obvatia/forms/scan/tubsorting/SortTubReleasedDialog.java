/*
 * Data-entry dialog for released sort tubs, titled from the SortTub_Res bundle, whose form content
 * is a JSortTubReleased presentation object built on the same dialog info.
 */
package obvatia.forms.scan.tubsorting;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;

public class SortTubReleasedDialog extends JDataEntryDialog {
    /**
     * Loaded at field initialization, before the constructor body sets the title.
     */
    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("SortTub_Res");

    public SortTubReleasedDialog(DTODialogInfo dialogInfo, int accessLevel, IABSTableModel myModel)
            throws Exception {
        super(dialogInfo, accessLevel, myModel);
        setTitleForm(res.getString("titleSortTubDetails"));
    }

    @Override
    protected JABSPresentationObject createPresentationObject() {
        return new JSortTubReleased(getDialogInfo());
    }
}
