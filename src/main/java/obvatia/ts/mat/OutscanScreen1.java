/*
 * First screen of an outscan flow on a touch terminal: the user picks a driving date and a route,
 * then either opens the next scan dialog or, when type is 1, runs an alternative procedure on the
 * server. The date and route fields keep each other in step through overridden setDataObject
 * methods. The Up and Down buttons move focus between the two fields and enable the numeric keypad
 * only while the route field has focus. The alternative procedure runs on a MyThread worker behind
 * a progress dialog registered with this panel as its ABSProcessListener, whose methods lock and
 * then restore the controls. setParentDialog must be called with an OutscanDialog before Quit is
 * used.
 */
package obvatia.ts.mat;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.customer.Language;
import obvatia.callback.CallbackObject;
import obvatia.callback.CallbackThread;
import obvatia.forms.JABSPanel;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSFaddingLabel;
import obvatia.ts.ButtonDown;
import obvatia.ts.ButtonTS;
import obvatia.ts.ButtonUp;
import obvatia.ts.KeypadNumeric;
import obvatia.ts.MainApplicationTS;
import obvatia.ts.OptionPaneTS;
import obvatia.ts.TSSettings;
import obvatia.ts.fields.DateTS;
import obvatia.ts.fields.RouteControlTS;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSProcessListener;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.JGenerationProgress;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.rmi.RemoteException;
import java.sql.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class OutscanScreen1 extends JABSPanel implements ABSProcessListener{

	ABSResourceBundle res = ABSResourceBundle.getBundle("TSMatStorage_Res");	
	JABSFaddingLabel titleLabel;
	ButtonTS btnUp;
	ButtonTS btnDown;	
	
	ButtonTS btnNextScreen;
	ButtonTS btnQuit;	
	
	DateTS tsDate;
	RouteControlTS tsRoute;

	KeypadNumeric keypad;

	JDialog parentDialog;	
	/**
	 * Created only when type is 1, so processStarted and processFinished, which disable and enable
	 * it, must only run in that variant.
	 */
	ButtonTS btnAlternative;
	/**
	 * Selects the variant: 1 adds the alternative button and the active-stock route checks, any
	 * other value uses the bulk put-up route check; it is also passed on to OutscanDialog2.
	 */
	int type=0;
			
	public OutscanScreen1(DTODialogInfo dialogInfo, int type){
		super(dialogInfo);		
		// Assigned before initialize() because the title, route checks, buttons and layout all
		// branch on it.
		this.type = type;
		initialize();
		
		// Starts on tomorrow's date; through the date field's override this also sets the route
		// field's date and clears any route driven on another day.
		tsDate.setDataObject(ABSDateUtils.getDatePlusDays(new Date(System.currentTimeMillis()),1));		
		tsDate.setEnabled(true);
		tsRoute.setEnabled(true);				
		// The date field starts focused, so Up is off, Down is on and the keypad is off, the same
		// state actionUp leaves.
		tsDate.setFocused(true);
		
		btnUp.setEnabled(false);
		btnDown.setEnabled(true);
		keypad.setEnabled(false);		
	}
		
	protected void initialize(){
					
		titleLabel = new JABSFaddingLabel();
		titleLabel.setFont(TSSettings.TITLE_LABEL_FONT);
		if (type==1)titleLabel.setText(res.getString("titleLabel_Text2"));
		else titleLabel.setText(res.getString("titleLabel_Text3"));


		btnUp = new ButtonUp();
		btnUp.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/MoveUp.gif"));
		btnUp.addActionListener(e -> actionUp());
		btnUp.setPreferredSize(TSSettings.MIN_BUTTON_SIZE);		

		btnDown = new ButtonDown();
		btnDown.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/MoveDown.gif"));
		btnDown.addActionListener(e -> actionDown());
		btnDown.setPreferredSize(TSSettings.MIN_BUTTON_SIZE);
		
		// Each date change is passed to the route field as its date, and a chosen route whose
		// driving date differs is cleared, so route and date never disagree.
		tsDate = new DateTS(getDialogInfo()){
			public void setDataObject(Object dataObject){
				super.setDataObject(dataObject);
				tsRoute.setDate((Date)dataObject);
				if(tsRoute.getDataObject()!=null
						&& ABSDateUtils.compareSQLDates(((RouteControl)tsRoute.getDataObject()).getDrivingDate(),(Date)dataObject)!=0)
					tsRoute.setDataObject(null);
			}
		};
		tsDate.setNotNull(true);

		// Choosing a route copies its driving date into the date field; that goes back through the
		// date override, but the dates then match, so the route is kept and the two overrides do
		// not loop. A null route leaves the date unchanged.
		tsRoute = new RouteControlTS(getDialogInfo()){
			public void setDataObject(Object dataObject){
				super.setDataObject(dataObject);
				if(dataObject!=null)
					tsDate.setDataObject(((RouteControl)dataObject).getDrivingDate());
			}			
		};		
		tsRoute.setNotNull(true);
		// Type 1 sets the route field to the active-stock check with the availability option;
		// other types get the bulk put-up route check.
		if (type==1) {			
			tsRoute.setActiveStockCheck();
			tsRoute.setAvailabilityOption();
		}else
			tsRoute.setBulkPutUpRouteCheck();
		
		keypad = new KeypadNumeric(getDialogInfo()){
			public void actionPerformed(ActionEvent e) {
				// Confirming, by the OK button or by Enter in the text field while OK is enabled,
				// hands the text to keypadTextEntered and empties the field; textChanged runs
				// after clearing so the keypad sees the empty text. All other sources get the
				// default keypad handling.
				if (e.getSource() == btnOk || btnOk.isEnabled() && e.getSource() == txtField) {
					OutscanScreen1.this.keypadTextEntered(txtField.getText());
					txtField.setText("");
					textChanged();
				} else
					super.actionPerformed(e);
			}
		};
		keypad.setType(0);		
		
		btnNextScreen = new ButtonTS();
		btnNextScreen.setText(res.getString("btnNextScreen_Text1"));
		btnNextScreen.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/MoveRight.gif"));
		btnNextScreen.setPreferredSize(new Dimension(130, 55));		
		btnNextScreen.setMaximumSize(new Dimension(130, 55));
		btnNextScreen.setMargin(new Insets(0,0,0,0));
		// key binding - click F1 for "next"
		Action nextAction = new AbstractAction("next"){
			public void actionPerformed(ActionEvent e){
				actionNextScreen();
			}
		};
		// F1 works anywhere in the focused window, and the true flag makes it fire on key release
		// rather than on press.
		btnNextScreen.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, true), "next");
		btnNextScreen.getActionMap().put(nextAction.getValue(AbstractAction.NAME), nextAction);
		// populating mouse clicked
		btnNextScreen.addActionListener(e -> actionNextScreen());
		
		if (type==1) {
			btnAlternative = new ButtonTS();
			btnAlternative.setText(res.getString("btnAlternative_Text"));
			btnAlternative.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Print.gif"));
			btnAlternative.setPreferredSize(new Dimension(130, 55));		
			btnAlternative.setMaximumSize(new Dimension(130, 55));
			btnAlternative.setMargin(new Insets(0,0,0,0));
			// key binding - click F7 for "alternative"
			Action alternativeAction = new AbstractAction("alternative"){
				public void actionPerformed(ActionEvent e){		
						actionAlternative();
				}
			};
			// Bound like F1: window-wide and fired on release.
			btnAlternative.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0, true), "alternative");
			btnAlternative.getActionMap().put(alternativeAction.getValue(AbstractAction.NAME), alternativeAction);
			// populating mouse clicked
			btnAlternative.addActionListener(e -> actionAlternative());
		}
		
		btnQuit = new ButtonTS();
		btnQuit.setText(res.getString("btnQuit_Text2"));
		btnQuit.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Cancel.gif"));
		btnQuit.setPreferredSize(new Dimension(130, 55));		
		btnQuit.setMaximumSize(new Dimension(130, 55));
		btnQuit.setMargin(new Insets(0,0,0,0));
		// key binding - click F10 for "quit"
		Action quitAction = new AbstractAction("quit"){
			// Quit and F10 both call actionClose on the parent dialog, which must be an
			// OutscanDialog or the cast fails.
			public void actionPerformed(ActionEvent e){
				((OutscanDialog)parentDialog).actionClose();
			}
		};
		btnQuit.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0, true), "quit");
		btnQuit.getActionMap().put(quitAction.getValue(AbstractAction.NAME), quitAction);
		// populating mouse clicked
		btnQuit.addActionListener(e -> ((OutscanDialog)parentDialog).actionClose());		
								
		ABSGridBagPanel appPanel = new ABSGridBagPanel(getDialogInfo());

		appPanel.addComponent(btnUp, 1, 1);
		appPanel.addComponent(btnDown, 1, 4);
		
		ABSGridBagPanel internalAppPanel = new ABSGridBagPanel(getDialogInfo());
		tsDate.display(1, internalAppPanel );
		tsRoute.display(2,  internalAppPanel );
		appPanel.addComponent(internalAppPanel, 3, 1, 3, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH);
		appPanel.addAnchoredComponent(keypad, 3, 4, 2, 2, GridBagConstraints.SOUTHEAST);
						
		Box toolBarPanel = Box.createHorizontalBox();				
		toolBarPanel.add(btnNextScreen);
		// A 130-pixel alternative button plus a 40-pixel strut matches the 170-pixel strut used
		// otherwise, so Quit keeps the same position in both variants.
		if (type==1) {
			toolBarPanel.add(btnAlternative);
			toolBarPanel.add(Box.createHorizontalStrut(40));
		}else
			toolBarPanel.add(Box.createHorizontalStrut(170));
		toolBarPanel.add(btnQuit);
		
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(toolBarPanel,BorderLayout.CENTER);
		
		appPanel.addComponent(panel, 4, 1, 3, 1, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL);
		
		
		setLayout(new BorderLayout());
		this.add(titleLabel, BorderLayout.NORTH);
		this.add(appPanel, BorderLayout.CENTER);
	}
	
	/**
	 * Moves focus from route back to date and turns the keypad off, since only the route field
	 * takes keypad input; does nothing unless the route field is focused.
	 */
	protected void actionUp(){
		if(tsRoute.isFocused()){
			tsRoute.setFocused(false);			
			tsDate.setFocused(true);
			btnUp.setEnabled(false);
			btnDown.setEnabled(true);
			keypad.setEnabled(false);			
		}		
		
	}
	
	/**
	 * Counterpart of actionUp; acts only when the date field has focus.
	 */
	protected void actionDown(){
		if(tsDate.isFocused()){
			tsRoute.setFocused(true);
			tsDate.setFocused(false);
			btnUp.setEnabled(true);
			btnDown.setEnabled(false);
			keypad.setEnabled(true);			
		}		
	}	
	
	/**
	 * The typed text goes into the route field; if setText throws, its message is shown in an
	 * error dialog.
	 */
	public void keypadTextEntered(String keypadText){
		try{
			
			tsRoute.setText(keypadText);			
		} catch (Exception e) {
			OptionPaneTS.showMessageDialog(MainApplicationTS.getInstance(), e.getMessage(), res.getString("Error"), JOptionPane.ERROR_MESSAGE);			
		}
	}
	
	public void setParentDialog(JDialog parentDialog){
		this.parentDialog = parentDialog;
	}
	
	/**
	 * Requires a selected route. OutscanDialog2 is built for that route and type; if its scan
	 * panel is left with no routeControl, the dialog is closed instead of shown. Types other than
	 * 1 and 2 are shown without this check, and exceptions are only printed.
	 */
	public void actionNextScreen() {
		if(tsRoute.getDataObject()==null){
			OptionPaneTS.showMessageDialog(MainApplicationTS.getInstance(), res.getString("Select_first_a_route1"), res.getString("Error"),JOptionPane.ERROR_MESSAGE);
			return;
		}
		try{
			OutscanDialog2 dialog = new OutscanDialog2(getDialogInfo(), parentDialog,(RouteControl)tsRoute.getDataObject() , type);
			if(type==1 && ((ActiveStockOutscanScreen2)dialog.scanPanel).routeControl==null)
				dialog.actionClose();
			else if(type==2 && ((OutscanPerRouteScreen2)dialog.scanPanel).routeControl==null)
				dialog.actionClose();
			else
				dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}			
	
	}
	
	/**
	 * Requires a route. If the route's active stock is already completed, only the packing slip is
	 * reprinted; otherwise MyThread starts the server procedure, and an exception from its
	 * constructor is shown in an error dialog.
	 */
	public void actionAlternative() {
		
		if(tsRoute.getDataObject()==null){
			OptionPaneTS.showMessageDialog(MainApplicationTS.getInstance(), res.getString("Select_first_a_route1"), res.getString("Error"),JOptionPane.ERROR_MESSAGE); 				
			return;
		}
		
		if(((RouteControl)tsRoute.getDataObject()).isActiveStockCompleted()){
			actionReprintPackingSlip(((RouteControl)tsRoute.getDataObject()).getID());
			return;
		}

		
		try{
			new MyThread(this).start();
		} catch (Exception e) {
			OptionPaneTS.showMessageDialog(MainApplicationTS.getInstance(), e.getMessage(), res.getString("Error"), JOptionPane.ERROR_MESSAGE);
		}					
	}
	
	/**
	 * Listener callback: prints the packing slip, offers to clear the route's active-stock
	 * locations, then unlocks the controls and clears and repopulates the route field, so a new
	 * route must be chosen.
	 */
	public void processFinished() {		
		
		actionReprintPackingSlip(((RouteControl)tsRoute.getDataObject()).getID());					
		
		int ret =  OptionPaneTS.showConfirmDialog(MainApplicationTS.getInstance(), 
				res.getString("msgClearActiveStockLocations"), res.getString("Question"),
				JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);		
			
		// The dialog offers Yes and No, and JOptionPane gives YES_OPTION and OK_OPTION the same
		// value, so this test means Yes.
		if(ret  == JOptionPane.OK_OPTION)
		{			
			try{
				ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).clearActiveStockLocationsAlternativeProcedure(((RouteControl)tsRoute.getDataObject()).getID());
			}catch(Exception e){
				e.printStackTrace();
				OptionPaneTS.showMessageDialog(MainApplicationTS.getInstance(), e.getMessage(), res.getString("Error"), JOptionPane.ERROR_MESSAGE);
			}
		}
		
		btnNextScreen.setEnabled(true);
		btnQuit.setEnabled(true);
		btnAlternative.setEnabled(true);
		tsRoute.setEnabled(true);
		tsDate.setEnabled(true);
		tsRoute.setDataObject(null);
		tsRoute.repopulate();
		
					
	}


	/**
	 * Locks every control that could change the route or leave the screen, so the route read by
	 * run and processFinished stays the one chosen.
	 */
	public void processStarted() {		
		btnNextScreen.setEnabled(false);
		btnQuit.setEnabled(false);	
		btnAlternative.setEnabled(false);
		tsRoute.setEnabled(false);
		tsDate.setEnabled(false);
	}
	
	/**
	 * The constructor runs on the caller's thread, so the progress dialog, listener and callback
	 * thread all exist before start() runs the remote call.
	 */
	private class MyThread extends Thread{

		JGenerationProgress progressDlg;

		MyThread(ABSProcessListener processListener) throws RemoteException {			
							
			progressDlg = new JGenerationProgress(res.getString("titleAlternativeProcedure") ,true,false,true,50000L);
			progressDlg.setSize(600,300);			
			progressDlg.setVisible(true);
			progressDlg.addABSProcessListener(processListener);
		
			// The callback object is named from this thread's hash code; CallbackThread ties it to
			// the progress dialog, and the same object is passed to the server call in run.
			CallbackObject callbackObj = new CallbackObject(hashCode() + "");
			progressDlg.setCallbackObject(callbackObj);
			CallbackThread callbackThread = new CallbackThread(progressDlg, callbackObj);		
			callbackThread.start();
		}
		
	    /**
	     * Makes the remote call for the route read at run time; errors are shown in a dialog
	     * opened from this worker thread.
	     */
	    public void run() {	
		
			try {												
		    	ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).outscanActiveStockAlternativeProcedure(progressDlg.getCallbackObject(), ((RouteControl)tsRoute.getDataObject()).getID());				
			}catch(Exception e){
				OptionPaneTS.showMessageDialog(MainApplicationTS.getInstance(), e.getMessage(), res.getString("Error"), JOptionPane.ERROR_MESSAGE);			
			}		
	    }	
	}	
	
	/**
	 * Reprint Packing Slip
	 */
	public void actionReprintPackingSlip(long routeControlID) {
		// Uses the current language when it translates descriptions, else the plant language of
		// the current business unit; that Language is reloaded by ID from the server before its
		// code is read.
		try {
			  Language language  = null;
	          
	          if (ABSSettings.getCurrentLanguage().isTranslateDescription())
	              language = ABSSettings.getCurrentLanguage();
	          else 
	              language = ABSSettings.getCurrentBusinessUnit().getPlant().getLanguage();
				
		language = (Language)ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericLoad(language.getID(), Language.class);
						
		// The report receives the route ID and language code as string parameters and opens in
		// print preview; any failure goes to the exception-handler dialog.
		ReportEngineNew ren = new ReportEngineNew("ActiveStockAltPackingSlip.rpt");		
		ren.setParameter("{?PARAM_ROUTECONTROLID}", String.valueOf(routeControlID));
		ren.setParameter("{?PARAM_LANGUAGECODE}", String.valueOf(language.getCode()));	  
		PrintingEngineManager.getInstance().printPreview(ren);
		} catch (Exception e) {
			ExceptionHandler.handleWithDialog(e,res.getString("Error"));
		}
	}
}
