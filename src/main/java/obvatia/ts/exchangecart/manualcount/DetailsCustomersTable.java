/*
 * Lists the customers for a date with their expected and scanned exchange-cart counts, and colours
 * one column by scanning progress. getCollection_2 asks the delivery manager for the customer rows
 * that match the given selection criteria. configureTable installs ContainersNumberCellRenderer,
 * which looks up each row's DTOCustomerPerExchangeCarts in the table model to choose a background
 * colour. The lines field is read and written only through its accessors.
 */
package obvatia.ts.exchangecart.manualcount;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.delivery.ExchangeCart;
import obvatia.dto.delivery.DTOCustomerPerExchangeCarts;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.table.IABSTableModel;
import obvatia.ts.UI.JTablePanelUI;
import obvatia.ts.newts.TSSettingsNewTS;
import obvatia.ts.newts.TableCellRendererTSnewTS;
import obvatia.util.SelectionCriteria;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * DetailsCustomersTable.
 * Tabela zakaznikov s poctom ocakavanych a nascanovanych IK.
 * 
 * 
 */
public class DetailsCustomersTable extends JTablePanelUI {

	/**
	 * Cart list kept for callers through getLines and setLines. No other code in the class reads
	 * it.
	 */
	private ArrayList<ExchangeCart> lines;
	
	/**
	 * Konstruktor
	 * 
	 * @param dialogInfo DTODialogInfo
	 */
	public DetailsCustomersTable(final DTODialogInfo dialogInfo) {
        super(dialogInfo);
    }

    public DetailsCustomersTable(final DTODialogInfo dialogInfo, final int configuration) {
        super(dialogInfo, configuration);
    }

 
    public ArrayList<ExchangeCart> getLines() {
        return lines;
    }

    public void setLines(final ArrayList<ExchangeCart> lines) {
        this.lines = lines;
    }

    @Override
    protected void disposeChilds() {
        
    }
    
    @Override
    protected TableColumnModel createTableColumnModel() {
        TableColumnModel tcm = new DefaultTableColumnModel();
        tcm.addColumn(new TableColumn(0, 100));
        tcm.addColumn(new TableColumn(1, 250));
        tcm.addColumn(new TableColumn(2, 110));
        tcm.addColumn(new TableColumn(3, 110));
        tcm.addColumn(new TableColumn(4, 110));
        return tcm;
    }
   
    @Override
    protected IABSTableModel createTableModel() {
        return new DetailsCustomersTableModel();
    }

    @Override
    public ArrayList<DTOCustomerPerExchangeCarts> getCollection_2(final SelectionCriteria sc) throws Exception {
        List<DTOCustomerPerExchangeCarts> customersList = ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).getCustomersForDateExchangeCartDetails(sc, 2L, null);
        // The server's list is cast to ArrayList, so the call succeeds only when the server
        // returns an ArrayList; otherwise it throws ClassCastException.
        return (ArrayList<DTOCustomerPerExchangeCarts>) customersList;
    }

    @Override
    protected void setTableModel(final IABSTableModel model) {
        // nothing to do here
    }

    @Override
    protected void configureTable() {
        // Only the column at index 3 gets the colouring renderer. The other columns keep the
        // default renderer.
        table.getColumnModel().getColumn(table.convertColumnIndexToModel(3)).setCellRenderer(new ContainersNumberCellRenderer());
         
    }

    /**
     * Colours a cell by how many of the customer's carts are still unscanned, computed as
     * containersNumber minus scannedInContainers.
     */
    private class ContainersNumberCellRenderer extends TableCellRendererTSnewTS {
          
        public ContainersNumberCellRenderer () {
            super();
        }
          
        public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
             Component c = super.getTableCellRendererComponent(table, value, isSelected,
                                                      hasFocus, row, column);

             // Converts the view row to a model row so the colour follows the right customer after
             // the table is sorted or filtered.
             int row2 = DetailsCustomersTable.this.getTable().convertViewRowToModelRow(row);
             
             DTOCustomerPerExchangeCarts customerDTO = (DTOCustomerPerExchangeCarts) tableModel.getObjectAt(row2);
             
             int expectedContainers = -1;
             
             // A null row object skips all colouring.
             if (customerDTO != null) {
                 // Example: 5 containers with 2 scanned leaves 3, so the cell is orange. With 5
                 // scanned, 0 remain and the cell is light green.
                 expectedContainers =  customerDTO.getContainersNumber() - customerDTO.getScannedInContainers();
                 
                 // Branch order matters because zero scanned is tested first. For example, 0
                 // containers with 0 scanned gives 0 remaining but still shows light red. If more
                 // carts are scanned than containers, the remainder is negative and no branch sets
                 // a colour.
                 if (customerDTO.getScannedInContainers() == 0) {
                     setBackground(TSSettingsNewTS.COLOR_LIGHT_RED);
                 } else if (customerDTO.getScannedInContainers() > 0 && expectedContainers > 0) {
                     setBackground(Color.ORANGE);
                 } else if (expectedContainers == 0) {
                     setBackground(TSSettingsNewTS.COLOR_LIGHT_GREEN);
                 }
            }
         
             return c;
        }
    }

    
}
