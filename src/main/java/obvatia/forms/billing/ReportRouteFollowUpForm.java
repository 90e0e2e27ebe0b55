/*
 * Collects the options for a route follow-up report, fills the route and driving date fields from
 * the routes passed in, and prints or previews the report on a background thread.
 * initializeMainPanel reads module and setting flags and builds the controls, and the constructor
 * then fills in defaults. checkSelection keeps Ok enabled only while a content box is ticked.
 * actionOk copies the choices into a ThreadParameters object and hands it to
 * PrintRouteFollowUpReport, which registers the route IDs on the server to get a run ID and passes
 * it to the report with the choices.
 */
package obvatia.forms.billing;

import obvatia.ABSClientUtils;
import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.ReportParam;
import obvatia.bl.billing.RouteControl;
import obvatia.forms.ABSSelectionDialog;
import obvatia.forms.MainFrame;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSRedisplayField;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;

/**
 * Provides report form: "Billing - Reports - Route Follow Up"
 */
public class ReportRouteFollowUpForm extends ABSSelectionDialog {
	/**
	 * The report file loaded by PrintRouteFollowUpReport; the parameter names set in its run
	 * method are passed to this report.
	 */
	private static final String reportName = "RouteFollowUp.rpt"; //$NON-NLS-1$
	
	// dialog fields
	private transient ABSResourceBundle res;
	private JABSRedisplayField rfRoute; // Route Number & Description
	private JABSRedisplayField rfDrivingDate; // Driving Date
	private JABSCheckBox cbShowCanceledStops;
	private JABSCheckBox cbNoScanDeliveryStops;
	private JABSCheckBox cbShowContactNotes;
	private JABSCheckBox cbShowManualPOV;
	// deviant GPS location data only if visit location is captured
	private JABSCheckBox cbShowDeviantGPSLocationData;
	private JABSCheckBox cbPreview; // preview report flag
	
	/**
	 * Routes given by the caller. The list may be null, as the one-argument constructor passes
	 * null, and both fillDefaults and the printing thread check for that. The worker thread reads
	 * this field when the report runs; it is not copied at Ok time.
	 */
	private ArrayList<RouteControl> routeControlList;
	
	/**
	 * True only when the Android route assistant module is present and the CAPTUREGPSLOCATION
	 * setting equals 2. cbShowDeviantGPSLocationData is created, laid out and read only when this
	 * holds, so otherwise it stays null.
	 */
	private boolean hasVisitLocation;
	/**
	 * Together with the next two flags this decides whether cbNoScanDeliveryStops exists: the
	 * module must be present, the no-scan setting on and the settlement setting off. Every use of
	 * that box repeats the same test because the field is null otherwise.
	 */
	private boolean hasROUTEASSISTANTANDROID;
	private boolean hasRAALLOWNOSCANDELIVERY;
	private boolean hasSETTLEMENTACTIVE;

    /**
     * Constructs a new ReportRouteFollowUpForm object.
     *
     * @param dialogInfo the dialog information
     */
    public ReportRouteFollowUpForm(DTODialogInfo dialogInfo) {
    	this(dialogInfo, MainFrame.getInstance(), null);
    }

    /**
     * Constructs a new ReportRouteFollowUpForm object.
     *
     * @param dialogInfo the dialog information
     * @param f parent frame
     * @param routeControlList selected routes
     */
    public ReportRouteFollowUpForm(DTODialogInfo dialogInfo, Frame f, ArrayList<RouteControl> routeControlList) {
    	// res and the checkboxes are assigned in initializeMainPanel, so setTitle and fillDefaults
    	// below depend on it having run by the time super returns; otherwise they would meet null
    	// fields.
    	super(dialogInfo, f);
    	this.routeControlList = routeControlList;
    	setTitle(res.getString("title")); //$NON-NLS-1$
    	fillDefaults();
    }
    
    /**
     * Enables Ok button only if at least 1 checkbox is selected
     */
	private void checkSelection() {
		// Runs from the action listeners on the canceled stops, contact notes and manual POV
		// boxes. The preview and deviant GPS boxes are not counted, so ticking only those leaves
		// Ok disabled.
		btnOk.setEnabled(
				cbShowCanceledStops.isSelected() ||
				cbShowContactNotes.isSelected() ||
				cbShowManualPOV.isSelected() || isCbNoScanDeliveryVisibleAndEnabled()
		);
	}

	/**
	 * <pre>
	 * Description : Checks whether cbNoScanDeliveryStops is available and selected
	 * </pre>
	 *
	 * @return boolean
	 */
	public boolean isCbNoScanDeliveryVisibleAndEnabled() {
		// The three flags are tested first so that, by short-circuit evaluation, isSelected is
		// never called when cbNoScanDeliveryStops was not created.
		return hasROUTEASSISTANTANDROID && !hasSETTLEMENTACTIVE
			&& hasRAALLOWNOSCANDELIVERY && cbNoScanDeliveryStops.isSelected();
	}

