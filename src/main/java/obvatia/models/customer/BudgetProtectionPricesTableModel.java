/*
 * Feeds a price table for budget protection prices, turning customer-specific prices, general
 * prices and MMP-specific percentages into rows of 21 cells. The constructor declares the column
 * layout and sets the price and start-date indexes that the base model reads. mapObjectToRow fills
 * one row per price object in exactly that column order, so adding or moving a column means
 * changing both. setValueAt and isCellEditable adjust the base model's edit handling for the price
 * and percentage columns.
 */
package obvatia.models.customer;

import obvatia.bl.applicationaccess.systemsettingvalues.PriceControlAccess;
import obvatia.bl.customer.CustomerBgProtectionPrice;
import obvatia.bl.customer.GeneralBgProtectionPrice;
import obvatia.bl.customer.GenericPrice;
import obvatia.bl.customer.MmpSpecificPercentage;
import obvatia.forms.customer.PriceComponentRBBtnGroup;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;

public class BudgetProtectionPricesTableModel extends CustomerPricesTableModel {

    /**
     * Index checked by isCellEditable; it sits between priceColumnIndex (5) and
     * startDateColumnIndex (7).
     */
    private final static int MMPSPECIFICPERCENTAGE_COLUMN_INDEX = 6;

    public BudgetProtectionPricesTableModel() {
        super();
        // These indexes are one lower than the positions of the Price (6) and Start_date (8)
        // columns declared below, the same offset that MMPSPECIFICPERCENTAGE_COLUMN_INDEX has
        // against the percentage column (7).
        this.priceColumnIndex = 5;
        this.startDateColumnIndex = 7;
        // The order of these calls fixes each column's position and must match the order of
        // row.add calls in mapObjectToRow. The start date's fourth flag is true only when
        // PriceControlAccess reports the setting as enabled, and the last flag of the
        // priority-to-contract columns follows isUseMasterAccManagement().
        addColumn("COLUMN_0", "ID", Long.class, false, false);
        addColumn("COLUMN_1", res.getString("Code"), String.class, false, true);
        addColumn("COLUMN_2", res.getString("Description"), String.class, false, true);
        addColumn("COLUMN_3", res.getString("Size_Code"), String.class, false, true);
        addColumn("COLUMN_4", res.getString("Size_Descr"), String.class, false, true);
        addColumn("COLUMN_5", res.getString("colPrice_Component_Descr"), PriceComponentRBBtnGroup.class, false, true);
        addColumn("COLUMN_6", res.getString("Price"), Double.class, true, true);
        addColumn("COLUMN_7", res.getString("MmpSpecificPercentage"), Double.class, true, true);
        addColumn("COLUMN_8", res.getString("Start_date"), Date.class, !PriceControlAccess.isNotEnabledBySSPriceControlAccess(ssPRICECONTROLACCESS, hasUNFCUSTOM), true);
        addColumn("COLUMN_9", res.getString("System_user"), String.class, false, true);
        addColumn("COLUMN_10", res.getString("Timestamp"), Timestamp.class, false, true);
        addColumn("COLUMN_11", "DBFLAG", String.class, false, false);
        addColumn("COLUMN_12", "GENERALPRICELIST_ID", Long.class, false, false);
        addColumn("COLUMN_13", "CONTRACT_ID", Long.class, false, false);
        addColumn("COLUMN_14", "ID2", Long.class, false, false);
        addColumn("COLUMN_15", res.getString("colPriority"), Integer.class, false, isUseMasterAccManagement());
        addColumn("COLUMN_16", res.getString("colGenericPriceListCode"), String.class, false, isUseMasterAccManagement());
        addColumn("COLUMN_17", res.getString("colGenericPriceListDesc"), String.class, false, isUseMasterAccManagement());
        addColumn("COLUMN_18", res.getString("colAgreed"), Boolean.class, false, isUseMasterAccManagement());
        addColumn("COLUMN_19", res.getString("colContractCode"), String.class, false, isUseMasterAccManagement());
        addColumn("COLUMN_20", res.getString("colContractDescription"), String.class, false, isUseMasterAccManagement());
    }

