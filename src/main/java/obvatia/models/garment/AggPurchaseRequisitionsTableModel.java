/*
 * Provides the column logic for a table of aggregated purchase requisition rows, each a
 * DTOSupplierOrderingTerm, with column indexes taken from AggPurchaseReqColumns. Only two cells
 * can be edited, and they lock each other. A delivery term can change only while no row is
 * selected for a purchase order, and the selection can change only while no delivery term has been
 * edited. setValueAt updates the row and these flags, isCellEditable reads them, and setDataArray
 * clears the selection flag for new data; a system setting read at construction decides whether
 * the aggregate delivery term and price columns are shown.
 */
package obvatia.models.garment;

import obvatia.bl.customer.SupplierDelDays;
import obvatia.bl.product.DTOSupplierOrderingTerm;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * This class is used as a table model for aggregated purchase requisitions table in
 * Purchase Requisitions.
 */
public abstract class AggPurchaseRequisitionsTableModel extends ABSPOTableModel {

    protected transient ABSResourceBundle res = ABSResourceBundle.getBundle("PurchaseRequisition_Res");
	/**
	 * True while at least one row is selected for a purchase order; while it is true, the delivery
	 * term column cannot be edited.
	 */
	private boolean isAnySelectionChanged;

    /**
     * The constructor that loads the system settings.
     */
    public AggPurchaseRequisitionsTableModel() {
		this.initSystemSettings();
    }
    @Override
    public Class<?> getColumnClass(int col) {
        switch (col) {
			case AggPurchaseReqColumns.COL_SELECT_FOR_PO:
			case AggPurchaseReqColumns.COL_VOLUME_PRICE_DEFINED:
			case AggPurchaseReqColumns.COL_CODE_UNIQUELY: 
			case AggPurchaseReqColumns.COL_PREWASH:
				return Boolean.class;
			case AggPurchaseReqColumns.COL_MIN_OREDER_QTY:
			case AggPurchaseReqColumns.COL_PACKAGE_QTY:
			case AggPurchaseReqColumns.COL_QTY_ORDERED:
			case AggPurchaseReqColumns.COL_QTY_SHORT:
			case AggPurchaseReqColumns.COL_DELIVERY_DAYS:
			case AggPurchaseReqColumns.COL_DELIVERYTERM:
				return Integer.class;
			case AggPurchaseReqColumns.COL_PURCHASE_PRICE:
				return Double.class;
            default:
                return String.class;
        }
    }

    @Override
    public String getColumnName(int col) {
        // Any column index not listed gives a null header.
        switch (col) {
			case AggPurchaseReqColumns.COL_SELECT_FOR_PO:
				return res.getString("colSelectedForPO");
			case AggPurchaseReqColumns.COL_SUPPLIER_NAME:
                return res.getString("lblSupplierName");
			case AggPurchaseReqColumns.COL_MIN_OREDER_QTY:
                return res.getString("lblMinOrderQty");
			case AggPurchaseReqColumns.COL_PACKAGE_QTY:
                return res.getString("lblPackageQty");
			case AggPurchaseReqColumns.COL_QTY_ORDERED:
                return res.getString("lblQtyOrdered");
			case AggPurchaseReqColumns.COL_QTY_SHORT:
                return res.getString("colQtyToMakeUp");
			case AggPurchaseReqColumns.COL_DELIVERY_DAYS:
                return res.getString("lblDeliveryDays");
			case AggPurchaseReqColumns.COL_PURCHASE_PRICE:
                return res.getString("colDefaultPurchasePrice");
			case AggPurchaseReqColumns.COL_LAUNDRY_PRODUCT_CODES:
                return res.getString("colLaundryProductCode");
			case AggPurchaseReqColumns.COL_VOLUME_PRICE_DEFINED:
				return res.getString("colVolumePriceDefined");
			case AggPurchaseReqColumns.COL_DELIVERYTERM:
				return res.getString("colDeliveryTerm");
			case AggPurchaseReqColumns.COL_PRICETERMLEVEL:
				return res.getString("lblPriceTermsLevel");
			case AggPurchaseReqColumns.COL_AGGDELIVERYTERM:
				return res.getString("lblAggregateDeliveryTerm");
			case AggPurchaseReqColumns.COL_AGGPRICE:
				return res.getString("lblAggregatePriceforDT");
			case AggPurchaseReqColumns.COL_CODE_UNIQUELY:
            	return res.getString("lblUniquelyCoded");
			case AggPurchaseReqColumns.COL_PREWASH: 
				return res.getString("lblPrewash");
			case AggPurchaseReqColumns.COL_SUPPLIER_MODEL_CODE:
				return res.getString("lblSupplierModelCode");

			case AggPurchaseReqColumns.COL_SUPPLIER_MODEL_DESC:
				return res.getString("lblSupplierModelDesc");

			case AggPurchaseReqColumns.COL_SUPPLIER_PRODUCT_CODE:
				return res.getString("lblSupplierProductCode");

			case AggPurchaseReqColumns.COL_SUPPLIER_PRODUCT_DESC:
				return res.getString("lblSupplierProductDesc");

			case AggPurchaseReqColumns.COL_SUPPLIER_PRODUCT_SIZE_CODE:
				return res.getString("lblSizeCode");

			case AggPurchaseReqColumns.COL_SUPPLIER_PRODUCT_SIZE_DESC:
				return res.getString("lblSizeDefDescription");

            default:
                return null;
        }
    }
    
