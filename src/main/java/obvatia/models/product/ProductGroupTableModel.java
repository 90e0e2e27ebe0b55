/*
 * Presents ProductGroup rows in a 45-column table, most columns being the code and the description
 * of a related object such as an activity, tax group, plant department, turnover group or
 * stockroom. Whether columns 12, 13 and 42 to 44 are shown depends on a setting and three modules
 * read from the application server once, when the model is built. getColumnName, getColumnClass
 * and getValueAt switch on the same index, so each column's header, type and value must stay
 * aligned. getColumnProperty and getColumnName(String) form a two-way mapping between some of the
 * columns and property names.
 */
package obvatia.models.product;

import obvatia.bl.ABSModules;
import obvatia.bl.DescriptionObject;
import obvatia.bl.IPOCodeMLDescription;
import obvatia.bl.product.ProductGroup;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.StringAsNumber;

import java.sql.Timestamp;

public final class ProductGroupTableModel extends ABSPOTableModel {

    /**
     * Read once per model instance, so a later change to the SPLITSOILTICKETS setting is only
     * picked up by a newly created model; it controls columns 12 and 13.
     */
    protected boolean splitSoilTickets = ProxyAppServer.getInstance().getBooleanSettingValue("SPLITSOILTICKETS");

    /**
     * These module flags are each fetched once at construction and gate columns 42, 43 and 44
     * respectively.
     */
    private boolean hasBundleSort = ProxyAppServer.getInstance().hasModule(ABSModules.BUNDLESORT);

    private boolean hasOutscanBulkPutUpPerRoute = ProxyAppServer.getInstance().hasModule(ABSModules.OUTSCANBULKPUTUPPERROUTE);

    private boolean hasUnfCustom = ProxyAppServer.getInstance().hasModule(ABSModules.UNFCUSTOM);

    @Override
    public int getColumnCount() {
        // 45 covers indexes 0 to 44; hidden columns still count here, because visibility is
        // decided separately by isColumnSuposeToShow.
        return 45;
    }

    // Soil receiving columns and module-specific columns are only shown when enabled
    @Override
    public boolean isColumnSuposeToShow(final int col) {
        // Any index not listed, including one outside 0 to 44, counts as visible.
        switch (col) {
            case 12:
                // Both soil receiving columns follow the same setting, so their code and
                // description appear or disappear together.
                return splitSoilTickets;
            case 13:
                return splitSoilTickets;
            case 42:
                return hasBundleSort;
            case 43:
                return hasOutscanBulkPutUpPerRoute;
            case 44:
                return hasUnfCustom;
            default:
                return true;

        }
    }

