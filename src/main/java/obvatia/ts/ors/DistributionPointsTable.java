package obvatia.ts.ors;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.table.IABSTableModel;
import obvatia.ts.UI.JTablePanelUI;
import obvatia.ts.UI.TSSettingsUI;
import obvatia.ts.newts.TableCellRendererTSnewTS;
import obvatia.util.SelectionCriteria;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class DistributionPointsTable extends JTablePanelUI {

	public DistributionPointsTable(DTODialogInfo dialogInfo) {
		super(dialogInfo, 0);
		// Criteria are added in this order, column 0 first.
		table.addSortCriteria(0, true, false);
		table.addSortCriteria(1, true, true);
		table.addSortCriteria(2, true, true);
	}

	@Override
	public ArrayList getCollection_2(SelectionCriteria sc) throws Exception {
		return ProxyAppServer.getInstance().getOrsMgr(getDialogInfo()).getDataForAssemblePacks(sc);
	}

	@Override
	protected void disposeChilds() {

	}

	@Override
	protected IABSTableModel createTableModel() {
		return new DistributionPointsTableModel();
	}

	@Override
	protected void setTableModel(IABSTableModel model) {

	}

	@Override
	protected TableColumnModel createTableColumnModel() {
		TableColumnModel tcm = new DefaultTableColumnModel();
		tcm.addColumn(new TableColumn(0, 350));
		tcm.addColumn(new TableColumn(1, 350));
		tcm.addColumn(new TableColumn(2, 120));
		tcm.addColumn(new TableColumn(3, 100));
		return tcm;
	}

	@Override
	protected void configureTable() {
		// The index returned here selects the column-model entry that gets the colouring renderer.
		int viewCol = table.convertColumnIndexToModel(3);
		table.getColumnModel().getColumn(viewCol).setCellRenderer(new ToDoCellRenderer());
	}

	/**
	 * Right-aligned renderer for integer counts that can be shared between tables.
	 */
	public static class ToDoCellRenderer extends TableCellRendererTSnewTS {

		public ToDoCellRenderer() {
			super(SwingConstants.RIGHT);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// Colours are set only for unselected Integer cells; selected cells and other values
			// keep what the superclass produced.
			if (!isSelected && value instanceof Integer) {
				int intValue = (Integer) value;

				Color bkColor = null;
				Color fgColor = null;
				// Example: 3 shows as white on light red, while 0 or -2 shows as black on light
				// green.
				if (intValue > 0) {
					fgColor = Color.WHITE;
					bkColor = TSSettingsUI.COLOR_LIGHT_RED;
				} else {
					fgColor = Color.BLACK;
					bkColor = TSSettingsUI.COLOR_LIGHT_GREEN;
				}
				// Applied after the superclass call so that its colouring for this cell is
				// overridden.
				setBackground(bkColor);
				setForeground(fgColor);
			}
			return c;
		}
	}
}
