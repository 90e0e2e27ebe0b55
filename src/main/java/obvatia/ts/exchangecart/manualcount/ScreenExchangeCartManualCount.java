/*
 * Runs the manual-count screen for exchange carts, where an operator scans a container and enters
 * counted quantities for the products on its cart. A scan first releases any packing-note lock
 * held from the previous scan. Validation then loads the cart and locks its packing note on this
 * workstation. After processing, the header fields, product table, weights and expected/counted-in
 * totals are filled from the server and the swap and next buttons are enabled. Counts typed on the
 * keypad are written per selected table row. "Next container" turns the cart into a packing note
 * and prints it on a background thread. The fields exchangeCart, customer, lockedPackingNoteId and
 * weightDecimals carry state between these steps.
 */
package obvatia.ts.exchangecart.manualcount;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.ExchangeCartCycle;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.scan.ContainerScanInfo;
import obvatia.dto.DTODouble;
import obvatia.dto.DTONumber;
import obvatia.exceptions.ExchangeCartValidationException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.ScanEvent;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.table.TableModelConstraintException;
import obvatia.ts.UI.ButtonTSUI;
import obvatia.ts.UI.JABSOptionPane;
import obvatia.ts.UI.JABSRoundTextField;
import obvatia.ts.UI.TSSettingsUI;
import obvatia.ts.exchangecart.ContainerScanPanelUI;
import obvatia.ts.exchangecart.PrintPackingNoteReport;
import obvatia.ts.exchangecart.TSAppExchangeCart;
import obvatia.ts.newts.TSSettingsNewTS;
import obvatia.util.ABSDateUtils;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Date;
import java.text.MessageFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Screen subclass of the container-scan panel; it also registers as a property-change listener,
 * but its propertyChange handler does nothing.
 */
@SuppressWarnings("serial")
public class ScreenExchangeCartManualCount extends ContainerScanPanelUI implements PropertyChangeListener {

	private static final String EMPTY_STRING = "";
	/**
	 * Exact text that setExpectedBackground treats as "nothing outstanding"; any other text,
	 * including an empty one, turns the expected field red.
	 */
	private static final String ZERO_STRING = "0";
	private JLabel lblCountedIn;
	private JABSRoundTextField txtCountedIn;
	private JLabel lblExpected;
	private JABSRoundTextField txtExpected;
	private JLabel lblCalculatedWeight;
	private JABSRoundTextField txtCalculatedWeight;
	private JLabel lblCleanReturnWeight;
	private JABSRoundTextField txtCleanReturnWeight;
	private JLabel lblWeightUnitCleanReturn;
	private JLabel lblWeightUnitCalculated;
	private ExchangeCartProductsTable productsTable;
	private ButtonTSUI btnExit;
	private ButtonTSUI btnDetails;
	private ButtonTSUI btnSwapContainers;
	private ButtonTSUI btnNextContainer;
	/**
	 * Decimal count for weights, taken from the clean-return weight reply and reused when
	 * formatting the calculated weight, so the clean-return weight must be loaded first.
	 */
	private int weightDecimals;
	/**
	 * Owner of the current cart, set in actionsAfterProcess; the swap button that reads it is only
	 * enabled after that method has set it.
	 */
	private Customer customer;
	/**
	 * ID of the packing note locked on this workstation by checkOrLockPnOnWorkstation; zero or
	 * less means no lock to release on the next scan.
	 */
	private long lockedPackingNoteId;

	/**
	 * initialize must run before the panel builders, because contentPanelNorth and the title read
	 * fields created there.
	 */
	public ScreenExchangeCartManualCount(DTODialogInfo dInfo, TSAppExchangeCart parent) throws Exception {
		super(dInfo, parent, 1);
		parentFrame = parent;
		setAddLineBarToContent(false);
		initialize();
		setNorthToolbar(northPanel(res1.getString("titleManualCount")));
		setContentNorth(contentPanelNorth());
		setSouthToolbar(toolbarPanel());
	}

