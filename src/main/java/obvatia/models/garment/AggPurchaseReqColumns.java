/*
 * Holds fixed integer column indexes, contiguous from 0 through 21, plus the total column count,
 * as shared constants with no state or behavior.
 */
package obvatia.models.garment;

/**
 * Being abstract with only a private constructor, the class cannot be instantiated or subclassed
 * from outside and serves purely as a constant holder.
 */
public abstract class AggPurchaseReqColumns {
	public static final int COL_SELECT_FOR_PO = 0;
	public static final int COL_SUPPLIER_NAME = 1;
	public static final int COL_MIN_OREDER_QTY = 2;
	public static final int COL_PACKAGE_QTY = 3;
	public static final int COL_QTY_ORDERED = 4;
	public static final int COL_QTY_SHORT = 5;
	public static final int COL_DELIVERY_DAYS = 6;
	public static final int COL_PURCHASE_PRICE = 7;
	public static final int COL_LAUNDRY_PRODUCT_CODES = 8;
	public static final int COL_VOLUME_PRICE_DEFINED = 9;
	public static final int COL_DELIVERYTERM = 10;
	public static final int COL_PRICETERMLEVEL = 11;
	public static final int COL_AGGDELIVERYTERM = 12;
	public static final int COL_AGGPRICE = 13;
	public static final int COL_CODE_UNIQUELY = 14;
	public static final int COL_PREWASH = 15;
	public static final int COL_SUPPLIER_MODEL_CODE = 16;
	public static final int COL_SUPPLIER_MODEL_DESC = 17;
	public static final int COL_SUPPLIER_PRODUCT_CODE = 18;
	public static final int COL_SUPPLIER_PRODUCT_DESC = 19;
	public static final int COL_SUPPLIER_PRODUCT_SIZE_CODE = 20;
	public static final int COL_SUPPLIER_PRODUCT_SIZE_DESC = 21;
	/**
	 * Must stay one more than the highest index (21 + 1 = 22) whenever a column is added or
	 * removed.
	 */
	public static final int NO_OF_COLUMNS = 22;
	private AggPurchaseReqColumns() {
	
	}
}
