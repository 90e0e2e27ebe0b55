/*
 * Presents a list of sort batch objects as a sixteen-column table. Each column index means the
 * same thing in every method: getValueAt reads the cell value from the batch, getColumnName gives
 * the header text, getColumnClass gives the declared type, and getColumnProperty gives a property
 * name for some columns. Adding, removing or reordering a column means changing all four methods
 * and the count in getColumnCount together.
 */
package obvatia.models.delivery;

import obvatia.bl.delivery.SortBatch;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

import java.math.RoundingMode;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.DecimalFormat;

public class SortBatchControlTableModel extends ABSPOTableModel {

    /**
     * Header texts come from this bundle, looked up by the keys used in getColumnName.
     */
    ABSResourceBundle res = ABSResourceBundle.getBundle("SortBatchControl_Res");
    /**
     * Writes at least one and at most two fraction digits with no grouping, so 3 becomes "3.0" and
     * 45.678 becomes "45.68".
     */
    private DecimalFormat floatFormat = new DecimalFormat("###0.0#");

    public SortBatchControlTableModel() {
        // With HALF_UP, a tie rounds away from zero, so 0.125, which is stored exactly, becomes
        // "0.13".
        floatFormat.setRoundingMode(RoundingMode.HALF_UP);
    }

    @Override
    public Object getValueAt(int row, int col) {
        // Assumes every row object in the model is a SortBatch; any other object fails this cast.
        SortBatch batch = (SortBatch) getObjectAt(row);
        switch (col) {
            case 0:
                return batch.getBatchDate();
            case 1:
                try {
                    // The day description chain can hold a null at more than one step, so any
                    // NullPointerException in it also gives an empty cell.
                    return batch.getDay() == null ? "" : batch.getDay().getDescription(ABSSettings.getCurrentLanguage()).getDescription();
                } catch (NullPointerException e) {
                    return "";
                }

            case 2:
                return batch.getBatchNumber();
            case 3:
                return batch.getDescription();
            case 4:
                return batch.getNumberOfGarments();
            case 5:
                // Returned as text rather than a number, which is why getColumnClass declares
                // column 5 as String.
                return floatFormat.format(batch.getPercentage());
            case 6:
                return batch.getMaxLastScanDateTime();
            case 7:
                return batch.getMultipleCustomer();
            case 8:
                // Calls the ProxyAppServer singleton every time this cell is read, to turn the
                // stored user ID into a name.
                return ProxyAppServer.getInstance().getSysUserName(batch.getSystemUserID());
            case 9:
                return batch.getTimestamp();
            case 10:
                return batch.getExportTime();
            case 11:
                return batch.getClosingTime();
            case 12:
                return batch.getOutscanTime();
            case 13:
                return batch.getStatus();
            case 14:
                return batch.getID();
            case 15:
                return batch.getNoOfDistinctWearers();
        }
        // Column indexes outside 0 to 15 give a null cell.
        return null;
    }

    @Override
    public int getColumnCount() {
        // Must match the highest case index plus one in the switch statements below.
        return 16;
    }

    @Override
    public String getColumnName(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return res.getString("colDate");
            case 1:
                return res.getString("colDay");
            case 2:
                return res.getString("colBatchNumber");
            case 3:
                return res.getString("colDescription");
            case 4:
                return res.getString("colGarment");
            case 5:
                return res.getString("colPerc");
            case 6:
                return res.getString("colLastScanDate");
            case 7:
                return res.getString("colCustomer");
            case 8:
                return res.getString("lblSystem_User");
            case 9:
                return res.getString("lblTimestamp");
            case 10:
                return res.getString("lblExport_Date");
            case 11:
                return res.getString("lblClosing_Time");
            case 12:
                return res.getString("lblOutscan_Time");
            case 13:
                return res.getString("lblStatus");
            case 14:
                return res.getString("colSortBatchID");
            case 15:
                return res.getString("colDistinctWearers");
        }
        // An unknown index gives an empty header instead of null.
        return "";
    }

    @Override
    public Class getColumnClass(int colIndex) {

        // Column 0 uses java.sql.Date, and columns 6 and 9 to 12 use Timestamp. Unknown indexes
        // default to String.
        switch (colIndex) {
            case 0:
                return Date.class;
            case 1:
                return String.class;
            case 2:
                return Long.class;
            case 3:
                return String.class;
            case 4:
                return Long.class;
            case 5:
                return String.class;
            case 6:
                return Timestamp.class;
            case 7:
                return String.class;
            case 8:
                return String.class;
            case 9:
                return Timestamp.class;
            case 10:
            case 11:
            case 12:
                return Timestamp.class;
            case 13:
                return Integer.class;
            case 14:
                return Long.class;
            case 15:
                return Integer.class;
            default:
                return String.class;
        }
    }

    @Override
    public String getColumnProperty(int colIndex) {
        // Only columns 0 to 3 and 13 have a property name. Every other index returns null.
        switch (colIndex) {
            case 0:
                return "BATCHDATE";
            case 1:
                return "DAY";
            case 2:
                return "BATCHNUMBER";
            case 3:
                return "DESCRIPTION";
            case 13:
                return "STATUS";
            default:
                return null;
        }
    }
}
