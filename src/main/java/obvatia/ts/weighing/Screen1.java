/*
 * Header screen of the weighing-ticket terminal: the operator either looks up an existing ticket
 * by number or starts or modifies one by entering date, customer, optionally the employee and, for
 * soil tickets with the soil-to-delivery-note module, pick-up date and route. The action inner
 * classes switch field enablement and the application mode, stateChanged reacts to field edits by
 * loading the ticket and deriving the pick-up route and delivery date, and changeScreenTo writes
 * the header to the server before another screen is shown. The current WeighingTicket lives in
 * MainApplicationTS and is shared with the other screens, while deliveryDate is computed by
 * calculateReturnInfo and only stored on save. jbInit relies on initialize having created the
 * resource bundle and the fields first.
 */
package obvatia.ts.weighing;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.Route;
import obvatia.bl.delivery.RouteStop;
import obvatia.bl.delivery.Status;
import obvatia.bl.delivery.WeighingTicket;
import obvatia.bl.plant.Employee;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.scan.ContainerInscanDialog;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSFaddingLabel;
import obvatia.ts.ActionTS;
import obvatia.ts.EntityFileldTS;
import obvatia.ts.LabelWarningTS;
import obvatia.ts.MainApplicationTS;
import obvatia.ts.OptionPaneTS;
import obvatia.ts.ScreenEntityFieldsTS;
import obvatia.ts.TSSettings;
import obvatia.ts.fields.CustomerTS;
import obvatia.ts.fields.DateTS;
import obvatia.ts.fields.EmployeeTS;
import obvatia.ts.fields.RouteTS;
import obvatia.ts.fields.WeighingTicketTS;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;

public class Screen1 extends ScreenEntityFieldsTS {
	private ABSResourceBundle res; 	//Resource
	private WeighingTicketTS       tsTicketNo;					// Weighing Ticket Number
	private DateTS                 tsDate;						// Weighing date
	private CustomerTS             tsCustomer;					// Customer
	private EmployeeTS			   tsEmployee; 					// Employee
	/**
	 * Created only when isSoilToDeliveryNote is true; every use is guarded by the same check,
	 * otherwise it stays null.
	 */
	private LabelWarningTS         tsTransfer;					// Transfer Y/N
	private DateTS                 tsPickUpDate;				// Pick Up Date
	/**
	 * Created only in soil-to-delivery-note mode and only without the INTERNALCALC module, so each
	 * use checks both conditions.
	 */
	private RouteTS                tsPickUpRoute;				// Pick Up Route

	private AddAction              addAction    = new AddAction(getDialogInfo());				// Add action
	private ModifyAction           modAction    = new ModifyAction(getDialogInfo());			// Modify action
	private QuitAction             quitAction   = new QuitAction(getDialogInfo());				// Quit action
	private ReprintAction          reprintAction = new ReprintAction(getDialogInfo());			// Reprint action
	private ContainerAction		   containerAction = new ContainerAction(getDialogInfo());		// Container Action
	private CancelWTAction		   cancelWtAction = new CancelWTAction(getDialogInfo());		// Cancel WT action
	/**
	 * Set by calculateReturnInfo and copied into the ticket by changeScreenTo; it keeps the last
	 * computed value until the next calculation.
	 */
	private Date                   deliveryDate = null;              //next delivery date
	/**
	 * Loaded once in initialize from the cached status for "WN"/"40"; stays null if that lookup
	 * failed, and CancelWTAction assigns it as is.
	 */
	private Status                 statusCancelled;
	/**
	 * Read once in initialize, so module changes on the server are only seen after the screen is
	 * initialized again.
	 */
	private boolean                hasINTERNALCALC;
	/**
	 * When this setting is 1, setInitialMode clears the employee; with any other value the
	 * employee carries over to the next ticket.
	 */
	private int ssWeighingTicketEmployee;
	
	public Screen1(DTODialogInfo dialogInfo) {
		super(dialogInfo);
	}

