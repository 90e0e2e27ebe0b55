package obvatia.forms.scan;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.garment.StockRoomLocation;
import obvatia.models.garment.StockRoomLocationTableModel;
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

/**
 * Shows the overflow locations of a stockroom that are not to be made empty. Is only in read-only mode.
 */
public class OverflowStockRoomLocations extends JABSTablePanel {
	// transient to make the class serializable
    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("StockRoomLocation_Res");

	/** ID of the stockroom for which the locations must be shown */
	private long stockroomID;

	public OverflowStockRoomLocations(DTODialogInfo dialogInfo) {
		super(dialogInfo, false, 96);
		setTitle(res.getString("titleStockroom_Locations"));
	}

	@Override
	protected DataEntryFormIC createDataEntryDialog() throws Exception {
        return null;
    }

	@Override
    protected IABSTableModel initTableModel() {
		return new StockRoomLocationTableModel();
	}

	@Override
    protected TableColumnModel initTableColumnModel() {
		TableColumnModel tcm = new DefaultTableColumnModel();
		tcm.addColumn(new TableColumn(0, 160));
		tcm.addColumn(new TableColumn(1, 160));
		tcm.addColumn(new TableColumn(2, 120));
		tcm.addColumn(new TableColumn(12, 120));
		return tcm;
	}

	@Override
    public Collection<StockRoomLocation> getCollection(SelectionCriteria selectionCriteria) throws Exception {
		SelectionCriteria conditions = new SelectionCriteria();
		conditions.addCondition("overflowlocation", 1, "Y", 9);
		conditions.addCondition("makeEmpty", 1, "N", 9);
		conditions.addCondition("stockRoom", 1, Long.valueOf(stockroomID), 9);

		return ProxyAppServer.getInstance().getStockRoomMgr(getDialogInfo()).genericGetAll(conditions, StockRoomLocation.class);
	}

	@Override
    public void deleteRecord(long id) throws Exception {
        // nothing to do, is read-only
    }

	/**
	 * Sets the stockroom ID to show the info for.
	 *
	 * @param stockroomID
	 *            -- ID of the StockRoom for which we must show the info.
	 */
	public void setStockroomID(long stockroomID) {
        this.stockroomID = stockroomID;
    }
}
