/*
 * Shows, as a four-column table, a list that the caller stores with setCancelPacksItems;
 * getCollection_2 hands back that stored list and ignores its selection criteria, while the
 * sibling tables fetch from the server instead. The constructor registers a sort criterion on
 * column 4 and then turns sorting off with setSortable(false).
 */
package obvatia.ts.ors;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.table.IABSTableModel;
import obvatia.ts.UI.JTablePanelUI;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class CancelPacksTable extends JTablePanelUI {

	/**
	 * Null until setCancelPacksItems runs, and getCollection_2 returns it as is, so the table gets
	 * null when no list was set.
	 */
	private ArrayList cancelPacksItems;

	public CancelPacksTable(DTODialogInfo dialogInfo) {
		super(dialogInfo, 0);
		table.addSortCriteria(4, false, false);
		setSortable(false);
	}

	@Override
	public ArrayList getCollection_2(SelectionCriteria sc) {
		return cancelPacksItems;
	}

	@Override
	protected void disposeChilds() {

	}

	@Override
	protected IABSTableModel createTableModel() {
		return new CancelPacksTableModel();
	}

	@Override
	protected void setTableModel(IABSTableModel model) {

	}

	@Override
	protected TableColumnModel createTableColumnModel() {
		TableColumnModel tcm = new DefaultTableColumnModel();
		tcm.addColumn(new TableColumn(0, 150));
		tcm.addColumn(new TableColumn(1, 200));
		tcm.addColumn(new TableColumn(2, 350));
		tcm.addColumn(new TableColumn(3, 100));
		return tcm;
	}

	@Override
	protected void configureTable() {
		
	}

	/**
	 * The list is kept by reference, not copied, so later changes to it show on the next
	 * getCollection_2 call.
	 */
	public void setCancelPacksItems(ArrayList cancelPacksItems) {
		this.cancelPacksItems = cancelPacksItems;
	}

	public ArrayList getCancelPacksItems() {
		return cancelPacksItems;
	}
}