	protected void initialize() {
		res = ABSResourceBundle.getBundle("TSWeighing_Res");
			
		// Initialize TS fields
		tsTicketNo = new WeighingTicketTS(getDialogInfo(), 
				((TSAppWeighingTicket)MainApplicationTS.getInstance()).isSoilTicket());
		
		tsDate = new DateTS(getDialogInfo());
		
		// Both server values are read before any field that depends on them is created below.
		hasINTERNALCALC = ProxyAppServer.getInstance().hasModule(ABSModules.INTERNALCALC);
		ssWeighingTicketEmployee = ProxyAppServer.getInstance().getIntegerSettingValue("WEIGHINGTICKETEMPLOYEE");
		
		tsDate.setNotNull(true);
		
		//By default the date cannot be changed
		if (ABSSettings.getWorkstationSettings().isWeightChangeDate()){
			// With change-date allowed, the earliest selectable date is the start of the current
			// week, or of the previous week when past changes are also allowed.
			Date currentDate = new Date(System.currentTimeMillis());
			Date minDate = currentDate;
			int dayOfWeek = (int)ABSDateUtils.getABSDayOfWeek(currentDate);
			
			//Remove the days
			if (ABSSettings.getWorkstationSettings().isWeightChangePast()){
				// Example: if dayOfWeek is 3, the minimum is 7 + 3 - 1 = 9 days back, the first
				// day of the previous week.
				minDate = ABSDateUtils.getDatePlusDays(currentDate, -(7 + dayOfWeek - 1)); //start of previous week
			}
			else{
				// Example: if dayOfWeek is 3, the minimum is 2 days back, the first day of the
				// current week.
				minDate = ABSDateUtils.getDatePlusDays(currentDate, -(dayOfWeek -1 )); //start of current week
			}
			
			tsDate.setMinDate(minDate);
		}
		
		// The second and third arguments are the soil flag and its negation, so exactly one of
		// them is true.
		tsCustomer = new CustomerTS(getDialogInfo(), 
				((TSAppWeighingTicket)MainApplicationTS.getInstance()).isSoilTicket(),
				!((TSAppWeighingTicket)MainApplicationTS.getInstance()).isSoilTicket());
		tsCustomer.setActiveOnly(true);
		tsCustomer.setNotNull(true);
		
		 //Add extra Customer Sc 
         Date today = new Date(System.currentTimeMillis());
         // Restricts customer lookups by the active flag, the activity dates compared with today
         // and the current business unit; today is fixed when the screen is initialized.
         SelectionCriteria sc = new SelectionCriteria();
         sc.addCondition("active_YN",     1,  "Y", 9);         
         sc.addCondition("dateactive",    5, today, 9);
         sc.addCondition("dateinactive",  4, today, 9);
         sc.addCondition("DPbusinessunit_id", 1, ABSSettings.getCurrentBusinessUnit().getID(), 9);
         if (hasINTERNALCALC){
        	 // With INTERNALCALC the customer must also match the current business unit as
        	 // internal processing unit.
        	 sc.addCondition("CAinternalProcesssBU_id", 1, ABSSettings.getCurrentBusinessUnit().getID(), 9);
         }
         
         tsCustomer.setAdditionalSC(sc);

		tsEmployee = new EmployeeTS(getDialogInfo());
		// Mandatory only when the workstation records the employee; the same setting decides
		// whether the field is added and displayed.
		tsEmployee.setNotNull(ABSSettings.getWorkstationSettings().isWeightRecEmployeeNo());
		
		if (isSoilToDeliveryNote()){
			tsTransfer = new LabelWarningTS("Transfer");
			tsTransfer.setLightOn(false);
			
			tsPickUpDate = new DateTS(getDialogInfo(), false);
			tsPickUpDate.setNotNull(true);
			// The pick-up date cannot lie after the day the screen was initialized.
			tsPickUpDate.setMaxDate(new Date(System.currentTimeMillis()));
			
			if (!hasINTERNALCALC){	
				tsPickUpRoute = new RouteTS(getDialogInfo());
				tsPickUpRoute.setNoOfRedisplays(0);
			}
		}
		
		// Add entity fields
		addEntityField(tsTicketNo);
		addEntityField(tsDate);
		addEntityField(tsCustomer);
		
		if (ABSSettings.getWorkstationSettings().isWeightRecEmployeeNo()){
			addEntityField(tsEmployee);
		}
		
		if (isSoilToDeliveryNote()){
			addEntityField(tsPickUpDate);
			if (!hasINTERNALCALC){
				addEntityField(tsPickUpRoute);
			}
		}
		
		try{
			// On failure a dialog is shown and the screen keeps working with a null cancelled
			// status.
			this.statusCancelled = new Status(ProxyAppServer.getInstance().getAppServerCache().getStatusID("WN",
					"40", Locale.getDefault())); 
		}
		catch(Exception sae){
			ExceptionHandler.handleWithDialog(sae, "");
		}
	}

