/*
 * Drives a touch-screen panel for counting the products in a scanned bag: one count per product,
 * in three count modes, saved to a soil count held on the server. setInitialMode fills the header
 * from TSAppBagTagSortScan.bagTagScanInfo, loads or creates the SoilCount, and copies the current
 * mode's line counts onto the count buttons of tabPanel. Each button holds a current count, which
 * updateCountFields adds into the line's counted, heavy soil or clean return field, and a previous
 * count, which moves back and forth with the line's per-mode keypad, heavy soil or clean return
 * field. Mode switches, save and quit all run the same sequence in the same order: fold the
 * current count, write previous counts back into lines, then clear or reload. The fields mode,
 * soilCount, somethingChanged and tabPanel.currentCountButton are shared by all of these steps.
 */
package obvatia.ts.bagtags;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.billing.SoilCount;
import obvatia.bl.billing.SoilCountLine;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.ProdSizeFM;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.pwb.TouchScreenButton;
import obvatia.forms.JABSPanel;
import obvatia.forms.customer.JABSRedisplayCustomer;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.button.JABSButton;
import obvatia.ts.ActionTS;
import obvatia.ts.ButtonTS;
import obvatia.ts.IMainApplicationTS;
import obvatia.ts.IScreenTS;
import obvatia.ts.KeypadNumeric;
import obvatia.ts.OptionPaneTS;
import obvatia.ts.SelectedItemEvent;
import obvatia.ts.SelectedItemListener;
import obvatia.ts.TSSettings;
import obvatia.ts.TextFieldTS;
import obvatia.ts.pwb.TabbedPaneProducts;
import obvatia.ts.pwb.TabbedPaneProducts.CountButton;
import obvatia.ts.search.DialogFindProduct;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;

