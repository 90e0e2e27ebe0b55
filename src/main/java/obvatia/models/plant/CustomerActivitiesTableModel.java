/*
 * Builds a table of a customer's activities. The constructor reads four module flags from the
 * application server and declares 28 columns, COLUMN_0 to COLUMN_27, in order. mapObjectToRow
 * turns one CustomerActivities into a row whose values must follow that same order.
 * isColumnSuposeToShow uses the flags to gate the optional columns. The plant departments of an
 * activity are fetched from the plant manager the first time they are needed and stored back on
 * the activity, so the department column and the tooltip column share one fetch.
 */
package obvatia.models.plant;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.CustomerActivities;
import obvatia.bl.plant.PlantDepartment;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.table.ABSDefaultTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * Top level for CustomerActivitiesTableModel. Implementation of
 * ABSDefaultTableModel.
 */
public class CustomerActivitiesTableModel extends ABSDefaultTableModel {
	transient ABSResourceBundle res;
	/**
	 * The module flags are read once in the constructor, so a module enabled later is not seen by
	 * an existing model.
	 */
	boolean hasInvoicePerActivity = false;
	boolean hasZipSalesEmployee = false;
	private boolean hasInternalcalc = false;
	private boolean hasBatchJob;
	/**
	 * Passed to getPlantMgr whenever the plant departments of an activity have to be loaded.
	 */
	private DTODialogInfo dialogInfo;

	public CustomerActivitiesTableModel( DTODialogInfo dialogInfo) {
		this.dialogInfo = dialogInfo;
		hasInvoicePerActivity = ProxyAppServer.getInstance().hasModule(
				ABSModules.INVOICEPERACTIVITY);
		hasZipSalesEmployee = ProxyAppServer.getInstance().hasModule(
				ABSModules.ZIPSALESEMPLOYEE);
		hasInternalcalc = ProxyAppServer.getInstance().hasModule(ABSModules.INTERNALCALC);
		hasBatchJob = ProxyAppServer.getInstance().hasModule(ABSModules.BATCHJOB);
		res = ABSResourceBundle.getBundle("CustomerActivities_Res");

		// Each addColumn gives an identifier, a header, a value class, a boolean and a string that
		// may be null. The value class must match what mapObjectToRow adds at the same position;
		// for example, COLUMN_10 is Timestamp and receives getTimestamp.
		addColumn("COLUMN_0", "ID", Long.class, false, "id");
		addColumn("COLUMN_1", res.getString("Code"), String.class, true, "code");
		addColumn("COLUMN_2", res.getString("Description"), String.class, true,
				"description");
		addColumn("COLUMN_3", "ProcessedBU_id", Long.class, false, null);
		addColumn("COLUMN_4", res.getString("Processed_By"), String.class, true,
				"process_bu_code");
		addColumn("COLUMN_5", res.getString("Process_Unit_Name"), String.class,
				true, "process_bu_name");
		addColumn("COLUMN_6", "InvoicedBU_id", Long.class, false, null);
		addColumn("COLUMN_7", res.getString("Invoiced_By"), String.class, true,
				"invoice_bu_code");
		addColumn("COLUMN_8", res.getString("Invoice_Unit_Name"),
				String.class, true, "invoice_bu_name");
		addColumn("COLUMN_9", res.getString("System_user"), String.class, true,
				null);
		addColumn("COLUMN_10", res.getString("Timestamp"), Timestamp.class,
				true, null);
		addColumn("COLUMN_11", res.getString("dfCuttOffDate"), Date.class, true,
				null);
		addColumn("COLUMN_12", res.getString("dfFinalInvoice"), Boolean.class,
				true, null);
		addColumn("COLUMN_13", res.getString("Frequency"), Long.class, true,
				null);
		addColumn("COLUMN_14", res.getString("SeparateInvoices"),
				Boolean.class, true, null);
	 	addColumn("COLUMN_15", res.getString("InvoicedInAdvanceFrom"), Date.class,
				true, null);
		addColumn("COLUMN_16", res.getString("InvoicesInAdvanceTill"), Date.class,
				true, null);
		addColumn("COLUMN_17", res.getString("IncludeNotActivityRel"), Boolean.class,
				true, null);
		addColumn("COLUMN_18", res.getString("colSalesEmployeeNumber1"), Long.class,
				true,"SALESEMPLOYEE1_NUMBER");
		addColumn("COLUMN_19", res.getString("colSalesEmployeeName1"), String.class,
				true,"SALESEMPLOYEE1_NAME");
		addColumn("COLUMN_20", res.getString("colSalesEmployeeNumber2"), Long.class,
				true,"SALESEMPLOYEE2_NUMBER");
		addColumn("COLUMN_21", res.getString("colSalesEmployeeName2"), String.class,
				true,"SALESEMPLOYEE2_NAME");
		addColumn("COLUMN_22", res.getString("colActivityReference"), String.class,
				true,null);
		addColumn("COLUMN_23", res.getString("colInternalProcessBUCode"), String.class,
				true,null);
		addColumn("COLUMN_24", res.getString("colInternalProcessBUDesc"), String.class,
				true,null);
		addColumn("COLUMN_25", res.getString("lblAllowAllInternalBU"), Boolean.class,
				true,null);
		addColumn("COLUMN_26", res.getString("colPlantDepartment"), String.class,
				true,null);
		
		// The last column holds the HTML text built by getToolTipText. Like the ID columns it is
		// added with false and has a literal header instead of a bundle key.
		addColumn("COLUMN_27", "DummyColumnTooltip", String.class,
				false, null);

	}

