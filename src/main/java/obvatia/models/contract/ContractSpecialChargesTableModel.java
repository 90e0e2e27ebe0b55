/*
 * Extends the customer special-charge grid with one extra Boolean column at index 12, placed after
 * the parent's columns. This class answers header, class and value lookups for index 12 and passes
 * every other index to the parent, so the parent's columns keep their positions.
 */
package obvatia.models.contract;

import obvatia.bl.IPOChild;
import obvatia.bl.billing.GenericSpecialCharge;
import obvatia.bl.contract.ContractSpecialCharge;
import obvatia.models.customer.CustomerSpecialChargesTableModel;

public class ContractSpecialChargesTableModel extends CustomerSpecialChargesTableModel {

    /**
     * Public so callers can refer to this column; with a count of 13 it is the last column.
     */
    public static final int COLUMN_NOT_ALL_CUSTOMERS = 12;
    
    public ContractSpecialChargesTableModel() {
    }

    public ContractSpecialChargesTableModel(GenericSpecialCharge.DlgType gridType) {
        super(gridType);
    }

    @Override
    public int getColumnCount() {
        return 13;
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
    public Class<?> getColumnClass(int col) {
        if (col == COLUMN_NOT_ALL_CUSTOMERS) {
            return Boolean.class;
        } else {
            return super.getColumnClass(col);
        }
    }

    @Override
    protected Object getValueAtColumn(IPOChild poChild, int col) {
       if(col == COLUMN_NOT_ALL_CUSTOMERS) {
           // The cast assumes every row in this model is a ContractSpecialCharge.
           ContractSpecialCharge contractSpecialCharge = (ContractSpecialCharge)poChild;
           return contractSpecialCharge.isExistAvailableCustomers();
       } else {
           return super.getValueAtColumn(poChild, col);
       }
    }
}
