/*
 * Maps a PackContents row object to the value shown in each column of a pack-contents table,
 * picking the field by column index. Description columns are resolved in the language fixed at
 * construction, and the system-user column turns the stored user ID into a name through the
 * application server proxy.
 */
package obvatia.models.ors;

import obvatia.bl.customer.Language;
import obvatia.bl.product.PackContents;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.IPOTableRowHelper;

public class PackContentsRowHelper implements IPOTableRowHelper {

	/**
	 * Language used for every product, size and finishing-method description lookup; set once by
	 * the constructor.
	 */
	private Language crtLanguage;
	
	public PackContentsRowHelper(Language crtLanguage) {
		this.crtLanguage = crtLanguage;
	}

	/** 
	 * @see obvatia.util.IPOTableRowHelper#getValueAtColumn(Object, int)
	 */
	@Override
	public Object getValueAtColumn(Object obj, int col) {
		// The row object must be a PackContents, or the cast throws ClassCastException.
		PackContents packContents = (PackContents)obj;
		switch (col) {
		case OrPackContentsTableColumns.SEQUENCE_NUMBER: 
			return packContents.getSequenceNumber();
		case OrPackContentsTableColumns.PRODUCT_CODE: 
			return packContents.getProduct().getCode();
		case OrPackContentsTableColumns.PRODUCT_DESCRIPTION:
			// Yields null when the product has no description in the current language, instead of
			// failing on the nested call.
			return packContents.getProduct().getDescription(this.crtLanguage) != null ?
					packContents.getProduct().getDescription(this.crtLanguage).getDescription() : null;
		case OrPackContentsTableColumns.SIZE_CODE: 
			return packContents.getSizeDefinition().getCode();
		case OrPackContentsTableColumns.SIZE_DESCRIPTION: 
			return packContents.getSizeDefinition().getDescription(this.crtLanguage) != null ?
					packContents.getSizeDefinition().getDescription(this.crtLanguage).getDescription() : null;
		case OrPackContentsTableColumns.QUANTITY_REQUIRED: 
			return packContents.getAmount();
		case OrPackContentsTableColumns.QUANTITY_ASSEMBLED: 
			return packContents.getQtyAssembled();
		case OrPackContentsTableColumns.REMARK:
			return packContents.getRemark();
		case OrPackContentsTableColumns.SYSTEMUSER:
			// Unlike other columns, this one calls the server singleton to turn the user ID into a
			// name.
			return ProxyAppServer.getInstance().getSysUserName(packContents.getSystemUserID());
		case OrPackContentsTableColumns.TIMESTAMP:
			return packContents.getTimestamp();
		case OrPackContentsTableColumns.FINISHING_METHOD_CODE:
			return packContents.getFinishingMethod().getCode();
		case OrPackContentsTableColumns.FINISHING_METHOD_DESCRIPTION:
			return packContents.getFinishingMethod().getDescription(this.crtLanguage) != null ?
					packContents.getFinishingMethod().getDescription(this.crtLanguage).getDescription() : null;
		// Unrecognised column indexes produce an empty (null) cell rather than an error.
		default: return null;
		}
	}
}
