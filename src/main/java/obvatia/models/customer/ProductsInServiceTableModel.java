/*
 * Builds a table model listing products a customer has in service. The constructor first reads
 * module flags and system settings from the application server. It hands copies of them to a row
 * helper that turns each object into a row. It then adds an ID column, 69 fixed columns whose
 * headers, types and properties come from three switch methods, and optional price, discount, net
 * price and on-site inventory columns. isColumnSuposeToShow later hides columns using the helper's
 * column indices and the same flags. Nested radio-button group models supply the option labels for
 * the coded columns.
 */
package obvatia.models.customer;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.GenericDiscount;
import obvatia.bl.customer.GenericPrice;
import obvatia.bl.customer.ProductsInServiceTableRowHelper;
import obvatia.forms.product.MerchandiseTypeRBBtnGroupModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSRBBtnGroupModel;
import obvatia.swing.ABSSettings;
import obvatia.swing.table.ABSDefaultTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ITableRowHelper;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;

public class ProductsInServiceTableModel extends ABSDefaultTableModel
{
    /**
     * Bundle holding the column header texts; the nested groups open the same bundle for their
     * option labels.
     */
    ABSResourceBundle res = ABSResourceBundle.getBundle("ProductListPerCustomer_Res");
    ProductsInServiceTableRowHelper tableRowHelper;
    /**
     * Both defaults are overwritten by loadModulesAndSystemSettings before the row helper is
     * built.
     */
    boolean                         recInventory        = false;
    boolean                         hasUnderUse         = false;
    boolean                         ssCOGEnabled;
    boolean                         displayPrices;
    boolean                         displayDiscounts;
    boolean                         hasROUTESORTING;
    /**
     * Raw integer setting; model column 61 is shown only when it equals 2 and the route sorting
     * module is present.
     */
    int                             ssROUTECODECHECK;
    boolean                         hasWeeklyAVG;
    boolean                         hasUniqueItemService;
    /**
     * Needed by loadModulesAndSystemSettings to reach the contract manager, so it must be set
     * before that call.
     */
    private DTODialogInfo           dialogInfo;

    /**
     * Constructor
     */
    public ProductsInServiceTableModel(DTODialogInfo dialogInfo)
    {
        // Assigned first because loadModulesAndSystemSettings passes dialogInfo to getContractMgr.
        this.dialogInfo = dialogInfo;
        // Flags must be loaded before the helper is created: they are booleans passed by value, so
        // later changes to these fields never reach the helper.
        this.loadModulesAndSystemSettings();
        this.tableRowHelper = new ProductsInServiceTableRowHelper(ProxyAppServer
                .getInstance().getAppServerCache(), ABSSettings.getCurrentLanguage(),
                this.hasUnderUse, recInventory, this.ssCOGEnabled, this.displayPrices,
                this.displayDiscounts);

        // Model column 0 is the row ID; isColumnSuposeToShow always returns true for index 0.
        this.addColumn("COLUMN_0", "ID", Long.class, false, null);
        // Header index i becomes model column i + 1, so i = 0 to 68 gives COLUMN_1 to COLUMN_69.
        // For example, getMyColumnName(60) names model column 61, the route stop code column
        // tested in isColumnSuposeToShow.
        for (int i = 0; i <= 68; i++)
            this.addColumn("COLUMN_" + (i + 1), this.getMyColumnName(i), this
                    .getMyColumnClass(i), true, this.getMyColumnProperty(i));
        // Added after the fixed columns, so optional columns start after model column 69. Their
        // names stay COLUMN_70 to COLUMN_80 whichever groups are present, so code should use the
        // helper's index getters rather than these names.
        this.addVariableColumns();
    }

    // =========================================================================
    //                            Init Methods
    // =========================================================================