public class ScreenSoilCountBagContents extends JABSPanel implements IScreenTS, SelectedItemListener,
		PropertyChangeListener {

	private transient ABSResourceBundle res = ABSResourceBundle
			.getBundle("TSAppBagTagSortScan_Res"); //$NON-NLS-1$
	/**
	 * Background of the mode field while in mode 1; modes 2 and 3 use red instead.
	 */
	private Color backgroundDisabled = UIManager
			.getColor("ScrollBar.foreground"); //$NON-NLS-1$

	private TextFieldTS txtCustomer;
	private JABSRedisplayCustomer txtCustomer2;
	private JABSButton btnInfo;
	private TextFieldTS txtDepartment;
	private TextFieldTS txtConsumptionPoint;
	private TextFieldTS txtRoute;
	private TextFieldTS txtDate;
	private TextFieldTS txtBags;
	private TextFieldTS txtMode;

	private ButtonTS btnSaveAndProcess;
	private ButtonTS btnHeavySoil;
	private ButtonTS btnCleanReturn;
	private ButtonTS btnAddProduct;
	private ButtonTS btnQuit;

	/**
	 * Count mode: 1 is normal keypad counting, 2 is heavy soil, 3 is clean return; setCountMode
	 * and setMode write it, and every count transfer switches on it.
	 */
	private int mode;
	private IMainApplicationTS parentTS;

	private ABSGridBagPanel northPanel;
	private TabbedPaneProducts tabPanel;
	private JPanel keypadPanel;

	/**
	 * Loaded in setInitialMode; the transfer methods read and change its lines in place, and
	 * processCountings or saveCountingsWithoutProcessing send it to the server.
	 */
	private SoilCount soilCount;
	/**
	 * Set through the tabPanel callback whenever a count changes; cleared after save or quit. It
	 * decides whether changeCountMode resets counters and whether a quit without processing saves.
	 */
	private boolean somethingChanged;

	private Frame parentFrame;

	private boolean closeScreen;

	public ScreenSoilCountBagContents(DTODialogInfo dialogInfo,
			Frame parentFrame) {
		super(dialogInfo);
		this.parentFrame = parentFrame;
		somethingChanged = false;
		this.closeScreen = false;
		jbInit();
	}

	@Override
	public void selectNextField() {
	}

	@Override
	public void setScreenNumber(int screenNumber) {
	}

	/**
	 * Moves the current mode's line values onto the buttons' previous counts and zeroes them on
	 * the line, so each value sits in one place only; fromButtonsCountsToLinesCounts adds it back
	 * later. Example: keypad count 5 on a line gives the matching button a previous count of 5 and
	 * leaves 0 on the line.
	 */
	private void fromLinesCountsToButtonsCounts() {
		if (soilCount == null)
			return;

		List lines = soilCount.getAllSoilLines();
		if (lines == null || lines.isEmpty())
			return;

		Iterator it2 = lines.iterator();
		while (it2.hasNext()) {
			SoilCountLine scl = (SoilCountLine) it2.next();
			Iterator it = tabPanel.countButtons.iterator();
			boolean found = false;
			while (it.hasNext() && !found) {
				TabbedPaneProducts.CountButton cb = (TabbedPaneProducts.CountButton) it
						.next();
				TouchScreenButton tsb = cb.getTouchScreenButton();
				// A line matches a button when product and finishing method IDs are equal and,
				// unless the product has a size breakdown, the size definition IDs too; with a
				// breakdown, every size line lands on the same button.
				if (tsb.getProduct().getID() == scl.getProduct().getID()
						&& tsb.getFinishingMethod().getID() == scl
								.getFinishingMethod().getID()
						&& ((scl.getProduct().isSizeBreakDown()) ? true : tsb
								.getSizeDefinition().getID() == scl
								.getSizeDefinition().getID())) {
					// yippy, found one!
					found = true;
					int countValue = 0;
					switch (mode) {
					case 1:
						// The value -999 on the keypad count is read as 0.
						countValue = (scl.getCountKeyPad() != -999) ? scl
								.getCountKeyPad() : 0;
						scl.setCountKeyPad(0);
						break;
					case 2:
						countValue = scl.getCountHeavySoil();
						scl.setCountHeavySoil(0);
						break;
					case 3:
						countValue = scl.getCountCleanReturn();
						scl.setCountCleanReturn(0);
						break;
					default:

					}
					// With a size breakdown, several lines hit one button, so values add up.
					// Example: sizes S with 2 and M with 3 give a previous count of 5. Without a
					// breakdown the line's value replaces the button's count.
					cb.setPrevCount(countValue + (scl.getProduct()
							.isSizeBreakDown() ? cb.getPrevCount() : 0));
				}
			}

			// The line has no button on screen yet, so one is added for its product, size and
			// finishing method; when addButton returns null or a button without a touch-screen
			// button, the line's value stays on the line.
			if (!found) {
				// this product is not yet on screen
				CountButton cb = tabPanel.addButton(scl.getProduct(),
						scl.getSizeDefinition(), scl.getFinishingMethod());
				if (cb != null && cb.getTouchScreenButton() != null) {
					int countValue = 0;
					switch (mode) {
					case 1:
						countValue = (scl.getCountKeyPad() != -999) ? scl
								.getCountKeyPad() : 0;
						scl.setCountKeyPad(0);
						break;
					case 2:
						countValue = scl.getCountHeavySoil();
						scl.setCountHeavySoil(0);
						break;
					case 3:
						countValue = scl.getCountCleanReturn();
						scl.setCountCleanReturn(0);
						break;
					default:

					}
					cb.setPrevCount(countValue + (scl.getProduct()
							.isSizeBreakDown() ? cb.getPrevCount() : 0));
				}
			}
		}
	}

	/**
	 * Adds each button's previous count into the first matching line's field for the current mode;
	 * with createMissingLines, buttons with no matching line get a new line. soilCount must
	 * already be loaded. Example after the breakdown case above: the first of the S and M lines
	 * gets 5 and the other keeps 0.
	 */
	private void fromButtonsCountsToLinesCounts(boolean createMissingLines) {
		List lines = soilCount.getAllSoilLines();
		if (lines == null)
			return;

		// search through all products from screen
		Iterator it2 = tabPanel.countButtons.iterator();
		while (it2.hasNext()) {
			TabbedPaneProducts.CountButton cb = (TabbedPaneProducts.CountButton) it2
					.next();
			TouchScreenButton tsb = cb.getTouchScreenButton();
			Iterator it = lines.iterator();
			boolean found = false;
			while (it.hasNext() && !found) {
				SoilCountLine scl = (SoilCountLine) it.next();
				if (tsb.getProduct().getID() == scl.getProduct().getID()
						&& tsb.getFinishingMethod().getID() == scl
								.getFinishingMethod().getID()
						&& ((scl.getProduct().isSizeBreakDown()) ? true
								: tsb.getSizeDefinition().getID() == scl
										.getSizeDefinition().getID())) {
					// yippy, found one!
					found = true;
					switch (mode) {
					case 1:
						// A keypad count of -999 is replaced, not added to.
						scl.setCountKeyPad((scl.getCountKeyPad() != -999) ? scl
								.getCountKeyPad()
								+ cb.getPrevCount()
								: cb.getPrevCount());
						break;
					case 2:
						scl.setCountHeavySoil(scl.getCountHeavySoil()
								+ cb.getPrevCount());
						break;
					case 3:
						scl.setCountCleanReturn(scl.getCountCleanReturn()
								+ cb.getPrevCount());
						break;
					default:

					}
					// Lines that are new ('I') or have no database ID (-1) keep their flag; any
					// other line is flagged 'U'.
					if (scl.getDbFlag() != 'I' && scl.getID() != -1)
						scl.setDbFlag('U');
				}
			}

			if (!found && createMissingLines) {
				SoilCountLine soilCountLine = new SoilCountLine();
				soilCountLine.setSoilCount(soilCount);
				soilCountLine.setProduct(tsb.getProduct());
				soilCountLine.setSizeDefinition(tsb.getSizeDefinition());
				soilCountLine.setFinishingMethod(tsb.getFinishingMethod());
				switch (mode) {
				case 1:
					soilCountLine.setCountKeyPad(cb.getPrevCount());
					break;
				case 2:
					soilCountLine.setCountHeavySoil(cb.getPrevCount());
					break;
				case 3:
					soilCountLine.setCountCleanReturn(cb.getPrevCount());
					break;
				}
				// Manually added buttons get delayed even exchange 1, and, when their product has
				// a size breakdown and no size, the product's first size; buttons from the loaded
				// pages get -1.
				if (cb.isManuallyAdded()) {
					soilCountLine.setDelayedEvenExchange(1);
					if (soilCountLine.getSizeDefinition() == null
							&& soilCountLine.getProduct().isSizeBreakDown()) {
						soilCountLine.setSizeDefinition((SizeDefinition) soilCountLine
								.getProduct().getAllProductSizes().get(0));
					}
				} else {
					soilCountLine.setDelayedEvenExchange(-1);
				}
				soilCountLine.setUnrelatedLoan(Boolean.FALSE);
				// Flagged 'I' so the server inserts it, and so later passes here do not change the
				// flag to 'U'.
				soilCountLine.setDbFlag('I');
				lines.add(soilCountLine);
			}
		}
	}

	private void jbInit() {
		JABSFaddingLabel titleSoilCountBagContents = new JABSFaddingLabel();
		titleSoilCountBagContents.setText(res
				.getString("titleSoilCountBagContents")); //$NON-NLS-1$
		titleSoilCountBagContents.setFont(TSSettings.TITLE_LABEL_FONT);

		JLabel lblCustomer = new JLabel();
		lblCustomer.setText(res.getString("lblCustomer")); //$NON-NLS-1$
		lblCustomer.setFont(TSSettings.TEXT_FIELD_FONT);
		txtCustomer = new TextFieldTS();
		txtCustomer.setPreferredSize(new Dimension(300, 30));
		txtCustomer.setEnabled(false);

		// The redisplay customer field is the one placed on the panel; addInfoBtn sets its cell
		// once the scan data is known.
		txtCustomer2 = new JABSRedisplayCustomer(getDialogInfo(), parentFrame,
				"SoilCountEntryPerConsPoint", null); //$NON-NLS-1$
		txtCustomer2.setFont(TSSettings.TEXT_FIELD_FONT);
		txtCustomer2.setMinimumSize(TSSettings.MIN_TEXT_FIELD_SIZE);
		txtCustomer2.setPreferredSize(new Dimension(300, 30));
		txtCustomer2.setMaximumSize(TSSettings.MAX_TEXT_FIELD_SIZE);
		txtCustomer2.setHorizontalAlignment(JTextField.LEFT);

		btnInfo = new JABSButton(true);
		btnInfo.setIcon(ABSIconProvider.getInstance().getImageIcon(
				"/obvatia/icons/info.gif")); //$NON-NLS-1$
		btnInfo.setText(res.getString("btnInfo")); //$NON-NLS-1$
		btnInfo.setMargin(new Insets(0, 0, 0, 0));
		btnInfo.setPreferredSize(ABSGridBagPanel.TOUCH_FIELD);
		// Builds a customer from the current scan info and opens the redisplay field's manual info
		// for it.
		btnInfo.addActionListener(evt -> {
			Customer customer = new Customer(
					TSAppBagTagSortScan.bagTagScanInfo.getCustomerID());
			customer.setNumber(TSAppBagTagSortScan.bagTagScanInfo
					.getCustomerNumber());
			customer.setName(TSAppBagTagSortScan.bagTagScanInfo
					.getCustomerName());
			txtCustomer2.showManualInfo(customer);
		});

		JLabel lblDepartment = new JLabel();
		lblDepartment.setText(res.getString("lblDepartment")); //$NON-NLS-1$
		lblDepartment.setFont(TSSettings.TEXT_FIELD_FONT);
		txtDepartment = new TextFieldTS();
		txtDepartment.setPreferredSize(new Dimension(300, 30));
		txtDepartment.setEnabled(false);

		JLabel lblConsumptionPoint = new JLabel();
		lblConsumptionPoint.setText(res.getString("lblConsumptionPoint")); //$NON-NLS-1$
		lblConsumptionPoint.setFont(TSSettings.TEXT_FIELD_FONT);
		txtConsumptionPoint = new TextFieldTS();
		txtConsumptionPoint.setPreferredSize(new Dimension(300, 30));
		txtConsumptionPoint.setEnabled(false);

		JLabel lblRoute = new JLabel();
		lblRoute.setText(res.getString("lblRoute")); //$NON-NLS-1$
		lblRoute.setFont(TSSettings.TEXT_FIELD_FONT);
		txtRoute = new TextFieldTS();
		txtRoute.setPreferredSize(new Dimension(100, 30));
		txtRoute.setEnabled(false);

		JLabel lblDate = new JLabel();
		lblDate.setText(res.getString("lblDate")); //$NON-NLS-1$
		lblDate.setFont(TSSettings.TEXT_FIELD_FONT);
		txtDate = new TextFieldTS();
		txtDate.setPreferredSize(new Dimension(120, 30));
		txtDate.setEnabled(false);

		JLabel lblBags = new JLabel();
		lblBags.setText(res.getString("lblBags")); //$NON-NLS-1$
		lblBags.setFont(TSSettings.TEXT_FIELD_FONT);
		txtBags = new TextFieldTS();
		txtBags.setPreferredSize(new Dimension(100, 30));
		txtBags.setEnabled(false);

		txtMode = new TextFieldTS();
		txtMode.setFont(TSSettings.TEXT_FIELD_FONT);
		txtMode.setPreferredSize(new Dimension(120, 72));
		txtMode.setEditable(false);
		txtMode.setFocusable(false);
		txtMode.setHorizontalAlignment(JTextField.CENTER);
		txtMode.setForeground(Color.WHITE);

		JABSFaddingLabel titleProducts = new JABSFaddingLabel();
		titleProducts.setFont(TSSettings.TEXT_FIELD_FONT);
		titleProducts.setText(res.getString("titleProducts")); //$NON-NLS-1$

		// The subclass links the product tabs back to this screen: button enabling goes to
		// enableButtonsOnScreen, any count change sets somethingChanged, and touch-screen pages
		// are fetched for the scanned customer and consumption point.
		tabPanel = new TabbedPaneProducts(5, parentFrame, 2) {

			@Override
			public void enableButtons(boolean b) {
				ScreenSoilCountBagContents.this.enableButtonsOnScreen(b);
			}

			@Override
			public void setSomethingChangedForParent() {
				ScreenSoilCountBagContents.this.somethingChanged = true;
			}

			@Override
			protected ArrayList getTouchScreenButtonPages() throws Exception {
				return ProxyAppServer
						.getInstance()
						.getPWBMgr(ScreenSoilCountBagContents.this.getDialogInfo())
						.getAllTouchScreenPagesForBagTagSoilCount(
								TSAppBagTagSortScan.bagTagScanInfo
										.getCustomerID(),
								TSAppBagTagSortScan.bagTagScanInfo
										.getDipID());
			}
		};

		// Negative counts are allowed, so a keypad entry or decrease can take a button below zero;
		// 999 is the upper limit.
		tabPanel.setAllowNegativeCounts(true);
		tabPanel.setMaximumValue(999);
		tabPanel.setSkipRefreshForSameCustomer(true);
		// Selecting a different product button calls propertyChange, which folds the previous
		// button's count into the lines.
		tabPanel.addPropertyChangeListener("selectedTSB", this); //$NON-NLS-1$

		northPanel = new ABSGridBagPanel(getDialogInfo());
		// Either this or addKeyadNumeric creates the keypad panel, whichever runs first, and the
		// two share it.
		if (keypadPanel == null)
			keypadPanel = new JPanel();

		// place components on the north panel
		northPanel.addComponent(lblCustomer, 1, 1);

		northPanel.addComponent(lblDepartment, 2, 1);
		northPanel.addFilledComponent(txtDepartment, 2, 2, 2, 1, 2);

		northPanel.addComponent(lblConsumptionPoint, 3, 1);
		northPanel.addFilledComponent(txtConsumptionPoint, 3, 2, 2, 1, 2);

		northPanel.addComponent(lblRoute, 1, 4);
		northPanel.addComponent(txtRoute, 1, 5);

		northPanel.addComponent(lblDate, 2, 4);
		northPanel.addComponent(txtDate, 2, 5);

		northPanel.addComponent(lblBags, 3, 4);
		northPanel.addComponent(txtBags, 3, 5);

		northPanel.addFilledComponent(txtMode, 1, 6, 1, 3, 1);

		// The products title spans all six columns below the header rows.
		northPanel.addFilledComponent(titleProducts, 4, 1, 6, 1, 2);

		JPanel splitCenterPanel = new JPanel(new BorderLayout());
		splitCenterPanel.add(tabPanel, BorderLayout.CENTER);
		splitCenterPanel.add(keypadPanel, BorderLayout.EAST);

		setLayout(new BorderLayout());
		add(northPanel, BorderLayout.NORTH);
		add(splitCenterPanel, BorderLayout.SOUTH);
	}

	/**
	 * Removes the customer field and info button first, so repeated calls never add them twice.
	 * With the info button, the field takes one column and the button the next. Without it, the
	 * field spans both columns at long width.
	 */
	private void addInfoBtn(boolean addInfo) {
		northPanel.remove(txtCustomer2);
		northPanel.remove(btnInfo);
		if (addInfo) {
			northPanel.addFilledComponent(txtCustomer2, 1, 2, 1, 1, 1);
			northPanel.addAnchoredComponent(btnInfo, 1, 3, 13);
		} else {
			northPanel.addFilledComponent(txtCustomer2, 1, 2, 2, 1, 1);
			txtCustomer2.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		}
	}

	/**
	 * Builds new buttons and actions on each call; enableAllButtons works on whichever buttons the
	 * latest call created.
	 */
	@Override
	public Box getToolBar() {
		ActionTS actionSaveAndProcess = new ActionSaveAndProcess(
				getDialogInfo());
		ActionTS actionHeavySoil = new ActionHeavySoil(getDialogInfo());
		ActionTS actionCleanReturn = new ActionCleanReturn(getDialogInfo());
		ActionTS actionAddProduct = new ActionAddProduct(getDialogInfo());
		ActionTS actionQuit = new ActionQuit(getDialogInfo());

		Box toolBarPanel = Box.createHorizontalBox();

		// create buttons
		btnSaveAndProcess = new ButtonTS();
		btnSaveAndProcess.setAction(actionSaveAndProcess);
		btnHeavySoil = new ButtonTS();
		btnHeavySoil.setAction(actionHeavySoil);
		btnCleanReturn = new ButtonTS();
		btnCleanReturn.setAction(actionCleanReturn);
		btnAddProduct = new ButtonTS();
		btnAddProduct.setAction(actionAddProduct);
		btnQuit = new ButtonTS();
		btnQuit.setAction(actionQuit);
		// place components on the toolbar
		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(1, 6, 2, 1));

		panel.add(btnHeavySoil);
		panel.add(btnCleanReturn);
		panel.add(btnAddProduct);
		panel.add(btnQuit);
		// The glue between Quit and the save button pushes the save button to the far end of the
		// six-cell grid.
		panel.add(Box.createHorizontalGlue());
		panel.add(btnSaveAndProcess);

		toolBarPanel.add(panel);
		return toolBarPanel;
	}

	public void setCloseScreen(boolean closeScreen) {
		this.closeScreen = closeScreen;
	}

	public boolean isCloseScreen() {
		return closeScreen;
	}

	/**
	 * Only products picked in the find-product dialog opened by showAddProductDialog are handled;
	 * each adds a button for the chosen product, size and finishing method.
	 */
	@Override
	public void itemSelected(SelectedItemEvent siv) {
		if (siv.getSource() instanceof DialogFindProduct) {
			ProdSizeFM psf = (ProdSizeFM) siv.getSelectedItem();
			tabPanel.addButton(psf.getProduct(), psf.getSizeDefinition(),
					psf.getFinishingMethod());
		}
	}

	/**
	 * Reacts to the "selectedTSB" property of tabPanel. When the selection moves to another button
	 * or is cleared, the old button's current count goes into the lines. Nothing happens when
	 * there was no previous selection.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt != null) {
			TouchScreenButton oldTsb = (TouchScreenButton) evt.getOldValue();
			TouchScreenButton newTsb = (TouchScreenButton) evt.getNewValue();

			Iterator it = null;
			if (oldTsb != null) {
				if (newTsb != null && oldTsb.getID() != newTsb.getID()
						|| newTsb == null) {
					updateCountFields(oldTsb, null);
				}

				// Pressing another product while in heavy soil or clean return mode calls decrease
				// on the current button and switches back to mode 1. It then re-presses the button
				// whose product, size and finishing method IDs all match the new one; this match
				// always compares size, even with a size breakdown.
				if (newTsb != null && oldTsb.getID() != newTsb.getID()) {
					if (mode != 1) {
						CountButton currentCb = tabPanel.currentCountButton;
						currentCb.decrease();
						changeCountMode(1);

						it = tabPanel.countButtons.iterator();
						while (it.hasNext()) {
							CountButton cb = (TabbedPaneProducts.CountButton) it
									.next();
							TouchScreenButton tsb = cb
									.getTouchScreenButton();
							if (tsb.getProduct().getID() == newTsb.getProduct()
									.getID()
									&& tsb.getSizeDefinition().getID() == newTsb
											.getSizeDefinition().getID()
									&& tsb.getFinishingMethod().getID() == newTsb
											.getFinishingMethod().getID()) {
								// new current button found
								cb.actionButtonPressed();
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Takes a button's current count, zeroes it, and adds it into the first matching line's
	 * counted, heavy soil or clean return field, depending on mode. With oldCB null, the button is
	 * looked up by the touch-screen button's product, finishing method and size. When no button
	 * matches or the count is 0, the lines are left untouched.
	 */
	public void updateCountFields(TouchScreenButton oldTsb, CountButton oldCB) {
		int countedValue = 0;
		Iterator it = null;
		if (oldCB == null) {
			it = tabPanel.countButtons.iterator();
			while (it.hasNext()) {
				CountButton cb = (TabbedPaneProducts.CountButton) it.next();
				TouchScreenButton tsb = cb.getTouchScreenButton();
				if (tsb.getProduct().getID() == oldTsb.getProduct().getID()
						&& tsb.getFinishingMethod().getID() == oldTsb
								.getFinishingMethod().getID()
						&& ((tsb.getProduct().isSizeBreakDown()) ? true : tsb
								.getSizeDefinition().getID() == oldTsb
								.getSizeDefinition().getID())) {
					// adjust value on screen
					countedValue = cb.getCurrentCount();
					cb.setCurrentCount(0);
					break;
				}
			}
		} else {
			countedValue = oldCB.getCurrentCount();
			oldCB.setCurrentCount(0);
		}

		if (countedValue != 0) {
			// adjust value on backend
			List lines = soilCount.getAllSoilLines();
			if (lines == null) {
				return;
			}

			it = lines.iterator();
			while (it.hasNext()) {
				SoilCountLine scl = (SoilCountLine) it.next();
				if (oldTsb.getProduct().getID() == scl.getProduct().getID()
						&& oldTsb.getFinishingMethod().getID() == scl
								.getFinishingMethod().getID()
						&& ((oldTsb.getProduct().isSizeBreakDown()) ? true
								: oldTsb.getSizeDefinition().getID() == scl
										.getSizeDefinition().getID())) {
					switch (mode) {
					case 1:
						// A counted value of -999 is replaced. Example: -999 with 4 counted
						// becomes 4, while 3 with 4 counted becomes 7.
						scl.setCounted(scl.getCounted() != -999 ? scl
								.getCounted() + countedValue : countedValue);
						break;
					case 2:
						scl.setHeavySoil(scl.getHeavySoil() + countedValue);
						break;
					case 3:
						scl.setCleanReturn(scl.getCleanReturn() + countedValue);
						break;
					}
					if (scl.getDbFlag() != 'I' && scl.getID() != -1)
						scl.setDbFlag('U');
					break;
				}
			}
		}
	}

	/**
	 * The order matters. setCountMode zeroes every previous count, so the current count must be
	 * folded and previous counts written into the lines first, or they would be lost. After the
	 * mode changes, the new mode's values are loaded from the lines.
	 */
	private void changeCountMode(int countMode) {
		// reset counts back from previous mode and add now current mode
		if (tabPanel.currentCountButton != null) {
			tabPanel.currentCountButton.dezactivate(false);
			updateCountFields(
					tabPanel.currentCountButton.getTouchScreenButton(),
					tabPanel.currentCountButton);
		}
		fromButtonsCountsToLinesCounts(true);
		// When counts changed, counters and the selection are cleared before the mode changes.
		if (somethingChanged) {
			tabPanel.resetCounters();
			tabPanel.currentCountButton = null;
			tabPanel.setSelectedTSB(null);
		}
		setCountMode(countMode);

		fromLinesCountsToButtonsCounts();
	}

	private class ActionSaveAndProcess extends ActionTS {
		ActionSaveAndProcess(DTODialogInfo dialogInfo) {
			super(
					dialogInfo,
					"F10 " + res.getString("lblSave") + " & " + res.getString("lblProcess"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					KeyEvent.VK_F10, "/obvatia/ts/icons/Ok.gif"); //$NON-NLS-1$
		}

		/**
		 * Folds the selected button's count and writes previous counts into the lines, creating
		 * missing ones, before sending everything to the server for processing; then clears the
		 * counters and moves the parent to another screen.
		 */
		public void actionPerformed(ActionEvent e) {
			if (tabPanel.currentCountButton != null) {
				tabPanel.currentCountButton.dezactivate(false);
				updateCountFields(
						tabPanel.currentCountButton.getTouchScreenButton(),
						tabPanel.currentCountButton);
			}

			fromButtonsCountsToLinesCounts(true);

			processCountings();
			somethingChanged = false;
			tabPanel.resetCounters();
			tabPanel.currentCountButton = null;
			parentTS.showScreen(16);
		}
	}

	private class ActionHeavySoil extends ActionTS {
		ActionHeavySoil(DTODialogInfo dialogInfo) {
			super(dialogInfo, "F3 " + res.getString("btnHeavySoil"), //$NON-NLS-1$ //$NON-NLS-2$
					KeyEvent.VK_F3, "/obvatia/ts/icons/soilcountentry.gif"); //$NON-NLS-1$
		}

		/**
		 * Pressing this while already in heavy soil mode returns to mode 1, because setCountMode
		 * toggles.
		 */
		public void actionPerformed(ActionEvent e) {
			changeCountMode(2);
		}
	}

	private class ActionCleanReturn extends ActionTS {
		ActionCleanReturn(DTODialogInfo dialogInfo) {
			super(dialogInfo, "F4 " + res.getString("btnCleanReturn"), //$NON-NLS-1$ //$NON-NLS-2$
					KeyEvent.VK_F4, "/obvatia/ts/icons/soilcountentry.gif"); //$NON-NLS-1$
		}

		public void actionPerformed(ActionEvent e) {
			changeCountMode(3);
		}
	}

	private class ActionAddProduct extends ActionTS {
		ActionAddProduct(DTODialogInfo dialogInfo) {
			super(dialogInfo, "F7 " + res.getString("btnAddProduct"), //$NON-NLS-1$ //$NON-NLS-2$
					KeyEvent.VK_F7,
					"/obvatia/ts/icons/Add.gif"); //$NON-NLS-1$
		}

		public void actionPerformed(ActionEvent e) {
			showAddProductDialog();
		}
	}

	private class ActionQuit extends ActionTS {
		ActionQuit(DTODialogInfo dialogInfo) {
			super(dialogInfo, "F9 " + res.getString("btnQuit"), //$NON-NLS-1$ //$NON-NLS-2$
					KeyEvent.VK_F9,
					"/obvatia/ts/icons/Cancel.gif"); //$NON-NLS-1$
		}

		/**
		 * Counts are folded into the lines whatever the answer is. Answer 0 saves and processes;
		 * any other answer saves without processing, and only if something changed. Afterwards the
		 * parent shuts down and each line's field for the current mode is zeroed in memory.
		 */
		public void actionPerformed(ActionEvent e) {

			int opt = OptionPaneTS
					.showConfirmDialog(
							ScreenSoilCountBagContents.this,
							res.getString("AbortQuestion"), res.getString("Warning"), //$NON-NLS-1$ //$NON-NLS-2$
							0,
							3);
			if (tabPanel.currentCountButton != null) {
				tabPanel.currentCountButton.dezactivate(false);
				updateCountFields(
						tabPanel.currentCountButton.getTouchScreenButton(),
						tabPanel.currentCountButton);
			}
			fromButtonsCountsToLinesCounts(true);
			if (opt == 0) {
				processCountings();
			} else {
				saveCountingsWithoutProcessing();
			}

			parentTS.shutDown();
			somethingChanged = false;

			List lines = soilCount.getAllSoilLines();
			Iterator it = lines.iterator();
			while (it.hasNext()) {
				SoilCountLine scl = (SoilCountLine) it.next();
				switch (mode) {
				case 1:
					scl.setCountKeyPad(0);
					break;
				case 2:
					scl.setCountHeavySoil(0);
					break;
				case 3:
					scl.setCountCleanReturn(0);
					break;
				}
			}
		}
	}

	/**
	 * Sends the whole soil count with the scanned customer ID. Errors are shown in a dialog and
	 * not rethrown, so callers carry on as if it succeeded.
	 */
	public void processCountings() {
		if (soilCount == null)
			return;
		try {
			ProxyAppServer
					.getInstance()
					.getBillingMgr(getDialogInfo())
					.updateAndProcessSoilCountLinesForTsBagTag(
							soilCount,
							TSAppBagTagSortScan.bagTagScanInfo.getCustomerID());
		} catch (Exception e) {
			ExceptionHandler.handleWithDialog(e, ""); //$NON-NLS-1$
		}
	}

	/**
	 * Does nothing when no count changed or no soil count is loaded.
	 */
	public void saveCountingsWithoutProcessing() {
		if (!somethingChanged)
			return;

		if (soilCount == null)
			return;

		try {
			ProxyAppServer
					.getInstance()
					.getBillingMgr(getDialogInfo())
					.updateSoilCountLinesForTsBagTag(
							soilCount,
							TSAppBagTagSortScan.bagTagScanInfo.getCustomerID());
		} catch (Exception e) {
			ExceptionHandler.handleWithDialog(e, ""); //$NON-NLS-1$
		}
	}

	@Override
	public void setTSParent(IMainApplicationTS mainAppTS) {
		this.parentTS = mainAppTS;
	}

	@Override
	public void addKeyadNumeric(KeypadNumeric keypad) {
		if (keypadPanel == null)
			keypadPanel = new JPanel();
		keypadPanel.add(keypad);
	}

	@Override
	public void removeKeyadNumeric(KeypadNumeric keypad) {
		keypadPanel.remove(keypad);
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public void setInitialMode() {
		setCountMode(1);

		if (TSAppBagTagSortScan.bagTagScanInfo != null) {
			mapScanInfoToScreen();
			try {
				soilCount = ProxyAppServer
						.getInstance()
						.getBillingMgr(getDialogInfo())
						.getOrCreateSoilCountForBagTagScan(
								TSAppBagTagSortScan.bagTagScanInfo.getId(),
								TSAppBagTagSortScan.bagTagScanInfo
										.getDipID());
			} catch (Exception ex) {
				ExceptionHandler.handle(ex);
			}
			if (tabPanel != null
					&& TSAppBagTagSortScan.bagTagScanInfo.getCustomerID() > 0)
				try {
					tabPanel.setCustomerID(TSAppBagTagSortScan.bagTagScanInfo
							.getCustomerID());
					fromLinesCountsToButtonsCounts();
				} catch (Exception ex) {
					ExceptionHandler.handle(ex);
				}
		}

		// Re-activates the button that was selected before, if any.
		if (tabPanel != null && tabPanel.currentCountButton != null)
			tabPanel.currentCountButton.activate();
	}

	/**
	 * Copies the scan info into the header fields and passes the customer ID to tabPanel when it
	 * is positive; errors from tabPanel are handled, not thrown.
	 */
	private void mapScanInfoToScreen() {
		txtCustomer.setText(TSAppBagTagSortScan.bagTagScanInfo
				.getCustomerNumber()
				+ "|" //$NON-NLS-1$
				+ TSAppBagTagSortScan.bagTagScanInfo.getCustomerName());
		Customer customer = new Customer(
				TSAppBagTagSortScan.bagTagScanInfo.getCustomerID());
		customer.setNumber(TSAppBagTagSortScan.bagTagScanInfo
				.getCustomerNumber());
		customer.setName(TSAppBagTagSortScan.bagTagScanInfo.getCustomerName());
		txtCustomer2.setCustomer(customer, true);
		// The info button is shown only when the redisplay field's background is the same Color
		// object as COLOR_USERINFO, compared with ==, and the customer number is positive.
		addInfoBtn(txtCustomer2.getBackground() == ABSSettings.COLOR_USERINFO
				&& TSAppBagTagSortScan.bagTagScanInfo.getCustomerNumber() > 0);
		txtDepartment
				.setText(TSAppBagTagSortScan.bagTagScanInfo.getDepartmentNumber()
						+ " | " + TSAppBagTagSortScan.bagTagScanInfo.getDepartmentDescription()); //$NON-NLS-1$
		txtConsumptionPoint.setText(TSAppBagTagSortScan.bagTagScanInfo.getDipNr()
				+ " | " + TSAppBagTagSortScan.bagTagScanInfo.getDipDescription()); //$NON-NLS-1$

		// Route text is shown only when the route number is not -1 and a description exists;
		// otherwise it is cleared.
		if (TSAppBagTagSortScan.bagTagScanInfo.getRouteNumber() != -1
				&& TSAppBagTagSortScan.bagTagScanInfo.getRouteDesc() != null)
			txtRoute.setText(String
					.valueOf(TSAppBagTagSortScan.bagTagScanInfo
							.getRouteNumber())
					+ " | " + TSAppBagTagSortScan.bagTagScanInfo.getRouteDesc()); //$NON-NLS-1$
		else
			txtRoute.setText(""); //$NON-NLS-1$

		if (TSAppBagTagSortScan.bagTagScanInfo.getRouteColor() != null)
			txtRoute.setBackground(ABSStringUtils
					.getColorFromHexaValue(TSAppBagTagSortScan.bagTagScanInfo
							.getRouteColor()));
		else
			txtRoute.setBackground(UIManager.getColor("TextField.background")); //$NON-NLS-1$
		// When no planned delivery date exists, the date field keeps its previous text.
		if (TSAppBagTagSortScan.bagTagScanInfo.getBagTagPlannedDeliveryDate() != null)
			txtDate.setText(String
					.valueOf(TSAppBagTagSortScan.bagTagScanInfo
							.getBagTagPlannedDeliveryDate()));
		txtBags.setText(String.valueOf(TSAppBagTagSortScan.bagTagScanInfo
				.getTotalBags()));

		if (tabPanel != null
				&& TSAppBagTagSortScan.bagTagScanInfo.getCustomerID() > 0)
			try {
				tabPanel.setCustomerID(TSAppBagTagSortScan.bagTagScanInfo
						.getCustomerID());
			} catch (Exception ex) {
				ExceptionHandler.handle(ex);
			}
	}

	@Override
	public void close() {
	}

	@Override
	public void stateChanged(ChangeEvent e) {
	}

	@Override
	public void keypadTextEntered(String keypadText) {
		if (tabPanel.currentCountButton != null) {
			// The text must be an integer, otherwise parseInt throws. A value of 0 or more
			// replaces the count; a negative value decreases it. Example: "-3" calls decrease(3).
			// With no selected button the text is ignored.
			int value = Integer.parseInt(keypadText);
			if (value >= 0)
				tabPanel.currentCountButton.setCurrentCount(value);
			else
				tabPanel.currentCountButton.decrease(Math.abs(value));
		}
	}

	/**
	 * @param newMode
	 *            the mode to set
	 */
	private void setCountMode(int newMode) {
		// Previous counts are cleared on every change, except when mode stays 1.
		if (mode != newMode || newMode != 1) {

			// reset all previous counters
			Iterator it = tabPanel.countButtons.iterator();
			while (it.hasNext()) {
				CountButton cb = (TabbedPaneProducts.CountButton) it.next();
				cb.setPrevCount(0);
			}

		}

		// Choosing the active mode again toggles back to 1. Example: in mode 2, choosing heavy
		// soil gives mode 1, and choosing 1 while in 1 stays 1.
		if (mode == newMode)
			newMode = mode = 1;
		else
			mode = newMode;

		txtMode.setText(null);
		if (mode == 2)
			txtMode.setText(res.getString("lblHeavySoil")); //$NON-NLS-1$
		if (mode == 3)
			txtMode.setText(res.getString("lblCleanReturn")); //$NON-NLS-1$
		txtMode.setBackground((mode == 1) ? backgroundDisabled : Color.RED);
	}

	public void enableButtonsOnScreen(boolean b) {

	}

	/**
	 * With true, expects a selected button, unselects it and clears the selection.
	 */
	public void setDezactivate(boolean b) {
		if (b == true) {
			tabPanel.currentCountButton.unselect();
			tabPanel.currentCountButton = null;
		}
	}

	/**
	 * getToolBar must have run first, since the buttons are only created there.
	 */
	public void enableAllButtons(boolean b) {
		btnSaveAndProcess.setEnabled(b);
		btnHeavySoil.setEnabled(b);
		btnCleanReturn.setEnabled(b);
		btnAddProduct.setEnabled(b);
		btnQuit.setEnabled(b);

	}

	/**
	 * The dialog reports its choice through itemSelected, because this screen registers as its
	 * listener.
	 */
	private void showAddProductDialog() {
		DialogFindProduct dlgFind = new DialogFindProduct(getDialogInfo(),
				parentFrame);
		dlgFind.addSelectedItemListener(this);
		dlgFind.setVisible(true);
	}

}
