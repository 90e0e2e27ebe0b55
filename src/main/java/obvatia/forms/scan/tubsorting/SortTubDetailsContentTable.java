/*
 * Table panel that lists sort tub content rows without editing. populate stores the given list and
 * hands it to the table model, and getCollection returns that same list whenever the base panel
 * asks for data. Subclasses may override initTableColumnModel to show fewer columns, as the
 * contents dialog does.
 */
package obvatia.forms.scan.tubsorting;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.scan.tubsorting.SortTubDetailsContentDTO;
import obvatia.models.scan.tubsorting.SortTubDetailsContentTableModel;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.util.Collection;
import java.util.List;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class SortTubDetailsContentTable extends JABSTablePanel {

    private transient ABSResourceBundle res;

    private List<SortTubDetailsContentDTO> data;

    public SortTubDetailsContentTable(DTODialogInfo dialogInfo) {
        super(dialogInfo, false, 96);

        res = ABSResourceBundle.getBundle("SortTub_Res");
        setTitle(res.getString("titleContents"));
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        return null;
    }

    @Override
    protected IABSTableModel initTableModel() {
        return new SortTubDetailsContentTableModel();
    }

    @Override
    protected TableColumnModel initTableColumnModel() {
        // The default view shows model columns 0 to 5 in order, each TableColumn pairing a model
        // index with a preferred width.
        TableColumnModel tcm = new DefaultTableColumnModel();
        tcm.addColumn(new TableColumn(0, 150));
        tcm.addColumn(new TableColumn(1, 100));
        tcm.addColumn(new TableColumn(2, 200));
        tcm.addColumn(new TableColumn(3, 100));
        tcm.addColumn(new TableColumn(4, 200));
        tcm.addColumn(new TableColumn(5, 100));
        return tcm;
    }

    @Override
    public Collection<SortTubDetailsContentDTO> getCollection(SelectionCriteria conditions) throws Exception {
        return data;
    }

    @Override
    public void deleteRecord(long id) throws Exception {
    }

    public void populate(List<SortTubDetailsContentDTO> data) {
        // The cast requires the inherited tableModel to be a SortTubDetailsContentTableModel,
        // which initTableModel supplies; any other model type would throw a ClassCastException.
        // The list is stored first so getCollection returns the same rows the model shows.
        SortTubDetailsContentTableModel poChildTM = (SortTubDetailsContentTableModel) tableModel;
        this.data = data;
        poChildTM.populate(data);
    }
}
