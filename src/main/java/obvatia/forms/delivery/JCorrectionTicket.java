/*
 * Provides the Swing screen for correction packing notes, which adjust an earlier, already printed
 * packing note called the corrected note. jbInit reads module, system and workstation settings and
 * builds the widgets and layout. mapObjectToScreen fills the fields from a PackingNote, and
 * mapScreenToObject writes them back before create, store or remove pass the note to the delivery
 * manager on the application server. Picking a corrected note sets off a chain of handlers: it
 * verifies the note, copies its customer, department, distribution point and business units, then
 * locks those fields. Several flags and cached IDs shared between the handlers decide when fields
 * unlock again and when a server check runs again.
 */
package obvatia.forms.delivery;

import obvatia.bl.ABSModules;
import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.LicenseModuleAvailable;
import obvatia.bl.applicationaccess.SystemSettingValue;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerActivities;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNoteContainer;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.delivery.Status;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Employee;
import obvatia.forms.customer.DepartmentComboBox;
import obvatia.forms.customer.DistributionPointComboBox;
import obvatia.forms.customer.JABSCustomerSearchField;
import obvatia.forms.garment.ReasonCodeComboBox;
import obvatia.forms.plant.BusinessUnitComboBox;
import obvatia.forms.plant.JABSEmployeeSearchField;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSDateField;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JABSStringTextField;
import obvatia.swing.calendar.DateChangeEvent;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.TableModelEvent;

/**
 * The current object is always handled as a PackingNote; every cast of getCurrentObject or
 * getObject in this class relies on that.
 */
