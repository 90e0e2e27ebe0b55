/*
 * Serves a read-only Swing table of PackContents rows. getValueAt fetches the row object from the
 * base ABSPOTableModel and hands it to PackContentsRowHelper, which picks the value for the
 * column. Headers come from the ORPack_Res bundle and column classes from a switch on the same
 * OrPackContentsTableColumns constants. Edits are refused: cells are never editable, and
 * setValueAt and updateObject do nothing.
 */
package obvatia.models.ors;

import obvatia.bl.product.PackContents;
import obvatia.swing.ABSSettings;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

public class OrPackContentsTableModel extends ABSPOTableModel {
	
	/**
	 * Both fields are transient, so serialization of the model leaves them out; the constructor
	 * fills them.
	 */
	private transient ABSResourceBundle res;
	private transient PackContentsRowHelper tableRowHelper;
	
	
	public OrPackContentsTableModel() {
		super();
		this.res = ABSResourceBundle.getBundle("ORPack_Res");
		// The language is read once here, so descriptions stay in the language that was current
		// when the model was built.
		this.tableRowHelper = new PackContentsRowHelper(ABSSettings.getCurrentLanguage());
	}

	/** 
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int col) {		
		// The cast assumes every row object in the base model is a PackContents.
		PackContents packContents = (PackContents)getObjectAt(row);
		return tableRowHelper.getValueAtColumn(packContents, col);
	}
	
	/** 
	 * @see javax.swing.table.TableModel#setValueAt(Object, int, int)
	 */
	public void setValueAt(Object value, int row, int col) {
	} 
	
	/**
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int row, int col) {
		return false;
	}	

	/** 
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return OrPackContentsTableColumns.NUMBER_OF_COLUMNS;
	}
	
	/** 
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName(int col) {
		
		switch(col){
			case OrPackContentsTableColumns.SEQUENCE_NUMBER:
				return res.getString("SequenceNumber");
			case OrPackContentsTableColumns.PRODUCT_CODE:
				return res.getString("Code");
			case OrPackContentsTableColumns.PRODUCT_DESCRIPTION:
				return res.getString("Description");
			case OrPackContentsTableColumns.SIZE_CODE:
				return res.getString("SizeCode");
			case OrPackContentsTableColumns.SIZE_DESCRIPTION:
				return res.getString("SizeDescription");
			case OrPackContentsTableColumns.QUANTITY_REQUIRED: 
				return res.getString("QuantityRequired");
			case OrPackContentsTableColumns.QUANTITY_ASSEMBLED:
				return res.getString("QuantityAssembled");
			case OrPackContentsTableColumns.REMARK:
				return res.getString("Remark");
			case OrPackContentsTableColumns.SYSTEMUSER:
				return res.getString("SystemUser");
			case OrPackContentsTableColumns.TIMESTAMP: 
				return res.getString("Timestamp");
			case OrPackContentsTableColumns.FINISHING_METHOD_CODE: 
				return res.getString("FinishingMethodCode");
			case OrPackContentsTableColumns.FINISHING_METHOD_DESCRIPTION: 
				return res.getString("FinishingMethodDescription");
			default:
				// An unknown index gets an empty header instead of an exception or null.
				return "";
		}
	}
	
	/** 
	 * @see javax.swing.table.TableModel#getColumnClass(int)
	 */
	public Class<?> getColumnClass(int col) {
		
		switch(col){
			case OrPackContentsTableColumns.SEQUENCE_NUMBER:
				// SYSTEMUSER and TIMESTAMP are declared String, but PackContentsRowHelper has no
				// case for them, so their cells show null.
				return Short.class;
			case OrPackContentsTableColumns.PRODUCT_CODE:
			case OrPackContentsTableColumns.PRODUCT_DESCRIPTION:
			case OrPackContentsTableColumns.SIZE_CODE:
			case OrPackContentsTableColumns.SIZE_DESCRIPTION:
			case OrPackContentsTableColumns.REMARK:
			case OrPackContentsTableColumns.SYSTEMUSER:
			case OrPackContentsTableColumns.TIMESTAMP:
			case OrPackContentsTableColumns.FINISHING_METHOD_CODE: 
			case OrPackContentsTableColumns.FINISHING_METHOD_DESCRIPTION: 
				return String.class;
			case OrPackContentsTableColumns.QUANTITY_REQUIRED:
			case OrPackContentsTableColumns.QUANTITY_ASSEMBLED:
				// The two quantity columns are declared Long, so the values from getAmount and
				// getQtyAssembled are expected to box to Long.
				return Long.class;
			default:
				return String.class;
		}
	}

	/** 
	 * @see obvatia.swing.table.ABSPOTableModel#updateObject(int, Object)
	 */
	@Override
	public void updateObject(int row, Object obj) {
	}
}
