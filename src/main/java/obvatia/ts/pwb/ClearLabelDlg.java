/*
 * A dialog that scans an item's ID code, asks the application server for the matching unique
 * residential item, checks it and shows its client and timestamp. The two clear buttons become
 * enabled only after validatePO accepts a scan; both then ask the server to take the item out of
 * circulation, after which one clears the form for the next scan and the other closes the dialog.
 * The south panel is built before the main panel because the scan panel's validation and jbInit
 * both toggle its buttons. Serial ports are opened when the main panel is built and closed again
 * in actionDestroy.
 */
package obvatia.ts.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.pwb.RaggedResidentialItem;
import obvatia.bl.pwb.UniqueResidentialItem;
import obvatia.forms.JABSDialog;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.ABSScanSettings;
import obvatia.scan.ScanEvent;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.JABSLabel;
import obvatia.swing.JABSRedisplayDate;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.button.JABSButton;
import obvatia.swing.button.JABSExitButton;
import obvatia.ts.IDCodeScanPanel;
import obvatia.ts.TSSettings;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.text.MessageFormat;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class ClearLabelDlg extends JABSDialog
{
	private static final long serialVersionUID = 1L;
	protected JABSFaddingLabel titleFaddingLabel;
    
    private ABSGridBagPanel mainPanel;
    
    protected JPanel southPanel; 
    private JABSButton btnClearExit, btnClearMore;   
    /**
     * Parent frame kept for centerDialog, which positions the dialog relative to it.
     */
    private Frame parentframeTS;    
    private JABSRedisplayField txtClient;
    
    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSPWB_Res");
    
    private IDCodeScanPanel scanPanel;
    
    private JABSRedisplayDate dfTimestamp;

    public ClearLabelDlg(DTODialogInfo dialogInfo,Frame frame)
    {
        super(dialogInfo, frame);
        parentframeTS = frame;       
        try
        {          
            jbInit();
        }
        catch (Exception e)
        {
        	// Any setup failure is reported, but pack and centerDialog still run on whatever was
        	// built.
        	ExceptionHandler.handle(e);
        }
        pack();
        centerDialog();
    }

    /**
     * Centers the dialog on the parent frame, clamping the dialog size to the frame size for the
     * calculation only; the dialog is never resized here. Example: frame at (100, 50) sized 800 by
     * 600 and dialog 400 by 300 gives location (300, 200); a dialog wider than the frame is
     * aligned with its left edge.
     */
    protected void centerDialog()
    {
        Dimension screenSize = parentframeTS.getSize();
        Point p = parentframeTS.getLocation();
        Dimension frameSize = this.getSize();
        if (frameSize.height > screenSize.height)
        {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width)
        {
            frameSize.width = screenSize.width;
        }
        this.setLocation((int) p.getX() + (screenSize.width - frameSize.width) / 2, (int) p.getY() + (screenSize.height - frameSize.height) / 2);
    }

    /**
     * Keeps the header label in step with the window title once the label exists.
     */
    @Override
    public void setTitle(String title)
    {
        super.setTitle(title);
        if (titleFaddingLabel != null)
        {
        	titleFaddingLabel.setText(title);
        }
    }
    
    private void jbInit()
    {
        this.setFont(UIManager.getFont("ABSTitleLabel.font"));
            
        // Order matters: the buttons from initializeSouthPanel must exist before
        // initializeMainPanel and the final enableClearBtns call use them, and addPanels needs all
        // panels built.
        initializeHeaderPanel();
        initializeSouthPanel();
        initializeMainPanel();
        this.getContentPane().setLayout(new BorderLayout());
        addPanels();
        
        enableClearBtns(false);
    }
    
    
    /**
     * Closes the scan panel's serial ports before disposing, so every exit path releases them.
     */
    public void actionDestroy()
    {
    	if(scanPanel!=null)
    	{
    		scanPanel.closeComports();
    	}
    	super.dispose();
    }

    private void initializeHeaderPanel()
    {
    	titleFaddingLabel = new JABSFaddingLabel();
    	titleFaddingLabel.setText(res.getString("titleClearLabel"));
    	titleFaddingLabel.setFont(UIManager.getFont("ABSTitleLabel.font"));        
    }
    
    private void initializeMainPanel()
    {          
        JABSLabel lblClient = new JABSLabel();
        lblClient.setText(res.getString("lblClient"));
        lblClient.setPreferredSize(TSSettings.MAX_TEXT_FIELD_SIZE);
    
        txtClient = new JABSRedisplayField();
        txtClient.setName("txtClient");
        txtClient.setPreferredSize(ABSScanSettings.IDCODE_DIMENSION);

        JABSLabel lblTimeStamp = new JABSLabel();
        lblTimeStamp.setText(res.getString("lblCrTimeStamp"));
        lblTimeStamp.setPreferredSize(TSSettings.MAX_TEXT_FIELD_SIZE);        
        
        dfTimestamp = new JABSRedisplayDate(6);
        dfTimestamp.setEnabled(false);   
        dfTimestamp.setName("dfTimestamp");
        lblTimeStamp.setLabelFor(dfTimestamp);
     
    	scanPanel = new IDCodeScanPanel(5)
		{		    
			private static final long serialVersionUID = 1L;
			@Override
			protected boolean validatePO(ScanEvent se, PersistentObject uri)
			{
				// Buttons are disabled first, so any rejected scan leaves them disabled.
				enableClearBtns(false);
				if (uri == null)
				{
					setErrMsg(MessageFormat.format(res.getString("msgNoUri"), se.getIDCode()));
					return false;
				} else if (uri instanceof RaggedResidentialItem)
				{
					setErrMsg(MessageFormat.format(res.getString("msgItOutOfCirc"), se.getIDCode()));
					return false;
				} 
				
				// A unique item is rejected only when both its stay and last stay exist and
				// neither has stay number 90; if either is missing or either number is 90, the
				// item passes.
				if ((uri instanceof UniqueResidentialItem) && ((UniqueResidentialItem) uri).getStay() != null 
													&& ((UniqueResidentialItem) uri).getStay().getStayNr() != 90
													&& ((UniqueResidentialItem) uri).getLastStay() != null 
													&& ((UniqueResidentialItem) uri).getLastStay().getStayNr() != 90) 
				{
					setErrMsg(MessageFormat.format(res.getString("msgErr_label"), se.getIDCode()));    				
					return false;
				}
				setErrMsg(null);
				enableClearBtns(true);
				return true;
			}

			@Override
			protected PersistentObject getPO(ScanEvent se)
			{
				// Any server failure is turned into null, which validatePO then reports as an
				// unknown ID code.
				try {
					return ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).getUniqueResidentialItem(se.getIDCode());
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void actionAfterScan(PersistentObject po)
			{
				dfTimestamp.setDate(po.getTimestamp());
				// Shows the client number and name joined by " | ", for example client number 1234
				// gives "1234 | " followed by the name.
				String text = String.valueOf(((UniqueResidentialItem) po).getClient().getClientNumber()).concat(" | ").concat(((UniqueResidentialItem) po).getClient().getName());
				txtClient.setText(text);
			}
		};
        
        mainPanel = new ABSGridBagPanel(getDialogInfo());
                
        // Post-increments place the ID code, client and timestamp rows at 1, 2 and 3, and the
        // message area at row 4.
        int rowIndex = 1;
        scanPanel.addIDCodePanel(mainPanel, rowIndex++, 1, 2, 1);
        mainPanel.addComponent(createPanel(lblClient, txtClient), rowIndex++, 1, 2, 1);
        mainPanel.addComponent(createPanel(lblTimeStamp, dfTimestamp), rowIndex++, 1, 2, 1);
        scanPanel.addMessageAreaPanel(mainPanel, rowIndex, 1);        
        // Ports are opened as soon as the panel is built; actionDestroy closes them.
        scanPanel.openComports();
    }   
    
    protected void enableClearBtns(boolean b)
    {
    	btnClearExit.setEnabled(b);
    	btnClearMore.setEnabled(b);
    }
    
    private JPanel createPanel(JABSLabel lbl, JComponent txt)
    {
        JPanel panel = new JPanel(new BorderLayout());
        JPanel p1 = new JPanel();
        p1.add(lbl);
        p1.add(txt);
        panel.add(p1,BorderLayout.WEST);
        return panel;
    }    
       
    private void actionExit()
    {
        actionDestroy();
    }
    private void actionClearMore()
    {
    	// The form is cleared even when the server call failed, so the user must scan again.
    	actionTakeItemOutOfCirc();
    	clearControls();   	
    }
    
    private void clearControls()
    {  
        dfTimestamp.setDate(null);
        txtClient.setText("");
        scanPanel.clear();
        enableClearBtns(false);        
    }

    private void actionClearExit()
    {
    	actionTakeItemOutOfCirc();
    	actionExit();    	
    }
    
    /**
     * Takes the last scanned item out of circulation through the server; without a scanned item
     * only the no-ID-code message is shown. A server error is shown in a dialog and the method
     * still returns normally, so its callers carry on.
     */
    private void actionTakeItemOutOfCirc()
    {
    	if (scanPanel != null && scanPanel.getPO() != null)
    	{            
	    	try
	        {
	    		ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).takeURIOutOfCirculationAndUpdPQ((UniqueResidentialItem)scanPanel.getPO());
	        } catch (Exception e) {               
	    		 ExceptionHandler.handleWithDialog(e, res.getString("msgCannotTakeOutOfCirculation"));
	        }
	        return;
    	}
    	ExceptionHandler.handleWithDialog(new Exception(res.getString("msgNoIDCode")), res.getString("msgNoIDCode"));
    }

    protected void addPanels()
    {
        // The title label is added only if it was created, which initializeHeaderPanel does in
        // jbInit.
        if(titleFaddingLabel != null)
            this.getContentPane().add(titleFaddingLabel,BorderLayout.NORTH);
        this.getContentPane().add(mainPanel,BorderLayout.CENTER);
        this.getContentPane().add(southPanel,BorderLayout.SOUTH);
    }

    protected void initializeSouthPanel()
    {
        // Both clear buttons start disabled by jbInit and are enabled only by a successful scan
        // validation.
        btnClearExit = new JABSButton(false);
        btnClearExit.setText(res.getString("btnClearLabelExit"));
        btnClearExit.setPreferredSize(ABSGridBagPanel.TOUCH_3_FIELD);
        btnClearExit.addActionListener(p->actionClearExit());
        btnClearExit.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/NewLook/addTag.png"));
        btnClearExit.setFont(ABSScanSettings.BUTTON_FONT);
        btnClearExit.setName("btnClearLabelExit");
        
        btnClearMore = new JABSButton(false);
        btnClearMore.setText(res.getString("btnClearLabelScan"));
        btnClearMore.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/NewLook/addTag.png"));
        btnClearMore.setPreferredSize(ABSGridBagPanel.TOUCH_3_FIELD);
        btnClearMore.addActionListener(p->actionClearMore());
        btnClearMore.setFont(ABSScanSettings.BUTTON_FONT);
        btnClearMore.setName("btnClearLabelScan");        
                
        JABSExitButton btnExit = new JABSExitButton(false);
        btnExit.setPreferredSize(ABSGridBagPanel.TOUCH_4_FIELD);
        btnExit.addActionListener(p->actionExit());
        btnExit.setFont(ABSScanSettings.BUTTON_FONT);
        btnExit.setName("btnExit");
        
        southPanel = new JPanel();        
        southPanel.add(btnClearExit);
        southPanel.add(btnClearMore);
        southPanel.add(btnExit);
    }

    public JPanel getButtonPanel()
    {
        return southPanel;
    }
}
