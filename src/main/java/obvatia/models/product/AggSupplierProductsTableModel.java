/*
 * Presents AggSupplierProduct rows as a read-only ten-column table: product code and description,
 * active and inactive dates, timestamp, the user name resolved from the stored user id, then the
 * supplier model code and description and the supplier number and name. getColumnName,
 * getColumnClass and getValueAt all switch on the same column index. A column's header, type and
 * value must therefore stay at the same position in all three.
 */
package obvatia.models.product;

import obvatia.bl.product.AggSupplierProduct;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

import java.sql.Date;
import java.sql.Timestamp;

public class AggSupplierProductsTableModel extends ABSPOTableModel {

    /**
     * Holds the header texts; getColumnName reads one key from it on each call.
     */
    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("ModelsPerSupplier_Res");

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // No cell accepts edits, whatever the row or column.
        return false;
    }

    @Override
    public int getColumnCount() {
        // Ten matches cases 0 to 9 in the three switches below; adding a column means raising this
        // and adding a case to each switch.
        return 10;
    }

    @Override
    public Class<?> getColumnClass(int col) {
        switch (col) {
            case 0:
                return String.class;
            case 1:
                return String.class;
            case 2:
                return Date.class;
            case 3:
                return Date.class;
            case 4:
                return Timestamp.class;
            case 5:
                return String.class;
            case 6:
                return String.class;
            case 7:
                return String.class;
            case 8:
                return String.class;
            case 9:
                return String.class;
            default:
                return String.class;
        }
    }

    @Override
    public Object getValueAt(int row, int col) {

        // The row object is cast without a check, so the model only works when every row it holds
        // is an AggSupplierProduct.
        AggSupplierProduct aggSupplierProduct = (AggSupplierProduct) getObjectAt(row);

        switch (col) {
            case 0:
                return aggSupplierProduct.getCode();
            case 1:
                return aggSupplierProduct.getDescription();
            case 2:
                return aggSupplierProduct.getDateActive();
            case 3:
                return aggSupplierProduct.getDateInactive();
            case 4:
                return aggSupplierProduct.getTimestamp();
            case 5:
                // The stored user id is turned into a display name through the application server
                // each time this cell is read.
                return ProxyAppServer.getInstance().getSysUserName(aggSupplierProduct.getSystemUserID());
            case 6:
                // A missing supplier model or supplier yields an empty string in columns 6 to 9
                // rather than null, so those cells show blank.
                return aggSupplierProduct.getSupplierModel() != null ? aggSupplierProduct.getSupplierModel().getCode() : "";
            case 7:
                return aggSupplierProduct.getSupplierModel() != null ? aggSupplierProduct.getSupplierModel().getDescription() : "";
            case 8:
                return aggSupplierProduct.getSupplier() != null ? aggSupplierProduct.getSupplier().getSupplierNumber() : "";
            case 9:
                return aggSupplierProduct.getSupplier() != null ? aggSupplierProduct.getSupplier().getName() : "";
            default:
                return null;
        }
    }

    @Override
    public String getColumnName(int col) {
        switch (col) {
            case 0:
                return res.getString("aggSuppProdCode");
            case 1:
                return res.getString("aggSuppProdDescription");
            case 2:
                return res.getString("aggSuppProdDateActive");
            case 3:
                return res.getString("aggSuppProdDateInactive");
            case 4:
                return res.getString("timestamp");
            case 5:
                return res.getString("systemUser");
            case 6:
                return res.getString("smCode");
            case 7:
                return res.getString("smDescription");
            case 8:
                return res.getString("supplierNumber");
            case 9:
                return res.getString("supplierName");
            default:
                return "";
        }
    }
}