    /**
     * Load modules and system settings
     */
    protected void loadModulesAndSystemSettings()
    {
        // Each flag is read once per model. A setting changed later on the server does not affect
        // an existing table.
        this.hasUnderUse = ProxyAppServer.getInstance().hasModule(ABSModules.UNDERUSE);
        this.recInventory = ProxyAppServer.getInstance().getBooleanSettingValue(
                "RECORDONSITEINVENTORY");
        // && binds tighter than ?:, so the ternary applies to the whole conjunction. The result is
        // true only when the boolean setting is on and CHANGESWEEKRELATEDTOMAX equals 2.
        this.ssCOGEnabled = ProxyAppServer.getInstance().getBooleanSettingValue(
                "CHARGEWASHCOGCHG/WEEK")
                && ProxyAppServer.getInstance().getIntegerSettingValue(
                        "CHANGESWEEKRELATEDTOMAX") == 2 ? true : false;
        // Prices are displayed for any PRICEACCESS above 1. For example, 2 gives true and 1 gives
        // false.
        this.displayPrices = ProxyAppServer.getInstance().getIntegerSettingValue(
                "PRICEACCESS") > 1 ? true : false;
        int access = ProxyAppServer.getInstance().getIntegerSettingValue(
                "DISCOUNTACCESS");
        // Only the values 2 and 3 enable discounts. With 1 or 4 the result is false, and the
        // discount and net price columns are never added.
        this.displayDiscounts = access == 2 || access == 3 ? true : false;
        this.hasROUTESORTING = ProxyAppServer.getInstance().hasModule(
                ABSModules.ROUTESORTING);
        this.ssROUTECODECHECK = ProxyAppServer.getInstance().getIntegerSettingValue(
                "ROUTECODECHECK");
        this.hasUniqueItemService = ProxyAppServer.getInstance().hasModule(
                ABSModules.UNIQUEITEMSERVICE);
        // Any exception while getting the contract manager or querying it turns the weekly average
        // columns off instead of aborting construction.
        try
        {
            this.hasWeeklyAVG = ProxyAppServer.getInstance().getContractMgr(dialogInfo)
                    .existsWeeklyRevenue();
        }
        catch (Exception e)
        {
            this.hasWeeklyAVG = false;
        }
    }

    // =========================================================================
    //                         Methods that identify columns
    // =========================================================================

    @Override
    protected ArrayList mapObjectToRow(Object obj)
    {
        // The helper builds every row, so the order of values it returns must match the column
        // order created in the constructor.
        return this.tableRowHelper.mapObjectToRow(obj);
    }

    public boolean getRecInventory()
    {
        return this.recInventory;
    }

    /**
     * Gives the helper's net rent index only when both price and discount columns exist, since
     * only then are the net columns added. Otherwise -1 is returned, so callers must check for it
     * before indexing.
     */
    public int getFirstNetPriceColumn()
    {
        if (this.tableRowHelper.isDisplayPrices()
                && this.tableRowHelper.isDisplayDiscounts())
            return this.tableRowHelper.getIdxNetPriceRent();
        return -1;
    }

    /**
     * Same condition as getFirstNetPriceColumn; the net columns run from the rent index to the
     * sales index.
     */
    public int getLastNetPriceColumn()
    {
        if (this.tableRowHelper.isDisplayPrices()
                && this.tableRowHelper.isDisplayDiscounts())
            return this.tableRowHelper.getIdxNetPriceSales();
        return -1;
    }

