/*
 * Lists the wearer functions linked to the emblem template shown in a parent form, in a
 * four-column table. The constructor takes the parent form's access level and stores the form as
 * parent. getCollection then asks the garment manager for functions of that form's object ID and
 * the current wearer function ID. Call setWearerFunctionId before populating, otherwise 0 is sent.
 * Deletes go to the database by ID. A failed delete shows the exception message and sets the
 * cannot-delete flag instead of throwing.
 */
package obvatia.forms.garment;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.garment.EmblemTemplateFunction;
import obvatia.models.garment.EmblemTemplateWearerFunctionTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.util.Collection;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public final class EmblemTemplateWearerFunctionTable extends JABSTablePanel {
    private transient ABSResourceBundle res;
    /**
     * Second filter key for getFunctionsForEmblemTemplate. It stays 0 until setWearerFunctionId is
     * called.
     */
    private long wearerFunctionId;

    public EmblemTemplateWearerFunctionTable(DTODialogInfo dialogInfo, JABSPresentationObject parentDataEntryForm) {
        super(dialogInfo, false, 103);
        this.res = ABSResourceBundle.getBundle("EmblemTemplate_Res");
        // Inherits the parent form's access level, so this tab allows no more than the form around
        // it.
        setAccessLevel(parentDataEntryForm.getAccessLevel());
        setDelFromDatabase(true);
        setParentPresentationObject(parentDataEntryForm);
        setTitle(res.getString("functionsTab"));
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        // The dialog shares this panel's table model.
        return new EmblemTemplateWearerFunctionDialog(getDialogInfo(), getAccessLevel(), tableModel);
    }

    @Override
    protected IABSTableModel initTableModel() {
        return new EmblemTemplateWearerFunctionTableModel();
    }

    @Override
    protected TableColumnModel initTableColumnModel() {
        TableColumnModel tcm = new DefaultTableColumnModel();
        // Model columns 0 to 3 with preferred widths of 100, 300, 100 and 90 pixels.
        tcm.addColumn(new TableColumn(0, 100));
        tcm.addColumn(new TableColumn(1, 300));
        tcm.addColumn(new TableColumn(2, 100));
        tcm.addColumn(new TableColumn(3, 90));
        return tcm;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public Collection getCollection(SelectionCriteria conditions) throws Exception {
        // Needs the parent presentation object to hold a loaded object, because its ID selects the
        // template. The conditions argument is not read.
        return ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo())
                .getFunctionsForEmblemTemplate(getParentPresentationObject().getObject().getID(), wearerFunctionId);
    }

    @Override
    public void deleteRecord(long id) throws Exception {
        try {
            ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).genericDelete(id, EmblemTemplateFunction.class);
            // Success clears the cannot-delete flag. Any exception is shown in a message box and
            // sets the flag instead of propagating.
            setCannotDeleteObject(false);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage(), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
            setCannotDeleteObject(true);
        }
    }

    public void setWearerFunctionId(long wearerFunctionId) {
        this.wearerFunctionId = wearerFunctionId;
    }
}
