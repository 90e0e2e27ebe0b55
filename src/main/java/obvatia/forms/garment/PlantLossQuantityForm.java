/*
 * Shows a read-only summary of one wearer inventory line (customer, product, size definition,
 * finishing method) and asks for a plant-loss quantity. Edits to the quantity field fire property
 * changes that enable Save and Exit only while the parsed value is above zero. Saving a positive
 * quantity writes it and the plant-loss flag onto the inventory object. It then opens a
 * GenerateWorkOrderForm for that single inventory, with this dialog as its process listener.
 * Cancel, Escape, closing the window, a finished process and every save all end by disposing this
 * dialog.
 */
package obvatia.forms.garment;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerInventory;
import obvatia.forms.JABSDialog;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.JABSLabel;
import obvatia.swing.JABSNumberTextField;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JABSScrollableToolBar;
import obvatia.swing.button.JABSButton;
import obvatia.swing.button.JABSCancelButton;
import obvatia.swing.button.JABSSaveAndExitButton;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSNumberUtils;
import obvatia.util.ABSProcessListener;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class PlantLossQuantityForm extends JABSDialog implements PropertyChangeListener, ABSProcessListener {
	/**
	 * Resource bundle for all captions and field names; it is transient, so a deserialized
	 * instance would hold null here.
	 */
	private	transient ABSResourceBundle	res = ABSResourceBundle.getBundle("PlantLossQuantityDialog_Res");
	private	JABSFaddingLabel titlePlantLossQuantity;
	protected JABSScrollableToolBar toolBar;
	private	JABSSaveAndExitButton btnSaveAndExit;  
	private JABSLabel lblCustomer;
	private	JABSRedisplayField txtCustomer;
	private	JABSLabel lblProduct;
	private	JABSRedisplayField txtProduct;
	private	JABSLabel lblSizeDefinition;
	private JABSRedisplayField txtSizeDefinition;
	private JABSLabel lblFinishingMethod;
	private JABSRedisplayField txtFinishingMethod;
	private JABSLabel lblQuantity;
	private JABSNumberTextField txtQuantity;
	
	/**
	 * Shared with the work order dialog: actionSave mutates it before handing it over in a
	 * one-element list.
	 */
	private	WearerInventory wearerInventory;
	/**
	 * Holds the most recently opened work order dialog so a repeat call can dispose it before
	 * opening another.
	 */
	GenerateWorkOrderForm dialogGenerateWorkOrder;
	
	private Frame parentFrame;

	/**
	 * Order matters: the inventory must be stored before initializeControls reads its maximum for
	 * the quantity field, and pack must run before centerDialog because centering uses the packed
	 * size.
	 */
	public PlantLossQuantityForm(DTODialogInfo dialogInfo, WearerInventory wearerInventory, Frame parent) {
		super(dialogInfo);
		this.wearerInventory = wearerInventory;
		this.parentFrame = parent;

		initializeControls();
		setIconImage(ABSIconProvider.getInstance().getImage("/obvatia/icons/abslogo.png"));
		mapObjectToScreen();
		pack();
		centerDialog();
	}

	private void initializeControls() {
		titlePlantLossQuantity = new JABSFaddingLabel();
		titlePlantLossQuantity.setText(res.getString("titlePlantLossQuantity"));
		setTitle(res.getString("titlePlantLossQuantity"));
		
		createToolbar();
		
		lblCustomer = new JABSLabel();
		lblCustomer.setText(res.getString("lblCustomer"));
		txtCustomer = new JABSRedisplayField();
		txtCustomer.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		txtCustomer.setName(res.getString("lblCustomer"));

		lblProduct = new JABSLabel();
		lblProduct.setText(res.getString("lblProduct"));
		txtProduct = new JABSRedisplayField();
		txtProduct.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		txtProduct.setName(res.getString("lblProduct"));

		lblSizeDefinition = new JABSLabel();
		lblSizeDefinition.setText(res.getString("lblSizeDefinition"));
		txtSizeDefinition = new JABSRedisplayField();
		txtSizeDefinition.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		txtSizeDefinition.setName(res.getString("lblSizeDefinition"));

		lblFinishingMethod = new JABSLabel();
		lblFinishingMethod.setText(res.getString("lblFinishingMethod"));
		txtFinishingMethod = new JABSRedisplayField();
		txtFinishingMethod.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		txtFinishingMethod.setName(res.getString("lblFinishingMethod"));

		lblQuantity = new JABSLabel();
		lblQuantity.setText(res.getString("lblQuantity"));
		txtQuantity = new JABSNumberTextField();
		txtQuantity.addPropertyChangeListener(this);
		// Allowed quantity range is 0 up to the inventory maximum; setNotNull(false) lets the
		// field be left empty, which later parses as 0.
		txtQuantity.setMinValue(0L);
		txtQuantity.setNotNull(false);
		txtQuantity.setMaxValue(wearerInventory.getMaxInventory());
		txtQuantity.setPreferredSize(ABSGridBagPanel.SHORT_2_FIELD);
		txtQuantity.setName(res.getString("lblQuantity"));

		
		// Layout is the fading title at NORTH of the content pane, then a nested panel with the
		// toolbar on top and the grid of fields in the centre.
		final JPanel contentPane = getContentPanel();
		JPanel centerPanel = new JPanel(new BorderLayout());
		centerPanel.add(toolBar, BorderLayout.NORTH);
		ABSGridBagPanel panel = getComponentsPanel();
		centerPanel.add(panel, BorderLayout.CENTER);
		contentPane.add(centerPanel,BorderLayout.CENTER);
	}
	
	protected JPanel getContentPanel (){
		JPanel contentPane = (JPanel) getContentPane();
		contentPane.setBorder(BorderFactory.createEmptyBorder(0, 2, 2, 2));
		contentPane.setLayout(new BorderLayout());
		contentPane.add(titlePlantLossQuantity, BorderLayout.NORTH);
		return contentPane;
	}
	
	 private ABSGridBagPanel getComponentsPanel() {
	  ABSGridBagPanel panel = new ABSGridBagPanel(this.getDialogInfo());
	 
	  // Rows run from 2 to 6, with labels in column 1 and their fields in column 2.
	  int line = 2;
	  
	  panel.addComponent(lblCustomer, line, 1);
	  panel.addComponent(txtCustomer, line, 2);
	  
	  line++;
	  
	  panel.addComponent(lblProduct, line, 1);
	  panel.addComponent(txtProduct, line, 2);
	  
	  line++;
	  
	  panel.addComponent(lblSizeDefinition, line, 1);
	  panel.addComponent(txtSizeDefinition, line, 2);
	  
	  line++;
	  
	  panel.addComponent(lblFinishingMethod, line, 1);
	  panel.addComponent(txtFinishingMethod, line, 2);
	  
	  line++;
	  
	  panel.addComponent(lblQuantity, line, 1);
	  panel.addComponent(txtQuantity, line, 2);
	  

	  
	  return panel;
	 }

	 
	 
	protected void createToolbar() {
		ArrayList<JABSButton> listToolBar = new ArrayList<JABSButton>();
		
		 // the SaveAction is created here so that a KeyStroke can be added to trigger this action
		AbstractAction saveAction = new AbstractAction("save") {
			public void actionPerformed(ActionEvent e) {
				actionSave();
			}
		};
		btnSaveAndExit = new JABSSaveAndExitButton(true);
		btnSaveAndExit.setTABTraverseable(false);
		// add a key binding so the save button can be triggered from any element.
		btnSaveAndExit.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0, true), "save");
		btnSaveAndExit.getActionMap().put(saveAction.getValue(AbstractAction.NAME), saveAction);
		// the Listener for the Button itself can be added without passing the Action
		btnSaveAndExit.addActionListener((ActionEvent e) -> {
			actionSave();
		});
		// Starts disabled because the quantity field is initialised to 0; propertyChange is the
		// only place that enables it.
		btnSaveAndExit.setEnabled(false);
		
		// the CancelAction is created here so that a KeyStroke can be added to trigger this action
		AbstractAction cancelAction = new AbstractAction("cancel") {
			public void actionPerformed(ActionEvent e) {
				actionCancel();
			}
		};
		JABSCancelButton btnCancel = new JABSCancelButton(true);
		btnCancel.setTABTraverseable(false);
		// add a key binding so the cancel button can be triggered from any element.
		btnCancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true), "cancel");
		btnCancel.getActionMap().put(cancelAction.getValue(AbstractAction.NAME), cancelAction);
		// the Listener for the Button itself can be added without passing the Action
		btnCancel.addActionListener((ActionEvent e) -> {
			actionCancel();
		});
		
		listToolBar.add(btnSaveAndExit);
		listToolBar.add(btnCancel);
		
		toolBar = new JABSScrollableToolBar(listToolBar);
		}

	/**
	 * Every exit path funnels through here, so a subclass overriding it changes cancel, close,
	 * save and process-finished behaviour together.
	 */
	protected void actionCancel() {
		this.dispose();
	}

	/**
	 * Clamps the dialog size to the screen before centring; for example, a 400x300 dialog on a
	 * 1920x1080 screen is placed at (760, 390), and an oversized dialog is placed at 0 on that
	 * axis.
	 */
	protected void centerDialog() {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = getSize();
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
	}
	
	/**
	 * called to process a (potentially performed window operation). Specifically, catches the windowClosing operation
	 * and closes the dialog the same way as the cancel button.
	    */
	@Override
	protected void processWindowEvent(WindowEvent e) {
		// The dialog is disposed first; super still runs afterwards so registered window listeners
		// see the closing event.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			actionCancel();
		}
		super.processWindowEvent(e);
	}

	protected boolean actionSave() {
		// Unparsable or empty text falls back to 0, so input like "abc" skips the update and just
		// closes the dialog.
		int newQuantity = ABSNumberUtils.toInt(this.txtQuantity.getText(), 0);
		if (newQuantity > 0) {
			wearerInventory.setPlantLossOrderedQty(newQuantity);
			wearerInventory.setPlantLossProcess(true);
			
			actionGenerateWorkOrders();
		}
		
		// Reached for both zero and positive quantities, so the dialog closes right after the work
		// order dialog has been created; the return value is always true.
		actionCancel();
		return true;
	}




	protected void mapObjectToScreen() {
		Customer customer = wearerInventory.getWearerEmployment().getWearer().getCustomer();
		// Customer shows as number, space, name; number 17 and name "Dept A" display as "17 Dept
		// A".
		txtCustomer.setText(customer.getNumber() +" "+ customer.getName());
		txtProduct.setText(wearerInventory.getProduct().getCode());
		txtSizeDefinition.setText(wearerInventory.getSizeDefinition().getCode());
		txtFinishingMethod.setText(wearerInventory.getFinishingMethod().getCode());
		// Seeding 0 keeps Save disabled until the user types a positive value.
		txtQuantity.setText(String.valueOf(0));
	}
	

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Re-parses the whole field on any property change from txtQuantity; "5" enables Save,
		// while "", "0" or non-numeric text disables it.
		int quantityEntered = ABSNumberUtils.toInt(this.txtQuantity.getText(), 0);
		btnSaveAndExit.setEnabled(quantityEntered > 0);
		
	}
	
	protected void actionGenerateWorkOrders() {
		try {
			// dispose of any existing instance of the dialog
			if (dialogGenerateWorkOrder != null) {
				dialogGenerateWorkOrder.dispose();
			}

			Wearer wearer = this.wearerInventory.getWearerEmployment().getWearer();

			List<WearerInventory> wearerInventoryList = new ArrayList<WearerInventory>();
			wearerInventoryList.add(wearerInventory);
			// Passes this form as the process listener, so the work order dialog can call
			// processFinished to close it.
			dialogGenerateWorkOrder = new GenerateWorkOrderForm(this.getDialogInfo(), this.parentFrame, wearer, this, wearerInventoryList);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
	}

	@Override
	public void processFinished() {
		// Called back by the work order dialog when its process ends.
		this.actionCancel();
		
	}

	@Override
	public void processStarted() {
	}







	public WearerInventory getWearerInventory() {
		return wearerInventory;
	}

	/**
	 * Only swaps the reference; the displayed fields and the quantity maximum keep the values
	 * taken from the previous inventory.
	 */
	public void setWearerInventory(WearerInventory wearerInventory) {
		this.wearerInventory = wearerInventory;
	}

}
