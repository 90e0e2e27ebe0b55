/*
 * Presents the products attached to a contract as a 25-column table, reading each ContractProduct
 * and its optional billing, order-delivery, image-care, additional-billing and BM6 parts. Missing
 * parts are shown as empty strings, and dates equal to the ABS maximum date are shown as null.
 * Columns 14, 18 and 24 are shown or hidden according to module flags queried from the application
 * server when the model is created. Columns 15 to 18 and 20 report radio-button group model
 * classes as their column class, so a JTable can choose renderers registered for those types.
 */
package obvatia.models.customer;

import obvatia.bl.ABSModules;
import obvatia.bl.contract.ContractProduct;
import obvatia.models.billing.ImageCareRBBtnGroupModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;

import java.sql.Date;
import java.sql.Timestamp;

public class ContractProductsTableModel extends ABSPOTableModel {

    /**
     * Header text for every column is read from this bundle by key.
     */
    ABSResourceBundle res = ABSResourceBundle.getBundle("ContractComponents_Res");

    /**
     * The three module flags are read once per model instance during construction, so a module
     * change on the server is only seen by a newly created model.
     */
    private boolean hasContractManagementBrand = ProxyAppServer.getInstance().hasModule(ABSModules.CONTRACTMANAGEMENTBRAND);
    private boolean hasImageCare = ProxyAppServer.getInstance().hasModule(ABSModules.IMAGECARE);
    private boolean hasBM6 = ProxyAppServer.getInstance().hasModule(ABSModules.BILLINGMETHOD6);
    @Override
    public int getColumnCount() {
        // Must stay in step with getColumnName and getValueAt, whose cases end at index 24.
        return 25;
    }

    @Override
    public String getColumnName(int col) {
        switch (col) {
        case 0:
            return res.getString("colProductCode");
        case 1:
            return res.getString("colProductDesc");
        case 2:
            return res.getString("colSizeCode1");
        case 3:
            return res.getString("colSizeDesc1");
        case 4:
            return res.getString("colFinishingMethodDesc");
        case 5:
            return res.getString("colStartDate");
        case 6:
            return res.getString("colEndDate");
        case 7:
            return res.getString("colFinishingMethodCode");
        case 8:
            return res.getString("colProductGroupCode");
        case 9:
            return res.getString("colProductGroupDesc");
        case 10:
            return res.getString("colSystemUser");
        case 11:
            return res.getString("colTimestamp");
        case 12:
            return res.getString("colRelease");
        case 13:
            return res.getString("colNotAllCust");
        case 14:
            return res.getString("colBrandless");
        case 15:
            return res.getString("colBillingMethod");
        case 16:
            return res.getString("lblDelayed_Even_Exchange");
        case 17:
            return res.getString("lblSoil_Count_Method");
        case 18:
            return res.getString("lblImageCare_Text"); 
        case 19:
            return res.getString("lblMinimumTurnAround");
        case 20:
            return res.getString("lblSrc_Method");
        case 21:
            return res.getString("lblSrc_Percentage_Soil");
        case 22:
            return res.getString("lblSrc_Percentage");
        case 23:
            return res.getString("lblSrc_Percentage_BilledQty");
        case 24:
            return res.getString("lblBM6InventoryMaintenancePercentage");
        default:
            return "";
        }
    }

