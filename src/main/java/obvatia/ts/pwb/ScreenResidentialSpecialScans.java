/*
 * Touch-screen panel that lists customers' special scans for the current batch (PWBSettings.batch)
 * and lets the user tick rows to either reserve boxes (inscan) or create client delivery notes
 * (outscan). The screenSource passed at construction decides the table width, whether Details and
 * Print buttons exist, which server call is made and which screen is shown on leaving.
 * setInitialMode reloads the table and the reserved-box count from the server. actionOk collects
 * the ticked rows, checks them against the batch's remaining capacity, dispatches to the inscan or
 * outscan path and then always navigates away through the parent set by setTSParent.
 */
package obvatia.ts.pwb;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Language;
import obvatia.bl.pwb.Client;
import obvatia.bl.pwb.ReserveBoxesInBatch;
import obvatia.dto.pwb.DTOCustomerSpecialScansOnBatch;
import obvatia.forms.JABSPanel;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.ts.ButtonTS;
import obvatia.ts.IMainApplicationTS;
import obvatia.ts.IScreenTS;
import obvatia.ts.KeypadNumeric;
import obvatia.ts.OptionPaneTS;
import obvatia.ts.TSSettings;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

/**
 * screen displaying the boxes taken in batch.
 *
 */
@SuppressWarnings("serial")
public class ScreenResidentialSpecialScans extends JABSPanel implements IScreenTS {

	// Source screen
	public static final int SOURCE_INSCAN = 0;
	/**
	 * Values for screenSource; the value is also passed unchanged to the server when counting
	 * reserved boxes.
	 */
	public static final int SOURCE_OUTSCAN = 1;

	/**
	 * Report previewed by ReportDetails, filled with a language code, the batch ID and a presort
	 * number of -1.
	 */
	private static final String REPORT_NAME = "MissingProducts.rpt";

	/** ResourceBundle containing translations. */
	protected transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSPWB_Res");

	/** The screen currently displayed is Inscan or Outscan. */
	protected int screenSource;

	/**
	 * The parent responsible for the complete <i>Time & Space</i> -interface.
	 */
	protected IMainApplicationTS mainAppTS;

	/**
	 * Shows the number of reserved boxes for the batch; it is empty until setInitialMode sets it.
	 */
	private JLabel lblDummyNumber;
	private ResidentialSpecialScansTable residentialSpecialScansTable;
	private ButtonTS btnReserve;
	private ButtonTS btnCancel;
	/**
	 * btnDetails and btnPrint are only created for outscan and stay null on an inscan screen, so
	 * they are only laid out in the outscan branch.
	 */
	private ButtonTS btnDetails;
	private ButtonTS btnPrint;
	/** The mode this screen is shown in. */
	private int mode;

	/**
	 * Chooses between the two outscan return screens in actionClose; setInitialMode clears it, so
	 * it must be set after that call to take effect.
	 */
	private boolean fromScreenOutscanSelectBatch;

	/**
	 * Constructor initializes TS-layout.
	 * 
	 * @param dialogInfo
	 *            the dialogInfo.
	 * @param screenSource
	 *            the source screen.
	 * @throws Exception
	 */
	public ScreenResidentialSpecialScans(DTODialogInfo dialogInfo, int screenSource) throws Exception {
		super(dialogInfo);
		// Assigned before displayControls because the layout and button creation branch on it.
		this.screenSource = screenSource;
		displayControls();
		PWBSettings.initialize(dialogInfo, -1);
	}

	/**
	 * Sets the main layout of the screen - main logic.
	 */
	private void displayControls() {

		setLayout(new BorderLayout());
		add(createAndLayoutPanel(), BorderLayout.NORTH);
	}