	/**
	 * With no routes the method returns before touching any checkbox, leaving both fields empty.
	 * Otherwise it shows the route and date, then ticks and enables the content and preview boxes.
	 */
	private void fillDefaults() {
		// no default information to fill
		if (routeControlList == null || routeControlList.isEmpty()) return; 
		
		// With two or more routes no single route or date applies, so both fields show the
		// txtMultiple text instead.
		if (routeControlList.size() > 1) { // many selected routes
			rfRoute.setText(res.getString("txtMultiple"));
			rfDrivingDate.setText(res.getString("txtMultiple"));
		}
		else { // only one selected RouteControl
			// reload the RouteControl from the server
			RouteControl rc = (RouteControl)routeControlList.get(0);
			try {
				// If the reload throws, the error is handled and rc keeps the object passed in, so
				// the fields below are still filled from the caller's copy.
				rc = (RouteControl) ProxyAppServer.getInstance()
						.getBillingMgr(getDialogInfo())
						.genericLoad(rc.getID(), RouteControl.class);
			} catch (Exception e) {
				ExceptionHandler.handle(e);
			}

			// The redisplay field receives the route number and the description as two separate
			// values.
			rfRoute.setText(String.valueOf(rc.getRoute().getRouteNumber()),
					rc.getRoute().getDescription());
			rfDrivingDate.setText(String.valueOf(rc.getDrivingDate()));
		}
		
		// by default these fields are enabled and chosen for printing
		cbShowCanceledStops.setSelected(true);
		cbShowCanceledStops.setEnabled(true);
		// Same three-flag test that guards creation of cbNoScanDeliveryStops; without it these
		// calls would reach a null field.
		if (hasROUTEASSISTANTANDROID && !hasSETTLEMENTACTIVE
				&& hasRAALLOWNOSCANDELIVERY) {
			cbNoScanDeliveryStops.setSelected(true);
			cbNoScanDeliveryStops.setEnabled(true);
		}
		cbShowContactNotes.setSelected(true);
		cbShowContactNotes.setEnabled(true);
		cbShowManualPOV.setSelected(true);
		cbShowManualPOV.setEnabled(true);
		// cbShowDeviantGPSLocationData exists only when hasVisitLocation is true.
		if (hasVisitLocation) {
			cbShowDeviantGPSLocationData.setSelected(true);
			cbShowDeviantGPSLocationData.setEnabled(true);
		}
		cbPreview.setSelected(true);
		cbPreview.setEnabled(true);
	}