	/**
	 * Details and stop start enabled; swap and next stay disabled until updateButtons(true) runs
	 * after a container is processed.
	 */
	private JPanel toolbarPanel() {
		btnDetails = new ButtonTSUI(res1.getString("button.details"), true);
		btnDetails.setPreferredSize(TSSettingsUI.DIM_MENU_BUTTON);
		btnDetails.setFont(TSSettingsUI.MENU_FONT);
		btnDetails.addActionListener(ev -> actionDetails());
		btnDetails.setEnabled(true);

		btnSwapContainers = new ButtonTSUI(res1.getString("button.swapContainer"), true);
		btnSwapContainers.setPreferredSize(TSSettingsUI.DIM_MENU_BUTTON);
		btnSwapContainers.setFont(TSSettingsUI.MENU_FONT);
		btnSwapContainers.addActionListener(ev -> actionSwapContainers());
		btnSwapContainers.setEnabled(false);

		btnNextContainer = new ButtonTSUI(res1.getString("button.nextContainer"), true);
		btnNextContainer.setPreferredSize(TSSettingsUI.DIM_MENU_BUTTON);
		btnNextContainer.setFont(TSSettingsUI.MENU_FONT);
		btnNextContainer.addActionListener(ev -> actionNextContainer());
		btnNextContainer.setEnabled(false);

		btnExit = new ButtonTSUI(res1.getString("button.stop"), true);
		btnExit.setPreferredSize(TSSettingsUI.DIM_MENU_BUTTON);
		btnExit.setFont(TSSettingsUI.MENU_FONT);
		btnExit.addActionListener(ev -> actionStop());
		btnExit.setEnabled(true);

		JPanel content = new JPanel(new BorderLayout());
		content.add(btnDetails, BorderLayout.WEST);
		JPanel centerContent = new JPanel(new FlowLayout());
		centerContent.add(btnSwapContainers);
		centerContent.add(btnNextContainer);
		content.add(centerContent, BorderLayout.CENTER);
		content.add(btnExit, BorderLayout.EAST);
		return content;

	}

	/**
	 * The finally block calls System.exit(0) whether or not logout succeeds, so the return in the
	 * catch only skips nothing and the application always terminates.
	 */
	private void actionStop() {
		idCodeField.closeComPorts();
		try {
			ProxyAppServer.getInstance().logoutAndUpdateUserTimestamp();
		} catch (Exception e) {
			ExceptionHandler.handleWithLogOnly(e, EMPTY_STRING);
			return;
		} finally {
			System.exit(0);
		}
	}

	/**
	 * Fields are cleared before the cart is processed, so a completed-note error dialog or the
	 * print appears over an empty screen, and focus returns to the scan field for the next
	 * container.
	 */
	private void actionNextContainer() {
		resetFields();
		processExchangeCart();
		idCodeField.grabFocus();
	}

	/**
	 * The server turns the scanned container's cart into a packing note; a null note does nothing,
	 * status code "30" shows an error naming the note number, a note marked "Existing PackingNote"
	 * is not reprinted, and any other note is printed.
	 */
	private void processExchangeCart() {
		try {
			PackingNote packingNote = ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo())
					.processExchangeCartAndGeneratePackingNote(getContainerScanInfo().getContainerID(), exchangeCart);
			if (packingNote != null) {
				if ("30".equals(packingNote.getStatus().getCode())) {
					String message = MessageFormat.format(res1.getString("msgPackingNoteIsCompleted"),
							String.valueOf(packingNote.getNoteNumber()));
					JABSOptionPane.showConfirmDialog(getDialogInfo(), this, message, res.getString("msgError"),
							JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
				} else if (!"Existing PackingNote".equals(packingNote.getRemark())) {
					actionPrintPackingNote(packingNote);
				}
			}
		} catch (ServerArchipelException e) {
			ExceptionHandler.handleWithDialog(e, e.getMessage());
		}
	}

	/**
	 * Printing runs on its own single-thread executor so the Swing thread is not blocked; shutdown
	 * lets the submitted print finish but accepts no new tasks, and the catch covers only creating
	 * and submitting the task, not failures inside the print itself.
	 */
	private void actionPrintPackingNote(PackingNote packingNote) {
		ExecutorService service = null;
		try {
			service = Executors.newSingleThreadExecutor();
			service.execute(() -> new PrintPackingNoteReport().printPackingNote(getDialogInfo(), packingNote,
					"TSExchangeCartManualCount"));
		} catch (Exception e) {
			ExceptionHandler.handleWithDialog(e, "Error " + e.getMessage());
			return;
		} finally {
			if (service != null) {
				service.shutdown();
			}
		}

	}

