/*
 * Lists the alternatives stored for one pack content, in four columns, with sorting turned off.
 * setPackContentId stores the ID and repopulates at once. getCollection_2 then loads every
 * PackContentsAlternative for that ID through the ORS manager's genericLoadAll and orders them by
 * ascending sequence number. With no positive ID it returns null without contacting the server.
 */
package obvatia.ts.ors;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.ors.PackContentsAlternative;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.table.IABSTableModel;
import obvatia.ts.UI.JTablePanelUI;
import obvatia.util.SelectionCriteria;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class PackContentsAlternativeTable extends JTablePanelUI {

	/**
	 * Zero until setPackContentId is called; any value of zero or less makes getCollection_2
	 * return null.
	 */
	private long packContentId;
	
	public PackContentsAlternativeTable(DTODialogInfo dialogInfo) {
		super(dialogInfo, 0);
		setSortable(false);
	}

	public void setPackContentId(long packContentId) {
		this.packContentId = packContentId;
		// Populates with null criteria, which is enough because getCollection_2 relies only on
		// packContentId.
		populate(null);
	}

	@Override
	public List getCollection_2(SelectionCriteria sc) throws Exception {
		List<PackContentsAlternative> data = null;
		if (packContentId <= 0) {
			return data;
		}

		data = (List<PackContentsAlternative>)ProxyAppServer.getInstance().getOrsMgr(getDialogInfo()).genericLoadAll(packContentId, PackContentsAlternative.class);
		if (data != null) {
			// The list is sorted in place. Example: sequence numbers 3, 1 and 2 are shown as 1, 2
			// and 3.
			Collections.sort(data, new MyPackContentsAlternativeComparator());
		}

		return data;
	}

	@Override
	protected void disposeChilds() {

	}

	@Override
	protected IABSTableModel createTableModel() {
		return new PackContentsAlternativeTableModel();
	}

	@Override
	protected void setTableModel(IABSTableModel model) {

	}

	@Override
	protected TableColumnModel createTableColumnModel() {
		TableColumnModel tcm = new DefaultTableColumnModel();
		tcm.addColumn(new TableColumn(0, 160));
		tcm.addColumn(new TableColumn(1, 350));
		tcm.addColumn(new TableColumn(2, 160));
		tcm.addColumn(new TableColumn(3, 350));
		return tcm;
	}

	@Override
	protected void configureTable() {

	}


	private class MyPackContentsAlternativeComparator implements Comparator<PackContentsAlternative> {

		public MyPackContentsAlternativeComparator() {
		}

		@Override
		public int compare(PackContentsAlternative o1, PackContentsAlternative o2) {
			// A null first argument yields -1 before the second is checked, and a null second
			// argument yields 1.
			if (o1 == null)
				return -1;
			if (o2 == null)
				return 1;
			return compareShort(o1.getSequenceNumber(), o2.getSequenceNumber());
		}

		/**
		 * Returns -1, 0 or 1 by numeric order of the two shorts.
		 */
		private int compareShort(short i1, short i2) {
			if (i1 < i2)
				return -1;
			else if (i1 > i2)
				return 1;
			else
				return 0;
		}
	}
}
