/*
 * A touch-screen form for choosing a receiving batch. The operator enters a date, then picks a
 * batch directly or by scanning an ID code, then a customer and, when SCAN_BY_ROUTE is set, a
 * route, before moving on to bulk inscan or per-client receiving. stateChanged is the hub: each
 * field change updates the other fields, works out which toolbar actions are enabled, and copies
 * the selection into the static PWBSettings fields that the follow-on screens read. The superclass
 * constructor must run initialize and createToolBar before jbInit and before this class's
 * constructor body, because all of these dereference the fields those two methods create.
 */
package obvatia.ts.pwb;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.Route;
import obvatia.bl.pwb.Batch;
import obvatia.bl.pwb.CustomerResidentialSettings;
import obvatia.bl.pwb.URIScanInfo;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSFaddingLabel;
import obvatia.ts.ActionTS;
import obvatia.ts.ButtonTS;
import obvatia.ts.DialogErrorTS;
import obvatia.ts.OptionPaneTS;
import obvatia.ts.ScreenEntityFieldsTS;
import obvatia.ts.TSSettings;
import obvatia.ts.fields.BatchTS;
import obvatia.ts.fields.CustomerTS;
import obvatia.ts.fields.DateTS;
import obvatia.ts.fields.IIDCodeParent;
import obvatia.ts.fields.RouteTS;
import obvatia.ts.fields.ScanIDCodeTS;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.sql.Date;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.event.ChangeEvent;

/**
 * Implementing IIDCodeParent lets the scan field call back into getURI and validateURI;
 * IKeyPadListener supplies actionCalled.
 */