	/**
	 * Creates the main panel and layouts it.
	 * 
	 * @return as described
	 */
	@SuppressWarnings("boxing")
	protected JPanel createAndLayoutPanel() {
		// res is transient, so it is rebuilt here if it is null, for example after
		// deserialization.
		if (res == null) {
			res = ABSResourceBundle.getBundle("TSPWB_Res");
		}

		JLabel lblNumberOfBoxesInBatch = new JLabel();
		lblNumberOfBoxesInBatch.setText(res.getString("lblNumberOfBoxesInBatch"));
		lblDummyNumber = new JLabel();
		lblDummyNumber.setText("");

		residentialSpecialScansTable = new ResidentialSpecialScansTable(getDialogInfo());

		// The buttons must exist before they are added to the grid below.
		initializeBottomToolbar();

		ABSGridBagPanel panel = new ABSGridBagPanel(getDialogInfo());
		int line = 1;
		int col = 1;
		panel.addComponent(lblNumberOfBoxesInBatch, line, col);
		// Both labels sit on row 1 (columns 1 and 2); line then moves to 2 and col stays at 2.
		panel.addComponent(lblDummyNumber, line++, ++col);
		
		// The table spans one column per button in the row below: four for outscan (Reserve,
		// Details, Print, Cancel), two for inscan (Reserve, Cancel).
		int width = (screenSource == SOURCE_OUTSCAN ? 4 : 2);
		panel.addFilledComponent(residentialSpecialScansTable, line++, 1, width, 1, 2);
		// col is reset to 1, so the buttons fill row 3 from the left and Cancel always takes the
		// last column (2 for inscan, 4 for outscan).
		panel.addComponent(btnReserve, line, col = 1);
		if (screenSource == SOURCE_OUTSCAN) {
			panel.addComponent(btnDetails, line, ++col);
			panel.addComponent(btnPrint, line, ++col);
		}
		
		panel.addComponent(btnCancel, line, ++col);
		return panel;
	}

	protected void initializeBottomToolbar() {
		btnReserve = new ButtonTS(4, 0);
		btnReserve.setText(res.getString("btnReserve"));
		btnReserve.setFont(TSSettings.TEXT_FIELD_FONT);
		btnReserve.setIconResource("/obvatia/ts/icons/Ok.gif");
		btnReserve.setPreferredSize(new Dimension(150, 50));
		btnReserve.addActionListener(e -> actionOk());

		btnCancel = new ButtonTS(4, 0);
		btnCancel.setText(res.getString("btnCancel_Text"));
		btnCancel.setFont(TSSettings.TEXT_FIELD_FONT);
		btnCancel.setIconResource("/obvatia/ts/icons/Cancel.gif");
		btnCancel.setPreferredSize(new Dimension(150, 50));
		btnCancel.addActionListener(e -> actionClose());

		if (screenSource == SOURCE_OUTSCAN) {
			ImageIcon iconDetails = ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/details.gif");

			ImageIcon iconPrint = ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Print.gif");

			btnDetails = new ButtonTS(4, 0);
			btnDetails.setText(res.getString("btnDetails"));
			btnDetails.setFont(TSSettings.TEXT_FIELD_FONT);
			btnDetails.setPreferredSize(new Dimension(150, 50));
			btnDetails.setIcon(iconDetails);
			btnDetails.addActionListener(e -> {
				// Opens the completeness dialog already switched to its special-scan tab.
				CompletenessDialog dlg = new CompletenessDialog(getDialogInfo(), null);
				dlg.setSelectedSpecialScanTab();
				dlg.setVisible(true);
			});
			
			btnPrint = new ButtonTS(4, 0);
			btnPrint.setText(res.getString("btnPrint"));
			btnPrint.setFont(TSSettings.TEXT_FIELD_FONT);
			btnPrint.setPreferredSize(new Dimension(150, 50));
			// Report loading and preview run on a new thread rather than the Swing event thread.
			btnPrint.addActionListener(e -> (new ReportDetails()).start());
			btnPrint.setIcon(iconPrint);

		}
	}

	public void actionOk() {
		// fullfill the selected products
		ArrayList<DTOCustomerSpecialScansOnBatch> dtoToProcess = getTableSelectionForReservation();
		// A rejected selection reserves nothing.
		if (validateSelectedData(dtoToProcess)) {
			processReserveBoxes(dtoToProcess);
		}
		// The screen is left in every case, including rejection and server errors that are only
		// logged.
		actionClose();
	}

	public void actionClose() {
		if (screenSource == SOURCE_INSCAN) {
			// Inscan returns to screen 4 with the current mode; outscan goes to screen 6 or 7
			// depending on where it was opened from.
			mainAppTS.showScreen(4, mode);
		} else {
			// Whether the current screen was invoked from ScreenOutscanSelectBatch screen or not;
			// if yes, returns too this one; otherwise returns to the other screen
			if (isFromScreenOutscanSelectBatch()) {
				mainAppTS.showScreen(6);
			} else {
				mainAppTS.showScreen(7, mode);
			}
		}
	}

