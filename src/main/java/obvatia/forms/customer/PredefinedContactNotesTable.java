/*
 * Manages the customer manager's predefined contact notes, ordered by their sequence numbers, in
 * an editable grid with up and down buttons. Sorting is switched off, so a selected view row is
 * also the model row that ActionMoveRow reads. The selection listener enables the move buttons,
 * and each move asks the server to swap two rows' sequence numbers and then reloads.
 * refreshToolbar blocks add and duplicate at 99 rows. The entry dialog gets the next free sequence
 * number from getNextUnusedSequenceNumber.
 */
package obvatia.forms.customer;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.PredefinedContactNotes;
import obvatia.exceptions.ServerArchipelException;
import obvatia.models.customer.PredefinedContactNotesTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSCollectionsUtils;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

@SuppressWarnings("rawtypes")
public class PredefinedContactNotesTable extends JABSTablePanel
{
    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("PredefinedContactNotes_Res");

    /**
     * Built in getButtonsToolBarSpecial; the selection listener and ActionMoveRow switch them on
     * and off.
     */
    protected JABSButton btnUp;
    protected JABSButton btnDown;

    public PredefinedContactNotesTable(DTODialogInfo dialogInfo, Frame f)
    {
        super(dialogInfo, true, 111);

        // With sorting off, table row indices match model indices, which the edge checks and
        // getObjectAt calls below rely on.
        table.setSortingAllowed(false);

        setTitle(res.getString("titlePredefinedContactNotes"));


        table.getSelectionModel().addListSelectionListener(e ->
        {
            int selectedRow = table.getSelectedRow();
            // A value of -1 means no row is selected, so neither move is possible.
            if (selectedRow == -1)
            {
                btnUp.setEnabled(false);
                btnDown.setEnabled(false);
                return;
            }

            //only enable reordering for full access
            boolean fullAccess = getAccessLevel() == 0;

            //first / last row cannot move further, regardless of access rights
            btnUp.setEnabled(selectedRow != 0 && fullAccess);
            // Example: five rows with row 4 selected and full access gives up enabled and down
            // disabled.
            btnDown.setEnabled(selectedRow != tableModel.getRowCount() - 1 && fullAccess);
        });


        // Loads the rows from the server while the panel is being built.
        populate();
    }

