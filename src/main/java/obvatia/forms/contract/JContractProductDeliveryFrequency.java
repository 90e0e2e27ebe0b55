/*
 * Shows a contract product's header fields above a table of its delivery frequencies, together
 * with customer compliancy data held in a CompliancyDelegate. mapObjectToScreen fills the header
 * and the table. It then builds a new delegate, loads into it one ContractCompliancy and the
 * customers' delivery-frequency data through calculateCompliancy, installs it, and refreshes the
 * table's compliancy view with it. mapScreenToObject reads every table row back into
 * ContractProductDelFreq objects. In mode 1 it also takes the compliancy rule from the delegate.
 * The delegate field is shared state, replaced on each mapping and read back when the object is
 * saved.
 */
package obvatia.forms.contract;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.contract.ContractAttribute;
import obvatia.bl.contract.ContractCompliancy;
import obvatia.bl.contract.ContractProduct;
import obvatia.bl.contract.ContractProductDelFreq;
import obvatia.bl.contract.ContractProductDelFreqCompl;
import obvatia.bl.contract.IContractFields;
import obvatia.dto.contract.DTOCustomerContractCompliancy;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSPresentationObjectForCompliancy;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.List;

public class JContractProductDeliveryFrequency extends JABSPresentationObjectForCompliancy<ContractProductDelFreqCompl> {
	private transient ABSResourceBundle res;
	private transient ContractProductPanel contractProductPanel;
	private ContractProductDeliveryFrequencyTable contractProductDeliveryFrequencyTable;
	private transient CompliancyDelegate compliancyDelegate;
	
	/**
	 * Starts at 999 and is overwritten by the server lookup in mode 1; if that lookup fails, the
	 * previous value, initially 999, becomes the rule.
	 */
	private int commonProductCompliancy = 999;
	
	public JContractProductDeliveryFrequency(DTODialogInfo dialogInfo) {
		super(dialogInfo);
		setCurrentObject(new ContractProductDelFreqCompl());
	}

	@Override
	protected void jbInit() {
		// The bundle is loaded only once. jbInit calls initialize itself, so the panel and table
		// used below always exist before they are placed.
		if (res == null) {
			res = ABSResourceBundle.getBundle("ContractComponents_Res");
		}		 
		initialize();
		
		ABSGridBagPanel gridBagPanel = new ABSGridBagPanel(getDialogInfo());
		// index is the row counter, and each post-increment moves on after the last field of a
		// row: row 1 holds contract and owner, row 2 product and start date, row 3 size, finishing
		// method and end date.
		int index = 1;
		ABSGridBagPanel myPanel = new ABSGridBagPanel(getDialogInfo());
		myPanel.addComponent(contractProductPanel.lblContract, index, 1, 1, 1);
		myPanel.addComponent(contractProductPanel.txtContract, index, 2, 2, 1);
		myPanel.addComponent(contractProductPanel.lblOwner, index, 4, 1, 1);
		myPanel.addComponent(contractProductPanel.txtOwner, index++, 5, 1, 1);
		myPanel.addComponent(contractProductPanel.lblProduct, index, 1, 1, 1);
		myPanel.addComponent(contractProductPanel.txtProduct, index, 2, 2, 1);
		
		myPanel.addComponent(contractProductPanel.lblStartDate, index, 4, 1, 1);
		myPanel.addComponent(contractProductPanel.dfStartDate,index++, 5, 1, 1);
		
		myPanel.addComponent(contractProductPanel.lblSizeFinishingMethod, index, 1, 1, 1);
		myPanel.addComponent(contractProductPanel.txtSize, index, 2, 1, 1);
		myPanel.addComponent(contractProductPanel.txtFinishingMethod, index, 3, 1, 1);
		myPanel.addComponent(contractProductPanel.lblEndDate, index, 4, 1, 1);
		myPanel.addComponent(contractProductPanel.dfEndDate, index, 5, 1, 1);
				
		// The header spans 5 columns on row 1; the table panel goes on row 2, filled in both
		// directions.
		gridBagPanel.addComponent(myPanel, 1, 1, 5, 1);
				
		ABSGridBagPanel contractProdDelFreqPanel = new ABSGridBagPanel(getDialogInfo());
		contractProdDelFreqPanel.addFilledComponent(contractProductDeliveryFrequencyTable, 1, 1, 5, 1, GridBagConstraints.BOTH);
		gridBagPanel.addFilledComponent(contractProdDelFreqPanel, 2, 1, 5, 1, GridBagConstraints.BOTH);
		
		setLayout(new BorderLayout());
		// Placed NORTH, so the content keeps its preferred height instead of stretching with the
		// window.
		add(gridBagPanel, BorderLayout.NORTH);
	}

	private void initialize() {
		contractProductPanel = new ContractProductPanel();
		contractProductDeliveryFrequencyTable = new ContractProductDeliveryFrequencyTable(this);
	}

	protected void initCompliancyDelegate(ContractProduct cp) {
		// A fresh delegate is built on every mapping, holding the access level and mode current at
		// that moment.
		compliancyDelegate = new CompliancyDelegate();
		compliancyDelegate.setContract(cp.getContract());
		compliancyDelegate.setAccessLevel(getAccessLevel());
		compliancyDelegate.setMode(getMode());
	}

