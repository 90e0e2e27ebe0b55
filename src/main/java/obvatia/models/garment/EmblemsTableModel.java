/*
 * Feeds a read-only child table of emblem template lines, one row per EmblemTemplateLine, with up
 * to 28 columns: product, size, colors, fabric, font, placement, audit data, contract and wearer
 * function. Two server settings are read once when the model is built. USEWEARERFUNCTIONSUBTYPE
 * decides whether the last four wearer-function columns exist, and EMBLEMCOLORANDSIZEFILTER picks
 * the headers of the background color columns. Descriptions are taken in the current language from
 * ABSSettings. getValueAtColumn turns any NullPointerException into an empty cell, so a missing
 * reference shows as blank instead of raising an exception.
 */
package obvatia.models.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.garment.EmblemTemplateLine;
import obvatia.bl.garment.WearerFunctionSubtype;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.table.ABSPOChildTableModel;
import obvatia.util.ABSResourceBundle;

import java.sql.Timestamp;

public class EmblemsTableModel extends ABSPOChildTableModel {
    ABSResourceBundle res = ABSResourceBundle.getBundle("EmblemTemplate_Res");
    /**
     * Only headers depend on this value; columns 11 and 12 still show the line's background color
     * either way.
     */
    private int ssEMBLEMCOLORANDSIZEFILTER = ProxyAppServer.getInstance().getIntegerSettingValue(
            "EMBLEMCOLORANDSIZEFILTER");
    /**
     * When true the table has 28 columns instead of 24, adding the wearer function and subtype
     * columns 24 to 27.
     */
    private boolean ssUseWearerFunctionSubtype =
            ProxyAppServer.getInstance().getBooleanSettingValue("USEWEARERFUNCTIONSUBTYPE");

    /**
     * Column indexes here must match getColumnName and getColumnClass; an index past the last case
     * gives null.
     */
    public Object getValueAtColumn(IPOChild obj, int col) {
        EmblemTemplateLine line = (EmblemTemplateLine) obj;
        // Size, fabric and placement are dereferenced without checks; a missing reference throws,
        // and the catch below returns an empty string for that cell.
        try {
            switch (col) {
                case 0:
                    return getEmblemTypeDescr(line.getEmblemType());
                case 1:
                    return line.getProduct() != null ? line.getProduct().getCode() : "";
                case 2:
                    // Unlike column 1, a line without a product gives null here, not an empty
                    // string.
                    return line.getProduct() != null ? line.getProduct().getDescription(ABSSettings.getCurrentLanguage()).getDescription() : null;
                case 3:
                    return line.getQtyPerGarment();
                case 4:
                    // With no price the cell shows 0.0, matching the Double class declared for
                    // column 4.
                    return line.getPrice() != null ? line.getPrice().getPrice() : 0.0;
                case 5:
                    return line.getSizeDefinition().getCode();
                case 6:
                    return line.getSizeDefinition().getDescription(ABSSettings.getCurrentLanguage()).getDescription();
                case 7:
                    return line.getTextColor() != null ? line.getTextColor().getCode() : "";
                case 8:
                    // Falls back to an empty string when the color, or its description in the
                    // current language, is missing.
                    return line.getTextColor() != null && line.getTextColor().getDescription(ABSSettings.getCurrentLanguage()) != null ?
                            line.getTextColor().getDescription(ABSSettings.getCurrentLanguage()).getDescription() : "";
                case 9:
                    return line.getBorderColor() != null ? line.getBorderColor().getCode() : "";
                case 10:
                    return line.getBorderColor() != null && line.getBorderColor().getDescription(ABSSettings.getCurrentLanguage()) != null ?
                            line.getBorderColor().getDescription(ABSSettings.getCurrentLanguage()).getDescription() : "";
                case 11:
                    return line.getBkgColor() != null ? line.getBkgColor().getCode() : "";
                case 12:
                    // Unlike the text and border colors, a missing description in the current
                    // language falls back to the color's own getDescription(). With no background
                    // color at all, that fallback throws, and the catch turns it into an empty
                    // string.
                    return line.getBkgColor() != null && line.getBkgColor().getDescription(ABSSettings.getCurrentLanguage()) != null ?
                            line.getBkgColor().getDescription(ABSSettings.getCurrentLanguage()).getDescription() : (line.getBkgColor().getDescription() != null ? line.getBkgColor().getDescription() : "");
                case 13:
                    return line.getFabric().getCode();
                case 14:
                    return line.getFabric().getDescription(ABSSettings.getCurrentLanguage()).getDescription();
                case 15:
                    return line.getFont() != null ? line.getFont().getDescription() : "";
                case 16:
                    return line.getPlacement().
                            getDescription(ABSSettings.getCurrentLanguage()).getDescription();
                case 17:
                    return line.getAttachmentByDescr();
                case 18:
                    return ProxyAppServer.getInstance().getSysUserName(line.getSystemUserID());
                case 19:
                    return line.getTimestamp();
                case 20:
                    return line.getDescription();
                case 21:
                    return line.getContractCode();
                case 22:
                    return line.getContractDescription();
                case 23:
                    return line.isActive();
                case 24:
                    // Columns 24 to 27 are reached only when getColumnCount reports 28; lines
                    // without a subtype show empty strings.
                    return (line.getWearerFunctionSubtype() != null) ? line.getWearerFunctionSubtype().getWearerFunction().getCode() : "";
                case 25:
                    return (line.getWearerFunctionSubtype() != null) ? line.getWearerFunctionSubtype().getWearerFunction().getDescription() : "";
                case 26:
                    // Each of these two cells calls the helper, and with it makeCopy, on every
                    // read.
                    return (line.getWearerFunctionSubtype() != null) ? getWearerFunctionSubtypeCodeandDesc(line.getWearerFunctionSubtype()).getCode() : "";
                case 27:
                    return (line.getWearerFunctionSubtype() != null) ? getWearerFunctionSubtypeCodeandDesc(line.getWearerFunctionSubtype()).getDescription() : "";
            }
            return null;
        } catch (java.lang.NullPointerException e) {
            return "";
        }
    }

