/*
 * Runs the packing screen. A container scan is validated with the delivery manager for today's
 * date, then the cart is processed on the server into a packing note whose lines fill the table.
 * The operator selects a line and enters a count. That count becomes the line's packed quantity,
 * the short quantity is derived from it, the packed column is saved, and the selection moves to
 * the next row. Print is enabled only while a note is held, and stop closes the ports, logs out
 * and ends the application.
 */
package obvatia.ts.exchangecart.packing;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.scan.ContainerScanInfo;
import obvatia.exceptions.ExchangeCartValidationException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.ts.UI.ButtonTSUI;
import obvatia.ts.UI.TSSettingsUI;
import obvatia.ts.exchangecart.ContainerScanPanelUI;
import obvatia.ts.exchangecart.PrintPackingNoteReport;
import obvatia.ts.exchangecart.TSAppExchangeCart;
import obvatia.util.ABSDateUtils;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;

import javax.swing.JPanel;

/** Exchange-cart packing (screen 11): scan the cart, count the lines of its packing note, print the packing note. */
public class ScreenExchangeCartPacking extends ContainerScanPanelUI {

	/**
	 * This dialog name is passed to both validation and printing.
	 */
	private static final String DIALOG = "TSExchangeCartPacking";
	private ExchangeCartPackingNoteLinesTable linesTable;
	private ButtonTSUI btnPrint;
	/**
	 * actionsAfterProcess sets this, leaving it null when no note was made, and print reads it.
	 */
	private PackingNote packingNote;

	public ScreenExchangeCartPacking(DTODialogInfo dialogInfo, TSAppExchangeCart parent) throws Exception {
		super(dialogInfo, parent, 1);
		// These run before the layout methods, which place lblCustomer, txtProduct, txtCount, kp
		// and the other inherited fields.
		initializeCustomerFields();
		initializeProductSizeFm();
		initializeCountTool();
		// The table must exist before contentPanelNorth adds it to the grid.
		linesTable = new ExchangeCartPackingNoteLinesTable(getDialogInfo(), this);
		linesTable.setPreferredSize(new Dimension(700, 360));
		setNorthToolbar(northPanel(res1.getString("titlePacking")));
		setContentNorth(contentPanelNorth());
		// toolbarPanel assigns btnPrint, which actionsAfterProcess later enables or disables.
		setSouthToolbar(toolbarPanel());
	}

