/*
 * Touch-screen panel for counting repairs per product button for the customer, distribution point
 * and date selected in PWBSettings. setInitialMode builds the UI through jbInit when needed, then
 * setDistributionPoint fills the header fields, loads the stored repair histories from the app
 * server and pairs each count button with one history to insert ('I') or update ('U'). The toolbar
 * actions change the count of tabPanel.currentCountButton; save gathers the histories whose count
 * changed, sends them to the server, resets the counters and then returns to screen 10 or shuts
 * down. repairHistoryList is kept index-aligned with tabPanel.countButtons, and the last selected
 * tab is kept in a properties file in the user config folder.
 */
package obvatia.ts.scan;

import obvatia.ABSTSApplication;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.pwb.TouchScreenButton;
import obvatia.bl.scan.RepairHistory;
import obvatia.forms.JABSPanel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSFaddingLabel;
import obvatia.ts.ActionTS;
import obvatia.ts.ButtonTS;
import obvatia.ts.IMainApplicationTS;
import obvatia.ts.IScreenTS;
import obvatia.ts.KeypadListener;
import obvatia.ts.KeypadNumeric;
import obvatia.ts.OptionPaneTS;
import obvatia.ts.TSSettings;
import obvatia.ts.TextFieldTS;
import obvatia.ts.pwb.PWBSettings;
import obvatia.ts.pwb.TabbedPaneProducts;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.PropertiesChecked;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

/**
 * Implements IScreenTS and KeypadListener, but several of their callbacks are left empty because
 * this screen does not use them.
 */
@SuppressWarnings("serial")
public class ScreenRepairsPerConsumptionPoint extends JABSPanel implements IScreenTS, KeypadListener
{
	/**
	 * Resource bundle for every label, title and dialog text on this screen; it is transient, so
	 * it is not part of the serialized panel state.
	 */
	private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSAppServiceChargeRegistration_Res");

	private JABSFaddingLabel titleCountProductsPerConsumptionPoint;

	private TextFieldTS txtCustomer;

	private TextFieldTS txtDepartment;

	private JLabel lblDistribPoint;

	private TextFieldTS txtDistribPoint;

	private JLabel lblDate;

	private TextFieldTS txtDate;

	private ButtonTS btnSaveAndProcess;

	private ButtonTS btnPlus1;

	private ButtonTS btnPlus5;

	private ButtonTS btnPlus10;

	private ButtonTS btnClear;

	private ButtonTS btnMinus1;

	private ButtonTS btnCancel;

	/**
	 * Navigation target after save or cancel; it must be set through setTSParent before either
	 * action runs.
	 */
	private transient IMainApplicationTS parentTS;

	private ABSGridBagPanel northPanel;

	private TabbedPaneProducts tabPanel;

	/**
	 * Set by the +1, 5, 10 and -1 actions and by the tab panel callback, and cleared after save or
	 * cancel; when it is true, cancel first asks for confirmation.
	 */
	private boolean somethingChanged;

	/**
	 * Index-aligned with tabPanel.countButtons: entry i belongs to button i, and it is null for
	 * inactive buttons. It is rebuilt by each mapping pass.
	 */
	private RepairHistory[] repairHistoryList;

	/**
	 * Repair histories from this session that have not been saved yet, supplied from outside; each
	 * matching entry adds one to a button's count during mapping.
	 */
	private ArrayList<RepairHistory> notSavedRepairHistoryList;

	private Frame parentFrame;

	/**
	 * When true, save and cancel shut the application down instead of returning to screen 10.
	 */
	private boolean closeScreen;

	/**
	 * Holds the LastUsedTabPage entry; saveLastUsedTabPage writes out the whole object, so any
	 * other loaded keys are written back along with it.
	 */
	private PropertiesChecked prop = new PropertiesChecked(null);

	public ScreenRepairsPerConsumptionPoint(DTODialogInfo dialogInfo, Frame parent)
	{
		super(dialogInfo);
		parentFrame = parent;
		somethingChanged = false;
		closeScreen = false;
	}

	@Override
	public void selectNextField()
	{
		// Nothing to do here
	}

	@Override
	public void setScreenNumber(int screenNumber)
	{
		// Nothing to do here
	}