    @SuppressWarnings("unchecked")
    @Override
    public Collection getCollection(SelectionCriteria conditions) throws Exception
    {
        // The criteria are passed to the customer manager unchanged.
        return ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo())
                .genericGetAll(conditions, PredefinedContactNotes.class);
    }


    // allow adding / duplicating only while records < max records
    @Override
    protected void refreshToolbar()
    {
        super.refreshToolbar();

        // The limit applies only when there are exactly 99 rows.
        boolean maxRecords = tableModel.getRowCount() == 99;
        btnAdd.setEnabled(btnAdd.isEnabled() && !maxRecords);
        // Duplicate is derived from Add's already updated state, so both buttons end up with the
        // same value.
        btnDuplicate.setEnabled(btnAdd.isEnabled() && !maxRecords);

    }

    @Override
    protected ArrayList<JABSButton> getButtonsToolBarSpecial()
    {
        // Button texts and tooltips come from the POSequenceTable_Res bundle, not from this
        // table's own bundle.
        ABSResourceBundle poSequenceRes = ABSResourceBundle.getBundle("POSequenceTable_Res");

        btnUp = new JABSButton(true);
        btnUp.setText(poSequenceRes.getString("btnUp_Text"));
        btnUp.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/MoveUp.gif"));
        btnUp.setToolTipText(poSequenceRes.getString("btnUp_ToolTipText"));
        btnUp.addActionListener(new ActionMoveRow(true));

        // Starts disabled until the selection listener sees a movable row.
        btnUp.setEnabled(false);

        btnDown = new JABSButton(true);
        btnDown.setText(poSequenceRes.getString("btnDown_Text"));
        btnDown.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/MoveDown.gif"));
        btnDown.setToolTipText(poSequenceRes.getString("btnDown_ToolTipText"));
        btnDown.addActionListener(new ActionMoveRow(false));

        btnDown.setEnabled(false);


        ArrayList<JABSButton> tb = new ArrayList<>();
        tb.add(btnUp);
        tb.add(btnDown);

        return tb;
    }


    @Override
    public void deleteRecord(long id) throws Exception
    {
        ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).
                genericDelete(id, PredefinedContactNotes.class);
    }


    @Override
    protected void actionsAfterDelete()
    {
        // Reloads from the server after a delete so the grid matches the stored rows.
        actionRefresh();
    }


    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception
    {
        return new PredefinedContactNotesDialog(getDialogInfo(), getAccessLevel(), tableModel);
    }

    @Override
    protected IABSTableModel initTableModel()
    {
        return new PredefinedContactNotesTableModel();
    }

    @Override
    protected TableColumnModel initTableColumnModel()
    {
        TableColumnModel tcm = new DefaultTableColumnModel();
        tcm.addColumn(new TableColumn(0, 75));
        tcm.addColumn(new TableColumn(1, 75));
        tcm.addColumn(new TableColumn(2, 150));
        return tcm;
    }


    //return the highest sequence number in the grid plus one (1 for an empty grid)
    public short getNextUnusedSequenceNumber()
    {
        // Example: sequence numbers 3, 7, 5 give a maximum of 7 and a result of 8; the short cast
        // makes a maximum of 32767 wrap to -32768.
        List<PredefinedContactNotes> list = ABSCollectionsUtils.safelyCastList(tableModel.getDataArray(), PredefinedContactNotes.class);

        return (short) (list.stream()
                .mapToInt(p -> p.getSequenceNumber())
                .max()
                .orElse(0) + 1);
    }


    public class PredefinedContactNotesDialog extends JDataEntryDialog
    {
        public PredefinedContactNotesDialog(DTODialogInfo dialogInfo, int accessLevel, IABSTableModel myModel) throws Exception
        {
            super(dialogInfo, accessLevel, myModel, true);
            setTitleForm(res.getString("titlePredefinedContactNote"));
        }

        @Override
        protected JABSPresentationObject createPresentationObject()
        {
            return new JPredefinedContactNote(getDialogInfo());
        }

        /**
         * Lets the entry form read the next free sequence number from the outer table.
         */
        public short getNextSequenceNumber()
        {
            return getNextUnusedSequenceNumber();
        }
    }


    protected class ActionMoveRow extends AbstractAction
    {
        /**
         * True moves the selected row one place up, false moves it one place down.
         */
        boolean up;

        ActionMoveRow(boolean moveUp)
        {
            up = moveUp;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            int selectedIndex = table.getSelectedRow();
            // Example: row 2 selected and up gives row 1. The buttons are off at the first and
            // last rows, so newIndex stays inside the grid.
            int newIndex = selectedIndex + (up ? -1 : 1);

            PredefinedContactNotesTableModel tm = (PredefinedContactNotesTableModel) tableModel;
            PredefinedContactNotes po1 = (PredefinedContactNotes) tm.getObjectAt(selectedIndex);
            PredefinedContactNotes po2 = (PredefinedContactNotes) tm.getObjectAt(newIndex);

            //swap the sequence numbers of both rows on the server
            try
            {
                ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo())
                        .switchSequenceSpeedNotes(po1, po2);
            }
            catch (ServerArchipelException ex)
            {
                // A failed swap is reported here, but the refresh and reselection below still run.
                ExceptionHandler.handle(ex);
            }

            actionRefresh();
            // Selects the moved row at its new position, and the selection listener then updates
            // the buttons for that row.
            table.setRowSelectionInterval(newIndex, newIndex);
        }
    }
}