    /**
     * Takes a header index from 0 to 68, one below the model column it names, and returns the
     * bundle text for the key in its case. Any other index gets an empty string.
     */
    public String getMyColumnName(int col)
    {
        switch (col)
        {
            case 0:
                return this.res.getString("lblCode");
            case 1:
                return this.res.getString("lblDescription");
            case 2:
                return this.res.getString("lblSize_Definition");
            case 3:
                return this.res.getString("lblSize_Definition1");
            case 4:
                return this.res.getString("lblFinishing_Method");
            case 5:
                return this.res.getString("lblFinishing_Method1");
            case 6:
                return this.res.getString("lblStart_Date");
            case 7:
                return this.res.getString("lblEnd_Date");
            case 8:
                return this.res.getString("lblRent_Method");
            case 9:
                return this.res.getString("lblCode_Uniquely");
            case 10:
                return this.res.getString("lblSoil_Weight");
            case 11:
                return this.res.getString("lblOn_Site_Inventory_Count");
            case 12:
                return this.res.getString("lblChangesPerWeek");
            case 13:
                return this.res.getString("lblRent_Price_Frequency");
            case 14:
                return this.res.getString("lblPercentage_After");
            case 15:
                return this.res.getString("lblClean_Count");
            case 16:
                return this.res.getString("lblSoil_Count_Method");
            case 17:
                return this.res.getString("lblSoil_Based_Delivery");
            case 18:
                return this.res.getString("lblSrc_Method");
            case 19:
                return this.res.getString("lblSrc_Percentage_Soil");
            case 20:
                return this.res.getString("lblSrc_Percentage");
            case 21:
                return this.res.getString("lblSrc_Quantity");
            case 22:
                return this.res.getString("lblSrc_Frequency");
            case 23:
                return this.res.getString("lblInventory_Min");
            case 24:
                return this.res.getString("lblOver_Use_Method");
            case 25:
                return this.res.getString("lblMinimum_Turn_Around");
            case 26:
                return this.res.getString("lblMinimum_Quantity");
            case 27:
                return this.res.getString("lblQty_Free_Of_Charge");
            case 28:
                return this.res.getString("lblCharge_Stock_Room");
            case 29:
                return this.res.getString("lblCustom_Code");
            case 30:
                return this.res.getString("lblCustom_Description");
            case 31:
                return this.res.getString("lblCustom_Bundle_Size");
            case 32:
                return this.res.getString("lblDelayed_Even_Exchange");
            case 33:
                return this.res.getString("lblResidual_Value_Scheme");
            case 34:
                return this.res.getString("lblResidual_Value_Scheme1");
            case 35:
                return this.res.getString("lblTypeOfMerchandise");
            case 36:
                return this.res.getString("lblModel");
            case 37:
                return this.res.getString("lblPack");
            case 38:
                return this.res.getString("lblSystem_User");
            case 39:
                return this.res.getString("lblTimestamp");
            case 40:
                return this.res.getString("lblInvBill");
            case 41:
                return this.res.getString("Wash_Process_Code");
            case 42:
                return this.res.getString("Wash_Process");
            case 43:
                return this.res.getString("lblAutomatic_Sales");
            case 44:
                return this.res.getString("lblCustomer_Related");
            case 45:
                return this.res.getString("lblAuto_Repl_After_Life_Time");
            case 46:
                return this.res.getString("lblSeasonTypeCode");
            case 47:
                return this.res.getString("lblSeasonTypeDescription");
            case 48:
                return this.res.getString("cbBulkPutUp_Text");
            case 49:
                return this.res.getString("Customer_Number");
            case 50:
                return this.res.getString("Customer_Name");
            case 51:
                return this.res.getString("Customer_Currency");
            case 52:
                return this.res.getString("Currency_Decimals");
            case 53:
                return this.res.getString("Circulating_Inventory");
            case 54:
                return this.res.getString("rbFixedQty_Text");
            case 55:
                return this.res.getString("cbStraightEvenExchange_Text");
            case 56:
                return this.res.getString("lblLocation");
            case 57:
                return this.res.getString("lblDefaultBusinessUnit");
            case 58:
                return this.res.getString("colColor");
            case 59:
                return this.res.getString("colFrequency");
            case 60:
                return this.res.getString("colRouteStopCode");
            case 61:
                return this.res.getString("colWeeklyAVG");
            case 62:
                return this.res.getString("colWeeklyAVGType");
            case 63:
                return this.res.getString("lblTotalInCirculation");
            case 64:
                return this.res.getString("lblRouteNumber");
            case 65:
                return this.res.getString("lblRouteDesc");
            case 66:
                return this.res.getString("lblDepotCode");
            case 67:
                return this.res.getString("lblDepotDesc");
            case 68:
                return this.res.getString("colServiceQuantity");
        }
        return "";
    }

    /**
     * Any index without a case, including 0 to 5 and out-of-range values, defaults to String. For
     * example, col 6 gives Date for model column 7 (start date), and col 8 gives the billing
     * method group for the rent method column.
     */
    public Class getMyColumnClass(int col)
    {
        switch (col)
        {
            case 6:
                return Date.class;
            case 7:
                return Date.class;
            case 8:
                return BillingMethodRBGroup.class;
            case 9:
                return Boolean.class;
            case 10:
                return Integer.class;
            case 11:
                return Boolean.class;
            case 12:
                return Boolean.class;
            case 13:
                return Boolean.class;
            case 14:
                return Integer.class;
            case 15:
                return Boolean.class;
            case 16:
                return SoilCountedRBGroup.class;
            case 17:
                return Boolean.class;
            case 18:
                return SystematicReplacementRBGroup.class;
            case 19:
                return Float.class;
            case 20:
                return Float.class;
            case 21:
                return Integer.class;
            case 22:
                return SrcFrequencyRBGroup.class;
            case 23:
                return Integer.class;
            case 24:
                return Boolean.class;
            case 25:
                return Integer.class;
            case 26:
                return Integer.class;
            case 27:
                return Integer.class;
            case 28:
                return Boolean.class;
            case 31:
                return Integer.class;
            case 32:
                return ReturnMerchandiseRBGroup.class;
            case 35:
                return MerchandiseTypeRBBtnGroupModel.class;
            case 36:
                return Boolean.class;
            case 37:
                return Boolean.class;
            case 39:
                return Timestamp.class;
            case 40:
                return InvBillingTypeRBGroup.class;
            case 43:
                return Boolean.class;
            case 44:
                return Boolean.class;
            case 45:
                return Boolean.class;
            case 48:
                return PutUpTypeRBGroup.class;
            case 49:
                return Long.class;
            case 52:
                return Integer.class;
            case 53:
                return Integer.class;
            case 54:
                return Integer.class;
            case 55:
                return Boolean.class;
            case 61:
                return Double.class;
            case 63:
                return Integer.class;
            case 64:
                return Long.class;
            case 68:
                return Integer.class;
            default:
                return String.class;
        }
    }

