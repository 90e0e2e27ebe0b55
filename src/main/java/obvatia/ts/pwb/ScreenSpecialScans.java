/*
 * Shows a scan screen for special scans: a grid of customer, department, client, product, size and
 * finishing details sits above a toolbar of item actions and a scan-mode button. Each scanned ID
 * code goes through the inherited scan flow, where getURI fetches the scan info from the
 * application server's presort lookup, validateURI requires the item to be assigned or assignable,
 * and processURI sends the item with its flags and the active SpecialScan to the server. The
 * active special scan is shared state: it comes from the workstation's last used scan or from the
 * scan-mode dialog, and whenever it is picked its transaction type also sets the parent window's
 * title. scanStart and scanEnd turn the item actions off and on around each scan.
 */
package obvatia.ts.pwb;

import obvatia.bl.DescriptionObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.pwb.URIScanInfo;
import obvatia.bl.scan.SpecialScan;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSFaddingLabel;
import obvatia.ts.ActionTS;
import obvatia.ts.ButtonTS;
import obvatia.ts.MainApplicationTS1;
import obvatia.ts.search.DialogFindScanMode;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class ScreenSpecialScans extends PWBGenericScanPanel {

    /**
     * Only initControls assigns this bundle, so createToolBar and setInitialMode depend on
     * initControls having run first.
     */
    private ABSResourceBundle res;
	private AbstractAction actionModify;
	private AbstractAction actionFlag;
	private AbstractAction actionReLabel;
	private AbstractAction actionNewLabel;
    private AbstractAction actionQuit;
	private JABSFaddingLabel titleDetails;
	
	/**
	 * The special scan that processURI applies; while it is null, scanned items are not sent to
	 * the server.
	 */
	private SpecialScan specialScan;
	
	private Workstation workStation;
	
	private ButtonTS btnModify;
	/**
	 * Number of special scans available: 0 hides the scan-mode button, 1 uses the workstation's
	 * last used scan directly, and more than 1 enables the button and may open the chooser at
	 * startup.
	 */
	private int noSpecialScans;

	 ButtonTS btnScanMode;
	 /**
	  * Created on the first scanModeAction call and reused afterwards, so later calls open the
	  * same dialog instance.
	  */
	 DialogFindScanMode dlg;

	public ScreenSpecialScans(DTODialogInfo dialogInfo, Workstation workStation, int noSpecialScans, MainApplicationTS1 parentTS) throws Exception{
		super(dialogInfo, 21, parentTS, true);
        this.workStation = workStation;
        this.noSpecialScans = noSpecialScans;
		setTitle(null);
        // jbInit places titleDetails, which only initControls creates, so it relies on that having
        // already run during construction.
        jbInit();

        // setInitialMode enables the ID code field only when these configurations are present and
        // non-empty.
        idCodeField.setUniqueIdConfigurations(PWBSettings.uiConfigurations);
	}

    @Override
    protected void initControls() {
        // Loaded before anything reads text from it, including the details title just below.
        res = ABSResourceBundle.getBundle("TSPWB_Res");
        super.initControls();
        titleDetails = new JABSFaddingLabel();
        titleDetails.setText(res.getString("]_Details"));
    }

    /**
     * Builds the details grid one row at a time, with lineNo counting rows from 1; each row puts a
     * label in column 1 and its field from column 2, and some rows add a second label and field
     * pair in columns 7 and 8.
     */
    private void jbInit(){
        ABSGridBagPanel gridBagPanel = new ABSGridBagPanel(getDialogInfo());
        int lineNo = 1;
        gridBagPanel.addFilledComponent(titlePreviousScan, lineNo, 1, 6, 1, 2);
        gridBagPanel.addFilledComponent(titleDetails, lineNo, 7, 2, 1, 2);
        
        lineNo++;
        gridBagPanel.addComponent(lblCustomer, lineNo, 1);
        txtCustomer2.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        gridBagPanel.addFilledComponent(txtCustomer2, lineNo, 2, 4, 1, 2);
        gridBagPanel.addComponent(btnInstructions, lineNo, 6);
        gridBagPanel.addComponent(lblStatus, lineNo, 7);
        txtStatus.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
        gridBagPanel.addComponent(txtStatus, lineNo, 8);
        
        lineNo++;
        gridBagPanel.addComponent(lblDeptRoom, lineNo, 1);
        txtDepartment.setPreferredSize(ABSGridBagPanel.MEDIUM_2_FIELD);
        gridBagPanel.addFilledComponent(txtDepartment, lineNo, 2, 3, 1, 2);
        txtRoom.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
        gridBagPanel.addComponent(txtRoom, lineNo, 6);
        
        lineNo++;
        gridBagPanel.addComponent(lblClient, lineNo, 1);
        txtClient.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        gridBagPanel.addFilledComponent(txtClient, lineNo, 2, 5, 1, 2);
        gridBagPanel.addComponent(lblLastStay, lineNo, 7);
        txtLastStay.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
        gridBagPanel.addComponent(txtLastStay, lineNo, 8);
        
        lineNo++;
        gridBagPanel.addComponent(lblProduct, lineNo, 1);
        txtProduct.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        gridBagPanel.addFilledComponent(txtProduct, lineNo, 2, 5, 1, 2);
        gridBagPanel.addComponent(lblSince, lineNo, 7);
        txtSince.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
        gridBagPanel.addComponent(txtSince, lineNo, 8);
        
        lineNo++;
        gridBagPanel.addComponent(lblSize, lineNo, 1);
        txtSize.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        gridBagPanel.addFilledComponent(txtSize, lineNo, 2, 5, 1, 2);
        lineNo++;
        gridBagPanel.addComponent(lblFinishingMethod, lineNo, 1);
        txtFinishingMethod.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        gridBagPanel.addFilledComponent(txtFinishingMethod, lineNo, 2, 5, 1, 2);

        // The grid goes into the NORTH slot of a BorderLayout wrapper, so it keeps its preferred
        // height at the top rather than stretching over the whole panel.
        contentPanel.setLayout(new BorderLayout());
        JPanel innerPanel = new JPanel();
        innerPanel.setLayout(new BorderLayout());
        innerPanel.add(gridBagPanel, BorderLayout.CENTER);
        contentPanel.add(innerPanel, BorderLayout.NORTH);
    }

    @Override
    protected Box createToolBar() {
        // create actions
        actionModify = new ActionModify(getDialogInfo(), res.getString("Modify1"));
        actionFlag = new ActionPutFlag(getDialogInfo(), res.getString("Flag"));
        // Flag starts disabled; scanEnd enables it only when an item is shown and at least one
        // selectable flag exists.
        actionFlag.setEnabled(false);
        actionReLabel= new ActionReLabel(getDialogInfo(), res.getString("Re_Label1"));
        actionNewLabel= new ActionNewLabel(getDialogInfo(), res.getString("New_Label1"));
        actionQuit = new ActionQuit(getDialogInfo());

        Box toolBarPanel = Box.createHorizontalBox();
        btnModify = new ButtonTS();
        btnModify.setAction(actionModify);
        ButtonTS btnFlag = new ButtonTS();
        btnFlag.setAction(actionFlag);
        ButtonTS btnReLabel = new ButtonTS();
        btnReLabel.setAction(actionReLabel);
        ButtonTS btnNewLabel = new ButtonTS();
        btnNewLabel.setAction(actionNewLabel);
        ((ActionNewLabel)actionNewLabel).setShouldSelectClient(true);
        ButtonTS btnQuit = new ButtonTS();
        btnQuit.setAction(actionQuit);
        // With exactly one special scan there is nothing to choose, so the workstation's last used
        // scan becomes active and, when it has a transaction type, titles the window.
        if (noSpecialScans == 1) {

            DescriptionObject dObj = null;
            if (workStation.getLastUsedSpecialScan() != null
                    && workStation.getLastUsedSpecialScan().getTransactionType() != null) {
                dObj = workStation.getLastUsedSpecialScan().getTransactionType().getDescription(ABSSettings.getCurrentLanguage());
                ((MainApplicationTS1) getTSParent()).setTitle(dObj != null && dObj.getDescription() != null ? dObj.getDescription() : (workStation.getLastUsedSpecialScan().getTransactionType().getFactoryDescription()));
            }

            specialScan = workStation.getLastUsedSpecialScan();
        }

        btnScanMode = new ButtonTS();
        btnScanMode.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/rewash.gif"));


        AbstractAction scanModeAction = new AbstractAction("scanMode") {

            @Override
            public void actionPerformed(ActionEvent e) {
                scanModeAction();
            }
        };
        // Binding F5 in the WHEN_IN_FOCUSED_WINDOW map, with the action registered under the same
        // "scanMode" key below, opens the chooser from anywhere in the window; the true flag fires
        // it on key release.
        btnScanMode
                .getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, true),
                        "scanMode");
        btnScanMode.getActionMap().put(scanModeAction.getValue(Action.NAME),
                scanModeAction);


        // setInitialMode reaches scanModeAction through doClick on this button.
        btnScanMode.addActionListener(e -> scanModeAction());
        // Example: with noSpecialScans 1 the button is shown but disabled; with 2 or more it is
        // shown and usable.
        btnScanMode.setVisible(noSpecialScans > 0);
        btnScanMode.setEnabled(noSpecialScans > 1);
        btnScanMode.setText(res.getString("Scan_Mode"));

        JPanel panel = new JPanel();
        // One row of six equal cells with 4-pixel horizontal and 1-pixel vertical gaps, one cell
        // per button added below.
        panel.setLayout(new GridLayout(1, 6, 4, 1));
        panel.add(btnScanMode);
        panel.add(btnModify);
        panel.add(btnFlag);
        panel.add(btnReLabel);
        panel.add(btnNewLabel);
        panel.add(btnQuit);
        toolBarPanel.add(panel);
        // The 1×55 rigid area keeps the toolbar at least 55 pixels tall.
        toolBarPanel.add(Box.createRigidArea(new Dimension(1, 55)));
        return toolBarPanel;
    }

    /**
     * After the dialog's setVisible call returns, a non-null selection becomes the active special
     * scan and sets the window title; a null selection leaves both unchanged, and any exception
     * goes to ExceptionHandler instead of reaching the Swing caller.
     */
    public void scanModeAction() {
        try {

            if (dlg == null) {
                dlg = new DialogFindScanMode(getDialogInfo(), (Frame) getTSParent());
            }
            dlg.setVisible(true);
            if (dlg.getSpecialScan() != null) {

                DescriptionObject dObj = dlg.getSpecialScan().getTransactionType().getDescription(ABSSettings.getCurrentLanguage());
                ((MainApplicationTS1) getTSParent()).setTitle(dObj != null && dObj.getDescription() != null ? dObj.getDescription() : (dlg.getSpecialScan().getTransactionType().getFactoryDescription()));


                specialScan = dlg.getSpecialScan();
            }
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
    }

    @Override
    protected URIScanInfo getURI(String idCode) throws Exception {
        // Asks the application server's PWB manager for the scan info of the given ID code through
        // its presort lookup.
        return ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).getURIforPRESORT(idCode);
    }

    @Override
    protected boolean validateURI(URIScanInfo uri) {
        // An assigned item passes at once; an unassigned one passes only if assignItem succeeds.
        if(!uri.isAssigned() && !assignItem(uri))
            return false;
        return true;
    }

    @Override
    protected void processURI(URIScanInfo uri, boolean accepted, ArrayList scanFlags, boolean updateLabel) throws  Exception{
        // Nothing is sent until a special scan has been chosen.
        if(this.specialScan != null)
           ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).processURIforSpecialScan(uri.getId(), scanFlags, specialScan);
    }

    @Override
    protected void actionIDCodeScanned(URIScanInfo uri) {
        super.actionIDCodeScanned(uri);
    }

    @Override
    protected void scanStart() {
        // All four item actions stay disabled while a scan is in progress; scanEnd enables them
        // again from the result.
        actionFlag.setEnabled(false);
        actionModify.setEnabled(false);
        actionReLabel.setEnabled(false);
        actionNewLabel.setEnabled(false);
    }

    @Override
    protected void scanEnd() {
        // Example: with an item shown but an empty selectableFlags list, Modify, Re-label and New
        // label become enabled while Flag stays disabled.
        actionFlag.setEnabled(uniqueItemScanInfo != null && selectableFlags != null && !selectableFlags.isEmpty());
        actionModify.setEnabled(uniqueItemScanInfo != null);
        actionReLabel.setEnabled(uniqueItemScanInfo != null);
        actionNewLabel.setEnabled(uniqueItemScanInfo != null);
    }

    @Override
    protected void disableBottomToolBar() {
        // Only Flag and Re-label are disabled here; Modify and New label keep their current state.
        actionFlag.setEnabled(false);
        actionReLabel.setEnabled(false);
    }

    @Override
    public void setInitialMode() {
        super.setInitialMode();
        actionModify.setEnabled(false);
        actionFlag.setEnabled(false);
        actionReLabel.setEnabled(false);
        // The Modify button is visible only for ALLOWMODIFYITEMPROPERTIES values 2 and 4.
        btnModify.setVisible(PWBSettings.ALLOWMODIFYITEMPROPERTIES == 2 || PWBSettings.ALLOWMODIFYITEMPROPERTIES == 4);
        // When a previous scan is remembered, its ID code is added to the title and the item is
        // shown again through actionIDCodeScanned.
        if(PWBSettings.lastURI != null){
            titlePreviousScan.setText(res.getString(" titlePreviousScan_Text1")+" "+PWBSettings.lastIDCode);
            actionIDCodeScanned(PWBSettings.lastURI);
        }
        else
            titlePreviousScan.setText(res.getString(" titlePreviousScan_Text1"));
        idCodeField.setEnabled(PWBSettings.uiConfigurations != null && !PWBSettings.uiConfigurations.isEmpty());

        // Example: with 3 special scans, the chooser opens when the startup setting is 0 or no
        // scan was used last; with startup 1 and a last used scan, that scan is restored instead
        // and sets the window title.
        if(noSpecialScans > 1 && workStation != null &&
                (workStation.getSpecialScanStartup() == 0 || workStation.getLastUsedSpecialScan() == null)) 
        	btnScanMode.doClick();
        else if(workStation != null && workStation.getLastUsedSpecialScan() != null){
        	specialScan = workStation.getLastUsedSpecialScan();
            DescriptionObject dObj = workStation.getLastUsedSpecialScan().getTransactionType().getDescription(ABSSettings.getCurrentLanguage());
            ((MainApplicationTS1) getTSParent()).setTitle(dObj != null && dObj.getDescription() != null ? dObj.getDescription() : (workStation.getLastUsedSpecialScan().getTransactionType().getFactoryDescription()));
        }
    }

    public void setSpecialScan(SpecialScan specialScan) {
		this.specialScan = specialScan;
	}
 
	public SpecialScan getSpecialScan() {
		return specialScan;
	}	
    
    /**
     * Quits by shutting down the parent application.
     */
    private class ActionQuit extends ActionTS
    {
    	ActionQuit(DTODialogInfo dialogInfo)
    	{
    		super(dialogInfo, 2);		
    	}
    	
    	@Override
    	public void actionPerformed(ActionEvent e)
    	{
    		getTSParent().shutDown();		
    	}
    }

}
