/*
 * Runs the modal end-of-batch dialog for the batch held in PWBSettings.batch: the operator chooses
 * whether to close the batch (for presort batches with resident delivery notes, also whether to
 * close all presort numbers) and which lists, notes and stickers to print. The Yes/No toggle
 * groups call enableDisableButtons after each click, which enables the print rows and OK from the
 * close choice and from server checks. actionOk validates the choices, then either closes the
 * batch on a CloseBatchThread or updates delivery notes without closing. Printing then runs on a
 * PrintThread that calls actionPrint, reading print flags that actionOk copied from the groups.
 */
package obvatia.ts.pwb;

import obvatia.ABSTSApplication;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.ReportParam;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Language;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.pwb.Batch;
import obvatia.callback.CallbackObject;
import obvatia.callback.CallbackThread;
import obvatia.comm.PaterNosterInterface;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.JABSDialog;
import obvatia.forms.delivery.PrintDeliveryNoteReport;
import obvatia.forms.scan.DeliveryNoteContainerScanDialog;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JABSTextField;
import obvatia.ts.ButtonTS;
import obvatia.ts.ChooseDatePanel;
import obvatia.ts.DialogErrorTS;
import obvatia.ts.IMainApplicationTS;
import obvatia.ts.OptionPaneTS;
import obvatia.ts.TSSettings;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSProcessListener;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSSystemUtils;
import obvatia.util.ExceptionHandler;
import obvatia.util.JGenerationProgress;
import obvatia.util.ProcessCancelledException;
import obvatia.util.SoundPlayer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/**
 * Reads and writes the static PWBSettings (batch, customer, presort number, feature flags) instead
 * of holding its own copies. PWBSettings.batch must therefore be set before construction, and a
 * close replaces it with a freshly loaded Batch.
 */
public class QuitBatchDialog extends JABSDialog {

	/**
	 * res holds this screen's texts; res1 is the general bundle, used for the date prompts and one
	 * error title.
	 */
	private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSPWB_Res");
	private transient ABSResourceBundle res1 =
			ABSResourceBundle.getBundle("TSGeneral_Res");

	JABSFaddingLabel titleQuitBatch;
	JABSFaddingLabel titlePrint;
	JLabel lblYearWeek;

	JABSRedisplayField txtYear;
	JABSRedisplayField txtWeek;

	JLabel lblBatch;
	JABSRedisplayField txtBatch;

	JLabel lblPresortNumber;
	JABSRedisplayField txtPresortNumber;

	JLabel lblCloseBatch;
	ButtonGroup btnCloseBatch;

	JLabel lblSortList;
	ButtonGroup btnSortList;

	JLabel lblDeliveryNotes;
	ButtonGroup btnDeliveryNotes;

	JLabel lblCompiledList;

	JLabel lblDelList;
	ButtonGroup btnCompiledDelList;

	ButtonTS btnOk;
	ButtonTS btnCancel;
	/**
	 * True until a close choice exists; enableDisableButtons applies the workstation defaults to
	 * the print groups only while it is true, and sets it back to true whenever the close group
	 * loses its selection.
	 */
	boolean firstTime = true;
	/**
	 * Stays 0 unless the employee dialog in actionOk supplies an ID; it is passed to the server
	 * close call.
	 */
	long employeeID = 0;
	/**
	 * The print flags are a snapshot of the Yes choices taken in actionOk; the worker threads read
	 * these fields rather than the buttons, and actionPrint may clear printDeliveryNotes and
	 * printCustomerStickers when a sort device handles them.
	 */
	boolean printSortList;
	boolean printDeliveryNotes;
	boolean printCompiledDelList;
	boolean printQtyReceived;
	
	IMainApplicationTS parentTS;
	Frame parentTSAsFrame;
	JPanel parentDlg;
	CountProductsScreen countScreen;
	PWBGenericScanPanel screenOutscan;
	/**
	 * Key handed to the printing engine and the delivery-note printers to pick this screen's print
	 * configuration.
	 */
	private String dialogCodeForPrintConfiguration = "OutscanSort";
	boolean changeDelDate;
	JLabel lblChangeDelDate;
	private JABSTextField tsChangeDelDate;
	/**
	 * Set only when the operator confirms a date in actionChangeDelBatch; for batches that are not
	 * presort batches with resident notes, getSpecificDate prefers it over
	 * recalculatedDeliveryDate.
	 */
	private Date newDelDate;
	ButtonTS btnChangeDelBatch;
	ButtonTS btnDetails;
	boolean hasPaterNoster;
	JLabel lblCustomerStickers;
	ButtonGroup btnCustomerStickers;
	boolean printCustomerStickers;
	boolean printResidentialDelNotes;

	/**
	 * Computed once by checkButtonsVisibility before layout. A false flag leaves that row out of
	 * the panel, but the group object still exists and is still enabled, cleared and read by the
	 * other methods.
	 */
	boolean showBtnSortList;
	boolean showBtnDeliveryNotes;
	boolean showBtnCompiledDelList;
	boolean showBtnCustomerStickers;
	boolean showBtnResidentialDelNotes;
	boolean showBtnScanContainer;
	JLabel lblResidentialDelNotes;
	ButtonGroup btnResidentialDelNotes;
	JLabel lblScanContainer;
	ButtonGroup btnScanContainer;
	/**
	 * Filled from the two-element result of the server close call; they stay null when the batch
	 * is not closed, the close is cancelled or fails, and printing then loads or passes null
	 * lists.
	 */
	ArrayList residentialDelNotes;
	ArrayList clientDelNotes;
	/**
	 * Set by computeDefaultDelDate; a non-null deliveryDateFromClosedPresortBatch makes
	 * actionChangeDelBatch warn when the picker starts on that same date.
	 */
	private Date deliveryDateFromClosedPresortBatch;
	private Date today;
	private Date recalculatedDeliveryDate;
	/**
	 * Marker text shown in the delivery-date field when the batch has several delivery dates;
	 * every place that parses the field compares against it first so the marker is never passed to
	 * Date.valueOf.
	 */
	private String lblMultiple;
	private boolean hasVega;
	private boolean hasAlba;
	
	/**
	 * jbInit builds every component first, so the fields exist before their text is set here. All
	 * print groups and OK start disabled and become usable only after a close choice. When the
	 * workstation close-batch setting is 1, the close group is locked at No and
	 * enableDisableButtons runs at once, so the print rows open without any click.
	 */
	public QuitBatchDialog(DTODialogInfo dialogInfo, IMainApplicationTS parentTS, CountProductsScreen countScreen, PWBGenericScanPanel screenOutscan, boolean hasPaterNoster, boolean hasAlba, boolean hasVega) {
		super(dialogInfo, (java.awt.Frame) parentTS);
		this.parentTS = parentTS;
		if (parentTS instanceof Frame)
			this.parentTSAsFrame = (Frame) parentTS;
		this.countScreen = countScreen;
		this.screenOutscan = screenOutscan;
		this.hasPaterNoster = hasPaterNoster;
		this.hasVega = hasVega;
		this.hasAlba = hasAlba;
		this.lblMultiple = "<" + res.getString("lblMultiple") + ">";

		setModal(true);

		jbInit();

		setTitle(res.getString("Sort_End_Batch1"));
		txtYear.setText("" + PWBSettings.batch.getYear());
		txtWeek.setText("" + PWBSettings.batch.getWeek());
		txtBatch.setText(PWBSettings.batch.getBatchProductionCode(
				PWBSettings.BATCH_USAGE));
		txtPresortNumber.setText(String.valueOf(PWBSettings.presortNumber));

		btnSortList.setEnabled(false);
		btnDeliveryNotes.setEnabled(false);
		btnCompiledDelList.setEnabled(false);
		btnCustomerStickers.setEnabled(false);
		btnResidentialDelNotes.setEnabled(false);
		btnScanContainer.setEnabled(false);

		btnOk.setEnabled(false);
		if (ABSSettings.getWorkstationSettings().getCloseBatch() == 1) {
				btnCloseBatch.setEnabled(false);
				btnCloseBatch.setSelectedValue(ButtonGroup.NO);
				enableDisableButtons();
		}

		pack();
		ABSTSApplication.centerApplication(this);
	}