    /**
     * Only four header indexes map to a property name. Every other index returns null, the same
     * value the constructor passes for the ID column.
     */
    public String getMyColumnProperty(int col)
    {
        switch (col)
        {
            case 35:
                return "productTypeOfMerchandise";
            case 36:
                return "productModel";
            case 37:
                return "productPack";
            case 49:
                return "customer";
        }
        return null;
    }
    
    /**
     * Adds up to eleven columns in three groups plus one inventory column. Each group depends on
     * the helper's flags, which are copies of this model's settings.
     */
    private void addVariableColumns()
    {
        // Current rental, wash, replace and sales prices, typed as GenericPrice.
        if (this.tableRowHelper.isDisplayPrices())
        {
            this.addColumn("COLUMN_70", this.res.getString("Rental_Price"), GenericPrice.class, true, null);
            this.addColumn("COLUMN_71", this.res.getString("Wash_Price"), GenericPrice.class, true, null);
            this.addColumn("COLUMN_72", this.res.getString("Replace_Price"), GenericPrice.class, true, null);
            this.addColumn("COLUMN_73", this.res.getString("Sales_Price"), GenericPrice.class, true, null);
        }
        // Only rental and wash discounts exist, so there are two discount columns against four
        // price columns.
        if (this.tableRowHelper.isDisplayDiscounts())
        {
            this.addColumn("COLUMN_74", this.res.getString("Rental_Discount"), GenericDiscount.class, true, null);
            this.addColumn("COLUMN_75", this.res.getString("Wash_Discount"), GenericDiscount.class, true, null);
        }
        // Net prices need both a price and a discount to derive from, so they appear only when
        // both groups above were added.
        if (this.tableRowHelper.isDisplayPrices() && this.tableRowHelper.isDisplayDiscounts())
        {
            this.addColumn("COLUMN_76", this.res.getString("Net_Rental_Price"), Double.class, true, null);
            this.addColumn("COLUMN_77", this.res.getString("Net_Wash_Price"), Double.class, true, null);
            this.addColumn("COLUMN_78", this.res.getString("Net_Replace_Price"), Double.class, true, null);
            this.addColumn("COLUMN_79", this.res.getString("Net_Sales_Price"), Double.class, true, null);
        }
        // Uses this model's own flag, which holds the same value that was passed to the helper.
        if (this.recInventory)
        {
            this.addColumn("COLUMN_80", this.res.getString("lblOnSiteInventory"), Integer.class, true, null);
        }
    }

    // =========================================================================
    //                            Table Model methods
    // =========================================================================

    @Override
    public boolean isColumnSuposeToShow(int columnIndex)
    {
        // The first rule that matches decides the result, so the order of these checks matters
        // when helper indices fall in the same range.
        if (columnIndex == 0)
            return true;
        // The range covers every current price column, from rental to sales, as indexed by the
        // helper.
        if (columnIndex >= this.tableRowHelper.getIdxCurrentPriceRent()
                && columnIndex <= this.tableRowHelper.getIdxCurrentPriceSales())
            return this.tableRowHelper.isDisplayPrices();
        if (columnIndex == this.tableRowHelper.getIdxCurrentPriceDiscountRent()
                || columnIndex == this.tableRowHelper.getIdxCurrentPriceDiscountWash())
            return this.tableRowHelper.isDisplayDiscounts();
        if (columnIndex >= this.tableRowHelper.getIdxNetPriceRent()
                && columnIndex <= this.tableRowHelper.getIdxNetPriceSales())
            return this.tableRowHelper.isDisplayPrices()
                    && this.tableRowHelper.isDisplayDiscounts();
        // Applies only while on-site inventory is recorded; otherwise this index falls through to
        // the later checks.
        if (recInventory && columnIndex == this.tableRowHelper.getIdxOnSiteInventory())
            return this.recInventory;
        // Model column 61 is header index 60, the route stop code. It needs both the route sorting
        // module and ROUTECODECHECK equal to 2.
        if (columnIndex == 61)
            return this.hasROUTESORTING && ssROUTECODECHECK == 2 ? true : false;
        // Model columns 62 and 63 are header indexes 61 and 62, the weekly average value and its
        // type. Both depend on the contract manager check done at load time.
        if (columnIndex == 62 || columnIndex == 63)
            return this.hasWeeklyAVG;
        // Model column 69 is header index 68, the service quantity column.
        if (columnIndex == 69)
            return this.hasUniqueItemService;
        // Any column not matched above is visible, including every fixed column except 61, 62, 63
        // and 69.
        return true;
    }

