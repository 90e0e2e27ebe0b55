/*
 * Shows the soil inscans belonging to the multi-read scan batch that is currently active. When the
 * table is filled, the current batch id is taken from the batch manager and the scan manager on
 * the application server is asked for that batch's rows. A server error is handed to the exception
 * handler and leaves the table empty. Rows can also be set directly through populateTable, which
 * then selects the first row. The approved-item count is read from the table model.
 */
package obvatia.ts.exchangecart.cleancount;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.delivery.ExchangeCartCycle;
import obvatia.bl.scan.MultiReadExchangeCartSoilInscans;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.multiread.MultiReadScanBatchManager;
import obvatia.scan.multiread.view.table.BatchTableRowInfo;
import obvatia.scan.multiread.view.table.IMultiReadBatchContentsTable;
import obvatia.swing.table.IABSTableModel;
import obvatia.ts.UI.JTablePanelUI;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ExchangeCartSoilInscansTable extends JTablePanelUI implements IMultiReadBatchContentsTable {
    
    public ExchangeCartSoilInscansTable(DTODialogInfo tableDialogInfo, ScreenExchangeCartCleanReturn parent) {
        super(tableDialogInfo);
    }
    
    public ExchangeCartSoilInscansTable(DTODialogInfo info, int configuration) {
        super(info, configuration);
    }
    
    public void selectFirstRow() {
        // On an empty table nothing is selected, because setting the selection interval (0, 0)
        // there would be out of range.
        if (table.getRowCount() > 0) {
            table.setRowSelectionInterval(0, 0);
        }
    }
    
    @Override
    public ArrayList<?> getCollection_2(SelectionCriteria sc) {
        // The batch, not the criteria, decides which rows are loaded, so a current batch must
        // exist when the table is filled.
        long multiReadScanBatchId = MultiReadScanBatchManager.getInstance().get().getID();
        
        try {
            List<MultiReadExchangeCartSoilInscans> list =
                    ProxyAppServer
                            .getInstance()
                            .getScanMgr(getDialogInfo())
                            .getMultiReadExchangeCartSoilInscansCollection(multiReadScanBatchId);
            
            return list
                    .stream()
                    .collect(Collectors.toCollection(ArrayList::new));
        } catch (ServerArchipelException e) {
            // A server failure is reported through the handler and shows as an empty table instead
            // of being thrown to the caller.
            ExceptionHandler.handle(e);
            return new ArrayList<>();
        }
    }
    
    @Override
    protected void disposeChilds() {
        // no childs for this table
    }
    
    @Override
    protected void setTableModel(IABSTableModel model) {
    }
    
    @Override
    protected void configureTable() {
        //Do nothing.
    }
    
    @Override
    protected TableColumnModel createTableColumnModel() {
        // creates reference of TableColumnModel
        TableColumnModel tcm = new DefaultTableColumnModel();
        // creates columns
        tcm.addColumn(new TableColumn(0, 250));
        tcm.addColumn(new TableColumn(1, 150));
        tcm.addColumn(new TableColumn(2, 150));
        tcm.addColumn(new TableColumn(3, 110));
        // returns object
        return tcm;
    }
    
    @Override
    public void clearTable() {
        tableModel.removeAllRows();
    }
    
    public void populateTable(ArrayList<ExchangeCartCycle> data) {
        // This writes the rows straight into the model without a server fetch.
        tableModel.setDataArray(data);
        selectFirstRow();
    }
    
    @Override
    protected IABSTableModel createTableModel() {
        return new ExchangeCartSoilInscansTableModel();
    }
    
    public long getNoOfApprovedItems() {
        // The cast holds as long as createTableModel supplies this concrete model.
        return ((ExchangeCartSoilInscansTableModel) getTableModel()).getNoOfApprovedItems();
    }
    
    @Override
    public void populate() {
        // Null criteria cause no problem for getCollection_2, which never reads them.
        populate(null);
    }
    
    public BatchTableRowInfo getTableRowInfo() {
        return null;
    }
    
    @Override
    public void init(Object o) {
        
    }
    
    public boolean actionDestroy(boolean poolJPO) {
        return false;
    }
    
    @Override
    public Collection getCollection(SelectionCriteria criteria) throws Exception {
        // Both getCollection and getCollection_2 return the same rows for the current batch.
        return getCollection_2(criteria);
    }
    
}