	/**
	 * Dispatches on the event source: ticket number, customer, pick-up date or pick-up route, then
	 * forwards entity-field changes to the main application.
	 */
	public void stateChanged(ChangeEvent e) {
		try{
			if (e.getSource() == tsTicketNo) {
				WeighingTicket wt = (WeighingTicket)tsTicketNo.getDataObject();

				if(wt == null) {
					return;
				}
				
				// Reloads the ticket by ID and makes the loaded instance the application's current
				// data object, which later screens and changeScreenTo then work on.
				wt = (WeighingTicket)ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).genericLoad(wt.getID(), WeighingTicket.class);
				MainApplicationTS.getInstance().setDataObject(wt);
				
				// A ticket counts as having lines only when the list exists and is not empty;
				// tickets with lines cannot be modified or cancelled here.
				boolean hasLines = wt.getWeighingTicketLines() != null && wt.getWeighingTicketLines().size()>0;
				
				tsDate.setDataObject(wt.getWeighingDate());
				tsCustomer.setDataObject(wt.getCustomer());
				
				if (isSoilToDeliveryNote()){
					tsPickUpDate.setDataObject(wt.getLastInDate());
					if (!hasINTERNALCALC){
						// The route field gets the weighing date and customer as context before
						// the stored last-in route is set.
						tsPickUpRoute.setActiveRouteStopDate((Date)tsDate.getDataObject());
						tsPickUpRoute.setCustomer(wt.getCustomer());
						tsPickUpRoute.setDataObject(wt.getLastInRoute());
						tsPickUpRoute.setCustomer(wt.getCustomer());

						// No last-in date gives route day 0, otherwise the day of week of that
						// date.
						if (wt.getLastInDate() == null){
							tsPickUpRoute.setRouteDay(0);
						}
						else{
							tsPickUpRoute.setRouteDay(ABSDateUtils.getABSDayOfWeek(wt.getLastInDate()));
						}
						
						// Get The date of the delivery
						calculateReturnInfo(wt.getCustomer(), wt.getLastInRoute(), wt.getWeighingDate());
					}
					tsTransfer.setLightOn(wt.isTransfer());

				}
								
				// Example: status "20" without lines enables modify and cancel; status "30"
				// enables only reprint, and only when the workstation is not weight-only
				// processing.
				modAction.setEnabled("20".equals(wt.getStatus().getCode()) && !hasLines);
				reprintAction.setEnabled("30".equals(wt.getStatus().getCode()) && !ABSSettings.getWorkstationSettings().isWeightOnlyProcessing());
				cancelWtAction.setEnabled("20".equals(wt.getStatus().getCode()) && !hasLines);
			}

			
			// The customer, pick-up date and pick-up route handlers run only in
			// soil-to-delivery-note mode, the only mode in which those fields exist.
			if (isSoilToDeliveryNote()){
				if (e.getSource() == tsCustomer){
					Customer customer = (Customer)tsCustomer.getDataObject();
					
					// Clearing the customer also clears the pick-up date and, without
					// INTERNALCALC, the pick-up route.
					if (customer == null){
						if (!hasINTERNALCALC){
							tsPickUpRoute.setCustomer(null);
							tsPickUpRoute.setDataObject(null);
						}
						tsPickUpDate.setDataObject(null);
					}
					else{
						if (!hasINTERNALCALC){
							tsPickUpRoute.setCustomer(customer);
						}
						// The server returns the last-in route at index 0 and the last-in date as
						// a long at index 1, looked up from the current weighing date.
						ArrayList values = ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).getLastInRouteAndRouteStopAndDateOfCustomer(customer.getID(), 
											ABSDateUtils.fromDateToLong((Date)tsDate.getDataObject()), 1, -1L);
						
						// The long is converted to a Date in place before being shown in the date
						// field.
						values.set(1, ABSDateUtils.fromLongToDate((Long)values.get(1)));
						tsPickUpDate.setDataObject(values.get(1));
						
						if (!hasINTERNALCALC){
							tsPickUpRoute.setDataObject(values.get(0));
	
							// Get The date of the delivery
							calculateReturnInfo(customer, (Route)tsPickUpRoute.getDataObject(), (Date) tsDate.getDataObject());
						}
					}
				}
				
				// Finds the customer's route stop on the pick-up date over all routes and takes
				// its route, then recalculates the delivery date.
				if (e.getSource() == tsPickUpDate){
					Date pickUpDate = (Date)tsPickUpDate.getDataObject();
					Customer customer =     (Customer)tsCustomer.getDataObject();
					
					if (!hasINTERNALCALC){
						if (pickUpDate != null && customer != null){ 
							RouteStop rs = ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).getRouteStopForCustomerForDate(customer.getID(), 
											ABSDateUtils.fromDateToLong(pickUpDate), -1L);  //All Route Stops!
							
							// No stop on that date leaves the route empty, and calculateReturnInfo
							// then keeps the base delivery date.
							if (rs == null){
								tsPickUpRoute.setDataObject(null);
							}
							else{
								tsPickUpRoute.setDataObject(rs.getRoute());
							}
							
							// Get The date of the delivery
							calculateReturnInfo(customer, (Route)tsPickUpRoute.getDataObject(), (Date) tsDate.getDataObject());
							tsPickUpRoute.setRouteDay(ABSDateUtils.getABSDayOfWeek(pickUpDate));
						}
						else{
							// With date or customer missing, the route is cleared and route day -1
							// is used, unlike the 0 used when a loaded ticket has no date.
							tsPickUpRoute.setDataObject(null);
							tsPickUpRoute.setRouteDay(-1);
						}
					}
				}
				