    @Override
    public void updateObject(int row, Object obj)
    {}

    /**
     * Creates model for the billingMethod(Rent Method).
     * 
     * @return model for the billingMethod
     */
    public static ABSRBBtnGroupModel createBillingMethodRBGroupModel()
    {
        // Each call returns a new group, so callers do not share selection state through these
        // factories.
        return new BillingMethodRBGroup();
    }

    /**
     * Creates model for the calcEveryRent (Rent Price Frequency).
     * 
     * @return model for the calcEveryRent
     */
    public static ABSRBBtnGroupModel createCalcRentEveryRBGroupModel()
    {
        return new CalcRentEveryRBGroup();
    }

    /**
     * Creates model for the SoilCounted RadioButton Group.
     * 
     * @return model for the soilCounted
     */
    public static ABSRBBtnGroupModel createSoilCountedRBGroupModel()
    {
        return new SoilCountedRBGroup();
    }

    /**
     * Creates model for the systematicReplacement RadioButton Group.
     * 
     * @return model for the systematicReplacement
     */
    public static ABSRBBtnGroupModel createSystematicReplacementRBGroupModel()
    {
        return new SystematicReplacementRBGroup();
    }

    /**
     * Creates model for the returnMerchandise RadioButton Group.
     * 
     * @return model for the returnMerchandise
     */
    public static ABSRBBtnGroupModel createReturnMerchandiseRBGroupModel()
    {
        return new ReturnMerchandiseRBGroup();
    }

    /**
     * Creates model for the srcFrequency RadioButton Group.
     * 
     * @return model for the srcFrequency
     */
    public static ABSRBBtnGroupModel createSrcFrequencyRBGroupModel()
    {
        return new SrcFrequencyRBGroup();
    }

    @Override
    public ITableRowHelper getRowHelper()
    {
        // Returns the same helper that mapObjectToRow uses, so column indices read from it match
        // this model.
        return tableRowHelper;
    }

    /**
     * Radiobutton Group for Put Up Type
     */
    public static class PutUpTypeRBGroup extends ABSRBBtnGroupModel
    {
        /**
         * Field initializers run before the constructor body, so both res and hasPackers are ready
         * when the option arrays are sized.
         */
        ABSResourceBundle res         = ABSResourceBundle
                                              .getBundle("ProductListPerCustomer_Res");
        private boolean   hasPackers = ProxyAppServer.getInstance().hasModule(ABSModules.PACKERS);

        /**
         * Constructor
         */
        public PutUpTypeRBGroup()
        {
            // Array length depends on the packers module: 5 options with it, 4 without. The two
            // arrays must stay the same length because entries pair up by position.
            optionValues = new int[hasPackers ? 5 : 4];
            optionText = new String[hasPackers ? 5 : 4];

            // Option codes are set explicitly as 1 to 5, one above their array position, rather
            // than derived by the base class.
            optionValues[0] = 1;
            optionText[0] = res.getString("rb1PackingNote");

            optionValues[1] = 2;
            optionText[1] = res.getString("rb2BulkPutUp");

            optionValues[2] = 3;
            // Code 3 keeps its value either way; only its label changes with the packers module.
            optionText[2] = hasPackers ? res.getString("rb3Packer") : res
                    .getString("rb3DefaultTag");

            optionValues[3] = 4;
            optionText[3] = res.getString("rb4BulkPutUpScanPerRoute");

            // The fifth slot exists only when the arrays were sized for packers. Writing it
            // otherwise would throw ArrayIndexOutOfBoundsException.
            if (hasPackers)
            {
                optionValues[4] = 5;
                optionText[4] = res.getString("rb5PackerLooseLinen");
            }
        }
    }