	/**
	 * Reloads the table and the number of reserved boxes for the current batch.
	 */
	@Override
	public void setInitialMode() {
		// If the count request fails, the method returns early and leaves the label, table state,
		// mode and flag unchanged.
		refreshTable();
		int noOfCDNs = 0;
		try {
			// Without a batch the count stays 0 and the label shows "0".
			if (PWBSettings.batch != null) {
				noOfCDNs = ProxyAppServer.getInstance().getPWBMgr(getDialogInfo())
						.getNumberOfReservedBoxesPerBatch(PWBSettings.batch.getID(), screenSource);
			}
		} catch (Exception e) {
			ExceptionHandler.handleWithLogOnly(e, e.getMessage());
			return;
		}
		lblDummyNumber.setText(String.valueOf(noOfCDNs));
		residentialSpecialScansTable.setEnabled(true);

		// mode is reset to 1 on every initialisation, so a setMode call must come after this to
		// change it.
		mode = 1;
		fromScreenOutscanSelectBatch = false;
	}

	protected void refreshTable() {
		// Without a batch the table keeps whatever it showed before.
		if (PWBSettings.batch != null) {
			List<DTOCustomerSpecialScansOnBatch> data = null;
			try {
				data = ProxyAppServer.getInstance().getPWBMgr(getDialogInfo())
						.getAllResidentialSpecialScansForBatch(PWBSettings.batch.getID(), screenSource == SOURCE_OUTSCAN);
			} catch (Exception e) {
				ExceptionHandler.handleWithLogOnly(e, e.getMessage());
				return;
			}

			// The server's list is copied into a new ArrayList for populate.
			residentialSpecialScansTable
					.populate(data.stream().collect(Collectors.toCollection(ArrayList<DTOCustomerSpecialScansOnBatch>::new)));
		}
	}

	/**
	 * Retrieves Customers with his respective selected Special Scans for reservation
	 * 
	 * @return ArrayList<DTOCustomerSpecialScansOnBatch>
	 */
	private ArrayList<DTOCustomerSpecialScansOnBatch> getTableSelectionForReservation() {
		ArrayList<DTOCustomerSpecialScansOnBatch> dtoToProcess = new ArrayList<>();
		// A null data array yields an empty selection.
		if (residentialSpecialScansTable.getTableModel().getDataArray() != null) {
			Iterator<DTOCustomerSpecialScansOnBatch> it = residentialSpecialScansTable.getTableModel().getDataArray().iterator();
			while (it.hasNext()) {
				DTOCustomerSpecialScansOnBatch dto = it.next();
				// Only rows ticked for adding to the batch are collected.
				if (dto.isAddToBatch()) {
					dtoToProcess.add(dto);
				}
			}
		}
		return dtoToProcess;
	}

