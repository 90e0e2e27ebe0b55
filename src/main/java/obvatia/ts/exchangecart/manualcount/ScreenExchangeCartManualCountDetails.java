/*
 * Shows a manual count details screen that lists customers for a chosen date and, for one selected
 * customer, that customer's exchange carts. The date field drives the screen: a change updates the
 * weekday text, limits the arrow buttons to a window around today, reloads both tables and returns
 * to the customers card. Two grouped toggle buttons switch a card layout between the customers
 * table and the carts table. Row selection in either table calls refreshButtons, which in
 * customers view stores the selected row's ID in currentCustomer. setInitialMode picks the
 * starting card from the parent application's state.
 */
package obvatia.ts.exchangecart.manualcount;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.dto.delivery.DTOCustomerPerExchangeCarts;
import obvatia.swing.ABSGridBagPanel;
import obvatia.ts.UI.ButtonTSUI;
import obvatia.ts.UI.JABSRoundTextField;
import obvatia.ts.UI.JDateSelectionFieldUI;
import obvatia.ts.UI.JTablePanelUI;
import obvatia.ts.UI.ToggleButtonTSUI;
import obvatia.ts.exchangecart.TSAppExchangeCart;
import obvatia.ts.newts.JBasePanelNewTS;
import obvatia.ts.newts.TSSettingsNewTS;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;

public class ScreenExchangeCartManualCountDetails extends JBasePanelNewTS {

	/**
	 * Card names are used both when the cards are added and when they are shown, so the two uses
	 * must stay identical.
	 */
	protected static final String TAB_CUSTOMERS = "TAB_CUSTOMERS";
	protected static final String TAB_EXCHANGE_CARTS = "TAB_EXCHANGE_CARTS";
 
	// parent application
	protected TSAppExchangeCart parentFrame;
	protected JABSRoundTextField txtDay;
	protected ToggleButtonTSUI btnViewCustomers;
	protected ToggleButtonTSUI btnViewExchangeCarts;
	protected JPanel cardPanel;
	protected CardLayout cardLayout;
	protected DetailsCustomersTable exchangeCartCustomerTable;
	protected DetailsExchangeCartsPerCustomerTable exchangeCartTable;

	// North Panel
	protected JLabel lblCustomer;
	protected JABSRoundTextField txtCustomer;

	// Buttons
	protected ButtonTSUI btnSelect;
	protected ButtonTSUI btnCancel;
	protected JDateSelectionFieldUI txtDate;
	/**
	 * A value of -1 or below means no customer is known, and the carts table is then cleared
	 * instead of queried; it is set from the parent application or from the selected customer row.
	 */
	protected long currentCustomer;

	/**
	 * {@link ScreenExchangeCartManualCountDetails} constructor
	 * 
	 * @param dialogInfo {@link DTODialogInfo}
	 * @param parentFrame {@link TSAppExchangeCart}
	 */
	public ScreenExchangeCartManualCountDetails(DTODialogInfo dialogInfo, TSAppExchangeCart parentFrame) {
		super(dialogInfo, parentFrame);
		res = ABSResourceBundle.getBundle("TSAppExchangeCart_Res");
		this.parentFrame = parentFrame;
		// The panels are built in this order; listeners set up in the earlier panels refer to the
		// tables and Select button that the later calls create.
		setNorthToolbar(contentPanelNorth());
		setContentNorth(contentPanelCenterNorth());
		setContentSouth(contentPanelCenterSouth());

		setSouthToolbar(contentPanelSouth());
	}

