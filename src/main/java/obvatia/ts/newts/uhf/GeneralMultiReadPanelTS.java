/*
 * Base for multi-read scan panels that builds the batch contents table, the rejection-reason table
 * and the batch details panel from the TS factories, using the dialog info and screen type. The
 * batch contents table and details panel are placed in the inherited centerPanel. It also turns
 * off virtual bundles and table population at initialization. Subclasses supply the south panel
 * and control the start-scan button.
 */
package obvatia.ts.newts.uhf;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.scan.multiread.view.GeneralMultiReadPanel;
import obvatia.scan.multiread.view.table.IMultiReadBatchContentsTable;
import obvatia.ts.newts.TSSettingsNewTS;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JPanel;

public abstract class GeneralMultiReadPanelTS extends GeneralMultiReadPanel {

	public GeneralMultiReadPanelTS(final DTODialogInfo dialogInfo, final int screenType) {
		super(dialogInfo, screenType);
	}

	protected boolean shouldDisplayVirtualBundles() {
		return false;
	}

	public JPanel getAddressPanel() {
		// The device panel is right-aligned on the pressed-button background colour.
		final JPanel addressPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		addressPanel.add(getAddressDevicePanel());
		addressPanel.setBackground(TSSettingsNewTS.COLOR_BTN_PRESSED_BACKGROUND);
		return addressPanel;
	}

	protected void initBatchContentTable() {
		batchContentsTable = MultiReadScanBatchContentsTableFactoryTS.getTable(getDialogInfo(), screenType);
		// The factory result is kept either way, but it is added to the layout only when it is a
		// JPanel.
		if (batchContentsTable instanceof JPanel) {
			centerPanel.add((JPanel) batchContentsTable, BorderLayout.CENTER);
		}
	}

	protected void initRejectionReasonTable() {
		this.rejectionReasonsTable = MultiReadExceptionReasonInfoTableFactoryTS.getTable(getDialogInfo(), screenType);
	}

	protected void initBatchContentsDetailsPanel() {
		this.batchContentsDetailsPanel = BatchContentsDetailsPanelFactoryTS.getBatchContentsDetailsPanel(getDialogInfo(),
				screenType);
		// The details panel is wrapped in a left-aligned FlowLayout so it keeps its preferred size
		// at the top of centerPanel, above the table.
		if (batchContentsDetailsPanel != null && batchContentsDetailsPanel instanceof JPanel) {
			final JPanel detailsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			detailsPanel.add((JPanel) batchContentsDetailsPanel);
			centerPanel.add(detailsPanel, BorderLayout.NORTH);
		}
	}

	protected boolean shouldPopulateTableAtInitialization() {
		return false;
	}

	public IMultiReadBatchContentsTable getContentTable() {
		return batchContentsTable;
	}

	public abstract JPanel getSouthPanel();

	public abstract void enableStartScanButton(boolean enable);

}
