/*
 * Builds the soil-weighing screen around a multi-read toolbar panel whose details panel holds the
 * customer, department, weighing category and soil weight. The screen listens to that details
 * panel and enables start-scan when it reports the start event, or at construction when both
 * department and category are already set. Back closes this screen, which shuts down the
 * multi-read panel, detaches the listener and closes the soil weight. It then adds a new
 * clean-return screen as 15, refills it from the frame's cart and shows it.
 */
package obvatia.ts.exchangecart.cleancount;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.scan.multiread.MultiReadFixedParametersManager;
import obvatia.scan.multiread.view.events.ContentDetailsPanelEvent;
import obvatia.scan.multiread.view.listeners.ContentDetailsPanelListener;
import obvatia.ts.UI.ButtonTSUI;
import obvatia.ts.UI.TSSettingsUI;
import obvatia.ts.exchangecart.TSAppExchangeCart;
import obvatia.ts.newts.JBasePanelNewTS;
import obvatia.ts.newts.uhf.MultiReadToolBarPanelAllowConfirm;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Soil weighing of the clean-returned exchange cart's customer (screen 16): the soil items are read on the multi-read
 * panel once a department and weighing category are chosen; Back returns to the clean return (15) with its cart.
 */
public class ScreenExchangeCartSoilWeighing extends JBasePanelNewTS implements ContentDetailsPanelListener {

	private final TSAppExchangeCart parentFrame;
	private final MultiReadToolBarPanelAllowConfirm multiReadPanel;
	/**
	 * This is cast from the panel built for 16, so that panel must return a
	 * MultiReadSoilWeighingDetailsPanel or the constructor throws ClassCastException.
	 */
	private final MultiReadSoilWeighingDetailsPanel details;

	public ScreenExchangeCartSoilWeighing(DTODialogInfo dialogInfo, TSAppExchangeCart parentFrame) {
		super(dialogInfo, parentFrame);
		this.parentFrame = parentFrame;
		res = ABSResourceBundle.getBundle("TSAppExchangeCart_Res");
		// soil items are read for the customer, not into the exchange cart
		MultiReadFixedParametersManager.getInstance().setParamter("EXCHANGECART_ID", "0");
		// The value 16 is given both to build the panel and to initialize its controller, and the
		// details panel is fetched only after both calls.
		multiReadPanel = new MultiReadToolBarPanelAllowConfirm(dialogInfo, 16);
		multiReadPanel.initializeMultiReadController(16);
		details = (MultiReadSoilWeighingDetailsPanel) multiReadPanel.getBatchContentsDetailsPanel();
		details.addContentDetailPanelListener(this);
		// The customer is reached from the parent frame's cart through its distribution point and
		// department, so the frame must already hold a cart.
		details.setCustomerInfo(parentFrame.getExchangeCart().getDistributionPoint().getDepartment().getCustomer());
		// Start stays disabled unless both a department and a weighing category are known.
		multiReadPanel.enableStartScanButton(details.getDepartment() != null && details.getWeighingCategory() != null);
		JLabel title = new JLabel(res.getString("titleSoilWeighing"));
		title.setFont(TSSettingsUI.TITLE_FONT);
		JPanel north = new JPanel(new BorderLayout());
		north.add(title, BorderLayout.WEST);
		setNorthToolbar(north);
		setNorthLine(multiReadPanel.getAddressPanel());
		setContentNorth(multiReadPanel);
		ButtonTSUI btnBack = new ButtonTSUI(res.getString("button.back"), true);
		btnBack.setPreferredSize(TSSettingsUI.DIM_MENU_BUTTON);
		btnBack.setFont(TSSettingsUI.MENU_FONT);
		btnBack.addActionListener(ev -> actionBack());
		JPanel south = new JPanel(new BorderLayout());
		JPanel center = new JPanel(new FlowLayout());
		center.add(multiReadPanel.getSouthPanel());
		south.add(center, BorderLayout.CENTER);
		south.add(btnBack, BorderLayout.EAST);
		setSouthToolbar(south);
	}

	private void actionBack() {
		try {
			// Close runs first so the reader, the listener and the soil weight are released before
			// the clean-return screen is built. The new screen is then refilled before it is
			// shown.
			close();
			ScreenExchangeCartCleanReturn screen = new ScreenExchangeCartCleanReturn(getDialogInfo(), parentFrame);
			addScreen(screen, 15);
			screen.repopulateFieldsAndTables();
			showScreen(15);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
	}

	@Override
	public void contentDetailsPanelEventOccurred(ContentDetailsPanelEvent event) {
		// Only the start event is acted on and other codes are ignored; nothing here disables the
		// button again.
		if (MultiReadSoilWeighingDetailsPanel.ENABLE_START_BUTTON.equals(event.getEventCode())) {
			multiReadPanel.enableStartScanButton(true);
		}
	}

	@Override
	public void close() {
		// The shutdown, the listener removal and the closing of the soil weight follow the
		// superclass close, and Back relies on this to release them.
		super.close();
		multiReadPanel.shutdown();
		details.removeContentDetailPanelListener(this);
		details.getSoilWeight().close();
	}
}