	/**
	 * Validates the user selection of Customers with respective Special Scans
	 * 
	 * @param dtoToProcess the selected customers with their special scans
	 * @return boolean
	 */
	private boolean validateSelectedData(ArrayList<DTOCustomerSpecialScansOnBatch> dtoToProcess) {
		// An empty selection passes validation; the outscan path still calls the server with the
		// empty list.
		if (!dtoToProcess.isEmpty()) {
			int totalReservations = 0;
			for (DTOCustomerSpecialScansOnBatch dto : dtoToProcess) {
				totalReservations += dto.getTotalCustomerSpecialScans();
			}
			// Remaining capacity is BATCH_MAX_WASHES minus delivery notes already in the batch;
			// e.g. if that were 100 - 95 = 5, two rows of 3 special scans each total 6 and exceed
			// it.
			if (totalReservations > (PWBSettings.BATCH_MAX_WASHES - PWBSettings.batch.getCountDelNote())) {
				// Inscan refuses outright; outscan asks and continues only on Yes.
				if (screenSource == SOURCE_INSCAN) {
					OptionPaneTS.showMessageDialog(this, res.getString("msgMaxNumberOfReservationInscan"),
							res.getString("Warning"), JOptionPane.PLAIN_MESSAGE);
					return false;
				} else {
					int opt = OptionPaneTS.showConfirmDialog(this, res.getString("msgMaxNumberOfReservationOutscan"),
							res.getString("Question"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
					if (opt != JOptionPane.YES_OPTION) {
						return false;
					}
				}
			}
		}
		return true;
	}

	private void processReserveBoxes(ArrayList<DTOCustomerSpecialScansOnBatch> dtoToProcess) {
		if (screenSource == SOURCE_INSCAN) {
			reserveBoxesInscan(dtoToProcess);
		} else {
			processBoxesOutscan(dtoToProcess);
		}
	}

	private void reserveBoxesInscan(ArrayList<DTOCustomerSpecialScansOnBatch> dtoToProcess) {

		for (DTOCustomerSpecialScansOnBatch dto : dtoToProcess) {

			// One ReserveBoxesInBatch record is created per client ID across all selected rows; a
			// failure is logged and the loop continues, so some clients can be reserved while
			// others are not.
			for (Long clientID : dto.getClientsSpecialScans()) {
				try {
					ReserveBoxesInBatch reserveBoxesInBatch = new ReserveBoxesInBatch();
					reserveBoxesInBatch.setBatch(PWBSettings.batch);
					reserveBoxesInBatch.setClient(new Client(clientID.longValue()));
					ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).genericCreate(reserveBoxesInBatch);
				} catch (Exception e) {
					ExceptionHandler.handleWithLogOnly(e, e.getMessage());
				}
			}
		}

	}

	private void processBoxesOutscan(ArrayList<DTOCustomerSpecialScansOnBatch> dtoToProcess) {

		try {
			// The whole selection goes to the server in one call, unlike the per-client inscan
			// path.
			ProxyAppServer.getInstance().getPWBMgr(getDialogInfo())
					.createClientDeliveryNotesForSpecialScans(PWBSettings.batch.getID(), dtoToProcess);
		} catch (Exception e) {
			ExceptionHandler.handleWithLogOnly(e, e.getMessage());
		}

	}

	/**
	 * This screen has no keypad or change handling, so these IScreenTS callbacks do nothing.
	 */
	@Override
	public void keypadTextEntered(String keypadText) {
		// stub
	}

	@Override
	public void addKeyadNumeric(KeypadNumeric keypad) {
		// stub
	}

	@Override
	public void removeKeyadNumeric(KeypadNumeric keypad) {
		// stub
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// stub
	}

	@Override
	public void setTSParent(IMainApplicationTS mainAppTS) {
		this.mainAppTS = mainAppTS;
	}

	@Override
	public Box getToolBar() {
		// No separate toolbar; the buttons live inside the panel.
		return null;
	}

	@Override
	public String getTitle() {
		return res.getString("titleBoxesInBatch");
	}

	@Override
	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public void close() {
		// stub
	}

	@Override
	public void setScreenNumber(int screenNumber) {
		// stub
	}

	@Override
	public void selectNextField() {
		// stub
	}

	/**
	 * Builds the missing-products report for the current batch and opens a print preview.
	 */
	private class ReportDetails extends Thread {

		ReportDetails() {}

		@Override
		public void run() {
			try {
				ReportEngineNew ren = new ReportEngineNew(REPORT_NAME);
				Language language = null;
				// Uses the user's language when descriptions are translated, otherwise the plant's
				// language.
				if (ABSSettings.getCurrentLanguage().isTranslateDescription()) {
					language = ABSSettings.getCurrentLanguage(); // language.
				} else {
					language = ABSSettings.getCurrentBusinessUnit().getPlant().getLanguage(); // language plant
				}

				// The language is reloaded from the server by ID before its code is read.
				language = ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericLoad(language.getID(), Language.class);
				ren.setParameter("{?PARAM_LANGUAGECODE}", language.getCode());
				ren.setParameter("{?PARAM_BATCH_ID}", String.valueOf(PWBSettings.batch.getID()));
				ren.setParameter("{?PARAM_PRESORTNUMBER}", String.valueOf(-1));
				PrintingEngineManager.getInstance().printPreview(ren);
			} catch (Exception e) {
				// Errors here go through ExceptionHandler.handle instead of being only logged as
				// in the rest of the screen.
				ExceptionHandler.handle(e);
			}

		}
	}

	/**
	 * btnReserve exists after construction for both sources, so this can be called any time after
	 * the constructor.
	 */
	public void setButtonReserveEnabled(boolean enabled) {
		btnReserve.setEnabled(enabled);
	}

	public void setFromScreenOutscanSelectBatch(boolean fromScreenOutscanSelectBatch) {
		this.fromScreenOutscanSelectBatch = fromScreenOutscanSelectBatch;
	}

	public boolean isFromScreenOutscanSelectBatch() {
		return fromScreenOutscanSelectBatch;
	}

}
