/*
 * Lists rows loaded from the application server through the ORS manager's getDataForAssemblePacks,
 * in four columns of fixed preferred widths. The one-argument constructor uses configuration 0 and
 * adds sort criteria on columns 2 and then 1. The two-argument constructor passes its
 * configuration through and adds none. configureTable installs a left-aligned renderer on column 2
 * that unwraps CustomersTableModel.MyString values into their plain text.
 */
package obvatia.ts.ors;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.table.IABSTableModel;
import obvatia.ts.UI.JTablePanelUI;
import obvatia.ts.newts.TableCellRendererTSnewTS;
import obvatia.util.SelectionCriteria;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class CustomersTable extends JTablePanelUI {

	/**
	 * Adds no sort criteria, unlike the one-argument constructor.
	 */
	public CustomersTable(DTODialogInfo dialogInfo, int configuration) {
		super(dialogInfo, configuration);
	}
	
	public CustomersTable(DTODialogInfo dialogInfo) {
		super(dialogInfo, 0);
		table.addSortCriteria(2, true, false);
		table.addSortCriteria(1, true, true);
	}

	@Override
	public ArrayList getCollection_2(SelectionCriteria sc) throws Exception {
		// The criteria go to the server unchanged, and any exception from the proxy call passes to
		// the caller.
		return ProxyAppServer.getInstance().getOrsMgr(getDialogInfo()).getDataForAssemblePacks(sc);
	}

	@Override
	protected void disposeChilds() {

	}

	@Override
	protected IABSTableModel createTableModel() {
		return new CustomersTableModel();
	}

	@Override
	protected void setTableModel(IABSTableModel model) {

	}

	@Override
	protected TableColumnModel createTableColumnModel() {
		TableColumnModel tcm = new DefaultTableColumnModel();
		tcm.addColumn(new TableColumn(0, 150));
		tcm.addColumn(new TableColumn(1, 350));
		tcm.addColumn(new TableColumn(2, 100));
		tcm.addColumn(new TableColumn(3, 100));
		return tcm;
	}

	@Override
	protected void configureTable() {
		// The index returned here is used to fetch the column-model entry that receives the
		// renderer.
		int viewCol = table.convertColumnIndexToModel(2);
		table.getColumnModel().getColumn(viewCol).setCellRenderer(new MyStringCellRenderer());
	}

	private class MyStringCellRenderer extends TableCellRendererTSnewTS {

		public MyStringCellRenderer() {
			super(SwingConstants.LEFT);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			// A MyString is replaced by its getValue() text before the superclass renders it; any
			// other value, null included, is passed on unchanged.
			if (value instanceof CustomersTableModel.MyString) {
				String valueStr = ((CustomersTableModel.MyString) value).getValue();
				Component c = super.getTableCellRendererComponent(table, valueStr, isSelected, hasFocus, row, column);
				return c;
			} else {
				return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			}
		}
	}
}
