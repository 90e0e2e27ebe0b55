/*
 * Supplies the rows and columns of a Swing table of emblem templates, casting each row object from
 * the base model to EmblemTemplate and reading it column by column. Column indexes are shared by
 * getColumnName, getColumnClass and getValueAt, so the three switches must stay aligned when a
 * column is added or moved. The price columns are derived sums rather than stored fields. The
 * function-related-template column is hidden unless the wearer-function-subtype server setting is
 * on.
 */
package obvatia.models.garment;

import obvatia.bl.garment.EmblemTemplate;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

import java.sql.Timestamp;

public class EmblemTemplateTableModel extends ABSPOTableModel {
    /**
     * Column indexes used by the switches below; getColumnCount returns 14, so the table reaches
     * indexes 0 to 13.
     */
    public static final int COLUMN_CODE = 0;
    public static final int COLUMN_DESC = 1;
    public static final int COLUMN_PRINTED_NAME_LBL = 2;
    public static final int COLUMN_SPECIFIC_PREP_CHARGE = 3;
    public static final int COLUMN_TOTAL_PREP_EMBLEM = 4;
    public static final int COLUMN_TOTAL_AMOUNT_EMBLEMS = 5;
    public static final int COLUMN_TOTAL_AMOUNT_LABELS = 6;
    public static final int COLUMN_SYSTEMUSER = 7;
    public static final int COLUMN_TIMESTAMP = 8;
    public static final int COLUMN_ACTIVE = 9;
    public static final int COLUMN_RENT_EMBLEM = 10;
    public static final int COLUMN_CONTRACT_CODE = 11;
    public static final int COLUMN_CONTRACT_DESC = 12;
    public static final int COLUMN_FUNCTION_RELATED_TEMPLATE = 13;
    public static final int COLUMN_NOT_ALL_CUSTOMERS = 14;
    /**
     * Header texts are looked up by key in the EmblemTemplate_Res bundle; marked transient, so it
     * is left out when the model is serialized.
     */
    protected transient ABSResourceBundle res = ABSResourceBundle.getBundle("EmblemTemplate_Res");
    /**
     * Read once while the model is built, through the overridable method below; a later change of
     * the server setting does not affect an existing model.
     */
    private boolean ssUseWearerFunctionSubtype = getSSUseWearerFuncSubtype();

    protected boolean getSSUseWearerFuncSubtype() {
        return ProxyAppServer.getInstance().getBooleanSettingValue("USEWEARERFUNCTIONSUBTYPE");
    }

    public int getColumnCount() {
        return 14;
    }

    /**
     * An unknown index gives an empty header rather than failing.
     */
    public String getColumnName(int col) {
        switch (col) {
            case 0:
                return res.getString("lblCode");
            case 1:
                return res.getString("lblDescription");
            case 2:
                return res.getString("lblPrinted_Name_Label");
            case 3:
                return res.getString("lblSpecific_Prep_Charge");
            case 4:
                return res.getString("lblTotal_Prep_Emblem");
            case 5:
                return res.getString("lblTotal_amount_emblems");
            case 6:
                return res.getString("lblTotal_amount_labels");
            case 7:
                return res.getString("lblSystem_user");
            case 8: return res.getString("lblTimestamp");
            case 9:
                return res.getString("cbActive_Text");
            case COLUMN_RENT_EMBLEM:
                return res.getString("cbRentEmblem_Text");
            case COLUMN_CONTRACT_CODE:
                return res.getString("colContractCode");
            case COLUMN_CONTRACT_DESC:
                return res.getString("colContractDescription");
            case COLUMN_FUNCTION_RELATED_TEMPLATE:
                return res.getString("colFunctionRelatedTemplate");
        }
        return "";
    }

    /**
     * A JTable renders Boolean columns (print name label, active, rent emblem, function-related)
     * as check boxes by default; columns 3 to 6 are the Double amounts.
     */
    public Class<?> getColumnClass(int col) {
        switch (col) {
            case 2: case 9: case 10:
                return Boolean.class;
            case 3: case 4: case 5: case 6:
                return Double.class;
            case 8:
                return Timestamp.class;
            case COLUMN_FUNCTION_RELATED_TEMPLATE:
                return Boolean.class;
            default:
                return String.class;
        }
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // Rows are expected to be EmblemTemplate objects; any other row type fails on this cast.
        EmblemTemplate emblTemplate = (EmblemTemplate) getObjectAt(rowIndex);
        switch (columnIndex) {
            case 0:
                return emblTemplate.getCode();
            case 1:
                return emblTemplate.getDescription();
            case 2:
                return emblTemplate.isPrintNameLabel();
            case 3:
                // Without a prep charge price the column shows 0.0 instead of null.
                return emblTemplate.getPrepChargePrice() != null ? emblTemplate.getPrepChargePrice().getPrice()
                        : 0.0;
            case 4:
                // Total = prep charge (left out when there is no price) + emblems + code labels +
                // name labels, the last only when names are printed. Example: prep 5.0, emblems
                // 10.0, code labels 2.0, name labels 3.0 gives 20.0 with name printing on and 17.0
                // with it off; without a prep price it gives 15.0 or 12.0.
                return emblTemplate.getPrepChargePrice() != null ? emblTemplate.getPrepChargePrice().getPrice()
                        + emblTemplate.getTotalAmountEmblems()
                        + emblTemplate.getTotalAmountCodeLabels()
                        + (emblTemplate.isPrintNameLabel() ? emblTemplate.getTotalAmountNameLabels() : 0.0)
                        : emblTemplate.getTotalAmountEmblems()
                        + emblTemplate.getTotalAmountCodeLabels()
                        + (emblTemplate.isPrintNameLabel() ? emblTemplate.getTotalAmountNameLabels() : 0.0);
            case 5:
                return emblTemplate.getTotalAmountEmblems();
            case 6:
                // Counts name labels only when the template prints them, the same rule the total
                // uses; with code labels 2.0 and name labels 3.0 it shows 5.0 or 2.0.
                return emblTemplate.getTotalAmountCodeLabels()
                        + (emblTemplate.isPrintNameLabel() ? emblTemplate.getTotalAmountNameLabels() : 0.0);
            case 7:
                // The stored user ID is turned into a name by a server lookup on every cell read.
                return ProxyAppServer.getInstance().getSysUserName(emblTemplate.getSystemUserID());
            case 8: return emblTemplate.getTimestamp();
            case 9:
                return emblTemplate.isActive();
            case COLUMN_RENT_EMBLEM:
                return emblTemplate.isRentEmblem();
            case COLUMN_CONTRACT_CODE:
                return emblTemplate.getContractCode();
            case COLUMN_CONTRACT_DESC:
                return emblTemplate.getContractDescription();
            case COLUMN_FUNCTION_RELATED_TEMPLATE:
                return emblTemplate.isFunctionRelatedTemplate();
        }
        // Columns without a case give null.
        return null;
    }

    @Override
    public boolean isColumnSuposeToShow(int columnIndex) {
        // Every column shows when the setting is on; when it is off, only
        // COLUMN_FUNCTION_RELATED_TEMPLATE is hidden.
        return (ssUseWearerFunctionSubtype || columnIndex != COLUMN_FUNCTION_RELATED_TEMPLATE);
    }
}