	/**
	 * Builds repairHistoryList from the server histories and the unsaved list. Each active button
	 * takes the first server history with the same repair type id, the same customer-owned flag,
	 * and either no wearer, product and unique item or the selected unique item. Matched histories
	 * are removed from the caller's list so that no second button can claim them. Buttons without
	 * a match get a fresh insert history built from PWBSettings.
	 */
	private void mapTabButtonsToRepairHistories(@SuppressWarnings("rawtypes") ArrayList repairHistories)
	{
		// Nothing to map: repairHistoryList keeps its previous value, so getDataToSave works on
		// whatever the previous pass left.
		if ((repairHistories == null && notSavedRepairHistoryList == null) || tabPanel.countButtons == null
				|| tabPanel.countButtons.isEmpty())
		{
			return;
		}

		// we have a list of repair histories for this customer and its distrib point (some with recorded repairs, some
		// without)
		// there may also be a list of repair histories from the same session that did not get saved yet;
		// these get processed at the same time

		// the array will hold the repair histories that will eventually get saved
		// they are mapped one to one to the items in tabPanel.countButtons
		repairHistoryList = new RepairHistory[tabPanel.countButtons.size()];
		TabbedPaneProducts.CountButton cb = null;
		TouchScreenButton tsb = null;
		RepairHistory rh = null;
		RepairHistory rhAux = null;
		Iterator<?> itrh = null;
		boolean found = false;
		boolean found2 = false;
		boolean found3 = false;
		int sumRepairQuantities = 0;
		int sumRepairQuantitiesNotSaved = 0;
		// iterate the countButtons in tabPanel
		for (int i = 0; i < tabPanel.countButtons.size(); i++)
		{
			cb = (TabbedPaneProducts.CountButton) tabPanel.countButtons.get(i);
			tsb = cb.getTouchScreenButton();
			// deactivate the buttons whose customer-owned flag differs from the selected one
			if (PWBSettings.serviceReg_customerOwned != null
					&& tsb.isCustomerOwned() != PWBSettings.serviceReg_customerOwned)
			{
				// Deactivating the TouchScreenButton itself means getDataToSave and
				// resetButtonCounters skip this button later as well.
				tsb.setActive(false);
				cb.disableButton();
			}
			if (!tsb.isActive())
			{
				// this button for sure won't get to be mapped to a repair history. we skip it
				repairHistoryList[i] = null;
				continue;
			}
			// iterate the repair histories returned for this customer, distrib point and unique item
			// since this touchscreenbutton can be mapped to a single repair history
			found = false;
			found3 = false;
			rh = null;
			sumRepairQuantities = 0;
			if (repairHistories != null)
			{
				// true unique item id
				long uid = PWBSettings.serviceReg_uniqueItem != null ? PWBSettings.serviceReg_uniqueItem.getID() : -1l;
				itrh = repairHistories.iterator();
				// found must be the update-able repair history for this particular button
				while (!found && itrh.hasNext())
				{
					rh = (RepairHistory) itrh.next();
					// Example: with unique item 42 selected, a history with repair type 7, the
					// same ownership and unique item 42 matches a type-7 button, and so does a
					// type-7 history that has no wearer, product or unique item.
					found = tsb.getRepairType().getID() == rh.getRepairType().getID()
							&& rh.isCustomerOwned() == tsb.isCustomerOwned()
							&& (((rh.getWearerEmployment() == null && rh.getProduct() == null && rh.getUniqueItem() == null) || (rh
									.getUniqueItem() != null && rh.getUniqueItem().getID() == uid)));
					if (found)
					{
						// The while loop stops at the first match, so this sum holds that one
						// history's quantity; for example, a stored quantity of 4 later becomes
						// prevCount 4.
						sumRepairQuantities += rh.getQuantity();
						// found the combination of repair type and customer owned for this button
						// we remove it already from the list
						itrh.remove();
					}
				}
			}

			// The unsaved list is matched only on repair type and ownership, and each entry adds 1
			// whatever its own quantity; three unsaved type-7 entries add 3. Entries are not
			// removed, so buttons that share a type and ownership each count the same entries.
			sumRepairQuantitiesNotSaved = 0;
			if (notSavedRepairHistoryList != null)
			{
				// find out IF and IF SO HOW MANY items of this repairType should be added from the unsaved list
				itrh = notSavedRepairHistoryList.iterator();
				while (itrh.hasNext())
				{
					rhAux = (RepairHistory) itrh.next();
					found2 = (tsb.getRepairType().getID() == rhAux.getRepairType().getID())
							&& rhAux.isCustomerOwned() == tsb.isCustomerOwned();
					if (found2)
					{
						sumRepairQuantitiesNotSaved++;
						found3 = true;
					}
				}
			}

			// No stored history fits this button, so a new one is prepared with quantity 0 and the
			// repair type's default minutes. The date fields are set only when a date is selected,
			// and status is 1 only when the customer's variable-services value is 1.
			if (!found)
			{
				// not found means that this button has no history in the database yet
				// create the repairhistory and set all its attributes to the appropriate values
				rh = new RepairHistory();
				rh.setSupplier(null);
				rh.setCurrency(null);
				rh.setCustomer(PWBSettings.customer);
				rh.setDistributionPoint(PWBSettings.distribPoint);
				rh.setWearerEmployment(PWBSettings.serviceReg_wearerEmployment);
				rh.setProduct(PWBSettings.serviceReg_product);
				rh.setRepairType(tsb.getRepairType());
				rh.setUniqueItem(PWBSettings.serviceReg_uniqueItem);
				if (PWBSettings.dateSelection != null)
				{
					rh.setRepairDate(ABSDateUtils.getTimestampForDateWithSystemTime(PWBSettings.dateSelection));
					rh.setYear(ABSDateUtils.getYearNumber(PWBSettings.dateSelection));
					rh.setWeek(ABSDateUtils.getWeekNumber(PWBSettings.dateSelection));
					rh.setDay(ABSDateUtils.getABSDayOfWeek(PWBSettings.dateSelection));
				}
				rh.setBusinessUnit(ABSSettings.getCurrentBusinessUnit());
				rh.setPool(PWBSettings.serviceReg_uniqueItem != null && PWBSettings.serviceReg_uniqueItem.getPoolItem() == 1);
				rh.setUnitPrice(0.0);
				rh.setPricePerMinute(0.0);
				rh.setStatus(PWBSettings.customer.getVariableServices() == 1 ? 1 : 0);
				rh.setInvoicedBusinessUnit(tsb.getFinishingMethod() != null ? new BusinessUnit(tsb.getFinishingMethod()
						.getID()) : null);
				rh.setPrimaryID(PWBSettings.serviceReg_uniqueItem != null ? PWBSettings.serviceReg_uniqueItem
						.getPrimaryID() : null);
				rh.setAmount(0.0);
				rh.setQuantity(0);
				rh.setMinutes(tsb.getRepairType().getDefaultTime());
				rh.setCustomerOwned(tsb.isCustomerOwned());
				// A new insert starts from a baseline of 0, so any count the user adds makes
				// getDataToSave insert it.
				cb.setPrevCount(0);
				rh.setDbFlag('I');
				// this will be now the insert-able repair history for this particular button
				if (found3)
				{
					// The unsaved counts reach the button through the same addValueCount and
					// sumUpCount pair used in the update branch.
					cb.addValueCount(sumRepairQuantitiesNotSaved);
					cb.sumUpCount();
				}
			}
			else
			{
				// The stored quantity becomes the button's baseline; getDataToSave compares the
				// history's quantity with prevCount to detect a change.
				cb.setPrevCount(sumRepairQuantities);
				if (found3)
				{
					cb.addValueCount(sumRepairQuantitiesNotSaved);
					cb.sumUpCount();
				}
				// found the update-able repair history for this particular button
				rh.setDbFlag('U');
			}
			// Stored at index i so that the history stays paired with button i for getDataToSave.
			repairHistoryList[i] = rh;
		}// moving from one countButton to another countButton
	}