    @Override
    public void setDataArray(List dataArray) {
        super.setDataArray(dataArray);
        // Newly set data starts with no selection recorded, which reopens delivery term editing.
        this.isAnySelectionChanged = false;
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
    	// A null value is ignored, so the row stays unchanged.
    	if(value == null)
    		return;
    	
		DTOSupplierOrderingTerm supplierModelOT = (DTOSupplierOrderingTerm) this.getObjectAt(row);
		// Only the delivery term and selection columns are stored; values for any other column are
		// dropped.
		if(col == AggPurchaseReqColumns.COL_DELIVERYTERM) {
			// The value must be a SupplierDelDays, and only its day count is kept, as changed
			// delivery days. The stored delivery term stays as it was, and the row is flagged 'U'.
			supplierModelOT.setChangedDeliveryDays(((SupplierDelDays)value).getDays());
			supplierModelOT.setDbFlag('U');
			fireTableRowsUpdated(row, row);
			// Marking the model as edited locks the selection column through isCellEditable.
			isAnythingEdited = true;
		}
		if(col == AggPurchaseReqColumns.COL_SELECT_FOR_PO) {
			supplierModelOT.setSelectedForPO((boolean)(Boolean)value);
			// Checking a row sets the flag at once; unchecking starts from false and scans rows
			// until one still selected is found. Example: rows A and B are selected and B is
			// unchecked; the loop reaches A, finds true and stops, so delivery terms stay locked.
			// Unchecking A as well leaves the flag false and unlocks them.
			this.isAnySelectionChanged = (boolean)(Boolean)value;
			for (int i = 0; !this.isAnySelectionChanged && i < getRowCount(); i++) {
				this.isAnySelectionChanged = ((DTOSupplierOrderingTerm) this.getObjectAt(i)).isSelectedForPO();
			}
		}
    }
    
