/*
 * Provides a Swing form for creating and editing an external sterilization lot, holding a lot
 * number, an active flag and a sterilization date. In add modes it also shows spin fields for the
 * number of 6-month and 12-month expiration tickets. jbInit builds the widgets through initialize
 * and then lays them out. mapObjectToScreen fills the fields and enables them by mode,
 * validateObject checks the lot number and the date, and mapScreenToObject copies the fields back.
 * create and store then send the lot to the application server, and actionPrintExpirationStickers
 * previews a sticker report from the current lot and the spin counts.
 */
package obvatia.forms.enhancedcleanroom;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.enhancedcleanroom.ExternalSterilizationLot;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSDateField;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSSpinField;
import obvatia.swing.JABSStringTextField;
import obvatia.util.ABSCalendar;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.sql.Date;
import java.time.LocalDate;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class JExternalSterilizationLot extends JABSPresentationObject{

	private transient ABSResourceBundle res;
	
	private JABSFaddingLabel lblAddExternalSerilizationLot;
	private JABSFaddingLabel lblPrintExpirationTickets; 
	
	private JLabel lblLotNumber; 
	private JABSCheckBox cbActive; 
	private JABSStringTextField txtLotNumber;
	private JLabel lblSterilizationDate;
	private JABSDateField dfSterilizationDate;
	private JLabel lblExpirationPeriod; 
	private JLabel lbl6Month;
	private JLabel lbl12Month;
	private JLabel lblNoOfTickets; 
	private JABSSpinField sf6Month;
	private JABSSpinField sf12Month;

	/**
	 * Set in mapObjectToScreen, and null when no lot is shown. validateObject uses it so an edit
	 * may keep a stored date that is no longer in the future.
	 */
	private Date originalSterilizationDate;
	
	/**
	 * Constructor 
	 * @param dialogInfo
	 */
	public JExternalSterilizationLot(DTODialogInfo dialogInfo) {
		super(dialogInfo);
		// Gives the form a blank lot to work on before any lot is loaded.
		setCurrentObject(new ExternalSterilizationLot());
	}
	
	/* (non-Javadoc)
	 * @see obvatia.swing.JABSPresentationObject#create()
	 */
	@Override
	public void create() throws Exception {
		PersistentObject po = getCurrentObject();
		
		long id = ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericCreate((ExternalSterilizationLot)po);
		// The ID returned by the server is written back onto the lot, so later calls work on the
		// stored record.
		po.setID(id);
		
		// Only create raises this flag; store leaves it alone.
		setExternalDataChanged( true );
	}

	/*
	 *  (non-Javadoc)
	 * @see obvatia.swing.JABSPresentationObject#load(long)
	 */
	@Override
	public PersistentObject load(final long id) throws Exception {
		return ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericLoad(id, ExternalSterilizationLot.class);
	}

	/*
	 *  (non-Javadoc)
	 * @see obvatia.swing.JABSPresentationObject#remove()
	 */
	@Override
	public void remove() throws Exception {
		// not needed
	}

	/*
	 *  (non-Javadoc)
	 * @see obvatia.swing.JABSPresentationObject#store()
	 */
	@Override
	public void store() throws Exception {
		ProxyAppServer.getInstance().getOrsMgr(getDialogInfo()).genericUpdate(getCurrentObject());
	}

	/*
	 *  (non-Javadoc)
	 * @see obvatia.swing.JABSPresentationObject#mapScreenToObject(obvatia.bl.PersistentObject)
	 */
	@Override
	protected void mapScreenToObject(PersistentObject po) {
		if( po == null ){
			return;
		}
		
		// Modes 1 and 6 both count as add modes. The same test is repeated in mapObjectToScreen,
		// validateObject and actionPrintExpirationStickers, so changing which modes add a lot
		// means changing all four.
		boolean addMode = getMode() == 1 || getMode() == 6;
		
		ExternalSterilizationLot externalSterilizationLot = (ExternalSterilizationLot)po;
		externalSterilizationLot.setLotNumber(txtLotNumber.getText());
		// A checked box stores status 2 and an unchecked one stores 0. mapObjectToScreen treats
		// any non-zero status as active.
		externalSterilizationLot.setStatus(cbActive.isSelected() ? 2 : 0);
		externalSterilizationLot.setSterilizationDate(dfSterilizationDate.getSQLDate());
		
		// Business unit, creation data and lot type are set only when adding, so an edit keeps the
		// stored values.
		if( addMode ){
			externalSterilizationLot.setBusinessUnit( ABSSettings.getCurrentBusinessUnit() );
			externalSterilizationLot.setCreationDate( ABSDateUtils.getTruncSysdate() );
			externalSterilizationLot.setCreationUser( new SysUserProfile(ProxyAppServer.getInstance().getCurrentSysUserID()) );
		
			// one Y/N flag per expiration period (6 months, 12 months)
			String sterilizationLotType = sf6Month.getIntValue() > 0 ? "Y" : "N";
			// For example, 3 six-month tickets and 0 twelve-month tickets give "YN".
			sterilizationLotType += sf12Month.getIntValue() > 0 ? "Y" : "N";
			externalSterilizationLot.setSterilizationLotType(sterilizationLotType);
		}
		
	}

	/*
	 *  (non-Javadoc)
	 * @see obvatia.swing.JABSPresentationObject#mapObjectToScreen(obvatia.bl.PersistentObject)
	 */
	@Override
	protected void mapObjectToScreen(PersistentObject po) {
		ExternalSterilizationLot externalSterilizationLot = (ExternalSterilizationLot)po;
		originalSterilizationDate = externalSterilizationLot == null ? null : externalSterilizationLot.getSterilizationDate();
		
		boolean addMode = getMode() == 1 || getMode() == 6;
		// Outside add mode, the fields stay editable only while the lot is inactive (status 0) and
		// the access level is not 1. Once a lot is active, its fields are locked.
		boolean enableFields = addMode || (getAccessLevel() != 1 && externalSterilizationLot != null && externalSterilizationLot.getStatus() == 0);
		
		cbActive.setEnabled(enableFields);
		txtLotNumber.setEnabled(enableFields);
		dfSterilizationDate.setEnabled(enableFields);
		sf6Month.setEnabled(addMode);
		sf12Month.setEnabled(addMode);
		
		cbActive.setSelected(externalSterilizationLot != null && externalSterilizationLot.getStatus() != 0);
		if( addMode ){
			txtLotNumber.clearField();
			// In add mode this replaces the default of tomorrow set in initialize with the current
			// calendar time.
			dfSterilizationDate.setDate(new Date( ABSCalendar.getInstance().getTime().getTime()));
		}
		else if( externalSterilizationLot != null ){
			txtLotNumber.setText(externalSterilizationLot.getLotNumber());
			dfSterilizationDate.setDate(externalSterilizationLot.getSterilizationDate());
		}
		
		// The ticket counts are reset every time a lot is shown, so counts do not carry over from
		// one lot to the next.
		sf6Month.clearField();
		sf12Month.clearField();
		
		// The ticket section is visible only in add mode, matching the spin fields being enabled
		// only there.
		displayTicketSection( addMode );
	}
	
	/**
	 * Just display/ hide section "Print Expiration Tickets"
	 * @param display
	 */
	private void displayTicketSection( boolean display ){
		lblPrintExpirationTickets.setVisible(display);
		lblExpirationPeriod.setVisible(display);
		lbl6Month.setVisible(display);
		lblNoOfTickets.setVisible(display); 
		lbl12Month.setVisible(display);
		sf6Month.setVisible(display);
		sf12Month.setVisible(display);
	}


	/**
	 * Initialize screen's elements
	 */
	protected void initialize() {
		// The bundle must load first because every label text below is read from it.
		res = ABSResourceBundle.getBundle("ExternalSterilizationLotStatusControl_Res");
		
		lblAddExternalSerilizationLot = new JABSFaddingLabel();
		lblAddExternalSerilizationLot.setText( res.getString("titleExternalSterilizationLot") );
		
		lblLotNumber = new JLabel(res.getString("lblLotNumber"));
		txtLotNumber = new JABSStringTextField();
		lblLotNumber.setLabelFor(txtLotNumber);
		// The lot number is required, alphanumeric and limited to 50 characters.
		txtLotNumber.setNotNull(true);
		txtLotNumber.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
		txtLotNumber.setNoOfChars(50);
		txtLotNumber.setAlfaNumeric(true);
		txtLotNumber.setName("txtLotNumber");
		
		cbActive = new JABSCheckBox(res.getString("lblStatusActive"));
		cbActive.setName("cbActive");
		
		lblSterilizationDate = new JLabel(res.getString("lblSterilizationDate"));
		dfSterilizationDate = new JABSDateField();
		lblSterilizationDate.setLabelFor(dfSterilizationDate);
		// Defaults to tomorrow, the earliest date validateObject accepts in add mode.
		dfSterilizationDate.setDate( ABSDateUtils.getDatePlusDays( Date.valueOf(LocalDate.now()), 1)); 
		dfSterilizationDate.setNotNull(true);
		dfSterilizationDate.setName("dfSterilizationDate");
		
		lblPrintExpirationTickets = new JABSFaddingLabel();
		lblPrintExpirationTickets.setText( res.getString("lblPrintExpirationTickets") );
		
		lblExpirationPeriod = new JLabel();
		lblExpirationPeriod.setText( res.getString("lblExpirationPeriod") );
		
		lbl6Month = new JLabel();
		lbl6Month.setText( res.getString("lbl6Month") );
		lbl12Month = new JLabel();
		lbl12Month.setText( res.getString("lbl12Month") );

		lblNoOfTickets = new JLabel();
		lblNoOfTickets.setText( res.getString("lblNoOfTickets") );
		sf6Month = new JABSSpinField();
		// Both counts range from 0 to 9999. If both are zero, no sticker is printed and the lot
		// type becomes "NN".
		sf6Month.setMinMaxValues(0, 9999);
		sf6Month.setName("sf6Month");
		sf12Month = new JABSSpinField();
		sf12Month.setMinMaxValues(0, 9999);
		sf12Month.setName("sf12Month");
	}


	/**
	 * Create screen layout
	 */
	@Override
	protected void jbInit() {
		// Must run first, because the layout below adds the widgets that initialize creates.
		initialize();
		
		ABSGridBagPanel mainPanel = new ABSGridBagPanel( getDialogInfo() );
		
		//line 1
		int line = 1;
		// Each line++ moves the following components to the next grid row. The title spans four
		// columns.
		mainPanel.addFilledComponent(lblAddExternalSerilizationLot, line++, 1, 4, 1, 2);
		mainPanel.addComponent(lblLotNumber, line, 1);
		mainPanel.addComponent(txtLotNumber, line, 2);
		mainPanel.addComponent(cbActive, line++, 3);
		
		mainPanel.addComponent(lblSterilizationDate, line, 1);
		mainPanel.addComponent(dfSterilizationDate, line++, 2);
		
		mainPanel.addFilledComponent(lblPrintExpirationTickets, line++, 1, 4, 1, 2);
		
		mainPanel.addComponent(lblExpirationPeriod, line++, 1);
		
		// This column-4 header sits above the two spin fields. They occupy column 4 on the next
		// two rows, with their labels in column 3.
		mainPanel.addComponent(lblNoOfTickets, line++, 4);
		
		mainPanel.addComponent(lbl6Month, line, 3);
		mainPanel.addComponent(sf6Month, line++, 4);
		mainPanel.addComponent(lbl12Month, line, 3);
		mainPanel.addComponent(sf12Month, line, 4);
		
		this.setLayout( new BorderLayout() );
		this.add( mainPanel, BorderLayout.NORTH );
	}
	
	/* (non-Javadoc)
	 * @see obvatia.swing.JABSPresentationObject#validateObject()
	 */
	@Override
	protected boolean validateObject() {
		boolean addMode = getMode() == 1 || getMode() == 6;
		
		if( addMode ){
			long existingLotID = -1;
			try{
				// Looks up an existing lot ID by lot number. Any exception counts as not found, so
				// only a positive ID blocks the add. Edits skip this check.
				existingLotID = ProxyAppServer.getInstance().getHelperMgr(getDialogInfo()).getIDByCode( "EXTERNALSTERILIZATIONLOT", "LOTNUMBER", "EXTERNALSTERILIZATIONLOT_ID", txtLotNumber.getText() );
			}
			catch( Exception ex ){
				//not found
				existingLotID =-1;
			}
			if( existingLotID > 0 ){
				JOptionPane.showMessageDialog(this, res.getString("msgLotNumbeAlreadyExists") );
				return false;
			}
		}
		
		// sterilization date must be after today
		Date today = Date.valueOf(LocalDate.now());
		// In add mode the date must be after today. When editing, the date is checked against
		// today only if it differs from the stored one. For example, an unchanged date from last
		// month passes, but changing it to yesterday fails. If no original date was captured, an
		// edit is not checked.
		if( (addMode && ABSDateUtils.compareSQLDates( dfSterilizationDate.getSQLDate(), today ) <= 0) ||
			(!addMode && originalSterilizationDate != null 
				&& ABSDateUtils.compareSQLDates( dfSterilizationDate.getSQLDate(), originalSterilizationDate ) != 0
				&& ABSDateUtils.compareSQLDates( dfSterilizationDate.getSQLDate(), today ) <= 0) ){
			JOptionPane.showMessageDialog(this, res.getString("msgSterilizationDate") );
			return false;
		}
			
		// The base class validation runs only after both of the checks above pass.
		return super.validateObject();
	}
	
	protected void actionPrintExpirationStickers(){
		// Nothing is printed when both counts are zero.
		if( sf6Month.getIntValue() == 0 && sf12Month.getIntValue() == 0){
			return;
		}
		// Printing is limited to the add modes, the only modes in which the spin fields are
		// enabled.
		if( getMode() == 1 || getMode() == 6 ){
			try{
				ReportEngineNew ren = new ReportEngineNew( "ExpirationSticker.rpt" );
				// Without a lot object, nothing is previewed and no error is shown.
				ExternalSterilizationLot externalSterilizationLot = (ExternalSterilizationLot)getObject();
				
				if (externalSterilizationLot != null) {
					ren.setParameter("{?PARAM_LOT_NR}", String.valueOf(externalSterilizationLot.getLotNumber()));
					ren.setParameter("{?PARAM_LOT_EXPIRATION_DATE}", String.valueOf(externalSterilizationLot.getSterilizationDate()));
					ren.setParameter("{?PARAM_NR_OF_6_MONTHS}", String.valueOf(sf6Month.getIntValue()));
					ren.setParameter("{?PARAM_NR_OF_12_MONTHS}", String.valueOf(sf12Month.getIntValue()));

					// Opens a print preview rather than printing directly. Failures go to
					// ExceptionHandler instead of propagating to the caller.
					PrintingEngineManager.getInstance().printPreview(ren);
				}
			}
			catch( Exception e ){
				ExceptionHandler.handle( e );
			}
		}
	}

}
