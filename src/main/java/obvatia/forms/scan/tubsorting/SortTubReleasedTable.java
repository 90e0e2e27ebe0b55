/*
 * Grid panel listing released sort tubs, filtered by a from-release-date field in its header. When
 * its parent is a JSortTubStatusControlPresentation with a workstation chosen, the list is also
 * filtered by that workstation. Changing the date calls actionRefresh, and getCollection builds
 * the query from these filters for the scan manager's generic grid lookup, with rows shown through
 * SortTubReleasedTableModel. Records open in SortTubReleasedDialog through the read-only path.
 */
package obvatia.forms.scan.tubsorting;

import obvatia.bl.scan.tubsorting.SortTub;
import obvatia.bl.scan.tubsorting.SortTubReleased;
import obvatia.models.scan.tubsorting.SortTubReleasedTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSDateField;
import obvatia.swing.JABSLabel;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.awt.FlowLayout;
import java.util.Collection;

import javax.swing.JPanel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

@SuppressWarnings("serial")
public class SortTubReleasedTable extends JABSTablePanel {
    /**
     * Loaded in createHeaderPanel, not at declaration.
     */
    private transient ABSResourceBundle res;
    /**
     * Lower bound on the release dates shown; its date is added to the query on every fetch.
     */
    private JABSDateField dfFromReleaseDate;

    public SortTubReleasedTable(JABSPresentationObject presentationObject) {
        super(presentationObject.getDialogInfo(), false, 98);
        setTitle(res.getString("titleReleased"));
        setOneFaddingLabel();
        setParentPresentationObject(presentationObject);
    }

    @Override
    protected void refreshToolbar() {
        super.refreshToolbar();
        // Toolbar buttons are adjusted again for the current access level after each base refresh.
        adjustToolbarButtons(true, getAccessLevel());
    }

    @Override
    protected void createHeaderPanel() {
        // load bundle
        res = ABSResourceBundle.getBundle("SortTubStatusControl_Res");

        headerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        // create date field
        dfFromReleaseDate = new JABSDateField();
        // Any date change reloads the grid at once.
        dfFromReleaseDate.addDateChangeListener(event -> actionRefresh());

        JABSLabel lblFromReleaseDate = new JABSLabel(res.getString("lblFromReleaseDate"));
        headerPanel.add(lblFromReleaseDate);
        headerPanel.add(dfFromReleaseDate);
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        return new SortTubReleasedDialog(getDialogInfo(), getAccessLevel(), tableModel);
    }

    @Override
    protected void openDialog(int mode) throws Exception {
        // Every mode opens the detail dialog through the read-only path.
        super.openDialogReadOnly(false, mode);
    }

    @Override
    protected IABSTableModel initTableModel() {
        return new SortTubReleasedTableModel();
    }

    @Override
    protected TableColumnModel initTableColumnModel() {
        // Six columns with model indexes 0 to 5; their widths total 495 pixels, and the second
        // column is the widest at 120.
        TableColumnModel tcm = new DefaultTableColumnModel();
        tcm.addColumn(new TableColumn(0, 75));
        tcm.addColumn(new TableColumn(1, 120));
        tcm.addColumn(new TableColumn(2, 75));
        tcm.addColumn(new TableColumn(3, 75));
        tcm.addColumn(new TableColumn(4, 75));
        tcm.addColumn(new TableColumn(5, 75));
        return tcm;
    }

    @Override
    public Collection<SortTub> getCollection(SelectionCriteria conditions)
            throws Exception {
        // The release-date filter is always added, using the field's SQL date.
        conditions.addCondition("releaseDate", 4, dfFromReleaseDate.getSQLDate(), 9);

        if (getParentPresentationObject() instanceof JSortTubStatusControlPresentation) {
            JSortTubStatusControlPresentation parent = (JSortTubStatusControlPresentation) getParentPresentationObject();
            // A workstation ID of 0 or less means none is chosen, so no workstation condition is
            // added and rows are not limited by workstation.
            if (parent.getWorkstationID() > 0L) {
                conditions.addCondition("workstationID", 1, Long.valueOf(parent.getWorkstationID()), 9);
            }
        }
        return ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).genericGetCollectionForGrid(
                conditions, SortTubReleased.class);
    }

    @Override
    public void deleteRecord(long id) throws Exception {
        // not using this method
    }

    @Override
    public void actionsAfterShowColumns() {
        // Changing which columns are shown triggers a full reload.
        actionRefresh();
    }
}
