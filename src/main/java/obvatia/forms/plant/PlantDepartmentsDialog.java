/*
 * Shows a dialog for the customer activity that the parent form currently holds. It has a
 * read-only header with customer, activity and processing business unit, a master table of
 * per-activity plant department records, and a detail table below it. The constructor builds the
 * layout, fills the header and populates the master table, then remembers the master row count
 * before making the dialog visible. Selecting a master row loads that record into the detail
 * table, whose add button stays disabled while the master table is empty. On closing, the parent
 * form is told something changed only if the master row count differs from the count at opening.
 */
package obvatia.forms.plant;

import obvatia.bl.customer.CustomerActivities;
import obvatia.bl.customer.PlantDeptPerCustAct;
import obvatia.forms.ABSSimpleDialog;
import obvatia.forms.customer.PlantDeptPerCustActDeptTable;
import obvatia.forms.customer.PlantDeptPerCustActTable;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSRedisplayField;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class PlantDepartmentsDialog extends ABSSimpleDialog{
	private JABSPresentationObject parentDataEntryForm;
	private PlantDeptPerCustActTable plantDeptPerCustActTable;
	private PlantDeptPerCustActDeptTable plantDeptPerCustActDeptTable;
	private JLabel lblCustomer;
	private JLabel lblActivity;
	private JLabel lblProcessingBusinessUnit;
	private JABSRedisplayField txtCustomer;
	private JABSRedisplayField txtActivity;
	private JABSRedisplayField txtProcessingBusinessUnit;
	private boolean isAllowAllInternalBU;
	/**
	 * Row count of the master table right after the first populate, compared again in
	 * actionsBeforeClosing.
	 */
	private int initialRowNumber;
	
	public PlantDepartmentsDialog(JABSPresentationObject parentDataEntryForm, boolean isAllowAllInternalBU) {
        super(parentDataEntryForm.getDialogInfo());
        this.parentDataEntryForm = parentDataEntryForm;
        this.isAllowAllInternalBU = isAllowAllInternalBU;
        try {
			jbInit();
		} catch (Exception e) {
			// A layout failure is only logged; construction still goes on to load the header and
			// the table.
			ExceptionHandler.handleWithLogOnly(e, "");
		}
        this.loadHeaderInfo();
    	plantDeptPerCustActTable.populate();	
    	// Taken after populate so it counts the loaded rows rather than an empty model.
    	initialRowNumber = plantDeptPerCustActTable.getTableModel().getRowCount();
		this.pack();
		this.setLocationRelativeTo(null);
		this.setVisible(true);
	}
	
	/* (non-Javadoc)
	 * @see obvatia.forms.ABSSimpleDialog#actionDestroy()
	 */
	@Override
	public void actionDestroy() {
		super.actionDestroy();
		// Both embedded tables are torn down after the dialog's own teardown.
		plantDeptPerCustActTable.actionDestroy();
		plantDeptPerCustActDeptTable.actionDestroy();
	}

	private void initialize() {
    	ABSResourceBundle res = ABSResourceBundle.getBundle("PlantDepartmentsDialog_Res");	
		this.setTitleDialog(res.getString("titleInternalProcessingPerCustomerActivity"));
		lblCustomer = new JLabel();
		lblCustomer.setText(res.getString("lblCustomer_Text"));
		txtCustomer = new JABSRedisplayField();
		txtCustomer.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		
		lblActivity = new JLabel();
		lblActivity.setText(res.getString("lblActivity_Text"));
		txtActivity = new JABSRedisplayField();
		txtActivity.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		
		lblProcessingBusinessUnit = new JLabel();
		lblProcessingBusinessUnit.setText(res.getString("lblProcessingBusinessUnit_Text"));
		txtProcessingBusinessUnit = new JABSRedisplayField();
		txtProcessingBusinessUnit.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		plantDeptPerCustActTable = new PlantDeptPerCustActTable(parentDataEntryForm, isAllowAllInternalBU) {
			
			@Override
			protected void actionSelectOnCurrentRow(){
				// The selected view row is converted to a model row so the right record is read
				// when the view order differs from the model order.
				int row = getTable().convertViewRowToModelRow(getTable().getSelectedRow());
				PlantDeptPerCustAct plantDeptPerCustAct = (PlantDeptPerCustAct) getTableModel().getObjectAt(row);
				plantDeptPerCustActDeptTable.loadGrid(plantDeptPerCustAct);
			}
		};
		plantDeptPerCustActTable.setPreferredSize(new Dimension(650, 300));
		plantDeptPerCustActDeptTable = new PlantDeptPerCustActDeptTable(parentDataEntryForm, isAllowAllInternalBU) {
			@Override
			protected void refreshToolbar() {
				super.refreshToolbar();
				List<PlantDeptPerCustAct> plantDeptPerCustActList = plantDeptPerCustActTable.getTableModel().getDataArray();
				// Adding detail rows is possible only while the master table holds at least one
				// record.
				btnAdd.setEnabled(!plantDeptPerCustActList.isEmpty());
			}
		};
		plantDeptPerCustActDeptTable.setPreferredSize(new Dimension(650, 300));
		
	}
	
	@Override
	public void jbInit() throws Exception {
		super.jbInit();
		// Creates the labels, fields and both tables first, because the layout below places them
		// and would otherwise add null components.
		initialize();
		
		ABSGridBagPanel gridBagPanel = new ABSGridBagPanel(this.getDialogInfo());
		
		gridBagPanel.addComponent(lblCustomer, 1, 1);
		gridBagPanel.addComponent(txtCustomer, 1, 2);
		
		gridBagPanel.addComponent(lblActivity, 2, 1);
		gridBagPanel.addComponent(txtActivity, 2, 2,2,1);
		
		gridBagPanel.addComponent(lblProcessingBusinessUnit, 3, 1);
		gridBagPanel.addComponent(txtProcessingBusinessUnit, 3, 2,2,1);
		
		this.setLayout(new BorderLayout());
		JPanel panel = new JPanel(new BorderLayout());
		JPanel headerPanel = new JPanel(new BorderLayout());
		headerPanel.add(titleForm, BorderLayout.NORTH);
		headerPanel.add(toolBar, BorderLayout.CENTER);
		panel.add(headerPanel, BorderLayout.NORTH);
		panel.add(gridBagPanel, BorderLayout.WEST);
		
		// Header and fields go on top, the master table takes the spare space in the centre, and
		// the detail table runs along the bottom.
		this.add(panel, BorderLayout.NORTH);
		this.add(plantDeptPerCustActTable, BorderLayout.CENTER);
		this.add(plantDeptPerCustActDeptTable, BorderLayout.SOUTH);
	}	
	
	private void loadHeaderInfo(){
		// Assumes the parent's current object is a CustomerActivities. Each redisplay field gets a
		// code plus a description, with the customer number turned into text for its code part.
		CustomerActivities ca = (CustomerActivities) parentDataEntryForm.getCurrentObject();
		txtCustomer.setText(String.valueOf(ca.getCustomer().getNumber()), ca.getCustomer().getName());
		txtActivity.setText(ca.getActivity().getCode(), ca.getActivity().getDescription());
		txtProcessingBusinessUnit.setText(ca.getProcessBusinessUnit().getCode(), ca.getProcessBusinessUnit().getDescription());
	}
	
	@Override
	public boolean actionsBeforeClosing() {
		// Only the row count is compared: opening with 3 rows and closing with 4 flags a change,
		// but adding one row and deleting another leaves 3 and flags none.
		parentDataEntryForm.setSomethingChanged(initialRowNumber != plantDeptPerCustActTable.getTableModel().getRowCount());
		return super.actionsBeforeClosing();
	}
}
