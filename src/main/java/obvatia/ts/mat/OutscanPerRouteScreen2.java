/*
 * Runs the outscan screen for one route's bulk put-up: it lists the route's active stock
 * deliveries in a table and counts each scanned item against the selected row, either as delivered
 * or as substituted. The constructor loads the route control and its deliveries from the server,
 * and closes early if none exist. The scan hooks scanStart and scanEnd lock and unlock the toolbar
 * around each scan and refresh the table and counters. A route is completed either by the Complete
 * button or automatically once every row is done; completion updates the server, previews a
 * completeness report and closes the parent dialog.
 */
package obvatia.ts.mat;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.ReportParam;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.customer.Language;
import obvatia.bl.scan.ActiveStockDelivery;
import obvatia.bl.scan.UniqueItemScanInfo;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.JGenericScanPanel;
import obvatia.scan.JScanButton;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.JABSRedisplayDate;
import obvatia.swing.JABSRedisplayField;
import obvatia.ts.OptionPaneTS;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class OutscanPerRouteScreen2 extends JGenericScanPanel
{
	/**
	 * Resource bundle for all screen texts; it is assigned in layoutControls, so it must already
	 * be set before the constructor body uses it for the title.
	 */
	ABSResourceBundle res;
	
	private JLabel lblRoute;
	
	private JABSRedisplayField txtRoute;

	private JABSRedisplayDate txtRouteDate;

	private ActiveStockDeliveryTable productsTable;

	private JABSFaddingLabel titleStatistics;
	private JLabel lblBatchTotal;
	private JABSRedisplayField txtBatchTotal;
	
	private JLabel lblDayTotal;
	private JABSRedisplayField txtDayTotal;		
	
	private JScanButton btnFlag;
	private JScanButton btnScanPerLine;
	private JScanButton btnSubstitute;
	private JScanButton btnComplete;
	private JScanButton btnNewBatch;
	private JScanButton btnQuit;
	
	Frame f;
	JDialog parentDialog;

	/**
	 * Server copy of the route being outscanned; it is reloaded after scans and set to null when
	 * the constructor gives up early.
	 */
	RouteControl routeControl;

	ArrayList activeStockDeliveries;
	ActiveStockDelivery activeStockDelivery;
	
	/**
	 * True while scans count as delivered quantity (scan per line), false while they count as
	 * substituted quantity; scanEnd and the two mode buttons read it.
	 */
	boolean normalMode;	
	
	/**
	 * Constructor
	 */
	public OutscanPerRouteScreen2(DTODialogInfo dialogInfo, Frame f, RouteControl rc) throws Exception
	{
		super(dialogInfo, f, 16);
			
		this.f = f;	
		
		setTitle(res.getString("Outscan_Bulk_Put_Up"));
		
		// Reloads the route control by ID instead of keeping the passed instance, so later status
		// checks use the server's current values.
		routeControl = (RouteControl) ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).genericLoad(rc.getID(), RouteControl.class);
		
		initialize();
		
		jbInit();
									
		// assemble toolbars
        addToToolBar(btnFlag);
        addToToolBar(btnScanPerLine);
        addToToolBar(btnSubstitute);
        addToToolBar(btnNewBatch);
        addToToolBar(btnComplete);
        addToToolBar(btnQuit);
				
		// Counters come from countInfo, so both totals show their stored values before any scan on
		// this screen.
		txtBatchTotal.setText("" + countInfo.getBatchTotal());
		txtDayTotal.setText("" + countInfo.getDayTotal());			
		
		// populate activeStockDeliveries
		try
		{
			activeStockDeliveries = ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).
				generateActiveStockDeliveryPerRoute(routeControl.getID());
		}
		catch (Exception e)
		{
			ExceptionHandler.handleWithDialog(e, res.getString("Failed_to_generate"));
			// On a load failure routeControl is set to null and the constructor returns before the
			// table is filled or the mode is set.
			routeControl = null;
			return;
		}

		if (activeStockDeliveries == null || activeStockDeliveries.isEmpty())
		{
			if (routeControl.isBulkPutUpRouteCompleted())
			{
				// no deliveries listed for this route and it is already completed
				OptionPaneTS.showMessageDialog(this,
						res.getString("There_are_no3"),
						res.getString("Error1"), JOptionPane.ERROR_MESSAGE);			
				
			}
			else
			{
				// ask whether the route should be marked as completed
				int ret = OptionPaneTS.showConfirmDialog(this, 
						res.getString("There_are_no3") +
						res.getString("There_are_no2"),
						res.getString("Question"), JOptionPane.YES_NO_OPTION, 
						JOptionPane.QUESTION_MESSAGE);
				// Only a Yes answer marks the route completed on the server; with No the route
				// stays open and the screen still returns early below.
				if (ret == JOptionPane.YES_OPTION)
				{
					routeControl.setBulkPutUpRouteCompleted(true);
					try
					{
						ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).completeRouteControlOutscanPerRoute(routeControl);
					}
					catch (Exception e)
					{
						ExceptionHandler.handleWithDialog(e, res.getString("Failed_to_update"));
					}
				}
			}

			// close dialog
			routeControl = null;
			
			return;
		}
		
		// set defaults
		txtRoute.setText("" + routeControl.getRoute().getRouteNumber(), 
					routeControl.getRoute().getDescription());
		// Reaching this point means at least one delivery exists, so the route fields and table
		// are filled only for a usable route.
		txtRouteDate.setDate(routeControl.getDrivingDate());
		
		// populate table
		productsTable.populate(activeStockDeliveries);
		
        // disable flag since no id code selected yet
        btnFlag.setEnabled(false);        
		
		// scan per line by default
		ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).setNormalModeOutscanPerRoute(true);
		// The server mode is set before the local flag and buttons, so client and server both
		// start in scan-per-line mode; the Scan per line button is disabled because that mode is
		// already active.
		normalMode = true;
		btnScanPerLine.setEnabled(false);
		productsTable.setScanPerLineMode(true);		
	}
	
	/**
	 * Called after an ID code is scanned; it only copies the updated batch and day totals from
	 * countInfo into the fields.
	 */
	protected void actionIDCodeScanned(UniqueItemScanInfo uniqueItemScanInfo) throws Exception
	{
		txtBatchTotal.setText("" + countInfo.getBatchTotal());	
		txtDayTotal.setText("" + countInfo.getDayTotal());
	}

	/**
	 * Checks the held uniqueItemScanInfo field rather than the argument: with nothing held the
	 * scan is accepted, otherwise it is refused when the table's selected row is already
	 * completed.
	 */
	protected boolean validateUniqueItem(UniqueItemScanInfo newUniqueItemScanInfo) throws Exception
	{
		if (uniqueItemScanInfo == null)
			return true;
						
		// reject the scan if the selected row is already completed
		if (productsTable.isRowCompleted())
		{
			OptionPaneTS.showMessageDialog(
					this,
					res.getString("Row_is_completed"),
					res.getString("Error1"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
	
		return true;
	}

	/**
	 * Disables every toolbar button for the length of a scan so no mode switch, completion or quit
	 * runs mid-scan; scanEnd enables them again.
	 */
	protected void scanStart()
	{	
		btnFlag.setEnabled(false);
		btnScanPerLine.setEnabled(false);
		btnNewBatch.setEnabled(false);
		btnSubstitute.setEnabled(false);
		btnComplete.setEnabled(false);
		btnQuit.setEnabled(false);
	}

	protected void scanEnd()
	{
		// Table quantities and the route reload run only when a scan left item info behind; after
		// clearAllFields nothing is counted.
		if (uniqueItemScanInfo != null)
		{					
			// enable flag
			btnFlag.setEnabled(true);
			btnNewBatch.setEnabled(true);
			
			// UI updates
			if (normalMode)
				productsTable.updateQtyDelivered();
			else
				productsTable.updateQtySubstituted();
			
			// update routeControl product status synch with server
			if (routeControl.getPackingstatus()< 3)
			{
				// While the packing status is below 3, the route control is reloaded from the
				// server; a failure is only reported and the old copy is kept.
				try
				{							
					routeControl = (RouteControl) ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).
						genericLoad(routeControl.getID(), RouteControl.class);
				}
				catch (Exception e)
				{
					ExceptionHandler.handle(e);
		
				}
			}
		}
					
		// enable scan per line/substitute buttons
		btnScanPerLine.setEnabled(!normalMode);
		btnSubstitute.setEnabled(normalMode);
		btnComplete.setEnabled(true);
		btnQuit.setEnabled(true);				
		
		/**
		 * If all Delivery Lines have been marked completed, Complete bulk put Up 
		 * automatically without user interaction.
		 */
		if (productsTable.areAllRowsCompleted()) 
		{		
			// Completion here needs no confirmation; actionComplete also closes the screen, so
			// nothing may follow it.
			OptionPaneTS.showMessageDialog(
					this,
					res.getString("Route_completed_"),
					res.getString("Information"),
					JOptionPane.INFORMATION_MESSAGE);
			// mark route as complete, print completeness report and then close the screen 
			actionComplete(); 
			return; 
		} 				
	}

	/**
	 * Creates the route fields, the products table and the toolbar buttons.
	 */
	private void initialize()
	{
		lblRoute = new JLabel();
		lblRoute.setText(res.getString("lblRoute_Text"));
		txtRoute = new JABSRedisplayField();
		txtRoute.setPreferredSize(ABSGridBagPanel.LONG_FIELD);

		txtRouteDate = new JABSRedisplayDate(4);
		txtRouteDate.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
		
		productsTable = new ActiveStockDeliveryTable(getDialogInfo());

		btnFlag = new JScanButton(KeyEvent.VK_F3,res.getString("Flag"), 
				new JGenericScanPanel.PutFlagAction(this));
		btnFlag.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/placeflag.gif"));
		btnScanPerLine = new JScanButton(KeyEvent.VK_F4,res.getString("Scan_Item_per_Line"), new ScanPerLineAction());
		btnNewBatch = new JScanButton(KeyEvent.VK_F7,res.getString("New_Batch1"), new NewBatchAction());
		btnNewBatch.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/newbatch.gif"));
		btnSubstitute = new JScanButton(KeyEvent.VK_F5, res.getString("Substitute"),new SubstituteAction());
		btnComplete = new JScanButton(KeyEvent.VK_F9, res.getString("Complete"),new CompleteAction());		
		btnComplete.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/completeness.gif"));
		btnQuit = new JScanButton(KeyEvent.VK_F10, res.getString("Quit"),new QuitAction());
		btnQuit.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Cancel.gif"));
	}

	/**
	 * Lays out the route number, route date and products table in the content panel; initialize
	 * must have created these components first.
	 */
	private void jbInit()
	{
		ABSGridBagPanel panel = new ABSGridBagPanel(getDialogInfo());	

		// first line
		panel.addComponent(lblRoute, 1, 1);
		panel.addComponent(txtRoute, 1, 2, 2, 1);
		panel.addComponent(txtRouteDate, 1, 4);
		
		// second line
		panel.addFilledComponent(productsTable, 2, 1, 4, 4, 1);

		contentPanel.add(panel, BorderLayout.WEST);
	}

	/**
	 * Creates the statistics title and the batch and day total fields; it reads res, so it runs
	 * only after layoutControls has loaded the bundle.
	 */
	protected void initializeCounters()
	{
		titleStatistics = new JABSFaddingLabel();
		titleStatistics.setText(res.getString("titleStatistics_Text"));
		lblBatchTotal = new JLabel();
		lblBatchTotal.setText(res.getString("lblBatchTotal_Text1"));
		txtBatchTotal = new JABSRedisplayField();
		txtBatchTotal.setHorizontalAlignment(JTextField.RIGHT);
		txtBatchTotal.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
			
		lblDayTotal = new JLabel();
		lblDayTotal.setText(res.getString("lblDayTotal_Text1"));
		txtDayTotal = new JABSRedisplayField();
		txtDayTotal.setHorizontalAlignment(JTextField.RIGHT);
		txtDayTotal.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
	}

	protected void layoutControls()
	{
		// The bundle is loaded here because this method runs before the constructor body and every
		// later text lookup depends on it.
		res = ABSResourceBundle.getBundle("TSMatStorage_Res");

		initializeCounters();
		
		ABSGridBagPanel headerPanel = new ABSGridBagPanel(getDialogInfo());

		// first line
		headerPanel.addFilledComponent(titlePreviousScan, 1, 1, 2, 1, 2);
		headerPanel.addFilledComponent(titleStatistics, 1, 3, 2, 1, 2);
		
		// second line
		headerPanel.addFilledComponent(idCodePanel, 2, 1, 2, 2, 1);
		headerPanel.addComponent(lblBatchTotal, 2, 3);
		headerPanel.addComponent(txtBatchTotal, 2, 4);
				
		// third line
		headerPanel.addComponent(lblDayTotal, 3, 3);
		headerPanel.addComponent(txtDayTotal, 3, 4);
							
		titleLabel.add(idCodeField.getCOMDevicesPanel(), BorderLayout.EAST);				
		
		// The message area is fixed at 100 pixels high and may stretch from 10 to 5000 pixels
		// wide.
		JABSFaddingLabel msgAreaPanel = new JABSFaddingLabel();
		msgAreaPanel.setMinimumSize(new Dimension(10, 100));
		msgAreaPanel.setMaximumSize(new Dimension(5000, 100));
		msgAreaPanel.setPreferredSize(new Dimension(700, 100));
		msgAreaPanel.setLayout(new BorderLayout());
		msgAreaPanel.add(Box.createVerticalStrut(7), BorderLayout.NORTH);
		msgAreaPanel.add(txtMessageArea, BorderLayout.CENTER);
		msgAreaPanel.add(Box.createVerticalStrut(7), BorderLayout.SOUTH);				
		
		JPanel footerPanel = new JPanel();
		footerPanel.setLayout(new BorderLayout());
		footerPanel.add(headerPanel, BorderLayout.NORTH);
		footerPanel.add(msgAreaPanel, BorderLayout.CENTER);
		footerPanel.add(toolBar, BorderLayout.SOUTH);
		
		setLayout(new BorderLayout());
		add(titleLabel, BorderLayout.NORTH);
		add(contentPanel, BorderLayout.CENTER);
		add(footerPanel, BorderLayout.SOUTH);				
	}
	
    private class NewBatchAction extends AbstractAction
    {
        public void actionPerformed (ActionEvent e)
        {           
			// Only the batch count is reset to zero; the day total and table quantities keep their
			// values.
			countInfo.setBatchTotal(0);
			txtBatchTotal.setText("0");
        }
    }
    
    private class QuitAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {           
    		// Quitting needs an explicit Yes; any other answer, including closing the prompt,
    		// leaves the screen open.
    		int ret = OptionPaneTS.showConfirmDialog(f, res.getString("msgAreYouSure"),
					res.getString("Question"), JOptionPane.YES_NO_OPTION, 
					JOptionPane.QUESTION_MESSAGE);
		
			if (ret != JOptionPane.YES_OPTION)
				return;  
			
			((OutscanDialog2)parentDialog).actionClose();
        }
    }
   
    /**
     * Must be called with an OutscanDialog2 before Quit or Complete is used, because both cast
     * parentDialog to that type to close it.
     */
    public void setParentDialog(JDialog dialog)
    {
    	parentDialog = dialog;
    }
    
    private class CompleteAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {  
        	// Completing with open rows needs a Yes to the warning; when all rows are done no
        	// question is asked.
        	if (!productsTable.areAllRowsCompleted())
        	{
        		int ret = OptionPaneTS.showConfirmDialog(f, 
        				res.getString("Not_all_rows_are"), 
        				res.getString("Warning"), JOptionPane.YES_NO_OPTION, 
						JOptionPane.QUESTION_MESSAGE);
    			
    			if (ret != JOptionPane.YES_OPTION)
    				return;
        	}
			
			actionComplete();    			
        }
    }
	    
    private class ScanPerLineAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {           
			actionScanPerLine();
        }
    }
    
    private class SubstituteAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {           
			actionSubstitute();
        }
    }
    
    
	/**
	 * Disposes the flag message panes, saves the counters to the server, and then closes; a failed
	 * save is only logged, so closing goes ahead regardless.
	 */
	public boolean actionDestroy()
	{
		messageFlagPane.dispose();
		
		if (confirmFlagPane != null)
			confirmFlagPane.dispose();
		
		// save count to backend
		try {
			ProxyAppServer.getInstance().getConfigurationMgr(getDialogInfo()).updateCountInfo(countInfo);
		} catch (Exception ex) {
			ExceptionHandler.handleWithLogOnly(ex, res.getString("Cannot_save_count"));
		}
		
		return actionClose();
	}
    
	/**
	 * Ignores the passed panel and only clears the held scan info, which makes validateUniqueItem
	 * accept the next scan.
	 */
	protected void clearAllFields(JPanel panel)
	{		
		uniqueItemScanInfo = null;
	}	
	
	/**
	 *
	 * Print Completeness report for this Route
	 *
	 */
	public void printReport()
	{
		try
		{		
			// With translation enabled the current language is used, otherwise the plant's
			// language; its ID is then reloaded from the server.
			Language language = null;
			// translate into target language or use plant language
			if (ABSSettings.getCurrentLanguage().isTranslateDescription())
				language = ABSSettings.getCurrentLanguage();
			else
				language = ABSSettings.getCurrentBusinessUnit().getPlant().getLanguage();

			// reload the language from the backend
			language = (Language) ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericLoad(language.getID(), Language.class);
			
			ReportEngineNew ren = new ReportEngineNew("OutscanPerRouteCompletness.rpt");

			List<ReportParam> parameters = new ArrayList<ReportParam>();

			ReportParam rp = null;
			
			// the routeControl ID
			rp = new ReportParam(routeControl.getID());
			parameters.add(rp);

			// create parameters on server
			long reportRunID = ProxyAppServer.getInstance().getApplicationAccessMgr(getDialogInfo()).createReportParams(parameters);

			ren.setParameter("{?PARAM_REPORT_RUN_ID}", String.valueOf(reportRunID));
			ren.setParameter("{?PARAM_LANGUAGECODE}", String.valueOf((language.getCode())));	
			ren.setParameter("{?PARAM_PLANT}", ABSSettings.getCurrentBusinessUnit().getPlant().getName());

			PrintingEngineManager.getInstance().printPreview(ren);
		}
		catch (Exception e)
		{
			// Any failure while building or previewing the report is shown in a dialog and does
			// not stop the caller from closing the screen.
			ExceptionHandler.handleWithDialog(e, res.getString("Error1"));
		}		
	}
	
	/**
	 * Complete route control and call method to print Completness Report
	 */
	protected void actionComplete()
	{
		// The route is marked completed locally before the server call; the report and the close
		// still run when that update fails.
		routeControl.setBulkPutUpRouteCompleted(true);
		try
		{
			ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).completeRouteControlOutscanPerRoute(routeControl);
		}
		catch (Exception ex)
		{
			ExceptionHandler.handleWithDialog(ex,res.getString("Failed_to_update"));
		}
		
		// print completeness report
		printReport();

		// close screen
		((OutscanDialog2)parentDialog).actionClose();
	}	
	
	/**
	 * user manually selects the row to substitute  
	 */
	public void actionSubstitute()
	{
		// The server mode is switched first, so if that call throws, the buttons, flag and table
		// keep the old mode and both sides stay in step.
		try {
			ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).setNormalModeOutscanPerRoute(false);			
			btnScanPerLine.setEnabled(true);
			btnSubstitute.setEnabled(false);
			normalMode = false;
			productsTable.setScanPerLineMode(false);
		} catch (Exception ex) {
			ex.printStackTrace();
			ExceptionHandler.handle(ex);
		}		
	}
	
	/**
	 * switch back to scanning per line
	 */
	public void actionScanPerLine()
	{
		try 
		{
			// Same order as actionSubstitute: the server call comes first, so a failure leaves the
			// screen in substitute mode.
			ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).setNormalModeOutscanPerRoute(true);	
			btnScanPerLine.setEnabled(false);
			btnSubstitute.setEnabled(true);			
			normalMode = true;
			productsTable.setScanPerLineMode(true);
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
			ExceptionHandler.handle(ex);	
		}		
	}
}
