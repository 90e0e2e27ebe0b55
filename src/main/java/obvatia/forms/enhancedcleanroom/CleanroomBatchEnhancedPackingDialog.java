/*
 * Runs a Swing dialog for packing the items of one cleanroom batch into containers, and records
 * each container's contents as a packing note on the application server. The user picks a
 * sterilization lot when the customer needs one, then scans a container, which opens an
 * in-progress packing note or creates a new one. Each item scan after that adds or increments a
 * packing note line and the item counter. Shared state is the batch DTO, the accepted container
 * and the current packing note, and setFieldsState swaps the lot and container inputs against the
 * scanning inputs. Finishing a container, or closing the dialog, splits sales items into their own
 * note when the note mixes them, prints the notes on a background thread and releases their
 * workstation lock.
 */
package obvatia.forms.enhancedcleanroom;

import obvatia.ABSClientUtils;
import obvatia.bl.POUpdateInfo;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.FormPrintConfiguration;
import obvatia.bl.applicationaccess.ReportParam;
import obvatia.bl.delivery.Container;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.delivery.Status;
import obvatia.bl.enhancedcleanroom.ExternalSterilizationLot;
import obvatia.bl.scan.Scan;
import obvatia.bl.scan.UniqueItem;
import obvatia.dto.enhancedcleanroom.DTOEnhancedCleanroomBatch;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.ABSSimpleDialog;
import obvatia.forms.MainFrame;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.ABSScanSettings;
import obvatia.scan.ScanEvent;
import obvatia.scan.singleread.view.JIDCodeFieldNew;
import obvatia.swing.ABSContainerOrderFocusTraversalPolicy;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.JABSNumberTextField;
import obvatia.swing.JABSRedisplayDate;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JABSScrollableToolBar;
import obvatia.swing.button.JABSButton;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.sql.Date;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Cleanroom Batch Enhanced Packing Dialog
 */
public class CleanroomBatchEnhancedPackingDialog extends ABSSimpleDialog {

	/**
	 * Resource Bundle
	 */
	private transient ABSResourceBundle res = ABSResourceBundle.getBundle("CleanroomBatchEnhancedPacking_Res");

	/**
	 * Toolbar buttons
	 */
	private JABSButton btnNewContainer;
	private JABSButton btnNewBatch;

	/**
	 * Text Fields
	 */
	private JLabel lblBatchNumber;
	private JLabel lblCustomer;
	private JLabel lblDeliveryDate;
	private JLabel lblRoute;	
	private JABSRedisplayField txtBatchNumber;
	private JABSRedisplayDate txtDeliveryDate;
	private JABSRedisplayField txtCustomer;
	private JABSRedisplayField txtRoute;

	/**
	 * Text Fields for Packing section
	 */
	private JLabel lblSterilizationLot;
	private JLabel lblSterilizationLotDate;
	private JLabel lblSterilizationLotDay;
	private JLabel lblContainer;
	private JLabel lblCountOfItems;

	private SterilizationLotComboBox cmbSterilizationLot;
	private JABSRedisplayDate txtSterilizationLotDate;
	private JABSRedisplayField txtSterilizationLotDay;

	private JIDCodeFieldNew txtContainerField;
	private JABSNumberTextField txtCountOfItems;
	
	/**
	 * Scan Panel
	 */
	private CleanroomBatchEnhancedScanPanel scanPanel;
	
	/**
	 * Table of products
	 */
	private CleanroomBatchEnhancedPackingProductsTable productsTable;

	/**
	 * Used object
	 */
	private DTOEnhancedCleanroomBatch dtoCleanroomBatch;
	/**
	 * Container from the last accepted container scan; it is reset to null whenever a lookup fails
	 * or a check rejects the container.
	 */
	private Container container;
	/**
	 * Packing note open in the dialog, or null when no container is being packed; most scan and
	 * print methods read it.
	 */
	private PackingNote currentPackingNote;
	/**
	 * Loaded once from the server in setValuesForFields; it decides whether a sterilization lot
	 * must be chosen before a container can be scanned.
	 */
	private boolean isCustomerSetForSterilization;
	/**
	 * Created on first use by openSelectPackingNoteDialog and disposed and set to null by
	 * closeSelectPackingNoteDialog.
	 */
	private CleanroomBatchEnhancedPackingNoteSelectionDialog packingNoteSelectionDialog;

	/**
	 * Constructor
	 * @param dialogInfo
	 * @param dtoCleanroomBatch
	 */
	public CleanroomBatchEnhancedPackingDialog(DTODialogInfo dialogInfo, DTOEnhancedCleanroomBatch dtoCleanroomBatch) {
		// Uses the application's main frame as the owner.
		this(dialogInfo, MainFrame.getInstance(), dtoCleanroomBatch);
	}
	
