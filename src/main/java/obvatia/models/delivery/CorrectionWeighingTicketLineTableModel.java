/*
 * Backs a Swing table of weighing ticket lines for correcting a ticket, where only the net weight
 * column can be edited. Net weight is not stored: getValueAtColumn shows gross minus soil portion,
 * and setValueAt turns an edited net value back into gross plus that same soil portion, rounded to
 * the decimal count read in the constructor. Column count, names and classes are kept in matching
 * switches.
 */
package obvatia.models.delivery;

import obvatia.bl.IPOChild;
import obvatia.bl.delivery.WeighingTicketLine;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.table.ABSPOChildTableModel;
import obvatia.util.ABSNumberUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.sql.Timestamp;

/**
 * Table model for WeighingTicketLine entities.
 */
public class CorrectionWeighingTicketLineTableModel extends ABSPOChildTableModel {

    /**
     * Bundle for the column headers and the invalid-number message; it is package-visible and not
     * final, so getColumnName reloads it if it was set to null.
     */
    ABSResourceBundle res = ABSResourceBundle.getBundle("CorrectionTicket_Res");
    /**
     * Decimal places kept when an edited weight is rounded; the 1 is replaced in the constructor
     * by the WEIGHTDECIMALSMANUALINPUT setting.
     */
    int noOfDecimals = 1;

    public CorrectionWeighingTicketLineTableModel() {
        this.noOfDecimals = ProxyAppServer.getInstance().getIntegerSettingValue("WEIGHTDECIMALSMANUALINPUT");
    }

    /**
     * The cast requires every child to be a WeighingTicketLine. Department, weighing category and
     * distribution point columns return null when that reference is absent, as does any index
     * outside 0 to 10, so the cell stays empty.
     */
    public Object getValueAtColumn(IPOChild poChild, int column) {
        WeighingTicketLine record = (WeighingTicketLine) poChild;
        switch (column) {
            case 0:
                return record.getSequenceNumber();
            case 1:
                return record.getTareWeight();
            case 2:
                // For example, gross 12.8 with soil portion 0.5 displays 12.3.
                return record.getGrossWeight() - record.getSoilPortion();
            case 3:
                // The user name is looked up through the server proxy on each call.
                return ProxyAppServer.getInstance().getSysUserName(record.getSystemUserID());
            case 4:
                return record.getTimestamp();
            case 5:
                return record.getDepartment() == null ? null : Long.valueOf(record.getDepartment().getNumber());
            case 6:
                return record.getDepartment() == null ? null : record.getDepartment().getDescription();
            case 7:
                return record.getWeighingCategory() == null ? null : record.getWeighingCategory().getCode();
            case 8:
                return record.getWeighingCategory() == null ? null : record.getWeighingCategory().getDescription(ABSSettings.getCurrentLanguage());
            case 9:
                return record.getDistributionPoint() == null ? null : Long.valueOf(record.getDistributionPoint().getDistributionPointNumber());
            case 10:
                return record.getDistributionPoint() == null ? null : record.getDistributionPoint().getDescription();
        }
        return null;
    }

    /**
     * A null value is ignored. Parsing and rounding happen before the column check, so an
     * unparseable value throws a RuntimeException with the Invalid_number_ text for any column,
     * while a valid value changes only column 2.
     */
    @Override
    public void setValueAt(Object value, int row, int col) {
        if (value == null) {
            return;
        }
        WeighingTicketLine line = (WeighingTicketLine) getObjectAt(row);
        double temp = 0;
        try {
            temp = ABSNumberUtils.round(Double.parseDouble(value.toString()), this.noOfDecimals);
        } catch (Exception ex) {
            throw new RuntimeException(res.getString("Invalid_number_"), ex);
        }
        switch (col) {
            case 2: //Net Weight
                // With one decimal, input "12.34" rounds to 12.3, and with soil portion 0.5 the
                // gross weight becomes 12.8, narrowed to float.
                line.setGrossWeight((float) (temp + line.getSoilPortion()));
                // Only a line flagged 'X' moves to 'U'; any other flag is kept.
                if (line.getDbFlag() == 'X') {
                    line.setDbFlag('U');
                }
                // A failing update goes to ExceptionHandler instead of being thrown, and
                // isAnythingEdited is still set below.
                try {
                    this.updateObject(row, line);
                } catch (Exception ex) {
                    ExceptionHandler.handle(ex);
                }
                isAnythingEdited = true;
                break;
        }
    }

    /**
     * Only column 2 accepts input, the one case setValueAt handles.
     */
    @Override
    public boolean isCellEditable(int row, int col) {
        switch (col) {
            case 2: //Net Weight
                return true;
            default:
                return false;
        }
    }

    /**
     * Must equal the cases in getValueAtColumn, getColumnName and getColumnClass.
     */
    public int getColumnCount() {
        return 11;
    }

    public String getColumnName(int columnIndex) {
        if (res == null) {
            res = ABSResourceBundle.getBundle("CorrectionTicket_Res");
        }
        switch (columnIndex) {
            case 0:
                return res.getString("Sequence_Number");
            case 1:
                return res.getString("Tare_Weight");
            case 2:
                return res.getString("Net_Weight");
            case 3:
                return res.getString("System_User_I_D");
            case 4:
                return res.getString("Timestamp1");
            case 5:
                return res.getString("Department_Number");
            case 6:
                return res.getString("Department");
            case 7:
                return res.getString("Weighing_Category");
            case 8:
                return res.getString("Weighing_Category1");
            case 9:
                return res.getString("DistributionPoint_Number");
            case 10:
                return res.getString("lblDistributionPoint_Text");
        }
        return "";
    }

    @Override
    public Class getColumnClass(int colIndex) {
        switch (colIndex) {
            case 0:
                return Short.class;
            case 1:
                return Double.class;
            case 2:
                return Double.class;
            case 3:
                return String.class;
            case 4:
                return Timestamp.class;
            case 5:
                return Long.class;
            case 6:
                return String.class;
            case 7:
                return String.class;
            case 8:
                return String.class;
            case 9:
                return Long.class;
            case 10:
                return String.class;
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
