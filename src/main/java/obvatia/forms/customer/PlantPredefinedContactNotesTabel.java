/*
 * Lists the plants linked to the PredefinedContactNotes record in the parent form, and keeps those
 * rows only in memory. getCollection returns an empty list, deleteRecord does nothing and database
 * deletes are switched off. Rows arrive only through populate(List), which actionRefreshGrid feeds
 * from the parent's plant list. Add and delete are enabled only with access level 0 and a parent
 * whose availableFor is non-zero, and delete also needs at least one row.
 */
package obvatia.forms.customer;

import obvatia.bl.customer.PlantPredefinedContactNotes;
import obvatia.bl.customer.PredefinedContactNotes;
import obvatia.models.customer.PlantPredefinedContactNotesTabelModel;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.ABSPOChildTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PlantPredefinedContactNotesTabel extends JABSTablePanel
{
    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("PredefinedContactNotes_Res");

    public PlantPredefinedContactNotesTabel(JABSPresentationObject parentDataEntryForm)
    {
        super(parentDataEntryForm.getDialogInfo(), false, 101, true, false);
        setTitle(res.getString("lblPlants"));
        setAccessLevel(parentDataEntryForm.getAccessLevel());
        setDelFromDatabase(false);
        setParentPresentationObject(parentDataEntryForm);
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception
    {
        return new AvailablePlantPredefinedContactNotes(getDialogInfo(), getAccessLevel(), this);
    }

    @Override
    protected IABSTableModel initTableModel()
    {
        return new PlantPredefinedContactNotesTabelModel();
    }

    @Override
    public Collection<PlantPredefinedContactNotes> getCollection(SelectionCriteria conditions) throws Exception
    {
        // A new empty list each time, with no server query; the grid is filled only through
        // populate(List).
        return new ArrayList<>();
    }

    @Override
    public void deleteRecord(long id) throws Exception
    {
    }

    public void populate(List<PlantPredefinedContactNotes> pList)
    {
        // The model returned by initTableModel must be an ABSPOChildTableModel for this cast to
        // succeed.
        ABSPOChildTableModel poChildTM = (ABSPOChildTableModel) tableModel;
        poChildTM.populate(pList);
    }

    @Override
    public void actionRefreshGrid()
    {
        // A false result from actionsBeforeRefresh cancels the refresh; after that the parent
        // object must be non-null because its plant list is read directly.
        if (!actionsBeforeRefresh())
            return;

        populate( ((PredefinedContactNotes)getParentObject()).getPlantPredefinedContactNotes() );
        actionsAfterRefresh();
    }

    @Override
    protected void refreshToolbar()
    {
        PredefinedContactNotes p = (PredefinedContactNotes)getParentObject();
        // A missing parent is replaced by a new PredefinedContactNotes, so the checks below read
        // that object's default availableFor.
        if(p==null) p = new PredefinedContactNotes();

        boolean fullAccess = getAccessLevel()==0;
        boolean gridFilled = tableModel.getRowCount()!=0;

        // Example: access level 0, availableFor 2, no rows gives add enabled and delete disabled;
        // with any other access level both are off.
        btnAdd.setEnabled(fullAccess&& p.getAvailableFor()!=0);
        btnDelete.setEnabled(fullAccess&&gridFilled&& p.getAvailableFor()!=0);

    }

    /**
     * Sets both buttons directly, ignoring access level and parent state, until the next
     * refreshToolbar works them out again.
     */
    protected void enableToolbar(boolean enable)
    {
        btnAdd.setEnabled(enable);
        btnDelete.setEnabled(enable);
    }

}
