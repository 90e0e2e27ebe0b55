/*
 * Gives the touchscreen multi-read screens their rejection reasons table; screenType is not read,
 * so every screen type gets the same kind of table, built with a null second argument.
 */
package obvatia.ts.newts.uhf;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.scan.multiread.view.table.IMultiReadExceptionReasonInfoTable;

/** The rejection reasons table of a touchscreen multi-read screen. */
public final class MultiReadExceptionReasonInfoTableFactoryTS {

	private MultiReadExceptionReasonInfoTableFactoryTS() {
	}

	public static IMultiReadExceptionReasonInfoTable getTable(DTODialogInfo dialogInfo, int screenType) {
		return new MultiReadExceptionReasonInfoTableTS(dialogInfo, null);
	}
}