	/**
	 * Constructor
	 * @param dialogInfo
	 * @param frame
	 * @param dtoCleanroomBatch
	 */
	public CleanroomBatchEnhancedPackingDialog(DTODialogInfo dialogInfo, Frame frame, DTOEnhancedCleanroomBatch dtoCleanroomBatch) {
		super(dialogInfo, frame);
		this.dtoCleanroomBatch = dtoCleanroomBatch;
		// Components are created before jbInit lays them out. setValuesForFields runs after both
		// because it fills those components and asks the server for the customer's sterilization
		// setting, which decides which inputs start enabled.
		initialize(frame);
		try {
			// If the layout throws, the error is only reported and construction continues, so the
			// dialog is still packed and shown.
			jbInit();
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
		setValuesForFields();
		pack();
		setTitleDialog(res.getString("titleCleanroomBatchPacking"));
		centerDialog();
		setFocusTraversalPolicy(new ABSContainerOrderFocusTraversalPolicy());
		setVisible(true);
	}

	/**
	 * Build form
	 * @throws Exception
	 */
	@Override
	public void jbInit() throws Exception {
		super.jbInit();
	    // Grid row counter starting at 1; each row++ on the last component of a line moves the
	    // next components down one row.
	    int row = 1;
	    
		/**
		 * Panel with Labels and Texts
		 */
		ABSGridBagPanel gridBagPanel = new ABSGridBagPanel(getDialogInfo());

		/**
		 * Title Batch
		 */
		JABSFaddingLabel titleBatch = new JABSFaddingLabel();
		titleBatch.setText(res.getString("titleBatch"));
		gridBagPanel.addFilledComponent(titleBatch, row++, 1, 11, 1, 2);

		/**
		 * Batch components
		 */
		gridBagPanel.addComponent(lblBatchNumber, row, 1, 1, 1);
		gridBagPanel.addComponent(txtBatchNumber, row, 2, 2, 1);
		// Rigid areas pad the gap between the left and right label/field pairs.
		gridBagPanel.addComponent(Box.createRigidArea(ABSGridBagPanel.SHORT_FIELD), row, 4);

		gridBagPanel.addComponent(lblCustomer, row, 5, 1, 1);
		gridBagPanel.addComponent(txtCustomer, row++, 6, 4, 1);
		
		gridBagPanel.addComponent(lblDeliveryDate, row, 1, 1, 1);
		gridBagPanel.addComponent(txtDeliveryDate, row, 2, 2, 1);
		gridBagPanel.addComponent(Box.createRigidArea(ABSGridBagPanel.SHORT_FIELD), row, 4);

		gridBagPanel.addComponent(lblRoute, row, 5, 1, 1);
		gridBagPanel.addComponent(txtRoute, row++, 6, 2, 1);
		
		/**
		 * Title Packing
		 */
		JABSFaddingLabel titlePacking = new JABSFaddingLabel();
		titlePacking.setText(res.getString("titlePacking"));
		gridBagPanel.addFilledComponent(titlePacking, row++, 1, 11, 1, 2);
		
		/**
		 * Packing components
		 */
		gridBagPanel.addComponent(lblSterilizationLot, row, 1, 1, 1);
		// The lot combo shares its row with the lot date and the item counter, which spans two
		// rows.
		gridBagPanel.addComponent(cmbSterilizationLot, row, 2, 2, 1);
		gridBagPanel.addComponent(Box.createRigidArea(ABSGridBagPanel.SHORT_FIELD), row, 4);
		
		gridBagPanel.addComponent(lblSterilizationLotDate, row, 5, 1, 1);
		gridBagPanel.addComponent(txtSterilizationLotDate, row, 6, 2, 1);
		
		gridBagPanel.addComponent(lblCountOfItems, row, 8, 1, 2);
		gridBagPanel.addComponent(txtCountOfItems, row, 9, 2, 2);
		gridBagPanel.addComponent(Box.createRigidArea(ABSGridBagPanel.TINY_FIELD), row++, 11);

		gridBagPanel.addComponent(lblContainer, row, 1, 1, 1);
		gridBagPanel.addComponent(txtContainerField, row, 2, 2, 1);	
		gridBagPanel.addComponent(Box.createRigidArea(ABSGridBagPanel.SHORT_FIELD), row, 4);

		gridBagPanel.addComponent(lblSterilizationLotDay, row, 5, 1, 1);
		gridBagPanel.addComponent(txtSterilizationLotDay, row++, 6, 2, 1);
		
		/**
		 * Title Scanning
		 */
		JABSFaddingLabel titleScanning = new JABSFaddingLabel();
		titleScanning.setText(res.getString("titleScanning"));
		gridBagPanel.addFilledComponent(titleScanning, row++, 1, 11, 1, 2);
		
		/**
		 * Scan panel
		 */
		gridBagPanel.addComponent(scanPanel, row, 1, 17, 1);
		
		/**
		 * Main panel
		 */
		JPanel mainPanel = new JPanel(new BorderLayout());
		// The form sits at the top, and the products table takes the CENTER area, so it gets all
		// remaining space when the dialog is resized.
		mainPanel.add(gridBagPanel, BorderLayout.NORTH);
		mainPanel.add(productsTable, BorderLayout.CENTER);
		
		/**
		 * Add main panel to dialog
		 */
		this.getContentPane().add(mainPanel, BorderLayout.CENTER);
	}
	
	/**
	 * Initialize all components
	 * @param frame
	 */
	private void initialize(Frame frame) {
		// Each label's text comes from the resource bundle, and setLabelFor ties the label to its
		// field.
		lblBatchNumber = new JLabel(res.getString("lblBatchNumber"));
		txtBatchNumber = new JABSRedisplayField();
		txtBatchNumber.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
		txtBatchNumber.setName("lblBatchNumber");
		lblBatchNumber.setLabelFor(txtBatchNumber);
		
		lblCustomer = new JLabel(res.getString("lblCustomer"));
		txtCustomer = new JABSRedisplayField();
		txtCustomer.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		txtCustomer.setName("txtCustomer");
		lblCustomer.setLabelFor(txtCustomer);
		
		lblDeliveryDate = new JLabel(res.getString("lblDeliveryDate"));
		txtDeliveryDate = new JABSRedisplayDate(4);
		txtDeliveryDate.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
		txtDeliveryDate.setName("txtDeliveryDate");
		lblDeliveryDate.setLabelFor(txtDeliveryDate);
		
		lblRoute = new JLabel(res.getString("lblRoute"));
		txtRoute = new JABSRedisplayField();
		txtRoute.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		txtRoute.setName("txtRoute");
		lblRoute.setLabelFor(txtRoute);

		initializePackingSection();
		
		/* Scan panel */
		try {
			// The scan panel gets a back reference to this dialog. Its ID code field stays
			// disabled until setFieldsState(true) opens a packing note. If construction throws,
			// the error is reported and scanPanel stays null.
			scanPanel = new CleanroomBatchEnhancedScanPanel(getDialogInfo(), frame);
			scanPanel.setParentDialog(this);
			scanPanel.getIdCodeField().setEnabled(false);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
		
		/* Products Table */
		productsTable = new MyCleanroomBatchEnhancedPackingProductsTable(getDialogInfo());
		productsTable.setEnabledAddButton(false);
	}
	
	/**
	 * Initialize Packing section
	 */
	private void initializePackingSection() {
		lblSterilizationLot = new JLabel(res.getString("lblSterilizationLot"));
		cmbSterilizationLot = SterilizationLotComboBox.createComboBox(getDialogInfo());
		cmbSterilizationLot.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
		lblSterilizationLot.setLabelFor(cmbSterilizationLot);
		// Selecting a lot fills the lot date and weekday and enables the container field through
		// refreshSterilizationLotFields.
		cmbSterilizationLot.addItemListener(ev -> refreshSterilizationLotFields());

		lblSterilizationLotDate = new JLabel(res.getString("lblSterilizationLotDate"));
		txtSterilizationLotDate = new JABSRedisplayDate(4);
		txtSterilizationLotDate.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
		lblSterilizationLotDate.setLabelFor(txtSterilizationLotDate);

		lblSterilizationLotDay = new JLabel(res.getString("lblSterilizationLotDay"));
		txtSterilizationLotDay = new JABSRedisplayField();
		txtSterilizationLotDay.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
		lblSterilizationLotDay.setLabelFor(txtSterilizationLotDay);

		lblContainer = new JLabel(res.getString("lblContainer"));
		txtContainerField = new JIDCodeFieldNew(getDialogInfo());
		// With focus traversal keys disabled, Tab keystrokes go to the field instead of moving
		// focus.
		txtContainerField.setFocusTraversalKeysEnabled(false);
		txtContainerField.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
		txtContainerField.setFont(lblContainer.getFont());
		// Restricts the field to container codes.
		txtContainerField.setShouldValidateOnlyContainers();

		try {
			// Loads the unique ID configurations the field validates against; a failure is only
			// reported and setup continues.
			txtContainerField.setUniqueIdConfigurations(ProxyAppServer.getInstance()
					.getConfigurationMgrHelper(getDialogInfo()).getAllUniqueIdConfigurations(-1L, 3), true);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
		// Each completed scan in the container field is handled by scanContainerPerformed.
		txtContainerField.setScanConsumer(this::scanContainerPerformed);
		lblContainer.setLabelFor(txtContainerField);

		lblCountOfItems = new JLabel(res.getString("lblCountItemsInContainer"));
		txtCountOfItems = new JABSNumberTextField();
		txtCountOfItems.setPreferredSize(new Dimension(50, 35));
		txtCountOfItems.setBackground(Color.WHITE);
		txtCountOfItems.setFont(ABSScanSettings.MESSAGE_FONT);
		txtCountOfItems.setHorizontalAlignment(SwingConstants.CENTER);
		// The counter is display-only. It starts at 0 and changes only through the increment,
		// decrement and recount methods and startNewContainerAndClearFields.
		txtCountOfItems.setValue(0L);
		txtCountOfItems.setEnabled(false);
		lblCountOfItems.setLabelFor(txtCountOfItems);
	}
	
	/**
	 * buildToolBar : called by superclass to create buttons in toolbar
	 * @return JABSScrollableToolBar 
	 */
	@Override
	protected JABSScrollableToolBar buildToolBar() {
		// The bundle is loaded here as well, so this works even when the superclass calls it
		// during its own construction, before subclass field initializers have run.
		res = ABSResourceBundle.getBundle("CleanroomBatchEnhancedPacking_Res");

		btnNewContainer = new JABSButton(true);
		btnNewContainer.setText(res.getString("btnNewContainer"));
		btnNewContainer.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Process.gif"));
		btnNewContainer.setToolTipText(res.getString("btnNewContainer"));
		btnNewContainer.addActionListener(e -> actionNewContainer());
		// Both buttons start disabled and are enabled only by setFieldsState(true), that is, while
		// a packing note is open.
		btnNewContainer.setEnabled(false);

		btnNewBatch = new JABSButton(true);
		btnNewBatch.setText(res.getString("btnNewBatch"));
		btnNewBatch.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/assemblepack.gif"));
		btnNewBatch.setToolTipText(res.getString("btnNewBatch"));
		// The new-batch button closes this dialog through actionClose.
		btnNewBatch.addActionListener(e -> actionClose());
		btnNewBatch.setEnabled(false);
		
		ArrayList<JABSButton> listToolBar = new ArrayList<>();
		listToolBar.add(btnNewContainer);
		listToolBar.add(btnNewBatch);

		return new JABSScrollableToolBar(listToolBar);
	}

	/**
	 * Container Field scan performed
	 * @param event
	 */
	private void scanContainerPerformed(ScanEvent event) {
		// A selection dialog left from an earlier container scan is disposed first, so its choice
		// cannot be applied after a new container is scanned.
		closeSelectPackingNoteDialog();
		
		// An invalid scan shows the scanner's error and clears the field, leaving container
		// unchanged.
		if (!event.isScanOk()) {
			JOptionPane.showMessageDialog(this, event.getErrorMessage(), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
			txtContainerField.setText("");
			
			return;
		}

		try {
			// If the lookup throws, container is reset to null so later steps cannot use the
			// previously scanned container.
			container = ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).getContainer(txtContainerField.getText());
		} catch (Exception e) {
			container = null;
			ExceptionHandler.handleWithDialog(e, res.getString("msgFailedContainer"));
			return;
		}

		if (container == null) {
			JOptionPane.showMessageDialog(this, res.getString("msgContainerNotExist"));
			return;
		}	
		// The container must be active today. For example, an active date of tomorrow is rejected,
		// an inactive date of today is rejected, and active since yesterday with an inactive date
		// next month is accepted.
		if (ABSDateUtils.compareSQLDates(container.getDateActive(), new Date(System.currentTimeMillis())) > 0
				|| ABSDateUtils.compareSQLDates(container.getDateInactive(), new Date(System.currentTimeMillis())) <= 0) {
			JOptionPane.showMessageDialog(this, res.getString("msgContainerNotActive"));
			container = null;
			return;
		}
		// The container's type must also be active.
		if (!container.getContainerType().isActive()) {
			JOptionPane.showMessageDialog(this, res.getString("msgContainerTypeActive"));
			container = null;
			return;
		}
		
		// The check returns true both when it rejects the container and when it has already
		// created a packing note after a confirmation, so nothing more is done here in either
		// case.
		if (isContainerLinkedToOtherBatches()){
			return;
		}
		
		// reuse a packing note in progress for this batch and container, or create a new one
		try {
			// With no in-progress note for this batch and container a new one is created, and with
			// one it is opened. With several, the user chooses in the selection dialog, which
			// reports back through setCurrentPackingNoteSelected. A server failure is only logged
			// and leaves no note opened.
			List<PackingNote> packingNotes = ProxyAppServer.getInstance().getEnhancedCleanroomMgr(getDialogInfo()).getPackingNotesInProgressForSameBatchAndContainer(container.getID(), dtoCleanroomBatch.getID());
			if (packingNotes == null || packingNotes.size() == 0){
				createNewPackingNoteAndRelatedObjects();
			} else if (packingNotes.size() == 1) {
				displayForPackingNote(packingNotes.get(0));
			} else if (packingNotes.size() > 1) {
				openSelectPackingNoteDialog(packingNotes);
			}
		} catch (ServerArchipelException e) {
			ExceptionHandler.handleWithLogOnly(e, e.getMessage());
		}
	}

	/**
	 * Method to display values for a packing note 
	 * @param packingNote
	 */
	public void displayForPackingNote(PackingNote packingNote) {
		// A null note is handled by creating a new packing note instead of displaying one.
		if (packingNote != null) {
			// When another workstation has marked the note in process, the user is asked. No
			// leaves everything unchanged. Yes creates a new note for this container and displays
			// that one, so the other workstation's note is not taken over.
			if (packingNote.getInProcessAtWorkStation() != null && packingNote.getInProcessAtWorkStation().getID() != ABSSettings.getWorkstationSettings().getID()) {

				int answer = JOptionPane.showConfirmDialog(this, MessageFormat.format(res.getString("msgPNInProcessAtWorkstation"), 
							packingNote.getInProcessAtWorkStation().getDescription(), packingNote.getInProcessStartTimestamp()),
							res.getString("msgConfirmation"), JOptionPane.YES_NO_OPTION);
				if (answer == JOptionPane.NO_OPTION) {
					return;
				} 

				createNewPackingNoteAndRelatedObjects();
				packingNote = currentPackingNote;
			}
			
			// Marks the note as in process at this workstation before its lines are loaded.
			lockPNInProcessAtCurrentWorkstation(packingNote);
			
			SelectionCriteria sc = new SelectionCriteria();
			// Loads only this note's lines. Because the table is the inner subclass, populating
			// also recounts the item counter.
			sc.addCondition("packingnote_id", 1, packingNote.getID(), 9);
			productsTable.populate(sc);

			// The note becomes current only after its lines are loaded, and the table then gets
			// the batch and note it adds lines to.
			currentPackingNote = packingNote;
			productsTable.setCleanroomBatchInfo(dtoCleanroomBatch, currentPackingNote);
			
			// A note with status code 30 cannot be changed here. After the warning, the inputs are
			// reset for a new container and the table is set to read-only. Any other status opens
			// the note for scanning.
			if ("30".equals(packingNote.getStatus().getCode())) {
				JOptionPane.showMessageDialog(this, res.getString("msgCannotModifyContainer"), res.getString("msgWarning"), JOptionPane.WARNING_MESSAGE);
				setFieldsState(false); // enable/disable fields
				startNewContainerAndClearFields(); // clear fields
				productsTable.setAccessLevel(1); // set table in read only mode
			} else {
				setFieldsState(true); // enable/disable fields
				productsTable.setAccessLevel(0); // set table in write mode
			}
		} else {
			createNewPackingNoteAndRelatedObjects();
		}
	}
	
	/**
	 * @return true if container is already used for other batches
	 */
	private boolean isContainerLinkedToOtherBatches() {
		// Starts empty, so a server failure, which is only logged, counts as no other batches and
		// lets the scan continue.
		List<DTOEnhancedCleanroomBatch> otherBatchesLinkedToContainer = new ArrayList<>();
		
		try {
			otherBatchesLinkedToContainer = ProxyAppServer.getInstance().getEnhancedCleanroomMgr(getDialogInfo()).isContainerLinkedToOtherBatches(dtoCleanroomBatch, container.getID());
		} catch (ServerArchipelException e) {
			ExceptionHandler.handleWithLogOnly(e, e.getMessage());
		}
		
		if (otherBatchesLinkedToContainer.isEmpty()) {
			return false;
		}

		// Compares by customer ID. Any linked batch of a different customer rejects the container
		// outright.
		boolean isBatchLinkedToAnotherCustomer = otherBatchesLinkedToContainer.stream()
				.anyMatch(batch -> batch.getCustomerID() != dtoCleanroomBatch.getCustomerID());

		if (isBatchLinkedToAnotherCustomer) {
			Optional<DTOEnhancedCleanroomBatch> batchLinked = otherBatchesLinkedToContainer.stream().findFirst();

			DTOEnhancedCleanroomBatch batchForOtherCustomer = null;
			if (batchLinked.isPresent()) {
				batchForOtherCustomer = batchLinked.get();

				// The error message lists the other-customer batch numbers joined by ", ", for
				// example "1201, 1305".
				String batchList = otherBatchesLinkedToContainer.stream()
						.filter(batch -> batch.getCustomerID() != dtoCleanroomBatch.getCustomerID())
						.map(batch -> String.valueOf(batch.getBatchNumber())).collect(Collectors.joining(", "));

				JOptionPane.showMessageDialog(this,
						MessageFormat.format(res.getString("msgContainerInUseByOtherCustomer"),
								batchForOtherCustomer.getCustomerName(),
								String.valueOf(batchForOtherCustomer.getCustomerNumber()), batchList),
						res.getString("msgError"), JOptionPane.ERROR_MESSAGE);

				return true;
			}
			return true;
		}

		// Here every linked batch belongs to this customer, and the user decides whether to reuse
		// the container. Yes creates a packing note for this batch in it, No clears the field.
		// True is returned either way, so the caller stops.
		String batchList = otherBatchesLinkedToContainer.stream()
				.filter(batch -> batch.getCustomerID() == dtoCleanroomBatch.getCustomerID())
				.map(batch -> String.valueOf(batch.getBatchNumber())).collect(Collectors.joining(", "));

		int answer = JOptionPane.showConfirmDialog(this,
				MessageFormat.format(res.getString("msgContainerAlreadyInUse"), batchList),
				res.getString("msgConfirmation"), JOptionPane.YES_NO_OPTION);

		if (answer == JOptionPane.NO_OPTION) {
			txtContainerField.setText("");
		} else {
			createNewPackingNoteAndRelatedObjects();
		}

		return true;
	}

	/**
	 * Method to create a new packing note and related objects
	 */
	private void createNewPackingNoteAndRelatedObjects() {
		try {
			// The server creates the note and its related records. The lot ID is -1 when no lot is
			// selected, and the lines argument is null here, while splitPackingNoteForSalesItems
			// passes the sales lines. On failure the error is shown and currentPackingNote keeps
			// its previous value.
			currentPackingNote = ProxyAppServer.getInstance().getEnhancedCleanroomMgr(getDialogInfo())
					.createNewPackingNoteAndRelatedObjects(dtoCleanroomBatch, container, cmbSterilizationLot.getSelectedItem() != null ? ((ExternalSterilizationLot)cmbSterilizationLot.getSelectedItem()).getID() : -1, null);

			// update table
			productsTable.setCleanroomBatchInfo(dtoCleanroomBatch, currentPackingNote);
			
			setFieldsState(true);
		} catch (ServerArchipelException e) {
			ExceptionHandler.handleWithDialog(e, e.getMessage());
		}
	}

	/**
	 * Method to set fields state
	 * @param enabled
	 */
	private void setFieldsState(boolean enabled) {
		// true switches to scanning mode: the toolbar, the table's add button and the item scan
		// field are enabled, and the lot combo and container field are disabled so they cannot
		// change under an open note. false reverses all six.
		btnNewBatch.setEnabled(enabled);
		btnNewContainer.setEnabled(enabled);
		cmbSterilizationLot.setEnabled(!enabled);
		productsTable.setEnabledAddButton(enabled);
		scanPanel.getIdCodeField().setEnabled(enabled);
		txtContainerField.setEnabled(!enabled);
	}

	/**
	 * Getter for DTO CleanroomBatch
	 * @return dtoCleanroomBatch
	 */
	public DTOEnhancedCleanroomBatch getDtoCleanroomBatch() {
		return dtoCleanroomBatch;
	}

	/**
	 * Setter for DTO CleanroomBatch
	 * @param dtoCleanroomBatch
	 */
	public void setDtoCleanroomBatch(DTOEnhancedCleanroomBatch dtoCleanroomBatch) {
		this.dtoCleanroomBatch = dtoCleanroomBatch;
	}

	/**
	 * @return currentPackingNote
	 */
	public PackingNote getCurrentPackingNote() {
		return currentPackingNote;
	}

	/**
	 * @param currentPackingNote
	 */
	public void setCurrentPackingNote(PackingNote currentPackingNote) {
		this.currentPackingNote = currentPackingNote;
	}

	/**
	 * Set current packing note from packing note selection dialog
	 * @param currentPackingNote
	 */
	public void setCurrentPackingNoteSelected(PackingNote currentPackingNote) {
		// Called by the selection dialog. Displaying can still replace the chosen note with a new
		// one, for example when another workstation holds it.
		setCurrentPackingNote(currentPackingNote);
		displayForPackingNote(currentPackingNote);
	}

	/**
	 * Set values for fields
	 */
	private void setValuesForFields() {
		// The delivery date is filled only when present, and the batch must have a delivery route
		// for the route line to work.
		txtBatchNumber.setText(String.valueOf(dtoCleanroomBatch.getBatchNumber()));
		txtCustomer.setText(String.valueOf(dtoCleanroomBatch.getCustomerNumber()), dtoCleanroomBatch.getCustomerName());
		if (dtoCleanroomBatch.getDeliveryDate() != null) {
			txtDeliveryDate.setDate(dtoCleanroomBatch.getDeliveryDate());
		}
		txtRoute.setText(String.valueOf(dtoCleanroomBatch.getDeliveryRoute().getRouteNumber()), dtoCleanroomBatch.getDeliveryRoute().getDescription());
		
		try {
			// If this call fails the flag stays false, and the dialog behaves as for a customer
			// without sterilization: the combo is disabled and the container field is enabled.
			isCustomerSetForSterilization = ProxyAppServer.getInstance().getEnhancedCleanroomMgr(getDialogInfo()).isCustomerSetForSterilization(dtoCleanroomBatch.getCustomerID());
		} catch (ServerArchipelException e) {
			ExceptionHandler.handle(e);
		}
		refreshExternalSterilizationLotComboBox();
	}

	/**
	 * Refresh sterilization combobox
	 */
	private void refreshExternalSterilizationLotComboBox() {
		// For sterilization customers the container field stays disabled until a lot is chosen. A
		// single entry is selected automatically, otherwise the server default is tried. If there
		// is no default, the user must pick a lot, which enables the field through the item
		// listener.
		if (isCustomerSetForSterilization) {
			cmbSterilizationLot.refresh(dtoCleanroomBatch.getCustomerNumber());
			cmbSterilizationLot.requestFocus();
			cmbSterilizationLot.setNotNull(true);
			cmbSterilizationLot.setEnabled(true);

			txtContainerField.setEnabled(false);
			
			// set the only item in combo box as default 
			if (cmbSterilizationLot.getModel().getSize() == 1) {
				cmbSterilizationLot.setSelectedIndex(0);
				txtContainerField.setEnabled(true);
				txtContainerField.requestFocusInWindow();
			} else {	
				// select from combo box the default	
				setDefaultForExternalSterilizationLotComboBox();
			}
		} else {
			// Without sterilization no lot is used, and the container can be scanned at once.
			cmbSterilizationLot.setSelectedNullItem();
			cmbSterilizationLot.setEnabled(false);
			
			txtContainerField.setEnabled(true);
			txtContainerField.requestFocusInWindow();
		}
	}
	
	/**
	 * Refresh sterilization date and day of week
	 */
	private void refreshSterilizationLotFields() {
		// An empty selection returns early and leaves the date and weekday fields as they were.
		ExternalSterilizationLot externalSterilizationLot = (ExternalSterilizationLot) cmbSterilizationLot.getSelectedItem();

		if (externalSterilizationLot == null) {
			return;
		}

		txtSterilizationLotDate.setDate(externalSterilizationLot.getSterilizationDate());
		// The weekday text is derived from the lot's sterilization date.
		txtSterilizationLotDay.setText(ABSDateUtils
				.getDayOfTheWeek(ABSDateUtils.getABSDayOfWeek(externalSterilizationLot.getSterilizationDate())));
		
		txtContainerField.setEnabled(true);
		txtContainerField.requestFocusInWindow();
	}
	
	/**
	 * Set default sterilization lot combo box
	 */
	private void setDefaultForExternalSterilizationLotComboBox() {
		// -1 means no default, and it also stays -1 when the server call fails, so nothing is
		// selected.
		long externalSterilizationLotID = -1;
		
		try {
			externalSterilizationLotID = ProxyAppServer.getInstance().getEnhancedCleanroomMgr(getDialogInfo()).getDefaultExternalSterilizationLot(dtoCleanroomBatch.getID());
		} catch (ServerArchipelException e) {
			ExceptionHandler.handle(e);
		}
		
		if (externalSterilizationLotID != -1) {
			// Selects using a lot object built from the ID alone.
			cmbSterilizationLot.setSelectedItem(new ExternalSterilizationLot(externalSterilizationLotID));
			
			txtContainerField.setEnabled(true);
			txtContainerField.requestFocusInWindow();
		}
		
	}

	/**
	 * Delete the current packing note and its related records
	 */
	private void deleteCurrentRecordsRelatedToPackingNote() {
		try {
			// Deletes the whole current packing note by its ID, so currentPackingNote must be
			// non-null. A failure shows a dialog and does not stop the caller from resetting the
			// inputs.
			ProxyAppServer.getInstance().getEnhancedCleanroomMgr(getDialogInfo()).genericDelete(currentPackingNote.getID(), PackingNote.class);	
		} catch (ServerArchipelException e) {
			ExceptionHandler.handleWithDialog(e, "Error while deleting existing records");
		}
	}
	
	/**
	 * Increase the number of items in container by one
	 */
	public void incrementScannedItemsCount() {
		// Adds one to the displayed count, for example 4 becomes 5.
		txtCountOfItems.setValue(txtCountOfItems.getValue() + 1);
	}

	/**
	 * Decrease the number of items in container by one
	 */
	public void decrementScannedItemsCount() {
		// Has no lower bound; the value follows the line amounts being undone.
		txtCountOfItems.setValue(txtCountOfItems.getValue() - 1);
	}	
	
	/**
	 * This method is called from scan panel to add or update the packing note line
	 * Add packing note lines, update values in table
	 * @param uniqueItem
	 */
	public void updateObjectsAfterItemIsScanned(UniqueItem uniqueItem) {		
		// Items are grouped by product, size and finishing method codes. A matching line gets +1,
		// otherwise a new line with amount 1 is created. A failure is only logged, and the status
		// update and counter increment still run afterwards.
		PackingNoteLine packingNoteLine = getPackingNoteLineForScannedItem(uniqueItem);
		
		try {
			if (packingNoteLine == null){
				addCurrentPackingNoteLine(uniqueItem);
			} else {
				updateCurrentPackingNoteLine(packingNoteLine,1);
			}
		} catch (Exception e) {
			ExceptionHandler.handleWithLogOnly(e, e.getMessage());
		}

		// The first scanned item moves the note from status 10 to 20.
		updatePackingNoteStatus(currentPackingNote);

		// update number of items in container
		incrementScannedItemsCount();
	}
	
    /**
     * Check if item was already packed in this batch; offer to cancel the packing when it is in the current container
     * @param uniqueItem
     * @return true if the scan must be rejected
     */
    public boolean checkItemAlreadyScannedInAndRejectScan(UniqueItem uniqueItem) throws ServerArchipelException {
		// Returning false lets the scan proceed, and returning true rejects it.
		if (uniqueItem == null || dtoCleanroomBatch == null) {
			return false;
		}
		
		// Finds the item's last scan within this batch, matched by the batch number as text.
		Scan lastScan = ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).getlastScanForUniqueItemInCleanroomBatch(uniqueItem.getID(), String.valueOf(dtoCleanroomBatch.getBatchNumber()));
		// A last scan of transaction type 2 always rejects the new scan. If the item's line is in
		// the current note and the user confirms, one item is undone: the line drops by one and is
		// deleted at zero, the counter drops, a cancel scan is recorded and the batch delivery
		// scan is deleted. With no matching line, an error says the item is in another container.
		if (lastScan != null && lastScan.getTransactionType().getID() == 2L) {
			PackingNoteLine packingNoteLine = getPackingNoteLineForScannedItem(uniqueItem);

			if (packingNoteLine != null) {
				int answer = JOptionPane.showConfirmDialog(this, res.getString("msgItemAlreadyScannedIn"), 
							res.getString("msgConfirmation"), JOptionPane.YES_NO_OPTION);

				if (answer == JOptionPane.YES_OPTION) {
					try {
						updateCurrentPackingNoteLine(packingNoteLine,-1);	
						decrementScannedItemsCount();
						ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).createCancelPackoutScan(uniqueItem, String.valueOf(dtoCleanroomBatch.getBatchNumber()));
						ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).deleteEnhancedCleanroomBatchDeliveryScan(uniqueItem.getID(),String.valueOf(dtoCleanroomBatch.getBatchNumber()));
					} catch (Exception e) {
						ExceptionHandler.handleWithLogOnly(e, e.getMessage());
					}
				} 

			} else { 
				JOptionPane.showMessageDialog(this, res.getString("msgItemAlreadyScannedInOtherContainer"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
			}
			
			return true;
		} else {
			return false; 
		}
	}

    /**
     * Method to verify if current scanned item is same as 'currentPackingNoteLine'
     * @param packingNoteLine
     * @return true if scanned item is same as 'currentPackingNoteLine' otherwise false
     */
    private boolean isScannedItemSameAsPackingNoteLine(PackingNoteLine packingNoteLine, UniqueItem uniqueItem) {
    	// All three codes must be equal. For example, the same product and size with a different
    	// finishing method goes on a separate line. The line's codes must be non-null, because
    	// equals is called on them.
    	return packingNoteLine.getProduct().getCode().equals(uniqueItem.getProduct().getCode())
    			&& packingNoteLine.getSizeDefinition().getCode().equals(uniqueItem.getSizeDefinition().getCode())
    			&& packingNoteLine.getFinishingMethod().getCode().equals(uniqueItem.getFinishingMethod().getCode());
	}
    
	/**
	 * Method to set packing note status to 'In progress' if current one is 'Not started'
	 * @param packingNote
	 */
    private void updatePackingNoteStatus(PackingNote packingNote) {
    	try {
    		// Only status code 10 is changed, and other statuses are left alone. The status ID for
    		// type "PN" and code "20" comes from the server cache, and the code is also set
    		// locally, so later "10" checks see the change without a reload.
    		if (packingNote != null && packingNote.getStatus().getCode().equals("10")) {
    			long pnStatusInProgress = ProxyAppServer.getInstance().getAppServerCache().getStatusID("PN", "20", Locale.getDefault());
    			packingNote.setStatus(new Status(pnStatusInProgress));
    			packingNote.getStatus().setCode("20");
    			// The timestamp and user returned by the server are copied back, so the local note
    			// matches the row the server just updated.
    			POUpdateInfo poUpdateInfo = ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).updatePackingNoteStatusInProgressAndRetrieveUpdateInfo(packingNote.getID());
    			packingNote.setTimestamp(poUpdateInfo.getTimestamp());
    			packingNote.setSystemUserID(poUpdateInfo.getSystemUserID());
    		}
		} catch (ServerArchipelException e) {
			ExceptionHandler.handle(e);
		}
    }

	/**
	 * Method to add packing note line and update packing note and table
	 * @param uniqueItem
	 * @throws Exception
	 */
	private void addCurrentPackingNoteLine(UniqueItem uniqueItem) throws Exception {
		// Every new line gets put-up type 1, named as case, and a delivered amount of 1.
		final int PUT_UP_TYPE_CASE = 1;
		
		// create packing note line
		PackingNoteLine packingNoteLine = new PackingNoteLine();
		packingNoteLine.setProduct(uniqueItem.getProduct());
		packingNoteLine.setFinishingMethod(uniqueItem.getFinishingMethod());
		packingNoteLine.setDeliveredAmount(1);
		packingNoteLine.setPackingNote(currentPackingNote);
		packingNoteLine.setSizeDefinition(uniqueItem.getSizeDefinition());
		packingNoteLine.setPutUpType(PUT_UP_TYPE_CASE); // always case
		// The server returns the new line's ID. The line is then added to the note and the table,
		// so the next matching item finds it and increments it.
		packingNoteLine.setID(ProxyAppServer.getInstance().getEnhancedCleanroomMgr(getDialogInfo())
				.createPackingNoteLine(packingNoteLine, uniqueItem.getCustomer().getID(), 2));
		currentPackingNote.addPackingNoteLine(packingNoteLine);

		// update table
		productsTable.addProductFromPackingNoteLine(packingNoteLine);
	}
	
	/**
	 * Method to update packing note line and update table
	 * @param packingNoteLine
	 * @throws Exception
	 */
	private void updateCurrentPackingNoteLine(PackingNoteLine packingNoteLine,int diffAmount) throws Exception {
		// The index is found before the amount changes. diffAmount is +1 from a repeat scan and -1
		// from a cancelled one. For example, 3 with +1 becomes 4 and is updated, and 1 with -1
		// becomes 0 and is deleted.
		int idx = currentPackingNote.getAllPackingNoteLines().indexOf(packingNoteLine);
		int deliveredAmount = packingNoteLine.getDeliveredAmount() + diffAmount;
		
		if (deliveredAmount > 0) {
			packingNoteLine.setDeliveredAmount(deliveredAmount);
			ProxyAppServer.getInstance().getEnhancedCleanroomMgr(getDialogInfo()).genericUpdateColumn(PackingNoteLine.class, "PACKINGNOTELINE", "DELIVEREDAMOUNT", "PACKINGNOTELINE_ID", packingNoteLine.getID(), deliveredAmount);
			currentPackingNote.getAllPackingNoteLines().set(idx, packingNoteLine);
			// update table
			productsTable.updateProductFromPackingNoteLine(packingNoteLine);
		} else {
			// At zero or less, the line is deleted on the server, from the note and from the
			// table.
			ProxyAppServer.getInstance().getEnhancedCleanroomMgr(getDialogInfo()).genericDelete(packingNoteLine.getID(), PackingNoteLine.class);
			currentPackingNote.getAllPackingNoteLines().remove(idx);
			// update table
			productsTable.removeProductFromPackingNoteLine(packingNoteLine);
		}
	}
	
	/**
	 * Method to get current packing note line
	 * @param uniqueItem
	 * @return corresponding packing note line
	 */
	private PackingNoteLine getPackingNoteLineForScannedItem(UniqueItem uniqueItem) {
		// Without a current note or item there is no line, and the caller then adds a new one.
		if (currentPackingNote == null || uniqueItem == null) {
			return null;
		}
		
		final List<PackingNoteLine> crtPackingNoteLines = currentPackingNote.getAllPackingNoteLines();
		if (crtPackingNoteLines != null) {
			// At most one line is expected to match, because a line is only created when no match
			// exists.
			return crtPackingNoteLines.stream().filter(pnl -> isScannedItemSameAsPackingNoteLine(pnl, uniqueItem)).findAny().orElse(null);
		} else {
			return null;
		}
		
	}

    /**
     * Cleanup when dialog is closed
     */
	@Override
	public boolean actionClose() {
		// Disposes the selection dialog and closes the table before the superclass closes the
		// dialog.
		closeSelectPackingNoteDialog();
		if (productsTable != null) {
			productsTable.actionClose();
		}
		
		return super.actionClose();
	}

	/** 
	 * Close select packing note when scanning container 
	 */
	private void closeSelectPackingNoteDialog() {
		// Disposing and clearing the reference makes the next open build a fresh dialog.
		if (packingNoteSelectionDialog != null) {
			packingNoteSelectionDialog.dispose();
			packingNoteSelectionDialog = null;
		}
	}
	
	/**
	 * Method to open select packing note dialog
	 * @param packingNotes
	 */
	private void openSelectPackingNoteDialog(List<PackingNote> packingNotes) {
		// An open selection dialog is reused and refilled with the new list.
		if (packingNoteSelectionDialog == null) {
			packingNoteSelectionDialog = new CleanroomBatchEnhancedPackingNoteSelectionDialog(getDialogInfo(), this);
		}
		packingNoteSelectionDialog.populate(packingNotes);
		packingNoteSelectionDialog.setVisible(true);
	}
	
	/**
	 * Method to start a new container - clear variables and fields
	 */
	private void startNewContainerAndClearFields() {
		// clear fields
		txtContainerField.setText("");
		// The container field is cleared and disabled until a lot choice or refresh enables it
		// again.
		txtContainerField.setEnabled(false);
		// Resets the item counter for the next container.
		txtCountOfItems.setText("0");
		cmbSterilizationLot.setEnabled(true);
		scanPanel.clearFields();
		productsTable.clearTable();
		scanPanel.getIdCodeField().setText("");
		scanPanel.getIdCodeField().setEnabled(false);
		
		// clear variables
		currentPackingNote = null;
	
		// setFieldsState(false) re-enables the lot combo and container field. The refresh
		// afterwards may disable the container field again until a lot is chosen.
		setFieldsState(false);
		refreshExternalSterilizationLotComboBox();
	}

	/**
	 * Method to print packing note for current opened container and start a new one
	 */
	private void actionNewContainer() {
		// The row count decides the path: an empty note is offered for deletion, and a filled one
		// is printed. In JOptionPane, OK returns the same value as YES_OPTION, so the YES_OPTION
		// checks accept OK.
		int rowsNumber = productsTable.getTableModel().getRowCount();

		// if current packing note has not scanned items - ask to delete current values
		if (rowsNumber == 0) {	
			int answer = JOptionPane.showConfirmDialog(this, res.getString("msgContainerWillBeDeleted"), res.getString("msgConfirmation"), JOptionPane.OK_CANCEL_OPTION);
			if (answer == JOptionPane.YES_OPTION) {
				deleteCurrentRecordsRelatedToPackingNote();
				startNewContainerAndClearFields();
			}
		} else {
			// print packing note for current opened container and start a new one
			int answer = JOptionPane.showConfirmDialog(this, MessageFormat.format(res.getString("msgNewContainerStarted"), container.getPrimaryID()), res.getString("msgConfirmation"), JOptionPane.OK_CANCEL_OPTION);
			if (answer == JOptionPane.YES_OPTION) {
				// Any sales items are split into their own note, the notes are printed and
				// unlocked, and then the inputs are reset for the next container.
				splitSalesItemsAndPrintPackingNotes();
				startNewContainerAndClearFields();
			}
		}	
	
	}
	
	/**
	 * This method is called on Close window event to handle closing the window
	 * @return true if dialog can be closed otherwise false
	 */
	@Override
	public boolean actionsBeforeClosing() {
		
		// Returning false keeps the dialog open, and every cancelled confirmation ends there.
		int rowsNumber = productsTable.getTableModel().getRowCount();

		// no packing note is open
		if (currentPackingNote == null) {
			// With no open note there is nothing to save or delete.
			return true;
		}
		
		// if current packing note has not scanned items - ask to delete current values
		if (rowsNumber == 0) {
			int answer = JOptionPane.showConfirmDialog(this, res.getString("msgContainerWillBeDeleted"),
					res.getString("msgConfirmation"), JOptionPane.OK_CANCEL_OPTION);

			if (answer == JOptionPane.YES_OPTION) {
				// delete records related to packing note
				deleteCurrentRecordsRelatedToPackingNote();
				return true;
			}
		} else if (rowsNumber > 0) {

			// Closing with scanned items prints the notes after a confirmation that shows the
			// container's primary ID.
			int answer = JOptionPane.showConfirmDialog(this, MessageFormat.format(res.getString("msgBatchConfirmation"), container.getPrimaryID()), res.getString("msgConfirmation"), JOptionPane.OK_CANCEL_OPTION);
			if (answer == JOptionPane.YES_OPTION) {
				splitSalesItemsAndPrintPackingNotes();
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Method to release the packing note from the current workstation
	 * @param packingNote
	 */
	private void unlockPNInProcessAtCurrentWorkstation(PackingNote packingNote) {
		try {
			// Clears the note's in-process mark for this workstation; failures are only reported.
			ProxyAppServer.getInstance().getEnhancedCleanroomMgr(getDialogInfo()).updateInProcessAtCurrentWorkstation(packingNote.getID(), false);
		} catch (ServerArchipelException e) {
			ExceptionHandler.handle(e);
		}
	}
	
	/**
	 * Method to mark the packing note as in process at the current workstation
	 * @param packingNote
	 */
	private void lockPNInProcessAtCurrentWorkstation(PackingNote packingNote) {
		try {
			// Sets the mark that displayForPackingNote on another workstation checks before it
			// opens the note.
			ProxyAppServer.getInstance().getEnhancedCleanroomMgr(getDialogInfo()).updateInProcessAtCurrentWorkstation(packingNote.getID(), true);
		} catch (ServerArchipelException e) {
			ExceptionHandler.handle(e);
		}
	}

	/**
	 * Handle window events
	 */
	@Override
	protected void processWindowEvent(final WindowEvent e) {
		// 201 is WindowEvent.WINDOW_CLOSING; only that event leads to actionClose.
		if (e.getID() == 201) {
			actionClose();
		}
		return;
	}
	
	/**
	 * private class
	 * Inner class for 'CleanroomBatchEnhancedPackingProductsTable'
	 */
	private class MyCleanroomBatchEnhancedPackingProductsTable extends CleanroomBatchEnhancedPackingProductsTable {

		/**
		 * Constructor
		 * @param dialogInfo
		 */
		public MyCleanroomBatchEnhancedPackingProductsTable(DTODialogInfo dialogInfo) {
			super(dialogInfo);
		}
		
		/**
		 * Method to populate the products table and recalculate number of items
		 */
		@Override
		public void populate(SelectionCriteria sc) {
			// After loading rows, the counter is recomputed from them instead of being counted up.
			super.populate(sc);
			recalculateCountOfProducts();
		}
		
		/**
		 * Re-calculate number of items for table - count
		 */
		private void recalculateCountOfProducts() {
			// Sums the delivered amounts of all rows, so lines with 2 and 3 items show 5.
			int countOfProducts = productsTable.getTableModel().getDataArray().stream()
					.mapToInt(pnl -> ((PackingNoteLine)pnl).getDeliveredAmount()).sum();
			txtCountOfItems.setValue(countOfProducts);
		}

		/**
		 * Method to re-calculate number of items in table and to fire dialog closed
		 */
		@Override
		public void dialogClosed() {
			// After the edit dialog closes, the counter is recounted and the selected row is
			// removed when its amount is 0. The status then moves from 10 to 20 if the note has
			// not started yet.
			super.dialogClosed();
			
			// re-calculate number of items in table
			recalculateCountOfProducts();
			
			// if the amount of the selected line became 0, then delete line from table
			int row = getTable().convertViewRowToModelRow(getTable().getSelectedRow());
			// Object behind the selected row in the model; it is removed from the model when its
			// amount is 0.
			PackingNoteLine pnl = (PackingNoteLine) getTableModel().getObjectAt(row);
			if (pnl != null && pnl.getDeliveredAmount() == 0) {
				tableModel.removeRow(row);
			}
			
			// set packing note status to 'In progress' if it is still 'Not started'
			if (currentPackingNote != null && "10".equals(currentPackingNote.getStatus().getCode())) {
				// Editing amounts counts as starting the note, just like scanning an item.
				updatePackingNoteStatus(currentPackingNote);
			}
		}
	}
	
	/**
	 * private class
	 */
	private class PrintCleanroomPackingNote extends Thread {
		
		// properties
		long packingNoteID;
		/**
		 * These fields hold the packing note ID and the report language passed to the report.
		 */
		String languageCode;

		/**
		 * Constructor
		 * @param packingNoteID
		 * @param languageCode
		 */
		PrintCleanroomPackingNote(long packingNoteID, String languageCode) {
			// A daemon thread does not keep the JVM running if the application exits during
			// printing.
			setDaemon(true);
			this.packingNoteID = packingNoteID;
			this.languageCode = languageCode;
		}

		/**
		 * run 
		 */
		@Override
		public void run() {
			try {
				// Preview is the default, unless this workstation has a print configuration for
				// this form and report that turns preview off.
				boolean preview = true;
				FormPrintConfiguration hasPrintConfiguration = PrintingEngineManager.getInstance().hasPrintConfiguration("CleanroomBatchEnhancedPacking", "CleanroomPackingNote.rpt", ABSSettings.getWorkstationSettings());
				if (hasPrintConfiguration != null) {
					preview = hasPrintConfiguration.isPreview();
				}
				
				ReportEngineNew ren = new ReportEngineNew("CleanroomPackingNote.rpt");
				ren.setParameter("{?PARAM_PACKINGNOTE_ID}", String.valueOf(packingNoteID));
				ren.setParameter("{?PARAM_LANGUAGECODE}", languageCode);

				// create report params for report engine
				ReportParam rp = new ReportParam();
				// One default ReportParam is registered to obtain a report run ID, which is passed
				// to the report as a parameter.
				List<ReportParam> parameters = new ArrayList<>();
				parameters.add(rp);
				long reportRunID = ProxyAppServer.getInstance().getApplicationAccessMgr(getDialogInfo()).
						createReportParams(parameters);
				ren.setParameter("{?PARAM_REPORT_RUN_ID}", String.valueOf(reportRunID));

				// Prints directly or opens the preview, depending on the configuration.
				if (!preview) {
					PrintingEngineManager.getInstance().print(ren);
				} else {
					PrintingEngineManager.getInstance().printPreview(ren);
				}
			} catch (Exception e) {
				ExceptionHandler.handle(e);
			}
		}
		
	}

	/**
	 * Split packing note for sales items
	 * @return the sales packing note
	 */
	private PackingNote splitPackingNoteForSalesItems() {
		// Sales lines are those whose product has type of merchandise 3.
		List<PackingNoteLine> salesPackingNoteLines = currentPackingNote.getAllPackingNoteLines().stream()
				.filter(pnl -> pnl.getProduct().getTypeOfMerchandise() == 3)
				.collect(Collectors.toList());
		List<PackingNoteLine> notSalesPackingNoteLines = currentPackingNote.getAllPackingNoteLines()
				.stream()
				.filter(pnl -> pnl.getProduct().getTypeOfMerchandise() != 3)
				.collect(Collectors.toList());
		
		// A split happens only when the note mixes both kinds. For example, 2 sales lines and 3
		// others produce a new note holding the sales lines. A note of only sales or only other
		// lines returns null and is printed as it is.
		if (!salesPackingNoteLines.isEmpty() && !notSalesPackingNoteLines.isEmpty()) {
			try {
				return ProxyAppServer.getInstance().getEnhancedCleanroomMgr(getDialogInfo())
				.createNewPackingNoteAndRelatedObjects(dtoCleanroomBatch, container, cmbSterilizationLot.getSelectedItem() != null ? ((ExternalSterilizationLot)cmbSterilizationLot.getSelectedItem()).getID() : -1, salesPackingNoteLines);
			} catch (ServerArchipelException e) {
				ExceptionHandler.handleWithDialog(e, e.getMessage());
			}
		} 
		
		return null;
	}

	/**
	 * Split packing note for sales item and print both sales and current packing note
	 */
	private void splitSalesItemsAndPrintPackingNotes() {
		// The sales note is started if needed, printed and unlocked, and then the current note
		// gets the same print and unlock.
		PackingNote salesPackingNote = splitPackingNoteForSalesItems();
		if (salesPackingNote != null) {
			if ("10".equals(salesPackingNote.getStatus().getCode())) {
				updatePackingNoteStatus(salesPackingNote);
			}
			
			printPackingNote(salesPackingNote);
			unlockPNInProcessAtCurrentWorkstation(salesPackingNote);
		}

		printPackingNote(currentPackingNote);
		unlockPNInProcessAtCurrentWorkstation(currentPackingNote);
	}

	/**
	 * Print current packing note
	 * @param packingNote
	 */
	private void printPackingNote(PackingNote packingNote) {
		try {
			// Printing runs on its own thread, so this returns at once, and the following unlock
			// does not wait for the report.
			PrintCleanroomPackingNote printCleanroomPackingNote = new PrintCleanroomPackingNote(packingNote.getID(), ABSClientUtils.retrieveLanguageCode(getDialogInfo()));
			printCleanroomPackingNote.start();
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
	}
}