    @Override
    public Object getValueAt(int row, int col) {
        // The cast requires every row object to be a DTOSupplierOrderingTerm.
        DTOSupplierOrderingTerm supplierModelOT = (DTOSupplierOrderingTerm) this.getObjectAt(row);
        switch (col) {
			case AggPurchaseReqColumns.COL_SELECT_FOR_PO:
                return supplierModelOT.isSelectedForPO();
			case AggPurchaseReqColumns.COL_SUPPLIER_NAME:
                return supplierModelOT.getSupplierName();

			case AggPurchaseReqColumns.COL_MIN_OREDER_QTY:
                return supplierModelOT.getMinOrderQuantity();

			case AggPurchaseReqColumns.COL_PACKAGE_QTY:
                return supplierModelOT.getPackageQuantity();

			case AggPurchaseReqColumns.COL_QTY_ORDERED:
                return supplierModelOT.getQtyOrdered();

			case AggPurchaseReqColumns.COL_QTY_SHORT:
                return supplierModelOT.getQtyShort();

			case AggPurchaseReqColumns.COL_DELIVERY_DAYS:
                return supplierModelOT.getDeliveryDays();

			case AggPurchaseReqColumns.COL_PURCHASE_PRICE:
                return supplierModelOT.getPurchasePrice();

			case AggPurchaseReqColumns.COL_LAUNDRY_PRODUCT_CODES:
                // No codes give an empty string, one code shows that code, and two or more show
                // the localized "multiple" text.
                if(supplierModelOT.getLaundryProductCodes() == null || supplierModelOT.getLaundryProductCodes().isEmpty())
            		return "";
                else if(supplierModelOT.getLaundryProductCodes().size() == 1)
                    	return supplierModelOT.getLaundryProductCodes().get(0);
                else
                	return res.getString("multiple");

			case AggPurchaseReqColumns.COL_VOLUME_PRICE_DEFINED:
            	return supplierModelOT.isVolumePriceDefined();
			case AggPurchaseReqColumns.COL_DELIVERYTERM:
        		// A positive changed value, set through setValueAt, takes precedence over the
        		// stored term: changed 0 with term 10 shows 10, while changed 14 shows 14.
        		return supplierModelOT.getChangedDeliveryDays() > 0 ? supplierModelOT.getChangedDeliveryDays() : supplierModelOT.getDeliveryTerm();
            case AggPurchaseReqColumns.COL_PRICETERMLEVEL:
        		// Level 0 shows empty text; any other level is turned into text by
        		// PurchaseRequisitionsTableModel.getPriceTermsLevel.
        		return supplierModelOT.getAggSupplierPriceTermLevel() != 0 ? PurchaseRequisitionsTableModel.getPriceTermsLevel(supplierModelOT.getAggSupplierPriceTermLevel()) : "";
             case AggPurchaseReqColumns.COL_AGGDELIVERYTERM:
         		// Zero or negative aggregate values show as empty text, and positive ones as
         		// strings.
         		return supplierModelOT.getAggDeliveryTerm() > 0 ? String.valueOf(supplierModelOT.getAggDeliveryTerm()) : "";
              case AggPurchaseReqColumns.COL_AGGPRICE:
          		// Formatted with the row's price decimals; for example, 12.5 with 2 decimals gives
          		// "12.50" in an English default locale.
          		return supplierModelOT.getAggPurchasePrice() > 0 ? this.valueFormat(supplierModelOT.getAggPurchasePrice(), supplierModelOT.getPriceDecimals()) : "";
            case AggPurchaseReqColumns.COL_CODE_UNIQUELY:
    			// Only the integer 1 counts as true, so 0, 2 or -1 all show false.
    			return supplierModelOT.getCodeUniquely() == 1 ? true : false;
    		case AggPurchaseReqColumns.COL_PREWASH:
    			return supplierModelOT.getPreWash() == 1 ? true : false;

    		case AggPurchaseReqColumns.COL_SUPPLIER_MODEL_CODE:
    			return supplierModelOT.getSupplierModelCode();

    		case AggPurchaseReqColumns.COL_SUPPLIER_MODEL_DESC:
    			return supplierModelOT.getSupplierModelDescription();

    		case AggPurchaseReqColumns.COL_SUPPLIER_PRODUCT_CODE:
    			return supplierModelOT.getSupplierProductCode();

    		case AggPurchaseReqColumns.COL_SUPPLIER_PRODUCT_DESC:
    			return supplierModelOT.getSupplierProductDescription();

    		case AggPurchaseReqColumns.COL_SUPPLIER_PRODUCT_SIZE_CODE:
    			return supplierModelOT.getSupplierProductSizeCode();
    			
    		case AggPurchaseReqColumns.COL_SUPPLIER_PRODUCT_SIZE_DESC:
    			return supplierModelOT.getSupplierProductSizeDescription();
            default:
                return null;
        }
    }

    @Override
    public int getColumnCount() {
        return AggPurchaseReqColumns.NO_OF_COLUMNS;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // The two editable columns exclude each other: delivery term while nothing is selected for
        // a purchase order, selection while no delivery term has been edited. Every other cell is
        // read-only.
        return 	(columnIndex == AggPurchaseReqColumns.COL_DELIVERYTERM 		&& 	!this.isAnySelectionChanged ) || 
        		(columnIndex == AggPurchaseReqColumns.COL_SELECT_FOR_PO 	&& 	!this.isAnythingEdited);
    }
    
    /**
     * Read once by the constructor, so a later change to the setting applies only to models
     * created after it.
     */
    private int ssADVPURCHPRICETERMSPRIO;
    private int initSystemSettings() {
    	this.ssADVPURCHPRICETERMSPRIO = ProxyAppServer.getInstance().getIntegerSettingValue("ADVPURCHPRICETERMSPRIO");
    	return this.ssADVPURCHPRICETERMSPRIO;
    }
    @Override
    public boolean isColumnSuposeToShow(int columnIndex) {
    	// The two aggregate columns are shown only when the ADVPURCHPRICETERMSPRIO setting is
    	// nonzero; every other column follows the parent class rule.
    	if( (columnIndex == AggPurchaseReqColumns.COL_AGGDELIVERYTERM || columnIndex == AggPurchaseReqColumns.COL_AGGPRICE)) {
    		return this.ssADVPURCHPRICETERMSPRIO != 0 ? true : false;
    	} else {
    		return super.isColumnSuposeToShow(columnIndex);
    	}
    }
    
	private String valueFormat(double d, int decimals) {
		// A new formatter is made on each call, and equal minimum and maximum fraction digits pad
		// or round to exactly that many places. Separators follow the default locale: 1234.567
		// with 2 decimals becomes "1,234.57" in an English locale.
		NumberFormat numberFormat = NumberFormat.getInstance(Locale.getDefault());
		numberFormat.setMinimumFractionDigits(decimals);
		numberFormat.setMaximumFractionDigits(decimals);
		return numberFormat.format(d);
	}

}