    @Override
    public String getColumnName(final int col) {
        // The bundle is fetched on every call rather than kept in a field, and
        // getColumnName(String) also goes through here.
        ABSResourceBundle res = ABSResourceBundle.getBundle("ProductGroup_Res");
        switch (col) {
            case 0:
                return res.getString("lblCode");
            case 1:
                return res.getString("lblDescription");
            case 2:
                return res.getString("lblActivity");
            case 3:
                return res.getString("lblActivityDescr");
            case 4:
                return res.getString("lblActive");
            case 5:
                return res.getString("lblLegacy_code");
            case 6:
                return res.getString("lblSystem_user");
            case 7:
                return res.getString("lblTimestamp");
            case 8:
                return res.getString("TaxGroupCode");
            case 9:
                return res.getString("TaxGroupDescr");
            case 10:
                return res.getString("lblPlantDepartmentCode");
            case 11:
                return res.getString("lblPlantDepartmentDescr");
            case 12:
                return res.getString("lblSoilReceivPlantDepartmentCode");
            case 13:
                return res.getString("lblSoilReceivPlantDepartmentDescr");
            case 14:
                return res.getString("lblRentTurnoverGroup");
            case 15:
                return res.getString("lblRentTurnoverGroupDescr");
            case 16:
                return res.getString("lblWashTurnoverGroup");
            case 17:
                return res.getString("lblWashTurnoverGroupDescr");
            case 18:
                return res.getString("lblReplTurnoverGroup");
            case 19:
                return res.getString("lblReplTurnoverGroupDescr");
            case 20:
                return res.getString("lblSalesTurnoverGroup");
            case 21:
                return res.getString("lblSalesTurnoverGroupDescr");
            case 22:
                return res.getString("lblLossTurnoverGroup");
            case 23:
                return res.getString("lblLossTurnoverGroupDescr");
            case 24:
                return res.getString("lblAdvanceTurnoverGroup");
            case 25:
                return res.getString("lblAdvanceTurnoverGroupDescr");
            case 26:
                return res.getString("lblCorrectionsTurnoverGroup");
            case 27:
                return res.getString("lblCorrectionsTurnoverGroupDescr");
            case 28:
                return res.getString("colCorrectionShortages");
            case 29:
                return res.getString("colCorrectionOverDeliveries");
            case 30:
                return res.getString("lblWashCOGTurnoverGroup");
            case 31:
                return res.getString("lblWashCOGTurnoverGroupDescr");
            case 32:
                return res.getString("stockRoomCode_Text");
            case 33:
                return res.getString("stockRoomDesc_Text");
            case 34:
                return res.getString("fixedStockroom_Text");
            case 35:
                return res.getString("specialStockRoomCode_Text");
            case 36:
                return res.getString("specialStockRoomDesc_Text");
            case 37:
                return res.getString("specialFixedStockroom_Text");
            case 38:
                return res.getString("lblLoanTurnoverGroup");
            case 39:
                return res.getString("lblLoanTurnoverGroupDescr");
            case 40:
                return res.getString("lblRentNotRetTurnoverGroup");
            case 41:
                return res.getString("lblRentNotRetTurnoverGroupDescr");
            case 42:
                return res.getString("cbAllowBundleSort_Text");
            case 43:
                return res.getString("lblIncludeInFullLoad");
            case 44:
                return res.getString("lblPriceCheck");
        }
        // An index outside 0 to 44 yields null, not an empty string.
        return null;
    }

    @Override
    public Class<?> getColumnClass(final int col) {
        switch (col) {
            case 0:
                // Column 0 is typed StringAsNumber because getValueAt wraps the code in that type;
                // the class reported here and the value returned must change together.
                return StringAsNumber.class;
            // Every Boolean column here matches a case in getValueAt that returns a boolean: the
            // active flag, the two correction flags, the two fixed-stockroom flags and the three
            // module-gated flags.
            case 4:
                return Boolean.class;
            case 7:
                return Timestamp.class;
            case 28:
                return Boolean.class;
            case 29:
                return Boolean.class;
            case 34:
                return Boolean.class;
            case 37:
                return Boolean.class;
            case 42:
                return Boolean.class;
            case 43:
                return Boolean.class;
            case 44:
                return Boolean.class;

            default:
                // All other columns report String, and so does any index outside the table.
                return String.class;
        }
    }

