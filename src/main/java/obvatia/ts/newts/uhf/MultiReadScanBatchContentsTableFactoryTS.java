/*
 * Each call returns a new table with no extra table configuration (CONFIG_NONE), ready for the
 * caller to place on its screen.
 */
package obvatia.ts.newts.uhf;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.scan.multiread.view.table.IMultiReadBatchContentsTable;
import obvatia.ts.exchangecart.cleancount.ExchangeCartCleanReturnProductsTable;
import obvatia.ts.exchangecart.cleancount.ExchangeCartSoilInscansTable;
import obvatia.ts.UI.JTablePanelUI;

/** The batch contents table of a touchscreen multi-read screen type: 17 clean return, 16 soil weighing. */
public final class MultiReadScanBatchContentsTableFactoryTS {

	private MultiReadScanBatchContentsTableFactoryTS() {
	}

	public static IMultiReadBatchContentsTable getTable(DTODialogInfo dialogInfo, int screenType) {
		// Only 16 is tested, so 17 and every other value get the clean return table.
		if (screenType == 16) {
			return new ExchangeCartSoilInscansTable(dialogInfo, JTablePanelUI.CONFIG_NONE);
		}
		return new ExchangeCartCleanReturnProductsTable(dialogInfo, JTablePanelUI.CONFIG_NONE);
	}
}