	/**
	 * Builds all components and adds them to an ABSGridBagPanel row by row. index is the running
	 * grid row and is incremented after the last component of each row, so optional rows that are
	 * skipped leave no gap. It also fixes today, which all the date logic compares against.
	 */
	private void jbInit() {

		// Taken once; every later date comparison in this dialog uses this value, even if the
		// dialog stays open across midnight.
		today = new Date(System.currentTimeMillis());
		
		titleQuitBatch = new JABSFaddingLabel();
		titleQuitBatch.setFont(TSSettings.TEXT_FIELD_FONT);
		titleQuitBatch.setText(res.getString("titleEndBatch_Text"));

		lblYearWeek = new JLabel();
		lblYearWeek.setFont(TSSettings.TEXT_FIELD_FONT);
		lblYearWeek.setText(res.getString("lblYearWeek_Text1"));

		txtYear = new JABSRedisplayField();
		txtYear.setPreferredSize(new Dimension(100, 35));
		txtWeek = new JABSRedisplayField();
		txtWeek.setPreferredSize(new Dimension(50, 35));

		lblBatch = new JLabel();
		lblBatch.setFont(TSSettings.TEXT_FIELD_FONT);
		lblBatch.setText(res.getString("lblBatch_Text2"));

		txtBatch = new JABSRedisplayField();
		txtBatch.setPreferredSize(new Dimension(150, 35));

		lblPresortNumber = new JLabel();
		lblPresortNumber.setFont(TSSettings.TEXT_FIELD_FONT);
		lblPresortNumber.setText(res.getString("lblPresortNumber"));

		txtPresortNumber = new JABSRedisplayField();
		txtPresortNumber.setPreferredSize(new Dimension(150, 35));

		lblCloseBatch = new JLabel();
		lblCloseBatch.setFont(TSSettings.TEXT_FIELD_FONT);
		if (PWBSettings.hasResidentDelNote && PWBSettings.batch.isPresortBatch())
			lblCloseBatch.setText(res.getString("lblClosePresort_Text"));
		else
			lblCloseBatch.setText(res.getString("lblCloseBatch_Text"));
		// For presort batches with resident delivery notes the close row gets a third All button,
		// enabled only while the server reports other presort batches not yet closed; any other
		// batch gets a plain Yes/No group.
		if (PWBSettings.hasResidentDelNote && PWBSettings.batch.isPresortBatch())
			btnCloseBatch = new ButtonGroupThree(true, existPresortBatchesNotClosed());
		else
			btnCloseBatch = new ButtonGroup(true);

		titlePrint = new JABSFaddingLabel();
		titlePrint.setFont(TSSettings.TEXT_FIELD_FONT);
		titlePrint.setText(res.getString("titlePrint_Text"));

		lblSortList = new JLabel();
		lblSortList.setFont(TSSettings.TEXT_FIELD_FONT);
		lblSortList.setText(res.getString("lblSortList_Text"));
		btnSortList = new ButtonGroup(false);

		lblDeliveryNotes = new JLabel();
		lblDeliveryNotes.setFont(TSSettings.TEXT_FIELD_FONT);
		lblDeliveryNotes.setText(res.getString("lblDeliveryNotes_Text"));
		btnDeliveryNotes = new ButtonGroup(false);

		lblCompiledList = new JLabel();
		lblCompiledList.setFont(TSSettings.TEXT_FIELD_FONT);
		lblCompiledList.setText(res.getString("lblCompiledList_Text"));

		lblDelList = new JLabel();
		lblDelList.setFont(TSSettings.TEXT_FIELD_FONT);
		lblDelList.setText(res.getString("lblDelList_Text"));
		btnCompiledDelList = new ButtonGroup(false);

		lblCustomerStickers = new JLabel();
		lblCustomerStickers.setFont(TSSettings.TEXT_FIELD_FONT);
		lblCustomerStickers.setText(res.getString("lblCustomerStickers_Text"));
		btnCustomerStickers = new ButtonGroup(false);

		lblResidentialDelNotes = new JLabel();
		lblResidentialDelNotes.setFont(TSSettings.TEXT_FIELD_FONT);
		lblResidentialDelNotes.setText(res.getString("lblResidentialDelNotes"));
		// Choosing Yes for residential notes offers container scanning preselected to Yes, if that
		// row is shown; choosing No disables scanning and forces it to No. super runs first so
		// colours and the exclusive selection are settled before scanning changes.
		// btnScanContainer is created below, but these handlers run only on clicks, after it
		// exists.
		btnResidentialDelNotes = new ButtonGroup(false) {

			@Override
			public void actionYesSelected() {
				super.actionYesSelected();
				if (showBtnScanContainer) {
					btnScanContainer.setEnabled(true);
					btnScanContainer.setSelectedValue(ButtonGroup.YES);
				}
			}

			@Override
			public void actionNoSelected() {
				super.actionNoSelected();
				btnScanContainer.setEnabled(false);
				btnScanContainer.setSelectedValue(ButtonGroup.NO);
			}

		};

		lblScanContainer = new JLabel();
		lblScanContainer.setFont(TSSettings.TEXT_FIELD_FONT);
		lblScanContainer.setText(res.getString("lblScanContainer"));
		btnScanContainer = new ButtonGroup(false);

		btnOk = new ButtonTS(SwingConstants.RIGHT, SwingConstants.CENTER);
		btnOk.setText("OK");
		btnOk.setFont(TSSettings.TEXT_FIELD_FONT);
		btnOk.setIconResource("/obvatia/ts/icons/Ok.gif");
		btnOk.setPreferredSize(new Dimension(150, 50));
		// OK goes through validation in actionOk; Cancel only disposes, with no server call and
		// nothing printed.
		btnOk.addActionListener(
				e -> 	actionOk()					
				);

		btnCancel = new ButtonTS(SwingConstants.RIGHT, SwingConstants.CENTER);
		btnCancel.setText(res.getString("btnCancel_Text"));
		btnCancel.setFont(TSSettings.TEXT_FIELD_FONT);
		btnCancel.setIconResource("/obvatia/ts/icons/Cancel.gif");
		btnCancel.setPreferredSize(new Dimension(150, 50));
		btnCancel.addActionListener(
				e -> dispose());

		btnDetails = new ButtonTS(SwingConstants.CENTER, SwingConstants.BOTTOM);
		btnDetails.setText(res.getString("btnDetailsCloseBatch"));
		btnDetails.setFont(TSSettings.TEXT_FIELD_FONT);
		btnDetails.setPreferredSize(new Dimension(90, 70));
		btnDetails.setIconResource("/obvatia/ts/icons/find.gif");
		// The details button is visible only for presort batches with resident delivery notes,
		// matching the presort-number row added further down.
		btnDetails.setVisible(PWBSettings.hasResidentDelNote && PWBSettings.batch.isPresortBatch());
		btnDetails.addActionListener(
				e -> actionDetails());

		// Must run before the layout below, because the show flags decide which print rows are
		// added and whether the print title appears.
		checkButtonsVisibility();
		
		// Example for a regular batch with every print row shown: row 1 title, row 2 year and
		// week, row 3 batch, row 4 close choice, then the optional date row, the print title and
		// one row per print group.
		int index = 1;
		ABSGridBagPanel panel = new ABSGridBagPanel(getDialogInfo());
		panel.addFilledComponent(titleQuitBatch, index++, 1, 4, 1, GridBagConstraints.HORIZONTAL);
		panel.addComponent(lblYearWeek, index, 1);
		panel.addComponent(txtYear, index, 2);
		panel.addAnchoredComponent(txtWeek, index++, 3, GridBagConstraints.WEST);

		panel.addComponent(lblBatch, index, 1);
		panel.addFilledComponent(txtBatch, index, 2, 2, 1, GridBagConstraints.HORIZONTAL);
		panel.addComponent(btnDetails, index++, 4, 1, 2);

		if (PWBSettings.hasResidentDelNote && PWBSettings.batch.isPresortBatch()) {
			panel.addComponent(lblPresortNumber, index, 1);
			panel.addFilledComponent(txtPresortNumber, index++, 2, 2, 1, GridBagConstraints.HORIZONTAL);
		}

		panel.addComponent(lblCloseBatch, index, 1);
		panel.addComponent(btnCloseBatch, index++, 2, 4, 1);
		// Cleared so that getSpecificDate falls back to the computed date until the operator
		// actually picks one.
		newDelDate = null;
		
		// The delivery-date row exists only when the server setting CHANGEDELIVERYDATE equals 2.
		// Otherwise tsChangeDelDate and btnChangeDelBatch stay null, so later code checks
		// changeDelDate or tests them for null before use.
		changeDelDate = ProxyAppServer.getInstance().getIntegerSettingValue("CHANGEDELIVERYDATE") == 2;
		if (changeDelDate) {

			lblChangeDelDate = new JLabel();
			lblChangeDelDate.setFont(TSSettings.TEXT_FIELD_FONT);
			lblChangeDelDate.setText(res.getString("lblDeliveryDate"));

			tsChangeDelDate = new JABSTextField();
			tsChangeDelDate.setColumns(10);
			// Must follow the creation of tsChangeDelDate, because it writes the default date
			// straight into that field.
			computeDefaultDelDate();
			// The field cannot be typed into; only the date button in actionChangeDelBatch changes
			// its text.
			tsChangeDelDate.setEditable(false);
			tsChangeDelDate.setEnabled(false);

			btnChangeDelBatch = new ButtonTS(SwingConstants.RIGHT, SwingConstants.CENTER);
			btnChangeDelBatch.setText(res.getString("btnDeliveryDate"));
			btnChangeDelBatch.setFont(TSSettings.TEXT_FIELD_FONT);
			btnChangeDelBatch.setIconResource("/obvatia/ts/icons/DATPICK.gif");
			// Stays disabled until a close choice exists; enableDisableButtons turns it on.
			btnChangeDelBatch.setEnabled(false);
			btnChangeDelBatch.addActionListener(
					e -> actionChangeDelBatch());

			panel.addComponent(lblChangeDelDate, index, 1);
			panel.addComponent(tsChangeDelDate, index, 2);
			panel.addComponent(btnChangeDelBatch, index++, 3, 2, 1);

		}
		// The print section title appears only when at least one print row is shown.
		if (showBtnSortList || showBtnDeliveryNotes || showBtnCompiledDelList || showBtnCustomerStickers || showBtnResidentialDelNotes || showBtnScanContainer) {
			panel
					.addFilledComponent(titlePrint, index++, 1, 4, 1,
							GridBagConstraints.HORIZONTAL);
			if (showBtnSortList) {
				panel.addComponent(lblSortList, index, 1);
				panel.addComponent(btnSortList, index++, 2, 2, 1);
			}
			
			if (showBtnDeliveryNotes) {
				panel.addComponent(lblDeliveryNotes, index, 1);
				panel.addComponent(btnDeliveryNotes, index++, 2, 2, 1);
			}
			
			if (showBtnCompiledDelList) {
				// The compiled-list group spans two rows so that its caption can continue on the
				// second line in lblDelList.
				panel.addComponent(lblCompiledList, index, 1, 1, 1);
				panel.addComponent(btnCompiledDelList, index++, 2, 2, 2);
				panel.addComponent(lblDelList, index++, 1, 1, 1);
			}
			
			if (showBtnCustomerStickers) {
				panel.addComponent(lblCustomerStickers, index, 1);
				panel.addComponent(btnCustomerStickers, index++, 2, 2, 1);
			}
			
			if (showBtnResidentialDelNotes) {
				panel.addComponent(lblResidentialDelNotes, index, 1);
				panel.addComponent(btnResidentialDelNotes, index++, 2, 2, 1);
			}
			
			if (showBtnScanContainer) {
				panel.addComponent(lblScanContainer, index, 1);
				panel.addComponent(btnScanContainer, index++, 2, 2, 1);
			}
		}

		// Blank spacer row between the options and the OK and Cancel buttons.
		JABSFaddingLabel dummy = new JABSFaddingLabel();
		dummy.setText("    ");
		panel.addFilledComponent(dummy, index++, 1, 4, 1, GridBagConstraints.HORIZONTAL);
		panel.addComponent(btnOk, index, 1, 2, 1);
		panel.addComponent(btnCancel, index, 3, 1, 1);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
	}

