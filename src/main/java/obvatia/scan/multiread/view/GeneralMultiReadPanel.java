/*
 * Lays out a multi-read station: the info panel at the north-west, the rejection reasons table
 * beside it and centerPanel in the middle. The constructor calls the three init hooks before the
 * layout, and before the subclass's own field initialisers run. So the hooks must set the tables
 * and the details panel without relying on the subclass's fields. The controller is created later,
 * and its reading thread reports antenna states back through antennaStatusChanged.
 */
package obvatia.scan.multiread.view;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.forms.JABSPanel;
import obvatia.scan.multiread.MultiReadController;
import obvatia.scan.multiread.devices.AntennaStatus;
import obvatia.scan.multiread.events.AntennaStateEvent;
import obvatia.scan.multiread.view.contentdetailspanels.ContentDetailsPanel;
import obvatia.scan.multiread.view.infopanel.GenericMultiReadInfoPanel;
import obvatia.scan.multiread.view.infopanel.MultiReadInfoPanel;
import obvatia.scan.multiread.view.table.IMultiReadBatchContentsTable;
import obvatia.scan.multiread.view.table.IMultiReadExceptionReasonInfoTable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A multi-read station's panel: the reader's info panel and rejection reasons, the batch contents table with its
 * details panel (built by the subclass's hooks) and the controller that reads batches.
 */
public abstract class GeneralMultiReadPanel extends JABSPanel {

	protected IMultiReadBatchContentsTable batchContentsTable;
	protected JPanel centerPanel = new JPanel(new BorderLayout());
	protected IMultiReadExceptionReasonInfoTable rejectionReasonsTable;
	protected ContentDetailsPanel batchContentsDetailsPanel;
	protected int screenType;
	protected AntennaStatus antennaStatus = AntennaStatus.IDLE;
	private final MultiReadInfoPanel multiReadInfoPanel;
	/**
	 * Null until initializeMultiReadController runs, so shutdown must only be called after that.
	 */
	private MultiReadController controller;

	public GeneralMultiReadPanel(DTODialogInfo dialogInfo, int screenType) {
		super(dialogInfo);
		this.screenType = screenType;
		setLayout(new BorderLayout());
		// Created before the hooks run, so they can already reach it through
		// getMultiReadInfoPanel.
		multiReadInfoPanel = new MultiReadInfoPanel(dialogInfo);
		initBatchContentTable();
		initRejectionReasonTable();
		initBatchContentsDetailsPanel();
		JPanel north = new JPanel(new BorderLayout());
		north.add(multiReadInfoPanel, BorderLayout.WEST);
		// A rejection reasons table that is not a JPanel is not added here.
		if (rejectionReasonsTable instanceof JPanel) {
			north.add((JPanel) rejectionReasonsTable, BorderLayout.CENTER);
		}
		add(north, BorderLayout.NORTH);
		add(centerPanel, BorderLayout.CENTER);
	}

	protected abstract void initBatchContentTable();

	protected abstract void initRejectionReasonTable();

	protected abstract void initBatchContentsDetailsPanel();

	protected abstract boolean shouldPopulateTableAtInitialization();

	/**
	 * Each call replaces any earlier controller. populate needs batchContentsTable to have been
	 * set by its hook.
	 */
	public void initializeMultiReadController(int screenType) {
		controller = new MultiReadController(getDialogInfo(), this);
		if (shouldPopulateTableAtInitialization()) {
			batchContentsTable.populate();
		}
	}

	public MultiReadController getController() {
		return controller;
	}

	/** The reader's address. */
	public JPanel getAddressDevicePanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panel.setOpaque(false);
		// The address is read once, so the label shows empty text if the controller does not exist
		// yet.
		panel.add(new JLabel(controller == null ? "" : controller.getDeviceAddress()));
		return panel;
	}

	/** The antenna's new state; when a read is done the info panel and the tables show what it read. */
	public void antennaStatusChanged(AntennaStateEvent event) {
		antennaStatus = event.getAntennaStatus();
		// This is called from the controller's reading thread, so only the DONE refresh below is
		// moved onto the event thread.
		multiReadInfoPanel.antennaStatusChanged(antennaStatus);
		if (antennaStatus == AntennaStatus.DONE) {
			// Shows the total scanned and reloads both tables once the pending events have been
			// handled.
			SwingUtilities.invokeLater(() -> {
				multiReadInfoPanel.setNewValueToTheScannedTagsValueLabel(multiReadInfoPanel.getTotalScanned());
				batchContentsTable.populate();
				rejectionReasonsTable.populate();
			});
		}
	}

	public GenericMultiReadInfoPanel getMultiReadInfoPanel() {
		return multiReadInfoPanel;
	}

	/** The info panel of the processed scans: the reader's info panel. */
	public GenericMultiReadInfoPanel getProcessScanInfoPanel() {
		return multiReadInfoPanel;
	}

	public ContentDetailsPanel getBatchContentsDetailsPanel() {
		return batchContentsDetailsPanel;
	}

	public void clearTables() {
		batchContentsTable.clearTable();
		rejectionReasonsTable.clearTable();
	}

	/** Stops reading and drops the batch being read. */
	public void shutdown() {
		// Stopping first means no new tag goes to the batch being deleted, though a tag already
		// being sent can still finish.
		controller.stopReading();
		controller.deleteCurrentMultiReadScanBatch();
	}
}
