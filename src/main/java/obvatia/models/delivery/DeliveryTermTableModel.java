/*
 * Backs a Swing table of delivery terms with eight columns: code, localized description, maximum
 * net order value, currency code, active and default flags, user name and timestamp. Each cell is
 * read straight from the DeliveryTerm at its row. setValueAt writes back only the code, the
 * maximum net order value and the two flags, and only when the incoming value has the matching
 * Java type.
 */
package obvatia.models.delivery;

import obvatia.bl.delivery.DeliveryTerm;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

import java.sql.Timestamp;

public class DeliveryTermTableModel extends ABSPOTableModel {

    /**
     * Bundle holding the localized column headers.
     */
    private ABSResourceBundle res = ABSResourceBundle.getBundle("DeliveryTerm_Res");

    /**
     * The description is read in the language current at each call; indices outside 0 to 7 yield
     * null.
     */
    @Override
    public Object getValueAt(int row, int col) {
        DeliveryTerm delTerm = (DeliveryTerm) getObjectAt(row);
        switch (col) {
            case 0:
                return delTerm.getCode();
            case 1:
                return delTerm.getDescription(ABSSettings.getCurrentLanguage());
            case 2:
                return delTerm.getMaxNetOrderValue();
            case 3:
                return delTerm.getCurrency().getCode();
            case 4:
                return delTerm.isActive();
            case 5:
                return delTerm.isDefaultDeliveryTerm();
            case 6:
                // The user ID is turned into a name through the server proxy on every call.
                return ProxyAppServer.getInstance().getSysUserName(delTerm.getSystemUserID());
            case 7:
                return delTerm.getTimestamp();
            default:
                return null;
        }
    }

    /**
     * The type checks act as a silent filter: a null, a value of the wrong class or any column
     * other than 0, 2, 4 or 5 leaves the term unchanged. For example, the String "5.0" for column
     * 2 is ignored because only a Double is accepted. Accepted values change the DeliveryTerm
     * object in place.
     */
    @Override
    public void setValueAt(Object value, int row, int col) {
        DeliveryTerm delTerm = (DeliveryTerm) getObjectAt(row);
        switch (col) {
            case 0:
                if (value instanceof String) {
                    delTerm.setCode((String) value);
                }
                break;
            case 2:
                if (value instanceof Double) {
                    delTerm.setMaxNetOrderValue((Double) value);
                }
                break;
            case 4:
                if (value instanceof Boolean) {
                    delTerm.setActive((Boolean) value);
                }
                break;
            case 5:
                if (value instanceof Boolean) {
                    delTerm.setDefaultDeliveryTerm((Boolean) value);
                }
                break;
        }
    }

    /**
     * Must match the cases in getValueAt, getColumnName and getColumnClass.
     */
    @Override
    public int getColumnCount() {
        return 8;
    }

    @Override
    public String getColumnName(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return res.getString("colCode");
            case 1:
                return res.getString("colDescription");
            case 2:
                return res.getString("colMaxNetOrderValue");
            case 3:
                return res.getString("colCurrency");
            case 4:
                return res.getString("colActive");
            case 5:
                return res.getString("colDefaultDeliveryTerm");
            case 6:
                return res.getString("colSystemUserID");
            case 7:
                return res.getString("colTimestamp");
            default:
                return "";
        }
    }

    /**
     * These classes line up with what setValueAt accepts: String for code, Double for the maximum
     * value and Boolean for both flags. Unknown indices fall back to String.
     */
    @Override
    public Class getColumnClass(int col) {
        switch (col) {
            case 0:
                return String.class;
            case 1:
                return String.class;
            case 2:
                return Double.class;
            case 3:
                return String.class;
            case 4:
                return Boolean.class;
            case 5:
                return Boolean.class;
            case 6:
                return String.class;
            case 7:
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
