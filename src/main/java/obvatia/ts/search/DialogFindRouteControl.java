/*
 * Shows route control records for one driving date and the current plant in a find dialog, with a
 * footer to step the date one day at a time and to switch between two packing-status filters.
 * createAddFooterPanel builds the footer controls, and the constructor and populate read them.
 * populate() turns the date, the toggle state and the plant into selection criteria.
 * populate(SelectionCriteria) merges those with additionalSC, loads the matches from the billing
 * manager and shows them. Every date step, toggle click or setDate call rebuilds the criteria and
 * reloads, and actionAvailability sends the rows now shown to a report preview.
 */
package obvatia.ts.search;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.ReportParam;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.customer.Language;
import obvatia.exceptions.ServerArchipelException;
import obvatia.models.billing.RouteControlTableModel;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.table.IABSTableModel;
import obvatia.ts.ButtonTS;
import obvatia.ts.DialogFind;
import obvatia.ts.TSSettings;
import obvatia.ts.TextFieldTS;
import obvatia.ts.ToggleButtonTS;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.sql.Date;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class DialogFindRouteControl extends DialogFind {
	/**
	 * Set only in createAddFooterPanel, as are the footer components; because these fields have no
	 * initializers, values assigned to them while the superclass constructor runs are kept.
	 */
	ABSResourceBundle res ;
	JABSFaddingLabel lblDrivingDate;
	JABSFaddingLabel lblPackingStatus;
	ButtonTS btnPrevious;
	ButtonTS btnNext;
	TextFieldTS txtDrivingDate;
	ToggleButtonTS btnPutUpPrinted;
	ToggleButtonTS btnAll;
	DateFormat dateFormat;
	/**
	 * Driving date used by the date criterion, the text field and the report parameter; only the
	 * constructor, the two step actions and setDate change it.
	 */
	Date currentDate;
	Frame parent;

	/**
	 * Passes 0xef to the superclass, with 512 added when addAvailability is true. The body reads
	 * res and txtDrivingDate, which only createAddFooterPanel assigns, so that method must already
	 * have run by the time super returns.
	 */
	public DialogFindRouteControl(DTODialogInfo dialogInfo, Frame parent, Date routeDate, boolean addAvailability) {
		super(dialogInfo, parent, 0xef | (addAvailability?512:0));
		this.parent = parent;
		setTitleDialog(res.getString("Find_Route"));
		dateFormat = DateFormat.getDateInstance();
		currentDate = routeDate;
		txtDrivingDate.setText(dateFormat.format(currentDate));
		// The date field is display only; the day changes only through the Previous and Next
		// buttons or setDate.
		txtDrivingDate.setEnabled(false);
		// btnPutUpPrinted starts selected, so the first load uses the two-condition packing-status
		// filter.
		populate();
		
	}
	/**
	 * Gets the data to be displayed in the dialog.
	 */
	protected List getDataArrayForSelection(SelectionCriteria sc) throws Exception {
		// Fetches every RouteControl matching sc from the billing manager;
		// populate(SelectionCriteria) hands the list to the table model.
		return ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).genericGetAll(sc, RouteControl.class);
	}
	/**
	 * Creates the table model to use
	 */
	protected IABSTableModel createTableModel() {
		return new RouteControlTableModel();
	}
	/**
	 * Creates the column model to view columns from the bmodel table according to the table model.
	 */
	protected TableColumnModel createTableColumnModel() {
		// Shows six model columns, 0 to 4 and 7, each 100 wide; model columns 5 and 6 stay out of
		// the view.
		TableColumnModel tcm = new DefaultTableColumnModel();
		TableColumn tc = new TableColumn(0, 100);
		tcm.addColumn(tc);
		tc = new TableColumn(1, 100);
		tcm.addColumn(tc);
		tc = new TableColumn(2, 100);
		tcm.addColumn(tc);
		tc = new TableColumn(3, 100);
		tcm.addColumn(tc);
		tc = new TableColumn(4, 100);
		tcm.addColumn(tc);
		tc = new TableColumn(7, 100);
		tcm.addColumn(tc);
		return tcm;
	}
	protected JPanel createAddFooterPanel() {
		// The bundle is loaded here because the constructor already calls res.getString, so res
		// has to be set by the time this method has run.
		res = ABSResourceBundle.getBundle("TSGeneral_Res");
		lblDrivingDate = new JABSFaddingLabel();
		lblDrivingDate.setText(res.getString("lblDrivingDate_Text"));
		lblPackingStatus = new JABSFaddingLabel();
		lblPackingStatus.setText(res.getString("lblPackingStatus_Text"));
		
		btnPrevious = new ButtonTS();
		btnPrevious.setText(res.getString("btnPrevious_Text"));
		btnPrevious.setPreferredSize(new Dimension(100,55));
		btnPrevious.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/MoveLeft.gif"));
		btnPrevious.addActionListener(e -> actionPrevious());
		
		txtDrivingDate = new TextFieldTS();		
		txtDrivingDate.setPreferredSize(TSSettings.MIN_TEXT_FIELD_SIZE);
				
		btnNext = new ButtonTS();		
		btnNext.setText(res.getString("btnNext_Text"));
		btnNext.setPreferredSize(new Dimension(100,55));
		btnNext.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/MoveRight.gif"));
		btnNext.addActionListener(e -> actionNext());
		
		btnPutUpPrinted = new ToggleButtonTS();		
		btnPutUpPrinted.setText(res.getString("btnPutUpPrinted_Text"));
		// Starts selected so the first populate filters on the two packing statuses; btnAll starts
		// unselected.
		btnPutUpPrinted.setSelected(true);
		btnPutUpPrinted.setPreferredSize(new Dimension(260,55));
		btnPutUpPrinted.addActionListener(e -> actionPutUpPrinted());

		
		btnAll = new ToggleButtonTS();		
		btnAll.setText(res.getString("btnAll_Text1"));
		btnAll.setPreferredSize(TSSettings.MIN_BUTTON_SIZE);
		btnAll.addActionListener(e -> actionAll());
		
		
		
		// Row 1 holds the labels and row 2 the controls: lblDrivingDate spans columns 1 to 3 above
		// Previous, date and Next, and lblPackingStatus spans columns 4 and 5 above the two
		// toggles.
		ABSGridBagPanel panel = new ABSGridBagPanel(getDialogInfo());
		panel.addFilledComponent(lblDrivingDate,1,1,3,1,2); // takes 3 columns
		panel.addFilledComponent(lblPackingStatus,1,4,2,1,2); // takes 2 columns
		panel.addComponent(btnPrevious, 2, 1);
		panel.addComponent(txtDrivingDate, 2, 2);
		panel.addComponent(btnNext, 2, 3);
		panel.addComponent(btnPutUpPrinted, 2, 4);
		panel.addComponent(btnAll, 2, 5);
		
		
		JPanel footerPanel = new JPanel(new BorderLayout());
		footerPanel.add(panel, BorderLayout.CENTER);
		return footerPanel;
	}

	/**
	 * Builds criteria from currentDate, the btnPutUpPrinted state and the current plant, then
	 * delegates to populate(SelectionCriteria). Only btnPutUpPrinted is read: when it is off,
	 * whether or not btnAll is on, the single packing-status condition is used.
	 */
	public void populate() {
		
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("drivingDate", 1, currentDate, 9);
		if(btnPutUpPrinted.isSelected())
		{
			sc.addCondition("packingstatus", 4,
					Integer.valueOf(2), 9);
			sc.addCondition("packingstatus", 5,
					Integer.valueOf(3), 9);
		}
		else
		{
			sc.addCondition("packingstatus", 2,
					Integer.valueOf(1), 9);
		}
		//add always plant condition for the current plant
		sc.addCondition("plant", 1,
				Long.valueOf(ABSSettings.getCurrentBusinessUnit().getPlant().getID()), 9);
		this.populate(sc);
		
	}

	/**
	 * Runs under a wait cursor that the finally block always restores, even when an error dialog
	 * is shown. A null sc acts as an empty one, and additionalSC is always appended before the
	 * query.
	 */
	@Override
	/* 
	 * Overide because need to add properly the Search Criteria
	 */
	public void populate(SelectionCriteria sc) {
		
		try {
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			//create behavior as in Find Generic as for the empty sc
			SelectionCriteria sc1=(sc==null?new SelectionCriteria():sc);
			sc1 = sc1.concatWithSC(additionalSC);
			tableModel.populate(getDataArrayForSelection(sc1));

			// Selects the first row only when there is data, and the search column as well when
			// searchViewIndex is not -1; an empty result sets no selection.
			if (tableModel.getRowCount() > 0) {
				table.setRowSelectionInterval(0, 0);
				if (searchViewIndex != -1) {
					table.setColumnSelectionInterval(searchViewIndex, searchViewIndex);
				}
			}
	        // Re-sorts in the direction actionSort currently holds, so each reload keeps the
	        // chosen sort order.
	        sort(actionSort.isAsc());	
		} catch (ServerArchipelException sae) {
			ExceptionHandler.handleWithDialog(sae, "");
			return;
		} catch (Exception ex) {
			ExceptionHandler.handleWithDialog(ex, ex.getMessage());
			return;
		} finally {
			this.setCursor(Cursor.getDefaultCursor());
		}
		
	}
	
	protected void actionPrevious()
  	{
  		// Moves one day back, e.g. from day 5 to day 4, rewrites the text field through dateFormat
  		// and reloads.
  		currentDate = ABSDateUtils.getDatePlusDays(currentDate, -1);
  		txtDrivingDate.setText(dateFormat.format(currentDate));
  		populate();
  	}

  	protected void actionNext()
  	{
  		currentDate = ABSDateUtils.getDatePlusDays(currentDate, 1);
  		txtDrivingDate.setText(dateFormat.format(currentDate));
  		populate();
  	}

  	protected void actionPutUpPrinted()
  	{
  		// Clearing btnAll keeps the two toggles mutually exclusive. The clicked toggle keeps the
  		// state the click gave it, so clicking a selected one leaves both off.
  		btnAll.setSelected(false);
  		populate();
  	}

  	protected void actionAll()
  	{
  		// Same exclusivity as actionPutUpPrinted; because populate reads only btnPutUpPrinted,
  		// turning btnAll on always gives the single-condition filter.
  		btnPutUpPrinted.setSelected(false);
  		populate();
  	}
  	public void setDate(Date date)
  	{
  		// Replaces the date from outside and reloads at once, as the step actions do.
  		currentDate = date;
  		txtDrivingDate.setText(dateFormat.format(currentDate));
  		populate();
  	}

	
	/**
	 * Stores one parameter row for each route control now in the table, then opens
	 * MatShortages.rpt in print preview for that run, the current date, business unit and plant.
	 */
	@Override
  	public void actionAvailability() {
  		
  		try
		{
		    Language language = null;
		    
		    // Uses the session language when it translates descriptions, otherwise the plant's
		    // language; either is reloaded from the customer manager by ID before its code is
		    // read.
		    if(ABSSettings.getCurrentLanguage().isTranslateDescription())
		        language = ABSSettings.getCurrentLanguage();
		    else 
		        language = ABSSettings.getCurrentBusinessUnit().getPlant().getLanguage();
		    
		    language = (Language)ProxyAppServer.getInstance().getCustomerMgr(this.getDialogInfo()).genericLoad(language.getID(), Language.class);
			
			//get the auto flag for material shortages
			long  flagID = 0;
			// If the flag lookup throws, flagID stays 0 and is sent in every parameter row.
			try{
				flagID = ProxyAppServer.getInstance().
							getAutoFlag(13).getID();
			} catch (Exception e)
			{
				// no auto flag available, 0 is passed
			}
			ReportEngineNew ren = new ReportEngineNew("MatShortages.rpt");
			ArrayList<ReportParam> parameters = new ArrayList<ReportParam>();
			List data = tableModel.getDataArray();
			Iterator it = data.iterator();
			RouteControl routeControl = null;
			ReportParam rp = null;
        	// Each row carries the route control ID, the business unit ID as number 1 and the flag
        	// ID as number 2; an empty table gives an empty list, which is still sent.
        	while(it.hasNext())
        	{
        		routeControl = (RouteControl)it.next();
        		rp = new ReportParam(routeControl.getID());
        		rp.setNumber1Value(ABSSettings.getCurrentBusinessUnit().getID());
           		rp.setNumber2Value(flagID);
        		parameters.add(rp);
        	}
        	// The returned run ID links the report to the stored rows through PARAM_REPORT_RUN_ID.
        	long reportRunID = ProxyAppServer.getInstance().getApplicationAccessMgr(getDialogInfo()).createReportParams(parameters);
        	ren.setParameter("{?PARAM_REPORT_RUN_ID}", String.valueOf(reportRunID));
        	// String.valueOf on a java.sql.Date gives the yyyy-mm-dd form, not the locale format
        	// shown in txtDrivingDate.
        	ren.setParameter("{?PARAM_DELIVERYDATE}", String.valueOf(currentDate));
        	ren.setParameter("{?PARAM_LANGUAGECODE}", String.valueOf(language.getCode()));
        	ren.setParameter("{?PARAM_BUSINESSUNIT_ID}", String.valueOf(ABSSettings.getCurrentBusinessUnit().getID()));
        	ren.setParameter("{?PARAM_PLANT}", String.valueOf(ABSSettings.getCurrentBusinessUnit().getPlant().getName()));
	    	PrintingEngineManager.getInstance().printPreview(ren);
		   
	    }catch(Exception e)
        {
        	// Any failure, including a failed language load or preview, ends here with the generic
        	// Error text.
        	ExceptionHandler.handleWithDialog(e, res.getString("Error"));
        }

  	}

}
