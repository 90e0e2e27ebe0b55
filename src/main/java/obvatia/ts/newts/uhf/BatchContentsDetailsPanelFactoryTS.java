package obvatia.ts.newts.uhf;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.scan.multiread.view.contentdetailspanels.ContentDetailsPanel;
import obvatia.ts.exchangecart.cleancount.MultiReadCleanReturnDetailsPanel;
import obvatia.ts.exchangecart.cleancount.MultiReadSoilWeighingDetailsPanel;

/** The details panel above the batch contents of a touchscreen multi-read screen type: 17 clean return, 16 soil weighing. */
public final class BatchContentsDetailsPanelFactoryTS {

	private BatchContentsDetailsPanelFactoryTS() {
	}

	public static ContentDetailsPanel getBatchContentsDetailsPanel(DTODialogInfo dialogInfo, int screenType) {
		if (screenType == 16) {
			return new MultiReadSoilWeighingDetailsPanel(dialogInfo);
		}
		return new MultiReadCleanReturnDetailsPanel(dialogInfo);
	}
}
