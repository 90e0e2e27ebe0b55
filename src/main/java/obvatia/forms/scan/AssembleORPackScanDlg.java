/*
 * Drives a scan screen that assembles one pack by working through its content lines in table
 * order. setPack loads the pack's lines into the table and starts on the first one. Unique lines
 * are filled by scanning items, through scanPerformed, validateScanInfo and processScan.
 * Non-unique lines are filled by typing a lot and quantity, through lotChangedAction,
 * quantityChangedAction, actionConfirm and actionAssemble. Both paths raise the current line's
 * assembled count, move row and selectedRow to the next line when the count reaches the line's
 * amount, and call processPackFinished after the last line, which loads the pack and calls
 * actionExit. setEnabled switches the inputs between scanning and lot/quantity entry, and setPack
 * must run before any scan or confirm because almost every handler dereferences pack and
 * selectedRow.
 */
package obvatia.forms.scan;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.UniqueIdConfiguration;
import obvatia.bl.garment.Flag;
import obvatia.bl.garment.FlagOptions;
import obvatia.bl.garment.Stay;
import obvatia.bl.ors.CartInfo;
import obvatia.bl.ors.PackContentsAlternative;
import obvatia.bl.ors.UniqueORPackContents;
import obvatia.bl.plant.Employee;
import obvatia.bl.product.PackContents;
import obvatia.bl.scan.UniqueItemScanInfo;
import obvatia.bl.scan.UniqueORPack;
import obvatia.exceptions.NoDataFoundException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.MainFrame;
import obvatia.forms.ors.OrPackContentsTable;
import obvatia.forms.ors.PackContentsAlternativesDialog;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.ABSScanSettings;
import obvatia.scan.JGenericScanPanel;
import obvatia.scan.JScanButton;
import obvatia.scan.ScanEvent;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSNumberTextField;
import obvatia.swing.JABSRedisplayDate;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JABSStringTextField;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSSoundsProvider;
import obvatia.util.ABSStringUtils;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;
import obvatia.util.SoundPlayer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class	AssembleORPackScanDlg
	  extends JGenericScanPanel
{
	/**
	 * Resource bundle for every label and message; initControls assigns it again before building
	 * the labels.
	 */
	private transient ABSResourceBundle res = ABSResourceBundle.getBundle("ORPack_Res");
	/** The Stop button*/
	private JScanButton btnStop;
	/**
	 * Confirms a non-unique line (F9); it is enabled only after verifyQty accepts the entered
	 * quantity.
	 */
	private JScanButton btnConfirm;	

	/** The Alternative button*/
	private JScanButton btnAlternative;	

	/** The Cart label*/
	private JLabel lblCart;	
	/**
	 * Header and entry labels; their texts come from the bundle in initControls.
	 */
	private JLabel lblPack;	
	private JLabel lblSterilizationProcess;
	private JLabel lblExpirationDate;
	private JLabel lblLot;
	private JLabel lblQuantity;
	
	/** The Cart  field*/
	private JABSRedisplayField txtCart;
	/**
	 * Shows the pack as product code, " / ", description, then the pack's primary id.
	 */
	private JABSRedisplayField txtPack;
	private JABSRedisplayField txtSterilizationProcess;
	/**
	 * Expiration date of the pack being assembled, set in setPack.
	 */
	private JABSRedisplayDate expirationDate;
	/**
	 * Quantity for non-unique lines; Enter runs quantityChangedAction, which checks the value
	 * against the open amount and the lot quantity.
	 */
	private JABSNumberTextField txtQuantity;
	/**
	 * Lot number for lot-required lines, limited to 20 characters; Enter runs lotChangedAction.
	 */
	private JABSStringTextField txtLot;
	
	/**
	 * Content lines of the pack; after each assembly step column 5 of the current model row is
	 * rewritten.
	 */
	private OrPackContentsTable orPackContentsTable;
		
	/**
	 * Pack being assembled, null until setPack is called.
	 */
	private UniqueItemScanInfo pack;

	/** The current cart*/
	private CartInfo currentCart;

	/**
	 * Current content line; it is re-read from the table selection in setPack, setEnabled and
	 * proceedToNextLine.
	 */
	private PackContents selectedRow;
	
	/**
	 * Model index of the current line; setPack resets it to 0 and proceedToNextLine pre-increments
	 * it, and it is compared with rowCount - 1 to detect the last line.
	 */
	private int row = 1;

	/**
	 * Id of the contents record last created by the server or found by processScan's lookup.
	 */
	private long uniqueORPackContentsID;
	
	/**
	 * Quantity the server returned for the entered lot; lotChangedAction resets it to 0, so until
	 * a lot is verified any quantity on a lot-required line fails verifyQty.
	 */
	private int qtyLot = 0;
	
	/**
	 * Employee ids passed to loadOnCart in processPackFinished; a null employee is sent as -1.
	 */
	private Employee loadEmployee;

    private Employee assembleEmployee;
    
	/**
	 * Set to false when a lot-required line takes focus; from then on clearIDCode no longer
	 * focuses the id code field, and nothing in this class sets it back to true.
	 */
	private boolean IDCodeTakesFocus = true;
	
	/**
	 * Kept so that actionAlternatives can destroy the previous alternatives dialog before opening
	 * a new one.
	 */
	private PackContentsAlternativesDialog packContentsAlternativesDialog;

	/**
	 * Derived by isScanOk from the line's product pack type (1 or 6, otherwise the raw value) and
	 * passed to getScanInfo and validateScanInfo.
	 */
	private int packageType;
	
	/**
	 * True only when processPackFinished closes the dialog; the stop and cart-unavailable paths
	 * set it to false.
	 */
	protected boolean isDialogClosedAutomatically = false;

	/**
	 * Server settings read once in jbInit: finishing-method policy for pool items (0 reject, 1
	 * ask, other take over), auto fill when 1, cart re-check flag, and the ORS deposit module
	 * flag.
	 */
	private int ssAllowChangeFMForPool;
	private int ssAutoFillAssembledQty;
	private boolean ssNextCartButtonAction;
	private boolean hasORSDeposit;

	/**
	 * Constructor
	 *
	 * @param dialogInfo The dialogInfo holds information about dimension, 
	 * 					 user, password, width and height of the desktop  
	 * @param parentFrame the reference to the parent frame of the dialog 
	 * @throws Exception Exception 	
	 */
	public AssembleORPackScanDlg(DTODialogInfo dialogInfo,
								 Frame parentFrame)
						 				throws Exception
	{
		// The base scan panel provides idCodeField, idCodePanel, contentPanel, titlePreviousScan,
		// txtMessageArea and the timer used throughout.
		super(dialogInfo, parentFrame, 32);

		setTitle(res.getString("AssembleORPack"));
		
		// jbInit lays out the panel and reads the server settings, so the settings are in place
		// before the first scan.
		jbInit();

		// The id code field accepts unique id configurations of kinds 1 and 6 for the current
		// business unit; the second list is appended to the first.
		List<UniqueIdConfiguration> config = ProxyAppServer.getInstance().getConfigurationMgrHelper(getDialogInfo()).getAllUniqueIdConfigurations(ABSSettings.getCurrentBusinessUnit().getID(), 1);
		config.addAll(ProxyAppServer.getInstance().getConfigurationMgrHelper(getDialogInfo()).getAllUniqueIdConfigurations(ABSSettings.getCurrentBusinessUnit().getID(), 6));
		
		idCodeField.setUniqueIdConfigurations(config);
		
		// Each time the id code field gains focus, setEnabled re-reads the table selection, so a
		// line the user picked in the table becomes the current line.
		idCodeField.addFocusListener(new FocusListener(){

			public void focusGained(FocusEvent e) 
			{
				setEnabled();				
			}

			public void focusLost(FocusEvent e) 
			{
			}		
		
		});
		
	}

	/**
	 * Device specific processing.
	 * @param uniqueItemScanInfo idcode meta info
	 */
	protected void actionIDCodeScanned(UniqueItemScanInfo uniqueItemScanInfo) throws Exception
	{
	}

	/**
	 * Validation of newly scanned unique item - must be implemented in derived classes
	 *
	 * @param newUniqueItemScanInfo is the newly scanned unique item information
	 * @return <code>boolean</code> - the result of the validation 			
	 */
	protected boolean validateUniqueItem(UniqueItemScanInfo newUniqueItemScanInfo) throws Exception
	{
			// Always accepts; the checks on a scanned item run in validateScanInfo, which
			// scanPerformed calls.
			return true;
	}

	@Override
	protected void scanStart() {
	}

	/**
	 * If you need to release some resources 
	 * after each scan the derived classes should override
	 * this method.
	 * If not no need to redefine this method.
	 */
	protected void scanEnd()
	{
		// Switches all signal lights off after each scan; clearIDCode calls this.
		ABSSettings.sendEventSignalLightScanALLOff();
	}



	/**
	 * The header panel is defines the components
	 * that are changable per different derived dialog
	 * of the family of abstract generic scan dialogs.
	 *
	 * Use this method as an alternative of 
	 * <code>getPanelForNorthLayout</code> which is 
	 * considered to add new components besides the 
	 * common components of the main layout panels.
	 *
	 * If you don't need any header panel don't redefine
	 * this method
	 * ( see also comments to <code>getPanelForNorthLayout</code>)
	 *
	 * @returns JPanel The header panel that is added
	 *                 at the top of the main default panel layouts.
	 */
	protected JPanel getHeaderPanel() {
		// Builds the header: title, then pack and cart, then sterilization process and expiry,
		// then the contents table across 8 columns, with the id code panel below.
		JPanel hPanel = new JPanel();
		hPanel.setLayout(new BorderLayout());
	
		ABSGridBagPanel gridBagPanelHeader = new ABSGridBagPanel(getDialogInfo());
		int lineNo = 1;

		// lineNo++ is used on the last component of each row so that the next row starts one line
		// lower.
		gridBagPanelHeader.addFilledComponent(titleLabel,lineNo++, 1, 8, 1, 2);
		gridBagPanelHeader.addComponent(lblPack, lineNo, 1, 1, 1);
		gridBagPanelHeader.addComponent(txtPack, lineNo, 2, 4, 1);
		gridBagPanelHeader.addComponent(lblCart, lineNo, 6, 1, 1);
		gridBagPanelHeader.addComponent(txtCart, lineNo++, 7, 1, 1);
		gridBagPanelHeader.addComponent(lblSterilizationProcess, lineNo, 1, 1, 1);
		gridBagPanelHeader.addComponent(txtSterilizationProcess, lineNo, 2, 4, 1);
		gridBagPanelHeader.addComponent(lblExpirationDate, lineNo, 6, 1, 1);
		gridBagPanelHeader.addComponent(expirationDate, lineNo++, 7, 1, 1);
		gridBagPanelHeader.addFilledComponent(orPackContentsTable, lineNo, 1, 8, 1, 2);
	
		// Optional component from the base class, placed east of the id code panel only when one
		// is returned.
		Component rightComponent = getComponentNextToIdCode();
	
		hPanel.add(gridBagPanelHeader, BorderLayout.NORTH);
		hPanel.add(idCodePanel, BorderLayout.CENTER);
		if(rightComponent != null)
		{
			hPanel.add(rightComponent,BorderLayout.EAST);		
		}	
		return hPanel;
	}

	/**
	 * Initialize the dialogue's controls
	 */
	protected void initControls()
	{
		// The base controls are created first; the fields below are built next to them.
		super.initControls();
		
		res = ABSResourceBundle.getBundle("ORPack_Res");
		
		lblCart = new JLabel();
		lblCart.setText(res.getString("lblCart"));
		lblCart.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);

		lblPack = new JLabel();
		lblPack.setText(res.getString("lblPack"));

		txtCart = new JABSRedisplayField();
		txtCart.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
		
		txtPack = new JABSRedisplayField();
		txtPack.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		
		lblSterilizationProcess = new JLabel();
		lblSterilizationProcess.setText(res.getString("lblSterilizationProcess"));
		txtSterilizationProcess = new JABSRedisplayField();
		txtSterilizationProcess.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		
		// Stop button
		btnStop = new JScanButton(KeyEvent.VK_ESCAPE, res.getString("btnStop"), new StopAction());
		btnStop.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Cancel.gif"));

		// Alternative button 
		btnAlternative = new JScanButton(KeyEvent.VK_F2, res.getString("btnAlternative"), new AlternativeAction());
		btnAlternative.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/replaceitem.gif"));
		btnAlternative.setVisible(false);

		lblExpirationDate = new JLabel();
		lblExpirationDate.setText(res.getString("lblExpirationDate"));
		lblExpirationDate.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
		expirationDate = new JABSRedisplayDate(); 
		expirationDate.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
		btnConfirm = new JScanButton(KeyEvent.VK_F9, res.getString("btnConfirm"), new ConfirmAction());
		btnConfirm.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Ok.gif"));
		lblLot= new JLabel();
		lblLot.setText(res.getString("lblLot"));
		lblQuantity = new JLabel();
		lblQuantity.setText(res.getString("lblQuantity"));
		txtQuantity =  new JABSNumberTextField();
		// The quantity field is set to positive only; verifyQty still rejects 0.
		txtQuantity.setPositive(true);
		txtQuantity.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
		txtQuantity.addActionListener(e -> quantityChangedAction());
		
		txtLot = new JABSStringTextField();
		txtLot.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		txtLot.setNoOfChars(20);
		txtLot.addActionListener(e -> lotChangedAction());

		orPackContentsTable = new OrPackContentsTable(getDialogInfo());
	}
	
	/**
	 * qtyLot is cleared first, so a failed verification leaves no earlier lot quantity behind and
	 * keeps the quantity field disabled.
	 */
	private void lotChangedAction() {
		
		qtyLot = 0;
		
		if (verifyLotNumber()) {
			
			txtQuantity.setEnabled(true);
			txtQuantity.requestFocus();
			
		} else {
			
			txtQuantity.setEnabled(false);			
		}
	}
	
	/**
	 * On a valid quantity, confirm is enabled and focused so the operator can confirm at once;
	 * otherwise confirm stays disabled.
	 */
	private void quantityChangedAction() {
		
		if (verifyQty()) {
			
			btnConfirm.setEnabled(true);
			btnConfirm.requestFocus();
			
		} else {
			
			btnConfirm.setEnabled(false);
		}
	}
		
	/**
	 * Initialize dialogs GUI.
	 */
	private void jbInit()
	{
		// Builds the entry row below the header: the previous-scan title, then lot, quantity and
		// the confirm button.
		ABSGridBagPanel gridBagPanel = new ABSGridBagPanel(getDialogInfo());
		int lineNo = 1;

		gridBagPanel.addFilledComponent(titlePreviousScan, lineNo++, 1, 6, 1, 2);		
		gridBagPanel.addComponent(lblLot, lineNo, 1, 1, 1);
		gridBagPanel.addComponent(txtLot, lineNo, 2, 1, 1);
		gridBagPanel.addComponent(lblQuantity, lineNo, 3, 1, 1);
		gridBagPanel.addComponent(txtQuantity, lineNo, 4, 1, 1);
		gridBagPanel.addComponent(btnConfirm, lineNo, 5, 1, 1);

		contentPanel.setLayout(new BorderLayout());

		JPanel innerPanel = new JPanel();
		innerPanel.setLayout(new BorderLayout());
		innerPanel.add(gridBagPanel,BorderLayout.CENTER);
	
		contentPanel.add(innerPanel,BorderLayout.NORTH);
		
		// show the alternative button if pack alternative products are allowed
		if (ProxyAppServer.getInstance().getIntegerSettingValue("MAXPACKALTERNATIVES") >= 1) {
		
			btnAlternative.setVisible(true);
		}
		
		// Settings are read once when the dialog is built; later edits to them do not reach an
		// open dialog.
		ssAllowChangeFMForPool = ProxyAppServer.getInstance().getIntegerSettingValue("ALLOWCHANGEFMFORPOOL");
		ssAutoFillAssembledQty = ProxyAppServer.getInstance().getIntegerSettingValue("AUTOFILLASSEMBLEDQTY");
		ssNextCartButtonAction = ProxyAppServer.getInstance().getBooleanSettingValue("NEXTCARTBUTTONACTION");
		hasORSDeposit = ProxyAppServer.getInstance().hasModule(ABSModules.ORSDEPOSIT);
					
		// Alternative and Stop go first on the toolbar, followed by horizontal glue components.
		addToToolBar(btnAlternative);			
		addToToolBar(btnStop);		
		addToToolBar(Box.createHorizontalGlue());
		addToToolBar(Box.createHorizontalGlue());
		addToToolBar(Box.createHorizontalGlue());
		addToToolBar(Box.createHorizontalGlue());		
		addToToolBar(Box.createHorizontalGlue());	
		
	}

	/**
	 * Loads a pack into the dialog and must be called before any scan or confirm; a null pack
	 * fails at once on the first text line.
	 */
	public void setPack(UniqueItemScanInfo pack) {
		
		this.pack = pack;

		txtPack.setText(pack.getProductCode() + " / " + pack.getProductDescription() + " " + pack.getPrimaryID());
		txtSterilizationProcess.setText(this.pack.getTreatmentTypeCode());
		if(this.pack.getTreatmentTypeColor() != null)
		{
			txtSterilizationProcess.setBackground(ABSStringUtils.getColorFromHexaValue(this.pack.getTreatmentTypeColor()));
		}
	    expirationDate.setDate(this.pack.getExpirationDate());

	    SelectionCriteria sc = new SelectionCriteria();
		// The table is filtered by the pack's product id and its unique item id, so it holds that
		// pack's content lines.
		sc.addCondition("productID", 1, Long.valueOf(pack.getProductID()), 9);
		sc.addCondition("uniqueItemID", 1, Long.valueOf(pack.getId()), 9);		
		
		orPackContentsTable.populate(sc); 
		selectedRow = (PackContents)orPackContentsTable.getSelectedObject();
		
		// Later writes to column 5 and the last-line test use row as the model index of the
		// current line.
		row = 0;
		
		if(selectedRow != null) {
			String text = selectedRow.getRemark();
			// The line's remark is shown with a trailing newline; scan messages are appended after
			// it.
			txtMessageArea.setText((text != null) ? text+"\n" : "");
			setEnabled();
		}

		try
		{
			// A failed timestamp update is only logged, so assembly can still start.
			ProxyAppServer.getInstance().getOrsMgr(getDialogInfo()).updateAssembleTimestamp(pack.getId(), false);
		}
		catch (Exception e) 
		{
			ExceptionHandler.handleWithLogOnly(e, e.getMessage());		
		}
		// Confirm starts disabled; only quantityChangedAction or auto fill enables it.
		btnConfirm.setEnabled(false);

		processAutoFillNonUnique();
	}
	
	/**
	 * Only when AUTOFILLASSEMBLEDQTY is 1 and the current line is non-unique with no lot required,
	 * this enters the line's full amount and confirms it. Example: amount 5, assembled 0, so 5
	 * passes verifyQty and is assembled. Because actionAssemble calls this again after moving on,
	 * consecutive lines of that kind are filled one after another. With amount 5 and 2 already
	 * assembled, 5 > 3 fails verifyQty with an error, and confirm stays disabled.
	 */
	private void processAutoFillNonUnique() {
		if (ssAutoFillAssembledQty == 1 && selectedRow != null && !selectedRow.isUniquelyCoded()) {
			if (!selectedRow.getProduct().isLotNumberRequired()) {
				txtQuantity.setValue(selectedRow.getAmount());
				quantityChangedAction();
				if (btnConfirm.isEnabled()) {
					actionConfirm();
				}
			}
		}
	}
	
	/**
	 * A null cart is accepted; the cart field then keeps its previous text.
	 */
	public void setCurrentCart(CartInfo currentCart)
	{
		this.currentCart = currentCart;
		if(currentCart != null) {
			txtCart.setText(currentCart.getCartUniqueID().getPrimaryID());
		}
	}

	/**
	 * Runs three checks in order, and each failing check shows an error and returns false: the
	 * quantity must be above 0, it must not exceed amount minus assembled, and for lot-required
	 * products it must not exceed qtyLot. Example: amount 10, assembled 4 means 6 passes and 7
	 * fails; with a lot quantity of 3, 4 fails. selectedRow must not be null.
	 */
	public boolean verifyQty() {
		
		final boolean considerLotQty = selectedRow.getProduct().isLotNumberRequired();
		
		final long qtyToValidate = (long) txtQuantity.getValue();
		
		if (qtyToValidate <= 0) {
			
			JOptionPane.showMessageDialog(
					this, 
					res.getString("msgQuantityLessThanZero"),
					
					res.getString("Error"), 
					JOptionPane.ERROR_MESSAGE
			);				
			
			return false;
		}
		
		if (qtyToValidate > (selectedRow.getAmount() - selectedRow.getQtyAssembled())) {
			
			JOptionPane.showMessageDialog(
					this, 
					
					res.getString("msgQuantityMoreThanNeeded"),
					
					res.getString("Error"), 
					JOptionPane.ERROR_MESSAGE
			);				
			
			return false;
		}

		if (considerLotQty && qtyToValidate > qtyLot) {
			
			JOptionPane.showMessageDialog(
					this, 
					
					res.getString("msgQuantityMoreThanExistingInLot"),
					
					res.getString("Error"), 
					JOptionPane.ERROR_MESSAGE
			);				
			
			return false;
		}		
		
		return true;
	}

	/**
	 * Asks the server about the lot for this pack, product, size definition and lot text, and
	 * stores the returned quantity in qtyLot. Any exception shows its message, puts focus back on
	 * the lot field and returns false. A successful call returns true even when the quantity is 0;
	 * verifyQty then applies the bound.
	 */
	public boolean verifyLotNumber() {
		
		try	{
			
	    	qtyLot = 
	    			ProxyAppServer.getInstance().getOrsMgr(getDialogInfo()).lotNumberDefined(
	    					pack.getId(), 
	    					selectedRow.getProduct().getID(), 
	    					selectedRow.getSizeDefinition().getID(),
	    					txtLot.getText()
	    					);
	    	    	
	   } catch (Exception e) {
		   
		    JOptionPane.showMessageDialog(this, 
		    		e.getMessage(), 
				    res.getString("Error"), 
				    JOptionPane.ERROR_MESSAGE
		    );

		    txtLot.requestFocus();
		    
		    return false;
		}
		
		return true;
	}

	/**
	 * Load and assemble employees are read only by processPackFinished.
	 */
	public void setLoadEmployee(Employee loadEmployee) {
		
		this.loadEmployee = loadEmployee;
	}

	public Employee getLoadEmployee() {
		
		return loadEmployee;
	}
	
	public void setAssembleEmployee(Employee assembleEmployee) {
		
		this.assembleEmployee = assembleEmployee;
	}

	public Employee getAssembleEmployee() {
		
		return assembleEmployee;
	}

	/**
	 * Bound to the F9 confirm button.
	 */
	private class ConfirmAction extends AbstractAction 
	{
		public void actionPerformed(ActionEvent e)
		{
				actionConfirm();
		}
	}

	/**
	 * When the lot field is enabled, some lot text stops the confirm with a mandatory-lot error.
	 * With NEXTCARTBUTTONACTION on and a cart set, the cart is checked again. If it is gone,
	 * assembly is stopped on the server and the dialog exits with emptyCart true. A failed check
	 * is only logged and the assemble goes ahead.
	 */
	private void actionConfirm() {
		
		if (txtLot.isEnabled() && (txtLot.getText() == null || ".".equals(txtLot.getText().trim()))) {
			
			JOptionPane.showMessageDialog(
					parentFrame,
					
					res.getString("msgLotMandatory"),
					
					res.getString("Error"),
					
					JOptionPane.ERROR_MESSAGE
			);
			
			return;
			
		} else {
			
			//re-check if current cart exists in DB
			if (ssNextCartButtonAction && currentCart != null) {
				
				try	{
					
					boolean isCartStillAvailable = 
							ProxyAppServer.getInstance().getOrsMgr(getDialogInfo()).isCartStillAvailable(currentCart.getID());
					
					if(!isCartStillAvailable) {
						
						JOptionPane.showMessageDialog(
								parentFrame, 
								
								res.getString("msgCartIsCompleted1") + " " 
										+ (currentCart.getCartUniqueID() != null ? 
												currentCart.getCartUniqueID().getPrimaryID() :	Integer.valueOf(currentCart.getCartNumber())) 
										+ " " + res.getString("msgCartIsCompleted2"), 
								
										res.getString("msgError"), 
										JOptionPane.ERROR_MESSAGE);
						
						//close assembling dialog
						ProxyAppServer.getInstance().getOrsMgr(getDialogInfo()).stopAssembleORPackContents(pack.getId());
						
						isDialogClosedAutomatically = false;
						
						actionExit(true, true);
						
						return;
					}
				}
				catch (Exception ex) {
					
					ExceptionHandler.handleWithLogOnly(ex, ex.getMessage());
				}	
			}
			
			// The wait cursor covers the server call; lot and quantity are cleared afterwards
			// whatever actionAssemble did.
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			
			actionAssemble();
	
			txtLot.setText("");
			txtQuantity.setText("");
			
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Records the entered quantity for the current non-unique line. The server creates a contents
	 * record carrying the lot, remark and line keys. The table and the in-memory assembled count
	 * are then updated. A completed last line finishes the pack, a completed other line advances,
	 * and a partly filled line resets the inputs through setEnabled. Server errors are logged and
	 * shown, and nothing is counted.
	 */
	private void actionAssemble() {
		
		// The inactive-product check applies only when the lot field is disabled.
		if (!txtLot.isEnabled() && !selectedRow.getProduct().isActive()) {

			JOptionPane.showMessageDialog(this, 
					res.getString("msgProductIsInactive"),
					res.getString("msgProductIsInactive"),
					JOptionPane.ERROR_MESSAGE
			);
			
			txtQuantity.requestFocus();
			return;
		}

		boolean canProceedToNextLine = false;
		
		try	{
			
			UniqueORPackContents uniqueORPackContents = new UniqueORPackContents();

			uniqueORPackContents.setUniqueItem(new UniqueORPack(pack.getId()));			
			uniqueORPackContents.setPackSequence(selectedRow.getSequenceNumber());
			uniqueORPackContents.setProduct(selectedRow.getProduct());
			uniqueORPackContents.setSizeDefinition(selectedRow.getSizeDefinition());
			uniqueORPackContents.setFinishingMethod(selectedRow.getFinishingMethod());
			uniqueORPackContents.setQtyNonUnique((int) txtQuantity.getValue());
			uniqueORPackContents.setRemark(selectedRow.getRemark());
			uniqueORPackContents.setLotNumber(txtLot.getText());

			uniqueORPackContentsID = ProxyAppServer.getInstance().getOrsMgr(getDialogInfo()).addUniqueORPackContents(uniqueORPackContents);

			orPackContentsTable.getTable().getModel().setValueAt(selectedRow.getAmount() + (double) uniqueORPackContents.getQtyNonUnique(), row, 5);
		
			selectedRow.setQtyAssembled(selectedRow.getQtyAssembled() + uniqueORPackContents.getQtyNonUnique());

			// The test is exact equality; verifyQty keeps the assembled count from going past the
			// amount.
			if(selectedRow.getQtyAssembled() == selectedRow.getAmount()) {
				
				if(row == orPackContentsTable.getTableModel().getRowCount() -1) {					
					
					processPackFinished();
					
				} else {
					
					canProceedToNextLine = true;
					
					proceedToNextLine();
					
					setEnabled();
				}
				
			} else {				
				setEnabled();
			}
		}
		catch (Exception ex) {
			ExceptionHandler.handleWithLogOnly(ex, ex.getMessage());
			JOptionPane.showMessageDialog(this, 
					ex.getMessage(), 
					res.getString("Error"), 
					JOptionPane.ERROR_MESSAGE
			);
		}
		
		// Auto fill of the next line runs only after this line, including its error handling, has
		// finished.
		if (canProceedToNextLine) {
			
			processAutoFillNonUnique();
		}
	}
	
	/**
	 * Moves to the next model row and re-reads selectedRow from the selection; callers first make
	 * sure the current row is not the last.
	 */
	private void proceedToNextLine() {
		
		orPackContentsTable.setSelectedModelIndex(++row);
		selectedRow = (PackContents)orPackContentsTable.getSelectedObject();		
	}

	
	/**
	 * This main action of this method is to save
	 * the information for the current unique item scanned
	 * 
	 * @see #validateUniqueItem(UniqueItemScanInfo)
	 * @throws Exception
	 */
	protected void processScan() throws Exception
	{
		// Looks for an existing contents record matching the pack, sequence, product, size and
		// finishing method, with a null lot. Any failure is treated as no match.
		try	{
			
			String[] columns = {"UNIQUEITEM_ID", "PACKSEQUENCE", "PRODUCT_ID", "SIZEDEFINITION_ID", "FINISHINGMETHOD_ID", "LOTNUMBER"};
			Object[] values = {
					pack.getId(),
					(int) selectedRow.getSequenceNumber(),
					selectedRow.getProduct().getID(),
					selectedRow.getSizeDefinition().getID(),
					selectedRow.getFinishingMethod().getID(),
					null
			};
	
			uniqueORPackContentsID = ProxyAppServer.getInstance().getHelperMgr(getDialogInfo()).getIDByCode("UNIQUEORPACKCONTENTS", "UNIQUEORPACKCONTENTS_ID", 4, columns, values);
		}
		catch (Exception ex) {
			uniqueORPackContentsID = 0;
		}

		try
		{
			UniqueORPackContents uniqueORPackContents = new UniqueORPackContents();
			uniqueORPackContents.setUniqueItem(new UniqueORPack(pack.getId()));
			uniqueORPackContents.getUniqueItem().setPrimaryID(pack.getPrimaryID());			
			
			// With no record found, a new one is created with quantity 0 and the trimmed lot text,
			// and the scanned item is then attached to it.
			if(uniqueORPackContentsID == 0) 
			{
				uniqueORPackContents.setPackSequence(selectedRow.getSequenceNumber());
				uniqueORPackContents.setProduct(selectedRow.getProduct());
				uniqueORPackContents.setSizeDefinition(selectedRow.getSizeDefinition());
				uniqueORPackContents.setFinishingMethod(selectedRow.getFinishingMethod());
				uniqueORPackContents.setQtyNonUnique(0);
				uniqueORPackContents.setRemark(selectedRow.getRemark());
				uniqueORPackContents.setLotNumber(txtLot.getText() != null ? txtLot.getText().trim() : null);

				uniqueORPackContentsID = ProxyAppServer.getInstance().getOrsMgr(getDialogInfo()).addUniqueORPackContents(uniqueORPackContents);
			}
			
			uniqueORPackContents.setID(uniqueORPackContentsID);
			
			// Each successful scan adds exactly one to the line's assembled count. Example: a line
			// with amount 3 completes on its third scan. Exceptions go back to scanPerformed,
			// which reports them.
			ProxyAppServer.getInstance().getOrsMgr(getDialogInfo()).assembleORPackContents(uniqueORPackContents, uniqueItemScanInfo);
		
			orPackContentsTable.getTable().getModel().setValueAt(selectedRow.getAmount() + 1.0, row, 5);		
			selectedRow.setQtyAssembled(selectedRow.getQtyAssembled() + 1);
		} 
		catch(ServerArchipelException e)
		{
			throw e;
		}
		catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Implementation of
	 *
	 * @see ScanListener#scanPerformed(ScanEvent)
	 */
	public synchronized void scanPerformed(ScanEvent se)
	{
		// Handles one scan for the current line. isScanOk fixes packageType, getScanInfo looks the
		// item up, and validateScanInfo applies the customer, process, finishing-method and cart
		// rules. For package type 1, flags are confirmed and any prohibit-delivery flag rejects
		// the scan. On success processScan counts the item and the line may advance or finish the
		// pack. Sound and colours mark the result.
		boolean scanOk = true;
		
		String txt = selectedRow.getRemark();	
		// Flag panes left from the previous scan are closed before the new one is processed.
		confirmFlagPane.dispose();
		messageFlagPane.dispose();
		
		boolean canProceedToNextLine = false;
		
		try
		{
			try
			{
				scanOk = isScanOk(se);
					
				if (scanOk) 
				{
					uniqueItemScanInfo = getScanInfo(se.getIDCode());
					if(!validateScanInfo())
					{
						scanOk = false;
					}
					
				}

				if (scanOk && packageType == 1) {
					
					List flagList = null;
					int treatmentCheckNeeded = 0;
					
					try
					{
						treatmentCheckNeeded = ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).treatmentCheckNeeded(-1, uniqueItemScanInfo);
						flagList = ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).getAllUniqueItemFlags(uniqueItemScanInfo.getId(), false);
					}
					catch (Exception e)
					{
						ExceptionHandler.handle(e);
					}
					
					// Flags from the server replace the item's flags only when a treatment check
					// is needed and the list was fetched.
					if (treatmentCheckNeeded != 0 && flagList != null)
					{
						uniqueItemScanInfo.setFlags(flagList);
					}
					
					if((uniqueItemScanInfo.getFlags() != null)
							&& confirmFlags(uniqueItemScanInfo.getFlags())) 
					{		
						
						if (confirmFlagPane.isAccepted()) 
						{
							showFlags(uniqueItemScanInfo.getFlags());
						}	
						
						// One prohibit-delivery flag is enough to reject the scan; the remark is
						// dropped so that only the rejection text is shown.
						for(Object fl: uniqueItemScanInfo.getFlags().toArray())
						{
							if(((Flag) fl).isProhibitDelivery())
							{
								txtMessageArea.setText(res.getString("msgRejectProhibitDelivery"));
								txt = null;
								scanOk = false;
								break;
							}
						}		
					}
				}
				if (scanOk) {
					
					// The pack takes the item's customer. validateScanInfo has already rejected a
					// different positive customer. Example: a pack with customer 0 and an item
					// with 12 makes the pack 12, and a later item with 15 is then rejected.
					if (pack != null && uniqueItemScanInfo.getCustomerID() != -1) {
						
						pack.setCustomerID(uniqueItemScanInfo.getCustomerID());

					}
					
					txtMessageArea.setText((txt != null ? txt+"\n" : "") + res.getString("msgScanOK"));
						
					processScan();
				
					orPackContentsTable.repaint();

					// A completed last line finishes the pack and a completed other line advances;
					// a line still short stays current for the next scan.
					if (row == orPackContentsTable.getTableModel().getRowCount() -1 && selectedRow.getQtyAssembled() == selectedRow.getAmount()) {
						
						processPackFinished();
						
					} else if (selectedRow.getQtyAssembled() == selectedRow.getAmount()) {
						
						canProceedToNextLine = true;
						
						proceedToNextLine();					
						
						setEnabled();
					}
				
					SoundPlayer.playSound(ABSSoundsProvider.getInstance().getGoodScanningSound());
					idCodePanel.setBackground(ABSScanSettings.COLOR_OK);
					txtMessageArea.setBackground(ABSScanSettings.COLOR_OK);
					titlePreviousScan.setText(res.getString("titlePreviousScan_Text") + se.getIDCode());
					
				} else {
					
					String prevText = txtMessageArea.getText();
				
					// isScanOk is asked again to tell a device error from a validation rejection.
					// A device error shows the event's message, while a rejection keeps the remark
					// above the message already set.
					if(isScanOk(se)) {
						
						txtMessageArea.setText((txt != null ? txt+"\n" : "") + prevText);
						
					} else {
						
						txtMessageArea.setText(se.getErrorMessage());
					}
					
					SoundPlayer.playSound(ABSSoundsProvider.getInstance().getErrorScanningSound());
					idCodePanel.setBackground(ABSScanSettings.COLOR_ERROR);
					txtMessageArea.setBackground(ABSScanSettings.COLOR_ERROR);
				}
			}
			catch (Exception e){
				
				processException(e,se);
				
				SoundPlayer.playSound(ABSSoundsProvider.getInstance().getErrorScanningSound());
				idCodePanel.setBackground(ABSScanSettings.COLOR_ERROR);
				txtMessageArea.setBackground(ABSScanSettings.COLOR_ERROR);
				ExceptionHandler.handleWithLogOnly(e, e.getMessage());
			}
			// clearIDCode runs here only when the timer is not running.
			timer.start();
		}
		finally
		{
				if(!timer.isRunning())
				{
						clearIDCode();
				}
		}	
		
		// Auto fill runs after the scan has been fully handled, as in actionAssemble.
		if (canProceedToNextLine) {			
			processAutoFillNonUnique();
		}		
	}
/**
 * Determine the package type of the selected pack line and check the scan
 * @param se the scan event
 * @return false if the scan event of a non unique pack line is not ok, otherwise true
 */
	public boolean isScanOk(ScanEvent se)
	{
		// Maps the product pack type: 0 or 1 becomes 1 and always passes, while 2 becomes 6 and
		// passes only if the scan event itself is ok. Other values are kept as read and pass.
		// Exceptions are handed to ExceptionHandler and the result stays true.
		boolean result = true;
		
		try 
		{
			packageType = selectedRow.getProduct().getPackType();
			if(packageType == 0
			   || packageType == 1)
			{
				packageType = 1;		
			}		
			else if(packageType == 2)
			{
				packageType = 6;
				result = se.isScanOk();
			}
		}	
		catch (Exception e)
		{
			ExceptionHandler.handle(e);
		}
		
		
		return result;
	}


	/**
	 * @param idCode id code to be scanned
	 * @return the unique item information of the product scanned the device specific
	 * id code given as parameter
     */
    protected UniqueItemScanInfo getScanInfo(String idCode) throws Exception
    {
    	// Relies on packageType from isScanOk and on the current line; a missing pack is sent as
    	// -1.
    	return  ProxyAppServer.getInstance().getOrsMgr(getDialogInfo()).getUniqueItemInfoForScanInPack(idCode,
																						packageType,
																						selectedRow.getID(),
																						selectedRow.getAllowPackContents(),
																						false,
																						pack != null? pack.getId() : -1,
																						selectedRow.getPack().getID(), true);
	}
	
	@Override
	protected boolean showFlags(List flagList) {
		// Each prohibit-delivery flag that has an entry in showFlagsOptions is forced to be shown
		// before the base display runs.
		for(Flag flag : (List<Flag>)flagList)
		{
			int foIndex = showFlagsOptions.indexOf(flag);
			if(foIndex != -1)
			{
				FlagOptions fo = (FlagOptions)showFlagsOptions.get(foIndex);
				if(flag.isProhibitDelivery())
				{
					fo.setShow(true);								
				}				
			}
		}
		
		return super.showFlags(flagList);
	}
	
	/**
	 * Can be used to load automatically the pack on cart finished by the employee
	 * @throws Exception 
	 */
	protected void processPackFinished() throws Exception
	{
	
		// load OR pack on cart directly				
		long cartIDArg = currentCart != null? currentCart.getID() : -1;
		// A pack with no treatment type, id 0 or below, is never loaded onto the cart, even when
		// one is set.
		if(pack.getTreatmentTypeID() <= 0)
		{
			cartIDArg = -1;
		}
		Stay stay = new Stay();
		
		// Stay number 35 is used when loading onto a cart. Without a cart, 45 is used when the
		// deposit module is present, the pack has no treatment type and the business unit has a
		// non-sterile deposit location; otherwise 30 is used. Example: cart 77 with treatment type
		// 4 gives 77 and 35, and treatment type 0 gives -1 with 45 or 30.
		if (cartIDArg != -1  ) {
			stay.setStayNr(35);
		} else {
			if (hasORSDeposit && pack.getTreatmentTypeID() <= 0 && !ABSStringUtils.isEmpty(ABSSettings.getCurrentBusinessUnit().getDepositLocationNonSterile()) ) {
				stay.setStayNr(45);
			} else {
				stay.setStayNr(30);
			}
		}
		stay.setStayType((short) 3);
		
		ProxyAppServer.getInstance().getOrsMgr(getDialogInfo()).loadOnCart(cartIDArg, pack.getId(), 
																		   loadEmployee != null ? loadEmployee.getID() : -1,
																		   assembleEmployee != null ? assembleEmployee.getID() : -1,
																		   new Timestamp(System.currentTimeMillis()),
																		   stay,
																		   1,
																		   pack.getTreatmentTypeID(),
																		   pack.getCustomerID());
		// The cart's loaded volume is raised by the pack's volume units whenever a cart is set.
		if(currentCart != null)		
			currentCart.setPacksLoadedVolume(currentCart.getPacksLoadedVolume() + pack.getProductVolumeUnits());							

		isDialogClosedAutomatically = true;
		actionExit(false);				
	}

	private boolean validateScanInfo() throws Exception
	{
		// Applies the rules in order and returns false with a message on the first failure; a null
		// scan result passes. The customer and process checks compare only ids above 0, and the
		// process check applies only to package type 6.
		if(uniqueItemScanInfo != null)
		{
			if(pack != null
					&& pack.getCustomerID() > 0
					&& uniqueItemScanInfo.getCustomerID() > 0
					&& pack.getCustomerID() != uniqueItemScanInfo.getCustomerID())
				{
					txtMessageArea.setText(res.getString("msgDifferentCustomer"));
					return false;
				}
			if(pack != null
					&& packageType == 6
					&& pack.getTreatmentTypeID() > 0
					&& uniqueItemScanInfo.getTreatmentTypeID() > 0
					&& pack.getTreatmentTypeID() != uniqueItemScanInfo.getTreatmentTypeID())
		
			{
				txtMessageArea.setText(res.getString("msgPackSterilizationProcess"));
				return false;
			}
			if(uniqueItemScanInfo.getPoolItemValue() == 1)
			{
				//check if the scanned instrument follows the finishing method defined in the pack contents
				boolean isFMDefined = false;
				
				try
				{
					// isFMDefined is true when the server reports false, and a failed call leaves
					// it false, so the item passes this rule.
					isFMDefined = !ProxyAppServer.getInstance().getOrsMgr(getDialogInfo()).isFMDefinedInPackContents(selectedRow.getID(), uniqueItemScanInfo.getId());
				}
				catch(Exception e)
				{
					ExceptionHandler.handleWithLogOnly(e, e.getMessage());		
				}
				// Skipped for lines with id 0 or below. Setting 0 throws, and scanPerformed shows
				// the message. Setting 1 asks, where No rejects and Yes takes over the line's
				// finishing method. Any other value takes over the line's method without asking.
				if(selectedRow.getID() > 0 && isFMDefined)
				{
					//0: reject, 1: ask for confirmation, otherwise take over the pack contents finishing method
					if(ssAllowChangeFMForPool == 0)
					{
						throw new Exception(res.getString("msgDifferentFinMeth"));
					}
					else if(ssAllowChangeFMForPool == 1) 
					{
						int result = JOptionPane.showConfirmDialog(
							this,
							res.getString("msgChangeFinMethod"),
							res.getString("msgQuestion"),
							JOptionPane.YES_NO_OPTION);
		
						if(result == JOptionPane.NO_OPTION)
						{
							return false;
						}
						else 
						{
							uniqueItemScanInfo.setFinishingMethodID(selectedRow.getFinishingMethod().getID());
						}		
					}
					else 
					{
						uniqueItemScanInfo.setFinishingMethodID(selectedRow.getFinishingMethod().getID());
					}
					
				}	
			}
			//re-check if current cart exists in DB
			if (ssNextCartButtonAction && currentCart != null) {
				
				boolean isCartStillAvailable = true;

				try	{
					
					isCartStillAvailable = 
							ProxyAppServer.getInstance().getOrsMgr(getDialogInfo()).isCartStillAvailable(currentCart.getID());
					
				}
				catch(Exception e) {
					ExceptionHandler.handleWithLogOnly(e, e.getMessage());		
				}

				if (!isCartStillAvailable) {
					
					JOptionPane.showMessageDialog(
							this, 
							
							res.getString("msgCartIsCompleted1") + " " 
									+ (currentCart.getCartUniqueID() != null ? 
											currentCart.getCartUniqueID().getPrimaryID() : Integer.valueOf(currentCart.getCartNumber())) 
									+ " " + res.getString("msgCartIsCompleted2"), 
							
									res.getString("msgError"), 
									JOptionPane.ERROR_MESSAGE);
					
					//close assembling dialog
					ProxyAppServer.getInstance().getOrsMgr(getDialogInfo()).stopAssembleORPackContents(pack.getId());
					
					isDialogClosedAutomatically = false;
					
					actionExit(true,  true);
					
					return false;
				}			
			}
		}
		return true;
	}

	/**
	 * Override the abstract action performed by the 
	 * the abstract class
	 */
	private class StopAction extends AbstractAction
	{ 
		/**
		 * Exceptions are ignored here because processAssembleStop logs its own.
		 */
		public void actionPerformed(ActionEvent e)
		{
				setCursor(new Cursor(Cursor.WAIT_CURSOR));
				try{				
					processAssembleStop();				
				}
				catch(Exception ex){
				}
				
				setCursor(Cursor.getDefaultCursor());
		}
	}
	
	/**
	 * Override the abstract action performed by the 
	 * the abstract class
	 */
	private class AlternativeAction extends AbstractAction
	{
		public void actionPerformed(ActionEvent e)
		{
				setCursor(new Cursor(Cursor.WAIT_CURSOR));
				try{
					actionAlternatives();				
				}
				catch(Exception ex){
				}
				
				setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Implements all actions that are done if
	 * the predefined alternative button is selected.
	 */
	private void actionAlternatives() 
	{
		// A dialog left from an earlier click is destroyed first, so only one stays open.
		if (packContentsAlternativesDialog != null) {
			packContentsAlternativesDialog.actionDestroy();
			packContentsAlternativesDialog.dispose();
		}
	
		try	{
			
			// Loads the alternatives of the selected content line and passes the line's product to
			// setPack before opening the dialog over the main frame. Failures, including having no
			// selection, are only logged.
			PackContents packContents = (PackContents)orPackContentsTable.getSelectedObject();
			packContents.setAllPackContentsAlternative(ProxyAppServer.getInstance().getProductMgr(getDialogInfo())
					.genericLoadAll(packContents.getID(), PackContentsAlternative.class));

			packContents.setPack(((PackContents)orPackContentsTable.getSelectedObject()).getProduct());
			
			packContentsAlternativesDialog = new PackContentsAlternativesDialog(this.getDialogInfo(),
							this.getParentFrame(),
							packContents, 1);
			packContentsAlternativesDialog.pack();
			packContentsAlternativesDialog.setLocationRelativeTo(MainFrame.getInstance());
			packContentsAlternativesDialog.setVisible(true);
			packContentsAlternativesDialog.requestFocus();
		}
		catch (Exception e) {
			ExceptionHandler.handleWithLogOnly(e, e.getMessage());
		}
	}
	
	protected void processAssembleStop() throws Exception
	{
		try {
			// The flag pane is taken off always-on-top so that the confirmation is not hidden
			// behind it.
			messageFlagPane.setAlwaysOnTop(false);
			int nRet = JOptionPane.showConfirmDialog(this,
					res.getString("msgCloseAssemble"),
					res.getString("Warning"), 
					JOptionPane.YES_NO_OPTION
				   );
		
				// Only Yes stops the assembly on the server and exits; No leaves everything as it
				// is.
				if ( nRet == JOptionPane.YES_OPTION )
				{
					ProxyAppServer.getInstance().getOrsMgr(getDialogInfo()).stopAssembleORPackContents(pack.getId());
					isDialogClosedAutomatically = false;
					actionExit(true);				
				}
		} 
		catch (Exception ex) {
			ExceptionHandler.handleWithLogOnly(ex, ex.getMessage());		
		}
	}

		/**
		 * If a particular dialog needs some other 
		 * error message beside the common generic
		 * message this method has to be overriden
		 * 
		 * If you just need to add instructions about
		 * the scenario of this processing please
		 * use the method <code>processSpecificExceptions(Throwable thr, ScanEvent se)</code>
		 *
		 * @param thr is the exception thrown during processing the newly scanned unique item
		 * @param se is the originating ScanEvent
		 * @see #processSpecificExceptions(Throwable, ScanEvent)
		 */	
	protected boolean processException(Throwable thr, ScanEvent se)
	{
		// The exception types are tested in this order and the first match sets the message text;
		// the result is always true.
		if(thr instanceof NoDataFoundException)
			{
				txtMessageArea.setText(res.getString("txtIDCodeNotFound"));
			}
			else if(thr instanceof ServerArchipelException)
			{			
				txtMessageArea.setText(thr.getMessage());
			}
			else if(thr instanceof RemoteException)
			{
				txtMessageArea.setText(res.getString("txtServerNotResponding"));
			}
			else
			{
				txtMessageArea.setText((thr.getMessage() != null ? thr.getMessage():thr.toString()));
			}
			ExceptionHandler.handleWithLogOnly(thr, "Scan ORS Dialog ");


		return true;
	}
	
	private void setEnabled() {

		// Reads the current line from the table first. With no selection, the alternatives check
		// fails and is logged, and the inputs stay as they are.
		selectedRow = (PackContents)orPackContentsTable.getSelectedObject();		
		
		try
		{
			btnAlternative.setEnabled(ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).existAlternativeProducts(selectedRow.getID()));
		}
		catch (Exception ex) {
			ExceptionHandler.handleWithLogOnly(ex, ex.getMessage());		
		}
		
		if (selectedRow != null) {
			
			// Unique lines are scanned, so lot and quantity are cleared and disabled and focus
			// goes to the id code field. Non-unique lines disable scanning. Lot-required lines
			// start at the lot, and quantity is enabled only after verifyLotNumber. Others start
			// at the quantity. Confirm is always left disabled here.
			if (selectedRow.isUniquelyCoded()) {
				
				idCodeField.setEnabled(true);
				idCodeField.setEditable(true);
				idCodeField.requestFocus();
				
				txtLot.setNotNull(false);
				txtLot.setEnabled(false);
				txtLot.setText("");
							
				txtQuantity.setEnabled(false);
				txtQuantity.setText("");
				
				btnConfirm.setEnabled(false);
				
			} else { //non unique 
				
				idCodeField.setEnabled(false);
				idCodeField.setEditable(false);
				idCodeField.setText("");
				
				if (selectedRow.getProduct().isLotNumberRequired()) {
					
					txtLot.setEnabled(true);
					txtLot.setNotNull(true);
					
					txtQuantity.setEnabled(false);
					
					IDCodeTakesFocus = false;
					
					txtLot.requestFocus();

				} else {

					txtLot.setEnabled(false);
					txtLot.setNotNull(false);
					txtQuantity.setEnabled(true);
					txtQuantity.requestFocus();
				}
				
				btnConfirm.setEnabled(false);
			}
		}
	}
	
	/**
	 * Clear the id code field and the color panel
	 */
	protected void clearIDCode()
	{
			// Restores the saved colours, empties the field and ends the scan; focus returns only
			// while IDCodeTakesFocus is true.
			idCodeField.setEditable(true);
			idCodePanel.setBackground(savColor);
			txtMessageArea.setBackground(savColor);
			idCodeField.setText("");
			
			scanEnd();
			
			if(IDCodeTakesFocus) {
				idCodeField.requestFocus();
			}		
	}
	
	/**
	 * Delegates with emptyCart false.
	 */
	public void actionExit(boolean stopAssemble) {
		
		actionExit(stopAssemble,  false);
	}
	
	/**
	 * Called with (false) when the pack finishes, with (true) on stop and with (true, true) when
	 * the cart is no longer available; the body is empty in this class.
	 */
	public void actionExit(boolean stopAssemble,  boolean emptyCart) {
	}	
	
	/**
	 * Clean up all resources
	 *
	 * @return boolean The status of the cleanup process
	 */
	public boolean actionDestroy()
	{
		// The table is released only after the base cleanup succeeds, and the base result is
		// returned.
		if(super.actionDestroy())
		{
			if (orPackContentsTable !=null) {
				orPackContentsTable.actionDestroy(false);
			}
			return true;
		}
		else
		{
			return false;
		}
	}
}