	/**
	 * Hands the current customer, container and cart to the parent frame before switching to
	 * screen 10, so that screen can work on them; setInitialMode later picks up the replacement ID
	 * code it leaves.
	 */
	private void actionSwapContainers() {
		parentFrame.setCustomerInfo(customer.getID(), txtCustomer.getText());
		parentFrame.setContainerInfo(getContainerScanInfo());
		parentFrame.setExchangeCart(exchangeCart);
		showScreen(10);
	}

	/**
	 * Grid rows trace as: rowIndex 1 for customer, 2 for department, 3 for distribution point, 4
	 * for the two weights; the table then starts at 5 and spans 5 rows, so the count panel goes at
	 * row 10, below it.
	 */
	private JPanel contentPanelNorth() {
		JPanel mainPanel = new JPanel();
		ABSGridBagPanel gridBagPanel = new ABSGridBagPanel(getDialogInfo());
		int rowIndex = 1;
		gridBagPanel.addComponent(lblCustomer, rowIndex, 1, 1, 1);
		gridBagPanel.addComponent(txtCustomer, rowIndex, 2, 3, 1);

		gridBagPanel.addComponent(lblCountedIn, rowIndex, 5, 1, 1);
		gridBagPanel.addComponent(txtCountedIn, rowIndex, 6, 2, 1);

		gridBagPanel.addComponent(lblProduct, rowIndex, 8, 1, 1);
		gridBagPanel.addComponent(txtProduct, rowIndex++, 9, 1, 1, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL);

		gridBagPanel.addComponent(lblDepartment, rowIndex, 1, 1, 1);
		gridBagPanel.addComponent(txtDepartment, rowIndex, 2, 3, 1);

		gridBagPanel.addComponent(lblExpected, rowIndex, 5, 1, 1);
		gridBagPanel.addComponent(txtExpected, rowIndex, 6, 2, 1);

		gridBagPanel.addComponent(lblSize, rowIndex, 8, 1, 1);
		gridBagPanel.addComponent(txtSize, rowIndex++, 9, 1, 1, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL);

		gridBagPanel.addComponent(lblDistributionPoint, rowIndex, 1, 1, 1);
		gridBagPanel.addComponent(txtDistributionPoint, rowIndex++, 2, 3, 1);

		gridBagPanel.addComponent(lblCleanReturnWeight, rowIndex, 1, 1, 1);
		gridBagPanel.addComponent(txtCleanReturnWeight, rowIndex, 2, 1, 1);
		gridBagPanel.addComponent(lblWeightUnitCleanReturn, rowIndex, 3, 1, 1);
		gridBagPanel.addComponent(lblCalculatedWeight, rowIndex, 4, 1, 1, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 30, 0, 0));
		gridBagPanel.addComponent(txtCalculatedWeight, rowIndex, 5, 1, 1);
		gridBagPanel.addComponent(lblWeightUnitCalculated, rowIndex, 6, 1, 1);

