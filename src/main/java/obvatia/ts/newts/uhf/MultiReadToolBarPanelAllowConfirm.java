/*
 * Multi-read panel driven by three buttons: start, accept and reject. The constructor installs a
 * ClientConfigurationManager in ConfigurationFactory and then builds the buttons into southPanel.
 * Start begins reading, enables accept and reject, and disables itself. Accept stops reading,
 * processes the validated items, deletes the current batch and resets the screen. Reject only
 * stops reading and resets. Antenna events also toggle accept and reject: DONE enables them and
 * READING disables them, with the update run on the Swing event thread. Start, accept and reject
 * also pass the scanning state to a clean-return or soil-weighing details panel, when that is the
 * type of the details panel.
 */
package obvatia.ts.newts.uhf;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.scan.multiread.configuration.ClientConfigurationManager;
import obvatia.scan.multiread.configuration.ConfigurationFactory;
import obvatia.scan.multiread.devices.AntennaStatus;
import obvatia.scan.multiread.events.AntennaStateEvent;
import obvatia.ts.UI.ButtonTSUI;
import obvatia.ts.UI.TSSettingsUI;
import obvatia.ts.exchangecart.TSAppExchangeCart;
import obvatia.ts.exchangecart.cleancount.MultiReadCleanReturnDetailsPanel;
import obvatia.ts.exchangecart.cleancount.MultiReadSoilWeighingDetailsPanel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class MultiReadToolBarPanelAllowConfirm extends GeneralMultiReadPanelTS {

	private ButtonTSUI btnStartScans;
	private ButtonTSUI btnAcceptScans;
	private ButtonTSUI btnRejectScans;
	protected transient ABSResourceBundle res1 = ABSResourceBundle.getBundle("TSAppExchangeCart_Res");
	private JPanel southPanel;

	public MultiReadToolBarPanelAllowConfirm(final DTODialogInfo dialogInfo, final int screenType) {
		super(dialogInfo, screenType);
		// This runs after the superclass constructor has finished, so only code that runs later
		// sees this manager.
		ConfigurationFactory.setConfigurationManager(new ClientConfigurationManager());
		initPanel();
	}

	private void initPanel() {
		btnAcceptScans = new ButtonTSUI(res1.getString("btnAcceptScans"), true);
		btnAcceptScans.setPreferredSize(TSAppExchangeCart.DIM_SMALL_BUTTON);
		btnAcceptScans.setFont(TSSettingsUI.LABEL_HEADER_FONT);
		btnAcceptScans.addActionListener(ev -> actionPerformedAssign());
		// At first only the start button is enabled.
		btnAcceptScans.setEnabled(false);

		btnStartScans = new ButtonTSUI(res1.getString("btnStartScans"), true);
		btnStartScans.setPreferredSize(TSAppExchangeCart.DIM_SMALL_BUTTON);
		btnStartScans.setFont(TSSettingsUI.LABEL_HEADER_FONT);
		btnStartScans.addActionListener(ev -> actionPerformedStart());
		btnStartScans.setEnabled(true);

		btnRejectScans = new ButtonTSUI(res1.getString("btnRejectScans"), true);
		btnRejectScans.setPreferredSize(TSAppExchangeCart.DIM_SMALL_BUTTON);
		btnRejectScans.setFont(TSSettingsUI.LABEL_HEADER_FONT);
		btnRejectScans.addActionListener(ev -> actionPerformedCancel());
		btnRejectScans.setEnabled(false);

		this.southPanel = new JPanel(new BorderLayout());
		final JPanel centerContent = new JPanel(new FlowLayout());
		centerContent.add(btnStartScans);
		centerContent.add(btnAcceptScans);
		centerContent.add(btnRejectScans);
		// southPanel is kept in the field here, and getSouthPanel hands it out for placing.
		southPanel.add(centerContent);
	}

	protected boolean isSensorControlled() {
		return false;
	}

	@Override
	public void antennaStatusChanged(final AntennaStateEvent antennaStatus) {
		super.antennaStatusChanged(antennaStatus);
		// Reads the inherited antennaStatus after the superclass handler has run; any other status
		// leaves the buttons unchanged.
		if (this.antennaStatus == AntennaStatus.DONE) {
			setButtonsActive(true);
		}
		if (this.antennaStatus == AntennaStatus.READING) {
			setButtonsActive(false);
		}
	}

	private void setButtonsActive(boolean b) {
		try {
			// invokeAndWait blocks the caller until the event thread has applied the change, and
			// it throws an Error if called on the event thread itself.
			SwingUtilities.invokeAndWait(() -> setButtonsActiveInner(b));
		} catch (final InvocationTargetException | InterruptedException e) {
			ExceptionHandler.handle(e, "Problem when trying to make buttons active / inactive");
			// The interrupt flag is set again after logging, in both catch cases, so code further
			// up this thread can see it.
			Thread.currentThread().interrupt();
		}
	}

	private void setButtonsActiveInner(boolean b) {
		btnAcceptScans.setEnabled(b);
		btnRejectScans.setEnabled(b);
	}

	protected void actionPerformedAssign() {
		// Reading stops first, then the validated items are processed, then the current batch is
		// deleted; reject skips processing and deletion.
		getController().stopReading();
		getController().getContainer().processValidatedItems();
		getController().deleteCurrentMultiReadScanBatch();
		resetScreen();
		setEnableButtonsWhenStartScanning(false);
	}

	protected void actionPerformedCancel() {
		getController().stopReading();
		resetScreen();
		setEnableButtonsWhenStartScanning(false);
	}

	protected void actionPerformedStart() {
		getController().startReading();
		// Start disables itself, and it is enabled again only by resetScreen or
		// enableStartScanButton.
		btnAcceptScans.setEnabled(true);
		btnRejectScans.setEnabled(true);
		btnStartScans.setEnabled(false);
		setEnableButtonsWhenStartScanning(true);
	}

	private void resetScreen() {
		btnAcceptScans.setEnabled(false);
		btnRejectScans.setEnabled(false);
		btnStartScans.setEnabled(true);
		// Clears both info panels and the tables, and returns the buttons to their initial state.
		getMultiReadInfoPanel().clearPanel();
		getProcessScanInfoPanel().clearPanel();
		clearTables();
	}

	@Override
	public JPanel getSouthPanel() {
		return southPanel;
	}

	@Override
	public void enableStartScanButton(boolean enable) {
		this.btnStartScans.setEnabled(enable);
	}

	private void setEnableButtonsWhenStartScanning(boolean enable) {
		// The two type checks are independent; a details panel of any other type gets no scanning
		// state.
		if (getBatchContentsDetailsPanel() instanceof MultiReadCleanReturnDetailsPanel) {
			MultiReadCleanReturnDetailsPanel details = (MultiReadCleanReturnDetailsPanel) getBatchContentsDetailsPanel();
			details.setScanning(enable);
			details.enableManualButton();
		}
		if (getBatchContentsDetailsPanel() instanceof MultiReadSoilWeighingDetailsPanel) {
			MultiReadSoilWeighingDetailsPanel details = (MultiReadSoilWeighingDetailsPanel) getBatchContentsDetailsPanel();
			details.setScanning(enable);
			details.enableManualButton();
		}
	}

}