    @Override
    public Object getValueAt(final int row, final int col) {
        // Rows must be ProductGroup objects; the cast throws for any other type, while a null
        // passes the cast and is handled just below.
        ProductGroup productGroup = (ProductGroup) getObjectAt(row);
        // A null row object gives null for every column instead of an exception.
        if (productGroup == null) {
            return null;
        }
        switch (col) {
            case 0:
                // The code is wrapped anew on each call to match the StringAsNumber class declared
                // for column 0.
                return new StringAsNumber(productGroup.getCode());
            case 1:
                // The description is chosen for the current UI language; when no DescriptionObject
                // comes back, the cell is null.
                DescriptionObject codeDescObj = productGroup.getDescription(ABSSettings.getCurrentLanguage());
                return codeDescObj != null ? codeDescObj.getDescription() : null;
            case 2:
                // Code columns of related objects return null, not an empty string, when the
                // object is missing.
                return productGroup.getActivity() != null ? productGroup.getActivity().getCode() : null;
            case 3:
                // Related objects with multilingual descriptions are cast to IPOCodeMLDescription
                // before asking for the current-language text, and an object of another type would
                // throw ClassCastException. A missing related object short-circuits to null before
                // the cast, so the cast only runs on non-null values. The same pattern repeats for
                // every turnover-group description column below.
                DescriptionObject activityDescObj = productGroup.getActivity() != null ? 
                        ((IPOCodeMLDescription) productGroup.getActivity()).getDescription(ABSSettings.getCurrentLanguage()) : null;
                return activityDescObj != null ? activityDescObj.getDescription() : null;
            case 4:
                return productGroup.isActive();
            case 5:
                return productGroup.getLegacyProductGroupCode();
            case 6:
                // Resolves the stored user id to a name through the application server on every
                // read of this cell.
                return ProxyAppServer.getInstance().getSysUserName(productGroup.getSystemUserID());
            case 7:
                return productGroup.getTimestamp();
            case 8:
                // Tax group, plant department and stockroom columns take their description or name
                // directly, without a language lookup.
                return productGroup.getTaxGroup() != null ? productGroup.getTaxGroup().getCode() : null;
            case 9:
                return productGroup.getTaxGroup() != null ? productGroup.getTaxGroup().getDescription() : null;
            case 10:
                return productGroup.getPlantDepartment() != null ? productGroup.getPlantDepartment().getCode() : null;
            case 11:
                return productGroup.getPlantDepartment() != null ? productGroup.getPlantDepartment().getDescription() : null;
            case 12:
                // Soil-receiving plant department values are still computed when columns 12 and 13
                // are hidden; visibility is decided in isColumnSuposeToShow, not here.
                return productGroup.getSoilReceivingPlantDepartment() != null ? productGroup.getSoilReceivingPlantDepartment().getCode() : null;
            case 13:
                return productGroup.getSoilReceivingPlantDepartment() != null ? productGroup.getSoilReceivingPlantDepartment().getDescription() : null;
            case 14:
                return productGroup.getRentTurnoverGroup() != null ? productGroup.getRentTurnoverGroup().getCode() : null;
            case 15:
                DescriptionObject rentTurnoverGrDescObj = productGroup.getRentTurnoverGroup() != null ? 
                        ((IPOCodeMLDescription) productGroup.getRentTurnoverGroup()).getDescription(ABSSettings.getCurrentLanguage()) : null;
                return rentTurnoverGrDescObj != null ? rentTurnoverGrDescObj.getDescription() : null;
            case 16:
                return productGroup.getWashTurnoverGroup() != null ? productGroup.getWashTurnoverGroup().getCode() : null;
            case 17:
                DescriptionObject washTurnoverGroupDescObj = productGroup.getWashTurnoverGroup() != null ? 
                        ((IPOCodeMLDescription) productGroup.getWashTurnoverGroup()).getDescription(ABSSettings.getCurrentLanguage()) : null;
                return washTurnoverGroupDescObj != null ? washTurnoverGroupDescObj.getDescription() : null;
            case 18:
                return productGroup.getReplacementTurnoverGroup() != null ? productGroup.getReplacementTurnoverGroup().getCode() : null;
            case 19:
                DescriptionObject replacementTurnoverGrDescObj = productGroup.getReplacementTurnoverGroup() != null ? 
                        ((IPOCodeMLDescription) productGroup.getReplacementTurnoverGroup()).getDescription(ABSSettings.getCurrentLanguage()) : null;
                return replacementTurnoverGrDescObj != null ? replacementTurnoverGrDescObj.getDescription() : null;
            case 20:
                return productGroup.getSalesTurnoverGroup() != null ? productGroup.getSalesTurnoverGroup().getCode() : null;
            case 21:
                DescriptionObject salesTurnoverGroupDescObj = productGroup.getSalesTurnoverGroup() != null ? 
                        ((IPOCodeMLDescription) productGroup.getSalesTurnoverGroup()).getDescription(ABSSettings.getCurrentLanguage()) : null;
                // When no description object is found, this returns the variable itself, which is
                // null in that branch, so the result is the same null as in the other description
                // columns.
                return salesTurnoverGroupDescObj != null ? salesTurnoverGroupDescObj.getDescription() : salesTurnoverGroupDescObj;
            case 22:
                return productGroup.getLossTurnoverGroup() != null ? productGroup.getLossTurnoverGroup().getCode() : null;
            case 23:
                DescriptionObject lossTurnoverGroupDescObj = productGroup.getLossTurnoverGroup() != null ? 
                        ((IPOCodeMLDescription) productGroup.getLossTurnoverGroup()).getDescription(ABSSettings.getCurrentLanguage()) : null;
                return lossTurnoverGroupDescObj != null ? lossTurnoverGroupDescObj.getDescription() : null;
            case 24:
                return productGroup.getAdvanceTurnoverGroup() != null ? productGroup.getAdvanceTurnoverGroup().getCode() : null;
            case 25:
                DescriptionObject advanceTurnoverGrDescObj = productGroup.getAdvanceTurnoverGroup() != null ? 
                        ((IPOCodeMLDescription) productGroup.getAdvanceTurnoverGroup()).getDescription(ABSSettings.getCurrentLanguage()) : null;
                return advanceTurnoverGrDescObj != null ? advanceTurnoverGrDescObj.getDescription() : null;
            case 26:
                return productGroup.getCorrectionsTurnoverGroup() != null ? productGroup.getCorrectionsTurnoverGroup().getCode() : null;
            case 27:
                DescriptionObject correctionsTurnoverGrDescObj = productGroup.getCorrectionsTurnoverGroup() != null ? 
                        ((IPOCodeMLDescription) productGroup.getCorrectionsTurnoverGroup()).getDescription(ABSSettings.getCurrentLanguage()) : null;
                return correctionsTurnoverGrDescObj != null ? correctionsTurnoverGrDescObj.getDescription() : null;
            case 28:
                return productGroup.isCorrectionShortages();
            case 29:
                return productGroup.isCorrectionOverDeliveries();
            case 30:
                return productGroup.getWashCOGTurnoverGroup() != null ? productGroup.getWashCOGTurnoverGroup().getCode() : null;
            case 31:
                DescriptionObject washCogTurnoverGroupDescObj = productGroup.getWashCOGTurnoverGroup() != null ? 
                        ((IPOCodeMLDescription) productGroup.getWashCOGTurnoverGroup()).getDescription(ABSSettings.getCurrentLanguage()) : null;
                // As with column 21, the fallback returns the null variable, giving the same
                // result as the other description columns.
                return washCogTurnoverGroupDescObj != null ? washCogTurnoverGroupDescObj.getDescription() : washCogTurnoverGroupDescObj;
            case 32:
                // Columns 32 to 37 cover two stockrooms, the default one and the one for specials,
                // each with a code, a name and a fixed flag.
                return productGroup.getDefaultStockroom() != null ? productGroup.getDefaultStockroom().getCode() : null;
            case 33:
                return productGroup.getDefaultStockroom() != null ? productGroup.getDefaultStockroom().getName() : null;
            case 34:
                return productGroup.isFixedStockroom();
            case 35:
                return productGroup.getSpecialsDefaultStockroom() != null ? productGroup.getSpecialsDefaultStockroom().getCode() : null;
            case 36:
                return productGroup.getSpecialsDefaultStockroom() != null ? productGroup.getSpecialsDefaultStockroom().getName() : null;
            case 37:
                return productGroup.isSpecialsFixedStockroom();
            case 38:
                return productGroup.getLoanTurnoverGroup() != null ? productGroup.getLoanTurnoverGroup().getCode() : null;
            case 39:
                DescriptionObject loanTurnoverGroupDescObj = productGroup.getLoanTurnoverGroup() != null ? 
                        ((IPOCodeMLDescription) productGroup.getLoanTurnoverGroup()).getDescription(ABSSettings.getCurrentLanguage()) : null;
                return loanTurnoverGroupDescObj != null ? loanTurnoverGroupDescObj.getDescription() : null;
            case 40:
                return productGroup.getRentNotRetTurnoverGroup() != null ? productGroup.getRentNotRetTurnoverGroup().getCode() : null;
            case 41:
                DescriptionObject rentNotReturnedTurnoverGrDescObj = productGroup.getRentNotRetTurnoverGroup() != null ? 
                        ((IPOCodeMLDescription) productGroup.getRentNotRetTurnoverGroup()).getDescription(ABSSettings.getCurrentLanguage()) : null;
                return rentNotReturnedTurnoverGrDescObj != null ? rentNotReturnedTurnoverGrDescObj.getDescription() : null;
            case 42:
                // Columns 42 to 44 return values whether or not their module is present, since
                // hiding happens elsewhere.
                return productGroup.isAllowBundleSort();
            case 43:
                // Full load and price check are stored as numbers; only exactly 1 shows as
                // checked, so 0, 2 or a negative value all show unchecked.
                return productGroup.getFullLoad() == 1;

            case 44:
                return productGroup.getPriceCheck() == 1;
        }
        // Indexes outside 0 to 44 fall through to null.
        return null;
    }

