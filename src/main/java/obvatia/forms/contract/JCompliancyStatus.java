/*
 * Abstract Swing panel showing a customer's contract compliancy: a header with customer and
 * compliancy-group fields, plus a table and subclass-supplied panels for a split area. jbInit
 * builds the header through initialize. mapObjectToScreen fills the header from a
 * DTOCustomerContractCompliancy and the group attribute, then repopulates the table. Subclasses
 * must assign compliancyTable, and setGroupAttribute should run before mapping. Nothing is written
 * back from the screen.
 */
package obvatia.forms.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.contract.Contract;
import obvatia.bl.contract.IContractFields;
import obvatia.dto.contract.DTOCustomerContractCompliancy;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSLabel;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSRedisplayField;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;

import javax.swing.JPanel;

public abstract class JCompliancyStatus extends JABSPresentationObject {

	protected static final int INIT_SPLIT_SIZE = 300;
	
    private JABSLabel lblCustomer;
	protected JABSRedisplayField txtCustomer;	
	private JABSLabel lblCompliancyGroup;
	private JABSRedisplayField txtCompliancyGroup;
	protected CompliancyStatusTable compliancyTable;

	private Contract contract;
	private DTOCustomerContractCompliancy dtoCustomer;
	
	protected String fieldName;

	public JCompliancyStatus(DTODialogInfo aDialogInfo) {
		super(aDialogInfo);
	}

	/**
	 * Labels take their text from the ContractComponents_Res bundle, and setLabelFor links each
	 * label to its field; jbInit calls this before laying the components out.
	 */
	protected void initialize() {
		
		ABSResourceBundle res = ABSResourceBundle.getBundle("ContractComponents_Res");
			
		lblCustomer = new JABSLabel();
		lblCustomer.setText(res.getString("lblCustomer"));
        lblCustomer.setName("lblCustomer");
	
		txtCustomer = new JABSRedisplayField();
		txtCustomer.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		lblCustomer.setLabelFor(txtCustomer);

		lblCompliancyGroup = new JABSLabel();
		lblCompliancyGroup.setText(res.getString("lblCompliancyGroup"));
        lblCompliancyGroup.setName("lblCompliancyGroup");
	
		txtCompliancyGroup = new JABSRedisplayField();
		txtCompliancyGroup.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		lblCompliancyGroup.setLabelFor(txtCompliancyGroup);
	}

	@Override
	protected void jbInit() {
		
		initialize();
		
		JPanel headerPanel = new JPanel(new BorderLayout());

		ABSGridBagPanel headerGridBagPanel = new ABSGridBagPanel(getDialogInfo());
		
		int index = 1;
		/* General data Panel */
		headerGridBagPanel.addComponent(lblCustomer, index, 1);
		// The post-increment means the customer pair uses index 1 and the compliancy group pair
		// uses index 2.
		headerGridBagPanel.addFilledComponent(txtCustomer, index++, 2, 1, 1,
				GridBagConstraints.HORIZONTAL);
		headerGridBagPanel.addComponent(lblCompliancyGroup, index, 1);
		headerGridBagPanel.addFilledComponent(txtCompliancyGroup, index, 2, 2,
				1, GridBagConstraints.HORIZONTAL);

		// Placing the grid in WEST keeps it at its preferred width instead of stretching across
		// the header.
		headerPanel.add(headerGridBagPanel, BorderLayout.WEST);

		setLayout(new BorderLayout());
		add(headerPanel, BorderLayout.NORTH);
	}
	
	/**
	 * This relies on a subclass having assigned compliancyTable before it is called.
	 */
	protected JPanel getNorthSplitPane() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(compliancyTable, BorderLayout.CENTER);
		return panel;
	}
	
	protected abstract JPanel getSouthSplitPane();

	@Override
	protected void mapObjectToScreen(PersistentObject po) {
		// A null object leaves whatever the fields currently show.
		if (po == null)
			return;
		
		// Casting through Object skips the compile-time type check, so a non-matching object fails
		// only at runtime with ClassCastException.
		dtoCustomer = (DTOCustomerContractCompliancy) (Object) po;
		
		txtCustomer.setText(String.valueOf(dtoCustomer.getNumber()), dtoCustomer.getName());
		// The group label comes from fieldName, so setGroupAttribute must be called first for the
		// right text to appear.
		txtCompliancyGroup.setText(IContractFields.getFieldLabel(fieldName));

		compliancyTable.populate();
	}

	@Override
	protected void mapScreenToObject(PersistentObject po) {
	}
	
	/**
	 * Stores the contract field whose label mapObjectToScreen shows as the compliancy group.
	 */
	public void setGroupAttribute(String fieldName) {
		this.fieldName = fieldName;
	}
	
	public String getGroupAttribute() {
		return fieldName;
	}

	public Contract getContract() {
		return contract;
	}

	public void setContract(Contract contract) {
		this.contract = contract;
	}
	
	public DTOCustomerContractCompliancy getDtoCustomer() {
		return dtoCustomer;
	}

	public void setDtoCustomer(DTOCustomerContractCompliancy dtoCustomer) {
		this.dtoCustomer = dtoCustomer;
	}
	
	public CompliancyStatusTable getCompliancyTable() {
		return compliancyTable;
	}
}