				if (e.getSource() == tsPickUpRoute){
					Date pickUpDate = (Date)tsPickUpDate.getDataObject();
					Customer customer =     (Customer)tsCustomer.getDataObject();
					Route pickUpRoute = (Route)tsPickUpRoute.getDataObject();
					
					// A manual route change recalculates the delivery date only when date,
					// customer and route are all filled in.
					if (pickUpDate != null && customer != null && pickUpRoute != null){
						// Get The date of the delivery
						calculateReturnInfo(customer, (Route)tsPickUpRoute.getDataObject(), (Date) tsDate.getDataObject());
					}
				}
			}
		}
		catch(ServerArchipelException sae){
			// Server exceptions are shown with an empty message, any other exception with its own
			// message; in both cases the forwarding below still runs.
			ExceptionHandler.handleWithDialog(sae, "");
		}
		catch(Exception ex){
			ExceptionHandler.handleWithDialog(ex, ex.getMessage());
		}
		// Only changes coming from entity fields are passed on to the main application.
		if (e.getSource() instanceof EntityFileldTS){
			MainApplicationTS.getInstance().stateChanged(new ChangeEvent(this));
		}
	}
	
	/**
	 * Starts deliveryDate at the later of tomorrow and the weighing date, then moves it to the
	 * next delivery on the customer's return route when one can be found.
	 */
	private void calculateReturnInfo(Customer customer, Route lastInRoute, Date weighingDate) throws Exception{
		RouteStop rs = null;
		
		Date currentDate = new Date(System.currentTimeMillis());
		Date tomorrow    = ABSDateUtils.getDatePlusDays(currentDate, 1);
		
		// Example: today Monday and weighing date Thursday gives Thursday; weighing date Monday or
		// Tuesday gives Tuesday, i.e. tomorrow.
		if (ABSDateUtils.compareSQLDates(tomorrow, weighingDate) < 0 ){
			deliveryDate = weighingDate;
		}
		else{
			deliveryDate = tomorrow;
		}
				
		// Without a last-in route, or without a stop for the customer on that route on
		// deliveryDate, the base date stays the result.
		if (lastInRoute != null){
			rs = ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).getRouteStopForCustomerForRoute(customer.getID(), lastInRoute.getID(),
					ABSDateUtils.fromDateToLong(deliveryDate));
			if(rs != null){
				// The stop is reloaded by ID before its return route is read.
				rs = (RouteStop)ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).genericLoad(rs.getID(), RouteStop.class);
			}
		}
			
		if (rs != null){
			
			Route retRoute = rs.getReturnRoute();
			
			// The customer must also have a stop on the return route on deliveryDate, otherwise
			// the base date is kept.
			RouteStop retStop = ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).
								getRouteStopForCustomerForRoute(customer.getID(), retRoute.getID(), ABSDateUtils.fromDateToLong(deliveryDate));
	
			if (retStop != null){
				
				// The contract manager returns the next delivery date from deliveryDate for that
				// stop; the customer ID comes from the customer field rather than the parameter.
				deliveryDate = ABSDateUtils.fromLongToDate(ProxyAppServer.getInstance().getContractMgr(getDialogInfo()).getNextDeliveryDateForRouteStop(
							ABSDateUtils.fromDateToLong(deliveryDate),
							retStop.getID(),
							ABSDateUtils.fromABSToJavaDayOfWeek((int)retRoute.getDrivingDay().getID()),
							((Customer)tsCustomer.getDataObject()).getID()));
							
			}
		}
	}
	
	/**
	 * Allows leaving this screen only with a customer selected and either modify mode or a ticket
	 * that already has lines.
	 */
	public boolean canChangeScreen() {
		WeighingTicket wt = (WeighingTicket)MainApplicationTS.getInstance().getDataObject();
		return tsCustomer.getDataObject() != null && (MainApplicationTS.getInstance().getMode() == MainApplicationTS.MODIFY_MODE
				|| wt.getWeighingTicketLines() != null && wt.getWeighingTicketLines().size()>0);
	}

	public void changeScreenTo(int screenNo) throws Exception{

		// Saves only when the mode is 1, the value AddAction sets; in any other mode the ticket is
		// left untouched.
		if(MainApplicationTS.getInstance().getMode() != 1) {
			return;
		}

		WeighingTicket wt = (WeighingTicket)MainApplicationTS.getInstance().getDataObject();
		wt.setCustomer((Customer)tsCustomer.getDataObject());
		wt.setEmployee((Employee)tsEmployee.getDataObject());
		wt.setSoilTicket(((TSAppWeighingTicket)MainApplicationTS.getInstance()).isSoilTicket()); 
		// Every save sets status "WN"/"20", the status for which stateChanged enables modify and
		// cancel.
		wt.setStatus((Status)ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).getStatus("WN", "20"));
		wt.setWeighingDate((Date) tsDate.getDataObject());
		
		if (isSoilToDeliveryNote()){
			// Pick-up data and deliveryDate are written only in soil-to-delivery-note mode, the
			// route and delivery date only without INTERNALCALC.
			wt.setLastInDate((Date)tsPickUpDate.getDataObject());
			if (!hasINTERNALCALC){
				wt.setLastInRoute((Route)tsPickUpRoute.getDataObject());
				wt.setDeliveryDate(deliveryDate);
			}
		}

		// ID -1 marks an unsaved ticket: it gets the current business unit and creating
		// workstation, and the server returns the new ID.
		if (wt.getID() == -1){
			wt.setProcessBU(ABSSettings.getCurrentBusinessUnit());
			wt.setInvoiceBU(ABSSettings.getCurrentBusinessUnit());
			if (hasINTERNALCALC){
				wt.setInternalProcessingBu(ABSSettings.getCurrentBusinessUnit());
			}
			wt.setCreationWorkstation(ABSSettings.getWorkstationSettings());
			wt.setID(ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).addWeighingTicket(wt));
		}
		else{
			ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).genericUpdate(wt);				
		}

		// The saved ticket is reloaded so the shared data object matches the server state for the
		// next screen.
		MainApplicationTS.getInstance().setDataObject(ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).genericLoad(wt.getID(), WeighingTicket.class));
	}

	/**
	 * Puts the screen back to view mode with only the ticket number editable and today's date
	 * shown but locked.
	 */
	public void setInitialMode() {
		MainApplicationTS.getInstance().setMode(MainApplicationTS.VIEW_MODE);
		addAction.setEnabled(true);
		modAction.setEnabled(false);
		// Action type 2 makes QuitAction shut the application down; type 7, set by add and modify,
		// makes it return here instead.
		quitAction.setActionType(2);
		quitAction.setEnabled(true);
		containerAction.setEnabled(true);
		reprintAction.setEnabled(false);
		cancelWtAction.setEnabled(false);

		tsTicketNo.setDataObject(null);
		tsTicketNo.setEnabled(true);
		tsTicketNo.setFocused(true);
		tsDate.setDataObject(new Date(System.currentTimeMillis()));
		tsDate.setEnabled(false);
		tsCustomer.setDataObject(null);
		tsCustomer.setEnabled(false);
		
		String dialogName = ((TSAppWeighingTicket)MainApplicationTS.getInstance()).isSoilTicket() ? "SoilWeighing" : "CleanWeighing";
		// The instruction dialog name depends on whether this is a soil ticket.
		tsCustomer.setShowInstructions(true, (JFrame)getTSParent(), dialogName);
		
		if (isSoilToDeliveryNote()){
			tsPickUpDate.setDataObject(null);
			tsPickUpDate.setEnabled(false);

			if (!hasINTERNALCALC){
				tsPickUpRoute.setDataObject(null);
				tsPickUpRoute.setEnabled(false);
			}
		}
		
		if (isSoilToDeliveryNote()){
			tsTransfer.setLightOn(false);			
		}
		
		if (ABSSettings.getWorkstationSettings().isWeightRecEmployeeNo()){
			if (ssWeighingTicketEmployee == 1){
				tsEmployee.setDataObject(null);
			}
		}       	
		
		MainApplicationTS.getInstance().setHeaderHilighted(false);
		// Notifies the main application so it refreshes after the reset.
		MainApplicationTS.getInstance().stateChanged(new ChangeEvent(this));
	}

	/**
	 * Maps menu options 1 to 6 to this screen's actions; any other number returns null.
	 */
	public Action getActionOption(int optionNumber) {
		switch(optionNumber){
		case(1) : return addAction;
		case(2) : return modAction;
		case(3) : return cancelWtAction;
		// Option 4 exists only for soil tickets with container recording; otherwise it returns
		// null.
		case(4) : if (((TSAppWeighingTicket)MainApplicationTS.getInstance()).hasContainerRecording() && 
								   ((TSAppWeighingTicket)MainApplicationTS.getInstance()).isSoilTicket()){
									return containerAction;
								}
								else{
									return null;
								}
		case(5) : return reprintAction;
		case(6) : return quitAction;
		default :
			return null;
		}
	}

	/**
	 * Evaluated on each call from the application instance, so construction, layout and event
	 * handling all use the same current values.
	 */
	private boolean isSoilToDeliveryNote(){
		return ((TSAppWeighingTicket)MainApplicationTS.getInstance()).hasSoilToDeliveryNoteModule() && 
				((TSAppWeighingTicket)MainApplicationTS.getInstance()).isSoilTicket(); 
	}
	
	
	/**
	 * Lays out the fields top to bottom; each display call gets a starting row and the row it
	 * returns plus one becomes the next free row.
	 */
	protected void jbInit(){
		ABSGridBagPanel gridBagPanel = new ABSGridBagPanel(getDialogInfo());

        // Row counter
        int rowIndex = 1;
        
        if (isSoilToDeliveryNote()){
	        JABSFaddingLabel titleTicketInfo = new JABSFaddingLabel();
			titleTicketInfo.setText("Ticket Info");	
	        titleTicketInfo.setFont(TSSettings.SWING_FONT); 
	        
	        gridBagPanel.addFilledComponent(titleTicketInfo,rowIndex, 1, 6, 1, 2);
	        
	        rowIndex++;
        }
        
        rowIndex = tsTicketNo.display(rowIndex, gridBagPanel, 2);
		if (isSoilToDeliveryNote()){
        	// The transfer light goes on the same row as the ticket number, before the row counter
        	// is advanced.
        	gridBagPanel.addAnchoredComponent(tsTransfer, rowIndex, 6, 18);
        }
		rowIndex++;

		rowIndex = tsDate.display(rowIndex, gridBagPanel, 2);
		rowIndex++;
		rowIndex = tsCustomer.display(rowIndex, gridBagPanel, 3);
		rowIndex++;
		
		//Employee
		if (ABSSettings.getWorkstationSettings().isWeightRecEmployeeNo()){
			rowIndex = tsEmployee.display(rowIndex, gridBagPanel, 3);
			rowIndex++;
		}
		
		// The pick-up heading and its fields follow the same conditions as their creation in
		// initialize.
		if(isSoilToDeliveryNote()){
	        JABSFaddingLabel lblPickUp = new JABSFaddingLabel();
	        lblPickUp.setText(res.getString("lblPickUp"));
	        lblPickUp.setFont(TSSettings.SWING_FONT);
	        gridBagPanel.addFilledComponent(lblPickUp,rowIndex,1,6,1,2);
	        rowIndex++;
		
			rowIndex = tsPickUpDate.display(rowIndex, gridBagPanel);
			rowIndex++;
			if (!hasINTERNALCALC){
				rowIndex = tsPickUpRoute.display(rowIndex, gridBagPanel);
				rowIndex++;
			}
		}
		
        // filler label around
        JLabel dummyLabel = new JLabel();
        dummyLabel.setPreferredSize(new Dimension(620, 30));
        	
        // Main panel
        this.setLayout(new BorderLayout());
        // The grid sits at the top of the border layout, so it keeps its preferred height.
        this.add(gridBagPanel, BorderLayout.NORTH);
	}
		
	/*
	 * 	Specific actions in this screen.
	 * ----------------------------------------------------------------------
	 */
	private class AddAction extends ActionTS{
		AddAction(DTODialogInfo dialogInfo){
			super(dialogInfo, 0);
		}

		/**
		 * Switches to mode 1 with a new empty ticket, so changeScreenTo will add it instead of
		 * updating.
		 */
		public void actionPerformed(ActionEvent e) {
			MainApplicationTS.getInstance().setMode(1);
			WeighingTicket wt = new WeighingTicket();
			MainApplicationTS.getInstance().setDataObject(wt);

			tsTicketNo.setDataObject(null);
			tsTicketNo.setEnabled(false);
			tsDate.setDataObject(new Date(System.currentTimeMillis()));
			tsDate.setEnabled(ABSSettings.getWorkstationSettings().isWeightChangeDate());
			tsCustomer.setDataObject(null);
			tsCustomer.setEnabled(true);
			tsCustomer.setFocused(true);
			if (isSoilToDeliveryNote()){
				tsPickUpDate.setEnabled(true);
				if (!hasINTERNALCALC){
					tsPickUpRoute.setEnabled(true);
				}
			}
			setFocusedField(tsCustomer);

			addAction.setEnabled(false);
			modAction.setEnabled(false);
			// Type 7 turns Quit into a return to the initial view instead of shutting down.
			quitAction.setActionType(7);
			reprintAction.setEnabled(false);
			cancelWtAction.setEnabled(false);
			MainApplicationTS.getInstance().stateChanged(new ChangeEvent(this));
		}
	}
	
	private class ModifyAction extends ActionTS{
		ModifyAction(DTODialogInfo dialogInfo){
			super(dialogInfo, 1);
		}

		/**
		 * Edits the loaded ticket; the date is reset to today, so the stored weighing date is
		 * replaced on save.
		 */
		public void actionPerformed(ActionEvent e) {
			MainApplicationTS.getInstance().setMode(MainApplicationTS.MODIFY_MODE);
			tsTicketNo.setEnabled(false);
			tsDate.setDataObject(new Date(System.currentTimeMillis()));
			tsDate.setEnabled(ABSSettings.getWorkstationSettings().isWeightChangeDate());

			tsCustomer.setEnabled(true);
			
			if (isSoilToDeliveryNote()){
				tsPickUpDate.setEnabled(true);
				if (!hasINTERNALCALC){
					tsPickUpRoute.setEnabled(true);
				}
			}

			addAction.setEnabled(false);
			modAction.setEnabled(false);
			quitAction.setActionType(7);
			reprintAction.setEnabled(false);
			cancelWtAction.setEnabled(false);

			// Focus goes to the date when the workstation allows changing it, otherwise to the
			// customer.
			if (tsDate.isEnabled()){
				tsDate.setFocused(true);
				setFocusedField(tsDate);
			}
			else{
				tsCustomer.setFocused(true);
				setFocusedField(tsCustomer);
			}
			MainApplicationTS.getInstance().stateChanged(new ChangeEvent(this));
		}
	}
	
	private class QuitAction extends ActionTS{
		QuitAction(DTODialogInfo dialogInfo){
			super(dialogInfo, 2);
		}

		public void actionPerformed(ActionEvent e) {
			// Type 7 means an add or modify is in progress, so quitting just discards it and
			// returns to the initial view; any other type shuts down the application.
			if (getActionType() == 7){
				setInitialMode();
				setActionType(2);
				return;
			}

			MainApplicationTS.getInstance().shutDown();
		}
	}

	private class ReprintAction extends ActionTS{
		ReprintAction(DTODialogInfo dialogInfo){
			super(dialogInfo, 4);
		}

        public void actionPerformed(ActionEvent e){
            try{
                MainApplicationTS.getInstance().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                ((TSAppWeighingTicket)MainApplicationTS.getInstance()).printReport(true);
                setInitialMode();
            }
            catch(ServerArchipelException sae){
                ExceptionHandler.handleWithDialog(sae, "");
            }
            catch(Throwable ex){
                ExceptionHandler.handleWithDialog(ex, ex.getMessage());
            }
            finally{
                MainApplicationTS.getInstance().setCursor(Cursor.getDefaultCursor());
            }
        }
	}
	
	private class ContainerAction extends ActionTS{
		ContainerAction(DTODialogInfo dialogInfo){
			super(dialogInfo, 16);
		}

		public void actionPerformed(ActionEvent e) {
			((TSAppWeighingTicket)MainApplicationTS.getInstance()).closeComPorts(true);
			ContainerInscanDialog dialog = new ContainerInscanDialog(getDialogInfo(),
					MainApplicationTS.getInstance(),
					null){
				protected void processWindowEvent(WindowEvent e) {
					super.processWindowEvent(e);
					// Ports and the weighing scale are reopened on every deactivation of the
					// dialog, which includes closing it.
					if (e.getID() == WindowEvent.WINDOW_DEACTIVATED) {
						((TSAppWeighingTicket)MainApplicationTS.getInstance()).openComPorts();
						((TSAppWeighingTicket)MainApplicationTS.getInstance()).openWeighingScale();
					}
				}
			};
			dialog.setVisible(true);

		}
	}

	private class CancelWTAction extends ActionTS{
		CancelWTAction(DTODialogInfo dialogInfo){
			super(dialogInfo, 17);
		}

		public void actionPerformed(ActionEvent e) {
			// Any answer other than 0 aborts the cancellation without changing anything.
			if (OptionPaneTS.showConfirmDialog(MainApplicationTS.getInstance(), 
					res.getString("msgAreYouSureToCancel"), 
					res.getString("Question"), 
					0, 
					3) != 0){
				return;
			}
			
			try{
                MainApplicationTS.getInstance().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                WeighingTicket wt = (WeighingTicket)((TSAppWeighingTicket)MainApplicationTS.getInstance()).getDataObject();
                // Uses the cancelled status loaded in initialize, saves the ticket and returns to
                // the initial view.
                wt.setStatus(statusCancelled);
                ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).genericUpdate(wt);
                setInitialMode();
            }
            catch(ServerArchipelException sae){
                ExceptionHandler.handleWithDialog(sae, "");
            }
            catch(Throwable ex){
                ExceptionHandler.handleWithDialog(ex, ex.getMessage());
            }
            finally{
                MainApplicationTS.getInstance().setCursor(Cursor.getDefaultCursor());
            }
		}
	}
}
