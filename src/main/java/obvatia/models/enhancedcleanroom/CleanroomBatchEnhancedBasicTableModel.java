/*
 * Supplies a 24-column Swing table view of enhanced cleanroom batch DTOs, reading each cell from
 * the row object's getters and taking headers from a resource bundle. Status description texts are
 * fetched once from the application server into a static map. That map is shared by every instance
 * and by the nested status-description option model, so an outer model must be constructed before
 * that option model. Columns 2 and 3 report the two nested option-group models as their classes,
 * and getColumnProperty pairs a subset of columns with property names. All four column switches
 * must keep the same column indexes.
 */
package obvatia.models.enhancedcleanroom;

import obvatia.dto.enhancedcleanroom.DTOEnhancedCleanroomBatch;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSRBBtnGroupModel;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.HashMap;

public class CleanroomBatchEnhancedBasicTableModel extends ABSPOTableModel {

    /**
     * Shared by all instances and by StatusDescriptionRBBtnGroupModel; it stays null until a load
     * returns a map, so after a failed load the next constructor call tries again.
     */
    private static HashMap<Integer, String> descriptions = null;
    /**
     * Must equal the highest case index plus one in getValueAt, getColumnName and getColumnClass:
     * cases 0 to 23 give 24.
     */
    private static final int NO_OF_COLUMNS = 24;
    /**
     * Looked up per instance at construction; transient keeps the bundle out of Java
     * serialization.
     */
    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("CleanRoomBatchStatusControl_Res");

    public CleanroomBatchEnhancedBasicTableModel() {
        // The null check limits the server call to the first construction that finds no map
        // loaded.
        if (descriptions == null) {
            CleanroomBatchEnhancedBasicTableModel.loadStatusDescriptions();
        }
    }

    @Override
    public int getColumnCount() {
        return NO_OF_COLUMNS;
    }

