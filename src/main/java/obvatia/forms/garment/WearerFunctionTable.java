/*
 * Master-detail table listing the wearer functions of the customer chosen in the customer filter.
 * populate reloads that customer with its currency, reads the customer's contract restriction,
 * shows or hides the fixed-price column, and queries rows by customer_id. When the contract
 * management module is present, two flags drive the Add, Duplicate, Modify and Delete buttons: a
 * per-customer "only from contract" flag and a per-row compliancy flag. Both are recomputed on
 * population, on selection changes and on toolbar refreshes. The same compliancy rule also opens
 * the edit dialog read-only.
 */
package obvatia.forms.garment;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.WearerFunction;
import obvatia.bl.garment.WearerFunctionException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.CustomerMasterDetailTable;
import obvatia.models.garment.WearerFunctionTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.AmountCellRenderer;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.Frame;
import java.util.Collection;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class WearerFunctionTable 
					extends CustomerMasterDetailTable 
						implements ListSelectionListener {

	/**
	 * Assigned in initTableColumnModel. The constructor reads it right after super returns, so it
	 * depends on that method having already run.
	 */
	private transient ABSResourceBundle resWearerFunction;

	// ColumnModel
	TableColumn tcPrice;
	TableColumn tcUnimat;
	
	/**
	 * The last customer loaded by populate. deleteRecord uses its ID and dispenser flag, so a
	 * delete needs a prior populate.
	 */
	Customer customer;
	
	/**
	 * Read once at construction. When false, allowOnlyFromContract and
	 * isContractCompliancyDisabled stay false, and the buttons depend only on hasFullAccess.
	 */
	private boolean hasContractManagement;
	/**
	 * Per-customer flag, refreshed in populate. When true, Add, Duplicate and Delete are disabled.
	 */
	private boolean allowOnlyFromContract;
	/**
	 * Per-selected-row flag, recomputed on each selection change. When true, Modify and Delete are
	 * disabled.
	 */
	private boolean isContractCompliancyDisabled;

	public WearerFunctionTable(DTODialogInfo dialogInfo, Frame parent) {
		super(dialogInfo, parent);
				
		setTitle(resWearerFunction.getString("titleWearer_Functions"));
		srfCustomer.setFilterForBusinessUnit(true);
			cbOnlyShowActive.setVisible(false);
			srfCustomer.setFilterForActive(false);
			srfCustomer.setFilterForFutureActive(true);
		
		srfCustomer.setFilterForGarmentCustomers(true);
		
		srfCustomer.setShowInstructions(true, getParentFrame(), true, "WearerFunction");
		hasContractManagement = ProxyAppServer.getInstance()
										.hasModule(ABSModules.CONTRACTMANAGEMENT);
		// Registers this table so that valueChanged runs on every row selection change.
		table.getSelectionModel().addListSelectionListener(this);
	}
	
	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Recomputed first because both button states below read it.
		checkContractCompliancyDisabled();
		if(btnModify != null) {
			this.btnModify.setEnabled(hasFullAccess() && !isContractCompliancyDisabled);
		}
		if(btnDelete != null) {
			// Delete is blocked by both flags, while Modify only by compliancy. A contract-only
			// customer can therefore still modify a compliant row.
			this.btnDelete.setEnabled(hasFullAccess() && !allowOnlyFromContract  && !isContractCompliancyDisabled);
		}
	}

	
	private void checkContractCompliancyDisabled() {
		// Resetting to false first keeps the buttons unblocked when nothing is selected (row -1),
		// the module is absent or the row is null.
		isContractCompliancyDisabled = false;
		if(hasContractManagement && this.table != null && this.table.getSelectedRow() >= 0) {
			// The selected view row is mapped to its model row before lookup, so a sorted view
			// still returns the right object.
			WearerFunction selectedWearerFunctionRow = (WearerFunction) this.tableModel.getObjectAt(this.table.convertViewRowToModelRow(this.table.getSelectedRow()));
			if(selectedWearerFunctionRow != null) {
				isContractCompliancyDisabled = isContractCompliancyDisabled(this.getDialogInfo(), selectedWearerFunctionRow);
			}
		}
	}
	
	/**
	 * Static so the table and its edit dialog share one rule. Rule 2 gives true. Rule 1 gives true
	 * unless the current user is in the contract's maintenance group. Any other rule gives false.
	 * The group is queried even when the rule alone decides the result. A ServerArchipelException
	 * is only logged and yields false, which leaves the row editable.
	 */
	static boolean isContractCompliancyDisabled(DTODialogInfo dialogInfo, WearerFunction wearerFunction) {
		boolean isContractCompliancyDisabled = false;
		try {
			int compliancyRule = wearerFunction.getContractCompliancyRule();
			boolean isContractMaintainedSystemUser =
					ProxyAppServer.getInstance().getContractMgr(dialogInfo).isSystemUserInMaintenanceGroup(
			    		wearerFunction.getContractConnectedID(), ProxyAppServer.getInstance().getCurrentSysUserID());
			// rule 2: never editable; rule 1: editable only by the contract's maintenance group
			isContractCompliancyDisabled =
					compliancyRule == 2 ||
							(compliancyRule == 1 && !isContractMaintainedSystemUser);
		}catch(ServerArchipelException e) {
			ExceptionHandler.handleWithLogOnly(e, "");
		}
		return isContractCompliancyDisabled;
	}
	
	@Override
	public void deleteRecord(long id) throws Exception {
		try {
			// The customer ID and garment-dispenser flag come from the customer stored by the last
			// populate.
			ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).deleteWearerFunctionWithGDTransaction (id, 
					customer.getID(), customer.isUsesGarmentDispenser());
			setCannotDeleteObject(false);
		} catch (WearerFunctionException ex) {
			JOptionPane.showMessageDialog(this, ex.getMessage(),
					resWearerFunction.getString("Error"),
					JOptionPane.ERROR_MESSAGE);
			setCannotDeleteObject(true);
		}
	}

	@Override
	public Collection getCollection(SelectionCriteria conditions) {
		try {
			return ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).genericGetAll(conditions, WearerFunction.class);
		}catch(Exception ex) {
			ExceptionHandler.handle(ex);
		}
		// Reached only after a failure, so the caller gets null rather than an empty collection.
		return null;
	}

	@Override
	protected DataEntryFormIC createDataEntryDialog() throws Exception {
		return new WearerFunctionDialog(getDialogInfo(), getAccessLevel(), this.tableModel);
	}

	@Override
	protected IABSTableModel initTableModel() {
		return new WearerFunctionTableModel();
	}

	@Override
	protected TableColumnModel initTableColumnModel() {
		resWearerFunction = ABSResourceBundle.getBundle("WearerFunction_Res");

		TableColumnModel tcm = new DefaultTableColumnModel();
		tcm.addColumn(new TableColumn(0, 70));
		tcm.addColumn(new TableColumn(1, 150));
		tcm.addColumn(new TableColumn(2, 70));
		tcm.addColumn(new TableColumn(3, 90));
		tcm.addColumn(new TableColumn(4, 90));
		tcm.addColumn(new TableColumn(5, 90));
		// Model index 6 gets no column here, so it is not displayed.
		tcm.addColumn(new TableColumn(7, 90));
		// the price column is only added per customer, see configureColumnPrice
		tcPrice = new TableColumn(13, 90);
		tcPrice.setHeaderValue(this.resWearerFunction.getString("lblFixedWearerPrice_Text"));
		return tcm;
	}

	/**
	 * Linear search over the data-model columns by header text. It returns the first exact match,
	 * or null when none matches.
	 */
	protected TableColumn getTableColumn(String strHeaderColumn) {
		TableColumn tc = null;
		TableColumn[] dataModelColumns = table.getDataModelColumns();
		for (int i = 0; i < dataModelColumns.length; i++) {
			tc = dataModelColumns[i];
			String strValue = tc.getHeaderValue().toString();
			if (strValue.equals(strHeaderColumn)) {
				return tc;
			}
		}
		return null;
	}

	protected void configurePrice(int decimals) {
		AmountCellRenderer renderer = new AmountCellRenderer();
		// For example, a currency with 2 decimals shows prices with two fraction digits.
		renderer.setFractionDigits(decimals);
		tcPrice.setCellRenderer(renderer);
	}

	@Override
	protected void populate(Customer customer, boolean onlyShowActive) {
		// A null customer or an ID of 0 or less only clears the rows. The stored customer and the
		// flags keep their earlier values.
		if ((customer == null) || (customer.getID() <= 0)) {
			tableModel.removeAllRows();
 		} else {
			final long customerID = customer.getID();
			try {
				// The customer is reloaded and its currency attached in full, because
				// configureColumnPrice reads the currency's decimals. On failure the error is
				// reported and populate carries on with whatever customer object it holds.
				customer = (Customer) ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).getCustomerInfo(customerID);
				Currency currency = (Currency) ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericLoad(
						customer.getCurrency().getID(), Currency.class);
				customer.setCurrency(currency);
			} catch (Exception e) {
				ExceptionHandler.handle(e);
			}

			if (hasContractManagement) {
				// Reset first, so a failed contract lookup leaves adding allowed.
				allowOnlyFromContract = false;
				try {
					allowOnlyFromContract = ProxyAppServer.getInstance().getContractMgr(getDialogInfo()).
							isContractNotAllowNonContractWearerFunc(customer.getID());
				} catch (ServerArchipelException e) {
					ExceptionHandler.handle(e);
				}
				disableButtonsForContract();
			}
			
			// Stored before the query so that deleteRecord and the price column refer to this
			// customer.
			this.customer = customer;
			configureColumnPrice(customer);
			
			final SelectionCriteria sc = new SelectionCriteria();
			// Filters on the ID taken from the customer passed in, captured before the reload.
			sc.addCondition("customer_id", 1, customerID, 9);
			populate(sc);
		}
	}
	/**
	 * Finds the price column by its header, or rebuilds it with model index 13. If the customer
	 * allows a total price, the column gets the currency's decimals and is added unless already in
	 * view. Otherwise it is removed from view and its model index is set to -1. For example,
	 * switching from a customer that allows the price to one that does not removes the column, and
	 * switching back adds it again.
	 */
	private void configureColumnPrice(Customer customer) {
		final int priceIdx = 13;
		TableColumnModel tcm = table.getColumnModel();
		this.tcPrice = this.getTableColumn(resWearerFunction.getString("lblFixedWearerPrice_Text"));
		if (this.tcPrice == null) {
			this.tcPrice = new TableColumn(priceIdx, 90);
			this.tcPrice.setHeaderValue(resWearerFunction.getString("lblFixedWearerPrice_Text"));
		}

		if (customer.isAllowWearerTotalPrice()) {
			configurePrice(customer.getCurrency().getDecimals());
			this.tcPrice.setModelIndex(priceIdx);
			// The view check prevents adding the column twice when two price-enabled customers are
			// loaded in a row.
			if (this.table.convertColumnIndexToView(priceIdx) == -1) {
				tcm.addColumn(this.tcPrice);
			}
		}
		if (!customer.isAllowWearerTotalPrice()) {
			if (this.table.convertColumnIndexToView(priceIdx)  != -1) {
				tcm.removeColumn(tcm.getColumn(this.table.convertColumnIndexToView(priceIdx)));
			}
			this.tcPrice.setModelIndex(-1);
		}
	}

	/**
	 * Add and Duplicate depend only on the customer flag, Modify only on the row flag, and Delete
	 * on both.
	 */
	private void disableButtonsForContract() {
		btnAdd.setEnabled(hasFullAccess() && !allowOnlyFromContract);
		btnDuplicate.setEnabled(hasFullAccess() && !allowOnlyFromContract);
		btnDelete.setEnabled(hasFullAccess() && !allowOnlyFromContract  && !isContractCompliancyDisabled);
		btnModify.setEnabled(hasFullAccess() && !isContractCompliancyDisabled);
	}
	
	@Override
	protected boolean doEnableAddButton() {
		// The superclass decision can only be narrowed here, never widened.
		boolean result = super.doEnableAddButton();
		if (hasContractManagement) {
			result = result && !allowOnlyFromContract;
		}
		return result;
	}
	
	@Override
	protected void enableDisableToolbarButtons() {
		// The contract rules run after the superclass so their disabled states win.
		super.enableDisableToolbarButtons();
		if (hasContractManagement) {
			disableButtonsForContract();
		}
	}
		
	@Override
	public boolean isColumnSuposeToShow(int columnIndex) {
		// columns 17 and 18 are contract related
		if (columnIndex == 17 || columnIndex == 18 ) {
			// Without the module, both contract columns stay hidden.
			return hasContractManagement;
		}
		return super.isColumnSuposeToShow(columnIndex);
	}
	
	/**
	 * Inner class so it can read the outer table's bundle and module flag.
	 */
	private class WearerFunctionDialog extends JDataEntryDialog {
		public WearerFunctionDialog(DTODialogInfo dialogInfo, int accessLevel, IABSTableModel myModel) throws Exception {
			super(dialogInfo, accessLevel, myModel);
			setSuppressUniqueConstrainedExceptionWarning(true);
			setTitleForm(resWearerFunction.getString("titleWearer_Function"));
		}

		@Override
		protected JABSPresentationObject createPresentationObject() {
			JWearerFunction jWearerFunction = new JWearerFunction(getDialogInfo());
			jWearerFunction.createUserInstructionsDlg(this, false);
			return jWearerFunction; 
		}
		
		@Override
		public synchronized boolean actionOpen(int mode, JABSTablePanel tablePanel, JABSPresentationObjectGeneric parentObject) {
			boolean result = super.actionOpen(mode, tablePanel, parentObject);
			if (hasContractManagement) {
				WearerFunction wearerFunction = (WearerFunction) this.absPresentationObject.getCurrentObject();
				// Re-evaluates the same rule as the table buttons against the server each time the
				// dialog opens. Without the module, the given access level is kept.
				if(WearerFunctionTable.isContractCompliancyDisabled(this.getDialogInfo(), wearerFunction)) {
					// read-only access
					this.absPresentationObject.setAccessLevel(1);
				}
			}
			return result;
		}
	}
	
}