	/**
	 * Fills the read-only header fields from PWBSettings, sets up the tab panel for the customer
	 * and client, and reloads and remaps the repair histories. The server call needs a customer
	 * and a distribution point; without them the exception is shown through handleWithDialog and
	 * no mapping happens.
	 */
	public void setDistributionPoint()
	{
		if (PWBSettings.customer != null)
		{
			try
			{
				tabPanel.setCustomerID(PWBSettings.customer.getID());
				if (PWBSettings.client != null)
				{
					Customer customer = PWBSettings.customer;
					// The second argument is true only when the customer has residential settings
					// that accept all products.
					tabPanel.applyEnabledButtonsMaskForClient(PWBSettings.client.getID(), customer.getCustomerResidentialSettings() != null
							&& customer.getCustomerResidentialSettings().isAcceptAllProducts());
				}
			}
			catch (Exception e)
			{
				// A failure in the tab setup is only logged; the header texts are still filled in
				// below.
				ExceptionHandler.handle(e, "");
			}
			txtCustomer.setText(PWBSettings.customer.getNumber() + " | " + PWBSettings.customer.getName());
		}
		else
		{
			txtCustomer.setText("");
		}

		if (PWBSettings.department != null)
		{
			txtDepartment.setText(PWBSettings.department.getNumber() + " | " + PWBSettings.department.getDescription());
		}
		else
		{
			txtDepartment.setText("");
		}

		if (PWBSettings.distribPoint != null)
		{
			txtDistribPoint
					.setText(PWBSettings.distribPoint.getDistributionPointNumber() + " | " + PWBSettings.distribPoint.getDescription());

		}
		else
		{
			txtDistribPoint.setText("");
		}

		if (PWBSettings.dateSelection != null)
		{
			txtDate.setText("" + PWBSettings.dateSelection);
		}
		else
		{
			txtDate.setText("");
		}

		ArrayList<?> repairHistories = null;
		try
		{
			// -1 is sent when no unique item is selected.
			long uiId = -1l;
			if (PWBSettings.serviceReg_uniqueItem != null)
			{
				uiId = PWBSettings.serviceReg_uniqueItem.getID();
			}

			repairHistories = ProxyAppServer.getInstance().getScanMgr(getDialogInfo())
					.getAllRepairHistoriesForTsServiceRegistration(PWBSettings.customer.getID(),
							PWBSettings.distribPoint.getID(), ABSDateUtils.fromDateToLong(PWBSettings.dateSelection), uiId);
			mapTabButtonsToRepairHistories(repairHistories);
		}
		catch (Exception e)
		{
			ExceptionHandler.handleWithDialog(e, "");
		}
	}

