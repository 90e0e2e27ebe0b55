package obvatia.ts.ors;

import obvatia.ABSClientUtils;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.dto.ors.DTOAssemblePacks;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.table.IABSTableModel;
import obvatia.ts.UI.JTablePanelUI;
import obvatia.ts.newts.TableCellRendererTSnewTS;
import obvatia.util.ABSStringUtils;
import obvatia.util.SelectionCriteria;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class PackingNoteLinesTable  extends JTablePanelUI  {

	public PackingNoteLinesTable(DTODialogInfo dialogInfo) {
		super(dialogInfo, 0);
		// Criteria are added in order, column 1 first and then column 2.
		table.addSortCriteria(1, true, false);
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
		return new PackingNoteLinesTableModel();
	}

	@Override
	protected void setTableModel(IABSTableModel model) {

	}

	@Override
	protected TableColumnModel createTableColumnModel() {
		TableColumnModel tcm = new DefaultTableColumnModel();
		tcm.addColumn(new TableColumn(0, 120));
		tcm.addColumn(new TableColumn(1, 250));
		tcm.addColumn(new TableColumn(2, 350));
		tcm.addColumn(new TableColumn(3, 100));
		tcm.addColumn(new TableColumn(4, 100));
		tcm.addColumn(new TableColumn(5, 100));
		return tcm;
	}

	@Override
	protected void configureTable() {
		// Each converted index picks the column-model entry for a renderer: 2 for colour, 3 for
		// quantity and 5 for the to-do count.
		int viewCol = table.convertColumnIndexToModel(2);
		table.getColumnModel().getColumn(viewCol).setCellRenderer(new FinMethColorCellRenderer());
		viewCol = table.convertColumnIndexToModel(3);
		table.getColumnModel().getColumn(viewCol).setCellRenderer(new OrderedQtyCellRenderer());
		viewCol = table.convertColumnIndexToModel(5);
		table.getColumnModel().getColumn(viewCol).setCellRenderer(new DistributionPointsTable.ToDoCellRenderer());
	}	

	private class FinMethColorCellRenderer extends TableCellRendererTSnewTS {

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// The renderer receives a view row, so it is mapped to the model row before the DTO
			// behind the whole row is fetched.
			int modelRow = getTable().convertViewRowToModelRow(row);
			DTOAssemblePacks dto = (DTOAssemblePacks)tableModel.getObjectAt(modelRow);
			// Selected cells, and rows with no finishing-method colour, keep the superclass
			// colours.
			if (!isSelected && dto != null && dto.getFinMethodColor() != null) {
				Color bkColor = ABSStringUtils.getColorFromHexaValue(dto.getFinMethodColor());
				// White and black are passed as the two candidate text colours, and ABSClientUtils
				// chooses between them from the background's luma.
				Color fgColor = ABSClientUtils.getForegroundColorBasedOnLuma(bkColor, Color.WHITE, Color.BLACK);
				setBackground(bkColor);
				setForeground(fgColor);
			}
			
			return c;
		}
	}	

	private class OrderedQtyCellRenderer extends TableCellRendererTSnewTS {
		
		public OrderedQtyCellRenderer() {
			// Right-aligns the quantity column.
			super(SwingConstants.RIGHT);
		}
		
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			int modelRow = getTable().convertViewRowToModelRow(row);
			DTOAssemblePacks dto = (DTOAssemblePacks)tableModel.getObjectAt(modelRow);
			// Unlike the colour column, yellow is applied even when the row is selected.
			if (dto != null && dto.isProcessedByAnotherWorkstation()) {
				dto = (DTOAssemblePacks)tableModel.getObjectAt(row);
				setBackground(Color.YELLOW);
			}
			
			return c;
		}
	}
}