    /**
     * Returns the result of makeCopy on the given subtype. When the subtype code is the wildcard
     * "*", both code and description are set to the localized colAll text. The relabelling is
     * written to the returned object, not to the subtype passed in.
     */
    private WearerFunctionSubtype getWearerFunctionSubtypeCodeandDesc(WearerFunctionSubtype functionSubtype) {
        WearerFunctionSubtype wearerFunctionSubtype = (WearerFunctionSubtype) functionSubtype.makeCopy();
        if ("*".equals(functionSubtype.getCode())) {
            wearerFunctionSubtype.setCode(res.getString("colAll"));
            wearerFunctionSubtype.setDescription(res.getString("colAll"));
        }
        return wearerFunctionSubtype;
    }

    /**
     * Edits are ignored; together with isCellEditable returning false, the table stays read-only.
     */
    public void setValueAt(Object value, int row, int col) {
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }

    public int getColumnCount() {
        // Must agree with the wearer function cases 24 to 27 in getValueAtColumn and
        // getColumnName.
        return (ssUseWearerFunctionSubtype ? 28 : 24);
    }

    public String getColumnName(int col) {
        // The bundle is fetched again if the field has been cleared, before any header lookup.
        if (res == null) {
            res = ABSResourceBundle.getBundle("EmblemTemplate_Res");
        }
        switch (col) {
            case 0:
                return res.getString("lblType");
            case 1:
                return res.getString("colProductCode");
            case 2:
                return res.getString("colProductDescription");
            case 3:
                return res.getString("lblQuantity");
            case 4:
                return res.getString("lblPrice_Piece");
            case 5:
                return res.getString("lblSize");
            case 6:
                return res.getString("lblSize_Description");
            case 7:
                return res.getString("lblText_Color");
            case 8:
                return res.getString("lblText_Color1");
            case 9:
                return res.getString("lblBorder_Color");
            case 10:
                return res.getString("lblBorder_Color1");
            case 11:
                // With EMBLEMCOLORANDSIZEFILTER at 0 the background color labels are used; any
                // other value gives the general color labels, and the same holds for column 12.
                return ssEMBLEMCOLORANDSIZEFILTER == 0 ? res.getString("lblBkg_Color") : res.getString("cColorCode");
            case 12:
                return ssEMBLEMCOLORANDSIZEFILTER == 0 ? res.getString("lblBkg_Color_Description") : res.getString("cColorDescription");
            case 13:
                return res.getString("lblFabric");
            case 14:
                return res.getString("lblFabric_Description");
            case 15:
                return res.getString("lblFont");
            case 16:
                return res.getString("lblPlacement");
            case 17:
                return res.getString("lblAttachment_By");
            case 18:
                return res.getString("lblSystem_user");
            case 19:
                return res.getString("lblTimestamp");
            case 20:
                return res.getString("lblDescription");
            case 21:
                return res.getString("colContractCode");
            case 22:
                return res.getString("colContractDescription");
            case 23:
                return res.getString("cbActive_Text");
            case 24:
                return res.getString("colWearerFunctionCode");
            case 25:
                return res.getString("colWearerFunctionDesc");
            case 26:
                return res.getString("colWearerFunctionSubTypeCode");
            case 27:
                return res.getString("colWearerFunctionSubTypeDesc");
            default:
                return "";
        }
    }

    /**
     * Only quantity (Integer), price (Double), timestamp and active (Boolean) are typed; all other
     * columns, including the wearer function ones, fall through to String.
     */
    public Class getColumnClass(int col) {
        switch (col) {
            case 3:
                return Integer.class;
            case 4:
                return Double.class;
            case 19:
                return Timestamp.class;
            case 23:
                return Boolean.class;
        }
        return String.class;
    }

    /**
     * Maps the emblem type codes 1 to 4 to the labels under lblCompany, lblName,
     * lblOther_Not_Defined and lblTitle; any other code, such as 0, shows an empty string.
     */
    public String getEmblemTypeDescr(int emblemType) {
        if (emblemType == 1) {
            return res.getString("lblCompany");
        } else if (emblemType == 2) {
            return res.getString("lblName");
        } else if (emblemType == 3) {
            return res.getString("lblOther_Not_Defined");
        } else if (emblemType == 4) {
            return res.getString("lblTitle");
        }
        return "";
    }

    /**
     * No column is bound to a property name; the result is null for every index.
     */
    public String getColumnProperty(int col) {
        return null;
    }
}
