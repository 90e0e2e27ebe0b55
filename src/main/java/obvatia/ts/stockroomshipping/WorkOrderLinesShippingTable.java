/*
 * Table panel for work order lines being shipped, fed from a list given through setLines rather
 * than from a query. It defines five model columns and renders the scanned-quantity column by
 * line: red while the scanned quantity is below ordered minus cancelled, green when it equals it.
 */
package obvatia.ts.stockroomshipping;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.swing.table.IABSTableModel;
import obvatia.ts.UI.JTablePanelUI;
import obvatia.ts.newts.TSSettingsNewTS;
import obvatia.ts.newts.TableCellRendererTSnewTS;
import obvatia.util.SelectionCriteria;

import java.awt.Component;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class WorkOrderLinesShippingTable extends JTablePanelUI{
	
	private List<WorkOrderLine> lines;

	public WorkOrderLinesShippingTable(DTODialogInfo dialogInfo) {
		super(dialogInfo);
	}

	public WorkOrderLinesShippingTable(DTODialogInfo dialogInfo, int configuration) {
		super(dialogInfo, configuration);
	}
	
	/**
	 * Ignores the selection criteria and returns the stored list, which is null until setLines is
	 * called.
	 */
	@Override
	public List<WorkOrderLine> getCollection_2(SelectionCriteria sc) throws Exception {
		return lines;
	}

	@Override
	protected void disposeChilds() {
	}

	@Override
	protected IABSTableModel createTableModel() {
		return new WorkOrderLinesShippingTableModel();
	}

	@Override
	protected void setTableModel(IABSTableModel model) {
	}

	@Override
	protected TableColumnModel createTableColumnModel() {
		// Model columns 0 to 4 with their widths, with column 1 wider at 150.
		TableColumnModel tcm = new DefaultTableColumnModel();
		tcm.addColumn(new TableColumn(0, 120));
		tcm.addColumn(new TableColumn(1, 150));
		tcm.addColumn(new TableColumn(2, 120));
		tcm.addColumn(new TableColumn(3, 120));
		tcm.addColumn(new TableColumn(4, 120));
		return tcm;
	}

	@Override
	protected void configureTable() {
		// column 4: scanned quantity
		int viewColQuantityPlanned = table.convertColumnIndexToModel(4);
		table.getColumnModel().getColumn(viewColQuantityPlanned).setCellRenderer(new ScannedQtyCellRenderer());
	}
	
	public List<WorkOrderLine> getLines() {
		return lines;
	}
	
	public void setLines(List<WorkOrderLine> lines) {
		this.lines = lines;
	}
	
	/**
	 * Starts from the base renderer's component and only overrides its background for lines that
	 * are short or complete.
	 */
	private class ScannedQtyCellRenderer extends TableCellRendererTSnewTS {

		public ScannedQtyCellRenderer() {
			super(4);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			// Converts the view row to a model row so that sorting or filtering does not color a
			// cell by the wrong line.
			int modelRow = WorkOrderLinesShippingTable.this.getTable().convertViewRowToModelRow(row);

			WorkOrderLine wol = (WorkOrderLine) WorkOrderLinesShippingTable.this.tableModel.getObjectAt(modelRow);
			if (wol != null) {
				// Example: 10 ordered and 2 cancelled leave 8 to ship, so 5 scanned is red and 8
				// is green. With 9 scanned, neither branch applies and the background stays as the
				// base renderer set it.
				if ((wol.getQuantityOrdered() - wol.getQuantityCancelled()) > wol.getQtyScannedForShipping() ) {
					setBackground(TSSettingsNewTS.COLOR_LIGHT_RED);
				}
				if ((wol.getQuantityOrdered() - wol.getQuantityCancelled()) == wol.getQtyScannedForShipping() ) {
					setBackground(TSSettingsNewTS.COLOR_LIGHT_GREEN);
				}
			}
			
			return c;
		}
	}

}