    /**
     * Gives a property name for the columns that can be referred to by name; the others, such as
     * descriptions, user, timestamp and the stockroom columns, return null. Each name returned
     * here must be accepted by getColumnName(String) and lead back to the same index: for example,
     * 26 gives correctionssturnovergroup, which that method turns back into 26.
     */
    @Override
    public String getColumnProperty(int column) {
        switch (column) {
            case 0:
                return "code";
            case 1:
                return "description";
            case 2:
                return "activity.code";
            case 4:
                return "active";
            case 14:
                return "rentturnovergroup";
            case 16:
                return "washturnovergroup";
            case 18:
                return "replacementturnovergroup";
            case 20:
                return "salesturnovergroup";
            case 22:
                return "lossturnovergroup";
            case 24:
                return "advanceturnovergroup";
            case 26:
                // This exact spelling is also matched in getColumnName(String), and the two
                // strings must stay identical for the mapping to work.
                return "correctionssturnovergroup";
            case 28:
                return "excludecorrshortages";
            case 29:
                return "excludecorroverdeliveries";
            case 30:
                return "washcogturnovergroup";
            case 38:
                return "loanturnovergroup";
            case 40:
                return "rentnotretturnovergroup";
            default:
                return null;
        }
    }

    @Override
    public String getColumnName(String columnProperty) {
        // The first comparison calls equals on the argument, so a null property name throws
        // NullPointerException; the later branches put the constant first.
        if (columnProperty.equals("code")) {
            // Each match delegates to getColumnName(int), so the result is the localized header;
            // for example "washturnovergroup" resolves to index 16 and the lblWashTurnoverGroup
            // text.
            return getColumnName(0);
        } else if ("description".equals(columnProperty)) {
            return getColumnName(1);
        } else if ("activity.code".equals(columnProperty)) {
            return getColumnName(2);
        } else if ("active".equals(columnProperty)) {
            return getColumnName(4);
        } else if (columnProperty.equals("rentturnovergroup")) {
            return getColumnName(14);
        } else if (columnProperty.equals("washturnovergroup")) {
            return getColumnName(16);
        } else if (columnProperty.equals("replacementturnovergroup")) {
            return getColumnName(18);
        } else if (columnProperty.equals("salesturnovergroup")) {
            return getColumnName(20);
        } else if (columnProperty.equals("lossturnovergroup")) {
            return getColumnName(22);
        } else if (columnProperty.equals("advanceturnovergroup")) {
            return getColumnName(24);
        } else if (columnProperty.equals("correctionssturnovergroup")) {
            return getColumnName(26);
        } else if (columnProperty.equals("excludecorrshortages")) {
            return getColumnName(28);
        } else if (columnProperty.equals("excludecorroverdeliveries")) {
            return getColumnName(29);
        } else if (columnProperty.equals("washcogturnovergroup")) {
            return getColumnName(30);
        } else if (columnProperty.equals("loanturnovergroup")) {
            return getColumnName(38);
        } else if (columnProperty.equals("rentnotretturnovergroup")) {
            return getColumnName(40);
        }
        // A property not in the mapping gives null, as does a name that getColumnProperty never
        // returns.
        return null;
    }
}