	/**
	 * This method must be overriden to create the main dialog panel. All the
	 * graphical component should be put inside mainPanel variable.
	 */
	@Override
	public void initializeMainPanel() throws Exception {
		res = ABSResourceBundle.getBundle("ReportRouteFollowUpForm_Res");
		// These flags are read once, before any control is built, and decide which optional boxes
		// are created. A settings change while the dialog is open is not picked up.
		hasROUTEASSISTANTANDROID = ProxyAppServer.getInstance().hasModule(
				ABSModules.ROUTEASSISTANTANDROID);
		// Relies on hasROUTEASSISTANTANDROID having been set just above; when the module is
		// missing the GPS setting is not read at all.
		hasVisitLocation = hasROUTEASSISTANTANDROID &&
			ProxyAppServer.getInstance().getIntegerSettingValue(
				"CAPTUREGPSLOCATION") == 2; //$NON-NLS-1$
		hasRAALLOWNOSCANDELIVERY = ProxyAppServer.getInstance()
				.getBooleanSettingValue("RAALLOWNOSCANDELIVERY"); //$NON-NLS-1$
		hasSETTLEMENTACTIVE = ProxyAppServer.getInstance().getBooleanSettingValue("SETTLEMENTACTIVE"); //$NON-NLS-1$
		// Create all the fields
		JLabel lblRoute = new JLabel();
		lblRoute.setText(res.getString("lblRoute")); //$NON-NLS-1$
		rfRoute = new JABSRedisplayField();
		rfRoute.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		JLabel lblDrivingDate = new JLabel();
		lblDrivingDate.setText(res.getString("lblDrivingDate")); //$NON-NLS-1$
		rfDrivingDate = new JABSRedisplayField();
		rfDrivingDate.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		JLabel lblShow = new JLabel();
		lblShow.setText(res.getString("lblShow")); //$NON-NLS-1$
		cbShowCanceledStops = new JABSCheckBox();
		cbShowCanceledStops.setText(res.getString("cbShowCanceledStops")); //$NON-NLS-1$
		cbShowCanceledStops.addActionListener(e -> checkSelection());
		if (hasROUTEASSISTANTANDROID && !hasSETTLEMENTACTIVE
				&& hasRAALLOWNOSCANDELIVERY) {
			cbNoScanDeliveryStops = new JABSCheckBox();
			cbNoScanDeliveryStops
					.setText(res.getString("cbNoScanDeliveryStops")); //$NON-NLS-1$
		}
		cbShowContactNotes = new JABSCheckBox();
		cbShowContactNotes.setText(res.getString("cbShowContactNotes")); //$NON-NLS-1$
		cbShowContactNotes.addActionListener(e -> checkSelection());
		cbShowManualPOV = new JABSCheckBox();
		cbShowManualPOV.setText(res.getString("cbShowManualPOV")); //$NON-NLS-1$
		cbShowManualPOV.addActionListener(e -> checkSelection());
		cbPreview = new JABSCheckBox();
		cbPreview.setText(res.getString("cbPreview")); //$NON-NLS-1$
		if (hasVisitLocation) {
			cbShowDeviantGPSLocationData = new JABSCheckBox();
			cbShowDeviantGPSLocationData.setText(
				res.getString("cbShowDeviantGPSLocationData")); //$NON-NLS-1$
		}

		// Create the main panel
		mainPanel = new ABSGridBagPanel(getDialogInfo());
		// Add components to the main panel
		int line = 1;
		// line moves to the next row after each field or box is placed, so optional rows leave no
		// gap. With both optional boxes present the preview box lands on row 8; without them it
		// lands on row 6.
		mainPanel.addComponent(lblRoute, line, 1);
		mainPanel.addComponent(rfRoute, line++, 2, 1, 1);
		mainPanel.addComponent(lblDrivingDate, line, 1);
		mainPanel.addComponent(rfDrivingDate, line++, 2, 1, 1);
		mainPanel.addComponent(lblShow, line, 1);
		mainPanel.addComponent(cbShowCanceledStops, line++, 2, 1, 1);
		if (hasROUTEASSISTANTANDROID && !hasSETTLEMENTACTIVE
				&& hasRAALLOWNOSCANDELIVERY) {
			// add cbNoScanDeliveryStops only if module purchased and option active
			mainPanel.addComponent(cbNoScanDeliveryStops, line++, 2, 1, 1);
		}
		mainPanel.addComponent(cbShowContactNotes, line++, 2, 1, 1);
		mainPanel.addComponent(cbShowManualPOV, line++, 2, 1, 1);
		if (hasVisitLocation) {
			mainPanel.addComponent(cbShowDeviantGPSLocationData, line++, 2, 1, 1);
		}
		mainPanel.addComponent(cbPreview, line++, 2, 1, 1);
	}

	/**
	 * This code is called when user presses the Ok (in the Selection Dialog) button to perform the action. 
	 * If True is returned the dialog will be closed.
	 */
	@Override
	public boolean actionOk() {
		// Every value the worker needs is read here on the calling thread. Booleans not set below
		// stay false, so the report gets "false" for a no-scan or deviant GPS option that is not
		// offered.
		ThreadParameters threadParameters = new ThreadParameters();
		threadParameters.setShowCanceledStops(
				cbShowCanceledStops.isSelected());
		if (hasROUTEASSISTANTANDROID && !hasSETTLEMENTACTIVE
		    && hasRAALLOWNOSCANDELIVERY) {
			threadParameters.setNoScanDeliveryStops(
				cbNoScanDeliveryStops.isSelected());
		}
		threadParameters.setShowContactNotes(
				cbShowContactNotes.isSelected());
		threadParameters.setShowManualPOV(
				cbShowManualPOV.isSelected());
		if (hasVisitLocation) {
			threadParameters.setShowDeviantGPSLocationData(
					cbShowDeviantGPSLocationData.isSelected());
		}
		threadParameters.setPreview(cbPreview.isSelected());
		threadParameters.setLanguageCode(
			ABSClientUtils.retrieveLanguageCode(getDialogInfo()));
		
		try {
			// start returns at once, so returning true closes the dialog while the report is still
			// being built. false is returned only if creating or starting the thread throws, and
			// then the dialog stays open.
			new PrintRouteFollowUpReport(threadParameters).start();
			return true;
		} catch (Exception e) {
			ExceptionHandler.handle(e);
			return false;
		}
	}

	/**
	 * Fills the report engine, registers the routes on the server, then prints or previews; each
	 * failure goes to ExceptionHandler rather than being thrown.
	 */
	private class PrintRouteFollowUpReport extends Thread {
		private ThreadParameters threadParameters;
		
