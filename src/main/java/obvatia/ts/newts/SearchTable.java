/*
 * Shows a list and a table model that callers hand in, instead of loading data itself.
 * getCollection_2 returns the list last given to setSearchItems, and createTableModel returns the
 * model last given to setTableModel. createTableColumnModel reads that model's column count, so a
 * model must already be set when the column model is built.
 */
package obvatia.ts.newts;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.table.IABSTableModel;
import obvatia.ts.UI.JTablePanelUI;
import obvatia.util.SelectionCriteria;

import java.awt.Dimension;
import java.util.List;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class SearchTable extends JTablePanelUI {

	private transient List searchItems;
	private IABSTableModel model;

	public SearchTable(DTODialogInfo dialogInfo, int configuration) {
		super(dialogInfo, configuration);
	}

	public SearchTable(DTODialogInfo dialogInfo, IABSTableModel model) {	super(dialogInfo,15,model);
		this.setPreferredSize(new Dimension(800,400));
	}

	@Override
	public List getCollection_2(SelectionCriteria sc) throws Exception {
		// Null until setSearchItems has been called.
		return this.searchItems;
	}

	@Override
	protected void disposeChilds() {
	}

	@Override
	protected IABSTableModel createTableModel() {
		return model;
	}

	@Override
	public void setTableModel(IABSTableModel tableModel) {
		model = tableModel;
	}

	@Override
	protected void configureTable() {
	}
	/**
	 * Sets the searchItems
	 * 
	 * @param searchItems
	 *            The searchItems to set
	 */
	public void setSearchItems(List searchItems) {
		this.searchItems = searchItems;
	}

	public String getSelectedColumnName() {
		return this.table.getColumnName(this.getSelectedColumnIndex());
	}

	@Override
	protected TableColumnModel createTableColumnModel() {
		TableColumnModel tcm = new DefaultTableColumnModel();

		// Table column i is bound to model column i, each 500 wide; a model with 3 columns gives
		// columns 0, 1 and 2, all 500 wide.
		for (int i = 0; i < model.getColumnCount(); i++) {
			tcm.addColumn(new TableColumn(i, 500));
		}

		return tcm;
	}
}