	/**
	 * Creates the header labels and fields, and the tab panel whose hooks feed back into this
	 * screen. Header fields are disabled because they only display the selection made on another
	 * screen.
	 */
	private void jbInit()
	{
		titleCountProductsPerConsumptionPoint = new JABSFaddingLabel();
		titleCountProductsPerConsumptionPoint.setText((res.getString("TSTitle")));
		titleCountProductsPerConsumptionPoint.setFont(TSSettings.TITLE_LABEL_FONT);

		JLabel lblCustomer = new JLabel(res.getString("lblCustomer_Text"));
		lblCustomer.setFont(TSSettings.TEXT_FIELD_FONT);

		txtCustomer = new TextFieldTS();
		txtCustomer.setPreferredSize(new Dimension(300, 30));
		txtCustomer.setEnabled(false);

		JLabel lblDepartment = new JLabel(res.getString("lblDepartment"));
		lblDepartment.setFont(TSSettings.TEXT_FIELD_FONT);

		txtDepartment = new TextFieldTS();
		txtDepartment.setPreferredSize(new Dimension(300, 30));
		txtDepartment.setEnabled(false);

		lblDistribPoint = new JLabel(res.getString("lblConsPoint_Text"));
		lblDistribPoint.setFont(TSSettings.TEXT_FIELD_FONT);

		txtDistribPoint = new TextFieldTS();
		txtDistribPoint.setPreferredSize(new Dimension(300, 30));
		txtDistribPoint.setEnabled(false);

		lblDate = new JLabel(res.getString("lblDate_Text"));
		lblDate.setFont(TSSettings.TEXT_FIELD_FONT);

		txtDate = new TextFieldTS();
		txtDate.setPreferredSize(new Dimension(100, 30));
		txtDate.setEnabled(false);

		JABSFaddingLabel titleProducts = new JABSFaddingLabel();
		titleProducts.setFont(TSSettings.TEXT_FIELD_FONT);
		titleProducts.setText(res.getString("titleServiceCharges_Text1"));

		// The overrides route the tab panel's button enabling to enableButtonsOnScreen and mark
		// changes in somethingChanged.
		tabPanel = new TabbedPaneProducts(6, parentFrame, 3)
		{
			@Override
			public void enableButtons(boolean b)
			{
				ScreenRepairsPerConsumptionPoint.this.enableButtonsOnScreen(b);
			}

			@Override
			public void setSomethingChangedForParent()
			{
				ScreenRepairsPerConsumptionPoint.this.somethingChanged = true;
			}
		};

		northPanel = new ABSGridBagPanel(getDialogInfo());

		// Labels go in column 1 with their values in column 2, and the date pair sits in columns 3
		// and 4 of row 1.
		northPanel.addComponent(lblCustomer, 1, 1);
		northPanel.addComponent(txtCustomer, 1, 2);

		northPanel.addComponent(lblDepartment, 2, 1);
		northPanel.addComponent(txtDepartment, 2, 2);

		northPanel.addComponent(lblDistribPoint, 3, 1);
		northPanel.addComponent(txtDistribPoint, 3, 2);

		northPanel.addComponent(lblDate, 1, 3);
		northPanel.addComponent(txtDate, 1, 4);

		northPanel.addFilledComponent(titleProducts, 4, 1, 4, 1, 2);

		// Header above and product tabs in the centre; setInitialMode removes these two components
		// before calling jbInit again.
		this.setLayout(new BorderLayout());
		this.add(northPanel, BorderLayout.NORTH);
		this.add(tabPanel, BorderLayout.CENTER);
	}