	/**
	 * Initialize the date, customer and view buttons panel
	 * 
	 * @return {@link JPanel}
	 */
	private JPanel contentPanelCenterNorth() {
		// @formatter:off
		  
		// View buttons
		int height = 50;
		// Both toggle buttons share this size and the 22-point font, which is also passed to the
		// date field.
		Dimension viewBtnDimension = new Dimension(300, height);
		Font font = new Font("Dialog", Font.PLAIN, 22);
		//customers
		this.btnViewCustomers = new ToggleButtonTSUI(res.getString("btnViewCustomers"));
		btnViewCustomers.setFocusable(false);
		btnViewCustomers.setFocusPainted(false);
		btnViewCustomers.setPreferredSize(viewBtnDimension);
		btnViewCustomers.setFont(font);
		btnViewCustomers.addActionListener(ev -> actionSelectCustomers());

		// exchange carts
		this.btnViewExchangeCarts = new ToggleButtonTSUI(res.getString("btnViewExchangeCarts"));
		btnViewExchangeCarts.setFocusable(false);
		btnViewExchangeCarts.setFocusPainted(false);
		btnViewExchangeCarts.setPreferredSize(viewBtnDimension);
		btnViewExchangeCarts.setFont(font);
		btnViewExchangeCarts.addActionListener(ev -> actionSelectExchangeCarts());

		// grouping all
		ButtonGroup btnGroupView = new ButtonGroup();
		btnGroupView.add(btnViewCustomers);
		btnGroupView.add(btnViewExchangeCarts);

		JPanel content = new JPanel(new BorderLayout());
		content.setOpaque(false);

		// date component for the table
		DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
		java.sql.Date defaultDate = new java.sql.Date(System.currentTimeMillis());
		this.txtDate = new obvatia.ts.UI.JDateSelectionFieldUI(defaultDate, df, new Dimension(180, 50), new Dimension(80, 50), font);
		// Steps run in this order: weekday text, arrow limits, customer grid, then carts for the
		// unchanged currentCustomer; a date change in carts view then drops back to the customers
		// card.
		txtDate.addDateChangeListener(new JDateSelectionFieldUI.DateChangeListener() {
			@Override
			public void dateChanged(JDateSelectionFieldUI.DateChangedEvent evt) {
				refreshDay();
				actionRefreshDateSelection();
				actionRefreshCustomersGrid();
				actionRefrehsExchangeCartsTable();
				// return to the customers view
				if (btnViewExchangeCarts.isSelected())
					goBackToViewCustomers();
			}
		});
		// Set after the listener is attached, so the listener's refresh steps can run for today's
		// date.
		txtDate.setDate(new java.sql.Date(System.currentTimeMillis()));

		// customers
		lblCustomer = new JLabel(res.getString("screen.lblcustomer"));
		lblCustomer.setFont(TSSettingsNewTS.FONT_TEXT);

		// customer desc
		txtCustomer = new JABSRoundTextField(80);
		txtCustomer.setPreferredSize(TSSettingsNewTS.DIM_CUSTOMER_TEXT);
		// Customer and day fields are display-only and are filled by code, never typed into.
		txtCustomer.setEnabled(false);
		txtCustomer.setFont(TSSettingsNewTS.FONT_TEXT);

		// day
		this.txtDay = new JABSRoundTextField(30);
		txtDay.setPreferredSize(TSSettingsNewTS.DIM_DAY_FIELD);
		txtDay.setFont(TSSettingsNewTS.FONT_TEXT);
		txtDay.setEnabled(false);

		// creating panel
		ABSGridBagPanel p1 = new ABSGridBagPanel(this.getDialogInfo());
		p1.setOpaque(false);
		p1.addComponent(txtDate, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5));
		p1.addComponent(txtDay, 1, 2, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5));
		p1.addComponent(lblCustomer, 1, 3, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5));
		p1.addComponent(txtCustomer, 1, 4, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));

		JPanel pb1 = new JPanel(new BorderLayout());
		JPanel pb11 = new JPanel(new BorderLayout());
		pb11.add(p1, BorderLayout.CENTER);
		pb1.add(pb11, BorderLayout.NORTH);

		// create line and add it
		JPanel linebarF = new JPanel(new BorderLayout());
		JPanel innerLine = new JPanel();
		innerLine.setBackground(TSSettingsNewTS.COLOR_BTN_PRESSED_BACKGROUND);
		innerLine.setPreferredSize(new Dimension(0, 5));
		linebarF.setBorder(new EmptyBorder(5, 0, 0, 0));
		linebarF.add(innerLine, BorderLayout.NORTH);
		linebarF.setOpaque(false);
		pb1.add(linebarF, BorderLayout.CENTER);

		content.add(pb1, BorderLayout.NORTH);

		// Equal weights make the two view buttons share the row width.
		ABSGridBagPanel p2 = new ABSGridBagPanel(getDialogInfo(), new Insets(0, 0, 0, 0));
		p2.addComponent(btnViewCustomers, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 1.0, 1.0, new Insets(5, 0, 0, 5));
		p2.addComponent(btnViewExchangeCarts, 1, 2, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 1.0, 1.0, new Insets(5, 0, 0, 5));

		content.add(p2, BorderLayout.CENTER);

		return content;
		// @formatter:on
	}

	private JPanel contentPanelCenterSouth() {

		cardPanel = new JPanel();
		cardLayout = new CardLayout();
		cardPanel.setLayout(cardLayout);

		// build panels
		cardPanel.add(buildCustomersPanel(), TAB_CUSTOMERS);
		cardPanel.add(buildExchangeCartsPanel(), TAB_EXCHANGE_CARTS);
		return cardPanel;
	}

	protected JPanel buildCustomersPanel() {
		// The anonymous subclass keeps the table's own selection handling and then updates buttons
		// and the current customer.
		exchangeCartCustomerTable = new DetailsCustomersTable(this.getDialogInfo()) {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				super.valueChanged(e);
				ScreenExchangeCartManualCountDetails.this.refreshButtons();
			}
		};
		// panel grid, only one table
		JPanel customersPanel = new JPanel();
		// A single-column grid lets the one table fill the whole card.
		customersPanel.setLayout(new GridLayout(0, 1));
		customersPanel.setOpaque(false);
		customersPanel.add(exchangeCartCustomerTable);
		return customersPanel;
	}

	protected JPanel buildExchangeCartsPanel() {
		exchangeCartTable = new DetailsExchangeCartsPerCustomerTable(this.getDialogInfo()) {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				super.valueChanged(e);
				// In carts view refreshButtons only hides Select, so picking a cart does not
				// change currentCustomer.
				ScreenExchangeCartManualCountDetails.this.refreshButtons();
			}
		};

		JPanel p = new JPanel();
		p.setLayout(new GridLayout(0, 1));
		p.setOpaque(false);
		p.add(exchangeCartTable);
		return p;
	}

	/**
	 * Fill content panel north
	 * 
	 * @return {@link JPanel}
	 */
	@SuppressWarnings("serial")
	protected JPanel contentPanelNorth() {
		ABSGridBagPanel contentGrid = new ABSGridBagPanel(getDialogInfo());

		// title label
		JLabel lblFormTitle = new JLabel(res.getString("titleManualCountExchangeCartsDetails"));
		lblFormTitle.setFont(TSSettingsNewTS.TITLE_FONT);
		// The title spans five columns and three rows so the filler below starts on a fresh line.
		contentGrid.addComponent(lblFormTitle, 1, 1, 5, 3, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5));

		// fillers
		contentGrid.addComponent(new JLabel(" "), 2, 1, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 0, 5));

		// add in panel
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(contentGrid, BorderLayout.WEST);
		return panel;
	}

	/**
	 * Overridden in order to trigger a click on view exchange carts when an exchange cart is to be replaced,
	 * otherwise the customers tab is shown.
	 */
	@Override
	public void setInitialMode() {
		super.setInitialMode();

		// doClick fires the toggle's listener, which shows the carts card and loads carts for the
		// current customer; the marker is then cleared so the next entry falls back to the
		// customers tab.
		if (parentFrame.getExchangeCartToReplace() != null) {
			btnViewExchangeCarts.doClick();
			parentFrame.setExchangeCartToReplace(null);
		} else {
			goBackToCustomersTab();
		}
	}

	/**
	 * Used when we need to go back to begining and see the customer table.
	 */
	private void goBackToCustomersTab() {
		// Tables are cleared first, the date is reset to today, and currentCustomer comes from the
		// parent application; the description is filled only when that ID is above -1.
		clearScreen();
		this.txtDate.setDate(new java.sql.Date(System.currentTimeMillis()));
		this.refreshDay();
		currentCustomer = this.parentFrame.getCustomerId();
		if (currentCustomer > -1L)
			getCustomerForScannedContainer();
		this.btnViewCustomers.doClick();
		actionRefreshCustomersGrid();
		actionRefrehsExchangeCartsTable();
	}

	protected void refreshDay() {
		// The date is first turned into the application's weekday number, then into its display
		// name.
		txtDay.setText(ABSDateUtils.getDayOfTheWeek(ABSDateUtils.getABSDayOfWeek(txtDate.getDate())));
	}

	/**
	 * Clear both card panels.
	 */
	protected void clearScreen() {
		exchangeCartCustomerTable.clearTable();
		exchangeCartTable.clearTable();
	}

	/**
	 * Method for filling the south panel with needed buttons
	 * 
	 * @return {@link JPanel}
	 */
	protected JPanel contentPanelSouth() {
		initializeButtons();

		JPanel content = new JPanel(new BorderLayout());
		JPanel buttonsPanel = new JPanel(new FlowLayout());
		buttonsPanel.add(btnSelect);
		buttonsPanel.add(btnCancel);
		content.add(buttonsPanel, BorderLayout.CENTER);
		return content;
	}

	/**
	 * Method used in order to initialize all buttons.
	 */
	protected void initializeButtons() {
		btnSelect = new ButtonTSUI("", true);
		btnSelect.setText(res.getString("btnSelect"));
		btnSelect.setPreferredSize(TSSettingsNewTS.DIM_MENU_BUTTON);
		btnSelect.setFont(TSSettingsNewTS.MENU_FONT);
		btnSelect.addActionListener(ev -> actionSelectCurrentCustomer());
		// Select stays disabled until refreshCustomersTable finds at least one customer row.
		btnSelect.setEnabled(false);

		btnCancel = new ButtonTSUI("", true);
		btnCancel.setText(res.getString("button.stop"));
		btnCancel.setPreferredSize(TSSettingsNewTS.DIM_MENU_BUTTON);
		btnCancel.setFont(TSSettingsNewTS.MENU_FONT);
		btnCancel.addActionListener(ev -> actionCancel());
		btnCancel.setEnabled(true);
	}

	/**
	 * Switch the view panel to view customers.
	 */
	protected void actionSelectCustomers() {
		cardLayout.show(cardPanel, TAB_CUSTOMERS);
		refreshButtons();
	}

	/**
	 * Show exchange carts for the customer selected;if any, otherwise the table remains empty.
	 */
	protected void actionSelectExchangeCarts() {
		cardLayout.show(cardPanel, TAB_EXCHANGE_CARTS);
		refreshButtons();
		actionRefrehsExchangeCartsTable();
	}

	/**
	 * get desc for the customer of the scanned container.
	 */
	protected void getCustomerForScannedContainer() {
		this.txtCustomer.setText(this.parentFrame.getCustomerDesc());
	}

	/**
	 * The user has selected the current customer.
	 */
	protected void actionSelectCurrentCustomer() {
		// Acts only in customers view; the carts toggle is enabled but clicked only when a
		// customer is known, so with -1 the view stays unchanged.
		if (btnViewCustomers.isSelected()) {
			btnViewExchangeCarts.setEnabled(true);
			if (currentCustomer > -1L)
				btnViewExchangeCarts.doClick();
		}
	}

	/**
	 * Go back to the customers view
	 */
	protected void goBackToViewCustomers() {
		// Disabling the carts toggle before returning forces the user to pass through Select again
		// to reach the carts.
		btnViewExchangeCarts.setEnabled(false);
		btnViewCustomers.doClick();
		btnSelect.setVisible(true);
	}

	/**
	 * Refresh the customers grid.
	 */
	protected void actionRefreshCustomersGrid() {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("selectedDate", 1, txtDate.getDate(), 9);
		refreshCustomersTable(sc);
	}

	/**
	 * Method used to refresh customers table
	 * 
	 * @param sc {@link SelectionCriteria}
	 */
	protected void refreshCustomersTable(SelectionCriteria sc) {
		exchangeCartCustomerTable.populate(sc);
		// A date with no customers gives an empty data array and leaves Select disabled.
		btnSelect.setEnabled(!exchangeCartCustomerTable.getTableModel().getDataArray().isEmpty());
	}

	/**
	 * refresh carts table
	 */
	protected void actionRefrehsExchangeCartsTable() {
		// Without a customer no query is run; the carts table is only emptied.
		if (currentCustomer <= -1L) {
			exchangeCartTable.clearTable();
			return;
		}

		SelectionCriteria sc = new SelectionCriteria();
		// Carts are filtered by both the current customer and the selected date.
		sc.addCondition("CUSTOMER_ID", 1, Long.valueOf(currentCustomer), 9);
		sc.addCondition("selectedDate", 1, txtDate.getDate(), 9);
		exchangeCartTable.populate(sc);
	}

	/**
	 * Empty because every button here uses its own lambda listener.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
	}

	/**
	 * Leave this screen
	 */
	protected void actionCancel() {
		showScreen(8);
	}

	protected void refreshButtons() {
		// With neither view button selected nothing changes; in customers view the selected row is
		// read again on each call.
		if (btnViewCustomers.isSelected()) {
			// customers
			btnSelect.setVisible(true);
			btnViewExchangeCarts.setEnabled(false);
			getSelectedDTOCustomer(exchangeCartCustomerTable);
		} else if (btnViewExchangeCarts.isSelected()) {
			// exchange carts
			btnSelect.setVisible(false);
		}
	}

	/**
	 * Get selected dto customer
	 * 
	 * @param tableUi
	 */
	protected void getSelectedDTOCustomer(JTablePanelUI tableUi) {
		// The view row is converted to a model row because the view order can differ from the
		// model order, so view row 0 may map to another model row.
		int selectedRow = tableUi.table.getSelectedRow();
		int modelRow = selectedRow >= 0 ? tableUi.table.convertViewRowToModelRow(selectedRow) : -1;

		DTOCustomerPerExchangeCarts customerDto = modelRow >= 0 ? (DTOCustomerPerExchangeCarts) tableUi.tableModel.getObjectAt(modelRow) : null;
		// With no selection currentCustomer and the customer text keep their previous values.
		if (customerDto != null) {
			currentCustomer = customerDto.getID();
			txtCustomer.setText(String.valueOf(customerDto.getCustomer().getNumber()), customerDto.getCustomer().getName(), false);
		}
	}

	/**
	 * Refresh the state of day navigation buttons according to the current date selection
	 */
	private void actionRefreshDateSelection() {
		// Example with today the 10th: the 3rd is earlier than the 4th, so left is disabled, while
		// the 4th keeps it enabled; arrows can reach seven days either side of today.
		if (txtDate.getDate() != null) {

			// Disable dateSelectionLeft if the selected date is more than 6 days before today
			boolean disableDateSelectionLeft = (ABSDateUtils.compareSQLDates(txtDate.getDate(), ABSDateUtils.getDatePlusDays(new java.sql.Date(System.currentTimeMillis()), -6)) < 0);
			txtDate.setDateSelectionLeftEnabled(!disableDateSelectionLeft);

			// Disable dateSelectionRight if the selected date is more than 6 days after today
			boolean disableDateSelectionRight = (ABSDateUtils.compareSQLDates(txtDate.getDate(), ABSDateUtils.getDatePlusDays(new java.sql.Date(System.currentTimeMillis()), 6)) > 0);
			txtDate.setDateSelectionRightEnabled(!disableDateSelectionRight);
		}
	}
}
