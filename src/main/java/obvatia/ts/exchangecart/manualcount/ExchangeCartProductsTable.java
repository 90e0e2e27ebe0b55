/*
 * Shows a table of exchange cart cycles for the manual count screen and keeps that screen in step
 * with the selected row. The list from setLines is handed back by getCollection_2. populateTable
 * loads rows into the model and selects the first one. Each selection change sends the product and
 * size descriptions and a default count to the parent screen. A custom renderer paints selected
 * text dark red and gives rows not coded uniquely a yellow background.
 */
package obvatia.ts.exchangecart.manualcount;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.delivery.ExchangeCartCycle;
import obvatia.swing.table.IABSTableModel;
import obvatia.ts.UI.JTablePanelUI;
import obvatia.ts.newts.TSSettingsNewTS;
import obvatia.ts.newts.TableCellRendererTSnewTS;
import obvatia.util.SelectionCriteria;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * ExchangeCartProductsTable - tabela s vysledkami.
 *  
 *
 */
public class ExchangeCartProductsTable extends JTablePanelUI {

	/**
	 * Stays null when the configuration constructor is used, so valueChanged then skips every
	 * parent update.
	 */
	private ScreenExchangeCartManualCount parentScreen;
	/**
	 * Null until setLines is called; populateTable fills the model without touching this field.
	 */
	private ArrayList<ExchangeCartCycle> lines;
	
	/**
	 * @param dialogInfo DTODialogInfo
	 * @param parent ScreenExchangeCartManualCount
	 */
	public ExchangeCartProductsTable(final DTODialogInfo dialogInfo, final ScreenExchangeCartManualCount parent) {
		super(dialogInfo);
		this.parentScreen = parent;
	}
	
	/**
     * Konstruktor
     * 
     * @param dialogInfo DTODialogInfo
     * @param configuration int
     */
	public ExchangeCartProductsTable(final DTODialogInfo dialogInfo, final int configuration) {
        super(dialogInfo, configuration);
    }

	/**
	 * Oznaci prvy riadok
	 */
	public void selectFirstRow() {
		// Guards the empty table, where selecting row 0 would be out of range.
		if (table.getRowCount() > 0) {
			table.setRowSelectionInterval(0, 0);
		}
	}

	@Override
	public ArrayList<ExchangeCartCycle> getCollection_2(SelectionCriteria sc) throws Exception {
		// The criteria are ignored, so the result is the list passed to setLines, or null if none
		// was set.
		return lines;
	}
	
	@Override
    protected void disposeChilds() {
        // nothing to do here
    }
	
	@Override
	protected void setTableModel(final IABSTableModel model) {
	    // nothing to do here
	}

	/**
	 * @return ArrayList<ExchangeCartCycle>
	 */
	public ArrayList<ExchangeCartCycle> getLines() {
        return lines;
    }

	/**
	 * setLines
	 * 
	 * @param lines ArrayList<ExchangeCartCycle>
	 */
	public void setLines(final ArrayList<ExchangeCartCycle> lines) {
        this.lines = lines;
    }

	@Override
	protected TableColumnModel createTableColumnModel() {
		TableColumnModel tcm = new DefaultTableColumnModel();

        // Model indices 0 to 5 here must match the six columns the loop in configureTable renders;
        // the second argument is the starting width.
        tcm.addColumn(new TableColumn(0, 250));
        tcm.addColumn(new TableColumn(1, 150));
        tcm.addColumn(new TableColumn(2, 150));
        tcm.addColumn(new TableColumn(3, 110));
        tcm.addColumn(new TableColumn(4, 110));
        tcm.addColumn(new TableColumn(5, 110));

		return tcm;
	}

	@Override
	public void clearTable() {
		tableModel.removeAllRows();
	}

	/**
	 * populateTable
	 * 
	 * @param data ArrayList<ExchangeCartCycle>
	 */
	public void populateTable(final ArrayList<ExchangeCartCycle> data) {
	    tableModel.setDataArray(data);
		// Selecting the first row fires valueChanged, so the parent screen at once shows the first
		// cycle's product and count.
		selectFirstRow();
	}

	@Override
	protected IABSTableModel createTableModel() {
		return new ExchangeCartProductsTableModel();
	}
	
	@Override
	public void valueChanged(final ListSelectionEvent e) {
		super.valueChanged(e);
		// The view row is mapped to a model row so that the cycle read matches the row the user
		// sees.
		int row = table.convertViewRowToModelRow(table.getSelectedRow());
		ExchangeCartCycle ecc = (ExchangeCartCycle) tableModel.getObjectAt(row);
		if (ecc != null && parentScreen != null) {
		    parentScreen.populateProductInfo(ecc.getProduct().getDescription(), ecc.getSizeDefinition().getDescription());
		    // The default count is the sum of both counts, so 3 calculated scanned in plus 2
		    // counted in gives 5.
		    parentScreen.setDefaultCount(ecc.getCalculatedScannedIn() + ecc.getCountedIn());
		}
	}

	@Override
    protected void configureTable() {
        for (int i = 0; i <= 5; i++) {
            // A new renderer instance is set on each of the six columns.
            table.getColumnModel().getColumn(table.convertColumnIndexToModel(i)).setCellRenderer(new ItemCodedUniquelyCellRenderer());
        }
    }
    
    private class ItemCodedUniquelyCellRenderer extends TableCellRendererTSnewTS {

        @Override
        public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
             Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

             if (isSelected) {
                 // Set after the super call so it overrides the foreground that the base renderer
                 // chose.
                 super.setForeground(Color.red.darker()); // for selected row
             }
             
             int row2 = ExchangeCartProductsTable.this.getTable().convertViewRowToModelRow(row);
             ExchangeCartCycle ecc = (ExchangeCartCycle) tableModel.getObjectAt(row2);

             if (ecc != null) {
                 // Rows whose cycle is coded uniquely keep the background set by the base
                 // renderer.
                 if (!ecc.isCodeUniquely()) {
                     setBackground(TSSettingsNewTS.BOX_BUTTON_YELLOW);
                 }
             }
   
         
             return c;
        }
    }
}