    @Override
    protected ArrayList mapObjectToRow(Object obj) {
        // Exactly one of the three typed references ends up non-null, and later branches test them
        // to choose what to show. Anything that is neither a customer nor a general budget
        // protection price is cast to MmpSpecificPercentage.
        GenericPrice gwp = (GenericPrice) obj;
        CustomerBgProtectionPrice customerBGProtectionPrice = null;
        GeneralBgProtectionPrice gp = null;
        MmpSpecificPercentage mmPercentage = null;
        if (gwp instanceof CustomerBgProtectionPrice) {
            customerBGProtectionPrice = (CustomerBgProtectionPrice) obj;
        } else if (gwp instanceof GeneralBgProtectionPrice) {
            gp = (GeneralBgProtectionPrice) obj;
        } else {
            mmPercentage = (MmpSpecificPercentage) obj;
        }
        ArrayList row = new ArrayList(20);
        row.add(gwp.getID());
        // Each branch reads the same five values: product code and description, size code and
        // description, and price component, with descriptions in the current language.
        if (customerBGProtectionPrice != null) {
            row.add(customerBGProtectionPrice.getProduct().getCode());
            row.add(customerBGProtectionPrice.getProduct().getDescription(ABSSettings.getCurrentLanguage()));
            row.add(customerBGProtectionPrice.getSizeDefinition().getCode());
            row.add(customerBGProtectionPrice.getSizeDefinition().getDescription(ABSSettings.getCurrentLanguage()));
            row.add(customerBGProtectionPrice.getPriceComponent());
        } else if (gp != null) {
            row.add(gp.getProduct().getCode());
            row.add(gp.getProduct().getDescription(ABSSettings.getCurrentLanguage()));
            row.add(gp.getSizeDefinition().getCode());
            row.add(gp.getSizeDefinition().getDescription(ABSSettings.getCurrentLanguage()));
            row.add(gp.getPriceComponent());
        } else {
            row.add(mmPercentage.getProduct().getCode());
            row.add(mmPercentage.getProduct().getDescription(ABSSettings.getCurrentLanguage()));
            row.add(mmPercentage.getSizeDefinition().getCode());
            row.add(mmPercentage.getSizeDefinition().getDescription(ABSSettings.getCurrentLanguage()));
            row.add(mmPercentage.getPriceComponent());
        }
        row.add(gwp.getPrice());
        // Only MmpSpecificPercentage rows carry a percentage; the other types leave this cell
        // null.
        if (mmPercentage != null) {
            row.add(mmPercentage.getMmpSpecificPercentage());
        } else {
            row.add(null);
        }
        row.add(gwp.getStartDate());
        // Resolves the user name through the application server proxy, once for each row mapped.
        row.add(ProxyAppServer.getInstance().getSysUserName(gwp.getSystemUserID()));
        row.add(gwp.getTimestamp());
        row.add("" + gwp.getDbFlag());
        // When gp is non-null it is the same object as gwp, so reading the list through gwp is
        // equivalent. Every case without a general price list stores -1L instead.
        if (gp != null && gp.getGeneralPriceList() != null) {
            row.add(gwp.getGeneralPriceList().getID());
        } else {
            row.add(-1L);
        }
        // The contract ID needs the whole chain of price list, contract price list and contract; a
        // gap anywhere gives -1L.
        if (gp != null && gp.getGeneralPriceList() != null) {
            if (gp.getGeneralPriceList().getContractPriceList() != null && gp.getGeneralPriceList().getContractPriceList().getContract() != null) {
                row.add(gp.getGeneralPriceList().getContractPriceList().getContract().getID());
            } else {
                row.add(-1L);
            }
        } else {
            row.add(-1L);
        }
        row.add(gwp.getID());
        row.add(gwp.getPriority());
        // Rows without a general price list get null code, description and contract cells and
        // false for agreed, which keeps the row at 21 cells.
        if (gp == null || gp.getGeneralPriceList() == null) {
            row.add(null);
            row.add(null);
            row.add(false);
            row.add(null);
            row.add(null);
        } else {
            row.add(gp.getGeneralPriceList().getCode());
            row.add(gp.getGeneralPriceList().getDescription());
            // Contract details are filled in only under master account management; otherwise
            // agreed is false and the contract cells stay null even when a contract exists.
            if (isUseMasterAccManagement()) {
                if (gp.getGeneralPriceList().getContractPriceList() != null) {
                    row.add(gp.getGeneralPriceList().getContractPriceList().isAgreed());
                    if (gp.getGeneralPriceList().getContractPriceList().getContract() != null) {
                        // With two or more contract customers, the code cell shows the localized
                        // lblMultiple text and the description is null. With one customer, or
                        // none, the contract's own code and description are shown.
                        if (gp.getGeneralPriceList().getContractPriceList().getContract().getContractCustomer() != null
                                && gp.getGeneralPriceList().getContractPriceList().getContract().getContractCustomer().size() > 1) {
                            row.add(res.getString("lblMultiple"));
                            row.add(null);
                        } else {
                            row.add(gp.getGeneralPriceList().getContractPriceList().getContract().getCode());
                            row.add(gp.getGeneralPriceList().getContractPriceList().getContract().getDescription());
                        }
                    } else {
                        row.add(null);
                        row.add(null);
                    }
                } else {
                    row.add(false);
                    row.add(null);
                    row.add(null);
                }
            } else {

                row.add(false);
                row.add(null);
                row.add(null);
            }

        }
        return row;
    }

    @Override
    public void setValueAt(Object aValue, int row, int column) {
        // A value edited in column 5 is cast to Double and stored as its absolute value, so -12.5
        // is saved as 12.5. Any edit here sets isAnythingEdited before the base model stores the
        // value.
        if (column == 5) {
            Double d = (Double) aValue;
            if (d < 0) {
                aValue = -d;
            }
            this.isAnythingEdited = true;
        }
        super.setValueAt(aValue, row, column);
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // For this column, editability depends only on whether the cell already holds a value, not
        // on the flags set in the constructor.
        if (columnIndex == MMPSPECIFICPERCENTAGE_COLUMN_INDEX) {
            return getValueAt(rowIndex, columnIndex) != null;
        } else {
            return super.isCellEditable(rowIndex, columnIndex);
        }
    }

}