	/**
	 * Creates new actions and buttons on every call and replaces the button fields, so
	 * enableAllButtons and enableButtonsOnScreen reach only the latest set. The manual entry
	 * button is held only in a local variable, so enableAllButtons does not change it.
	 */
	@Override
	public Box getToolBar()
	{
		ActionTS actionSaveAndProcess = new ActionSaveAndProcess(getDialogInfo());
		ActionTS actionPlus1 = new ActionPlus1(getDialogInfo());
		ActionTS actionPlus5 = new ActionPlus5(getDialogInfo());
		ActionTS actionPlus10 = new ActionPlus10(getDialogInfo());
		ActionTS actionClear = new ActionClear(getDialogInfo());
		ActionTS actionMinus1 = new ActionMinus1(getDialogInfo());
		ActionTS actionCancel = new ActionCancel(getDialogInfo());
		ActionTS actionManualEntry = new ActionManualEntry(getDialogInfo());

		Box toolBarPanel = Box.createHorizontalBox();

		btnSaveAndProcess = new ButtonTS();
		btnSaveAndProcess.setAction(actionSaveAndProcess);
		btnSaveAndProcess.setMargin(new Insets(5, 5, 5, 5));
		btnPlus1 = new ButtonTS();
		btnPlus1.setAction(actionPlus1);
		btnPlus1.setMargin(new Insets(5, 5, 5, 5));
		btnPlus5 = new ButtonTS();
		btnPlus5.setAction(actionPlus5);
		btnPlus5.setMargin(new Insets(5, 5, 5, 5));
		btnPlus10 = new ButtonTS();
		btnPlus10.setAction(actionPlus10);
		btnPlus10.setMargin(new Insets(5, 5, 5, 5));
		final ButtonTS btnManualEntry = new ButtonTS();
		btnManualEntry.setAction(actionManualEntry);
		btnManualEntry.setMargin(new Insets(5, 5, 5, 5));

		btnClear = new ButtonTS();
		btnClear.setAction(actionClear);
		btnClear.setMargin(new Insets(5, 5, 5, 5));
		btnMinus1 = new ButtonTS();
		btnMinus1.setAction(actionMinus1);
		btnMinus1.setMargin(new Insets(5, 5, 5, 5));
		btnCancel = new ButtonTS();
		btnCancel.setAction(actionCancel);
		btnCancel.setMargin(new Insets(5, 5, 5, 5));

		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(1, 8, 2, 1));

		panel.add(btnSaveAndProcess);
		panel.add(btnPlus1);
		panel.add(btnPlus5);
		panel.add(btnPlus10);
		panel.add(btnManualEntry);
		panel.add(btnClear);
		panel.add(btnMinus1);
		panel.add(btnCancel);

		toolBarPanel.add(panel);