	@Override
	public boolean isColumnSuposeToShow(int columnIndex) {
		// The case numbers are not the COLUMN_n suffixes. If COLUMN_0, COLUMN_3 and COLUMN_6,
		// which are added with false, are skipped, cases 10 to 14 match COLUMN_13 to 17, cases 15
		// to 18 match the sales employee columns, 19 matches the activity reference, 20 to 22
		// match the internal unit columns and 23 matches the plant department.
		switch (columnIndex) {
		case 10:
			return hasInvoicePerActivity;
		case 11:
			return hasInvoicePerActivity;
		case 12:
			return hasInvoicePerActivity;
		case 13:
			return hasInvoicePerActivity;
		case 14:
			return hasInvoicePerActivity;
		case 15:
			return hasZipSalesEmployee;
		case 16:
			return hasZipSalesEmployee;
		case 17:
			return hasZipSalesEmployee;
		case 18:
			return hasZipSalesEmployee;
		case 19:
			return hasInvoicePerActivity;
		case 20:
			return hasInternalcalc;
		case 21:
			return hasInternalcalc;
		case 22:
			return hasInternalcalc;
		case 23:
			// Both modules are required, the same condition under which getPlantDepartment and
			// getToolTipText return text instead of null.
			return  hasInternalcalc && hasBatchJob	;	
		default:
			return super.isColumnSuposeToShow(columnIndex);
		}
	}

