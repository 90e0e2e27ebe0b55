/*
 * Adds a Boolean column at index 14 to the wearer-function grid, raising the column count to 15.
 * This class intercepts index 14 in header, class and value lookups, and the parent answers all
 * other indexes.
 */
package obvatia.models.contract;

import obvatia.bl.contract.ContractWearerFunction;
import obvatia.models.garment.WearerFunctionTableModel;

public class ContractWearerFunctionTableModel extends WearerFunctionTableModel {

    /**
     * Index 14 is the last of the 15 columns.
     */
    private static final int COLUMN_NOT_ALL_CUSTOMERS = 14;

    public ContractWearerFunctionTableModel() {
        super();
    }
    
    @Override
    public int getColumnCount() {
        return 15;
    }
    
    @Override
    public Class<?> getColumnClass(int col) {
        if (col == COLUMN_NOT_ALL_CUSTOMERS) {  
            return Boolean.class;
        } else {
            return super.getColumnClass(col);            
        }
    }
    
    @Override
    public String getColumnName(int col) {
        if (col == COLUMN_NOT_ALL_CUSTOMERS) {  
            return res.getString("colNotAllCust");
        } else {
            return super.getColumnName(col);            
        }
    }
    
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if(columnIndex == COLUMN_NOT_ALL_CUSTOMERS) {
            ContractWearerFunction wf = (ContractWearerFunction)getObjectAt(rowIndex);
            // A missing row object yields an empty string for this column instead of a Boolean.
            return (wf != null) ? wf.isExistAvailableCustomers() : "";
        } else {
            return super.getValueAt(rowIndex, columnIndex);
        }
    }
}
