/*
 * Backs a Swing table of shipment types with six columns: code, localized description, active and
 * default flags, user name and timestamp. Cells are read from the ShipmentType at each row.
 * setValueAt writes back only the code and the two flags, and only for values of the matching Java
 * type.
 */
package obvatia.models.delivery;

import obvatia.bl.delivery.ShipmentType;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

import java.sql.Timestamp;

public class ShipmentTypeTableModel extends ABSPOTableModel {

    /**
     * Bundle holding the localized column headers.
     */
    private ABSResourceBundle res = ABSResourceBundle.getBundle("ShipmentType_Res");

    /**
     * The description follows the language current at each call; indices outside 0 to 5 yield
     * null.
     */
    @Override
    public Object getValueAt(int row, int col) {
        ShipmentType shipmentType = (ShipmentType) getObjectAt(row);
        switch (col) {
            case 0:
                return shipmentType.getCode();
            case 1:
                return shipmentType.getDescription(ABSSettings.getCurrentLanguage());
            case 2:
                return shipmentType.isActive();
            case 3:
                return shipmentType.isDefaultShipmentType();
            case 4:
                // The user name is resolved through the server proxy on every call.
                return ProxyAppServer.getInstance().getSysUserName(shipmentType.getSystemUserID());
            case 5:
                return shipmentType.getTimestamp();
            default:
                return null;
        }
    }

    /**
     * A null, a value of the wrong class or a column other than 0, 2 or 3 leaves the shipment type
     * unchanged. For example, the String "true" for column 2 is ignored because only a Boolean is
     * accepted.
     */
    @Override
    public void setValueAt(Object value, int row, int col) {
        ShipmentType shipmentType = (ShipmentType) getObjectAt(row);
        switch (col) {
            case 0:
                if (value instanceof String) {
                    shipmentType.setCode((String) value);
                }
                break;
            case 2:
                if (value instanceof Boolean) {
                    shipmentType.setActive((Boolean) value);
                }
                break;
            case 3:
                if (value instanceof Boolean) {
                    shipmentType.setDefaultShipmentType((Boolean) value);
                }
                break;
        }
    }

    /**
     * Must match the cases in getValueAt, getColumnName and getColumnClass.
     */
    @Override
    public int getColumnCount() {
        return 6;
    }

    @Override
    public String getColumnName(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return res.getString("colCode");
            case 1:
                return res.getString("colDescription");
            case 2:
                return res.getString("colActive");
            case 3:
                return res.getString("colDefaultShipmentType");
            case 4:
                return res.getString("colSystemUserID");
            case 5:
                return res.getString("colTimestamp");
            default:
                return "";
        }
    }

    /**
     * Boolean for columns 2 and 3 matches the type setValueAt accepts there; unknown indices fall
     * back to String.
     */
    @Override
    public Class getColumnClass(int col) {
        switch (col) {
            case 0:
                return String.class;
            case 1:
                return String.class;
            case 2:
                return Boolean.class;
            case 3:
                return Boolean.class;
            case 4:
                return String.class;
            case 5:
                return Timestamp.class;
            default:
                return String.class;
        }
    }

    /**
     * Returns null for every column.
     */
    @Override
    public String getColumnProperty(int colIndex) {

        return null;
    }
}
