/*
 * Shows a read-only panel of batch content rows, with its title taken from the content tab text of
 * the cleanroom batch resource bundle. The superclass hooks supply the model, the column layout
 * and the rows, and the rows come from the enhanced cleanroom manager on the app server. The last
 * column uses a renderer that paints integer zero values on a yellow background.
 */
package obvatia.forms.enhancedcleanroom;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.dto.enhancedcleanroom.DTOEnhancedCleanroomBatchContent;
import obvatia.models.enhancedcleanroom.CleanroomBatchEnhancedContentTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStyleProperties;
import obvatia.util.SelectionCriteria;

import java.awt.Color;
import java.awt.Component;
import java.util.Collection;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class CleanroomBatchEnhancedContentTable extends JABSTablePanel {
	private transient ABSResourceBundle res = ABSResourceBundle.getBundle(
			"CleanRoomBatchProcessing_Res");

	/**
	 * Constructor
	 * @param dialogInfo Contains user and dialog info
	 */
	public CleanroomBatchEnhancedContentTable(DTODialogInfo dialogInfo) {
		super(dialogInfo, false, 96);
		
		this.setTitle(res.getString("tabContent"));
		populate();
	}

	@Override
	protected DataEntryFormIC createDataEntryDialog() throws Exception {
		// No data entry dialog is supplied, so this panel offers no form for editing rows.
		return null;
	}

	/* (non-Javadoc)
	 * @see obvatia.swing.JABSTablePanel#initTableModel()
	 */
	@Override
	protected IABSTableModel initTableModel() {
		return new CleanroomBatchEnhancedContentTableModel();
	}

	/* (non-Javadoc)
	 * @see obvatia.swing.JABSTablePanel#initTableColumnModel()
	 */
	@Override
	protected TableColumnModel initTableColumnModel() {
		TableColumnModel tcm = new DefaultTableColumnModel();

		// View order differs from model order: the columns appear as model indexes 0, 1, 4, 5, 2,
		// 3, 6, each 75 pixels wide.
		tcm.addColumn(new TableColumn(0, 75));
		tcm.addColumn(new TableColumn(1, 75));
		tcm.addColumn(new TableColumn(4, 75));
		tcm.addColumn(new TableColumn(5, 75));
		tcm.addColumn(new TableColumn(2, 75));
		tcm.addColumn(new TableColumn(3, 75));
		tcm.addColumn(new TableColumn(6, 75));

		return tcm;
	}

	/* (non-Javadoc)
	 * @see obvatia.swing.JABSTablePanel#getCollection(obvatia.util.SelectionCriteria)
	 */
	@Override
	public Collection<DTOEnhancedCleanroomBatchContent> getCollection(
			SelectionCriteria conditions) throws Exception {

		// The selection criteria are passed unchanged to the server call.
		return ProxyAppServer.getInstance().getEnhancedCleanroomMgr(getDialogInfo()).getEnhancedCleanroomBatchContent(
				conditions);
	}

	/* (non-Javadoc)
	 * @see obvatia.swing.JABSTablePanel#configureTable()
	 */
	@Override
	protected void configureTable() {
		// Index 6 is the last column in both model and view order, so the highlight stays on the
		// same column.
		table.setCellRenderer(6, new MyColourIntegerCellRenderer());
	}

	/* (non-Javadoc)
	 * @see obvatia.swing.JABSTablePanel#deleteRecord(long)
	 */
	@Override
	public void deleteRecord(long id) throws Exception {
	}

	/**
	 * Renders the amount of clean laundry in a given colour.
	 * 
	 */
	class MyColourIntegerCellRenderer extends DefaultTableCellRenderer {
		
		/**
		 * Constructor
		 */
		public MyColourIntegerCellRenderer() {
			setHorizontalAlignment(JLabel.RIGHT);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int col) {

			// DefaultTableCellRenderer keeps the colours given to setBackground and setForeground,
			// so clearing them here stops one zero cell's yellow from carrying over to the next
			// cell.
			setBackground(null);
			setForeground(null);

			// Null values render as empty text.
			if (value == null)
				return super.getTableCellRendererComponent(table, "", isSelected,
						hasFocus, row, col);

			if (value instanceof Integer) {
				int val = ((Integer) value).intValue();
				Component comp = super.getTableCellRendererComponent(table, value,
						isSelected, hasFocus, row, col);

				// The colours are set after the super call so they win even on selected rows. For
				// example, 0 shows black text on yellow, while 5 keeps the default colours.
				if (val == 0) {
					this.setBackground(ABSStyleProperties.NEW_YELLOW_COLOR);
					this.setForeground(Color.black);
				}

				// The label must be opaque for the yellow background to be painted.
				setOpaque(true);
				return comp;
			} else
				return super.getTableCellRendererComponent(table, value, isSelected,
						hasFocus, row, col);
		}
	}
}