		rowIndex++;
		gridBagPanel.addComponent(productsTable, rowIndex, 1, 7, 5, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL);
		ABSGridBagPanel countPanel = new ABSGridBagPanel(getDialogInfo());
		countPanel.addComponent(txtCount, 1, 1, 2, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);
		countPanel.addComponent(kp, 2, 1, 2, 4);
		gridBagPanel.addComponent(countPanel, rowIndex + 5, 1, 9, 1, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL);

		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(gridBagPanel, BorderLayout.CENTER);
		return mainPanel;
	}

	/**
	 * Shared customer, product and count widgets are built by the inherited initializers; this
	 * method then builds the weight, count and expected fields and the product table.
	 */
	protected void initialize() {
		initializeCustomerFields();
		initializeProductSizeFm();
		initializeCountTool();

		lblCalculatedWeight = new JLabel();
		lblCalculatedWeight.setText(res1.getString("screen.lblCalculatedW") + " ");
		lblCalculatedWeight.setFont(TSSettingsNewTS.TITLED_BORDER_FONT);
		// Read-only and disabled until populateCalculatedWeight receives a colour name for it.
		txtCalculatedWeight = new JABSRoundTextField(6);
		txtCalculatedWeight.setHorizontalAlignment(SwingConstants.CENTER);
		txtCalculatedWeight.setFont(TSSettingsNewTS.FONT_TEXT);
		txtCalculatedWeight.setEnabled(false);
		txtCalculatedWeight.setEditable(false);
		txtCalculatedWeight.setPreferredSize(TSAppExchangeCart.DIM_QTY);

		lblCleanReturnWeight = new JLabel();
		lblCleanReturnWeight.setText(res1.getString("screen.lblCleanReturnWeight") + " ");
		lblCleanReturnWeight.setFont(TSSettingsNewTS.TITLED_BORDER_FONT);
		txtCleanReturnWeight = new JABSRoundTextField(6);
		txtCleanReturnWeight.setHorizontalAlignment(SwingConstants.CENTER);
		txtCleanReturnWeight.setFont(TSSettingsNewTS.FONT_TEXT);
		txtCleanReturnWeight.setEnabled(false);
		txtCleanReturnWeight.setPreferredSize(TSAppExchangeCart.DIM_QTY);

		lblCountedIn = new JLabel();
		lblCountedIn.setText(res1.getString("screen.lblCountedIn") + " ");
		lblCountedIn.setFont(TSSettingsNewTS.TITLED_BORDER_FONT);
		txtCountedIn = new JABSRoundTextField(3);
		txtCountedIn.setHorizontalAlignment(SwingConstants.CENTER);
		txtCountedIn.setFont(TSSettingsNewTS.FONT_TEXT);
		txtCountedIn.setEnabled(false);
		txtCountedIn.setPreferredSize(TSAppExchangeCart.DIM_QTY);

		lblExpected = new JLabel();
		lblExpected.setText(res1.getString("screen.lblExpected") + " ");
		lblExpected.setFont(TSSettingsNewTS.TITLED_BORDER_FONT);
		txtExpected = new JABSRoundTextField(3);
		txtExpected.setHorizontalAlignment(SwingConstants.CENTER);
		txtExpected.setFont(TSSettingsNewTS.FONT_TEXT);
		txtExpected.setEnabled(true);
		txtExpected.setEditable(false);
		// Starts at "0" so the field is green before any container is scanned.
		txtExpected.setText(ZERO_STRING);
		txtExpected.setPreferredSize(TSAppExchangeCart.DIM_QTY);
		setExpectedBackground();

		// The unit is read once from the server setting and shown after both weight fields.
		String weightUnit = ProxyAppServer.getInstance().getStringSettingValue("WEIGHTUNIT");
		lblWeightUnitCalculated = new JLabel();
		lblWeightUnitCalculated.setFont(TSSettingsNewTS.TITLED_BORDER_FONT);
		lblWeightUnitCalculated.setText(" " + weightUnit + " ");
		lblWeightUnitCleanReturn = new JLabel();
		lblWeightUnitCleanReturn.setFont(TSSettingsNewTS.TITLED_BORDER_FONT);
		lblWeightUnitCleanReturn.setText(" " + weightUnit + " ");

		// The table is given this screen as its owner.
		productsTable = new ExchangeCartProductsTable(getDialogInfo(), this);
		productsTable.setMinimumSize(productsTable.getPreferredSize());
		productsTable.setPreferredSize(new Dimension(700, 360));
	}

	/**
	 * Customer info is passed on only when a customer has been loaded, so the details screen (9)
	 * can open before any scan.
	 */
	private void actionDetails() {
		try {
			if (customer != null && txtCustomer != null) {
				parentFrame.setCustomerInfo(customer.getID(), txtCustomer.getText());
			}
			showScreen(9);
		} catch (Exception ex) {
			ExceptionHandler.handleWithDialog(ex, "Error " + ex.getMessage());
		}

	}

	/**
	 * On a server failure the error is only logged and the table keeps its old rows; the cast
	 * assumes the server returns an ArrayList.
	 */
	protected void refreshTable() {
		List<ExchangeCartCycle> data = null;
		try {
			data = ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo())
					.getProductsLinkedToExchangeCart(exchangeCart.getID());
		} catch (Exception e) {
			ExceptionHandler.handleWithLogOnly(e, e.getMessage());
			return;
		}
		productsTable.populateTable((ArrayList<ExchangeCartCycle>) data);
		// Focus jumps to the count field only when the table already has a selected row to count
		// against.
		if (productsTable.getTable().getSelectedRowCount() > 0) {
			txtCount.grabFocus();
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
	}

	/**
	 * The foreground is forced to white for both colours so the number stays readable on either
	 * background.
	 */
	private void setExpectedBackground() {
		if (ZERO_STRING.equals(txtExpected.getText())) {
			// GREEN if expected = 0
			txtExpected.setBackground(TSSettingsNewTS.COLOR_LIGHT_GREEN);
		} else {
			// RED if expected != 0
			txtExpected.setBackground(TSSettingsNewTS.COLOR_LIGHT_RED);
		}

		txtExpected.setForeground(Color.WHITE);

	}

	/**
	 * Order matters: the clean-return call sets weightDecimals, which the calculated-weight
	 * formatting then uses.
	 */
	public void populateWeight() {
		populateCleanReturnWeight();
		populateCalculatedWeight();
	}

	/**
	 * The reply packs two values: its ID is the number of weight decimals and number2 is the
	 * weight. On failure the field is emptied and weightDecimals keeps its previous value.
	 */
	private void populateCleanReturnWeight() {
		String cleanReturnedWeight = EMPTY_STRING;
		DTODouble cleanReturnWeightDTO;
		try {
			cleanReturnWeightDTO = ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo())
					.getCleanReturnWeight(exchangeCart.getID());
			weightDecimals = (int) cleanReturnWeightDTO.getID();
			cleanReturnedWeight = ABSDateUtils.formatDoubleValue(cleanReturnWeightDTO.getNumber2(), 6, weightDecimals);
		} catch (ServerArchipelException e) {
			ExceptionHandler.handleWithLogOnly(e, e.getMessage());
		}
		txtCleanReturnWeight.setText(cleanReturnedWeight);
	}

	/**
	 * The reply's name holds a colour name; an empty name, or a failed call, disables the field
	 * and restores the default colours, while a set name colours it through getColor.
	 */
	private void populateCalculatedWeight() {
		String calculatedWeight = EMPTY_STRING;
		DTODouble calculatedWeightDTO = null;
		try {
			calculatedWeightDTO = ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo())
					.getCalculatedWeightForExchangeCart(exchangeCart.getID());
			calculatedWeight = ABSDateUtils.formatDoubleValue(calculatedWeightDTO.getNumber2(), 6, weightDecimals);
		} catch (ServerArchipelException e) {
			ExceptionHandler.handleWithLogOnly(e, e.getMessage());
		}
		txtCalculatedWeight.setText(calculatedWeight);
		if (calculatedWeightDTO != null && !calculatedWeightDTO.getName().isEmpty()) {
			txtCalculatedWeight.setEnabled(true);
			txtCalculatedWeight.setBackground(getColor(calculatedWeightDTO.getName()));
			txtCalculatedWeight.setForeground(Color.WHITE);

		} else {
			txtCalculatedWeight.setEnabled(false);
			txtCalculatedWeight.setBackground(null);
			txtCalculatedWeight.setForeground(null);
		}

	}

	/**
	 * Only "RED" and "GREEN" map to colours; any other name returns null, which Swing treats as
	 * "use the parent's background".
	 */
	private Color getColor(String color) {

		switch (color) {
		case "RED": {
			return TSSettingsNewTS.COLOR_LIGHT_RED;
		}
		case "GREEN": {
			return TSSettingsNewTS.COLOR_LIGHT_GREEN;
		}
		}

		return null;
	}

	/**
	 * Counts go back to "0" and the expected field is re-coloured green; swap and next are
	 * disabled until another container is processed.
	 */
	@Override
	protected void resetFields() {
		super.resetFields();
		clearProductInfo();
		txtCount.setText(EMPTY_STRING);
		kp.setStrValue(EMPTY_STRING);
		productsTable.clearTable();
		txtCalculatedWeight.setText(ZERO_STRING);
		txtCleanReturnWeight.setText(ZERO_STRING);
		txtCountedIn.setText(ZERO_STRING);
		txtExpected.setText(ZERO_STRING);
		setExpectedBackground();
		updateButtons(false);
	}

	@Override
	protected void clearAllFields() {
	}

	/**
	 * The entered text is evaluated as an expression; a negative result clears the keypad and
	 * stops without touching the table.
	 */
	@Override
	protected void actionCount() throws TableModelConstraintException, ServerArchipelException {
		int counted = evaluateExpr(txtCount.getText());
		if (counted >= 0) {
			kp.setStrValue(String.valueOf(counted));
		} else {
			kp.setStrValue(EMPTY_STRING);
			txtCount.grabFocus();
			return;
		}
		txtCount.grabFocus();
		int noOfRows = productsTable.getTableModel().getRowCount();
		if (noOfRows > 0) {
			int selectedRow = productsTable.getTable().getSelectedRow();
			int modelRow = productsTable.getTable().convertViewRowToModelRow(selectedRow);
			ExchangeCartCycle ecc = (ExchangeCartCycle) productsTable.getTableModel().getObjectAt(modelRow);
			// Rows whose items are coded uniquely cannot be counted by hand; the keypad is reset
			// to the row's stored counted-in value.
			if (ecc.isCodeUniquely()) {
				JABSOptionPane.showConfirmDialog(getDialogInfo(), this, res1.getString("msgUniqueItemCannotBeCounted"),
						res.getString("msgError"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
				kp.setStrValue(String.valueOf(ecc.getCountedIn()));
				return;
			}

			// The stored value excludes items already scanned in: for example, counted 12 with 5
			// calculated scanned-in stores 7 in COUNTEDIN on the server and in the table row.
			ecc.setCountedIn(counted - ecc.getCalculatedScannedIn());
			ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).genericUpdateColumn(ExchangeCartCycle.class,
					"ExchangeCartCycle", "COUNTEDIN", "ExchangeCartCycle_ID", ecc.getID(), ecc.getCountedIn());
			productsTable.tableModel.updateObject(modelRow, ecc);
			// The weight is recalculated after each count because the server's calculated weight
			// depends on the new counted-in value.
			populateCalculatedWeight();
			// move the selection to the next row, if there is one
			if (noOfRows > selectedRow + 1) {
				productsTable.table.setRowSelectionInterval(selectedRow + 1, selectedRow + 1);
			}
		}

	}

	/**
	 * With container info present, the customer is read from the cart's distribution point before
	 * the header is filled; without it, the screen is reset.
	 */
	@Override
	protected void actionsAfterProcess() {
		if (getContainerScanInfo() != null) {
			customer = exchangeCart.getDistributionPoint().getDepartment().getCustomer();
			populateHeaderInfo();
			refreshTable();
			populateWeight();
			populateExpectedAndScannedIn();
			updateButtons(true);
		} else {
			resetFields();
			updateButtons(false);
		}
	}

	private void updateButtons(boolean enable) {
		btnSwapContainers.setEnabled(enable);
		btnNextContainer.setEnabled(enable);

	}

	/**
	 * The server reply for today's date at the cart's distribution point carries the expected
	 * total in its ID and the counted-in total in its number; the colour is refreshed to match the
	 * new expected value.
	 */
	private void populateExpectedAndScannedIn() {
		try {
			Date currentDate = java.sql.Date.valueOf(LocalDate.now());
			DTONumber expectedDTO = ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo())
					.getCountedInAndScannedInExchangeCartsForDistrPoint(
							exchangeCart.getDistributionPoint().getID(), ABSDateUtils.fromDateToLong(currentDate), 1);
			txtExpected.setText(expectedDTO.getID() + "");
			txtCountedIn.setText(expectedDTO.getNumber() + "");
			setExpectedBackground();
		} catch (ServerArchipelException e) {
			ExceptionHandler.handleWithLogOnly(e, e.getMessage());
		}

	}

	/**
	 * Zero is shown as an empty count rather than "0".
	 */
	public void setDefaultCount(int i) {
		if (i != 0) {
			txtCount.setText(i + "");
			kp.setStrValue(String.valueOf(i));
		} else {
			txtCount.setText(EMPTY_STRING);
			kp.setStrValue(String.valueOf(EMPTY_STRING));
		}

	}

	/**
	 * The server reports the validation outcome by throwing ExchangeCartValidationException, which
	 * carries the cart. Message type 6 keeps the incoming result; other types take the result of
	 * showErrorsAndWarnings. A normal return or a server error leaves exchangeCart unchanged and
	 * returns the incoming result.
	 */
	@Override
	protected boolean validateAndGetExchangeCart(ContainerScanInfo containerscan, boolean result) {
		java.sql.Date date = new java.sql.Date(System.currentTimeMillis());
		long dateL = ABSDateUtils.fromDateToLong(date);
		try {
			ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).validateExchangeCart(
					containerscan.getContainerID(), dateL, "TSExchangeCartManualCount");
		} catch (ExchangeCartValidationException e) {
			this.exchangeCart = e.getExchangeCart();
			if (e.getMessageType() != 6) {
				result = showErrorsAndWarnings(e.getMessageType());
			}

		} catch (ServerArchipelException e) {
			ExceptionHandler.handleWithDialog(e, EMPTY_STRING);
		}
		return result;
	}

	/**
	 * When returning from the swap screen with container info, an active scan and a replacement ID
	 * code, the scan field is refilled with the replacement container.
	 */
	@Override
	public void setInitialMode() {
		super.setInitialMode();
		if (parentFrame.getContainerInfo() != null && getContainerScanInfo() != null
				&& parentFrame.getContainerReplacementIDCode() != null) {
			refreshFieldsAfterSwap();
		}

	}

	/**
	 * If loading the replacement container fails, the error is logged and the previous
	 * containerScanInfo is kept, but the replacement code is still placed in the ID field.
	 */
	private void refreshFieldsAfterSwap() {
		try {
			containerScanInfo = ProxyAppServer.getInstance().getScanMgr(getDialogInfo())
					.getContainerInfoForScan(parentFrame.getContainerReplacementIDCode());
		} catch (Exception e) {
			ExceptionHandler.handleWithLogOnly(e, EMPTY_STRING);			
		}
		idCodeField.setEditable(true);
		idCodeField.setText(parentFrame.getContainerReplacementIDCode());
	}
	
	/**
	 * A container that passes the base checks is also refused when its packing note is busy at
	 * another workstation.
	 */
	@Override
	public boolean validateContainerScan(ContainerScanInfo containerscan) {
		boolean result = super.validateContainerScan(containerscan);
		if (result && exchangeCart != null) {
			result = checkOrLockPnOnWorkstation(exchangeCart.getID());
		}
		return result;
	}

	/**
	 * A non-empty name means another workstation holds the note; it is split on commas, and its
	 * first three parts fill the error message. Otherwise the reply's ID, or 0 for a null reply,
	 * becomes the lock to release later. A failed call shows a dialog but still returns true.
	 */
	private boolean checkOrLockPnOnWorkstation(long exchangeCartId) {
		try {
			DTONumber result = ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo())
					.checkOrLockPnOnWorkstation(exchangeCartId);
			if (result != null && !result.getName().isEmpty()) {
				String[] args = result.getName().split(",");
				String errorMessage = MessageFormat.format(res1.getString("error.inProcessAtWS"), args[0], args[1],
						args[2]);
				JABSOptionPane.showConfirmDialog(getDialogInfo(), this, errorMessage, res.getString("msgError"),
						JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
				return false;
			} else if (result != null) {
				lockedPackingNoteId = result.getID();
			} else {
				lockedPackingNoteId = 0L;
			}

		} catch (Exception e) {
			ExceptionHandler.handleWithDialog(e, EMPTY_STRING);
		}

		return true;
	}

	/**
	 * The previous lock is released before the base scan handling runs, so the new container's
	 * validation and lock start with no stale lock from this screen.
	 */
	@Override
	public void scanPerformed(ScanEvent event) {
		unlockPreviousPN();
		super.scanPerformed(event);

	}

	/**
	 * The field is not cleared here; it keeps the old ID until checkOrLockPnOnWorkstation records
	 * a new value.
	 */
	private void unlockPreviousPN() {
		if (lockedPackingNoteId > 0) {
			try {
				ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo())
						.unlockPNInProcessAtCurrentWS(lockedPackingNoteId);
			} catch (ServerArchipelException e) {
				ExceptionHandler.handleWithDialog(e, EMPTY_STRING);
			}
		}
	}

}
