/*
 * Drives a storage-scan screen that assigns each scanned item to an active stock location and
 * registers the storage on the application server. The STORAGESCANASSIGN setting, read once in the
 * constructor, picks the mode. In system mode the location is looked up and the item is stored at
 * once. In user mode the operator scans a location. In system/user mode a looked-up location is
 * proposed and the operator confirms it by scanning. After an item scan, actionIDCodeScanned fills
 * the display; clearIDCode then resets for the next item when accept is true, or moves the COM
 * devices and focus to the second ID field while accept is false. A location scan goes through
 * actionActiveStockLocationScanned, validateActiveStockLocation and validateUniqueItems before
 * acceptScan stores the item, and acceptScan always ends in clearIDCode.
 */
package obvatia.ts.mat;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Day;
import obvatia.bl.scan.ActiveStockLocation;
import obvatia.bl.scan.ScanException;
import obvatia.bl.scan.UniqueItem;
import obvatia.bl.scan.UniqueItemScanInfo;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.ABSScanSettings;
import obvatia.scan.JGenericScanPanel;
import obvatia.scan.JIDCodeField;
import obvatia.scan.JIDCodeLabel;
import obvatia.scan.JScanButton;
import obvatia.scan.ScanEvent;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.JABSRedisplayDate;
import obvatia.swing.JABSRedisplayField;
import obvatia.util.ABSFolders;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSLights;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSSoundsProvider;
import obvatia.util.ExceptionHandler;
import obvatia.util.SoundPlayer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;

public final class StorageScanPanel extends JGenericScanPanel
{
	/**************************************************************************/
	/**                                                                      **/
	/**                    P R I V A T E   M E M B E R S                     **/
	/**                                                                      **/
	/**************************************************************************/

	private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSMatStorage_Res");

	// values of the STORAGESCANASSIGN setting
	public static final int SYSTEM_ALLOCATION = 1;
	/**
	 * User mode: no location is looked up for the item, and the operator must scan one in the
	 * second ID field.
	 */
	public static final int USER_ALLOCATION = 2;
	/**
	 * System/user mode: the looked-up location is prefilled in the second ID field, and the item
	 * is stored only after a location scan passes validation.
	 */
	public static final int SYSTEM_USER_ALLOCATION = 3;

	/**
	 * Titles built in initialize; jbInit places titleGroup[1] above the counters.
	 */
	private JABSFaddingLabel[] titleGroup;

	private JLabel lblProduct;
	private JABSRedisplayField txtProduct;
	private JLabel lblSize;
	private JABSRedisplayField txtSize;
	private JABSRedisplayField txtWidth;
	private JABSRedisplayField txtLength;
	private JLabel lblStatus;
	private JABSRedisplayField txtStatus;
	private JLabel lblLastStay;
	private JABSRedisplayField txtLastStay;
	private JLabel lblSince;
	private JABSRedisplayDate txtSince;
	private JLabel lblBatchTotal;
	private JABSRedisplayField txtBatchTotal;
	private JLabel lblDayTotal;
	private JABSRedisplayField txtDayTotal;

	private JABSFaddingLabel titleDetails;

	private JLabel lblCustomer;
	private JABSRedisplayField txtCustomer;
	private JLabel lblInRoute;
	private JABSRedisplayField txtInRoute;
	private JLabel lblDeliveryScheme;
	private JABSRedisplayField txtDeliveryScheme;
	private JLabel lblDay;
	private JABSRedisplayField txtDay;

	private JABSFaddingLabel titleActiveStockLocation;

	private JABSFaddingLabel titleSection;
	private JABSFaddingLabel titleLocation;

	/**
	 * Holds the second ID field; jbInit adds it to the layout only in the user and system/user
	 * modes, and its background shows the outcome of a location scan.
	 */
	private JPanel idCodePanel2;

	/**
	 * Second ID field, used for scanning stock locations; disabled at construction and enabled by
	 * clearIDCode when a location scan is awaited.
	 */
	private JIDCodeField idCodeField2;

	/**
	 * Section and location of the chosen stock location; their overridden setText ignores text
	 * while displayLocation is true.
	 */
	private JABSRedisplayField txtSection;
	private JABSRedisplayField txtLocation;

	private JScanButton btnAccept;
	private JScanButton btnCancel;
	private JScanButton btnNewBatch;
	private JScanButton btnQuit;

	/**
	 * Loaded once in the constructor and indexed by driving day minus one in actionIDCodeScanned.
	 */
	private List<Day> allDays;

	private int storageScanAssignSetting;

	/**
	 * True once the current item is finished (stored, cancelled or failed), so clearIDCode resets
	 * for the next item; false while a location scan for the item is still awaited.
	 */
	private boolean accept;

