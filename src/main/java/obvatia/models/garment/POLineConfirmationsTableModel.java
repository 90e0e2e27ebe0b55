/*
 * Shows the confirmations of a purchase order line in a 15-column table and lets the user change
 * two of them: the confirmed quantity and the confirmed delivery date. getValueAt is overridden
 * directly and reads each row from getObjectAt as a DTOPOLineConfimation, so the getValueAtColumn
 * override at the end only returns null. Edits are written straight into the row object by
 * setValueAt, which also raises the inherited isAnythingEdited flag.
 */
package obvatia.models.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.garment.DTOPOLineConfimation;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.table.ABSPOChildTableModel;
import obvatia.util.ABSResourceBundle;

import java.sql.Date;
import java.sql.Timestamp;

public class POLineConfirmationsTableModel extends ABSPOChildTableModel {
     ABSResourceBundle res = ABSResourceBundle.getBundle("PurchaseOrder_Res");
    public int getColumnCount() {
        return 15;
    }

    public String getColumnName(int col) {
        switch (col){
            case 0:
                return res.getString("lblConfirmationDate");
            case 1:
                return res.getString("lblProduct");
            case 2:
                return res.getString("lblProductDescription");
            case 3:
                return res.getString("lblSize_Text");
            case 4:
                return res.getString("lblGrade");
            case 5:
                return res.getString("lblConfirmationQuantity");
            case 6:
                return res.getString("lblConfirmationUser");
            case 7:
                return res.getString("lblConfirmedDeliveryDate");
            case 8:
                return res.getString("lblEmployeeNumber");
            case 9:
                return res.getString("lblEmployeeName");
            case 10:
                return res.getString("lblEmployeeFunction");
            case 11:
                return res.getString("lblEmployeeFunctionCode");
            case 12:
                return res.getString("lblConfirmationUserFullName");
            case 13: return res.getString("lblSystemUser");
            case 14: return res.getString("lblTimestamp");
            default:
                return "";
        }
    }

    /**
     * Columns 0 and 14 are Timestamps, 5 an Integer and 7 a java.sql.Date; setValueAt accepts only
     * these same classes for the two editable columns.
     */
    public Class getColumnClass(int col) {
        switch (col){
            case 0:
                return Timestamp.class;
            case 1:
                return String.class;
            case 2:
                return String.class;
            case 3:
                return String.class;
            case 4:
                return String.class;
            case 6:
                return String.class;
            case 5:
                return Integer.class;
            case 7:
                return Date.class;
            case 8:
                return String.class;
            case 9:
                return String.class;
            case 10:
                return String.class;
            case 11:
                return String.class;
            case 12:
                return String.class;
            case 13:
                return String.class;
            case 14:
                return Timestamp.class;
            default:
                return String.class;
        }
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        DTOPOLineConfimation polc = (DTOPOLineConfimation) getObjectAt(rowIndex);
        switch (columnIndex){
            case 0:
                return polc.getConfirmationDate();
            case 1:
                return polc.getProduct().getCode();
            case 2:
                // Gives null when the product has no description in the current language; a row
                // without a product throws here.
                return polc.getProduct().getDescription(ABSSettings.getCurrentLanguage())!=null?polc.getProduct().getDescription(ABSSettings.getCurrentLanguage()).getDescription(): null;
            case 3:
                return polc.getSizeCode();
            case 4:
                return polc.getGradeCode();
            case 5:
                return polc.getQuantityConfirmed();
            case 6:
                return polc.getConfirmationUser();
            case 7:
                return polc.getConfirmedDeliveryDate();
            case 8:
                return polc.getEmployeeNumber();
            case 9:
                return polc.getEmployeeName();
            case 10:
                return polc.getEmployeeFunctionCode();
            case 11:
                return polc.getEmployeeFunctionDescription();
            case 12:
                return polc.getConfirmationUserFullName();
            case 13:
                // The saving user is looked up by ID on the server on every read, whereas column 6
                // shows the confirmation user as stored in the row.
                return ProxyAppServer.getInstance().getSysUserName(polc.getSystemUserID());
            case 14: return polc.getTimestamp();
        }
        return null;
    }

    public void setValueAt(Object value, int row, int col) {
        DTOPOLineConfimation polc = (DTOPOLineConfimation) getObjectAt(row);
        // Null values are ignored and leave the edited flag unchanged.
        if(value ==null)
            return;
        // Column 5 takes only an Integer and column 7 only a java.sql.Date; a plain java.util.Date
        // fails the instanceof test.
        if (col==5 && value instanceof Integer)
            polc.setQuantityConfirmed((Integer)value);
        if(col==7 && value instanceof Date)
            polc.setConfirmedDeliveryDate((Date)value);
        // Any non-null value raises the flag, even one whose column or type matched neither branch
        // above.
        isAnythingEdited = true;
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Only the confirmed quantity (5) and the confirmed delivery date (7) accept edits, the
        // two columns that setValueAt writes.
        if(columnIndex!=7 && columnIndex!=5)
            return false;
        return true;
    }

    @Override
    protected Object getValueAtColumn(IPOChild poChild, int col) {
        // Values come from getValueAt above, not from this override.
        return null;
    }
}