    private static void loadStatusDescriptions() {
        try {
            // Gets the status-code-to-text map from the enhanced cleanroom manager through the
            // application server proxy. Any exception goes to ExceptionHandler instead of being
            // thrown, so construction still completes and descriptions keeps its earlier value.
            descriptions = ProxyAppServer.getInstance().getEnhancedCleanroomMgr(null).getEnhancedCleanroomStatuses();
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Every column reads from this row object; the cast requires the data list to hold only
        // DTOEnhancedCleanroomBatch entries.
        DTOEnhancedCleanroomBatch cleanroomBatchDTO = (DTOEnhancedCleanroomBatch) this.getObjectAt(rowIndex);

        switch (columnIndex) {
            case 0:
                return cleanroomBatchDTO.getBatchNumber();
            case 1:
                return cleanroomBatchDTO.getCreationDate();
            case 2:
                return cleanroomBatchDTO.getBatchStatus();
            case 3:
                return cleanroomBatchDTO.getBatchStatusExt();
            case 4:
                return cleanroomBatchDTO.getCustomerNumber();
            case 5:
                return cleanroomBatchDTO.getCustomerName();
            case 6:
                return cleanroomBatchDTO.getReasonCodeDescription();
            case 7:
                return cleanroomBatchDTO.getCreationUserName();
            case 8:
                return cleanroomBatchDTO.getDeliveryDate();
            case 9:
                // Without a delivery route, column 9 yields null while column 10 yields an empty
                // string.
                return cleanroomBatchDTO.getDeliveryRoute() != null ? cleanroomBatchDTO.getDeliveryRoute().getRouteNumber() : null;
            case 10:
                return cleanroomBatchDTO.getDeliveryRoute() != null ? cleanroomBatchDTO.getDeliveryRoute().getDescription() : "";
            case 11:
                return cleanroomBatchDTO.getClosedUser();
            case 12:
                return cleanroomBatchDTO.getClosedDate();
            case 13:
                return cleanroomBatchDTO.getCompletionUser();
            case 14:
                return cleanroomBatchDTO.getCompletionDate();
            case 15:
                // Calls the application server proxy each time this cell is read, instead of
                // taking a name stored on the DTO.
                return ProxyAppServer.getInstance().getSysUserName(cleanroomBatchDTO.getSystemUserID());
            case 16:
                return cleanroomBatchDTO.getTimestamp();
            case 17:
                return cleanroomBatchDTO.getNationalAccCode();
            case 18:
                return cleanroomBatchDTO.getNationalAccName();
            case 19:
                // Period code 1 maps to the lbl6Month text and 2 to lbl12Month; any other value,
                // including 0, maps to lblNA.
                if (cleanroomBatchDTO.getSterilizationExpirationPeriod() == 1) {
                    return res.getString("lbl6Month");
                } else if (cleanroomBatchDTO.getSterilizationExpirationPeriod() == 2) {
                    return res.getString("lbl12Month");
                } else {
                    return res.getString("lblNA");
                }
            case 20:
                return cleanroomBatchDTO.getCleanroomCustTypeCode();
            case 21:
                return cleanroomBatchDTO.getCleanroomCustTypeDescription();
            case 22:
                return cleanroomBatchDTO.getExternalSterilizationLotNumber();
            case 23:
                return cleanroomBatchDTO.getConsignmentNoteNumber();
            // Indexes outside 0 to 23 give null.
            default:
                return null;
        }
    }

    @Override
    public String getColumnName(int col) {
        // The case order must match getValueAt, so that each header sits over its own data.
        switch (col) {
            case 0:
                return res.getString("colBatchNumber");
            case 1:
                return res.getString("colCreationDate");
            case 2:
                return res.getString("lblStatus");
            case 3:
                return res.getString("lblStatusDescription");
            case 4:
                return res.getString("colCustomerNumber");
            case 5:
                return res.getString("colCustomerName");
            case 6:
                return res.getString("colReasonCode");
            case 7:
                return res.getString("colCreationUser");
            case 8:
                return res.getString("colDeliveryDate");
            case 9:
                return res.getString("colRouteNo");
            case 10:
                return res.getString("colRouteDesc");
            case 11:
                return res.getString("colClosedUser");
            case 12:
                return res.getString("colClosedDate");
            case 13:
                return res.getString("colCompletionUser");
            case 14:
                return res.getString("colCompletionDate");
            case 15:
                return res.getString("colSystemUser");
            case 16:
                return res.getString("colTimestamp");
            case 17:
                return res.getString("colNationaAccountCode");
            case 18:
                return res.getString("colNationaAccountName");
            case 19:
                return res.getString("colSterilizationExpirationPeriod");
            case 20:
                return res.getString("colCleanroomCustTypeCode");
            case 21:
                return res.getString("colCleanroomCustTypeDescription");
            case 22:
                return res.getString("colExternalSterilizationLotNumber");
            case 23:
                return res.getString("colConsignmentNoteNumber");
            default:
                return null;
        }
    }

    @Override
    public Class<?> getColumnClass(int col) {
        // Columns 0 and 4 are Long; 1, 12, 14 and 16 are Timestamp; 8 is Date; 2 and 3 report the
        // option-group model classes. Every other column, including out-of-range indexes, reports
        // String.
        switch (col) {
            case 0:
                return Long.class;
            case 4:
                return Long.class;
            case 1:
            case 12:
            case 14:
            case 16:
                return Timestamp.class;
            case 8:
                return Date.class;
            case 2:
                return CleanroomBatchEnhancedRBBtnGroupModel.class;
            case 3:
                return StatusDescriptionRBBtnGroupModel.class;
            default:
                return String.class;
        }
    }

    @Override
    public String getColumnProperty(int col) {
        // Only the twelve listed columns get a property name; all others, such as 0, 4, 5 and 8,
        // return null.
        switch (col) {
            case 1:
                return "enhCreationDate";
            case 2:
                return "enhfilterByStatus";
            case 3:
                return "enhfilterByStatusDescription";
            case 6:
                return "enhReasonCode";
            case 7:
                return "enhCreationUser";
            case 11:
                return "enhClosedUser";
            case 12:
                return "enhClosingDate";
            case 13:
                return "enhCompletionUser";
            case 14:
                return "enhCompletionDate";
            case 17:
                return "enhNationalAccCode";
            case 19:
                return "enhSterlizationExpPeriod";
            case 20:
                return "enhCleanroomCustTypeCode";
            default:
                return null;
        }
    }

    /**
     * Option group for the batch status column with eleven labels, read from
     * CleanRoomBatchProcessing_Res rather than the outer model's bundle. The labels are passed to
     * configureABSRBBtnGroup in this fixed order, with false as the first argument.
     */
    public static class CleanroomBatchEnhancedRBBtnGroupModel extends ABSRBBtnGroupModel {

        /**
         * The field initializer runs before the constructor body, so res is ready when the labels
         * are read.
         */
        ABSResourceBundle res = ABSResourceBundle.getBundle("CleanRoomBatchProcessing_Res");

        public CleanroomBatchEnhancedRBBtnGroupModel() {
            this.configureABSRBBtnGroup(false,
                    new String[]{
                        res.getString("batchStatusNewBatch"),
                        res.getString("batchStatusClosed"),
                        res.getString("batchStatusCompleted"),
                        res.getString("batchStatusRejected"),
                        res.getString("batchStatusWashed"),
                        res.getString("batchStatusDried"),
                        res.getString("batchStatusFolded"),
                        res.getString("batchStatusOutOfCleanroom"),
                        res.getString("batchStatusPacked"),
                        res.getString("batchStatusShipped"),
                        res.getString("batchStatusCanceled")
                    }
            );
        }
    }

    /**
     * Option group for the status description column, built from keys 0 to 12 of the shared
     * descriptions map, thirteen entries. It reads the static map that the outer constructor
     * fills, so an outer model must exist first, and any key absent from the map becomes a null
     * label.
     */
    public static class StatusDescriptionRBBtnGroupModel extends ABSRBBtnGroupModel {

        public StatusDescriptionRBBtnGroupModel() {
            this.configureABSRBBtnGroup(false,
                    new String[]{
                        descriptions.get(0),
                        descriptions.get(1),
                        descriptions.get(2),
                        descriptions.get(3),
                        descriptions.get(4),
                        descriptions.get(5),
                        descriptions.get(6),
                        descriptions.get(7),
                        descriptions.get(8),
                        descriptions.get(9),
                        descriptions.get(10),
                        descriptions.get(11),
                        descriptions.get(12)
                    }
            );
        }
    }
}