	/**
	 * Location the current item will be stored in; reset to null for each item and each location
	 * scan, and passed to processStorageScan.
	 */
	private ActiveStockLocation activeStockLocation;

	/**
	 * Item data kept from the last scan so validateUniqueItems can compare it with the items
	 * already stored in a location.
	 */
	private long customerID;
	private long productID;
	private long sizeID;

	/**
	 * Item dimensions parsed from the width and length fields, 0 when not numeric; compared with
	 * the location's maximums.
	 */
	private int stockLocationWidth;
	private int stockLocationLength;

	/**
	 * Set through setParentDialog; QuitAction casts it to StorageScanDialog.
	 */
	private JDialog parentDialog;

	/**
	 * While true, the section and location from a failed storage scan stay on screen; set by
	 * processException and cleared by scanStart.
	 */
	private boolean displayLocation = false;

	/**************************************************************************/
	/**                                                                      **/
	/**                    P U B L I C   M E T H O D S                       **/
	/**                                                                      **/
	/**************************************************************************/

	public StorageScanPanel(DTODialogInfo dialogInfo, Frame f) throws Exception
	{
		super(dialogInfo, f, 14);
		setTitle(res.getString("titleActive_Stock_Storage"));
		// Read before initialize and jbInit, because jbInit uses it to decide whether the location
		// field and its scan listener are added.
		storageScanAssignSetting = ProxyAppServer.getInstance().getIntegerSettingValue("STORAGESCANASSIGN");
		initialize();
		jbInit();
		// toolbar packing
		addToToolBar(Box.createHorizontalGlue());
		addToToolBar(btnAccept);
		addToToolBar(btnCancel);
		addToToolBar(btnNewBatch);
		addToToolBar(btnQuit);
		// Populate
		txtBatchTotal.setText("" + countInfo.getBatchTotal());
		txtDayTotal.setText("" + countInfo.getDayTotal());
		// Loaded once so each scan can name its driving day without a server call.
		allDays = ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericGetAll(null, Day.class);
		// Accept stays disabled until a location is known for a scanned item.
		btnAccept.setEnabled(false);

		timer = new Timer(0, this);

		// The location field becomes usable only when clearIDCode switches to location scanning.
		idCodeField2.setEnabled(false);
	}