public class ScreenSelectBatch extends ScreenEntityFieldsTS 
    implements IKeyPadListener, IIDCodeParent {

    /**
     * Loaded first in initialize because the title, the toolbar captions and the error messages
     * all read from it.
     */
    private transient ABSResourceBundle res;

    /**
     * Created in initialize. The route field always exists and stateChanged always updates it,
     * even when SCAN_BY_ROUTE keeps it off the form.
     */
    private transient DateTS tsDate;
    private transient BatchTS tsBatch;
    private transient CustomerTS tsCustomer;
    private transient RouteTS tsRoute;
    private transient ScanIDCodeTS tsIDCode;
    
    
    /**
     * Created in createToolBar. actionCreateBatch stays null when isAllowedToCreateBatch returns
     * false.
     */
    private ActionTS actionCreateBatch;
    private ActionTS actionInscanBulk;
    private ActionTS actionReceivePerClient;
    private ActionTS actionQuit;
    
    /**
     * Read once in initialize. settingBatchPickUp must be 0 for bulk inscan to be enabled.
     */
    boolean hasPWBBASIS;
    int settingBatchPickUp;
    boolean hasINTERNALCALC;
    
	// ---------------------------------------------------------------------    
    public ScreenSelectBatch(DTODialogInfo dialogInfo)
    {
    	// The superclass must already have run initialize and createToolBar, since tsDate and the
    	// actions are used immediately below.
    	super(dialogInfo);
    	
        tsDate.setDataObject(new Date(System.currentTimeMillis()));
        // Both actions start disabled and are enabled only once stateChanged sees a suitable
        // batch.
        actionInscanBulk.setEnabled(false);
        actionReceivePerClient.setEnabled(false);
    }
    
  	// ---------------------------------------------------------------------    
    protected void initialize()
    {
        res = ABSResourceBundle.getBundle("TSPWB_Res");		
        setTitle(res.getString("Title3"));        

        // The same day is passed to both the dateactive and dateinactive conditions, so each
        // customer's active window is compared with the current day.
        Date today = new Date(System.currentTimeMillis());

        tsDate = new DateTS(getDialogInfo());
        tsDate.setNotNull(true);

        tsBatch = new BatchTS(getDialogInfo());
        tsBatch.setNotNull(true);
        tsBatch.setFromReceivingScreen();
        
        tsCustomer = new CustomerTS(getDialogInfo(), false, false, true);
        tsCustomer.setNotNull(true);
        tsCustomer.setNoOfRedisplays(1);
        // These module flags add extra customer filter conditions below, and in stateChanged they
        // decide when residential settings are loaded and checked.
        hasPWBBASIS = ProxyAppServer.getInstance().hasModule(ABSModules.PWBBASIS);
        hasINTERNALCALC = ProxyAppServer.getInstance().hasModule(ABSModules.INTERNALCALC);

        settingBatchPickUp = ProxyAppServer.getInstance().getIntegerSettingValue("BATCHPICKUP");
        
        // Only active customers of the current business unit
        SelectionCriteria sc = new SelectionCriteria();
        sc.addCondition("active_YN", 1, "Y", 9);
        sc.addCondition("dateactive", 5, today, 9);
        sc.addCondition("dateinactive", 4, today, 9);
        sc.addCondition("DPbusinessunit_id", 1, Long.valueOf(ABSSettings.getCurrentBusinessUnit().getID()), 9);
        if (hasPWBBASIS)
        	sc.addCondition("filterForPWB", 1, Boolean.TRUE, 9);
        // Under INTERNALCALC, customers are further restricted to those whose internal-process
        // business unit is the current one.
        if (hasINTERNALCALC)
        	sc.addCondition("CAinternalProcesssBU_id", 1, 
        			Long.valueOf(ABSSettings.getCurrentBusinessUnit().getID()), 9);
        		
        tsCustomer.setAdditionalSC(sc);

        tsRoute = new RouteTS(getDialogInfo());
        tsRoute.setInRoute(true); // Only Routes within Route Dates
        tsRoute.setTypeOfMerchandise(5);
        tsRoute.setHasINTERNALCALC(hasINTERNALCALC);

        
        tsIDCode = new ScanIDCodeTS(getDialogInfo(), 0);
        // Registering this screen as parent is how a scanned code is resolved to a batch, through
        // getURI.
        tsIDCode.setIDCodeParent(this);
        tsIDCode.setUniqueIdConfigurations(PWBSettings.uiConfigurations);
        tsCustomer.setMinimumAndPreferredSize(TSSettings.MIN_TEXT_FIELD_SIZE_3);
      
        addEntityField(tsDate);
        addEntityField(tsBatch);
        addEntityField(tsIDCode);
        addEntityField(tsCustomer);       
        // The route field is registered only under SCAN_BY_ROUTE, matching jbInit, which shows it
        // under the same flag.
        if (PWBSettings.SCAN_BY_ROUTE)
        	addEntityField(tsRoute);
    }
        
    // ---------------------------------------------------------------------    
    public void stateChanged(ChangeEvent e)
    {
        try
        {
	        // A new date is pushed into the batch lookup, the route stop date and the scan field,
	        // so their later lookups use that day.
	        if (e.getSource() == tsDate)
	        {
	        	Date date = (Date) tsDate.getDataObject();
	            tsBatch.setBatchDate(date);
	        	tsRoute.setActiveRouteStopDate(date);
	        	tsIDCode.setBatchDate(date);
	        }
	        
	        // Batch selection and ID scanning share one path. Each yields a batch, or null, that
	        // drives the customer, route, date and action states below.
	        if (e.getSource() == tsBatch || e.getSource() == tsIDCode)
	        {
	        	Batch batch = null;
	        	if (e.getSource() == tsBatch) {
	    			batch = (Batch) tsBatch.getDataObject();
	  
	    			// This is a reference comparison. If the scan field holds no batch, or a
	    			// different batch object, it is cleared and its Find button disabled, so the
	    			// two fields never show different batches.
	    			Batch b = (Batch) tsIDCode.getDataObject();
	    			if (b == null || b != tsBatch.getDataObject()) {
	    				tsIDCode.clear();
			        	tsIDCode.setBtnFindEnabled(false);	    				
	    			}
	        	}
	        	else if (e.getSource() == tsIDCode) {
	        		// A scanned batch is copied into the batch field and the Find button is
	        		// enabled.
	        		batch = (Batch) tsIDCode.getDataObject();	     
	        		tsBatch.setDataObject(batch);
	        		tsIDCode.setBtnFindEnabled(true);
	        	}
	        	    	        	        	
	 			// Under PWBBASIS the customer's residential settings are always refetched. Without
	 			// the module, the branch further down fetches them only when they are missing.
	 			if (batch != null && batch.getCustomer() != null && hasPWBBASIS) {
	 				CustomerResidentialSettings crs = 
	 					ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).getCustomerResidentialSettings(
	 							batch.getCustomer().getID());           						
	 				batch.getCustomer().setCustomerResidentialSettings(crs);
	 			}
	       	
	        	// Bulk inscan needs all of: a batch, no customer yet or status 0 or 2, BATCHPICKUP
	        	// equal to 0, and no client delivery notes of origin 2. For example, a status 1
	        	// batch that already has a customer stays disabled. The batch != null test
	        	// short-circuits before batch.getID() is called.
	        	actionInscanBulk.setEnabled(batch != null && 
	        			(batch.getCustomer() == null || batch.getStatus() == 0 || batch.getStatus() == 2) &&
	        			settingBatchPickUp == 0 && 
	        			(!hasCdnWithOrigin(batch.getID(), 2)));
	        
	        	PWBSettings.customer = batch == null ? null : batch.getCustomer();
        		tsCustomer.setDataObject(batch == null ? null : batch.getCustomer());
	        	// The customer can be changed only while the batch is at status 0, or when no
	        	// batch is selected.
	        	tsCustomer.setEnabled(batch == null || batch.getStatus() == 0);
 
	        	if (batch != null) {
	        		// The date field follows the selected batch's own date.
	        		tsDate.setDataObject(batch.getBatchDate());
	        		
	        		if (batch.getCustomer() != null && batch.getCustomer().getCustomerResidentialSettings() == null && 
	        				!hasPWBBASIS) {
	        			CustomerResidentialSettings crs = 
	        				ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).getCustomerResidentialSettings(
	        						batch.getCustomer().getID());           						
	        			batch.getCustomer().setCustomerResidentialSettings(crs);
	        		}
	        		
	        		// A full status 1 batch produces only a warning (message type 2). The batch
	        		// stays selected.
	        		if (batch.getStatus() == 1 && 
	        				batch.isBatchFull(PWBSettings.BATCH_MAX_WASHES)) {
	        			OptionPaneTS.showMessageDialog(this, res.getString("Batch_is_full_It_is"),
							res.getString("Warning"),
							2);
	        		}	        		
	        	}
	        	
	        	if (batch == null)
	        		tsRoute.setDataObject(null);
	        	else {
		        	tsRoute.setDataObject(
	        			batch.getRoute());
	        	}
	        	
	 	        // Per-client receiving needs a status 0 or 1 batch with no client delivery notes
	 	        // of origin 3.
	 	        actionReceivePerClient.setEnabled(batch != null && 
	 	        		(batch.getStatus() == 0 || batch.getStatus() == 1) &&
	 	        		(!hasCdnWithOrigin(batch.getID(), 3)));
	 	        	        
        		tsRoute.setEnabled(batch != null && batch.getStatus() == 0);
	        	PWBSettings.batch = batch;
	        }	        
	        
	        if (e.getSource() == tsCustomer)
	        {        		
        		Customer customer = (Customer) tsCustomer.getDataObject();        		
        		// Only under PWBBASIS do the customer's residential settings gate the selection.
        		// The route defaulting below is also nested inside this block.
        		if (hasPWBBASIS) {
            		if (customer != null) {    	            		
                		CustomerResidentialSettings crs = 
                			ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).getCustomerResidentialSettings(
                					customer.getID());                
	  					// Delivery days are loaded onto the customer object here, so they travel
	  					// with it into PWBSettings.
	  					customer.setPwbDeliveryDays(
	  				        	ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).getDeliveryDaysPerCustomer( 
	  				      			customer.getID(), 5));
	  					
	        			Batch batch = (Batch) tsBatch.getDataObject();
	        			// This recomputes bulk inscan from the customer's flag, which must equal
	        			// 1. Unlike the batch path, a batch that has no customer gets no exception
	        			// from the status 0 or 2 rule here.
	        			if (batch != null) 
	        				actionInscanBulk.setEnabled(crs.getInscanBulkAllowed() == 1 &&
	        						(batch.getStatus() == 0 || batch.getStatus() == 2) &&
	        						settingBatchPickUp == 0 &&
	        						(!hasCdnWithOrigin(batch.getID(), 2)));
	        			
                		// A customer with the flag at 0 is rejected and cleared. The return skips
                		// the route handling, the PWBSettings.customer update and selectNextField.
                		if (crs.getInscanBulkAllowed() == 0) {
                            DialogErrorTS.getInstance().showDialogError(
        		        			getDialogInfo(),
                            		(JFrame) getTSParent(),
    				        		res.getString("Customer_is_not1"));                    
            	            tsCustomer.setDataObject(null);
            	            return;
                		}         
                		else if ((crs.isOutscanBulk() || crs.isPresortCustomer()) && 
                				batch != null && batch.getStatus() != 0 && batch.getCustomer() == null) {
                			String message = crs.isOutscanBulk() ?
                					res.getString("Customer_is_scanned1") :
                						res.getString("Customer_is_presorted1");                			
                				
                			// The final message is the reason text followed by the request to pick
                			// another batch.
                			message += res.getString("Please_select_a_new"); 
                			
                            DialogErrorTS.getInstance().showDialogError(
        		        			getDialogInfo(),
                            		(JFrame) getTSParent(),
                            		message);
            	            tsBatch.setDataObject(null);                			
                		}
            		}                	

                    if (PWBSettings.SCAN_BY_ROUTE) {
                    	tsRoute.setCustomer(customer); //sets Customer in Route
                    	// When no route is chosen yet, it defaults to the last in-route entry
                    	// among the customer's routes for the active route stop date. A null
                    	// customer clears the route instead.
                    	if (customer != null && tsRoute.getDataObject() == null) {
                    		tsRoute.setDataObject(
                    				RouteTS.getLastInRoute(
                    						tsRoute.getAllRoutes(-1, customer, 5), tsRoute.getActiveRouteStopDate()));
                    	}
                    	else if (customer == null)
                    		tsRoute.setDataObject(null);
                    }
        		}
        		
        		PWBSettings.customer = customer;
    		}
	        
	        if (e.getSource() == tsRoute) {
	        	PWBSettings.route = (Route) tsRoute.getDataObject();
	        }
	        
            // Focus moves on after every handled change, except after the early return above or an
            // exception.
            selectNextField();
        }
        catch (Exception ex)
        {
        	// Any failure is shown in a dialog, and the remaining updates for this event are
        	// skipped.
        	ExceptionHandler.handleWithDialog(ex,
					ex.getMessage() );      
        }
    }
    
	// ---------------------------------------------------------------------    
    private boolean hasCdnWithOrigin(long batchID, int cdnOrigin) {
    	boolean has = false;
        try {
        	has = ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).getNumberOfClientDelNotesInBatch(batchID, cdnOrigin) > 0;
        }
        catch (Exception ex) {
			ExceptionHandler.handleWithLogOnly(ex, ex.getMessage());      
        }
    	return has;
    }
    
	// ---------------------------------------------------------------------    
    public void setInitialMode()
    {
        tsCustomer.setShowInstructions(true, (JFrame) getTSParent(), "TSSoilReceiving");
        getTSParent().setWeighUnitVersionVisible(false);
        // The scanner's COM ports are opened here and closed again in close().
        tsIDCode.openComPorts();
        
    	// A batch carried over in PWBSettings is dropped if it is now full. Otherwise it is
    	// reloaded from the server and passed to stateChanged with a synthetic event, so fields
    	// and actions are worked out again exactly as for a manual pick.
    	if (PWBSettings.batch != null) {
    		tsBatch.reset();
    		if (PWBSettings.batch.isBatchFull(PWBSettings.BATCH_MAX_WASHES)) {
    			tsBatch.setDataObject(null);
    			PWBSettings.batch = null;
    		}
    		else {
        		try {
					PWBSettings.batch = (Batch) ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).genericLoad(PWBSettings.batch.getID(), Batch.class);
		    		tsBatch.setDataObject(PWBSettings.batch);
		    		stateChanged(new ChangeEvent(tsBatch));      	
				} catch (Exception ex) {
		            ExceptionHandler.handleWithDialog(ex, "Error");
				}        			
    		}
    	}
    	else {
    		tsBatch.setDataObject(null);
    	}
    	
        tsBatch.setFocused(true);
        setFocusedField(tsBatch);
        // The scan field starts empty with Find disabled, matching the state stateChanged gives it
        // when no batch matches.
        tsIDCode.clear();
        tsIDCode.setBtnFindEnabled(false);
        
        // Client-level selections left over from the previous round are cleared so the next
        // screens start fresh.
        PWBSettings.prevClient = null;
        PWBSettings.client = null;
        PWBSettings.clientDeliveryNote = null;
        PWBSettings.setPrevClientDeliveryNote(null);
    }
    
    // ---------------------------------------------------------------------    
    protected Box createToolBar()
    {

        // Needs res, so initialize must have run first.
        actionInscanBulk = new ActionInscanBulk(getDialogInfo(), res.getString("Inscan_Bulk"));
        actionReceivePerClient = new ActionReceivePerClient(getDialogInfo(), res.getString("Receive_per_Client"));
        actionQuit = new ActionQuit(getDialogInfo());
		
        Box toolBarPanel = Box.createHorizontalBox();
      
        ButtonTS btnCreateBatch = null;
        // The Create Batch button exists only for permitted users. The grid then uses four of its
        // five cells.
        if (isAllowedToCreateBatch()) {
        	actionCreateBatch = new ActionCreateBatch(getDialogInfo(), res.getString("Create_Batch"));
	        btnCreateBatch = new ButtonTS();
			btnCreateBatch.setAction(actionCreateBatch);
        }

        ButtonTS btnInscanBulk = new ButtonTS();
		btnInscanBulk.setAction(actionInscanBulk);

		ButtonTS btnReceivePerClient = new ButtonTS();
		btnReceivePerClient.setAction(actionReceivePerClient);
		
        ButtonTS btnQuit = new ButtonTS();
		btnQuit.setAction(actionQuit);
		        
        JPanel panel = new JPanel();
        // One row, five columns, with a 4-pixel horizontal gap between buttons.
        panel.setLayout(new GridLayout(1, 5, 4, 1)); 
        
        if (btnCreateBatch != null)
        panel.add(btnCreateBatch);
        panel.add(btnInscanBulk);
        panel.add(btnReceivePerClient);
        // Glue pushes Quit apart from the working buttons.
        panel.add(Box.createHorizontalGlue());
        panel.add(btnQuit);
        toolBarPanel.add(panel);
        // The rigid area fixes the toolbar height at 55 pixels.
        toolBarPanel.add(Box.createRigidArea(new Dimension(1, 55)));        
        
        return toolBarPanel;
    }

    // ---------------------------------------------------------------------
    public DateTS getTsDate() {
    	return tsDate;
    }
    
    // ---------------------------------------------------------------------
    public void actionCalled()
    {
    	// This keypad callback brings the customer instructions dialog back to the front when one
    	// is open.
    	if (tsCustomer.getDlgInstructions() != null) {
    		tsCustomer.getDlgInstructions().requestFocus();
    	}
    }
    
	// ---------------------------------------------------------------------    
	public void close() {
		
		// Releases the scanner ports opened in setInitialMode.
		tsIDCode.closeComPorts();
	}
	
	// ---------------------------------------------------------------------    
	public boolean validateURI(URIScanInfo uri, JTextPane txtMessageArea) 
	throws Exception
	{
	    // Every URI is accepted. Rejection happens in stateChanged after the batch is known.
	    return true;
	}

	// ---------------------------------------------------------------------    
	public URIScanInfo getURI(String idCode) 
	throws Exception
	{
		// Resolves a scanned ID code through the server to the URI that carries the batch.
		return ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).getURIForScanID(
			idCode, false);	
	}
	
	// ---------------------------------------------------------------------    
	protected void jbInit() {
		
		panelKeypad = new JPanel();        
        panelKeypadLetters = new ABSGridBagPanel(getDialogInfo());
    	
    	ABSGridBagPanel gridBagPanel = new ABSGridBagPanel(getDialogInfo());
    	
    	int rowIndex = 1;
    	
        // Each display call returns its next free row, and the extra increment leaves one spare
        // row after each field.
        rowIndex = tsDate.display(rowIndex, gridBagPanel, 3);
        rowIndex ++;
        rowIndex = tsBatch.display(rowIndex, gridBagPanel, 3);
        rowIndex ++;
        rowIndex = tsIDCode.display(rowIndex, gridBagPanel, 3);
        rowIndex ++;
        rowIndex = tsCustomer.display(rowIndex, gridBagPanel, 3);
        rowIndex ++;
        if (PWBSettings.SCAN_BY_ROUTE) {
        	rowIndex = tsRoute.display(rowIndex, gridBagPanel, 3);
        	rowIndex ++;                	
        }        
        
		// A blank label fills one row as a spacer above the message area.
		JABSFaddingLabel dummy = new JABSFaddingLabel();
		dummy.setText("  ");
        gridBagPanel.addFilledComponent(dummy, rowIndex++, 1, 6, 1, 2);
        
        gridBagPanel.addComponent(tsIDCode.getMessageArea(), rowIndex, 1, 6, 3, 11, 
        		1, 1.0, 1.0, new Insets(0, 0, 0, 0));
        
        // The numeric keypad sits in column 7 and spans every form row plus the message area.
        gridBagPanel.addComponent(panelKeypad, 1, 7, 2, rowIndex + 2);
        // The letter keypad goes below the message area, across the form columns.
        gridBagPanel.addComponent(panelKeypadLetters, rowIndex+1, 1, 6, 2, 15, 1);
        
        setLayout(new BorderLayout());
        add(gridBagPanel, BorderLayout.NORTH);	
	}
	
    // ---------------------------------------------------------------------
	private class ActionCreateBatch extends ActionTS
	{
		ActionCreateBatch(DTODialogInfo dialogInfo, String description)
		{
			super(dialogInfo, description,
					155, "/obvatia/ts/icons/newbatch.gif");			
		}

		public void actionPerformed(ActionEvent event)
        {
    		// Switches the parent to the batch creation screen through showScreen.
    		getTSParent().showScreen(3, 1);
        }
	}
	
    // ---------------------------------------------------------------------
	private class ActionInscanBulk extends ActionTS
	{
		ActionInscanBulk(DTODialogInfo dialogInfo, String description)
		{
			super(dialogInfo, description,
					113, "/obvatia/ts/icons/inscan4.gif");			
		}

		public void actionPerformed(ActionEvent event)
        {				
        	// The previous scan memory is cleared so the inscan screen does not reuse the last URI
        	// or ID code.
        	PWBSettings.lastURI = null;
        	PWBSettings.lastIDCode = null;      	        	

    		try {
    			 // The batch is reloaded before its status is checked, so a change made elsewhere
    			 // is seen. PWBSettings.batch is non-null here because stateChanged enables this
    			 // action only with a batch.
    			 PWBSettings.batch = (Batch) ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).genericLoad(
    					 PWBSettings.batch.getID(), Batch.class);
    			 // Only a batch still at status 0 takes the chosen customer, which is then saved
    			 // to the server.
    			 if (PWBSettings.batch.getStatus() == 0) {                	
	    			 PWBSettings.batch.setCustomer((Customer) tsCustomer.getDataObject());  
	    			 ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).genericUpdate(
	    					 PWBSettings.batch);
	        	 }
    			 // The screen switch happens even when no update was needed.
    			 getTSParent().showScreen(4, 2);
    		} catch (Exception ex) {
		        ExceptionHandler.handleWithDialog(ex, "Error");
    		}                			
        }
	}
	
    // ---------------------------------------------------------------------
	private class ActionReceivePerClient extends ActionTS
	{
		ActionReceivePerClient(DTODialogInfo dialogInfo, String description)
		{
			super(dialogInfo, description,
					114, "/obvatia/ts/icons/inscanclient.gif");			
		}

		public void actionPerformed(ActionEvent event)
        {				
    		try {
	        	 // Unlike bulk inscan, the status comes from the cached batch and the reload
	        	 // happens only afterwards. Customer and route are both stored on a status 0
	        	 // batch.
	        	 if (PWBSettings.batch.getStatus() == 0) {
					PWBSettings.batch = 
	        			(Batch) ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).genericLoad(PWBSettings.batch.getID(), Batch.class);
	        		PWBSettings.batch.setCustomer((Customer) tsCustomer.getDataObject());
	        		PWBSettings.batch.setRoute((Route) tsRoute.getDataObject());
	        		ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).genericUpdate(PWBSettings.batch);	
	        	 }
	    		 getTSParent().showScreen(2, 1);
    		} 
    		catch (Exception ex) {
		        ExceptionHandler.handleWithDialog(ex, "Error");
    		}
        }
	}
	
    // ---------------------------------------------------------------------
    private class ActionQuit extends ActionTS
    {
    	ActionQuit(DTODialogInfo dialogInfo)
        {
            super(dialogInfo, 2);
        }

        public void actionPerformed(ActionEvent event)
        {
    	    // Quitting shuts down the whole parent application, not just this screen.
    	    getTSParent().shutDown();
        }
    }
    
}
