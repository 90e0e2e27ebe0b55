/*
 * Shows a list of clean-room items that the caller supplies. setCleanRoomItems stores the list,
 * and getCollection_2 returns that same list whenever the base panel asks for rows. A
 * CleanRoomTableModel sits over five fixed-width columns.
 */
package obvatia.ts.cleanroom;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.table.IABSTableModel;
import obvatia.ts.UI.JTablePanelUI;
import obvatia.util.SelectionCriteria;

import java.util.List;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class CleanRoomTable extends JTablePanelUI {
	
	/**
	 * This is null until setCleanRoomItems is called, so getCollection_2 returns null before then.
	 */
	private List cleanRoomItems;

	public CleanRoomTable(DTODialogInfo dialogInfo, int configuration) {
		super(dialogInfo, configuration);
	}

	public CleanRoomTable(DTODialogInfo dialogInfo) {
		super(dialogInfo);
	}

	@Override
	public List getCollection_2(SelectionCriteria sc) throws Exception {
		return cleanRoomItems;
	}

	@Override
	protected void disposeChilds() {

	}

	@Override
	protected IABSTableModel createTableModel() {
		return new CleanRoomTableModel();
	}

	@Override
	protected TableColumnModel createTableColumnModel() {
		// Maps model indexes 0 to 4 to columns with initial widths of 400, 560, 200, 100 and 100
		// pixels, 1360 in total.
		TableColumnModel tcm = new DefaultTableColumnModel();
		tcm.addColumn(new TableColumn(0, 400));
		tcm.addColumn(new TableColumn(1, 560));
		tcm.addColumn(new TableColumn(2, 200));
		tcm.addColumn(new TableColumn(3, 100));
		tcm.addColumn(new TableColumn(4, 100));
		return tcm;
	}

	@Override
	protected void configureTable() {
		// Do nothing

	}

	/**
	 * @param cleanRoomItems the cleanRoomItems to set
	 */
	public void setCleanRoomItems(List cleanRoomItems) {
		// The reference is stored as given, so getCollection_2 hands back this same list object.
		this.cleanRoomItems = cleanRoomItems;
	}

	@Override
	protected void setTableModel(IABSTableModel model) {
		
	}

}
