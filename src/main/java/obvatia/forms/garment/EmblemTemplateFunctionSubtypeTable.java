/*
 * Shows the wearer function subtypes that belong to one parent function in a five-column table.
 * The owner sets the parent function ID, and getCollection then loads every WearerFunctionSubtype
 * record for that ID through the garment manager. It ignores the selection criteria it is passed.
 * The parent emblem template is kept here and is also passed to the table model whenever it is
 * set. Set the parent function ID before the table is populated. Otherwise the field's default of
 * 0 is used as the key.
 */
package obvatia.forms.garment;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.garment.EmblemTemplate;
import obvatia.bl.garment.WearerFunctionSubtype;
import obvatia.models.garment.EmblemTemplateFunctionSubtypeTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.util.Collection;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public final class EmblemTemplateFunctionSubtypeTable extends JABSTablePanel {
    /**
     * Key passed to genericLoadAll in getCollection. It stays 0 until setParentFunctionID is
     * called.
     */
    private long parentFunctionID;
    /**
     * Kept alongside the copy held by the table model. Both are written together in
     * setParentEmbleTemplate.
     */
    private EmblemTemplate parentEmblemTemplate;

    public EmblemTemplateFunctionSubtypeTable(DTODialogInfo dialogInfo) {
        super(dialogInfo, false, 0);
        ABSResourceBundle res = ABSResourceBundle.getBundle("WearerFunction_Res");
        setTitle(res.getString("titleFunctionSubtype"));
        setAccessLevel(1);
    }

    public long getParentFunctionID() {
        return parentFunctionID;
    }

    public void setParentFunctionID(long parentFunctionID) {
        this.parentFunctionID = parentFunctionID;
    }

    public EmblemTemplate getParentEmbleTemplate() {
        return parentEmblemTemplate;
    }

    public void setParentEmbleTemplate(EmblemTemplate parentEmbleTemplate) {
        this.parentEmblemTemplate = parentEmbleTemplate;
        ((EmblemTemplateFunctionSubtypeTableModel)getTableModel()).setParentEmblemTemplate(parentEmbleTemplate);
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        return null;
    }

    @Override
    protected IABSTableModel initTableModel() {
        return new EmblemTemplateFunctionSubtypeTableModel();
    }

    @Override
    protected TableColumnModel initTableColumnModel() {
        // Each TableColumn takes a model index and a preferred width. Model columns 0 to 4 get 75,
        // 150, 100, 100 and 100 pixels.
        TableColumnModel tcm = new DefaultTableColumnModel();
        tcm.addColumn( new TableColumn(0, 75));
        tcm.addColumn( new TableColumn(1, 150));
        tcm.addColumn( new TableColumn(2, 100));
        tcm.addColumn( new TableColumn(3, 100));
        tcm.addColumn( new TableColumn(4, 100));
        return tcm;
    }

    @Override
    public Collection getCollection(SelectionCriteria conditions) throws Exception {
        // The conditions argument is not read. Rows are chosen only by parentFunctionID and the
        // WearerFunctionSubtype class.
        return ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo())
                .genericLoadAll(parentFunctionID, WearerFunctionSubtype.class);
    }

    @Override
    public void deleteRecord(long id) throws Exception {
    }
}
