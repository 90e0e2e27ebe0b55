/*
 * Lets the user pick customers to add to a contract. Header filters query the application server
 * for candidate customers, which fill the available table (model), while chosen customers sit in
 * the selected table (model1). The header is built by createHeaderPanel during the superclass
 * constructor, so the bundle and controls already exist when the constructor body sets titles. The
 * Load button, or Enter in the customer-number field, runs actionLoad, which calls
 * getCustomerCollectionAvailable. That query uses the IDs given through setContractID and
 * setCurrencyID (0 if never set) and drops customers already selected. After a successful save,
 * the selected rows are pushed to the parent field, if one was set.
 */
package obvatia.forms.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.contract.ContractCustomer;
import obvatia.bl.customer.Chain;
import obvatia.bl.customer.NationalAccount;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.customer.ChainComboBox;
import obvatia.forms.customer.NationalAccountComboBox;
import obvatia.models.customer.ContractCustomersTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSAvailableOptions;
import obvatia.swing.JABSDateField;
import obvatia.swing.JABSNumberTextField;
import obvatia.swing.JABSStringTextField;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.GridBagConstraints;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class AvailableCustomersForAddingToContract extends JABSAvailableOptions {
	// set in createHeaderPanel, which runs during the super constructor
	private transient ABSResourceBundle res;
	
	private JLabel lblNationalAccount;
	private JLabel lblChain;
	private JLabel lblCustomerName;
	private NationalAccountComboBox cmbNationalAccount;
	private ChainComboBox cmbChain;
	private JABSStringTextField txtCustomerName;
	private JABSNumberTextField txtCustomerNumber;
	private JLabel lblCustomerNumber;
	private JABSDateField txtFromStartDate;
	private JLabel lblFromStartDate;
	private JABSButton btnLoad;
	
	/**
	 * Passed unchanged to the server query; stays 0 until setContractID is called.
	 */
	private long contractID;
	/**
	 * Passed unchanged to the server query; stays 0 until setCurrencyID is called.
	 */
	private long currencyID;
	/**
	 * Receives the selected customers after a successful save; may stay null, in which case
	 * actionSave only saves.
	 */
	private JABSCustomerForContractField parentField;

	/**
	 * The super call already builds the header through createHeaderPanel, which is why res can be
	 * used on the lines after it.
	 */
	public AvailableCustomersForAddingToContract(DTODialogInfo dialogInfo) {
		super(dialogInfo, 0, null);

		setTitleForm(res.getString("titleIncludeExcludeCustomers"));
		setTitleAvailable(res.getString("titleAvailable_Customers"));
		setTitleSelected(res.getString("titleSelected_Customers"));

		table.setSortingAllowed(true);

		setSize(1200, 400);
	}

	protected void createHeaderPanel() {
		// The res field must keep having no initializer: an initializer would run after the super
		// constructor returns and wipe the value set here.
		res = ABSResourceBundle.getBundle("ContractCustomerAdd_Res");

		headerPanel = new ABSGridBagPanel(getDialogInfo());
       lblNationalAccount = new JLabel();
       lblNationalAccount.setName("lblNationalAccount");
       lblNationalAccount.setText(res.getString("lblNationalAccount"));
       
       cmbNationalAccount = NationalAccountComboBox.createComboBox(getDialogInfo());
       cmbNationalAccount.setName("cmbNationalAccount");
       cmbNationalAccount.setPreferredSize(ABSGridBagPanel.LONG_2_FIELD);
       // Starts with no national account chosen, so a load without a choice sends -1 for it.
       cmbNationalAccount.setSelectedNullItem();
       lblNationalAccount.setLabelFor(cmbNationalAccount);
       lblChain = new JLabel();
       lblChain.setName("lblChain");
       lblChain.setText(res.getString("lblChain"));
       
       cmbChain = ChainComboBox.createComboBox(getDialogInfo());
       cmbChain.setName("cmbChain");
       cmbChain.setPreferredSize(ABSGridBagPanel.LONG_2_FIELD);
       // Clearing the default and selecting the null item makes the chain filter start empty,
       // which is sent as -1.
       cmbChain.setDefaultSelectedObject(null);
       cmbChain.setSelectedNullItem();
       lblChain.setLabelFor(cmbChain);
       lblCustomerName = new JLabel();
       lblCustomerName.setName("lblCustomerName");
       lblCustomerName.setText(res.getString("lblCustomerName"));
       
       txtCustomerName = new JABSStringTextField();
       // Typed text is upper-cased, so the name filter reaches the server in upper case.
       txtCustomerName.setUppercase(true);
       txtCustomerName.setName("txtCustomerName");
       txtCustomerName.setPreferredSize(ABSGridBagPanel.LONG_3_FIELD);
       lblCustomerName.setLabelFor(txtCustomerName);
       lblCustomerNumber = new JLabel();
       lblCustomerNumber.setName("lblCustomerNumber");
       lblCustomerNumber.setText(res.getString("lblCustomerNumber"));
       
       txtCustomerNumber = new JABSNumberTextField();
       txtCustomerNumber.setName("txtCustomerNumber");
       txtCustomerNumber.setPreferredSize(ABSGridBagPanel.LONG_3_FIELD);
       txtCustomerNumber.addKeyListener(new java.awt.event.KeyAdapter() {
           public void keyReleased(java.awt.event.KeyEvent e) {
               // Enter in the number field starts the same load as the Load button.
               if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                   actionLoad();
               }
           }
       });
       lblCustomerNumber.setLabelFor(txtCustomerNumber);
       lblFromStartDate = new JLabel();
       lblFromStartDate.setText(res.getString("lblFromStartDate"));
       
       txtFromStartDate = new JABSDateField();
       txtFromStartDate.setName("txtFromStartDate");
       // The field is marked not-null but created disabled, so the user cannot type into it;
       // getCustomerCollectionAvailable reads its date and converts it to a long for the server.
       txtFromStartDate.setNotNull(true);
       txtFromStartDate.setEnabled(false);
       lblFromStartDate.setLabelFor(txtFromStartDate);
       btnLoad = new JABSButton();
       btnLoad.setName("btnLoad");
       btnLoad.setText(res.getString("btnLoad"));
       btnLoad.setIcon(ABSIconProvider.getInstance().getImageIcon(
       "/obvatia/icons/RefreshGrid.gif"));
       btnLoad.addActionListener(ev -> actionLoad());
		// Runs only after every control exists, since drawComponents adds each one to the grid.
		this.drawComponents();
	}
   /**
    * Adds labels and controls to the header grid, one label-control pair per first index 1 to 5.
    * The two combo boxes are added with a 2-by-1 span and horizontal fill, and the Load button
    * shares index 4 with the customer-number field.
    */
   private void drawComponents() {
   	((ABSGridBagPanel) headerPanel).addComponent(lblNationalAccount, 1, 1);
		((ABSGridBagPanel) headerPanel).addFilledComponent(cmbNationalAccount, 1, 2, 2, 1, GridBagConstraints.HORIZONTAL);

		((ABSGridBagPanel) headerPanel).addComponent(lblChain, 2, 1);
		((ABSGridBagPanel) headerPanel).addFilledComponent(cmbChain, 2, 2, 2, 1, GridBagConstraints.HORIZONTAL);

		((ABSGridBagPanel) headerPanel).addComponent(lblCustomerName, 3, 1);
		((ABSGridBagPanel) headerPanel).addComponent(txtCustomerName, 3, 2);

		((ABSGridBagPanel) headerPanel).addComponent(lblCustomerNumber, 4, 1);
		((ABSGridBagPanel) headerPanel).addComponent(txtCustomerNumber, 4, 2);
		((ABSGridBagPanel) headerPanel).addComponent(btnLoad, 4, 3);
       
		((ABSGridBagPanel) headerPanel).addComponent(lblFromStartDate, 5, 1);
		((ABSGridBagPanel) headerPanel).addComponent(txtFromStartDate, 5, 2);
   }
   
   public void fillHeaderPanelControls() {
   }

	protected IABSTableModel initTableModel() {
		return new ContractCustomersTableModel();
	}
	/**
	 * Only model columns 0, 1, 2, 3 and 6 get a view column, with widths in pixels. Model columns
	 * 4 and 5 are never shown; showing another column means adding its model index here.
	 */
	protected TableColumnModel initTableColumnModel() {
		TableColumnModel tcm = new DefaultTableColumnModel();
		tcm.addColumn(new TableColumn(0, 130));
		tcm.addColumn(new TableColumn(1, 130));
		tcm.addColumn(new TableColumn(2, 80));
		tcm.addColumn(new TableColumn(3, 80));
		tcm.addColumn(new TableColumn(6, 180));
		return tcm;
	}

	public PersistentObject selectedObject2TableObject(PersistentObject selectedObject) {
		return selectedObject;
	}
	
	public List getCollectionSelected() {
		return model1.getDataArray();
	}
	
	public void clearCollectionSelected() {
		model1.setDataArray(null);
	}
	
	/**
	 * Records the rows the available table holds right now as the initial available collection and
	 * returns them.
	 */
	public List getInitialCollectionAvailable() {
		if ((model1.getDataArray() == null) || model1.getDataArray().isEmpty()) {
			initialCollectionAvailable = null;
		}
		initialCollectionAvailable = model.getDataArray();
		return initialCollectionAvailable;
	}
	
	public ArrayList<ContractCustomer> getCustomerCollectionAvailable() {
		// An empty combo selection is sent as -1; for example, no chain chosen gives chainID -1,
		// while a chosen chain sends its ID.
		long nationalAccountID = (cmbNationalAccount.getSelectedItem() != null) ?
				   ((NationalAccount) cmbNationalAccount.getSelectedItem()).getID() : -1;
		long chainID = (cmbChain.getSelectedItem() != null) ?
				   ((Chain) cmbChain.getSelectedItem()).getID() : -1;
		// Rows already in the selected table; they are read before the server call so they can be
		// excluded from its result.
		List<ContractCustomer> selectedArray = model1.getDataArray();

		try {
			// Queries the server with the contract, the currency and every header filter; the
			// number field's value and the start date, converted to a long, are passed as read.
			ArrayList<ContractCustomer> availableCustList = ProxyAppServer.getInstance().getContractMgr(getDialogInfo())
					.getAvailableCustomersForAddingToContract(contractID, currencyID, nationalAccountID, chainID, txtCustomerName.getText(),
							txtCustomerNumber.getValue(), ABSDateUtils.fromDateToLong(txtFromStartDate.getSQLDate()));
			
			// avoid customers already selected into contract
			selectedArray.forEach(contractCust -> 
					availableCustList.removeIf(initialContractCust -> 
						initialContractCust.getCustomer().getID() == contractCust.getCustomer().getID()
			)); 
			
			// The removal above matches on customer ID, not object identity: if customer 42 is
			// already selected, every server row for customer 42 is dropped. The warning also
			// shows when every returned customer was already selected, and the empty list is still
			// returned.
			if (availableCustList.isEmpty()) {
				javax.swing.JOptionPane.showMessageDialog(this,
						res.getString("msgNoRecordsFound"), res.getString("msgWarning"), JOptionPane.WARNING_MESSAGE);
		
			}
			return availableCustList;
		} catch (ServerArchipelException ex) {
			// A server failure is only logged; the method then returns null, and actionLoad hands
			// that null to populate.
			ExceptionHandler.handleWithLogOnly(ex, ex.getMessage());
		}
		return null;
	}
	
	public void setContractID(long contractID) {
		this.contractID = contractID;
	}
	public void setCurrencyID(long currencyID) {
		this.currencyID = currencyID;
	}
	
	public JABSDateField getTxtFromStartDate() {
		return txtFromStartDate;
	}
	
    /**
     * The parent field is refreshed only when the superclass save reports success, so a failed
     * save leaves its text as it was.
     */
    public boolean actionSave() {
    	boolean result = super.actionSave();

    	if (result) {
	    	if (parentField != null) {
	    		parentField.redisplayText(model1.getDataArray());
	    	}
    	}
    	
        return result;
    }
    
    public void setParentField(JABSCustomerForContractField parentField) {
    	this.parentField = parentField;
    }
    
	/**
	 * Clears the stored initial collection, then replaces the available table's rows with a fresh
	 * server query.
	 */
	private void actionLoad() {
		this.initialCollectionAvailable = null;
		model.populate(getCustomerCollectionAvailable());
	}
	
}