	@Override
	protected void mapObjectToScreen(ContractProductDelFreqCompl po) {
		ContractProduct contractProduct = (ContractProduct) getParentObject();
		// Returns early, leaving the screen unchanged, when there is no object, no parent, or the
		// parent's ID is negative.
		if (po == null || contractProduct == null || contractProduct.getID() < 0) {
			return;
		}
		
		contractProductPanel.mapObjectToPanel(contractProduct);
		contractProductDeliveryFrequencyTable.setContractProduct(contractProduct);
		contractProductDeliveryFrequencyTable.populate();
		
		// The delegate has to exist before calculateCompliancy, which writes into it, and must be
		// filled before the table refresh reads it.
		initCompliancyDelegate(contractProduct);
		
		calculateCompliancy(contractProduct, po);
		
		setCompliancyDelegate(compliancyDelegate);
		contractProductDeliveryFrequencyTable.refreshDeliveryFrequencyCompliancy(compliancyDelegate, po);		
	} 
	
	protected void calculateCompliancy(ContractProduct cp, ContractProductDelFreqCompl po) {
		try {
			List<ContractCompliancy> contractCompliancyList = new ArrayList<ContractCompliancy>(1);
			ContractCompliancy cc = new ContractCompliancy();
			cc.setContract(cp.getContract());
			// Mode 1 takes the rule from the server lookup for the DELIVERY_GROUP attribute; other
			// modes use the rule stored on the object.
			if(getMode() == 1) {
				setCompliancyRuleForCurrentContractCompliancy(cp, cc);
			} else {
				cc.setCompliancyRule(po.getCompliancyRule());
			}
			
			SelectionCriteria sc = new SelectionCriteria();
			// Selects the ContractAttribute whose internalName is the CPL_DELIVERY field name.
			sc.addCondition("internalName", 7, IContractFields.FIELDS.CPL_DELIVERY.getName(), 9);

			setContractAttributeListForCurrentContractCompliancy(cc, sc);
			contractCompliancyList.add(cc);
			
			// If this fetch fails, the catch below skips both setData and
			// setContractCompliancyList, so the new delegate holds no compliancy list.
			List<DTOCustomerContractCompliancy> customersList = 
					ProxyAppServer.getInstance().getContractMgr(getDialogInfo())
					.getCustomerDeliveryFrequencyForContractProduct(cp.getID());
			compliancyDelegate.setData(customersList);
			
			compliancyDelegate.setContractCompliancyList(contractCompliancyList);
		} catch (ServerArchipelException e) {
			ExceptionHandler.handle(e);
		}
	}

	private void setContractAttributeListForCurrentContractCompliancy(ContractCompliancy cc, SelectionCriteria sc) {
		try {
			List<ContractAttribute> caList = ProxyAppServer.getInstance()
					.getApplicationAccessMgr(getDialogInfo())
					.genericGetAll(sc, ContractAttribute.class);
			
			// Only the first matching attribute is used; with no match the compliancy is left
			// without an attribute.
			if(!caList.isEmpty()) {
				cc.setContractAttribute(caList.get(0));
			} 
		} catch (ServerArchipelException e) {
			ExceptionHandler.handle(e);
		}
	}

	private void setCompliancyRuleForCurrentContractCompliancy(ContractProduct cp, ContractCompliancy cc) {
		try {
			// A failed lookup is reported, and the rule then falls back to the field's previous
			// value.
			commonProductCompliancy = ProxyAppServer.getInstance().getContractMgr(getDialogInfo()).
					getContractCompliancyForContractAttributeName(cp.getContract().getID(), 
							IContractFields.FIELDS.DELIVERY_GROUP.getName());
		} catch (ServerArchipelException e) {
			ExceptionHandler.handle(e);
		}
		cc.setCompliancyRule(commonProductCompliancy);
	}

	@Override
	protected void mapScreenToObject(ContractProductDelFreqCompl po) {
		// Only in mode 1 with a delegate is the rule read from the delegate's CPL_DELIVERY
		// compliancy; if none exists, the object keeps its current rule.
		if(getMode() == 1 && compliancyDelegate != null) {
			ContractCompliancy contractCompliancy = 
					compliancyDelegate.getContractCompliancy(IContractFields.FIELDS.CPL_DELIVERY.getName());
			po.setCompliancyRule(contractCompliancy != null ? contractCompliancy.getCompliancyRule() : po.getCompliancyRule());
		}
		
		List<ContractProductDelFreq> contractProdDelFreqList = new ArrayList<ContractProductDelFreq>();
		for(int row = 0; row < contractProductDeliveryFrequencyTable.getTableModel().getRowCount(); row++) {
			// Each row object is a list of ID, frequency and selected flag at indexes 0 to 2,
			// parsed from their string forms. A row of "12", "3", "true" gives ID 12, frequency 3,
			// selected. A non-numeric ID or frequency throws NumberFormatException, and any flag
			// text other than "true" (in any case) gives false.
			ArrayList cpdf = (ArrayList) contractProductDeliveryFrequencyTable.getTableModel().getObjectAt(row);

			ContractProductDelFreq contractProdDelFreq = new ContractProductDelFreq();
			contractProdDelFreq.setID(Long.parseLong(cpdf.get(0).toString()));            
			contractProdDelFreq.setDeliveryFrequency(Integer.parseInt(cpdf.get(1).toString()));
			contractProdDelFreq.setSelected(Boolean.parseBoolean(cpdf.get(2).toString()));
			contractProdDelFreq.setContractProduct((ContractProduct) getParentObject());
			contractProdDelFreqList.add(contractProdDelFreq);
		}
		// The rebuilt list replaces the object's temporary list as a whole, one entry per table
		// row.
		po.setContractProdDelFreqTempList(contractProdDelFreqList);
	}
}