	protected ArrayList mapObjectToRow(Object obj) {
		CustomerActivities custAct = (CustomerActivities) obj;

		// 12 is only the starting capacity; the list grows to 28 entries, one per declared column.
		ArrayList row = new ArrayList(12);

		// Positions 0 to 2 come from the activity, 3 to 5 from the processing unit and 6 to 8 from
		// the invoicing unit. These getters are called without null checks.
		row.add(Long.valueOf(custAct.getActivity().getID()));
		row.add(custAct.getActivity().getCode());
		row.add(custAct.getActivity().getDescription(
				ABSSettings.getCurrentLanguage()));

		row.add(Long.valueOf(custAct.getProcessBusinessUnit().getID()));
		row.add(custAct.getProcessBusinessUnit().getCode());
		row.add(custAct.getProcessBusinessUnit().getDescription());

		row.add(Long.valueOf(custAct.getInvoiceBusinessUnit().getID()));
		row.add(custAct.getInvoiceBusinessUnit().getCode());
		row.add(custAct.getInvoiceBusinessUnit().getDescription());

		// The user name is fetched from the application server once for each mapped row.
		row.add(ProxyAppServer.getInstance().getSysUserName(
				custAct.getSystemUserID()));
		row.add(custAct.getTimestamp());

		row.add(custAct.getCutOffDate());
		row.add(Boolean.valueOf(custAct.isFinalInvoiceCreated()));
		// With no invoice frequency the cell is null instead of an ID.
		row.add(custAct.getInvoiceFrequency() != null ? Long.valueOf(
				custAct.getInvoiceFrequency().getID()) : null);
		row.add(Boolean.valueOf(custAct.isSeparateInvoice()));
		row.add(custAct.getFromDateInAdvance());
		row.add(custAct.getToDateInAdvance());
		row.add(Boolean.valueOf(custAct.isIncludeNotActivityRelCharges()));
		// Each sales employee fills two cells, number and name; both are null when that employee
		// is not set.
		row.add(custAct.getSalesEmployee1()!=null ? Long.valueOf(custAct.getSalesEmployee1().getEmployeeNumber()) : null);
		row.add(custAct.getSalesEmployee1()!=null ? custAct.getSalesEmployee1().getName() : null);
		row.add(custAct.getSalesEmployee2()!=null ? Long.valueOf(custAct.getSalesEmployee2().getEmployeeNumber()) : null);
		row.add(custAct.getSalesEmployee2()!=null ?  custAct.getSalesEmployee2().getName() : null);
		row.add(custAct.getActivityReference());
		row.add(custAct.getInternalProcessingBU() != null ? custAct.getInternalProcessingBU().getCode() : null);
		row.add(custAct.getInternalProcessingBU() != null ? custAct.getInternalProcessingBU().getDescription() : null);
		row.add(Boolean.valueOf(custAct.isAllowAllInternalBU()));
		// getPlantDepartment runs first and loads the list when it is null, so getToolTipText
		// normally reuses the stored list instead of fetching it again.
		row.add(getPlantDepartment(custAct));
		row.add(getToolTipText(custAct));
		
		return row;
	}

	/**
	 * The row index itself serves as the row ID, not the activity ID in position 0.
	 */
	public long getRowID(int row) {
		return row;
	}
	
	
	private String getPlantDepartment(CustomerActivities custAct) {
		
		// Without both modules the cell is null, matching case 23 of isColumnSuposeToShow.
		if (hasBatchJob && hasInternalcalc) {
			if (custAct.getPlantDeptList() == null)
				reloadPlantDeptList(custAct);
			// Example: no departments gives null, one gives its code, and three give the localized
			// lblMultiple text, while the tooltip lists all three.
			if (custAct.getPlantDeptList().isEmpty())
				return null;
			else if (custAct.getPlantDeptList().size() == 1)
				return String.valueOf((((PlantDepartment)custAct.getPlantDeptList().get(0)).getCode()));
			else
				return this.res.getString("lblMultiple");
		} else {
			return null;
		}
	}
	

	
	private String getToolTipText(CustomerActivities custAct) {
		
		if (hasBatchJob && hasInternalcalc) {
			if (custAct.getPlantDeptList() == null)
				reloadPlantDeptList(custAct);
			// Builds one HTML table row per department as "code - description". With an empty list
			// the result is only the table wrapper.
			String initialTextTooltip = "<html><table border=\"0\" width=\"100%\">";
			StringBuilder textToolTip = new StringBuilder(initialTextTooltip);
			for(PlantDepartment pd: custAct.getPlantDeptList())  
			textToolTip.append("<tr>" + "<td>" + pd.getCode() + " - " + pd.getDescription()  + "</tr></td>");
			
			textToolTip.append("</table></html>");
			return textToolTip.toString();
		} else {
			return null;
		}
	}
	
	private void reloadPlantDeptList(CustomerActivities custAct) {
		try {
			// The fetched list is stored on the activity, so later calls for the same object skip
			// the server. If the fetch throws, the exception goes to ExceptionHandler and
			// setPlantDeptList is not called.
			custAct.setPlantDeptList(ProxyAppServer.getInstance().getPlantMgr(dialogInfo).getPlantDepartmentsPerCustAct(custAct));
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
		
	}
}
