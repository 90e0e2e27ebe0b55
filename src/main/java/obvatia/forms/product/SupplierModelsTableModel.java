/*
 * Table model for supplier models with eight read-only columns: code, description, active and
 * inactive dates, the user name for the system user ID, the timestamp, and the supplier's number
 * and name. Headers come from the ModelsPerSupplier_Res bundle, and each cell is read from the
 * SupplierModel stored at that row.
 */
package obvatia.forms.product;

import obvatia.bl.product.Supplier;
import obvatia.bl.product.SupplierModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

import java.sql.Date;
import java.sql.Timestamp;

public class SupplierModelsTableModel extends ABSPOTableModel
{
    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("ModelsPerSupplier_Res");

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }

    public void setParentSupplier(Supplier supplier)
    {
    }

    @Override
    public int getColumnCount()
    {
        return 8;
    }

    @Override
    public Class<?> getColumnClass(int col)
    {
        // Date columns report java.sql.Date and column 5 reports Timestamp, which JTable uses to
        // pick renderers; every other index, including out-of-range ones, reports String.
        switch (col)
        {
            case 0 :
                return String.class;
            case 1 :
                return String.class;
            case 2 :
                return Date.class;
            case 3 :
                return Date.class;
            case 4 :
                return String.class;
            case 5 :
                return Timestamp.class;
            case 6 :
                return String.class;
            case 7 :
                return String.class;
            default :
                return String.class;
        }
    }

    @Override
    public String getColumnName(int col)
    {
        switch (col)
        {
            case 0 :
                return res.getString("smCode");
            case 1 :
                return res.getString("smDescription");
            case 2 :
                return res.getString("smDateActive");
            case 3 :
                return res.getString("smDateInactive");
            case 4 :
                return res.getString("systemUser");
            case 5 :
                return res.getString("timestamp");
            case 6 :
                return res.getString("supplierNumber");
            case 7 :
                return res.getString("supplierName");
            default :
                // An out-of-range column gets an empty header.
                return "";
        }
    }

    @Override
    public Object getValueAt(int row, int col)
    {
        SupplierModel sm = (SupplierModel) getObjectAt(row);
        switch (col)
        {
            case 0 :
                return sm.getCode();
            case 1 :
                return sm.getDescription();
            case 2 :
                return sm.getDateActive();
            case 3 :
                return sm.getDateInactive();
            case 4 :
                // The user name is looked up through the application-server proxy each time this
                // cell is read; it is not kept in the row object.
                return ProxyAppServer.getInstance().getSysUserName(sm.getSystemUserID());
            case 5 :
                return sm.getTimestamp();
            case 6 :
                // A model without a supplier shows an empty string in both supplier columns
                // instead of throwing.
                return sm.getSupplier() != null ? sm.getSupplier().getSupplierNumber() : "";
            case 7 :
                return sm.getSupplier() != null ? sm.getSupplier().getName() : "";
            default :
                // Unknown columns yield null.
                return null;
        }
    }
}