	/**
	 * Asks the server whether other presort numbers of this batch are still open. Any failure is
	 * only logged and the method returns true, which keeps All enabled, disables residential notes
	 * on a Yes close, and makes validateSelections refuse residential printing. It is a server
	 * round trip on each call, and enableDisableButtons can reach it on every click.
	 */
	private boolean existPresortBatchesNotClosed() {
		boolean existPresortBatchesNotClosed = true;
		
		try {
			existPresortBatchesNotClosed = ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).existPresortBatchesNotClosed(PWBSettings.batch.getID(), PWBSettings.presortNumber);
		} catch (Exception e) {
			ExceptionHandler.handleWithLogOnly(e, "");
		}
		
		return existPresortBatchesNotClosed;
	}

	
	
	/**
	 * Picks the text for the delivery-date field. With route scanning and several dates in the
	 * batch it shows the multiple marker. For presort batches with resident notes, a date stored
	 * for a closed presort batch is shown when it lies after today; otherwise the next outscan
	 * delivery date from the server replaces it. When no such stored date exists, the batch's
	 * earliest delivery date is used, with the fallbacks described below.
	 */
	private void computeDefaultDelDate() {
		deliveryDateFromClosedPresortBatch = null;
		recalculatedDeliveryDate = null;
		boolean existMultipleDeliveryDatesInBatch = false;
		Date deliveryDate;
		
		if (PWBSettings.SCAN_BY_ROUTE) {
			try {
				existMultipleDeliveryDatesInBatch = ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).existMultipleDeliveryDatesInBatch(PWBSettings.batch.getID());
			} catch (ServerArchipelException e) {
				
				ExceptionHandler.handleWithLogOnly(e, "Error");
			}
		}
		Date recalculatedDelDate;
		if (existMultipleDeliveryDatesInBatch) {
			// No default date is computed here, so the earlier resets leave
			// recalculatedDeliveryDate and deliveryDateFromClosedPresortBatch null.
			tsChangeDelDate.setText(lblMultiple);
		} else {
			
			if (PWBSettings.hasResidentDelNote && PWBSettings.batch.isPresortBatch()) {
				try {
					deliveryDateFromClosedPresortBatch = ABSDateUtils.fromLongToDate(ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).
							getDeliveryDateForClosedPresortBatch(PWBSettings.batch.getID()));
				} catch (Exception e) {
					ExceptionHandler.handleWithLogOnly(e, "Error");
				}
				if (deliveryDateFromClosedPresortBatch != null) {
					if (ABSDateUtils.compareSQLDates(deliveryDateFromClosedPresortBatch, today) > 0)
						tsChangeDelDate.setText(deliveryDateFromClosedPresortBatch.toString());
					else {
						try {
							recalculatedDeliveryDate = ABSDateUtils.fromLongToDate(ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).
									getNextDeliveryDateAtOutscan(PWBSettings.batch.getCustomer(), PWBSettings.batch));
						} catch (Exception e) {
							ExceptionHandler.handleWithLogOnly(e, "Error");
						}
						if (recalculatedDeliveryDate != null) {
							tsChangeDelDate.setText(recalculatedDeliveryDate.toString());
						}
					}
				} 
			}
			
			// Reached both for batches that are not presort batches and for presort batches
			// without a stored closed-presort date.
			if (deliveryDateFromClosedPresortBatch == null) {
				deliveryDate = null;
				try {
					deliveryDate = ABSDateUtils.fromLongToDate(ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).getMinDeliveryDateInBatch(PWBSettings.batch.getID()));
				} catch (Exception e) {
					// A failure of this lookup shows an error dialog, unlike the other lookups in
					// this method, which only log.
					ExceptionHandler.handleWithDialog(e, res.getString("Error1"));
				}
				// Example: earliest batch date is yesterday and a customer is set, so the field
				// shows the customer's next outscan date. This value goes only into the field
				// text, not into recalculatedDeliveryDate, so getSpecificDate does not return it.
				if (deliveryDate != null && ABSDateUtils.compareSQLDates(deliveryDate, today) <= 0 && PWBSettings.batch.getCustomer() != null) {
					recalculatedDelDate = null;
					try {
						recalculatedDelDate = ABSDateUtils.fromLongToDate(ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).
								getNextDeliveryDateAtOutscan(PWBSettings.batch.getCustomer(), PWBSettings.batch));
					} catch (Exception e) {
						ExceptionHandler.handleWithLogOnly(e, "Error");
					}
					if (recalculatedDelDate != null) {
						tsChangeDelDate.setText(recalculatedDelDate.toString());
					}
					
				} else {
					if (deliveryDate == null && PWBSettings.batch.getCustomer() != null) {
							try {
								deliveryDate = ABSDateUtils.fromLongToDate(ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).
										getNextDeliveryDateAtOutscan(PWBSettings.batch.getCustomer(), PWBSettings.batch));
							} catch (Exception e) {
								ExceptionHandler.handleWithLogOnly(e, res.getString("Error"));
							}
					}
					// Shows tomorrow when neither the earliest batch date nor the next outscan
					// date is available; an earliest date of today or earlier is shown unchanged
					// when the batch has no customer.
					tsChangeDelDate.setText(deliveryDate == null ? ABSDateUtils.getDatePlusDays(today, 1).toString() : deliveryDate.toString());
				}
				
			}
			
		}
	}

	/**
	 * Opens a date picker seeded with the field's date, or with today when the field is empty or
	 * shows the multiple marker. With the marker, the operator must first agree to replace several
	 * dates with one. A date before today is rejected and a day the customer is not delivered on
	 * needs confirmation; only then are the field and newDelDate updated. Cancel leaves both as
	 * they were.
	 */
	private void actionChangeDelBatch() {
		ChooseDatePanel chooseDatePanel = new ChooseDatePanel();
		
		// Date.valueOf needs the yyyy-mm-dd form; the field text is always written with
		// Date.toString in this class, which produces that form.
		Date initialDate = (tsChangeDelDate.getText() != null && !tsChangeDelDate.getText().isEmpty() && !tsChangeDelDate.getText().equals(lblMultiple)) ? Date.valueOf(tsChangeDelDate.getText()) : today;
		if (tsChangeDelDate.getText() != null && tsChangeDelDate.getText().equals(lblMultiple)) {
			String message = res.getString("msgDeliveryDateForMultipleDates_1") + "\n" + res.getString("msgDeliveryDateForMultipleDates_2") + "\n"
			+ res.getString("msgContinue");
			
			if (JOptionPane.YES_OPTION != JOptionPane.showConfirmDialog(parentTSAsFrame, message, res.getString("msgWarning"), JOptionPane.YES_NO_OPTION, 
					JOptionPane.WARNING_MESSAGE))
				return;
		}
		
		// Only a warning: the picker still opens and the operator may keep that date.
		if (deliveryDateFromClosedPresortBatch != null && ABSDateUtils.compareSQLDates(deliveryDateFromClosedPresortBatch, initialDate) == 0) {
			JOptionPane.showMessageDialog(parentTSAsFrame, res.getString("msgDeliveryDateFromClosedPresortBatch"), res.getString("msgWarning")
					, JOptionPane.WARNING_MESSAGE);
		}
		
		chooseDatePanel.setSelectedDate(initialDate);

		// Today itself is accepted, because the check below rejects only dates that compare lower.
		Date minDelDate = today;
		int userAnswer = JOptionPane.showOptionDialog(parentTSAsFrame, chooseDatePanel,
				res1.getString("Choose_date"), JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, null, null);
		if (JOptionPane.OK_OPTION == userAnswer) {
			
			if (ABSDateUtils.compareSQLDates(chooseDatePanel.getSelectedDate(), minDelDate) < 0) {
			DialogErrorTS.getInstance()
					.showDialogError(getDialogInfo(), parentTSAsFrame,
							res1.getString("Date_should_be") + " "
								+ ABSDateUtils.getDefaultDateFormat().format(minDelDate));
			return;
			}
			
			if(!checkDeliveryDateForCustomer(chooseDatePanel.getSelectedDate()))
				return;
				
			tsChangeDelDate.setText(chooseDatePanel.getSelectedDate().toString());
			newDelDate = chooseDatePanel.getSelectedDate();
			
		}
	
	}

	/**
	 * Pair of toggle buttons used as a Yes/No choice that may also be empty; getSelectedValue
	 * returns YES, NO or 0 when nothing is selected. later chooses the alternative caption keys.
	 * Each effective click plays a sound, updates the colours through actionYesSelected or
	 * actionNoSelected, which subclasses override, and then reruns the dialog's
	 * enableDisableButtons. Inside this file the name means this inner class, not
	 * javax.swing.ButtonGroup, which is not imported.
	 */
	public class ButtonGroup extends JPanel {

		private transient ABSResourceBundle res =
				ABSResourceBundle.getBundle("TSPWB_Res");

		JToggleButton btnYes;
		JToggleButton btnNo;
		boolean later;

		Color savBackground;

		public static final int YES = 1;
		public static final int NO = 2;
		/**
		 * ALL is used only by ButtonGroupThree; the base getSelectedValue never returns it.
		 */
		public static final int ALL = 3;

		

		public ButtonGroup(boolean later) {
			super();
			this.later = later;
			init();
		}

		private void init() {
			btnYes = new JToggleButton();
			btnYes.setHorizontalTextPosition(SwingConstants.CENTER);
			btnYes.setVerticalTextPosition(SwingConstants.BOTTOM);
			btnYes.setFont(TSSettings.TEXT_FIELD_FONT);
			btnYes.setFocusPainted(false);
			btnYes.setText(later ? res.getString("btnYes_Text")
					: res.getString("btnYes_Text1"));
			btnYes.setIcon(new ImageIcon(getClass().getResource("/obvatia/ts/icons/Ok.gif")));
			btnYes.setPreferredSize(new Dimension(90, 70));
			btnYes.addActionListener(
					e -> {
				// A click on the already selected button unselects it, leaving both off; this
				// branch turns it back on, with no sound and no callbacks, so clicking cannot
				// empty the group. Only deselectButtons empties it.
				if (!btnYes.isSelected() && !btnNo.isSelected()) {
					btnYes.setSelected(true);
				}
				else {
					SoundPlayer.playSound(ButtonTS.SOUND);
					actionYesSelected();
					enableDisableButtons();
				}
			});

			btnNo = new JToggleButton();
			btnNo.setHorizontalTextPosition(SwingConstants.CENTER);
			btnNo.setVerticalTextPosition(SwingConstants.BOTTOM);
			btnNo.setFont(TSSettings.TEXT_FIELD_FONT);
			btnNo.setFocusPainted(false);
			btnNo.setText(later ? res.getString("btnNo_Text")
					: res.getString("btnNo_Text1"));
			btnNo.setIcon(new ImageIcon(getClass().getResource("/obvatia/ts/icons/Cancel.gif")));
			btnNo.setPreferredSize(new Dimension(90, 70));
			btnNo.addActionListener(
					e -> {
				if (!btnYes.isSelected() && !btnNo.isSelected()) {
					btnNo.setSelected(true);
				}
				else {
					SoundPlayer.playSound(ButtonTS.SOUND);
					actionNoSelected();
					enableDisableButtons();
				}
			});

			// Read before any colour change, so deselecting can always restore the look the button
			// had when it was built.
			savBackground = btnYes.getBackground();

			add(btnYes);
			add(btnNo);
		}

		/**
		 * When Yes is now on, No is cleared and uncoloured and Yes turns green; when Yes was just
		 * turned off, only its colour is restored.
		 */
		public void actionYesSelected() {
			if (btnYes.isSelected()) {
				btnNo.setSelected(false);
				btnNo.setBackground(savBackground);
				btnYes.setBackground(Color.green);
			}
			else
				btnYes.setBackground(savBackground);
		}

		public void actionNoSelected() {
			if (btnNo.isSelected()) {
				btnYes.setSelected(false);
				btnYes.setBackground(savBackground);
				btnNo.setBackground(Color.red);
			}
			else
				btnNo.setBackground(savBackground);
		}

		public void deselectButtons() {
			btnYes.setSelected(false);
			btnYes.setBackground(savBackground);

			btnNo.setSelected(false);
			btnNo.setBackground(savBackground);
		}

		public boolean isAnyButtonSelected() {
			return btnYes.isSelected() || btnNo.isSelected();
		}

		/**
		 * Replaces JPanel's own enabling: only the toggle buttons change, and isEnabled below
		 * reports true only while both are enabled.
		 */
		public void setEnabled(boolean b) {
			btnYes.setEnabled(b);
			btnNo.setEnabled(b);
		}

		public boolean isEnabled() {
			return btnYes.isEnabled() && btnNo.isEnabled();
		}

		public int getSelectedValue() {
			if (btnYes.isSelected())
				return YES;
			if (btnNo.isSelected())
				return NO;
			return 0;
		}

		/**
		 * Only adds a selection and its colour, without clearing the other button, so a caller
		 * switching an existing choice clears the group first, as validateSelections does. Values
		 * other than YES and NO are ignored here.
		 */
		public void setSelectedValue(int value) {
			if (value == YES) {
				btnYes.setSelected(true);
				btnYes.setBackground(Color.green);
			}
			if (value == NO) {
				btnNo.setSelected(true);
				btnNo.setBackground(Color.red);
			}
		}
	}

	/**
	 * Adds a third All toggle to the Yes/No pair. buttonSelected clears all three and reselects
	 * the clicked one, so at most one stays selected. The All listener has no empty-group guard,
	 * so clicking a selected All leaves the group empty and enableDisableButtons then clears the
	 * print rows.
	 */
	public class ButtonGroupThree extends ButtonGroup {
		
		protected JToggleButton btnAll;
		protected boolean enableAllButton;

		public ButtonGroupThree(boolean later) {
			this(later, true);
		}
		
		/**
		 * A later setEnabled(true) on the group enables All regardless of enableAllButton.
		 */
		public ButtonGroupThree(boolean later, boolean enableAllButton) {
			super(later);
			this.enableAllButton = enableAllButton;
			initialize();
		}

		private void initialize() {
			btnAll = new JToggleButton();
			btnAll.setHorizontalTextPosition(SwingConstants.CENTER);
			btnAll.setVerticalTextPosition(SwingConstants.BOTTOM);
			btnAll.setFont(TSSettings.TEXT_FIELD_FONT);
			btnAll.setFocusPainted(false);
			btnAll.setText(res.getString("btnAll_Text"));
			btnAll.setIcon(new ImageIcon(getClass().getResource("/obvatia/ts/icons/Okplus.gif")));
			btnAll.setPreferredSize(new Dimension(110, 70));
			btnAll.addActionListener(
					e -> {
				SoundPlayer.playSound(ButtonTS.SOUND);
				actionAllSelected();
				enableDisableButtons();
			});
			btnAll.setEnabled(enableAllButton);
			add(btnAll);
		}

		@Override
		public void actionYesSelected() {
			buttonSelected(btnYes);
		}

		@Override
		public void actionNoSelected() {
			buttonSelected(btnNo);
		}

		public void actionAllSelected() {
			buttonSelected(btnAll);
		}
		
		private void buttonSelected(JToggleButton btn) {
			if (btn == null) return;
			
			if (btn.isSelected()) {
				deselectButtons();
				btn.setSelected(true);
				// No is painted red; Yes and All are painted green.
				btn.setBackground(btn == btnNo ? Color.red : Color.green);
			} else
				btn.setBackground(savBackground);
		}

		@Override
		public void deselectButtons() {
			super.deselectButtons();
			
			btnAll.setSelected(false);
			btnAll.setBackground(savBackground);
		}

		@Override
		public boolean isAnyButtonSelected() {
			return super.isAnyButtonSelected() || btnAll.isSelected();
		}

		@Override
		public void setEnabled(boolean b) {
			super.setEnabled(b);
			
			btnAll.setEnabled(b);
		}
		
		@Override
		public boolean isEnabled() {
			return super.isEnabled() && btnAll.isEnabled();
		}
		
		@Override
		public int getSelectedValue() {
			if (btnYes.isSelected())
				return YES;
			if (btnNo.isSelected())
				return NO;
			if (btnAll.isSelected())
				return ALL;
			return 0;
		}

		@Override
		public void setSelectedValue(int value) {
			super.setSelectedValue(value);
			
			if (value == ALL) {
				btnAll.setSelected(true);
				btnAll.setBackground(Color.green);
			}
		}
		
	}

	/**
	 * State update run after every toggle click in any group and once from the constructor. With
	 * no close choice, every print group is cleared and disabled and firstTime is reset, so the
	 * defaults are applied again on the next choice. With a choice, sort list, compiled list and
	 * stickers are enabled, delivery notes only if the server reports customers for them, and
	 * residential notes per the close choice. OK is recomputed last.
	 */
	public void enableDisableButtons() {
		
		if (!btnCloseBatch.isAnyButtonSelected()) {
			
			btnSortList.deselectButtons();
			btnSortList.setEnabled(false);

			btnDeliveryNotes.deselectButtons();
			btnDeliveryNotes.setEnabled(false);

			btnCompiledDelList.deselectButtons();
			btnCompiledDelList.setEnabled(false);

			if (changeDelDate) {
				btnChangeDelBatch.setEnabled(false);
				
			}
			
			btnCustomerStickers.deselectButtons();
			btnCustomerStickers.setEnabled(false);
			
			btnResidentialDelNotes.deselectButtons();
			btnResidentialDelNotes.setEnabled(false);
			
			btnScanContainer.deselectButtons();
			btnScanContainer.setEnabled(false);
			
			firstTime = true;
		} else {
			
			// This is a server call, made on every click once a close choice exists, including
			// clicks on the print groups.
			boolean enableDelivNoteButtons = shouldEnableDelivNoteButtons();
				
			btnSortList.setEnabled(true);
			btnDeliveryNotes.setEnabled(enableDelivNoteButtons);
			btnCompiledDelList.setEnabled(true);
			btnCustomerStickers.setEnabled(true);

			if (showBtnResidentialDelNotes) {
				enableDisableBtnResidentialDelNotes(enableDelivNoteButtons);
			}

			if (firstTime) {
				setDefaultValuesForButtons(enableDelivNoteButtons);
				
				firstTime = false;
			}

			// The date button is fully enabled for a Yes close; for other close choices it follows
			// PWBSettings.hasResidentDelNote.
			if (btnCloseBatch.btnYes.isSelected() && btnChangeDelBatch != null) {
				btnChangeDelBatch.setEnabled(true);
			} else
				if (btnChangeDelBatch != null) {
					btnChangeDelBatch.setEnabled(PWBSettings.hasResidentDelNote);
				}
			
			// Container scanning is available only while residential notes are set to Yes, and its
			// choice is cleared whenever it is disabled.
			if (showBtnScanContainer) {
				btnScanContainer.setEnabled(btnResidentialDelNotes.btnYes.isSelected());
				if (!btnScanContainer.isEnabled()) {
					btnScanContainer.deselectButtons();
				}
			}
		}

		enableDisableOk();
	}

	/**
	 * A Yes close enables residential notes only when no other presort batches are open, otherwise
	 * disables, clears and logs it. A No close disables and clears it. All enables it when
	 * delivery notes are available. An enabled group with no choice is then preset to No, so the
	 * operator must opt in to residential printing.
	 */
	private void enableDisableBtnResidentialDelNotes(
			boolean enableDelivNoteButtons) {
		if (btnCloseBatch.getSelectedValue() == ButtonGroup.YES) {
			if (!existPresortBatchesNotClosed()) {
				btnResidentialDelNotes.setEnabled(enableDelivNoteButtons);
			} else {
				btnResidentialDelNotes.setEnabled(false);
				btnResidentialDelNotes.deselectButtons();
				ExceptionHandler.addToLog(res.getString("msgExistsNotClosedPresort3"));
			}
		} else if (btnCloseBatch.getSelectedValue() == ButtonGroup.NO) {
			btnResidentialDelNotes.setEnabled(false);
			btnResidentialDelNotes.deselectButtons();
		} else if (btnCloseBatch.getSelectedValue() == ButtonGroupThree.ALL) {
			btnResidentialDelNotes.setEnabled(enableDelivNoteButtons);
		}
		
		if (btnResidentialDelNotes.isEnabled() && btnResidentialDelNotes.getSelectedValue() == 0) {
			btnResidentialDelNotes.setSelectedValue(ButtonGroup.NO);
		}
	}

	/**
	 * For each group, a workstation value of 1 preselects Yes and 2 preselects No; any other value
	 * leaves it empty. Delivery notes are preset only when they can be printed, and stickers only
	 * when their row is shown. The compiled list gets Yes only when its row is shown, but No even
	 * when it is hidden. After a Yes close an enabled residential group is preset to No.
	 */
	private void setDefaultValuesForButtons(boolean enableDelivNoteButtons) {
		if (ABSSettings.getWorkstationSettings().getPrintSortList() == 1) {
			btnSortList.setSelectedValue(ButtonGroup.YES);
		} else if (ABSSettings.getWorkstationSettings().getPrintSortList() == 2) {
			btnSortList.setSelectedValue(ButtonGroup.NO);
		}
		if (enableDelivNoteButtons && ABSSettings.getWorkstationSettings().getPrintClientDeliveryNote() == 1) {
			btnDeliveryNotes.setSelectedValue(ButtonGroup.YES);
		} else if (enableDelivNoteButtons && ABSSettings.getWorkstationSettings().getPrintClientDeliveryNote() == 2) {
			btnDeliveryNotes.setSelectedValue(ButtonGroup.NO);
		} 										
		if (showBtnCompiledDelList && ABSSettings.getWorkstationSettings().getPrintCompiledDelList() == 1) {
			btnCompiledDelList.setSelectedValue(ButtonGroup.YES);
		} else if (ABSSettings.getWorkstationSettings().getPrintCompiledDelList() == 2) {
			btnCompiledDelList.setSelectedValue(ButtonGroup.NO);
		}
		if (showBtnCustomerStickers && ABSSettings.getWorkstationSettings().getPrintCustomerSticker() == 1) {
			btnCustomerStickers.setSelectedValue(ButtonGroup.YES);
		} else if (showBtnCustomerStickers && ABSSettings.getWorkstationSettings().getPrintCustomerSticker() == 2) {
			btnCustomerStickers.setSelectedValue(ButtonGroup.NO);
		}
		if (btnCloseBatch.getSelectedValue() == ButtonGroup.YES && showBtnResidentialDelNotes && btnResidentialDelNotes.isEnabled()) {
			btnResidentialDelNotes.setSelectedValue(ButtonGroup.NO);
		}
	}

	/**
	 * Asks the server whether any customer in the batch qualifies for delivery-note printing under
	 * the selector list passed here. A failure is logged and the buttons stay enabled, so the
	 * operator can still choose.
	 */
	private boolean shouldEnableDelivNoteButtons() {
		boolean enableDelivNoteButtons;
		
		try {
			enableDelivNoteButtons = ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).
					existsCustomersInBatchForDeliveryNotePrinting(PWBSettings.batch.getID(), Arrays.asList(new Integer[] {1}));
		} catch(Exception e) {
			ExceptionHandler.handleWithLogOnly(e, "Error");
			enableDelivNoteButtons = true;
		}
		
		return enableDelivNoteButtons;
	}

	/**
	 * Copies the Yes choices into the print flags first, because validation and the worker threads
	 * read the flags, not the buttons. printQtyReceived comes from the current customer's
	 * residential settings and is true whenever that lookup throws, for example when
	 * PWBSettings.customer is null.
	 */
	public void actionOk() {
		printSortList = btnSortList.getSelectedValue() == ButtonGroup.YES;
		printDeliveryNotes = btnDeliveryNotes.getSelectedValue() == ButtonGroup.YES;
		printCompiledDelList = btnCompiledDelList.getSelectedValue() == ButtonGroup.YES;
		try{
			printQtyReceived = PWBSettings.customer.getCustomerResidentialSettings().isPrintQtyReceived();
		}
		catch (Exception e) {
			printQtyReceived = true;	
		}
		printCustomerStickers = btnCustomerStickers.getSelectedValue() == ButtonGroup.YES;
		printResidentialDelNotes = btnResidentialDelNotes.getSelectedValue() == ButtonGroup.YES;

		
		if (!validateSelections())
			return;

		try {
			// Close path, for a Yes or an All choice.
			if (btnCloseBatch.getSelectedValue() == ButtonGroup.YES || btnCloseBatch.getSelectedValue() == ButtonGroupThree.ALL) {

				// When RECORDEMPLCLIENTDELNOTE is positive an employee must be chosen. With an ID
				// of 0 or less the error is shown, the dialog closes and only printing runs,
				// without closing the batch.
				if (PWBSettings.RECORDEMPLCLIENTDELNOTE > 0) {
					EmployeeDialog dlg =
							new EmployeeDialog(getDialogInfo(), this);
					dlg.setVisible(true);

					employeeID = dlg.getEmployeeID();
					if (employeeID <= 0) {
						OptionPaneTS.showMessageDialog(this,
								res.getString("msgEmpNotExist"),
								res.getString("Error"), JOptionPane.ERROR_MESSAGE);
						dispose();
						new PrintThread().start();
						return;
					}
				}
				// The dialog is disposed before the close starts, and the count and outscan
				// screens are disabled so no operator input or scans go in during the close;
				// actionPrint re-enables their buttons later.
				dispose();

				if (countScreen != null) {
					countScreen.enableAllButtons(false);
					countScreen.tabPanel.disabledPanel();
				}

				if (screenOutscan != null) {
					((ScreenOutscan) screenOutscan).enableAllButtons(false);
					((ScreenOutscan) screenOutscan).idCodeField.setEnabled(false);
					((ScreenOutscan) screenOutscan).idCodeField.setScanConsumer(null);
				}

				// Constructing the thread already shows the progress window on the event thread,
				// before the work starts.
				CloseBatchThread t = new CloseBatchThread();
				t.start();
				// wait for the end while the event thread goes on (the progress window and its Cancel answer)
				SecondaryLoop closeLoop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
				// The join runs on a helper thread because joining on the event thread would
				// freeze the progress window; exit is called even after an interrupt, so the loop
				// is always released.
				new Thread(() -> {
					try {
						t.join();
					} catch (InterruptedException e) {
						ExceptionHandler.handle(e);
						Thread.currentThread().interrupt();
					}
					closeLoop.exit();
				}).start();
				// Blocks this handler while events keep being dispatched; the code after it can
				// therefore rely on PWBSettings.batch being reloaded and the note lists being
				// filled by the worker.
				closeLoop.enter();

				// With a sort device and a batch origin of 4, client delivery notes are sorted on
				// the server for the device, the sort list prints on its own thread, and the
				// unload below runs without inscan.
				boolean bWithInscan = true;
				if (hasSortDevice()) {
					if (PWBSettings.batch.getOrigin() == 4) {
						sortClientDelNotesSortDevice();
						bWithInscan = false;
						startPrintSortListThread();
					}
					
					// The device unload receives the note and sticker flags; actionPrint then
					// skips those prints through shouldPrint, so they are not done twice.
					if (screenOutscan != null) {
						((ScreenOutscan) screenOutscan)
								.unload(PWBSettings.batch.getID(), printDeliveryNotes,
										printCustomerStickers, bWithInscan);
					}
				
					if (countScreen != null) {
						PaterNosterInterface.getInstance().unloadForCountScreen(getDialogInfo(), 
								countScreen, PWBSettings.batch.getID(), 
								printDeliveryNotes, printCustomerStickers, bWithInscan);
					}
				}
				
				// With container scanning chosen, printing is deferred: processFinished opens the
				// scan dialog, and closing that dialog starts PrintThread.
				if (!showBtnScanContainer || btnScanContainer.getSelectedValue() != ButtonGroup.YES) {
					new PrintThread().start();
				}
				
			} else if (btnCloseBatch.getSelectedValue() == ButtonGroup.NO) {
				// No close: with resident notes, residential delivery notes are generated for this
				// presort number and date when delivery notes are to be printed. Otherwise client
				// delivery notes are moved to that date for presort batches, or when a date was
				// recalculated or chosen. Any failure shows an error and keeps the dialog open.
				try {
					if (PWBSettings.hasResidentDelNote) {
						int presortNumber = getPresortNumber();
						Date specificDelDate = getSpecificDate();
						
						if (printDeliveryNotes) {
							ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).
								 	generateResidentialDeliveryNotesForBatch(null, PWBSettings.batch, presortNumber, 
								 			ABSDateUtils.fromDateToLong(specificDelDate), false, true, false);
						} else {
							if (PWBSettings.batch.isPresortBatch() || recalculatedDeliveryDate != null || newDelDate != null) {
								ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).
								updateClientDeliveryNotesForBatch(PWBSettings.batch, presortNumber, ABSDateUtils.fromDateToLong(specificDelDate));
							}
						}
					}
				} catch (Exception e) {
					ExceptionHandler.handleWithDialog(e, res.getString("Error1"));
					return;
				}
			
				dispose();

				if (countScreen != null) {
					countScreen.enableAllButtons(false);
					countScreen.tabPanel.disabledPanel();
				}

				if (screenOutscan != null) {
					((ScreenOutscan) screenOutscan).enableAllButtons(false);
					((ScreenOutscan) screenOutscan).idCodeField.setEnabled(false);
					((ScreenOutscan) screenOutscan).idCodeField.setScanConsumer(null);
				}

				new PrintThread().start();

			}
		} catch (RemoteException e) {
			ExceptionHandler.handleWithDialog(e, res.getString("Error1"));
			return;
		}
	}

	/**
	 * Errors are shown but do not stop the close flow; the unload and the sort list still follow.
	 */
	private void sortClientDelNotesSortDevice() {
		try {
			ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).sortClientDelNotesSortDevice(PWBSettings.batch.getID(), -1L, -1L, PWBSettings.presortNumber, 0);
		} catch (Exception e) {
			ExceptionHandler.handleWithDialog(e, res.getString("Error1"));
		}
	}

	/**
	 * The try exists only because the thread constructor declares RemoteException.
	 */
	private void startPrintSortListThread() {
		try {
			new PrintSortListThread().start();
		} catch (RemoteException e) {
			ExceptionHandler.handleWithDialog(e, res1.getString("Error1"));
		}
	}

	/**
	 * Returns false to keep the dialog open for another choice; any exception is shown and also
	 * returns false.
	 */
	private boolean validateSelections() {
		try {
			
			// Residential notes cannot be printed on a Yes close while other presort numbers of
			// the batch are open; the group is disabled and cleared as well.
			if (printResidentialDelNotes && 
					btnCloseBatch.getSelectedValue() == ButtonGroup.YES && existPresortBatchesNotClosed()) {
				OptionPaneTS.showMessageDialog(this,
						res.getString("msgExistsNotClosedPresort3"),
						res.getString("Error"), JOptionPane.ERROR_MESSAGE);
				btnResidentialDelNotes.setEnabled(false);
				btnResidentialDelNotes.deselectButtons();
				return false;
			}
			
			//daca inchid batch-ul validez sa pot sa-l inchid
			if (btnCloseBatch.getSelectedValue() == ButtonGroup.YES || btnCloseBatch.getSelectedValue() == ButtonGroupThree.ALL) {

				// A batch whose status is 4 cannot take this close path at all.
				if (PWBSettings.batch.getStatus() == 4) {
					OptionPaneTS.showMessageDialog(this,
							res.getString("msgBatchClosed"),
							res.getString("Error"), JOptionPane.ERROR_MESSAGE);
					return false;
				}
				
				int presortNumber; 
				
				if(btnCloseBatch.getSelectedValue() == ButtonGroupThree.ALL) {
					//pentru presort batches se inchid toate presort nr
					presortNumber = -1;
				} else {
					// getPresortNumber gives -1 for batches that are not presort batches with
					// resident notes, so the message below uses the presort text only for a
					// positive number.
					presortNumber = getPresortNumber();
				}

				// When the server refuses the close, the operator gets a warning that fits the
				// case and may still go on by answering Yes.
				if (!ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).canCloseBatch(PWBSettings.batch.getID(), presortNumber)) {
					
					String msg;
					if (presortNumber > 0)
						msg = res.getString("Not_all_items_are_delivered_for_presort");
					else if(btnCloseBatch.getSelectedValue() == ButtonGroupThree.ALL)
						msg = res.getString("Not_all_items_are_delivered_for_close_all");
					else
						msg = res.getString("Not_all_items_are");
					
					int ret = OptionPaneTS.showConfirmDialog(this, msg,
							res.getString("Warning"), JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE);
					if (ret != JOptionPane.YES_OPTION)
						return false;
				}
				
			} else if (btnCloseBatch.getSelectedValue() == ButtonGroup.NO) {
				// Example: the last open presort batch is kept open while something is to be
				// printed, so a confirmation appears. Yes goes on without closing; No switches the
				// close choice to Yes and returns false so the operator can review the dialog.
				boolean printSomething = printSortList || printDeliveryNotes || printCompiledDelList || printCustomerStickers || printResidentialDelNotes;
				if (PWBSettings.hasResidentDelNote && PWBSettings.batch.isPresortBatch() && !existPresortBatchesNotClosed() && printSomething) {
						int ret = OptionPaneTS.showConfirmDialog(this, res.getString("msgLastPresortBatchNotClosed"),
								res.getString("Warning"), JOptionPane.YES_NO_OPTION,
								JOptionPane.WARNING_MESSAGE);
						if (ret == JOptionPane.YES_OPTION) {
							return true;
						}
						else {
							btnCloseBatch.deselectButtons();
							btnCloseBatch.setSelectedValue(ButtonGroup.YES);
							return false;
						}
				}
			}
			
			return true;
		} catch (Exception e) {
			ExceptionHandler.handleWithDialog(e, res.getString("Error1"));
			return false;
		}
	}

	/**
	 * Worker that closes the batch on the server and reports progress to a JGenerationProgress
	 * window. The window and the CallbackThread that feeds it are set up in the constructor, so
	 * they are created on the thread that constructs this object. As a process listener it opens
	 * the container scan dialog when the process finishes.
	 */
	private class CloseBatchThread extends Thread implements ABSProcessListener {
		/**
		 * Shadows the dialog's res: inside this class texts come from Batch_Res, including the
		 * error title in run.
		 */
		ABSResourceBundle res;
		JGenerationProgress progressDlg;

		CloseBatchThread() {
			res = ABSResourceBundle.getBundle("Batch_Res");
			progressDlg = new JGenerationProgress(res.getString("Close_Batch"), true, true);
			progressDlg.setSize(600, 300);
			progressDlg.setVisible(true);
			progressDlg.addABSProcessListener(this);
			// The callback object is keyed by this thread's hash code so progress updates reach
			// this window.
			CallbackObject callbackObj = new CallbackObject(
					"" + this.hashCode());
			progressDlg.setCallbackObject(callbackObj);
			CallbackThread callbackThread =
					new CallbackThread(progressDlg, callbackObj);
			callbackThread.start();
		}
	
		/**
		 * Acts only when container scanning was chosen; the scan dialog gets the residential notes
		 * from the close, and closing it starts the printing that actionOk deferred.
		 */
		public void processFinished() {
			
			if (showBtnScanContainer && btnScanContainer.getSelectedValue() == ButtonGroup.YES) {
				DeliveryNoteContainerScanDialog makeDialog = new DeliveryNoteContainerScanDialog(
						QuitBatchDialog.this.getDialogInfo(), (Frame)parentTS) {
					@Override
					public void setTitle(String title) {
						// Ignores the title passed in and always uses this bundle's titleRDN text.
						super.setTitle(CloseBatchThread.this.res.getString("titleRDN"));
					}
					
					public boolean actionClose() {
						// The dialog is made non-modal before disposing, then printing starts on
						// its own thread.
						setModal(false);
						dispose();
						try {
							new PrintThread().start();
						} catch (RemoteException e) {
							ExceptionHandler.handleWithDialog(e, CloseBatchThread.this.res.getString("Error1"));
						}
						return true;
					}
				};
				
				// residentialDelNotes is still null if the close did not return two lists.
				makeDialog.setPackingNotes(residentialDelNotes);
			}
			
		}

		public void processStarted() {
		}

		@Override
		public void run() {
	
			try {
				ArrayList objects = new ArrayList();
				objects.add(PWBSettings.batch);
				
				// Residential delivery notes are generated only with resident notes and when
				// either delivery notes or residential notes are to be printed.
				boolean generateRDN = PWBSettings.hasResidentDelNote && (printDeliveryNotes || printResidentialDelNotes);
				int presortNumber; 
				
				// Mirrors validateSelections: All passes -1 for the presort number, otherwise
				// getPresortNumber decides.
				if(btnCloseBatch.getSelectedValue() == ButtonGroupThree.ALL) {
					//pentru presort batches se inchid toate presort nr
					presortNumber = -1;
				} else {
					presortNumber = getPresortNumber();
				}
				objects = ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).closeBatch(
						progressDlg.getCallbackObject(), objects,
						employeeID, false, ABSDateUtils.fromDateToLong(getSpecificDate()),  generateRDN, presortNumber, printDeliveryNotes, printResidentialDelNotes);
				// Reloaded so that later printing and the screens see the batch as the server now
				// stores it.
				PWBSettings.batch = (Batch)ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).genericLoad(PWBSettings.batch.getID(), Batch.class);
				// A two-element result holds residential notes first and client notes second; any
				// other shape leaves both lists unchanged.
				if (objects != null && objects.size() == 2) {
					residentialDelNotes = (ArrayList) objects.get(0);
					clientDelNotes = (ArrayList) objects.get(1);
				}
			} catch (ProcessCancelledException e) {
			
			} catch (Exception ex) {
				// Cancellation is caught above without any message; other failures are logged,
				// shown in the progress window and end its process.
				ExceptionHandler.handleWithLogOnly(ex, res.getString("Error1"));
				progressDlg.setErrorMessage(ex.getMessage());
				progressDlg.endProcess();
			}
		}
	}

	/**
	 * Runs on a PrintThread, not on the event thread, in a fixed order: sort list, compiled list,
	 * client notes and stickers, then residential notes. It then re-enables the count and outscan
	 * screens and switches the main window to screen 6 on the event thread.
	 */
	public void actionPrint() {
		if (printSortList) {
			actionPrintSortList("BatchSortList.rpt");
		}
		if (printCompiledDelList) {
			actionPrintCompiledDelList("ClientDelivery.rpt");
		}

		if (screenOutscan != null || countScreen!= null) {
			// Example: with a sort device and a Yes close, shouldPrint is false, so both flags
			// become false here because the device unload already handled notes and stickers.
			printDeliveryNotes = shouldPrint() && printDeliveryNotes;
			printCustomerStickers = shouldPrint() && printCustomerStickers;
		}
		
		if (printDeliveryNotes || printCustomerStickers)
			PrintClientDeliveryNoteUtil.printClientDeliveryNotes(getDialogInfo(), PWBSettings.batch.getID(), 
					dialogCodeForPrintConfiguration, res.getString("Error1"),
					printDeliveryNotes, printCustomerStickers, getPresortNumber(), clientDelNotes);
		
		if (printResidentialDelNotes) {
			actionPrintResidentialDelNotes();
		}
		if (countScreen != null) {
			countScreen.enableAllButtons(true);
		}

		if (screenOutscan != null) {
			((ScreenOutscan) screenOutscan).enableAllButtons(true);
			((ScreenOutscan) screenOutscan).idCodeField.setEnabled(true);
		}
		
		Runnable runnable = () -> parentTS.showScreen(6);
			
		try {
			ABSSystemUtils.executeOnEventDispatchThread(runnable);
		} catch (InvocationTargetException e) {
			ExceptionHandler.handle(e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * True without a sort device, or when the batch was not closed, since the device unload runs
	 * only on the close path.
	 */
	private boolean shouldPrint() {
		return !hasSortDevice() || (btnCloseBatch.getSelectedValue() == ButtonGroup.NO);
	}

	/**
	 * True when any of the three sort-device flags passed to the constructor is set.
	 */
	private boolean hasSortDevice() {
		return hasPaterNoster || hasAlba || hasVega;
	}

	/**
	 * Uses the current language when descriptions are translated, otherwise the plant's language,
	 * reloaded from the server by ID. The batch ID and language code are stored as report
	 * parameters on the server, and the returned run ID lets the report find them. Errors are
	 * shown in a dialog.
	 */
	public void actionPrintSortList(String reportName) {
		try {
			Language language = null;
			if (ABSSettings.getCurrentLanguage().isTranslateDescription())
				language = ABSSettings.getCurrentLanguage();
			else
				language = ABSSettings.getCurrentBusinessUnit().getPlant()
						.getLanguage();
			language =
					(Language)ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo())
					.genericLoad(language.getID(), Language.class);

			ReportEngineNew ren = new ReportEngineNew(reportName);

			ReportParam rp = new ReportParam(PWBSettings.batch.getID());
			List<ReportParam> params = new ArrayList<ReportParam>();
			rp.setStringValue(language.getCode());
			params.add(rp);
			long reportRunID =
					ProxyAppServer.getInstance().getApplicationAccessMgr(getDialogInfo())
					.createReportParams(params);

			ren.setParameter("{?PARAM_REPORT_RUN_ID}", String.valueOf(reportRunID));
			ren.setParameter("{?PARAM_PLANT}",
					ABSSettings.getCurrentBusinessUnit().getPlant().getName());
			ren.setParameter("{?PARAM_BATCHCODEUSAGE}",
					String.valueOf(PWBSettings.BATCH_USAGE));
			ren.setParameter("{?PARAM_LANGUAGECODE}",
					String.valueOf(language.getCode()));

			PrintingEngineManager.getInstance().doPrintConfigured(ren,
					ren.getReportFileName(), 1, dialogCodeForPrintConfiguration, false, 0, 
					ABSSettings.getWorkstationSettings());
		} catch (Exception e) {
			ExceptionHandler.handleWithDialog(e, res.getString("Error1"));
		}
	}

	/**
	 * Limits the report to this batch's year, week and batch number and to the current customer
	 * (-1 when none is set); every other filter spans its widest range. Errors go to the generic
	 * handler.
	 */
	public void actionPrintCompiledDelList(String reportName) {
		try {
			Language language = null;
			if (ABSSettings.getCurrentLanguage().isTranslateDescription())
				language = ABSSettings.getCurrentLanguage();
			else
				language = ABSSettings.getCurrentBusinessUnit().getPlant()
						.getLanguage();
			language =
					(Language)ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo())
					.genericLoad(language.getID(), Language.class);

			ReportEngineNew ren = new ReportEngineNew(reportName);

			ren.setParameter("{?PARAM_CUSTOMER}",
					(PWBSettings.customer != null ? String.valueOf(PWBSettings.customer.getNumber())
							: "-1"));
			ren.setParameter("{?PARAM_MIN_DEPARTMENT}", String.valueOf(0));
			ren.setParameter("{?PARAM_MAX_DEPARTMENT}", String.valueOf(999999999999L));
			ren.setParameter("{?PARAM_MIN_CLIENT}", String.valueOf(0));
			ren.setParameter("{?PARAM_MAX_CLIENT}", String.valueOf(999999999999L));
			ren.setParameter("{?PARAM_MIN_PRODUCT}", " ");
			ren.setParameter("{?PARAM_MAX_PRODUCT}", "ZZZZZZZZZZZZ");
			ren.setParameter("{?PARAM_MIN_SIZE}", " ");
			ren.setParameter("{?PARAM_MAX_SIZE}", "ZZZZZZ");
			ren.setParameter("{?PARAM_MIN_FINISHINGMETHOD}", " ");
			ren.setParameter("{?PARAM_MAX_FINISHINGMETHOD}", "ZZZZZZ");
			ren.setParameter("{?PARAM_SELECT}", String.valueOf(1));
			ren.setParameter("{?PARAM_YEAR}", String.valueOf(PWBSettings.batch.getYear()));
			ren.setParameter("{?PARAM_WEEK}", String.valueOf(PWBSettings.batch.getWeek()));
			ren.setParameter("{?PARAM_MIN_BATCHNR}", String.valueOf(PWBSettings.batch.getBatchNumber()));
			ren.setParameter("{?PARAM_MAX_BATCHNR}", String.valueOf(PWBSettings.batch.getBatchNumber()));
			ren.setParameter("{?PARAM_BATCH_STATUS}", String.valueOf(3));
			ren.setParameter("{?PARAM_MIN_NOTENR}", String.valueOf(0));
			ren.setParameter("{?PARAM_MAX_NOTENR}", String.valueOf(99999999));
			ren.setParameter("{?PARAM_INVOICE_STATUS}", String.valueOf(3));
			ren.setParameter("{?PARAM_INVOICE_NUMBER}", String.valueOf(0));
			Date minDate = ABSDateUtils.getABSMinDate();
			Date maxDate = ABSDateUtils.getABSMaxDate();
			ren.setParameter("{?PARAM_MIN_DELIVERYDATE}",
					String.valueOf(minDate));
			ren.setParameter("{?PARAM_MAX_DELIVERYDATE}",
					String.valueOf(maxDate));

			ren.setParameter("{?PARAM_SHOW_LEVEL}", String.valueOf(1));
			ren.setParameter("{?PARAM_SHOW_SELECTIONS}", String.valueOf(true));
			ren.setParameter("{?PARAM_LANGUAGECODE}",
					String.valueOf(language.getCode()));
			ren.setParameter("{?PARAM_BUSINESSUNIT_ID}",
					String.valueOf(ABSSettings.getCurrentBusinessUnit().getID()));
			ren.setParameter("{?PARAM_SHOWQTYIN}", String.valueOf(printQtyReceived));
			ren.setParameter("{?PARAM_SHOWINVOICEDTO}", String.valueOf(true));
			ren.setParameter("{?PARAM_PAGEBREAKPERCUSTOMER}", String.valueOf(true));
			PrintingEngineManager.getInstance().print(ren);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
	}

	public void actionPrintResidentialDelNotes() {
		try {
			// Prefers the notes returned by the close; without them it loads the batch's
			// residential notes for this presort number, and prints nothing if there are none.
			ArrayList<PackingNote> rdnsForPresort = residentialDelNotes;
			if (rdnsForPresort == null || rdnsForPresort.isEmpty()) {
				rdnsForPresort = ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).getResidentialDeliveryNotesForBatch(PWBSettings.batch.getID(), getPresortNumber()); 				
			
				if(rdnsForPresort == null || rdnsForPresort.isEmpty())
					return;
			}
			
			PrintDeliveryNoteReport pdnr = new PrintDeliveryNoteReport(getDialogInfo(), dialogCodeForPrintConfiguration, 0 ,true);
			pdnr.printDeliveryNotes(null, rdnsForPresort, false);
			
		} catch (Exception e) {
			ExceptionHandler.handleWithDialog(e, "");
		}
	}
	
	/**
	 * A workstation value of 0 hides the matching row. The compiled list is also hidden when
	 * resident notes are on. Stickers are hidden when the server reports no qualifying customers,
	 * but stay visible if that lookup fails. Container scanning needs the residential row,
	 * PWBSettings.hasKNT and the workstation's permission.
	 */
	private void checkButtonsVisibility() {
		showBtnSortList = true;
		showBtnDeliveryNotes = true;
		showBtnCompiledDelList = true;
		showBtnCustomerStickers = true;
		showBtnResidentialDelNotes = PWBSettings.hasResidentDelNote;
		if (ABSSettings.getWorkstationSettings().getPrintSortList() == 0) {
			showBtnSortList = false;
		}
		if (ABSSettings.getWorkstationSettings().getPrintClientDeliveryNote() == 0) {
			showBtnDeliveryNotes = false;
		}
		if(ABSSettings.getWorkstationSettings().getPrintCompiledDelList() == 0 || PWBSettings.hasResidentDelNote) {
			showBtnCompiledDelList = false;
		}
		boolean visiblePrintCustomerStickers = true;
		try {
			visiblePrintCustomerStickers = ProxyAppServer.getInstance().getPWBMgr(getDialogInfo())
					.existsCustomersInBatchForCustomerStickersPrinting(PWBSettings.batch.getID());
		} catch(Exception e) {
			ExceptionHandler.handleWithLogOnly(e, "Error");
			visiblePrintCustomerStickers = true;
		}
		if (visiblePrintCustomerStickers == false || ABSSettings.getWorkstationSettings().getPrintCustomerSticker() == 0) {
			showBtnCustomerStickers = false;
		}
		
		showBtnScanContainer = showBtnResidentialDelNotes && PWBSettings.hasKNT && ABSSettings.getWorkstationSettings().isAllowScanContainers();
	}

	/**
	 * The constructor declares RemoteException, so every place that creates this thread wraps it
	 * in a try.
	 */
	private class PrintThread extends Thread {
		PrintThread() throws java.rmi.RemoteException {
			super();
		}

		public void run() {
			actionPrint();
		}
	}

	private class PrintSortListThread extends Thread {
		PrintSortListThread() throws java.rmi.RemoteException {
			super();
		}

		public void run() {
			if (printSortList) {
				actionPrintSortList("BatchSortList.rpt");
			}
			// Cleared after printing so that actionPrint, which runs later on PrintThread, does
			// not print the sort list again if it reads the flag after this point.
			printSortList = false;
		}
	}

	/**
	 * OK needs a selection in at least one group; the container scan group is not counted.
	 */
	public void enableDisableOk() {
		btnOk.setEnabled(
				btnCloseBatch.isAnyButtonSelected()
					|| btnSortList.isAnyButtonSelected()
					|| btnDeliveryNotes.isAnyButtonSelected() 
					|| btnCompiledDelList.isAnyButtonSelected() 
					|| btnCustomerStickers.isAnyButtonSelected()
					|| btnResidentialDelNotes.isAnyButtonSelected());
	}
		
	/**
	 * Example: a presort batch with resident notes and presort number 3 gives 3; any other batch
	 * gives -1.
	 */
	public int getPresortNumber() {
		int presortNumber = -1;
		if (PWBSettings.hasResidentDelNote && PWBSettings.batch.isPresortBatch())
			presortNumber = PWBSettings.presortNumber;
		
		return presortNumber;
	}
	
	/**
	 * For presort batches with resident notes the date comes from the field text, or null when it
	 * is empty or shows the multiple marker. Otherwise it is the picked date, then
	 * recalculatedDeliveryDate, either of which may be null.
	 */
	public Date getSpecificDate() {
		Date specificDelDate;	
		if (PWBSettings.hasResidentDelNote && PWBSettings.batch.isPresortBatch()) {
			specificDelDate = (tsChangeDelDate != null && tsChangeDelDate.getText() != null && !tsChangeDelDate.getText().isEmpty() && !tsChangeDelDate.getText().equals(lblMultiple)) ? Date.valueOf(tsChangeDelDate.getText()) : null ;
		} else {
			specificDelDate = newDelDate != null ? newDelDate : recalculatedDeliveryDate;
		}
		
		return specificDelDate;
	}
	
	/**
	 * Loads the customer's delivery days into the batch customer object itself, then accepts the
	 * date if the customer is delivered that day. Otherwise the operator decides, and Yes, which
	 * JOptionPane reports as 0, accepts it. No customer or any exception also accepts the date.
	 */
	public boolean checkDeliveryDateForCustomer(Date selectedDate){
		try{
			if(PWBSettings.batch.getCustomer() == null)
				return true;
			
			Customer cust = PWBSettings.batch.getCustomer();
			cust.setPwbDeliveryDays(ProxyAppServer.getInstance().getCustomerMgr(
					getDialogInfo()).getDeliveryDaysPerCustomer(cust.getID(), 5));
			if(cust.isDeliveredPWBOnDate(selectedDate))
				return true;
					else
						if(0 == JOptionPane.showConfirmDialog(this, 
								res.getString("msgNotResidentialDay") + "\n" + res.getString("msgContinue"),
								res.getString("msgWarning") , JOptionPane.YES_NO_OPTION,  JOptionPane.WARNING_MESSAGE) )
							return true;
						else
							return false;
			
		}catch(Exception e){
			ExceptionHandler.handle(e);
		}
		return true;
	}
	
	/**
	 * Opens the batch details dialog owned by this dialog.
	 */
	private void actionDetails() {
		BatchDetailsDialog dlg = new BatchDetailsDialog(getDialogInfo(), this);
		dlg.setVisible(true);
	}
}
