/*
 * A modal touch-screen dialog where the operator picks a product button for a scanned ID code and
 * client, may override its wash process and color, and sets a per-button count with minus, count
 * and plus buttons. The constructor builds the product pane and the color and wash-process fields,
 * then lays everything out. showDialog fills the fields for one of four modes and blocks, because
 * the dialog is modal, until OK or Cancel disposes it. Selection changes from the pane arrive
 * through propertyChange. Afterwards callers read isOkPressed and the getters, which read the
 * pane's selected button.
 */
package obvatia.ts.pwb;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.bl.product.Color;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.product.WashingProcess;
import obvatia.bl.pwb.Client;
import obvatia.bl.pwb.TouchScreenButton;
import obvatia.bl.pwb.URIScanInfo;
import obvatia.bl.pwb.UniqueResidentialItemProduct;
import obvatia.forms.JABSDialog;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.ABSScanSettings;
import obvatia.scan.JIDCodeField;
import obvatia.scan.JIDCodeLabel;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.button.JABSCancelButton;
import obvatia.swing.button.JABSOKButton;
import obvatia.ts.ActionTS;
import obvatia.ts.ButtonTS;
import obvatia.ts.OptionPaneTS;
import obvatia.ts.TSSettings;
import obvatia.ts.fields.ColorTS;
import obvatia.ts.fields.WashProcessTS;
import obvatia.util.ABSNumberUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class DialogAssignProduct extends JABSDialog implements ActionListener, PropertyChangeListener {

  private ABSResourceBundle res = ABSResourceBundle.getBundle("TSPWB_Res");
  
  public static final int MODE_ASSIGN_PRODUCT = 1;
	public static final int MODE_MODIFY_UNIQUEITEM = 2;
	public static final int MODE_GENERATE_LABEL = 3;
	public static final int MODE_ADD_UNKNOWN_ID = 4;
	private JABSFaddingLabel titleLabel = new JABSFaddingLabel();
  private JIDCodeLabel lblIDCode = new JIDCodeLabel();
  private JIDCodeField idCodeField = new JIDCodeField(getDialogInfo());
  private JIDCodeLabel lblClient = new JIDCodeLabel();
  private JABSRedisplayField txtClient = new JABSRedisplayField();
  private JABSFaddingLabel titleProducts = new JABSFaddingLabel();
	private TabbedPaneProducts tabPaneProducts;
  private JABSFaddingLabel titleSpecificWP = new JABSFaddingLabel();
  private JABSFaddingLabel titleSpecificColor = new JABSFaddingLabel();
  private JABSFaddingLabel titleEmpty = new JABSFaddingLabel();
  private ColorTS tsColor;
  private WashProcessTS tsWashProcess;
  private JIDCodeLabel lblWashProcess = new JIDCodeLabel();
  private JIDCodeLabel lblColor = new JIDCodeLabel();
  private JABSOKButton btnOk = new JABSOKButton(false);
  private JABSCancelButton btnCancel = new JABSCancelButton(false);
  private boolean okPressed = false;
  Frame frame;
  private ActionTS actionPlus1;
	private ActionTS actionCount;
  private ActionTS actionMinus1;
  private ButtonTS btnPlus1; 
	private ButtonTS btnCount; 
  private ButtonTS btnMinus1; 
  
	public DialogAssignProduct(DTODialogInfo dialogInfo, Frame f) {
  	super(dialogInfo, f);
  	this.frame = f;

  	tabPaneProducts = new TabbedPaneProducts(4, frame, 1) {
			// keeps the current count of the selected button while all others are reset
			public void setSomethingChangedForParent() {
				// The pane's resetCounters clears every counter, so the current value is saved
				// first, restored onto the current button, and then mirrored on btnCount.
				int i = tabPaneProducts.currentCountButton.getCurrentCount();
				tabPaneProducts.resetCounters();
				tabPaneProducts.currentCountButton.setCurrentCount(i);
				btnCount.setText(Integer.toString(tabPaneProducts.currentCountButton.getCurrentCount()));
			}
  	};
  	tsColor = new ColorTS(getDialogInfo(), this);
    tsColor.showButtonAsLabel();
    tsWashProcess = new WashProcessTS(getDialogInfo(), this);
    tsWashProcess.showButtonAsLabel();  	
    // initialize must run after the pane and the two fields exist, because it registers this
    // dialog as the pane's listener and places both fields in the layout.
    initialize();    
  	// These run after initialize, so the parent frame's size replaces the 800x600 set there and
  	// the dialog covers the frame.
  	this.setSize(f.getSize());
  	this.setTitle(f.getTitle());
  	this.setLocationRelativeTo(f);  	
  }
  
  public void showDialog(String idCode, Customer customer, Client client, URIScanInfo urip, int mode) {
  	try {
	  	// Reset first, so that an earlier showing's OK cannot leak into this result.
	  	okPressed = false;
	  	idCodeField.setText(idCode);
	  	txtClient.setText(String.valueOf(client.getClientNumber()), client.getName());	  	
	  	tabPaneProducts.setCustomerID(customer.getID());
			// The accept-all flag is false when the customer has no residential settings.
			tabPaneProducts.applyEnabledButtonsMaskForClient(client.getID(), customer.getCustomerResidentialSettings() != null && customer.getCustomerResidentialSettings().isAcceptAllProducts());
	  	// Selection and sum-up are cleared so that nothing carries over from the last showing;
	  	// only modify mode preselects, by the item's product, size and finishing method.
	  	tabPaneProducts.setSelectedTSB(null);
	  	tabPaneProducts.setSumUpCount(false);
	  	if (mode == DialogAssignProduct.MODE_MODIFY_UNIQUEITEM) {
	  		tabPaneProducts.setSelectedTSB(urip.getProductID(), urip.getSizeID(), urip.getFinishingMethodID());
	  	}
	  	// With no matching button, both fields are blanked and nothing stays selected, so OK stays
	  	// disabled below.
	  	if (tabPaneProducts.getSelectedTSB() == null) {
	  		tsColor.setDataObject(null);
	      tsWashProcess.setDataObject(null);
	      tabPaneProducts.unSelectTSB();
	  	} else {
	  		// The wash-process choices are reloaded for the product before its default value is
	  		// set; propertyChange uses the same order.
	  		tsWashProcess.refreshDataForProduct(tabPaneProducts.getSelectedTSB().getProduct().getID());
	  		tsColor.setDataObject(tabPaneProducts.getSelectedTSB().getProduct().getColor());
		  	tsWashProcess.setDataObject(tabPaneProducts.getSelectedTSB().getProduct().getWashingProcess());
		  	// The product's defaults are set first, and any item-specific wash process or color
		  	// loaded from the server replaces them. A load failure is reported, but the dialog
		  	// still opens with the defaults.
		  	if (urip != null) {
		  		try {
						UniqueResidentialItemProduct uri = (UniqueResidentialItemProduct)ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).genericLoad(urip.getId(), UniqueResidentialItemProduct.class);
						if (uri.getSpecificWashingProcess() != null) {
				  		tsWashProcess.setDataObject(uri.getSpecificWashingProcess());
				  	}
				  	if (uri.getSpecificColor() != null) {
				  		tsColor.setDataObject(uri.getSpecificColor());
				  	}
		  		} catch (Exception ex) {
		  	    ExceptionHandler.handle(ex);
		  	  }
		  	}
	  	}	  	
	  	// An unknown mode throws here; the outer catch shows the error and the dialog is never
	  	// made visible.
	  	setMode(mode);
	  	// OK starts enabled only if a product button is selected; propertyChange enables it when
	  	// one is picked later.
	  	btnOk.setEnabled(tabPaneProducts.getSelectedTSB() != null);
  		setVisible(true);
  	} catch (Exception ex) {
	    ExceptionHandler.handleWithDialog(ex, res.getString("Error1"));
	  }
  }
  
	/**
	 * Maps each mode to its title text. Generate-label mode also hides the ID label and field;
	 * every other mode shows them.
	 */
	public void setMode(int mode) {
		switch (mode) {
			case(MODE_ASSIGN_PRODUCT):
				titleLabel.setText(res.getString(" titleLabel_Text"));
			break;
			case(MODE_MODIFY_UNIQUEITEM):
			titleLabel.setText(res.getString(" titleLabel_Text1"));
			break;
			case(MODE_GENERATE_LABEL):
			titleLabel.setText(res.getString(" titleLabel_Text2"));
			break;
			case(MODE_ADD_UNKNOWN_ID):
				titleLabel.setText(res.getString("titleLabel_Text3"));
				break;
			default:
				throw new IllegalArgumentException("Mode " + mode + " unknown !!!");				
		}
		lblIDCode.setVisible(mode != MODE_GENERATE_LABEL);
		idCodeField.setVisible(mode != MODE_GENERATE_LABEL);
	}  
  
  /**
   * OK commits the current button's count and closes. Cancel clears every counter and the current
   * button, then closes. btnCount is blanked for any event source, after dispose.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == btnOk) {
    	okPressed = true;
			if( tabPaneProducts.currentCountButton != null){
				tabPaneProducts.currentCountButton.setCount();
			}
    	dispose();
    }
    if (e.getSource() == btnCancel) {
    	okPressed = false;
    	resetCounters();
    	dispose();
    }    
		btnCount.setText("");
  }
  
  private void initialize() {   
  	// Only changes of the "selectedTSB" property reach propertyChange, which keeps the wash and
  	// color fields in step with the selection.
  	tabPaneProducts.addPropertyChangeListener("selectedTSB", this);
  	this.setModal(true);
    this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

    titleLabel.setFont(UIManager.getFont("ABSTitleLabel.font"));
    idCodeField.setEnabled(false);
    lblClient.setText(res.getString("lblClient_Text1"));
    txtClient.setFont(idCodeField.getFont());
    txtClient.setPreferredSize(ABSScanSettings.IDCODE_DIMENSION);
    titleProducts.setText(res.getString( "titleProducts_Text"));
    titleSpecificWP.setText(res.getString("]_Text"));
    titleSpecificColor.setText(res.getString("lblColor_Text"));
    titleEmpty.setText("  ");
    lblWashProcess.setText(res.getString("lblWashProcess"));
    lblColor.setText(res.getString("lblColor"));
    
    btnOk.setText(res.getString("btnOk_Text"));
    btnOk.setHorizontalTextPosition(SwingConstants.CENTER);
    btnOk.setVerticalTextPosition(SwingConstants.BOTTOM);
    btnOk.addActionListener(this);
    btnOk.setFont(ABSScanSettings.BUTTON_FONT);
    btnCancel.setText(res.getString("btnCancel_Text"));
    btnCancel.setHorizontalTextPosition(SwingConstants.CENTER);
    btnCancel.setVerticalTextPosition(SwingConstants.BOTTOM);
    btnCancel.addActionListener(this);
    btnCancel.setFont(ABSScanSettings.BUTTON_FONT);
    // Cancel is widened to 1.5 times its preferred width, and OK copies that size so both buttons
    // match; for example, a preferred width of 80 becomes 120.
    btnCancel.setPreferredSize(new Dimension((int)(btnCancel.getPreferredSize().getWidth()*1.5), (int) btnCancel.getPreferredSize().getHeight()));
    btnOk.setPreferredSize(btnCancel.getPreferredSize());
		txtClient.setFont(idCodeField.getFont());
		txtClient.setPreferredSize(ABSScanSettings.IDCODE_DIMENSION);
		
		actionPlus1 = new ActionPlus1(getDialogInfo());		
		actionCount = new ActionCount(getDialogInfo());		
		actionMinus1 = new ActionMinus1(getDialogInfo());

		// Plus, count and minus are square 50x50 buttons with the digit font.
		int width = 50;
		int height = 50;

		btnPlus1 = new ButtonTS();
		btnPlus1.setAction(actionPlus1);
		btnPlus1.setMargin(new Insets(5, 5, 5, 5));
		btnPlus1.setPreferredSize(new Dimension(width, height));
		btnPlus1.setFont(TSSettings.BUTTON_DIGIT_FONT);
		
		btnCount = new ButtonTS();
		btnCount.setAction(actionCount);
		btnCount.setMargin(new Insets(5, 5, 5, 5));
		btnCount.setPreferredSize(new Dimension(width, height));
		btnCount.setFont(TSSettings.BUTTON_DIGIT_FONT);
		
		btnMinus1 = new ButtonTS();
		btnMinus1.setAction(actionMinus1);
		btnMinus1.setMargin(new Insets(5, 5, 5, 5));
		btnMinus1.setPreferredSize(new Dimension(width, height));
		btnMinus1.setFont(TSSettings.BUTTON_DIGIT_FONT);
		
    ABSGridBagPanel gbPanel = new ABSGridBagPanel(getDialogInfo());
    gbPanel.addComponent(lblIDCode, 1, 1);
    gbPanel.addComponent(idCodeField, 1, 2, 2, 1);
    gbPanel.addComponent(lblClient, 2, 1);
    gbPanel.addComponent(txtClient, 2, 2, 2, 1);
    gbPanel.addFilledComponent(titleProducts, 3, 1, 5, 1, GridBagConstraints.HORIZONTAL);
    gbPanel.addFilledComponent(tabPaneProducts, 4, 1, 5, 7, GridBagConstraints.BOTH);
    ABSGridBagPanel gbPanel1 = new ABSGridBagPanel(getDialogInfo());
    gbPanel1.addFilledComponent(titleSpecificWP, 1, 1, 3, 1, GridBagConstraints.HORIZONTAL);
    gbPanel1.addFilledComponent(titleSpecificColor, 1, 4, 7, 1, GridBagConstraints.HORIZONTAL);
    gbPanel1.addFilledComponent(titleEmpty, 1, 11, 5, 1, GridBagConstraints.HORIZONTAL);
    tsWashProcess.setName("");
    tsWashProcess.display(2, gbPanel1, 1, false);
    tsColor.setName("");
    tsColor.display(2, 4, gbPanel1, 3, false);
    gbPanel1.addComponent(btnMinus1, 2, 11, 1, 2, GridBagConstraints.NORTH, GridBagConstraints.NONE);
    gbPanel1.addComponent(btnCount, 2, 12, 1, 2, GridBagConstraints.NORTH, GridBagConstraints.NONE);
    gbPanel1.addComponent(btnPlus1, 2, 13, 1, 2, GridBagConstraints.NORTH, GridBagConstraints.NONE);
    gbPanel1.addComponent(btnCancel, 2, 14, 1, 2, GridBagConstraints.NORTH, GridBagConstraints.NONE);
    gbPanel1.addComponent(btnOk, 2, 15, 1, 2, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE);
    // The strut spans the whole bottom panel and keeps a vertical gap below the button row.
    gbPanel1.addFilledComponent(Box.createVerticalStrut(15), 3, 1, 15, 1, GridBagConstraints.HORIZONTAL);
    getContentPane().add(titleLabel, BorderLayout.NORTH);
    getContentPane().add(gbPanel, BorderLayout.CENTER);
    getContentPane().add(gbPanel1, BorderLayout.SOUTH);

    // The layout is packed first, then the size is fixed at 800x600.
    this.pack();
    setSize(800, 600);
  }

	/**
	 * Only events from the product pane are handled. A null new value, which means deselection,
	 * leaves the fields and OK unchanged.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
  	if (evt.getSource() == tabPaneProducts) {
  		TouchScreenButton tsb = (TouchScreenButton)evt.getNewValue();
  		if (tsb != null) {
  			try {
  				tsWashProcess.refreshDataForProduct(tsb.getProduct().getID());
  			} catch (Exception ex) {
  	      ExceptionHandler.handleWithDialog(ex, res.getString("Error1"));
  	    }
	    	tsWashProcess.setDataObject(tsb.getProduct().getWashingProcess());
	    	tsColor.setDataObject(tsb.getProduct().getColor());
  			btnOk.setEnabled(true);
	    }
  	} 
  }

	public boolean isOkPressed() {
		return okPressed;
	}

	/**
	 * This assumes a button is selected, which holds after OK because OK is enabled only with a
	 * selection.
	 */
	public Product getProduct() {
		return tabPaneProducts.getSelectedTSB().getProduct();
	}
	
	public SizeDefinition getSizeDefinition() {
		return tabPaneProducts.getSelectedTSB().getSizeDefinition();
	}

	public FinishingMethod getFinishingMethod() {
		return tabPaneProducts.getSelectedTSB().getFinishingMethod();
	}
	
	/**
	 * Returns the chosen wash process as is, even when it equals the product default.
	 */
	public WashingProcess getWashingProcessObject() {
		WashingProcess wp = (WashingProcess)tsWashProcess.getDataObject();
		return wp;
	}
	
	/**
	 * Returns only an override: null when the chosen wash process has the same ID as the product's
	 * default. For example, a default ID of 7 with 7 chosen gives null, while 9 chosen gives that
	 * object.
	 */
	public WashingProcess getWashingProcess() {
		WashingProcess wp = (WashingProcess)tsWashProcess.getDataObject();
		if (wp.getID() == getProduct().getWashingProcess().getID()) {
			return null;
		}
		return wp;
	}

	/**
	 * Color follows the same rule: null when the chosen color's ID matches the product's color.
	 */
	public Color getColor() {
		Color c = (Color)tsColor.getDataObject();
		if (c.getID() == getProduct().getColor().getID()) {
			return null;
		}
		return c;		
	}
	private class ActionPlus1 extends ActionTS {
		ActionPlus1(DTODialogInfo dialogInfo) {
			super(dialogInfo, "+", KeyEvent.VK_UNDEFINED, null);
		}
		public void actionPerformed(ActionEvent e) {			
			// Plus, count and minus all act on the pane's current count button and do nothing when
			// there is none, as after resetCounters.
			if( tabPaneProducts.currentCountButton != null){
				tabPaneProducts.currentCountButton.addValueCount(1);
				btnCount.setText(Integer.toString(tabPaneProducts.currentCountButton.getCurrentCount()));					
			}
		}
	}
	
	private class ActionCount extends ActionTS {
		ActionCount(DTODialogInfo dialogInfo) {
			super(dialogInfo, "", KeyEvent.VK_UNDEFINED, null);
		}
		public void actionPerformed(ActionEvent e) {
			if( tabPaneProducts.currentCountButton != null){
				// openCountDialog returns -1 for a rejected entry, so the count is kept, but the
				// display is refreshed either way.
				int i = openCountDialog(tabPaneProducts.currentCountButton.getCurrentCount());
				if( i>= 0){
					tabPaneProducts.currentCountButton.setCurrentCount(i);
				}
				btnCount.setText(Integer.toString(tabPaneProducts.currentCountButton.getCurrentCount()));
			}
		}
	}
	
	private class ActionMinus1 extends ActionTS {
		ActionMinus1(DTODialogInfo dialogInfo) {
			super(dialogInfo, "-", KeyEvent.VK_UNDEFINED, null);
		}
		public void actionPerformed(ActionEvent e) {
			if( tabPaneProducts.currentCountButton != null){
				tabPaneProducts.currentCountButton.decrease();
				btnCount.setText(Integer.toString(tabPaneProducts.currentCountButton.getCurrentCount()));
			}
		}
	}
	
	/**
	 * Resets every count button, then drops the current one, so the count actions are inert until
	 * the pane sets a new one.
	 */
	public void resetCounters() {
		Iterator it = tabPaneProducts.countButtons.iterator();
		while (it.hasNext()) {
			TabbedPaneProducts.CountButton cb = (TabbedPaneProducts.CountButton)it.next();
			cb.resetCounters();	
		}	
		tabPaneProducts.currentCountButton = null;
	}

	public TabbedPaneProducts getTabPaneProducts() {
		return tabPaneProducts;
	}
	
	/**
	 * Opens the entry dialog prefilled with the current count and reads the value after setVisible
	 * returns. Zero or a negative value shows an error and yields -1; otherwise the long is
	 * converted by safeLongToInt. For example, entering 12 returns 12, and entering 0 returns -1.
	 */
	public int openCountDialog(int iCount){
		EnterCountDialog dlg = new EnterCountDialog(getDialogInfo(), this);
		dlg.setlCount(iCount);
		dlg.setVisible(true);
		long enteredCount = dlg.getlCount();
		if( enteredCount <= 0){
			OptionPaneTS.showMessageDialog(this, res.getString("msgWrongQty"), res.getString("Error"), JOptionPane.ERROR_MESSAGE);
			return -1;
		} else {
			return ABSNumberUtils.safeLongToInt(enteredCount);
		}
	}

}
