/*
 * A table panel for exchange carts that fills the JTablePanelUI hooks: createTableModel supplies
 * an ExchangeCartTableModel, createTableColumnModel lays out six columns, and populate hands a
 * list of rows to the inherited tableModel.
 */
package obvatia.ts.exchangecart;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.table.IABSTableModel;
import obvatia.ts.UI.JTablePanelUI;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ExchangeCartTable extends JTablePanelUI {

	public ExchangeCartTable(DTODialogInfo dialogInfo) {
		super(dialogInfo);		
	}

	public ExchangeCartTable(DTODialogInfo dialogInfo, int configuration) {
		super(dialogInfo, configuration);
	}

	@Override
	protected TableColumnModel createTableColumnModel() {
		// Columns are bound to model indexes 0 to 5 in order, each with a preferred width in
		// pixels; the first is widest at 200 and the last narrowest at 75.
		TableColumnModel tcm = new DefaultTableColumnModel();

		tcm.addColumn(new TableColumn(0, 200));
		tcm.addColumn(new TableColumn(1, 100));
		tcm.addColumn(new TableColumn(2, 110));
		tcm.addColumn(new TableColumn(3, 110));
		tcm.addColumn(new TableColumn(4, 110));
		
		TableColumn tc = new TableColumn(5, 75);
		tcm.addColumn(tc);
		

		return tcm;
	}
	
	public void destroy() {
		
	}

	@Override
	protected void disposeChilds() {
		
	}

	/**
	 * The list is passed straight to setDataArray on the inherited tableModel, so each call sets
	 * the rows the table shows.
	 */
	public void populate(ArrayList data) {
		tableModel.setDataArray(data);
	}

	
	@Override
	protected void setTableModel(IABSTableModel model) {
		
	}

	@Override
	protected IABSTableModel createTableModel() {
		return new ExchangeCartTableModel();
	}
	
	@Override
	protected void configureTable() {
		
	}
	
	
	@Override
	public ArrayList getCollection_2(SelectionCriteria sc) throws Exception {
		return null;
	}

}