    /**
     * RadioButton Group for Calculate Rent Every
     */
    public static class CalcRentEveryRBGroup extends ABSRBBtnGroupModel
    {
        ABSResourceBundle res = ABSResourceBundle.getBundle("ProductListPerCustomer_Res");

        /**
         * Constructor
         */
        public CalcRentEveryRBGroup()
        {
            // Unlike PutUpTypeRBGroup, no explicit option codes are set; only the labels, in
            // display order, are passed to the base method.
            String[] options = new String[2];
            options[0] = res.getString("Every_Week");
            options[1] = res.getString("Every_Delivery");
            configureABSRBBtnGroup(options);
        }
    }

    /**
     * RadioButton Group for Soil Counted
     */
    public static class SoilCountedRBGroup extends ABSRBBtnGroupModel
    {
        ABSResourceBundle res = ABSResourceBundle.getBundle("ProductListPerCustomer_Res");

        /**
         * Constructor
         */
        public SoilCountedRBGroup()
        {
            // The bundle keys include trailing spaces, and lookups use them exactly, so the bundle
            // entries must carry the same spacing.
            String[] options = new String[3];
            options[0] = res.getString("rb1Manual ");
            options[1] = res.getString("rb2Auto_Return ");
            options[2] = res.getString("rb3Weight_Based ");
            configureABSRBBtnGroup(options);
        }
    }

    /**
     * RadioButton Group for Systematic Replacement
     */
    public static class SystematicReplacementRBGroup extends ABSRBBtnGroupModel
    {
        ABSResourceBundle res = ABSResourceBundle.getBundle("ProductListPerCustomer_Res");

        /**
         * Constructor
         */
        public SystematicReplacementRBGroup()
        {
            String[] options = new String[3];
            options[0] = res.getString("rb1Percentage_of_Soil ");
            options[1] = res.getString("rb2Percentage_of_Circ ");
            options[2] = res.getString("rb3Fixed_Quantity ");
            configureABSRBBtnGroup(options);
        }
    }

    /**
     * RadioButton Group for Return Merchandise
     */
    public static class ReturnMerchandiseRBGroup extends ABSRBBtnGroupModel
    {
        ABSResourceBundle res = ABSResourceBundle.getBundle("ProductListPerCustomer_Res");

        /**
         * Constructor
         */
        public ReturnMerchandiseRBGroup()
        {
            // Four labels in this order; several keys contain trailing or padding spaces that must
            // match the bundle exactly.
            String[] options = new String[4];
            options[0] = res.getString("rbNext_visit    ");
            options[1] = res.getString("rbNext_week_same_route");
            options[2] = res.getString("rb10_days_delay  ");
            options[3] = res.getString("rbReturn_route_from ");
            configureABSRBBtnGroup(options);
        }
    }

    /**
     * RadioButton Group for Src Frequency
     */
    public static class SrcFrequencyRBGroup extends ABSRBBtnGroupModel
    {
        ABSResourceBundle res = ABSResourceBundle.getBundle("ProductListPerCustomer_Res");

        /**
         * Constructor
         */
        public SrcFrequencyRBGroup()
        {
            // The first two keys keep trailing spaces, while Every_month has none.
            String[] options = new String[3];
            options[0] = res.getString("rbEvery_week ");
            options[1] = res.getString("rbEvery_other_week  ");
            options[2] = res.getString("Every_month");

            configureABSRBBtnGroup(options);
        }
    }

    /**
     * RadioButton Group for Inventory Billing
     */
    public static class InvBillingTypeRBGroup extends ABSRBBtnGroupModel
    {
        ABSResourceBundle res = ABSResourceBundle.getBundle("ProductListPerCustomer_Res");

        /**
         * Constructor
         */
        public InvBillingTypeRBGroup()
        {
            // Keys are numbered 0, 2, 3, 4 but fill positions 0 to 3. This group uses the
            // two-argument configureABSRBBtnGroup, passing false before the labels, unlike the
            // other groups.
            String[] options = new String[4];
            options[0] = res.getString("rb0CircInv");
            options[1] = res.getString("rb2RealQty");
            options[2] = res.getString("rb3MaxQty");
            options[3] = res.getString("rb4OnSiteInv");
            configureABSRBBtnGroup(false, options);
        }
    }
}