		PrintRouteFollowUpReport(ThreadParameters threadParameters) {
			// As a daemon the thread does not keep the JVM alive if the application exits while a
			// report is running.
			setDaemon(true);
			this.threadParameters = threadParameters;
		}
		
		@Override
		public void run() {
			try {
				// Boolean options are passed as the strings "true" or "false" produced by
				// String.valueOf.
				ReportEngineNew ren = new ReportEngineNew(reportName);
				// set visibility parameters
				ren.setParameter("{?PARAM_SHOWCANCELEDSTOPS}", //$NON-NLS-1$
						String.valueOf(threadParameters.isShowCanceledStops()));
				ren.setParameter("{?PARAM_NOSCANDELIVERYSTOP}", //$NON-NLS-1$
						String.valueOf(threadParameters.isNoScanDeliveryStops()));
				ren.setParameter("{?PARAM_SHOWCONTACTNOTES}", //$NON-NLS-1$
						String.valueOf(threadParameters.isShowContactNotes()));				
				ren.setParameter("{?PARAM_SHOWMANUALPOV}", //$NON-NLS-1$
						String.valueOf(threadParameters.isShowManualPOV()));
				ren.setParameter("{?PARAM_SHOWDEVIANTGPSDATA}", //$NON-NLS-1$
						String.valueOf(threadParameters.isShowDeviantGPSLocationData()));
				ren.setParameter("{?PARAM_LANGUAGECODE}", //$NON-NLS-1$
						threadParameters.getLanguageCode());
				
				List<ReportParam> parameters = new ArrayList<ReportParam>();
				ReportParam rp = new ReportParam();
				// iterate through route list
				if (routeControlList != null) {
					// routeControlList is read from the dialog at this point, and each route
					// contributes only its ID. With a null list an empty parameter list is still
					// sent to the server.
					Iterator<RouteControl> it = routeControlList.iterator();
					while (it.hasNext()) {
						RouteControl rc = (RouteControl)it.next();
						rp = new ReportParam(rc.getID());
						parameters.add(rp);
					}
				}
				// Add records to database and get report_run_id
				long reportRunID = -1;
				// If registration throws, the error is handled, reportRunID stays -1 and the
				// report is still sent on with that value.
				try {
					reportRunID = ProxyAppServer.getInstance().getApplicationAccessMgr(getDialogInfo())
							.createReportParams(parameters);
				} catch (Exception e) {
					ExceptionHandler.handle(e);
				}
				// set the report parameter values here
	    		ren.setParameter("{?PARAM_REPORTPARAM_ID}",String.valueOf(reportRunID)); //$NON-NLS-1$
				// The choice comes from cbPreview as read in actionOk.
				if (threadParameters.isPreview()) {
					PrintingEngineManager.getInstance().printPreview(ren);
				}
				else {
					PrintingEngineManager.getInstance().print(ren);
				}
			} catch (Exception e) {
				ExceptionHandler.handle(e);
			}
		}
	}
	
	// Parameters which we need to pass to new separate Thread for printing
	private class ThreadParameters {
		/**
		 * Each field mirrors one dialog option; the getters are read only by
		 * PrintRouteFollowUpReport.run.
		 */
		private boolean showCanceledStops;
		private boolean noScanDeliveryStops;
		private boolean showContactNotes;
		private boolean showManualPOV;
		private boolean showDeviantGPSLocationData;
		private boolean preview;
		private String languageCode;
		
	    public boolean isShowCanceledStops() {
			return showCanceledStops;
		}
		public void setShowCanceledStops(boolean showCanceledStops) {
			this.showCanceledStops = showCanceledStops;
		}

		public boolean isNoScanDeliveryStops() {
			return noScanDeliveryStops;
		}
		public void setNoScanDeliveryStops(boolean noScanDeliveryStops) {
			this.noScanDeliveryStops = noScanDeliveryStops;
		}

		public boolean isShowContactNotes() {
			return showContactNotes;
		}
		public void setShowContactNotes(boolean showContactNotes) {
			this.showContactNotes = showContactNotes;
		}
		
		public boolean isShowManualPOV() {
			return showManualPOV;
		}
		public void setShowManualPOV(boolean showManualPOV) {
			this.showManualPOV = showManualPOV;
		}

		public boolean isShowDeviantGPSLocationData() {
			return showDeviantGPSLocationData;
		}
		public void setShowDeviantGPSLocationData(
				boolean showDeviantGPSLocationData) {
			this.showDeviantGPSLocationData = showDeviantGPSLocationData;
		}

		public boolean isPreview() {
			return preview;
		}
		public void setPreview(boolean preview) {
			this.preview = preview;
		}
		
		public String getLanguageCode() {
			return languageCode;
		}
		public void setLanguageCode(String languageCode) {
			this.languageCode = languageCode;
		}

	}
}