		return toolBarPanel;
	}

	public void setCloseScreen(boolean closeScreen)
	{
		this.closeScreen = closeScreen;
	}

	public boolean isCloseScreen()
	{
		return closeScreen;
	}

	@Override
	public void setMode(int mode)
	{
		// Nothing to do here
	}

	private class ActionSaveAndProcess extends ActionTS
	{

		ActionSaveAndProcess(DTODialogInfo dialogInfo)
		{
			// The HTML label lets the two-word caption wrap over two centred lines; the action is
			// bound to F10.
			super(dialogInfo, "<html><body><center>" + "F10 " + res.getString("lblSave") + " &<br/>" + res.getString("lblProcess")
					+ "</center></body></html>", KeyEvent.VK_F10, "/obvatia/ts/icons/Ok.gif");
		}

		/**
		 * Commits the counts and leaves the screen. The current button is deactivated before
		 * collection starts; processCountings then sends the data and resets every counter. Screen
		 * 10 must be a ScreenSelectConsumptionPoint for the cast that sets focus on its customer
		 * field.
		 */
		@Override
		public void actionPerformed(final ActionEvent e)
		{
			if (tabPanel.currentCountButton != null)
			{
				tabPanel.currentCountButton.dezactivate(false);
			}
			ArrayList data = getDataToSave();
			processCountings(data);
			somethingChanged = false;
			if (isCloseScreen())
			{
				parentTS.shutDown();
			}
			else
			{
				parentTS.showScreen(10);
				IScreenTS screen = parentTS.getScreen(10);
				((ScreenSelectConsumptionPoint) screen).getTsCustomer().setFocused(true);
			}
		}

		/**
		 * Returns null when there are no buttons, which processCountings accepts. It depends on
		 * repairHistoryList matching the current countButtons by index. Examples: an 'U' history
		 * with quantity 4 and prevCount 6 is saved with 6; an 'U' history with prevCount 0 is
		 * saved with 0; an 'I' history with prevCount 0 is skipped; an 'I' history with prevCount
		 * 3 is inserted with 3.
		 */
		private ArrayList<?> getDataToSave()
		{
			if (tabPanel.countButtons == null || tabPanel.countButtons.isEmpty())
			{
				return null;
			}
			ArrayList dataToSave = new ArrayList<>();
			RepairHistory rh = null;
			TouchScreenButton tsb = null;
			TabbedPaneProducts.CountButton cb = null;
			for (int i = 0; i < tabPanel.countButtons.size(); i++)
			{
				cb = (TabbedPaneProducts.CountButton) tabPanel.countButtons.get(i);
				tsb = cb.getTouchScreenButton();
				if (!tsb.isActive())
				{
					continue;
				}
				rh = repairHistoryList[i];
				if (rh == null)
				{
					continue;
				}
				// check if anything must be saved (maybe there has been no counting)
				if (rh.getQuantity() == cb.getPrevCount() && rh.getDbFlag() == 'U')
				{
					continue;
				}
				else
				{
					// The button's count is written into the history before the zero-insert check,
					// so the history holds the current count even when it is skipped.
					rh.setQuantity(cb.getPrevCount());
					if (rh.getQuantity() == 0 && rh.getDbFlag() == 'I')
					{// if the flag in the existing repairHistory was U, then
						// this means the repairHistory must be updated with 0
						// in qnt
						continue;
					}
					dataToSave.add(rh);
				}
			}
			return dataToSave;
		}

	}

	private class ActionPlus1 extends ActionTS
	{

		ActionPlus1(DTODialogInfo dialogInfo)
		{
			super(dialogInfo, "+1", KeyEvent.VK_UNDEFINED, null);
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Every count action does nothing while no product button is selected.
			if (tabPanel.currentCountButton != null)
			{
				tabPanel.currentCountButton.addValueCount(1);
				somethingChanged = true;
			}
		}
	}

	private class ActionPlus5 extends ActionTS
	{

		ActionPlus5(DTODialogInfo dialogInfo)
		{
			super(dialogInfo, "5", KeyEvent.VK_UNDEFINED, null);
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			if (tabPanel.currentCountButton != null)
			{
				tabPanel.currentCountButton.addValueCount(5);
				somethingChanged = true;
			}
		}
	}

	private class ActionPlus10 extends ActionTS
	{

		ActionPlus10(DTODialogInfo dialogInfo)
		{
			super(dialogInfo, "10", KeyEvent.VK_UNDEFINED, null);
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			if (tabPanel.currentCountButton != null)
			{
				tabPanel.currentCountButton.addValueCount(10);
				somethingChanged = true;
			}
		}
	}

	/**
	 * Opens a modal numeric keypad that adds the typed number to the selected button's count; the
	 * dialog is built on the first use and kept in manualEntryDlg.
	 */
	private class ActionManualEntry extends ActionTS
	{

		JDialog manualEntryDlg = null;

		ActionManualEntry(DTODialogInfo dialogInfo)
		{
			super(dialogInfo, res.getString("titleManualEntry"), KeyEvent.VK_UNDEFINED, "/obvatia/ts/icons/baseline_keyboard_black_18dp.png");
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			if (tabPanel.currentCountButton == null)
			{
				return;
			}
			KeypadNumeric keypad = new KeypadNumeric(getDialogInfo(), 3)
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					if (e.getSource() == btnOk)
					{
						manualEntryDlg.setVisible(false);
						manualEntryDlg.setModal(false);
						// The keypad accepts at most four characters; an empty or non-numeric
						// entry makes Integer.valueOf throw. The field is cleared afterwards so
						// that the next opening starts empty.
						tabPanel.currentCountButton.addValueCount(Integer.valueOf(getTextfromTextField()));
						setText("");
					}
					else
					{
						super.actionPerformed(e);
					}
				}

			};

			keypad.setType(1);
			keypad.setMaximumNoOfChar(4);
			keypad.addKeypadListener(ScreenRepairsPerConsumptionPoint.this);
			// Only the keypad created on the first call is placed in the dialog; later calls reuse
			// that dialog.
			if (manualEntryDlg == null)
			{
				manualEntryDlg = new JDialog(parentFrame, true);
				manualEntryDlg.getContentPane().add(keypad);
				manualEntryDlg.pack();
				manualEntryDlg.setTitle(res.getString("titleManualEntry"));
				manualEntryDlg.setLocationRelativeTo(null);
			}
			manualEntryDlg.setSize(250, 350);
			// The dialog was created modal, so setVisible blocks until OK hides it. The calls that
			// follow then restore the modal flag for the next opening, since the OK handler had
			// cleared it.
			manualEntryDlg.setVisible(true);
			manualEntryDlg.setModal(true);
			manualEntryDlg.setAlwaysOnTop(true);
		}
	}

	private class ActionClear extends ActionTS
	{

		ActionClear(DTODialogInfo dialogInfo)
		{
			super(dialogInfo, res.getString("Clear"), KeyEvent.VK_UNDEFINED, null);
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			if (tabPanel.currentCountButton != null)
			{
				// Unlike the +1 and -1 actions, Clear does not set somethingChanged.
				tabPanel.currentCountButton.clear();
			}
		}
	}

	private class ActionMinus1 extends ActionTS
	{

		ActionMinus1(DTODialogInfo dialogInfo)
		{
			super(dialogInfo, "-1", KeyEvent.VK_UNDEFINED, null);
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			if (tabPanel.currentCountButton != null)
			{
				tabPanel.currentCountButton.decrease();
				somethingChanged = true;
			}
		}
	}

	private class ActionCancel extends ActionTS
	{

		ActionCancel(DTODialogInfo dialogInfo)
		{
			super(dialogInfo, 7);
		}

		@Override
		public void actionPerformed(final ActionEvent e)
		{
			int opt;
			if (somethingChanged)
			{
				// Options 2 and -1 keep the screen open with its counts; any other answer discards
				// them.
				opt = OptionPaneTS.showConfirmDialog(ScreenRepairsPerConsumptionPoint.this, res.getString("AbortQuestion"),
						res.getString("Warning"), 2, 3);
				if (opt == 2 || opt == -1)
				{
					return;
				}
			}
			somethingChanged = false;
			// Discards the counts that were not saved and clears the selection before leaving.
			resetButtonCounters();
			tabPanel.currentCountButton = null;
			if (isCloseScreen())
			{
				parentTS.shutDown();
			}
			else
			{
				parentTS.showScreen(10);
			}
		}
	}

	/**
	 * Resets only active buttons whose count is above zero; countButtons must not be null.
	 */
	private void resetButtonCounters()
	{
		Iterator<?> it = tabPanel.countButtons.iterator();
		TabbedPaneProducts.CountButton cb;
		TouchScreenButton tsb;
		while (it.hasNext())
		{
			cb = (TabbedPaneProducts.CountButton) it.next();
			tsb = cb.getTouchScreenButton();
			if (!tsb.isActive() || tsb.getCount() <= 0)
			{
				continue;
			}
			cb.resetCounters();
		}
	}

	/**
	 * Sends the histories in one server call when there are any. The counters are reset and the
	 * selection is cleared whether or not that call succeeded.
	 */
	public void processCountings(ArrayList<?> data)
	{
		if (data != null && !data.isEmpty())
		{
			try
			{
				ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).updateRepairHistoriesForTsServiceRegistration(data);
			}
			catch (Exception e)
			{
				ExceptionHandler.handleWithDialog(e, "");
			}
		}
		resetButtonCounters();
		tabPanel.currentCountButton = null;
	}

	@Override
	public void setTSParent(IMainApplicationTS mainAppTS)
	{
		parentTS = mainAppTS;
	}

	@Override
	public void addKeyadNumeric(final KeypadNumeric keypad)
	{
		// NOTHING TO DO HERE
	}

	@Override
	public void removeKeyadNumeric(KeypadNumeric keypad)
	{
		// NOTHING TO DO HERE
	}

	@Override
	public String getTitle()
	{
		return null;
	}

	/**
	 * Makes sure the properties file exists, rebuilds the UI unless a product button is still
	 * selected, then refreshes the header and mappings through setDistributionPoint.
	 */
	@Override
	public void setInitialMode()
	{
		// If the file ServiceChargeRegistration does not exist we create it
		File file = new File(getServiceChargeRegistratioFileName());
		try
		{
			if (!file.exists())
			{
				// Creates an empty file, so setLastUsedTabPage later finds no LastUsedTabPage key
				// and writes 1.
				boolean fileCreatedSuccessfully = file.createNewFile();
				if (!fileCreatedSuccessfully)
				{
					ExceptionHandler.addToLog("File " + file.getAbsolutePath() + " could not be created!");
				}
			}
		}
		catch (IOException e)
		{
			ExceptionHandler.handle(e);
		}

		// Keeping the existing tab panel while a button is selected preserves the counts and the
		// selection for re-activation below.
		if (tabPanel == null || tabPanel.currentCountButton == null)
		{
			if (northPanel != null)
			{
				// Both panels are removed before jbInit adds new ones, so the old header and tabs
				// are not left in the layout.
				this.remove(northPanel);
				this.remove(tabPanel);
			}
			try
			{
				jbInit();
			}
			catch (Exception e)
			{
				ExceptionHandler.handleWithDialog(e, e.getMessage());
			}
		}

		titleCountProductsPerConsumptionPoint.setText((res.getString("TSTitle")));

		lblDate.setVisible(true);
		txtDate.setVisible(true);
		lblDistribPoint.setVisible(true);
		txtDistribPoint.setVisible(true);

		setDistributionPoint();

		this.setPreferredSize(new Dimension(700, 400));

		// If some product was selected last time, then activate tabPanel and give focus to that product
		if (tabPanel.currentCountButton != null)
		{
			tabPanel.currentCountButton.activate();
		}
	}

	private String getServiceChargeRegistratioFileName()
	{
		// The folder path and file name are joined with no separator added.
		return ABSTSApplication.getFolders().getUserConfigFolder() + "ServiceChargeRegistration.properties";
	}

	@Override
	public void close()
	{
		// Stored 1-based; setLastUsedTabPage subtracts 1 when it restores the index.
		saveLastUsedTabPage(tabPanel.getSelectedIndex() + 1);
	}

	@Override
	public void stateChanged(ChangeEvent e)
	{
		// nothing to do
	}

	@Override
	public void keypadTextEntered(String keypadText)
	{
		// Nothing to do here
	}

	/**
	 * Called through the tab panel's enableButtons hook; getToolBar must have created the buttons
	 * first.
	 */
	public void enableButtonsOnScreen(boolean b)
	{
		btnClear.setEnabled(b);
		btnMinus1.setEnabled(b);
	}

	public void setDezactivate(boolean b)
	{
		// Only true has an effect, and it requires a current count button.
		if (b)
		{
			tabPanel.currentCountButton.unselect();
			tabPanel.currentCountButton = null;
		}
	}

	public void enableAllButtons(boolean b)
	{
		btnSaveAndProcess.setEnabled(b);
		btnPlus1.setEnabled(b);
		btnPlus5.setEnabled(b);
		btnPlus10.setEnabled(b);
		btnClear.setEnabled(b);
		btnMinus1.setEnabled(b);
		btnCancel.setEnabled(b);
	}

	/**
	 * Must be set before setDistributionPoint runs for these entries to be added into the button
	 * counts.
	 */
	public void setNotSavedRepairHistoryList(ArrayList<RepairHistory> notSavedRepairHistoryList)
	{
		this.notSavedRepairHistoryList = notSavedRepairHistoryList;
	}

	public ArrayList<RepairHistory> getNotSavedRepairHistoryList()
	{
		return notSavedRepairHistoryList;
	}

	/**
	 * Restores the last selected tab. Example: a stored 3 with tab index 2 enabled selects index
	 * 2, while a stored 7 with five tabs falls back to getFirstIndexEnabled. If loading fails and
	 * the key is absent, parseInt receives null and throws.
	 */
	public void setLastUsedTabPage()
	{
		prop = new PropertiesChecked(null);
		try
		{
			prop.load(new FileInputStream(getServiceChargeRegistratioFileName()));
			if (prop.getProperty("LastUsedTabPage", false) == null)
			{
				// saveLastUsedTabPage also puts the value into prop, so the read below finds "1".
				saveLastUsedTabPage(1);
			}
		}
		catch (IOException e)
		{
			ExceptionHandler.handle(e);
		}
		int lastUsedTabPage = Integer.parseInt(prop.getProperty("LastUsedTabPage"));
		// If the last used tab doesn't exist or is disabled, select the first enabled tab
		if (((tabPanel.getTabCount() >= lastUsedTabPage) && (tabPanel.isEnabledAt(lastUsedTabPage - 1))))
		{
			tabPanel.setSelectedIndex(lastUsedTabPage - 1);
		}
		else
		{
			tabPanel.setSelectedIndex(getFirstIndexEnabled());
		}
	}

	public int getFirstIndexEnabled()
	{
		for (int i = 0; i < tabPanel.getTabCount(); i++)
		{
			if (tabPanel.isEnabledAt(i))
			{
				return i;
			}
		}
		// Falls back to index 0 when no tab is enabled.
		return 0;
	}

	private void saveLastUsedTabPage(int lastUsedTabPage)
	{
		try
		{
			// Opening the stream truncates the file before prop is stored, so the file ends up
			// holding exactly the current prop entries.
			OutputStream output = new FileOutputStream(getServiceChargeRegistratioFileName());
			prop.setProperty("LastUsedTabPage", String.valueOf(lastUsedTabPage));
			prop.store(output, null);
		}
		catch (IOException e)
		{
			ExceptionHandler.handle(e);
		}
	}
}