	/**
	 * Shows the scanned item, keeps its IDs and dimensions, and in the system and system/user
	 * modes looks up the target location. Leaving accept false makes the next clearIDCode switch
	 * to location scanning; each failure sets accept true, which returns the panel to item
	 * scanning instead.
	 */
	protected void actionIDCodeScanned(UniqueItemScanInfo uniqueItemScanInfo) throws Exception
	{
		// Reset so the item counts as unfinished until it is stored, cancelled or fails.
		accept = false;
		txtProduct.setText(uniqueItemScanInfo.getProductCode(), uniqueItemScanInfo.getProductDescription());
		txtSize.setText(uniqueItemScanInfo.getDepartmentDescription(), uniqueItemScanInfo.getWearerConsDescription());
		txtWidth.setText(uniqueItemScanInfo.getSortInfoColor());
		txtLength.setText(uniqueItemScanInfo.getSortingSystemString());
		txtStatus.setText(uniqueItemScanInfo.getStatusDescription());
		txtLastStay.setText(uniqueItemScanInfo.getStayDescription());
		txtSince.setDate(uniqueItemScanInfo.getStayChangeDate());
		txtBatchTotal.setText("" + countInfo.getBatchTotal());
		txtDayTotal.setText("" + countInfo.getDayTotal());
		txtCustomer.setText("" + uniqueItemScanInfo.getCustomerNumber(), uniqueItemScanInfo.getCustomerName());
		// -1 marks an item without an in-route, and the field is then blanked.
		if (uniqueItemScanInfo.getInRouteNumber() != -1)
		{
			txtInRoute.setText("" + uniqueItemScanInfo.getInRouteNumber(), uniqueItemScanInfo.getInRouteDescription());
		}
		else
		{
			txtInRoute.setText("");
		}
		txtDeliveryScheme.setText(uniqueItemScanInfo.getSortingInfo1(), uniqueItemScanInfo.getSortingInfo2());
		// Driving days are 1-based: day 3 reads allDays.get(2) and needs at least three entries.
		// Day 0, a larger day or a missing description leaves the field blank.
		if ((uniqueItemScanInfo.getInRouteDrivingDay() > 0) && (allDays != null) && allDays.size() >= uniqueItemScanInfo.getInRouteDrivingDay() && allDays.get(uniqueItemScanInfo.getInRouteDrivingDay() - 1).getDescription(ABSSettings.getCurrentLanguage()) != null)
		{
			txtDay.setText(allDays.get(uniqueItemScanInfo.getInRouteDrivingDay() - 1).getDescription(ABSSettings.getCurrentLanguage()).getDescription());
		}
		else
		{
			txtDay.setText("");
		}

		customerID = uniqueItemScanInfo.getRelatedCustomerID();
		productID = uniqueItemScanInfo.getProductID();
		sizeID = uniqueItemScanInfo.getOutRouteID();
		try
		{
			// The dimension is read back from the display field; text that is not an integer, such
			// as an empty field, gives 0, which passes any nonnegative maximum in
			// validateActiveStockLocation.
			stockLocationWidth = Integer.parseInt(txtWidth.getText());
		}
		catch (Exception e)
		{
			stockLocationWidth = 0;
		}
		try
		{
			stockLocationLength = Integer.parseInt(txtLength.getText());
		}
		catch (Exception e)
		{
			stockLocationLength = 0;
		}

		// Cleared so a location from the previous item is never reused.
		activeStockLocation = null;

		// do we need to determine the active stock location now?
		if (storageScanAssignSetting != USER_ALLOCATION)
		{
			// System or System/User
			try
			{
				activeStockLocation = ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).determineActiveStockLocation(uniqueItemScanInfo.getId());
			}
			catch (Exception e)
			{
				// A lookup failure ends this item: accept true sends the panel back to item
				// scanning.
				ExceptionHandler.handleWithDialog(e, res.getString("msgFailed_to_determine"));
				accept = true;
				return;
			}
			// not found!
			if (activeStockLocation == null)
			{
				// message box
				JOptionPane.showMessageDialog(this, res.getString("msgNo_Active_Stock"));
				accept = true;
			}
			else
			{
				// do we need to scan active stock location?
				if (storageScanAssignSetting != SYSTEM_ALLOCATION)
				{
					// System/User
					idCodeField2.setEditable(true);
					// System/user mode: the proposed location is prefilled for the operator to
					// confirm by scanning.
					idCodeField2.setText(activeStockLocation.getUniqueID());
				}
				txtSection.setText(activeStockLocation.getSection());
				txtLocation.setText(activeStockLocation.getLocation());
				btnAccept.setEnabled(true);
				// System mode stores at once; acceptScan sets accept true, so clearIDCode resets
				// for the next item.
				if (storageScanAssignSetting == SYSTEM_ALLOCATION)
				{
					// System
					acceptScan();
				}
			}
		}
	}

	@Override
	protected void processScan() throws Exception
	{
		try
		{
			// Errors from the base scan handling are only logged, so they do not reach the caller.
			super.processScan();
		}
		catch (Exception e)
		{
			ExceptionHandler.addToLog(e.getMessage());
		}
	}

	protected boolean validateUniqueItem(UniqueItemScanInfo newUniqueItemScanInfo) throws Exception
	{
		// Every item is admitted here; the real checks are made against the stock location.
		return true;
	}

	protected void scanStart()
	{
		// Lets the location fields take text again and disables every button while a scan is being
		// processed.
		displayLocation = false;
		btnAccept.setEnabled(false);
		btnCancel.setEnabled(false);
		btnNewBatch.setEnabled(false);
		btnQuit.setEnabled(false);
	}

	protected void scanEnd()
	{
		// A new batch can be started only after an item has been scanned.
		if (uniqueItemScanInfo != null)
		{
			btnNewBatch.setEnabled(true);
		}
		btnCancel.setEnabled(true);
		btnQuit.setEnabled(true);
	}

	/**************************************************************************/
	/**                                                                      **/
	/**                    P R I V A T E   M E T H O D S                     **/
	/**                                                                      **/
	/**************************************************************************/

	private void initialize()
	{
		// Builds every label and display field; it must run before jbInit places them, and before
		// the constructor adds the buttons made in configureButtons to the toolbar.
		titleGroup = new JABSFaddingLabel[2];
		for (int i = 0; i < 2; i++)
		{
			titleGroup[i] = new JABSFaddingLabel();
		}
		titleGroup[0].setText(res.getString("lblPreviousScan"));
		titleGroup[1].setText(res.getString("lblCounters"));

		lblProduct = new JLabel();
		lblProduct.setText(res.getString("lblProduct_Text"));
		txtProduct = new JABSRedisplayField();
		txtProduct.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		lblSize = new JLabel();
		lblSize.setText(res.getString("lblSize_Text"));
		txtSize = new JABSRedisplayField();
		txtSize.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
		txtWidth = new JABSRedisplayField();
		txtWidth.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
		txtLength = new JABSRedisplayField();
		txtLength.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
		lblStatus = new JLabel();
		lblStatus.setText(res.getString("lblStatus_Text"));
		txtStatus = new JABSRedisplayField();
		txtStatus.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
		lblLastStay = new JLabel();
		lblLastStay.setText(res.getString("lblLastStay_Text"));
		txtLastStay = new JABSRedisplayField();
		txtLastStay.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
		lblSince = new JLabel();
		lblSince.setText(res.getString("lblSince_Text"));
		lblSince.setHorizontalTextPosition(SwingConstants.RIGHT);
		txtSince = new JABSRedisplayDate(DateFormat.SHORT);
		txtSince.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
		lblBatchTotal = new JLabel();
		lblBatchTotal.setText(res.getString("lblBatchTotal_Text"));
		txtBatchTotal = new JABSRedisplayField();
		txtBatchTotal.setHorizontalAlignment(JTextField.RIGHT);
		txtBatchTotal.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
		lblDayTotal = new JLabel();
		lblDayTotal.setText(res.getString("lblDayTotal_Text"));
		txtDayTotal = new JABSRedisplayField();
		txtDayTotal.setHorizontalAlignment(JTextField.RIGHT);
		txtDayTotal.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);

		titleDetails = new JABSFaddingLabel();
		titleDetails.setText(res.getString("titleDetails_Text"));

		lblCustomer = new JLabel();
		lblCustomer.setText(res.getString("lblCustomer_Text"));
		txtCustomer = new JABSRedisplayField();
		txtCustomer.setPreferredSize(ABSGridBagPanel.LONG_FIELD);

		lblInRoute = new JLabel();
		lblInRoute.setText(res.getString("lblInRoute_Text"));
		txtInRoute = new JABSRedisplayField();
		txtInRoute.setPreferredSize(ABSGridBagPanel.LONG_FIELD);

		lblDeliveryScheme = new JLabel();
		lblDeliveryScheme.setText(res.getString("lblDeliveryScheme_Text"));
		txtDeliveryScheme = new JABSRedisplayField();
		txtDeliveryScheme.setPreferredSize(ABSGridBagPanel.LONG_FIELD);

		lblDay = new JLabel();
		lblDay.setText(res.getString("lblDay_Text"));
		txtDay = new JABSRedisplayField();
		txtDay.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);

		titleActiveStockLocation = new JABSFaddingLabel();
		titleActiveStockLocation.setText(res.getString("titleActiveStockLocation_Text")); //$NON-NLS-1$

		titleSection = new JABSFaddingLabel();
		titleSection.setText(res.getString("titleSection_Text")); //$NON-NLS-1$

		titleLocation = new JABSFaddingLabel();
		titleLocation.setText(res.getString("titleLocation_Text")); //$NON-NLS-1$

		// Creates idCodeField2, txtSection and txtLocation, which jbInit lays out.
		configureInnerPanel();
		configureButtons();

	}

	private void configureInnerPanel()
	{
		JIDCodeLabel idCodeLabel2 = new JIDCodeLabel();

		idCodeField2 = new JIDCodeField(getDialogInfo());
		idCodeField2.setMargin(new Insets(0, 0, 0, 0));
		try
		{
			// Loads the accepted ID configurations for the current business unit; on failure the
			// error is reported and the panel is still built.
			idCodeField2.setUniqueIdConfigurations(ProxyAppServer.getInstance().getConfigurationMgrHelper(null).getAllUniqueIdConfigurations(ABSSettings.getCurrentBusinessUnit().getID(), 2));

		}
		catch (Exception e)
		{
			ExceptionHandler.handle(e);
		}

		// while a location from a failed scan is shown, keep it from being overwritten
		txtSection = new JABSRedisplayField()
		{
			@Override
			public void setText(String s)
			{
				// Ignoring text while displayLocation is true keeps a failed scan's location
				// visible, even through the clearing done in clearIDCode and clearIDCode2.
				if (displayLocation != true)
					super.setText(s);
			}
		};
		// Matches the ID field font, so the location reads at the same size as a scanned code.
		txtSection.setFont(idCodeField2.getFont());
		txtSection.setPreferredSize(new Dimension(65, 35));
		txtLocation = new JABSRedisplayField()
		{
			@Override
			public void setText(String s)
			{
				if (displayLocation != true)
					super.setText(s);
			}
		};
		txtLocation.setFont(idCodeField2.getFont());
		txtLocation.setPreferredSize(new Dimension(65, 35));

		JPanel innerPanel2 = new JPanel();
		innerPanel2.setOpaque(false);
		innerPanel2.add(idCodeLabel2);
		innerPanel2.add(idCodeField2);

		idCodePanel2 = new JPanel();
		idCodePanel2.setLayout(new BorderLayout());
		idCodePanel2.add(innerPanel2, BorderLayout.WEST);

	}

	private void configureButtons()
	{
		// Each button is created with a key code: F8 for Accept, Escape for Cancel, F9 for New
		// batch and F10 for Quit.
		btnAccept = new JScanButton(KeyEvent.VK_F8, res.getString("Accept"), new AcceptAction());
		btnAccept.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Ok.gif"));

		btnCancel = new JScanButton(KeyEvent.VK_ESCAPE, res.getString("Cancel"), new CancelAction());
		btnCancel.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Cancel.gif"));

		btnNewBatch = new JScanButton(KeyEvent.VK_F9, res.getString("New_Batch"), new NewBatchAction());
		btnNewBatch.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/newbatch.gif"));

		btnQuit = new JScanButton(KeyEvent.VK_F10, res.getString("Quit"), new QuitAction());
		btnQuit.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Stop.gif"));
	}

	private void jbInit()
	{
		final ABSGridBagPanel gridBagPanel = new ABSGridBagPanel(getDialogInfo());
		// titlePreviousScan is inherited from the base panel.
		gridBagPanel.addFilledComponent(titlePreviousScan, 1, 1, 4, 1, GridBagConstraints.HORIZONTAL);
		gridBagPanel.addFilledComponent(titleGroup[1], 1, 5, 2, 1, GridBagConstraints.HORIZONTAL);
		gridBagPanel.addComponent(lblProduct, 2, 1);
		gridBagPanel.addFilledComponent(txtProduct, 2, 2, 3, 1, GridBagConstraints.HORIZONTAL);
		gridBagPanel.addComponent(lblSize, 3, 1);
		gridBagPanel.addComponent(txtSize, 3, 2, 1, 1);
		gridBagPanel.addComponent(txtWidth, 3, 3, 1, 1);
		gridBagPanel.addFilledComponent(txtLength, 3, 4, 1, 1, GridBagConstraints.HORIZONTAL);
		gridBagPanel.addComponent(lblStatus, 4, 1);
		gridBagPanel.addComponent(txtStatus, 4, 2);
		gridBagPanel.addComponent(lblLastStay, 5, 1);
		gridBagPanel.addComponent(txtLastStay, 5, 2, 1, 1);
		gridBagPanel.addComponent(lblSince, 5, 3);
		gridBagPanel.addFilledComponent(txtSince, 5, 4, 1, 1, GridBagConstraints.HORIZONTAL);

		gridBagPanel.addComponent(lblBatchTotal, 2, 5);
		gridBagPanel.addComponent(txtBatchTotal, 2, 6);
		gridBagPanel.addComponent(lblDayTotal, 3, 5);
		gridBagPanel.addComponent(txtDayTotal, 3, 6);

		gridBagPanel.addFilledComponent(titleDetails, 6, 1, 6, 1, GridBagConstraints.HORIZONTAL);
		gridBagPanel.addComponent(lblCustomer, 7, 1);
		gridBagPanel.addFilledComponent(txtCustomer, 7, 2, 3, 1, GridBagConstraints.HORIZONTAL);
		gridBagPanel.addComponent(lblInRoute, 8, 1);
		gridBagPanel.addFilledComponent(txtInRoute, 8, 2, 3, 1, GridBagConstraints.HORIZONTAL);
		gridBagPanel.addComponent(lblDeliveryScheme, 9, 1);
		gridBagPanel.addFilledComponent(txtDeliveryScheme, 9, 2, 3, 1, GridBagConstraints.HORIZONTAL);
		gridBagPanel.addComponent(lblDay, 8, 5);
		gridBagPanel.addComponent(txtDay, 8, 6);

		gridBagPanel.addFilledComponent(titleActiveStockLocation, 10, 1, 4, 1, GridBagConstraints.HORIZONTAL);

		gridBagPanel.addFilledComponent(titleSection, 10, 5, 1, 1, GridBagConstraints.HORIZONTAL);
		gridBagPanel.addFilledComponent(titleLocation, 10, 6, 1, 1, GridBagConstraints.HORIZONTAL);

		// Only the user and system/user modes (2 and 3) show the second ID field and react to
		// location scans; in system mode the location is shown but never scanned.
		if (storageScanAssignSetting > SYSTEM_ALLOCATION)
		{
			gridBagPanel.addFilledComponent(idCodePanel2, 11, 1, 4, 1, GridBagConstraints.HORIZONTAL);
			idCodeField2.addScanListener((ScanEvent se) -> {
				actionActiveStockLocationScanned(se);
			});
		}

		// Section and location are shown in every mode.
		gridBagPanel.addFilledComponent(txtSection, 11, 5, 1, 1, GridBagConstraints.HORIZONTAL);
		gridBagPanel.addFilledComponent(txtLocation, 11, 6, 1, 1, GridBagConstraints.HORIZONTAL);

		contentPanel.setLayout(new BorderLayout());
		JPanel innerPanel = new JPanel();
		innerPanel.setLayout(new BorderLayout());
		innerPanel.add(gridBagPanel, BorderLayout.CENTER);
		contentPanel.add(innerPanel, BorderLayout.NORTH);
	}

	private class NewBatchAction extends AbstractAction
	{

		/**
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Resets only the batch counter; the day total is kept.
			countInfo.setBatchTotal(0);
			txtBatchTotal.setText("0");
		}
	}

	/**
	 * Sends the storage of the current item in activeStockLocation to the server. It always resets
	 * through clearIDCode, because the finally block also runs after the early return on failure.
	 */
	private void acceptScan()
	{
		try
		{
			// Set before the server call, so the clearIDCode in finally resets for the next item
			// whether the storage succeeds or fails.
			accept = true;
			btnAccept.setEnabled(false);
			ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).processStorageScan(uniqueItemScanInfo.getId(), confirmFlagPane.getScanFlags(), activeStockLocation);
		}
		catch (Exception ex)
		{
			// A failure is signalled by the error sound and red backgrounds on the item panel and
			// the message area.
			processException(ex);
			SoundPlayer.playSound(ABSSoundsProvider.getInstance().getErrorScanningSound(false));
			idCodePanel.setBackground(ABSScanSettings.COLOR_ERROR);
			txtMessageArea.setBackground(ABSScanSettings.COLOR_ERROR);
			return;
		}
		finally
		{
			clearIDCode();
		}
	}

	private class AcceptAction extends AbstractAction
	{
		/**
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent e)
		{
			acceptScan();
		}
	}

	private class CancelAction extends AbstractAction
	{
		/**
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Marks the item finished without storing it, so clearIDCode drops any pending
			// location scan and returns to item scanning.
			accept = true;
			btnAccept.setEnabled(false);
			clearIDCode();
		}
	}

	private class QuitAction extends AbstractAction
	{
		/**
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Closes the location field's COM ports when that field is in use, then closes the
			// dialog; setParentDialog must have been given a StorageScanDialog first.
			if (idCodeField2.isEditable())
			{
				idCodeField2.closeComPorts();
			}
			((StorageScanDialog) parentDialog).actionClose();
		}
	}

	/**
	 * Ends the handling of a scan: shows a default message, pauses for scanMessageTime, switches
	 * the lights off, then branches on accept. When accept is true the panel returns to item
	 * scanning; when false it keeps the item and moves input to the location field.
	 */
	@Override
	protected void clearIDCode()
	{

		try
		{
			if (txtMessageArea.getText() != null)
			{
				// A blank or null message is replaced by the OK text, so the pause always shows
				// something.
				if ("".equals(txtMessageArea.getText().trim()))
				{
					txtMessageArea.setText(res.getString("msgScanOK"));
				}
			}
			else
			{
				txtMessageArea.setText(res.getString("msgScanOK"));
			}
			// Blocks the calling thread for scanMessageTime so the message can be read; an
			// interrupt ends the pause early and restores the thread's interrupt flag.
			Thread.sleep(scanMessageTime);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		// With no scanned item there is nothing to store, so the reset branch is forced.
		if (uniqueItemScanInfo == null)
		{
			accept = true;
		}
		// turn off the light
		ABSLights.getInstance(ABSFolders.getInstance().getBinFolder(), false).sendEventSignalLightScanALLOff();
		if (accept)
		{
			// In system mode the second field is never used, so only the base reset runs.
			if (storageScanAssignSetting != SYSTEM_ALLOCATION)
			{
				// Hands the COM devices panel in the title back to the item field.
				titleLabel.remove(idCodeField2.getCOMDevicesPanel());
				titleLabel.add(idCodeField.getCOMDevicesPanel(), BorderLayout.EAST);
				// System/User
				idCodeField2.setText("");
				// These setText calls are ignored while displayLocation is true.
				txtSection.setText("");
				txtLocation.setText("");
				idCodeField2.setEditable(false);
				idCodeField2.closeComPorts();
				idCodePanel2.setBackground(savColor);
				txtMessageArea.setText("");
			}
			super.clearIDCode();
		}
		else
		{
			// Re-enables Cancel and Quit, and New batch when an item exists, so the operator can
			// abandon the pending location scan.
			scanEnd();
			if (storageScanAssignSetting != SYSTEM_ALLOCATION)
			{
				// System/User
				idCodeField.setEditable(false);
				// Moves the COM devices panel in the title to the location field and opens that
				// field's ports; the item field is locked meanwhile.
				titleLabel.remove(idCodeField.getCOMDevicesPanel());
				titleLabel.add(idCodeField2.getCOMDevicesPanel(), BorderLayout.EAST);
				try
				{
					idCodeField2.openComPorts();
				}
				catch (Exception e)
				{
					ExceptionHandler.handle(e);
				}
				idCodeField2.setEnabled(true);
				idCodeField2.setEditable(true);
				// In user mode the field is emptied; in system/user mode the proposal prefilled by
				// actionIDCodeScanned is kept.
				if (storageScanAssignSetting == 2) // User
				{
					idCodeField2.setText("");
				}
				parentFrame.requestFocus();
				idCodeField2.requestFocus();
			}
		}
	}

	/**
	 * Handles a scan in the location field. A failed read only reports the error. A valid code
	 * must pass validateActiveStockLocation, the server's delivery-scheme and day check, and
	 * validateUniqueItems, each of which leaves the field ready for another try through
	 * clearIDCode2 when it fails, before acceptScan stores the item.
	 */
	private void actionActiveStockLocationScanned(ScanEvent se)
	{
		// Cleared so a location from an earlier attempt can never be stored.
		activeStockLocation = null;
		txtMessageArea.setText("");
		if (!se.isScanOk())
		{
			SoundPlayer.playSound(ABSSoundsProvider.getInstance().getErrorScanningSound(false));
			idCodePanel2.setBackground(ABSScanSettings.COLOR_ERROR);
			txtMessageArea.setBackground(ABSScanSettings.COLOR_ERROR);
			txtMessageArea.setText(se.getErrorMessage());
			return;
		}
		String idCode = se.getIDCode();
		// The good-scan sound only means the code was read; the location may still be rejected
		// below.
		SoundPlayer.playSound(ABSSoundsProvider.getInstance().getGoodScanningSound(false));
		idCodePanel2.setBackground(ABSScanSettings.COLOR_OK);
		txtMessageArea.setBackground(ABSScanSettings.COLOR_OK);
		if (!validateActiveStockLocation(idCode))
		{
			return;
		}
		// Check consistency between 'load' and active stock location!
		try
		{
			boolean check = ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).checkActiveStockLocationDeliverySchemeAndDay(uniqueItemScanInfo.getId(), activeStockLocation);
			if (!check)
			{
				txtMessageArea.setBackground(ABSScanSettings.COLOR_ERROR);
				txtMessageArea.setText(res.getString("msgThis_stock_location2"));
				clearIDCode2();
				return;
			}
		}
		catch (Exception e)
		{
			ExceptionHandler.handle(e);
			txtMessageArea.setBackground(ABSScanSettings.COLOR_ERROR);
			txtMessageArea.setText(res.getString("msgUnexpected_exception_"));
			clearIDCode2();
			return;
		}
		// false also covers an empty location, which validateUniqueItems has already stored.
		if (!validateUniqueItems())
		{
			return;
		}
		btnAccept.setEnabled(true);
		idCodePanel2.setBackground(ABSScanSettings.COLOR_OK);
		txtSection.setText(activeStockLocation.getSection());
		txtLocation.setText(activeStockLocation.getLocation());
		acceptScan();

	}

	/**
	 * Checks the items already in activeStockLocation against its rules. It returns true only for
	 * an occupied location that admits the item. An empty location is stored here directly, and
	 * false is returned so the caller stops, just as it does after a rejection.
	 */
	private boolean validateUniqueItems()
	{
		List<UniqueItem> uniqueitems = null;
		try
		{
			uniqueitems = ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).getUniqueItemsForActiveStockLocation(activeStockLocation.getID());
		}
		catch (Exception e)
		{
			ExceptionHandler.handle(e);
			txtMessageArea.setBackground(ABSScanSettings.COLOR_ERROR);
			txtMessageArea.setText(res.getString("msgUnexpected_exception_"));
			clearIDCode2();
			return false;
		}
		if (uniqueitems != null && !uniqueitems.isEmpty())
		{
			// When the location may hold one item only, any existing item blocks storage.
			if (!activeStockLocation.isMultipleStorageAllowed())
			{
				txtMessageArea.setBackground(ABSScanSettings.COLOR_ERROR);
				txtMessageArea.setText(res.getString("msgThere_are_already"));
				clearIDCode2();
				return false;
			}
			if (!activeStockLocation.isMultipleCustomersAllowed())
			{
				UniqueItem ui;
				for (Iterator<UniqueItem> it = uniqueitems.iterator(); it.hasNext();)
				{
					ui = it.next();
					// Existing items without a customer never block; an item of customer ID 7
					// already stored rejects a scanned item whose customerID is 9.
					if (ui.getRelatedCustomer() != null && ui.getRelatedCustomer().getID() != customerID)
					{
						txtMessageArea.setBackground(ABSScanSettings.COLOR_ERROR);
						txtMessageArea.setText(res.getString("msgThere_are_already1"));
						clearIDCode2();
						return false;
					}
				}
			}
			if (!activeStockLocation.isMultipleProductSizeAllowed())
			{
				UniqueItem ui;
				for (Iterator<UniqueItem> it = uniqueitems.iterator(); it.hasNext();)
				{
					ui = it.next();
					// Every stored item must share both the product ID and the size ID kept from
					// the scanned item.
					if (ui.getProduct().getID() != productID || ui.getSizeDefinition().getID() != sizeID)
					{
						txtMessageArea.setBackground(ABSScanSettings.COLOR_ERROR);
						txtMessageArea.setText(res.getString("msgThere_are_already2"));
						clearIDCode2();
						return false;
					}
				}
			}
		}
		else
		{
			// empty location: accept right away
			btnAccept.setEnabled(true);
			txtSection.setText(activeStockLocation.getSection());
			txtLocation.setText(activeStockLocation.getLocation());
			idCodePanel2.setBackground(ABSScanSettings.COLOR_OK);
			acceptScan();
			return false;
		}
		return true;
	}

	/**
	 * Looks up the scanned code and sets activeStockLocation. The first failing check (lookup
	 * error, unknown code, inactive location, item too wide, item too long) shows its message,
	 * resets through clearIDCode2 and returns false. For example, an item width of 60 against a
	 * maximum width of 50 fails, while equal values pass.
	 */
	private boolean validateActiveStockLocation(String idCode)
	{
		try
		{
			activeStockLocation = ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).getActiveStockLocation(idCode);
		}
		catch (Exception e)
		{
			ExceptionHandler.handle(e);
			txtMessageArea.setBackground(ABSScanSettings.COLOR_ERROR);
			txtMessageArea.setText(res.getString("msgFailed_to_find_active"));
			clearIDCode2();
			return false;
		}
		if (activeStockLocation == null)
		{
			txtMessageArea.setBackground(ABSScanSettings.COLOR_ERROR);
			txtMessageArea.setText(res.getString("msgActive_stock_location"));
			clearIDCode2();
			return false;
		}
		else if (!activeStockLocation.isActive())
		{
			txtMessageArea.setBackground(ABSScanSettings.COLOR_ERROR);
			txtMessageArea.setText(res.getString("msgActive_stock_location1"));
			clearIDCode2();
			return false;
		}
		else if (stockLocationWidth > activeStockLocation.getMaximumWidth())
		{
			txtMessageArea.setBackground(ABSScanSettings.COLOR_ERROR);
			txtMessageArea.setText(res.getString("msgThis_stock_location"));
			clearIDCode2();
			return false;
		}
		else if (stockLocationLength > activeStockLocation.getMaximumLength())
		{
			txtMessageArea.setBackground(ABSScanSettings.COLOR_ERROR);
			txtMessageArea.setText(res.getString("msgThis_stock_location1"));
			clearIDCode2();
			return false;
		}
		return true;
	}

	private void clearIDCode2()
	{
		// Prepares for another location scan after a rejection while the item stays pending:
		// Accept is turned off, the field is emptied and made editable, its panel turns red and it
		// takes focus.
		btnAccept.setEnabled(false);
		idCodeField2.setEditable(true);
		idCodePanel2.setBackground(ABSScanSettings.COLOR_ERROR);
		idCodeField2.setText("");
		idCodeField2.requestFocus();
		txtSection.setText("");
		txtLocation.setText("");
	}

	/**
	 * Process the exceptions
	 * 
	 * @param thr
	 *            the exception
	 * @param e
	 *            the ScanEvent
	 */
	@Override
	protected boolean processException(Throwable thr, ScanEvent e)
	{
		// Any failure finishes the item, so the next clearIDCode returns to item scanning.
		accept = true;
		// Cleared first so the setText calls below take effect; it is set again only when the
		// exception carries a location, which then survives later clearing until scanStart.
		displayLocation = false;
		if (thr instanceof ScanException && ((ScanException) thr).getActiveStockLocation() != null)
		{
			txtSection.setText(((ScanException) thr).getActiveStockLocation().getSection());
			txtLocation.setText(((ScanException) thr).getActiveStockLocation().getLocation());
			displayLocation = true;
		}
		return super.processException(thr, e);
	}

	public void setParentDialog(JDialog dialog)
	{
		// Must be given the StorageScanDialog that hosts this panel before Quit is used.
		parentDialog = dialog;
	}

}