public class JCorrectionTicket extends JABSPresentationObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Loaded at the start of jbInit and used for every label and message, so jbInit must assign it
	 * before anything reads a text; being transient, it is left out when the panel is serialized.
	 */
	private transient ABSResourceBundle res;

	JLabel lblNumber;
	JABSDeliveryNoteSearchField srfNumber;

	JLabel lblCorrectionDate;
	JABSDateField txtCorrectionDate;

	JLabel lblStatus;
	JABSRedisplayField txtStatus;

	JLabel lblCorrectionReasonCode;
	ReasonCodeComboBox cmbCorrectionReasonCode;

	JLabel lblCustomer;
	JABSCustomerSearchField srfCustomer;

	JLabel lblDepartment;
	DepartmentComboBox cmbDepartment;

	JLabel lblDistributionPoint;
	DistributionPointComboBox cmbDistributionPoint;

	JLabel lblRemark;
	JABSStringTextField txtRemark;

	JLabel lblCorrectionFor;
	JABSDeliveryNoteSearchField srfCorrectionNumber;
	
	JLabel lblDeliveryDate;
	JABSDateField dfDeliveryDate;
	
	JLabel lblEmployee;

	PackingNoteLinesTable productsTable;

	/**
	 * Set through setPrintPressed and cleared whenever a note is shown; validateObject asks for
	 * confirmation before saving a note with status 10 or 20 while this is still false.
	 */
	boolean printPressed;
	
	/**
	 * When this flag or recordWeight is true, jbInit builds weightsTable; code that touches
	 * weightsTable first checks this pair or checks for null.
	 */
	boolean containerRecording;
	boolean recordWeight;
	
	/**
	 * True when the shown note has an invoice header shortcut or status 30; it forces weightsTable
	 * to access level 1 in the selection handlers.
	 */
	private boolean processed;
	
	PackingNoteContainerTable weightsTable;

	/**
	 * Stays -1 until create succeeds, then holds the ID returned by the server.
	 */
	long createdObjectID = -1;

	/**
	 * Identifies the distribution point whose remark was last copied into txtRemark; -1 means
	 * none, so the next point chosen always copies its remark.
	 */
	long prevDistribPointID = -1;

	/**
	 * Cleared at the start of validateObject and set only when the user agrees to take over the
	 * corrected note's delivery date; create and store then copy dfDeliveryDate into the note.
	 */
	boolean changeDate;

	/**
	 * Captured once in the constructor; adjustButtonsAndAccessLevel gives it back to the tables
	 * whenever the customer is not shown as inactive.
	 */
	private int defaultAccessLevel;
	/**
	 * 1 rejects a correction date before today, 2 rejects one more than seven days back, and 3
	 * only widens the delivery date prompt in validateObject; jbInit falls back to 1 when the
	 * workstation setting cannot be read.
	 */
	private int settingDelNoteHistoryConsult;

	/**
	 * True only with the INTERNALCALC module and the overall unique garment ID database setting;
	 * cmbProcessingBU and cmbInternalBU are created only in that case and stay null otherwise.
	 */
	private boolean hasInternalCalcAndOverallUniqueID;

	/**
	 * Nothing in this class assigns this field; jbInit uses it to decide whether a correction
	 * reason code is mandatory.
	 */
	@LicenseModuleAvailable(module = ABSModules.CORRECTIONDELIVERYHISTORY)
	private boolean hasCorrectionDeliveryHistory;

	/**
	 * These four BU widgets exist only when hasInternalCalcAndOverallUniqueID is true.
	 */
	private JLabel lblInternalBU;
	private JLabel lblProcessingBU;
	private BusinessUnitComboBox cmbProcessingBU;
	private BusinessUnitComboBox cmbInternalBU;

	/**
	 * These mirror the BU combo selections and are copied into the note; the BU handlers compare
	 * the combos against them to ignore events that change nothing.
	 */
	private BusinessUnit internalBu = null;
	private BusinessUnit processBu = null;
	private BusinessUnit invoiceBu = null;
	/**
	 * True while mapObjectToScreen runs, so actionCustomerSelected does not replace the loaded
	 * note's business units with ones derived from customer activities.
	 */
	private boolean fromMapObjectToScreen = false;
	private JABSEmployeeSearchField srfEmployee;

	/**
	 * The correction note and corrected note pair last passed to verifyCorrectedNote; -1 means no
	 * pair has been checked, and load, create, store or a rejected check reset both to -1 so the
	 * next selection is verified again.
	 */
	private long prevCorrectionNoteId = -1;
	private long prevCorrectedNoteId = -1;

	/**
	 * When 1, checkCorrectedNote asks the server to verify the chosen note and
	 * enableDisableDeliveryDate forces the correction date to the corrected note's date.
	 */
	@SystemSettingValue(settingCode = "CORRECTIONTICKETRESTRICT")
	private int ssCorrectionTicketRestrict;
	
	/**
	 * Its state is written to the note through setCorrectConsignmentNote;
	 * enableDisableExcludeFromConsignmentNote decides when the user may change it.
	 */
	private JABSCheckBox cbExcludeFromConsignmentNote;
	
	@SystemSettingValue(settingCode = "CORRECTCONSIGNMENTNOTE")
	private int ssCorrectConsignmentNote;	
	
	/**
	 * Chooses between a masked, non-searchable employee field (true) and a searchable one without
	 * masking (false).
	 */
	@SystemSettingValue(settingCode = "SECRETEMPLOYEENUMBER")
	private boolean allowSecretEmplyeeNumber;	
	/**
	 * Read from the system user profile in jbInit; it stays null when that lookup fails, and then
	 * new notes get no employee prefilled.
	 */
	private Employee systemUserEmployee;
	/**
	 * From the workstation setting; srfEmployee and lblEmployee are created only when this is
	 * true.
	 */
	private boolean recordEmployee;
	/**
	 * 0 means no employee is known; it is reset when a note is shown and kept between setEmployee
	 * calls, so a previously resolved employee still counts.
	 */
	private long employeeID = 0;
	/**
	 * Whether the exclude checkbox may be edited for customers with a consignment note level above
	 * 0.
	 */
	private boolean defaultSsCorrectConsignmentNote;


	/**
	 * The body calls srfNumber and srfCorrectionNumber right after super(dialogInfo), so those
	 * fields must already be built by the time the superclass constructor returns.
	 */
	public JCorrectionTicket(DTODialogInfo dialogInfo) {
		super(dialogInfo);
		// Starts with an empty PackingNote so the casts of the current object always find a note.
		PackingNote pn = new PackingNote();
		setCurrentObject(pn);
		srfNumber.addActionListener(ev -> actionDeliveryNoteSelected());
		// The check runs first so that a corrected note the user rejects is cleared before its
		// customer and business units are copied into the form.
		srfCorrectionNumber.addActionListener(ev -> {
			checkCorrectedNote();
			actionDeliveryNoteSelected();
			actionCorrectedNoteSelected();
		});


		// Stored before any inactive customer can lower the level, so adjustButtonsAndAccessLevel
		// can give the original level back later.
		defaultAccessLevel = getAccessLevel();
	}

	@Override
	public void actionDestroy() {
		super.actionDestroy();
	}

	/**
	 * The containers and the optional delivery date go into the note before the server call,
	 * because the server returns the new ID and the note object is not sent again.
	 */
	@Override
	public void create() throws Exception {
		PackingNote po = (PackingNote) getCurrentObject();
		if (changeDate) {
			po.setDeliveryDate(dfDeliveryDate.getSQLDate());
		}
		
		if(containerRecording || recordWeight){
			po.setAllPNContainers(weightsTable.getTableModel().getDataArray());
		}
		po.setID(
				ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).addCorrectionPackingNote(po, hasInternalCalcAndOverallUniqueID));
		
		// Clearing the cached pair makes the next corrected-note selection on the new note go
		// through verification again.
		createdObjectID = po.getID();
		prevCorrectionNoteId = -1;
		prevCorrectedNoteId = -1;


	}

	/**
	 * The cached pair is cleared here because the loaded note gets a new ID, and a pair check kept
	 * from the previous note must not be reused.
	 */
	@Override
	public PersistentObject load(long id) throws Exception {
		prevCorrectionNoteId = -1;
		prevCorrectedNoteId = -1;
		
		return ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).getPackingNote(id, true,
				false, false);
	}

	/**
	 * The note is cancelled through the delivery manager instead of being deleted.
	 */
	@Override
	public void remove() throws Exception {
		ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo())
				.cancelCorrectionTicket((PackingNote) getCurrentObject());
	}

	/**
	 * Uses the same order as create: containers and the optional delivery date are copied before
	 * the update call, and the verification cache is cleared afterwards.
	 */
	@Override
	public void store() throws Exception {

		PersistentObject po = getCurrentObject();
		
		if(containerRecording || recordWeight){
			((PackingNote) po).setAllPNContainers(weightsTable.getTableModel().getDataArray());
		}
		
		if (changeDate) {
			((PackingNote) po).setDeliveryDate(dfDeliveryDate.getSQLDate());
		}
		
		ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).updatePackingNote(po, true);
		prevCorrectionNoteId = -1;
		prevCorrectedNoteId = -1;
	}

	/**
	 * Does nothing for a null note. Without a selected distribution point it stops after the date,
	 * so remark, employee, corrected note, reason code and lines are not written either.
	 */
	@Override
	protected void mapScreenToObject(PersistentObject po) {
		PackingNote pn = (PackingNote) po;
		if (pn == null) {
			return;
		}
		pn.setDeliveryDate(txtCorrectionDate.getSQLDate());

		DistributionPoint dp = (DistributionPoint) cmbDistributionPoint.getSelectedItem();
		if (dp == null) {
			return;
		}
		// Builds the chain distribution point, department, customer from the three selections so
		// the note carries a complete hierarchy.
		dp.setDepartment((Department) cmbDepartment.getSelectedItem());
		if (dp.getDepartment() != null) {
			dp.getDepartment().setCustomer((Customer) srfCustomer.getPersistentObject());
		}
		pn.setDistributionPoint(dp);

		pn.setRemark(txtRemark.getText());
		
		if(recordEmployee) {
			setEmployee(pn);
		}

		// Copies number, free-of-charge reason and ID from the corrected note; with no corrected
		// note, the number and ID are set to 0 and the free-of-charge reason is left as it was.
		if (srfCorrectionNumber.getPersistentObject() != null) {
			pn.setCorrectedNoteNumber(((PackingNote) srfCorrectionNumber.getPersistentObject()).getNoteNumber());
			pn.setFreeOfChargeReason(((PackingNote) srfCorrectionNumber.getPersistentObject()).getFreeOfChargeReason());
			pn.setCorrectionForNoteID(srfCorrectionNumber.getPersistentObject().getID());
		} else {
			pn.setCorrectedNoteNumber(0L);
			pn.setCorrectionForNoteID(0L);
		}

		pn.setCorrectionReasonCode((ReasonCode) cmbCorrectionReasonCode.getSelectedItem());
		
		pn.setCorrectConsignmentNote(cbExcludeFromConsignmentNote.isSelected());
		

		// Only modes 1 and 6 count as adding here; outside them, lines flagged 'I' are changed to
		// 'X' below.
		boolean addMode = getMode() == 1 || getMode() == 6;
		// The lines come from the table model and each one gets a back-reference to this note
		// before it is sent.
		pn.setAllPackingNoteLines(productsTable.getTableModel().getDataArray());
		
		if(pn.getAllPackingNoteLines()!=null){
			Iterator it = pn.getAllPackingNoteLines().iterator();
			PackingNoteLine pnl = null;
			while(it.hasNext()){
				pnl = (PackingNoteLine) it.next();
				pnl.setPackingNote(pn);
				if (!addMode && pnl.getDbFlag() == 'I') {
					pnl.setDbFlag('X');
				}
			}
		}
		
		// Containers are stamped with the note's current ID; in mode 1 mapObjectToScreen has set
		// that ID to 0.
		if(containerRecording || recordWeight){
			pn.setAllPNContainers(weightsTable.getTableModel().getDataArray());
			
			if(pn.getAllPNContainers()!=null){
				Iterator itp = pn.getAllPNContainers().iterator();
				PackingNoteContainer pnc = null;
				while(itp.hasNext()){
					pnc = (PackingNoteContainer) itp.next();
					pnc.setPackingNoteID(pn.getID());
					if (!addMode && pnc.getDbFlag() == 'I') {
						pnc.setDbFlag('X');
					}
				}
			}
		}

	}

	/**
	 * Resolves a typed employee code that was never looked up, skipping empty text and "?". The
	 * employee goes on the note only when employeeID is not 0, and employeeID is updated only when
	 * the field holds an object.
	 */
	private void setEmployee(PackingNote pn) {
		String srfEmployeeText = srfEmployee.getText();
		if(srfEmployee.getPersistentObject() == null 
				&& srfEmployeeText != null 
				&& !"".equals(srfEmployeeText) 
				&& !"?".equals(srfEmployeeText)) {
			PersistentObject emplPO = srfEmployee.getPersistentObjectForCode(srfEmployeeText);
			srfEmployee.setPersistentObject(emplPO);
		}

		if(srfEmployee.getPersistentObject() != null) {
			employeeID = ((Employee)srfEmployee.getPersistentObject()).getID();
		}

		if(employeeID != 0) {
			pn.setEmployee((Employee) srfEmployee.getPersistentObject());
		}
	}

	/**
	 * The flag is raised first so the customer and BU handlers it sets off know they are loading a
	 * note and not reacting to the user.
	 */
	@Override
	protected void mapObjectToScreen(PersistentObject po) {
		
		fromMapObjectToScreen = true;
		printPressed = false;
		processed = false;
		
		PackingNote pn = (PackingNote) po;
		// A null note only clears the customer and its dependent fields; the other widgets keep
		// whatever they showed before.
		if (pn == null) {
			srfCustomer.setPersistentObject(null);
			actionCustomerSelected();
			return;
		}
		
		employeeID = 0;
		// Mode 1 turns the note into a new correction: today's date, sequence 1, status 20 with
		// the resource description, an empty number field and ID 0.
		if (getMode() == 1) {
			pn.setDeliveryDate(new java.sql.Date(System.currentTimeMillis()));
			pn.setSequenceNumber((byte) 1);
			Status status = new Status();
			status.setCode("20");
			status.setFactoryDescription(res.getString("status_FactoryDescription"));
			pn.setStatus(status);
			srfNumber.setEnabled(false);
			srfNumber.clearField();
			pn.setID(0);
		}

		txtRemark.setText(pn.getRemark());

		cmbCorrectionReasonCode.setSelectedItem(pn.getCorrectionReasonCode());

		txtCorrectionDate.setDate(pn.getDeliveryDate());
		Status pnStatus = pn.getStatus();
		if (pnStatus != null) {
			setStatusText(pnStatus);
		}

		// The corrected note is found again through its number; a number of 0 or less leaves the
		// field empty.
		PersistentObject obj = null;
		if (pn.getCorrectedNoteNumber() > 0) {
			obj = srfCorrectionNumber.getPersistentObjectForCode("" + pn.getCorrectedNoteNumber());
		}
		srfCorrectionNumber.setPersistentObject(obj);
		
		// Runs the same copy-and-lock step as a user selection, taking data from the corrected
		// note or, if there is none, from the shown note.
		actionDeliveryNoteSelected();
		
		enableDisableDeliveryDate();
				
		enableDisableExcludeFromConsignmentNote();
		
		// In mode 1 the checkbox keeps the value just computed from the customer; in other modes
		// the stored flag is shown instead.
		if(getMode() != 1) {
			cbExcludeFromConsignmentNote.setSelected(pn.isCorrectConsignmentNote());
		}

		// This field is always read-only; it only displays the corrected note's delivery date for
		// comparison in validateObject.
		dfDeliveryDate.setEnabled(false);
				
		if(containerRecording || recordWeight){
			weightsTable.populate(pn.getAllPNContainers());
			setWeightsTableAccessLevel(pn);
			setWeightsTableTitle();
		}
		
		// The note's own customer, department and distribution point are set after the cascade so
		// they end up as the selections shown.
		srfCustomer.setPersistentObject(pn.getCustomer());
		actionCustomerSelected();
		cmbDepartment.setSelectedItem(pn.getDepartment());
		actionDepartmentSelected();

		cmbDistributionPoint.setSelectedItem(pn.getDistributionPoint());
		if (pn.getDistributionPoint() == null) {
			prevDistribPointID = -1;
		} else {
			prevDistribPointID = pn.getDistributionPoint().getID();
		}
		
		// An ID of -1, or a new note in mode 1, shows an empty lines table instead of reading
		// lines from the note.
		if(pn.getID() == -1 || (pn.getID() == 0 && getMode() == 1)){
			productsTable.getTableModel().setDataArray(null);
		}else{
			productsTable.populate(pn);
		}
		
		productsTable.refreshPrintButton();
		
		productsTableChanged();

		// Example: a note with status 30 and no invoice header gives processed true, so
		// weightsTable is fixed at access level 1 in the distribution point and BU handlers.
		processed = pn.getInvoiceHeaderShortCut() != null
				|| (pn.getStatus() != null && pn.getStatus().getCode().equals("30"));
		adjustButtonsAndAccessLevel();

		// Called while fromMapObjectToScreen is still true, so the BU handlers it triggers only
		// reflect the stored units.
		setBusinessUnits(pn.getProcessBU(), pn.getInternalProcessingBU(),
				pn.getInvoiceBU());

		if (hasInternalCalcAndOverallUniqueID) {
			cmbProcessingBU.setEnabled(false);
			cmbInternalBU.setEnabled(false);
		}
		fromMapObjectToScreen = false;
		
		// Runs after the flag is cleared because it only touches the employee field.
		if(recordEmployee) {
			showEmployeeDetails(pn);	
		}
	}

	/**
	 * In mode 1 with a known system user, prefills that user as employee; otherwise shows the
	 * note's employee and, where needed, loads missing names from the plant manager.
	 */
	private void showEmployeeDetails(PackingNote pn) {
		if(getMode() == 1 && systemUserEmployee != null) {
			if(allowSecretEmplyeeNumber){
				srfEmployee.setAllowAsterix(true);
				srfEmployee.setSearchable(false);
			}else{
				srfEmployee.setAllowAsterix(false);
				srfEmployee.setSearchable(true);
			}

			srfEmployee.setShowErrorMessage(false);
			//In case the system user employee was discarded because it was 
			//a secret employee number and this option is inactive. 
			if(srfEmployee.getPersistentObjectForCode(String.valueOf(systemUserEmployee.getEmployeeNumber())) != null) {
				srfEmployee.setPersistentObject(systemUserEmployee);
			}
			srfEmployee.setShowErrorMessage(true);
			((JABSStringTextField)srfEmployee.getEditor().getEditorComponent()).setSavedSecretValue(String.valueOf(systemUserEmployee.getEmployeeNumber()));
		}else {
			Employee emp = null;
			if(pn.getEmployee() != null) {
				// A note employee without a name is reloaded by ID; if that fails the field is
				// cleared, but employeeID still takes the note's employee ID.
				if(pn.getEmployee().getName() == null) {
					try {
						emp = ProxyAppServer.getInstance().getPlantMgr(getDialogInfo()).getEmployeeNameNumberDate(pn.getEmployee().getID()); 
					} catch (Exception e) {
						ExceptionHandler.handle(e);
					}
					srfEmployee.setPersistentObject(emp);
					
				}else {
					srfEmployee.setPersistentObject(pn.getEmployee());
				}
				employeeID = pn.getEmployee().getID();
			}else {
				srfEmployee.setPersistentObject(null);
			}
			
			// The parked-by employee is only reloaded into the note here and is not shown in any
			// field.
			if(pn.getParkedByEmployee() != null && pn.getParkedByEmployee().getName() == null) {
				try {
					emp = ProxyAppServer.getInstance().getPlantMgr(getDialogInfo()).getEmployeeNameNumberDate(pn.getParkedByEmployee().getID());
					pn.setParkedByEmployee(emp);
				} catch (Exception e) {
					ExceptionHandler.handle(e);
				}

			}
		}
	}

	/**
	 * The weights table keeps the screen's access level only for status 10 or 20 without an
	 * invoice header shortcut; every other note gets level 1.
	 */
	private void setWeightsTableAccessLevel(PackingNote packingNote) {
		Status packingNoteStatus = packingNote.getStatus();
		boolean pnStatusInProgress = packingNoteStatus != null
				&& packingNote.getInvoiceHeaderShortCut() == null
				&& (packingNoteStatus.getCode().equals("10") || packingNoteStatus.getCode().equals("20"));
		if(pnStatusInProgress){
			weightsTable.setAccessLevel(getAccessLevel());
		}else{
			weightsTable.setAccessLevel(1);
		}
	}

	/**
	 * Weight plus containers gives the weighing-containers title, weight alone the weighing title,
	 * containers alone the containers title.
	 */
	private void setWeightsTableTitle() {
		if(recordWeight){
			if(containerRecording){
				weightsTable.setTitle(res.getString("titleWeighingContainers"));
			}else{
				weightsTable.setTitle(res.getString("titleWeighing"));
			}
		}else{
			weightsTable.setTitle(res.getString("titleContainers"));
		}
	}

	/**
	 * Uses the description for the current language and falls back to the factory description when
	 * none exists.
	 */
	private void setStatusText(Status pnStatus) {
		DescriptionObject descObj = pnStatus.getDescription(ABSSettings.getCurrentLanguage());
		if (descObj != null) {
			txtStatus.setText(descObj.getDescription());
		} else {
			txtStatus.setText(pnStatus.getFactoryDescription());
		}
	}

	public void productsTableChanged() {
		productsTableChanged(false);
	}

	/**
	 * Counts rows from both tables. Any row locks the corrected-note field and moves the selection
	 * to model column 6, converted to its view index so reordered columns still hit it. Example: 2
	 * product rows and 0 weights give 2, so the field locks and the selected row's cell opens for
	 * editing unless cancelEditing is true.
	 */
	public void productsTableChanged(boolean cancelEditing) {
		int rec = productsTable.getTableModel().getRowCount();
		productsTable.getTable().setNextRowOnEnter(false);
		
		if(containerRecording || recordWeight){
			rec+=weightsTable.getTableModel().getRowCount();
		}
		
		if (rec > 0) {
			srfCorrectionNumber.setEnabled(false);
			productsTable.getTable().setNextRowWhenStopEdit(false);
			int row = productsTable.getTable().getSelectedRow();
			int column = productsTable.getTable().convertColumnIndexToView(6);
			
			productsTable.getTable().setColumnSelectionInterval(column, column);
			if (row >= 0) {
				productsTable.getTable().setRowSelectionInterval(row, row);

				if (!cancelEditing) {
					productsTable.getTable().editCellAt(row, column);
				}
			}
			
			if (hasInternalCalcAndOverallUniqueID) {
				cmbProcessingBU.setEnabled(false);
				cmbInternalBU.setEnabled(false);
			}
		} else {
			// With no rows, the corrected note can be changed again outside mode 3 at access level
			// 0; BU combos unlock only in mode 1 with a customer and more than one entry to choose
			// from.
			srfCorrectionNumber.setEnabled(getMode() != 3 && getAccessLevel() == 0);
			if (hasInternalCalcAndOverallUniqueID) {
				boolean enableCmbBUs = getAccessLevel() == 0
						&& getMode() == 1 && srfCustomer.getPersistentObject() != null;
				
				cmbProcessingBU.setEnabled(enableCmbBUs && cmbProcessingBU.getDataArray() != null
						&& cmbProcessingBU.getDataArray().size() > 1);
				
				cmbInternalBU.setEnabled(enableCmbBUs && cmbInternalBU.getDataArray() != null
						&& cmbInternalBU.getDataArray().size() > 1);
			}
		}

	}

	/**
	 * The resource bundle, the module flag and the workstation flags are read before any widget is
	 * built because the widget setup below depends on them.
	 */
	@Override
	protected void jbInit() {
		
		res = ABSResourceBundle.getBundle("CorrectionTicket_Res");
		hasInternalCalcAndOverallUniqueID = ProxyAppServer.getInstance()
				.hasModule(ABSModules.INTERNALCALC)
				&& ProxyAppServer.getInstance()
						.getDatabaseSettingsCache(getDialogInfo())
						.isDatabaseSettingsOverAllUniqueGarmentID();
		
		recordEmployee = ABSSettings.getWorkstationSettings().isDelNoteReqEmployeeNumber();
		
		// A failure here is only logged; systemUserEmployee then stays null and no employee is
		// prefilled for new notes.
		try {
			defaultSsCorrectConsignmentNote = ProxyAppServer.getInstance().isSettingUsedAsDefault("CORRECTCONSIGNMENTNOTE");
			systemUserEmployee = ProxyAppServer.getInstance().getSysUserProfile().getEmployee();
		}catch (Exception e) {
			ExceptionHandler.handleWithLogOnly(e, e.getMessage());
		}		
		
		lblNumber = new JLabel();
		lblNumber.setText(res.getString("lblNumber_Text"));
		srfNumber = new JABSDeliveryNoteSearchField(getDialogInfo());
		srfNumber.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
		srfNumber.setFilterForOriginCorrectionTicket(true);
		srfNumber.setFilterForOriginNOTCorrectionTicket(false);
		srfNumber.setFilterForPackingNotes(false);
		srfNumber.setTitle(res.getString("srfNumber_Title")+" ");
		srfNumber.setFilterForBusinessUnit(true);
		// The number search looks for correction tickets whose processing or invoicing business
		// unit is the current one, plus the internal unit when internal calculation is active.
		if(hasInternalCalcAndOverallUniqueID ){
			srfNumber.setFilterForBusinessUnit(false);
			srfNumber.setFilterForProcessingOrInvoiceingOrInternalBU(ABSSettings.getCurrentBusinessUnit().getID());
		}else{
			srfNumber.setFilterForBusinessUnit(false);
			srfNumber.setFilterForProcessingOrInvoiceingBU(ABSSettings.getCurrentBusinessUnit().getID());
		}
		srfNumber.setNotNull(false);
		srfNumber.setShowInactiveCustomers(true);
		lblNumber.setLabelFor(srfNumber);

		lblCorrectionDate = new JLabel();
		lblCorrectionDate.setText(res.getString("lblCorrectionDate_Text"));
		txtCorrectionDate = new JABSDateField();
		// First warns when an enabled date breaks the history setting, then enables or disables
		// the table buttons by the same rule. Example: with setting 2 and today being day 10 the
		// cutoff is day 3, so day 2 shows an error naming the cutoff and disables the add buttons.
		txtCorrectionDate.addDateChangeListener((DateChangeEvent evt)-> {
			
			java.sql.Date today = new java.sql.Date(System.currentTimeMillis());
			java.sql.Date dateWeekBack = ABSDateUtils.getDatePlusDays(
							today, -7);
			
			if (txtCorrectionDate.isEnabled()
					&& settingDelNoteHistoryConsult == 1
					&& ABSDateUtils.compareSQLDates(
							txtCorrectionDate.getSQLDate(), today) < 0) {
				JOptionPane.showMessageDialog(
						getParent(), res.getString("msgDeliveryDate"),
						res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
			} else if (txtCorrectionDate.isEnabled()
					&& settingDelNoteHistoryConsult == 2
					&& ABSDateUtils.compareSQLDates(
							txtCorrectionDate.getSQLDate(), dateWeekBack) < 0) {

				JOptionPane.showMessageDialog(
						getParent(),
						res.getString("msgDeliveryDateGreaterThen")
								+ " "
								+ dateWeekBack,
						res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
			}
			// The listener is attached before productsTable and weightsTable are assigned further
			// down, so a date event may arrive while they are still null.
			if (txtCorrectionDate != null
					&& productsTable != null) {
				if (evt.getSource() == txtCorrectionDate) {
					if ((settingDelNoteHistoryConsult == 1 && ABSDateUtils
							.compareSQLDates(txtCorrectionDate
									.getSQLDate(), today) < 0)
							|| (settingDelNoteHistoryConsult == 2 && ABSDateUtils
									.compareSQLDates(txtCorrectionDate
											.getSQLDate(), dateWeekBack) < 0)) {

						productsTable.enableButtons(false);
						if(weightsTable!=null){
							weightsTable.enableDisableButton(false);
						}
					} else {
						productsTable.enableButtons(true);
						if(weightsTable!=null){
							weightsTable.enableDisableButton(true);
						}
					}
				}
			}
		});
		lblCorrectionDate.setLabelFor(txtCorrectionDate);

		lblStatus = new JLabel();
		lblStatus.setText(res.getString("lblStatus_Text"));
		txtStatus = new JABSRedisplayField();
		txtStatus.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
		lblStatus.setLabelFor(txtStatus);

		lblCustomer = new JLabel();
		lblCustomer.setText(res.getString("lblCustomer_Text"));
		srfCustomer = new JABSCustomerSearchField(getDialogInfo());
		// With internal calculation, customers are filtered by any of their default, processing,
		// invoicing or internal business units matching the current one; otherwise by the business
		// unit filter alone.
		if (hasInternalCalcAndOverallUniqueID) {
			srfCustomer.setFilterForDefaultOrProcessingOrInvoiceingOrInternalBusinessUnitId(ABSSettings.getCurrentBusinessUnit().getID());
		} else {
			srfCustomer.setFilterForBusinessUnit(true);
		}
		srfCustomer.setNotNull(true);
		srfCustomer.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		srfCustomer.getAccessibleContext().setAccessibleName(lblCustomer.getText());
		lblCustomer.setLabelFor(srfCustomer);
		srfCustomer.addActionListener(e -> actionCustomerSelected());
		srfCustomer.setFilterForActive(true);
		srfCustomer.setColorInactiveIfDisabled(true);
		// The customer field remembers its last choice and warns about inactive customers;
		// adjustButtonsAndAccessLevel also makes the tables read-only for them.
		srfCustomer.setRememberLastCustomer(true);
		srfCustomer.setChangeBackgroundColorOnInactive(true);
		srfCustomer.setShowInactiveWarnings(true);
		srfCustomer.setShowInstructions(true, getParentFrame(), false, "CorrectionTicket");

		lblDepartment = new JLabel();
		lblDepartment.setText(res.getString("lblDepartment_Text"));
		cmbDepartment = DepartmentComboBox.createComboBox(getDialogInfo());
		cmbDepartment.setNotNull(true);
		cmbDepartment.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		lblDepartment.setLabelFor(cmbDepartment);
		cmbDepartment.addActionListener(
				e -> actionDepartmentSelected());

		lblDistributionPoint = new JLabel();
		lblDistributionPoint.setText(res.getString("lblDistributionPoint_Text"));
		cmbDistributionPoint = DistributionPointComboBox.createComboBox(getDialogInfo());
		cmbDistributionPoint.setNotNull(true);
		cmbDistributionPoint.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		lblDistributionPoint.setLabelFor(cmbDistributionPoint);
		cmbDistributionPoint.addActionListener(
				e -> actionDistributionPointSelected());

		lblRemark = new JLabel();
		lblRemark.setText(res.getString("lblRemark_Text"));
		txtRemark = new JABSStringTextField();
		// Limits the remark to 80 characters.
		txtRemark.setNoOfChars(80);
		txtRemark.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		lblRemark.setLabelFor(txtRemark);

		lblCorrectionFor = new JLabel();
		lblCorrectionFor.setText(res.getString("lblCorrectionFor_Text"));
		srfCorrectionNumber = new JABSDeliveryNoteSearchField(getDialogInfo());
		srfCorrectionNumber.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
		// Only printed notes that did not come from a sales order are offered as corrected notes,
		// filtered by business unit in the same way as the number field.
		srfCorrectionNumber.setFilterForOutStandingNotes(false);
		srfCorrectionNumber.setFilterForPackingNotes(false);
		srfCorrectionNumber.setFilterForPrintedNotes(true);
		srfCorrectionNumber.setFilterForOriginNOTSalesOrder(true);
		if(hasInternalCalcAndOverallUniqueID ){
			srfCorrectionNumber.setFilterForBusinessUnit(false);
			srfCorrectionNumber.setFilterForProcessingOrInvoiceingOrInternalBU(ABSSettings.getCurrentBusinessUnit().getID());
		}else{
			srfCorrectionNumber.setFilterForBusinessUnit(false);
			srfCorrectionNumber.setFilterForProcessingOrInvoiceingBU(ABSSettings.getCurrentBusinessUnit().getID());
		}
		srfCorrectionNumber.setNotNull(false);
		srfCorrectionNumber.setShowInactiveCustomers(true);
		lblCorrectionFor.setLabelFor(srfCorrectionNumber);

		lblDeliveryDate = new JLabel();
		lblDeliveryDate.setText(res.getString("lblDeliveryDate"));
		dfDeliveryDate = new JABSDateField();
		lblDeliveryDate.setLabelFor(dfDeliveryDate);

		lblCorrectionReasonCode = new JLabel();
		lblCorrectionReasonCode.setText(res.getString("lblCorrectionReasonCode_Text"));
		cmbCorrectionReasonCode = ReasonCodeComboBox.createComboBox(getDialogInfo(), true,
				"CorrectionTicket");
		cmbCorrectionReasonCode.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		lblCorrectionReasonCode.setLabelFor(cmbCorrectionReasonCode);
		// The reason code is required only when the correction delivery history flag is set, and
		// the combo is placed on the form only when it has entries.
		cmbCorrectionReasonCode.setNotNull(hasCorrectionDeliveryHistory);

		// Any line locks customer, department, distribution point and BU combos. Emptying the
		// table unlocks them only in mode 1 or 2, and never for a note without status or with
		// status 30.
		productsTable = new PackingNoteLinesTable(this) {

			@Override
			public void tableChanged(TableModelEvent e) {
				super.tableChanged(e);
				if (tableModel.getRowCount() > 0) {
					srfCustomer.setEnabled(false);
					cmbDepartment.setEnabled(false);
					cmbDistributionPoint.setEnabled(false);
					if (hasInternalCalcAndOverallUniqueID) {
						cmbProcessingBU.setEnabled(false);
						cmbInternalBU.setEnabled(false);
					}
				} else {
					// Reads the screen's note through the outer instance because this anonymous
					// table class has its own members.
					PackingNote pn = (PackingNote) JCorrectionTicket.this.getObject();
					if (pn == null || pn.getStatus() == null
							|| pn.getStatus().getCode().equals("30")) {
						return;
					}
					if (getParentPresentationObject().getMode() == 2
							|| getParentPresentationObject().getMode() == 1) {
						srfCustomer.setEnabled(true);
						cmbDepartment.setEnabled(true);
						cmbDistributionPoint.setEnabled(true);
						if (hasInternalCalcAndOverallUniqueID) {
							boolean enableCmbBUs = getAccessLevel() == 0
									&& getMode() == 1
									&& srfCustomer.getPersistentObject() != null;
							cmbProcessingBU
									.setEnabled(enableCmbBUs
											&& cmbProcessingBU.getDataArray() != null
											&& cmbProcessingBU
													.getDataArray().size() > 1);
							cmbInternalBU
									.setEnabled(enableCmbBUs
											&& cmbInternalBU.getDataArray() != null
											&& cmbInternalBU.getDataArray().size() > 1);
						}
					}
				}
			}

			@Override
			protected boolean hasInternalCalcAndOverallUniqueID() {
				return hasInternalCalcAndOverallUniqueID;
			}
		};

		productsTable.setPreferredSize(new Dimension(400, 250));
		
		// Whether the weights table exists depends on the container module, the container setting
		// and the workstation's scan and weight settings.
		boolean containerModule = false;
		boolean containerRecordingActive = false;
		boolean containerRecordingConstructTable = false;
		
		// If the module check fails, the error is reported and containers are treated as
		// unavailable.
		try {
			containerModule = ProxyAppServer.getInstance().hasModule(ABSModules.KNT);
		}catch (Exception e) {
			ExceptionHandler.handle(e);
		}
		containerRecordingActive = ProxyAppServer.getInstance().getBooleanSettingValue("CONTAINERRECORDINGACTIVE");
		int noOfDecimals = ProxyAppServer.getInstance().getIntegerSettingValue("WEIGHTDECIMALSMANUALINPUT");
		
		// If the setting cannot be read, the strictest rule, 1, is used.
		try {
			settingDelNoteHistoryConsult = ABSSettings.getWorkstationSettings().getDelNoteHistoryConsult();
		} catch (Exception ex) {
			ExceptionHandler.handle(ex, res.getString("msgError_getting"));
			settingDelNoteHistoryConsult = 1;
		}
		
		containerRecording = containerModule && containerRecordingActive && ABSSettings.getWorkstationSettings().isAllowScanContainers();
		recordWeight = ABSSettings.getWorkstationSettings().isDelNoteRecordWeight();
		containerRecordingConstructTable = containerRecording || recordWeight;
		
		if(containerRecordingConstructTable){
			
			// Works like the products table override, but also locks the corrected-note field
			// while rows exist and unlocks it outside mode 3 at access level 0.
			weightsTable = new PackingNoteContainerTable(this,containerRecording,recordWeight) {
				
				@Override
				public void tableChanged(TableModelEvent e) {
					super.tableChanged(e);
					if (tableModel.getRowCount() > 0) {
						srfCustomer.setEnabled(false);
						cmbDepartment.setEnabled(false);
						cmbDistributionPoint.setEnabled(false);
						srfCorrectionNumber.setEnabled(false);
						if (hasInternalCalcAndOverallUniqueID) {
							cmbProcessingBU.setEnabled(false);
							cmbInternalBU.setEnabled(false);
						}
					} else {
						PackingNote pn = (PackingNote) JCorrectionTicket.this.getObject();
						if (pn == null || pn.getStatus() == null
								|| pn.getStatus().getCode().equals("30")) {
							return;
						}
						if (getParentPresentationObject().getMode() == 2
								|| getParentPresentationObject().getMode() == 1) {
							srfCustomer.setEnabled(true);
							cmbDepartment.setEnabled(true);
							cmbDistributionPoint.setEnabled(true);
							srfCorrectionNumber
									.setEnabled(getParentPresentationObject().getMode() != 3
											&& getAccessLevel() == 0);
							if (hasInternalCalcAndOverallUniqueID) {
								boolean enableCmbBUs = getAccessLevel() == 0
										&& getMode() == 1
										&& srfCustomer.getPersistentObject() != null;
								cmbProcessingBU
										.setEnabled(enableCmbBUs
												&& cmbProcessingBU.getDataArray() != null
												&& cmbProcessingBU
														.getDataArray().size() > 1);
								cmbInternalBU
										.setEnabled(enableCmbBUs
												&& cmbInternalBU.getDataArray() != null
												&& cmbInternalBU.getDataArray().size() > 1);
							}
						}
					}
				}
				
				@Override
				public boolean isUsedForCorrection() {
					return true;
				}
				
			};
			// Manual weight input uses the number of decimals from the WEIGHTDECIMALSMANUALINPUT
			// setting.
			weightsTable.setNoDecimals(noOfDecimals);
			weightsTable.setPreferredSize(new Dimension(400, 115));
		}
		
		
		// Starts disabled; only a corrected note or customer with a consignment note level can
		// enable it.
		cbExcludeFromConsignmentNote = new JABSCheckBox(res.getString("cbExcludeFromCNLabel2"));
		cbExcludeFromConsignmentNote.setEnabled(false);
		// Must run before the layout code, which fetches the print button by its option number for
		// the bottom panel.
		productsTable.createPrintButton();
		
		// The BU combos exist only in this case, which is why every later use checks the flag or
		// null.
		if (hasInternalCalcAndOverallUniqueID) {
			lblInternalBU = new JLabel();
			lblInternalBU.setText(res.getString("lblCurrentBU_Text"));

			lblProcessingBU = new JLabel();
			lblProcessingBU.setText(res.getString("lblProcessingBU_Text"));

			cmbInternalBU = new BusinessUnitComboBox(getDialogInfo());
			cmbInternalBU.setNotNull(true);
			cmbInternalBU.setPreferredSize(ABSGridBagPanel.MEDIUM_2_FIELD);
			cmbInternalBU.addActionListener(e -> actionInternalBUSelected());
			lblInternalBU.setLabelFor(cmbInternalBU);

			cmbProcessingBU = new BusinessUnitComboBox(getDialogInfo());
			cmbProcessingBU.setNotNull(true);
			cmbProcessingBU
					.setPreferredSize(ABSGridBagPanel.MEDIUM_2_FIELD);
			cmbProcessingBU
					.addActionListener(e -> actionProcessingBUSelected());
			lblProcessingBU.setLabelFor(cmbProcessingBU);
		}
		
		// The employee field follows the same masking rule as showEmployeeDetails and offers only
		// employees active for the plant and dialog.
		if(recordEmployee) {
			lblEmployee = new JLabel();
			lblEmployee.setText(res.getString("lblEmployee_Text"));
			srfEmployee = new JABSEmployeeSearchField(getDialogInfo(), "DeliveryNote");
			if (allowSecretEmplyeeNumber) {
				srfEmployee.setAllowAsterix(true);
				srfEmployee.setSearchable(false);
			} else {
				srfEmployee.setAllowAsterix(false);
				srfEmployee.setSearchable(true);
			}

			srfEmployee.setNotNull(true);
			srfEmployee.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
			srfEmployee.getAccessibleContext().setAccessibleName(res.getString("lblEmployee_Text"));
			srfEmployee.setFilterForActivePlantAndDialog(true);
			lblEmployee.setLabelFor(srfEmployee);
		}

		ABSGridBagPanel panel = new ABSGridBagPanel(getDialogInfo());

		panel.addComponent(lblNumber, 1, 1);
		panel.addComponent(srfNumber, 1, 2, 1, 1);
		panel.addComponent(lblCorrectionDate, 1, 3, 1, 1);
		panel.addComponent(txtCorrectionDate, 1, 4, 1, 1);
		panel.addComponent(lblStatus, 1, 5, 1, 1);
		panel.addComponent(txtStatus, 1, 6, 1, 1);

		panel.addComponent(lblCustomer, 2, 1);
		panel.addFilledComponent(srfCustomer, 2, 2, 3, 1, GridBagConstraints.HORIZONTAL);

		// The reason code row appears only when the combo was loaded with at least one code.
		if (cmbCorrectionReasonCode.getDataArray() != null
				&& cmbCorrectionReasonCode.getDataArray().size() > 0) {
			panel.addComponent(lblCorrectionReasonCode, 2, 5);
			panel.addComponent(cmbCorrectionReasonCode, 2, 6, 2, 1);
		}

		panel.addComponent(lblDepartment, 3, 1);
		panel.addFilledComponent(cmbDepartment, 3, 2, 3, 1, GridBagConstraints.HORIZONTAL);

		panel.addComponent(lblDistributionPoint, 4, 1);
		panel.addFilledComponent(cmbDistributionPoint, 4, 2, 3, 1, GridBagConstraints.HORIZONTAL);

		panel.addComponent(lblCorrectionFor, 4, 5);
		panel.addComponent(srfCorrectionNumber, 4, 6, 1, 1);

		// The delivery date label and field sit one above the other in column 7, next to the
		// corrected-note number.
		panel.addComponent(lblDeliveryDate, 3, 7);
		panel.addComponent(dfDeliveryDate, 4, 7);

		panel.addComponent(lblRemark, 5, 1);
		panel.addFilledComponent(txtRemark, 5, 2, 3, 1, GridBagConstraints.HORIZONTAL);
		
		panel.addComponent(cbExcludeFromConsignmentNote, 5, 6, 2, 1);
		
		if (hasInternalCalcAndOverallUniqueID) {
			panel.addComponent(lblProcessingBU, 6, 1);
			panel.addComponent(cmbProcessingBU, 6, 2);

			panel.addComponent(lblInternalBU, 6, 3);
			panel.addComponent(cmbInternalBU, 6, 4);
		}
		
		if(recordEmployee) {
			panel.addComponent(lblEmployee, 7, 1);
			panel.addFilledComponent(srfEmployee, 7, 2, 3, 1, GridBagConstraints.HORIZONTAL);
		}
		
		setLayout(new BorderLayout());

		JPanel panel2 = new JPanel(new BorderLayout());
		panel2.add(panel, BorderLayout.WEST);

		add(panel2, BorderLayout.NORTH);

		
		JPanel panel3 = new JPanel(new BorderLayout());
		panel3.add(productsTable, BorderLayout.CENTER);
		
		
		// Without a weights table the product lines take the centre directly; otherwise products
		// and weighing become two tabs.
		if(!containerRecordingConstructTable){
			add(panel3, BorderLayout.CENTER);		
		}else{
			JTabbedPane tab = new JTabbedPane();
			tab.addTab(res.getString("Products"), panel3);
			JPanel panel4 = new JPanel(new BorderLayout());
			panel4.add(weightsTable, BorderLayout.CENTER);
			tab.addTab(res.getString("titleWeighing"), panel4);
			add(tab, BorderLayout.CENTER);
		}
		// The bottom right panel holds only the print button created earlier.
		JPanel panelPrint = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panelPrint.setPreferredSize(new Dimension(400, 80));
		panelPrint.add(productsTable.getButtonForOption(64));
		add(panelPrint, BorderLayout.SOUTH);
	}

	/**
	 * Takes the corrected note, or the shown note if none is chosen, and copies its delivery date,
	 * customer, department and distribution point, locking each field. With neither, it clears the
	 * date and disables the wizards, and reopens the header fields only in mode 1.
	 */
	public void actionDeliveryNoteSelected() {
		PackingNote obj = (PackingNote) srfCorrectionNumber.getPersistentObject();
		
		if(obj == null){
			obj = (PackingNote) currentObject;
		}
		
		if (obj != null) {
			dfDeliveryDate.setDate(obj.getDeliveryDate());
			productsTable.btnCorrectionWizard.setEnabled(productsTable.getAccessLevel() == 0);
			if(containerRecording || recordWeight){
				weightsTable.btnCorrectionWizard.setEnabled(weightsTable.getAccessLevel() == 0 && getMode() != 3);
			}
			
			// The customer is replaced only when it is empty or has another ID, so an unchanged
			// customer does not refresh its department list.
			if(srfCustomer.getPersistentObject() == null || obj.getCustomer().getID() != srfCustomer.getPersistentObject().getID()){
				srfCustomer.setPersistentObject(obj.getCustomer(), true); //forced
			}
			srfCustomer.setEnabled(false);
			actionCustomerSelected();
			
			cmbDepartment.setSelectedItem(obj.getDepartment());
			cmbDepartment.setEnabled(false);
			actionDepartmentSelected();
			
			cmbDistributionPoint.setSelectedItem(obj.getDistributionPoint());
			cmbDistributionPoint.setEnabled(false);
			actionDistributionPointSelected();
		} else {
		
			dfDeliveryDate.setDate(null);
			productsTable.btnCorrectionWizard.setEnabled(false);
			if(containerRecording || recordWeight){
				weightsTable.btnCorrectionWizard.setEnabled(false);
			}
			
			// Outside mode 1 the header fields stay as they are when no note is available.
			if (getMode() == 1) {
				srfCustomer.setEnabled(true);
				cmbDepartment.setEnabled(true);
				cmbDistributionPoint.setEnabled(true);
			}
		
			productsTable.refreshAddButton();
		}
	}

	/**
	 * Skipped while either table has rows, so business units are not swapped under existing lines.
	 * In mode 1 it copies the corrected note's invoice, internal and processing units, using the
	 * current unit when the internal one is missing.
	 */
	private void actionCorrectedNoteSelected() {
		if (productsTable.getTableModel().getRowCount() > 0) {
			return;
		}
		if(containerRecording || recordWeight){
			 if(weightsTable.getTableModel().getRowCount() > 0){
				return;
			}
		}
		PackingNote obj = (PackingNote) srfCorrectionNumber.getPersistentObject();
		
		if (getMode() == 1) {
			PackingNote pn = (PackingNote) getCurrentObject();
			if (obj != null) {
				pn.setInvoiceBU(obj.getInvoiceBU());
				pn.setInternalProcessingBU(obj.getInternalProcessingBU() != null ? obj.getInternalProcessingBU() : ABSSettings.getCurrentBusinessUnit());
				pn.setProcessBU(obj.getProcessBU());
				setBusinessUnits(pn.getProcessBU(),
						pn.getInternalProcessingBU(),
						pn.getInvoiceBU());
			}
		}
		
		if (hasInternalCalcAndOverallUniqueID) {
			cmbProcessingBU.setEnabled(false);
			cmbInternalBU.setEnabled(false);
		}
		
		enableDisableDeliveryDate();
		
		enableDisableExcludeFromConsignmentNote();				
	}

	/**
	 * First enables and ticks the box when the corrected note's customer has a consignment note
	 * level above 0. A note that has both a corrected note ID and a consignment note ID, or a note
	 * with status 30, then disables and clears it. Otherwise a selected customer with a level
	 * above 0 sets editability from the default flag and ticks it when the setting is 1.
	 */
	private void enableDisableExcludeFromConsignmentNote() {
		PackingNote correctedNote = srfCorrectionNumber.getSelectedNote();
		boolean enabledExcludeFromConsignmentNote = correctedNote != null && correctedNote.getCustomer().getConsignmentNoteLevel() > 0;
		cbExcludeFromConsignmentNote.setEnabled(enabledExcludeFromConsignmentNote);
		cbExcludeFromConsignmentNote.setSelected(enabledExcludeFromConsignmentNote);
		
		PackingNote pn = (PackingNote) currentObject;
		if(pn != null && pn.getCorrectionForNoteID() > 0 && pn.getConsignmentNoteID() > 0) {
			cbExcludeFromConsignmentNote.setEnabled(false);
			cbExcludeFromConsignmentNote.setSelected(false);
		}else if(pn != null && pn.getStatus() != null && "30".equals(pn.getStatus().getCode())) {
			cbExcludeFromConsignmentNote.setEnabled(false);
			cbExcludeFromConsignmentNote.setSelected(false);
		}
		else if(srfCustomer.getSelectedCustomer() != null && srfCustomer.getSelectedCustomer().getConsignmentNoteLevel() > 0){
			cbExcludeFromConsignmentNote.setEnabled(defaultSsCorrectConsignmentNote);
	        cbExcludeFromConsignmentNote.setSelected(ssCorrectConsignmentNote == 1);
		}
	}

	/**
	 * Acts only when the restriction setting is 1. A chosen corrected note fixes the correction
	 * date to its date; without one the date is editable outside mode 3 at access level 0.
	 */
	private void enableDisableDeliveryDate() {
		if(ssCorrectionTicketRestrict != 1) {
			return;
		}
		PackingNote correctedNote = srfCorrectionNumber.getSelectedNote();
		if(correctedNote != null) {
			txtCorrectionDate.setEnabled(false);
			txtCorrectionDate.setDate(correctedNote.getDeliveryDate());
		}else {
			txtCorrectionDate.setEnabled(getMode() != 3 && getAccessLevel() == 0);
		}
	}

	/**
	 * A customer refreshes its departments; no customer clears departments, distribution points
	 * and, when present, the BU combos.
	 */
	public void actionCustomerSelected() {
		if (srfCustomer.getPersistentObject() != null) {
			srfCorrectionNumber.setDefaultCustomer(((Customer) srfCustomer.getPersistentObject()));
			cmbDepartment.refresh(srfCustomer.getPersistentObject().getID(),false);
		} else {
			cmbDepartment.removeAllItems();
			cmbDepartment.setSelectedItem(null);
			actionDepartmentSelected();
			if (hasInternalCalcAndOverallUniqueID) {
				cmbProcessingBU.removeAllItems();
				cmbInternalBU.removeAllItems();
				setBusinessUnits(null, null, null);
			}
		}
		
		// Business units are derived from customer activities only for a fresh user choice: not
		// while a note is loading and not when a corrected note already supplies them.
		Customer customer = srfCustomer.getSelectedCustomer();
		if (hasInternalCalcAndOverallUniqueID && customer != null
				&& srfCorrectionNumber.getSelectedNote() == null
				&& !fromMapObjectToScreen) {
			
			ArrayList<CustomerActivities> custActivities = null;
			try {
				custActivities = ProxyAppServer.getInstance()
						.getCustomerMgr(getDialogInfo())
						.getAllCustomerActivitiesExtraInfo(customer.getID(), -1, true);
			} catch (Exception e) {
				ExceptionHandler.handle(e);
			}
			// The three derived units are written to the note right away, so they are kept even if
			// the combos are never touched.
			setProcessingAndInternalBU(custActivities);
			PackingNote pn = (PackingNote) getCurrentObject();
			pn.setInternalProcessingBU(internalBu);
			pn.setProcessBU(processBu);
			pn.setInvoiceBU(invoiceBu);
			// With more than one activity, each combo stays enabled only if its refreshed list has
			// more than one entry; the internal list is narrowed to the chosen processing unit.
			if (custActivities != null && custActivities.size() > 1) {
				cmbProcessingBU.setEnabled(true);
				cmbProcessingBU.refreshProcessingBUsFromCustomerActivities(customer.getID(), -1, true);
				if (cmbProcessingBU.getDataArray() == null
						|| cmbProcessingBU.getDataArray().size() <= 1) {
					cmbProcessingBU.setEnabled(false);
				}
				cmbInternalBU.setEnabled(true);
				cmbInternalBU.refreshInternalBUsFromCustomerActivities(customer.getID(), processBu.getID(), true);
				if (cmbInternalBU.getDataArray() == null
						|| cmbInternalBU.getDataArray().size() <= 1) {
					cmbInternalBU.setEnabled(false);
				}
			} else {
				cmbProcessingBU.setEnabled(false);
				cmbInternalBU.setEnabled(false);
			}
			setBusinessUnits(processBu, internalBu, invoiceBu);
			productsTable.refreshToolbar();
		}
	}


	/**
	 * Starts with the current unit for processing and internal, then takes the first activity
	 * whose processing, invoicing or internal unit is the current one. Example: activities A
	 * (process X) and B (invoice current) give process X from B. If no activity matches, invoiceBu
	 * keeps its previous value.
	 */
	private void setProcessingAndInternalBU(
			ArrayList<CustomerActivities> custActivities) {
		processBu = ABSSettings.getCurrentBusinessUnit();
		internalBu = ABSSettings.getCurrentBusinessUnit();
		for (CustomerActivities ca : custActivities) {
			if (ca.getProcessBusinessUnit().getID() == ABSSettings
					.getCurrentBusinessUnit().getID()
					|| ca.getInvoiceBusinessUnit().getID() == ABSSettings
							.getCurrentBusinessUnit().getID()
					|| (ca.getInternalProcessingBU() != null && ca
							.getInternalProcessingBU().getID() == ABSSettings
							.getCurrentBusinessUnit().getID())) {
				processBu = ca.getProcessBusinessUnit();
				if (ca.getInternalProcessingBU() != null) {
					internalBu = ca.getInternalProcessingBU();
				}
				invoiceBu = ca.getInvoiceBusinessUnit();
				break;
			}
		}
	}

	/**
	 * A customer displayed as inactive makes both tables read-only at level 1; otherwise they get
	 * defaultAccessLevel back.
	 */
	private void adjustButtonsAndAccessLevel() {
		Customer cust = (Customer) srfCustomer.getPersistentObject();
		if (cust != null && cust.isDisplayInactive()) {
			productsTable.adjustToolbarButtons(true,
					1);
			if (containerRecording || recordWeight) {
				weightsTable.adjustToolbarButtons(true,
						1);
			}
		} else {
			productsTable.adjustToolbarButtons(false,
					defaultAccessLevel);
			if (containerRecording || recordWeight) {
				weightsTable.adjustToolbarButtons(false,
						defaultAccessLevel);
			}
		}
	}

	/**
	 * Reloads distribution points for the chosen department, or empties them, and then copies the
	 * remark of whatever point is now selected.
	 */
	public void actionDepartmentSelected() {
		if (cmbDepartment.getSelectedItem() != null) {
			cmbDistributionPoint.refresh(((Department) cmbDepartment.getSelectedItem()).getID(),false);
		} else {
			cmbDistributionPoint.removeAllItems();
			cmbDistributionPoint.setSelectedItem(null);
		}
		refreshRemarkFromDPoint();
	}

	/**
	 * Copies the remark only in mode 1 and only when the point changed. Example: prev -1, choosing
	 * point 7 replaces the remark; choosing 7 again keeps what the user typed.
	 */
	public void refreshRemarkFromDPoint() {
		DistributionPoint distPoint = (DistributionPoint) cmbDistributionPoint.getSelectedItem();
		if (getMode() == 1 && distPoint != null
				&& distPoint.getID() != prevDistribPointID) {
			prevDistribPointID = distPoint.getID();
			txtRemark.setText(distPoint.getRemarkOnDeliveryNote());
		}
	}

	/**
	 * The weights table becomes read-only once the note is processed, and its add button is also
	 * off in mode 3.
	 */
	public void actionDistributionPointSelected() {
		
		if(containerRecording || recordWeight){
			weightsTable.setAccessLevel(processed ? 1 : this.getAccessLevel());
			weightsTable.enableDisableAddButton(!processed && getMode() != 3 );
		}
		productsTable.refreshToolbar();
		
		refreshRemarkFromDPoint();
	}

	/**
	 * The call reaches the superclass only at access level 1; at any other level it is ignored.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		if (getAccessLevel() == 1) {
			super.setEnabled(enabled);
		}
	}

	/**
	 * Returns 0 when no corrected note is chosen.
	 */
	public long getCorrectedNoteNumberID() {

		if (srfCorrectionNumber.getPersistentObject() != null) {
			return srfCorrectionNumber.getPersistentObject().getID();
		}
		return 0;
	}

	public void setPrintPressed() {
		printPressed = true;
	}

	/**
	 * Runs the checks in order: base validation, the optional delivery date takeover, the history
	 * date window, the unprinted-note confirmation, and finally the empty-note check when internal
	 * calculation is active.
	 */
	@Override
	protected boolean validateObject() {
		changeDate = false;
		boolean ret = super.validateObject();
		if (!ret) {
			return false;
		}
		PackingNote pn = (PackingNote) getCurrentObject();
		java.sql.Date today = new java.sql.Date(System.currentTimeMillis());
		java.sql.Date dateWeekBack = ABSDateUtils.getDatePlusDays(
				today, -7);
		// The prompt appears when a corrected note is chosen, its date differs from this note's
		// date, and this note's date is inside the history window or the setting is 3. Answering
		// no keeps validation going without copying the date.
		if ((srfCorrectionNumber.getSelectedNote() != null)
				&& (ABSDateUtils.compareSQLDates(dfDeliveryDate.getSQLDate(),
						pn.getDeliveryDate()) != 0)
				&& ((settingDelNoteHistoryConsult == 1 && ABSDateUtils
						.compareSQLDates(
								pn.getDeliveryDate(),
								today) >= 0)
						|| (settingDelNoteHistoryConsult == 2 && ABSDateUtils
								.compareSQLDates(
										pn.getDeliveryDate(),
										dateWeekBack) >= 0) || (settingDelNoteHistoryConsult == 3))) {
			
			int op = JOptionPane
					.showConfirmDialog(this,
							res.getString("msgDelDateChanged"),
							res.getString("msgWarning"),
							JOptionPane.YES_NO_OPTION);
			if (op == JOptionPane.YES_OPTION) {
				changeDate = true;
			}
		}
		
		// Example: with setting 1, a note dated yesterday is rejected with the delivery date
		// message, and nothing is saved.
		if (settingDelNoteHistoryConsult == 1
				&& ABSDateUtils.compareSQLDates(
						pn.getDeliveryDate(), today) < 0) {
			JOptionPane.showMessageDialog(this,
					res.getString("msgDeliveryDate"),
					res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
			return false;
		} else if (settingDelNoteHistoryConsult == 2
				&& ABSDateUtils.compareSQLDates(
						pn.getDeliveryDate(), dateWeekBack) < 0) {
			JOptionPane
					.showMessageDialog(this,
							res.getString("msgDeliveryDateGreaterThen")
									+ " " + dateWeekBack,
							res.getString("msgError"),
							JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		
		// Only notes with status 10 or 20 need the print confirmation; answering no stops the
		// save.
		boolean isPackingNoteStatusInProgress = pn != null && pn.getStatus() != null
				&& (pn.getStatus().getCode().equals("10") || pn.getStatus().getCode().equals("20"));
		if (!printPressed && isPackingNoteStatusInProgress) {
			int op = JOptionPane.showConfirmDialog(this, res.getString("msgNotPrinted"),
					res.getString("msgWarning"), JOptionPane.YES_NO_OPTION);
			if (op != JOptionPane.YES_OPTION) {
				return false;
			}
		}
		// The note counts as empty when neither the lines table nor, if it exists, the weights
		// table has a row.
		boolean isEmptyDeliveryNote = (weightsTable == null || weightsTable.getTableModel().getRowCount() == 0)
				&& productsTable.getTableModel().getRowCount() == 0;
		if (hasInternalCalcAndOverallUniqueID && isEmptyDeliveryNote) {
			JOptionPane.showMessageDialog(this,
					"Empty delivery note",
					res.getString("msgError"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;

	}
	
	/**
	 * Has no effect unless the weights table exists; then it switches both correction wizard
	 * buttons together.
	 */
	public void enableWizardButton(boolean b){
		
		if(containerRecording || recordWeight){
			productsTable.btnCorrectionWizard.setEnabled(b);
			weightsTable.btnCorrectionWizard.setEnabled(b);
		}
	}

	/**
	 * Verifies the chosen corrected note on the server only when the restriction setting is 1,
	 * outside mode 3, and when both notes are known.
	 */
	private void checkCorrectedNote() {
		
		if(getMode() == 3 || ssCorrectionTicketRestrict != 1) {
			return;
		}
		
		PackingNote correctedNote = srfCorrectionNumber.getSelectedNote();
		if(correctedNote == null) {
			return;
		}
		
		PackingNote correctionNote = (PackingNote)getObject();
		if(correctionNote == null) {
			return;
		}
		
		long correctionNoteId = correctionNote.getID();
		long correctedNoteId = correctedNote.getID();
		
		// The same pair is not verified twice, so repeated action events for one selection show at
		// most one dialog.
		if(correctionNoteId == prevCorrectionNoteId && correctedNoteId == prevCorrectedNoteId) {
			return;
		}
		prevCorrectionNoteId = correctionNoteId;
		prevCorrectedNoteId = correctedNoteId;
		
		boolean clearCorrectedNoteNumber = false;
		try {
			int result = ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).verifyCorrectedNote(correctionNoteId, correctedNoteId);
			// Result -2 asks the user and clears the field if they decline, -1 shows an error and
			// clears it, and any other result keeps the choice. If the call throws, the error is
			// reported and the choice stays.
			switch (result) {
			case -2:
				int op = JOptionPane.showConfirmDialog(this,
						res.getString("msgCorrectedDelNote1")+ "\n" + res.getString("msgCorrectedDelNote2"),
						res.getString("msgWarning"), JOptionPane.YES_NO_OPTION);
				if(op != JOptionPane.YES_OPTION) {
					clearCorrectedNoteNumber = true;
				}
				break;
			case -1:
				JOptionPane.showMessageDialog(this,
						res.getString("msgCOrrectedDelNoteAlreadyInvoiced"),
						res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
				clearCorrectedNoteNumber = true;
				break;
			default:
				break;
			}
		}catch (Exception e) {
			ExceptionHandler.handle(e);
		}
		// Clearing also resets the cached pair so choosing the same note again is verified again.
		if(clearCorrectedNoteNumber) {
			srfCorrectionNumber.clearField();
			prevCorrectionNoteId = -1;
			prevCorrectedNoteId = -1;
		}
	}
	
	/**
	 * Stores the three units first and then updates each existing combo and runs its handler; when
	 * the combo ends up on the same unit, the handler's equality check makes it return at once.
	 */
	public void setBusinessUnits(BusinessUnit processBu, BusinessUnit internalBu, BusinessUnit invoiceBu) {

		this.processBu = processBu;
		this.internalBu = internalBu;
		this.invoiceBu = invoiceBu;
		
		if (hasInternalCalcAndOverallUniqueID) {
			if (cmbProcessingBU != null) {
				if (processBu == null) {
					cmbProcessingBU.setSelectedNullItem();
				} else {
					cmbProcessingBU.refreshExtraObjectAndSelect(processBu);
				}
				actionProcessingBUSelected();
			}
			if (cmbInternalBU != null) {
				if (internalBu == null) {
					cmbInternalBU.setSelectedNullItem();
				} else {
					cmbInternalBU.refreshExtraObjectAndSelect(internalBu);
				}
				actionInternalBUSelected();
			}
		}
	}

	/**
	 * Changes only the field; neither the combo nor the note is updated.
	 */
	public void setInternalBu(BusinessUnit internalBu) {
		this.internalBu = internalBu;
	}

	public BusinessUnit getInternalBu() {
		return internalBu;
	}

	/**
	 * Changes only the field; neither the combo nor the note is updated.
	 */
	public void setProcessBu(BusinessUnit processBu) {
		this.processBu = processBu;
	}

	public BusinessUnit getProcessBu() {
		return processBu;
	}

	/**
	 * Ignores an event when the selection equals processBu, both null counting as equal. Otherwise
	 * it stores the unit in the note, sets weights table access, and reloads the internal units
	 * for this customer and processing unit, selecting the first and enabling the combo only when
	 * there is a choice.
	 */
	private void actionProcessingBUSelected() {
		if (processBu == null && cmbProcessingBU.getSelectedItem() == null
				|| processBu != null
				&& cmbProcessingBU.getSelectedItem() != null
				&& processBu.equals(cmbProcessingBU.getSelectedItem())) {
			return;
		}
		processBu = (BusinessUnit) cmbProcessingBU.getSelectedItem();
		if (getObject() != null) {
			((PackingNote) getObject()).setProcessBU(processBu);
		}
		if(containerRecording || recordWeight){
			weightsTable.setAccessLevel(processed || processBu == null ? 1
					: getAccessLevel());
			weightsTable.enableDisableAddButton(!processed && getMode() != 3  && processBu != null);
		}
		productsTable.refreshToolbar();
		
		if (srfCustomer.getPersistentObject() != null
				&& cmbProcessingBU.getSelectedItem() != null) {
			cmbInternalBU
					.refreshInternalBUsFromCustomerActivities(
							srfCustomer.getPersistentObject().getID(),
							((BusinessUnit) cmbProcessingBU.getSelectedItem())
									.getID(), true);
			cmbInternalBU.setSelectedIndex(0);
			actionInternalBUSelected();
			if (cmbInternalBU.getDataArray() != null
					&& cmbInternalBU.getDataArray().size() > 1) {
				cmbInternalBU.setEnabled(true);
			} else {
				cmbInternalBU.setEnabled(false);
			}
		}
	}

	/**
	 * Ignores an unchanged selection in the same way; otherwise stores the internal unit in the
	 * note, and a missing unit makes the weights table read-only with its add button off.
	 */
	private void actionInternalBUSelected() {
		if (internalBu == null && cmbInternalBU.getSelectedItem() == null
				|| internalBu != null
				&& cmbInternalBU.getSelectedItem() != null
				&& internalBu.equals(cmbInternalBU.getSelectedItem())) {
			return;
		}
		internalBu = (BusinessUnit) cmbInternalBU.getSelectedItem();
		if (getObject() != null) {
			((PackingNote) getObject())
					.setInternalProcessingBU((BusinessUnit)
							cmbInternalBU.getSelectedItem());
		}
		if(containerRecording || recordWeight){
			weightsTable.setAccessLevel(processed || internalBu == null ? 1
							: getAccessLevel());
			weightsTable.enableDisableAddButton(!processed && getMode() != 3  && internalBu != null);
		}
		productsTable.refreshToolbar();
		
	}
}