	private JPanel contentPanelNorth() {
		ABSGridBagPanel grid = new ABSGridBagPanel(getDialogInfo());
		grid.addComponent(lblCustomer, 1, 1, 1, 1);
		grid.addComponent(txtCustomer, 1, 2, 3, 1);
		grid.addComponent(lblProduct, 1, 5, 1, 1);
		grid.addComponent(txtProduct, 1, 6, 1, 1);
		grid.addComponent(lblDepartment, 2, 1, 1, 1);
		grid.addComponent(txtDepartment, 2, 2, 3, 1);
		grid.addComponent(lblSize, 2, 5, 1, 1);
		grid.addComponent(txtSize, 2, 6, 1, 1);
		grid.addComponent(lblDistributionPoint, 3, 1, 1, 1);
		grid.addComponent(txtDistributionPoint, 3, 2, 3, 1);
		grid.addComponent(linesTable, 4, 1, 4, 5, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
		ABSGridBagPanel countPanel = new ABSGridBagPanel(getDialogInfo());
		countPanel.addComponent(txtCount, 1, 1, 2, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);
		countPanel.addComponent(kp, 2, 1, 2, 4);
		grid.addComponent(countPanel, 9, 1, 6, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(grid, BorderLayout.CENTER);
		return panel;
	}

	private JPanel toolbarPanel() {
		ButtonTSUI btnDetails = button(res1.getString("button.details"));
		// Details switches to screen 12, which the packing login registers.
		btnDetails.addActionListener(ev -> showScreen(12));
		btnPrint = button(res1.getString("button.printPackingNote"));
		// The click prints whatever note is held at that moment, and the button stays disabled
		// while it is null.
		btnPrint.addActionListener(ev -> new PrintPackingNoteReport().printPackingNote(getDialogInfo(), packingNote, DIALOG));
		btnPrint.setEnabled(false);
		ButtonTSUI btnExit = button(res1.getString("button.stop"));
		btnExit.addActionListener(ev -> actionStop());
		JPanel content = new JPanel(new BorderLayout());
		content.add(btnDetails, BorderLayout.WEST);
		JPanel center = new JPanel(new FlowLayout());
		center.add(btnPrint);
		content.add(center, BorderLayout.CENTER);
		content.add(btnExit, BorderLayout.EAST);
		return content;
	}

	private ButtonTSUI button(String text) {
		ButtonTSUI button = new ButtonTSUI(text, true);
		button.setPreferredSize(TSSettingsUI.DIM_MENU_BUTTON);
		button.setFont(TSSettingsUI.MENU_FONT);
		return button;
	}

	private void actionStop() {
		// The ports are closed first, and exit sits in finally, so the application ends even when
		// logout fails; that failure is only logged.
		idCodeField.closeComPorts();
		try {
			ProxyAppServer.getInstance().logoutAndUpdateUserTimestamp();
		} catch (Exception e) {
			ExceptionHandler.handleWithLogOnly(e, "");
		} finally {
			System.exit(0);
		}
	}

	/**
	 * The field and the keypad are given the same text so both show the default count.
	 */
	public void setDefaultCount(int count) {
		txtCount.setText(String.valueOf(count));
		kp.setStrValue(String.valueOf(count));
	}

	@Override
	protected boolean validateAndGetExchangeCart(ContainerScanInfo containerscan, boolean result) {
		// The outcome arrives as an exception. A validation exception sets the cart it carries,
		// and for any message type other than 6 the passed result is replaced by
		// showErrorsAndWarnings. A normal return leaves result and exchangeCart as they were, and
		// a server error is shown in a dialog with result unchanged.
		try {
			ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).validateExchangeCart(containerscan.getContainerID(),
					ABSDateUtils.fromDateToLong(new java.sql.Date(System.currentTimeMillis())), DIALOG);
		} catch (ExchangeCartValidationException e) {
			exchangeCart = e.getExchangeCart();
			if (e.getMessageType() != 6) {
				result = showErrorsAndWarnings(e.getMessageType());
			}
		} catch (ServerArchipelException e) {
			ExceptionHandler.handleWithDialog(e, "");
		}
		return result;
	}

	/** The packing note of the scanned cart and its lines. */
	@Override
	protected void actionsAfterProcess() {
		// The note is cleared first so that a failed or empty scan leaves nothing stale to print.
		packingNote = null;
		if (getContainerScanInfo() != null) {
			populateHeaderInfo();
			try {
				// On a server error the note stays null, so the table is cleared and print is
				// disabled.
				packingNote = ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo())
						.processExchangeCartAndGeneratePackingNote(getContainerScanInfo().getContainerID(), exchangeCart);
			} catch (ServerArchipelException e) {
				ExceptionHandler.handleWithDialog(e, e.getMessage());
			}
		} else {
			resetFields();
		}
		if (packingNote == null) {
			linesTable.clearTable();
		} else {
			SelectionCriteria sc = new SelectionCriteria();
			// The lines are loaded by condition on the note's id.
			sc.addCondition("PACKINGNOTE_ID", 1, Long.valueOf(packingNote.getID()), 9);
			linesTable.populate(sc);
		}
		btnPrint.setEnabled(packingNote != null);
	}

	/** The count is the packed quantity of the selected line; the rest of the ordered quantity is short. */
	@Override
	protected void actionCount() throws ServerArchipelException {
		// A negative count or no selected row clears the keypad and changes nothing.
		int counted = evaluateExpr(txtCount.getText());
		int selectedRow = linesTable.getTable().getSelectedRow();
		if (counted < 0 || selectedRow < 0) {
			kp.setStrValue("");
			return;
		}
		// The view row is mapped to the model row so that a sorted table updates the line the user
		// selected.
		int modelRow = linesTable.getTable().convertViewRowToModelRow(selectedRow);
		PackingNoteLine line = (PackingNoteLine) linesTable.tableModel.getObjectAt(modelRow);
		line.setPackedQty(counted);
		// Short is ordered minus counted, floored at 0, so 10 ordered with 7 counted gives 3 and
		// 12 counted gives 0. Only PACKEDQTY is written to the server; the short quantity changes
		// only in the row object.
		line.setShortPickingQty(Math.max(0, line.getOrderedQty() - counted));
		ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).genericUpdateColumn(PackingNoteLine.class,
				"PackingNoteLine", "PACKEDQTY", "PackingNoteLine_ID", line.getID(), counted);
		linesTable.tableModel.updateObject(modelRow, line);
		// The selection moves to the next row so lines can be counted in sequence, and the last
		// row stays selected.
		if (linesTable.getTable().getRowCount() > selectedRow + 1) {
			linesTable.getTable().setRowSelectionInterval(selectedRow + 1, selectedRow + 1);
		}
	}

	@Override
	protected void resetFields() {
		// This also clears the product info and the count field.
		super.resetFields();
		clearProductInfo();
		txtCount.setText("");
	}

	@Override
	protected void clearAllFields() {
	}
}