    @Override
    public Class getColumnClass(int col) {
        // Dates and the timestamp get their own classes so the table can format them; unlisted
        // columns, including 19 and 21 to 24, fall back to String.
        if (col == 5 || col == 6) {
            return Date.class;
        }
        if (col == 12 || col == 13 || col == 14) {
            return Boolean.class;
        }
        if (col == 11) {
            return Timestamp.class;
        }
        if (col == 15) {
            return BillingMethodRBGroup.class;
        }
        if (col == 16) {
            return ProductListPerCustomerTableModel.ReturnMerchandiseRBGroup.class;
        }
        if (col == 17) {
            return ProductListPerCustomerTableModel.SoilCountedRBGroup.class;
        }
        if (col == 18) {
            return ImageCareRBBtnGroupModel.class;
        }
        if (col == 20) {
            return ProductListPerCustomerTableModel.SystematicReplacementRBGroup.class;
        }
        return String.class;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Every column below reads from this one row object.
        ContractProduct cp = (ContractProduct) getObjectAt(rowIndex);
        switch (columnIndex) {
        case 0:
            return (cp.getProduct() == null) ? "" : cp.getProduct().getCode();
        case 1:
            return (cp.getProduct() == null) ? "" : cp.getProduct().getDescription();
        case 2:
            return (cp.getSizeDefinition() == null) ? "" : cp.getSizeDefinition().getCode();
        case 3:
            return (cp.getSizeDefinition() == null) ? "" : cp.getSizeDefinition().getDescription();
        case 4:
            return (cp.getFinishingMethod() == null) ? "" : cp.getFinishingMethod().getDescription();
        case 5:
            // A date is treated as unset when it equals the ABS maximum date: compareSQLDates then
            // returns 0 and the cell value is null, so no date is shown. Column 6 applies the same
            // rule to the end date.
            return (ABSDateUtils.compareSQLDates(ABSDateUtils.getABSMaxDate(), cp.getStartDate()) == 0) ? null : cp.getStartDate();
        case 6:
            return (ABSDateUtils.compareSQLDates(ABSDateUtils.getABSMaxDate(), cp.getEndDate()) == 0) ? null : cp.getEndDate();
        case 7:
            return (cp.getFinishingMethod() == null) ? "" : cp.getFinishingMethod().getCode();
        case 8:
            return (cp.getProduct() == null || cp.getProduct().getProductGroup() == null) ? "" : cp.getProduct().getProductGroup().getCode();
        case 9:
            return (cp.getProduct() == null || cp.getProduct().getProductGroup() == null) ? "" : cp.getProduct().getProductGroup().getDescription();
        case 10:
            // Turns the stored user ID into a display name through the application server each
            // time this cell is read.
            return ProxyAppServer.getInstance().getSysUserName(cp.getSystemUserID());
        case 11:
            return cp.getTimestamp();
        case 12:
            return cp.isReleased();
        case 13:
            return cp.isNotDefinedForAllCustomers();
        case 14:
            return cp.isBrandless();
        case 15:
            // Columns 15 to 20 return an empty string when the part they read from is absent,
            // rather than null.
            return (cp.getContractProductBilling() != null) ? cp.getContractProductBilling().getBillingMethod() : "";
        case 16:
            return (cp.getContractProductOrderDelivery() != null) ? cp.getContractProductOrderDelivery().getDelayedEvenExchange() : "";
        case 17:
            return (cp.getContractProductOrderDelivery() != null) ? cp.getContractProductOrderDelivery().getSoilCountMethod() : "";
        case 18:
            return (cp.getContractProductImageCare() != null) ? cp.getContractProductImageCare().getImageCare() : "";
        case 19:
            return (cp.getContractProductBilling() != null) ? cp.getContractProductBilling().getMinimumTurnAround() : "";
        case 20:
            return (cp.getContractProductAddBilling() != null) ? cp.getContractProductAddBilling().getSrcMethod() : "";
        case 21:
            // Columns 21 to 23 each show a percentage only for one src method: 1 for the
            // soil-count percentage, 2 for the inventory percentage and 4 for the billed-quantity
            // percentage. For example, with src method 2, column 22 shows the inventory percentage
            // while 21 and 23 stay empty.
            return (cp.getContractProductAddBilling() != null && cp.getContractProductAddBilling().getSrcMethod() == 1) ? cp.getContractProductAddBilling().getSrcPercentageSoilCount() : "";
        case 22:
            return (cp.getContractProductAddBilling() != null && cp.getContractProductAddBilling().getSrcMethod() == 2) ? cp.getContractProductAddBilling().getSrcPercentageInventory() : "";
        case 23:
            // The billed-quantity percentage is also left empty when the billing method is 6, the
            // one billing method for which column 24 shows the BM6 maintenance percentage.
            return (cp.getContractProductAddBilling() != null && cp.getContractProductAddBilling().getSrcMethod() == 4 && cp.getContractProductBilling().getBillingMethod() != 6) ? cp.getContractProductAddBilling().getSrcPercentageBilledQty() : "";
        case 24:
            // Needs a product, a BM6 part and billing method 6; otherwise the cell is empty.
            return (cp.getProduct() != null && cp.getContractProductBM6() != null && cp.getContractProductBilling().getBillingMethod() == 6)
                    ? cp.getContractProductBM6().getInventoryMaintPerc() : "";

        default:
            // An index past 24 returns null, unlike the empty string used for absent parts.
            return null;
        }
    }

    @Override
    public boolean isColumnSuposeToShow(int columnIndex) {
        if (columnIndex == 14) {
            return hasContractManagementBrand;
        } else if (columnIndex == 18) {
            return hasImageCare;
        } else if (columnIndex == 24) {
            return hasBM6;
        }
        return true;
    }

}
