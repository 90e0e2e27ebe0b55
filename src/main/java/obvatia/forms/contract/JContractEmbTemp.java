/*
 * Edits an emblem template that belongs to a contract, on top of the inherited emblem-template
 * form. Call setContract before the form is displayed, because the prep-charge price, the
 * decimals, the contract display and the printed-name-label checkbox all read that field. In mode
 * 1, mapObjectToScreen stamps the contract ID onto the new object. create copies the compliancy
 * rule from setCompliancyRule onto the object before sending it to the server. store and create
 * both show a duplicate message on a unique-constraint failure and then rethrow it. Each change to
 * the emblems table resyncs the form's totals.
 */
package obvatia.forms.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractEmbTemp;
import obvatia.bl.garment.IPOPrice;
import obvatia.exceptions.ServerArchipelException;
import obvatia.exceptions.UniqueConstrainedException;
import obvatia.forms.garment.EmblemsTable;
import obvatia.forms.garment.JEmblemTemplate;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSRedisplayField;
import obvatia.util.ABSResourceBundle;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.event.TableModelEvent;

public class JContractEmbTemp extends JEmblemTemplate {
	private transient ABSResourceBundle resContract;
	private Contract contract;
	private JLabel lblContract;
	private JABSRedisplayField txtContract;
	/**
	 * Held only until create, which copies it onto the new object; it stays 0 unless
	 * setCompliancyRule is called.
	 */
	private int compliancyRule;

	public JContractEmbTemp(DTODialogInfo dtoDialogInfo) {
		super(dtoDialogInfo);
		setCurrentObject(new ContractEmbTemp());
	}

	@Override
	protected void setSystemSettingsAndModules() {
		super.setSystemSettingsAndModules();
		// Assigned after the super call so it overwrites whatever value the inherited settings
		// load gave this flag.
		ssUseWearerFunctionSubtype = false;		
	}

	@Override
	protected boolean displayCustomer() {
		return true;
	}

	@Override
	protected IPOPrice getPrepChargePriceInAddMode() throws ServerArchipelException {
		// Reads the contract's ID with no null check, so a form without a contract throws
		// NullPointerException here.
		return ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo())
				.getActualPrice(contract.getID(), "CONTRACTPRICEGENERALPREPCHARGE");
	}
	
	@Override
	protected int getDecimals() {
		// Falls back to 2 decimals when there is no contract or no currency; otherwise it uses the
		// currency's own count, so a currency with 0 decimals gives 0.
		return contract == null || contract.getCurrency() == null ? 2 : contract.getCurrency().getDecimals();
	}

	/**
	 * Overridden with an empty body, so this form does no inherited total computation in add mode.
	 */
	@Override
	protected void computeTotalAmountsInAddMode() {
		
	}

	/**
	 * Empty, so the inherited customer loading never runs; the customer fields are hidden in
	 * jbInit.
	 */
	@Override
	protected void loadCustomer() {
		
	}

	public Contract getContract() {
		return contract;
	}

	public void setContract(Contract contract) {
		this.contract = contract;
	}
	
	public void setCompliancyRule(int compliancyRule) {
		this.compliancyRule = compliancyRule;
	}

	@Override
	protected void mapObjectToScreen(PersistentObject po) {
		super.mapObjectToScreen(po);
		// Only in mode 1 is the contract ID written into the object, and only after the superclass
		// has mapped the object.
		if (getMode() == 1 
			&& po instanceof ContractEmbTemp 
			&& contract != null) {			
			((ContractEmbTemp)po).setContractID(contract.getID());
		}
		// With no contract the field keeps its previous text.
		if (contract != null) {
			txtContract.setText(contract.getCode(), contract.getDescription());
		}
	}
	
	@Override
	protected void mapScreenToObject(PersistentObject po) {
		super.mapScreenToObject(po);		
	}

	@Override
	public PersistentObject load(long idObject) throws Exception {
		return ProxyAppServer.getInstance().getContractMgr(getDialogInfo())
				.genericLoad(idObject, ContractEmbTemp.class);
	}
	
	@Override
	public void store() throws Exception {
		try {
			ProxyAppServer.getInstance().getContractMgr(getDialogInfo()).genericUpdate(getCurrentObject());
		} catch (UniqueConstrainedException e) {
			// The message is shown and the exception is rethrown, so the caller still treats the
			// save as failed.
			showUniqueErrorMessage();  
			throw e; 
		}
	}

	@Override
	public void create() throws Exception {
		try {
			ContractEmbTemp po = (ContractEmbTemp) getCurrentObject();
			// The rule is set before genericCreate so it goes to the server, and the ID the server
			// returns becomes the object's ID.
			po.setCompliancyRule(compliancyRule);
			po.setID(ProxyAppServer.getInstance().getContractMgr(getDialogInfo()).genericCreate(po));
		} catch (UniqueConstrainedException e) {
			showUniqueErrorMessage(); 
			throw e; 
		}
	}

	private void showUniqueErrorMessage() {
		// Relies on resContract, which initialize creates.
		JOptionPane.showMessageDialog(this, 
			resContract.getString("msgDuplicateEmbTmp"), 
			resContract.getString("msgError"),
			JOptionPane.ERROR_MESSAGE);
	}
	
	@Override
	protected void initialize() {
		super.initialize();	
		
		// jbInit places lblContract and txtContract, so they must exist before it runs.
		resContract = ABSResourceBundle.getBundle("ContractComponents_Res");
		lblContract = new JLabel(resContract.getString("lblContract"));
		txtContract = new JABSRedisplayField();
		txtContract.setName("txtContract");
		txtContract.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		lblContract.setLabelFor(txtContract);
	}

	@Override
	protected void jbInit() {
		super.jbInit();
		hideCustomerFields();
		// add Contract field
		gridBagPanel.addComponent(lblContract, 1, 1);
		gridBagPanel.addComponent(txtContract, 1, 2, 3, 1);
	}

	@Override
	protected EmblemsTable initEmblemsTable() {
		return new ContractEmbTempLineTable(this) {
			@Override
			public void tableChanged(TableModelEvent e) {
				super.tableChanged(e);
				// Runs after the table has handled the event, so the totals see the changed rows.
				JContractEmbTemp.this.actionSyncronizeTotals();
			}
		};
	}

	@Override
	protected boolean enableCbPrintedNameLabel() {
		// Enabled only for a ContractEmbTemp at access level 0 whose contract has a name label
		// layout.
		return  getObject() instanceof ContractEmbTemp &&
				getAccessLevel() == 0 &&
				contract != null && contract.isNameLabelLayoutPresent();
	}

}
