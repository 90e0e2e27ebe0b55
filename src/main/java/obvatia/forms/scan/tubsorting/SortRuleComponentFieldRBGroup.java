/*
 * Radio button group model that offers eleven sort fields as options. The constants number the
 * fields 1 to 11 in the same order as the labels passed to configureABSRBBtnGroup, so a constant
 * and its label must stay in the same position.
 */
package obvatia.forms.scan.tubsorting;

import obvatia.swing.ABSRBBtnGroupModel;
import obvatia.util.ABSResourceBundle;

public class SortRuleComponentFieldRBGroup extends ABSRBBtnGroupModel {
    /**
     * Field 1 matches the sort field value that ReleaseSortTubForm treats as the washing process.
     */
    public static final int RB_WASHING_PROCESS = 1;
    public static final int RB_MARKET_SEGMENT = 2;
    public static final int RB_DEBTOR = 3;
    public static final int RB_DEL_TO_CUSTOMER = 4;
    public static final int RB_DEPARTMENT = 5;
    public static final int RB_CONSUMPTION_POINT = 6;
    public static final int RB_FINISHING_METHOD = 7;
    public static final int RB_PRODUCT_FABRIC = 8;
    public static final int RB_PRODUCT_COLOR = 9;
    public static final int RB_PRODUCT_GROUP = 10;
    public static final int RB_WEIGHT_LIMIT = 11;

    /**
     * Must equal the number of labels in the constructor's array and the highest RB_ constant.
     */
    public static final int TOTAL_NO_OF_RB = 11;

    /**
     * Initialized before the constructor body runs, so the labels can be read from it.
     */
    private ABSResourceBundle res = ABSResourceBundle.getBundle("SortingRuleComponent_Res");

    public SortRuleComponentFieldRBGroup() {
        super();
        this.configureABSRBBtnGroup(true,
                new String[] { res.getString("rbWashingProcess"), res.getString("rbMarketSegment"),
                        res.getString("rbDebtor"), res.getString("rbDelToCustomer"),
                        res.getString("rbDepartment"), res.getString("rbConsumptionPoint"),
                        res.getString("rbFinishingMethod"), res.getString("rbProductFabric"),
                        res.getString("rbProductColor"), res.getString("rbProductGroup"),
                        res.getString("rbWeightLimit") });
    }
}
