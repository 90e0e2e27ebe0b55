/*
 * Fixes the column indices of the pack contents table. OrPackContentsTableModel and
 * PackContentsRowHelper both switch on these constants, so the header, the class and the value of
 * a column all come from one index.
 */
package obvatia.models.ors;

public class OrPackContentsTableColumns {
	
	public static final int SEQUENCE_NUMBER = 0;
	public static final int PRODUCT_CODE = 1;
	public static final int PRODUCT_DESCRIPTION = 2;
	public static final int SIZE_CODE = 3;
	public static final int SIZE_DESCRIPTION = 4;
	public static final int QUANTITY_REQUIRED = 5;
	public static final int QUANTITY_ASSEMBLED = 6;
	public static final int REMARK = 7;
	public static final int SYSTEMUSER = 8;
	public static final int TIMESTAMP = 9;
	public static final int FINISHING_METHOD_CODE = 10;
	public static final int FINISHING_METHOD_DESCRIPTION = 11;
	/**
	 * Equals the number of indices above, 0 to 11, and getColumnCount returns it. A new column
	 * needs a new index and a higher count.
	 */
	public static final int NUMBER_OF_COLUMNS = 12;
	
	/**
	 * Throwing here blocks instances even through reflection; the class is only a holder of
	 * constants.
	 */
	private OrPackContentsTableColumns() {
		throw new IllegalStateException("OrPackContentsTableColumns class");
	}
}
