/*
 * Lets the user pick one department of a given customer in a search dialog with number and
 * description columns. The constructor stores the customer id, then populates the dialog with an
 * empty text and -1. getCollection fetches every department from the delivery manager and keeps
 * those whose customer id matches. The table model is built on first request and then reused.
 */
package obvatia.ts.exchangecart.cleancount;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Department;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.ts.newts.SearchDialog;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/** Popup to choose a department of the customer. */
public class SearchDepartmentPopUp extends SearchDialog<Department> {

	private static final String[] COLUMNS = {"colNumber", "colDepartment"};
	private long customerId;
	private IABSTableModel model;

	public SearchDepartmentPopUp(DTODialogInfo dialogInfo, Frame frame, long customerId) {
		super(dialogInfo, frame, false);
		// The id is set before populate runs, because getCollection filters on it.
		this.customerId = customerId;
		populate("", -1);
	}

	@Override
	public String getDialogTitle() {
		return ABSResourceBundle.getBundle("TSAppExchangeCart_Res").getString("titleSelectDepartment");
	}

	@Override
	public List<Department> getCollection(SelectionCriteria sc) throws Exception {
		List<Department> departments = new ArrayList<Department>();
		// All departments are loaded with null criteria and filtered here on the customer id. The
		// selection criteria passed in are not used, and a customer with no departments gives an
		// empty list.
		for (Department d : ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).genericGetAll(null, Department.class)) {
			if (d.getCustomer().getID() == customerId) {
				departments.add(d);
			}
		}
		return departments;
	}

	@Override
	protected TableColumnModel createTableColumnModel() {
		TableColumnModel tcm = new DefaultTableColumnModel();
		// Model indices 0 and 1, at widths 100 and 300, match the number and description columns
		// of the model.
		tcm.addColumn(new TableColumn(0, 100));
		tcm.addColumn(new TableColumn(1, 300));
		return tcm;
	}

	@Override
	public IABSTableModel getSearchTableModel() {
		// The model is created lazily and cached, so every call returns the same instance.
		if (model == null) {
			model = new ABSPOTableModel() {
				private final ABSResourceBundle res1 = ABSResourceBundle.getBundle("TSAppExchangeCart_Res");

				public int getColumnCount() {
					return COLUMNS.length;
				}

				public String getColumnName(int col) {
					return res1.getString(COLUMNS[col]);
				}

				public Object getValueAt(int row, int col) {
					Department d = (Department) getObjectAt(row);
					// Column 0 gives the number boxed as a Long, and any other index gives the
					// description.
					return col == 0 ? (Object) Long.valueOf(d.getNumber()) : d.getDescription();
				}
			};
		}
		return model;
	}
}
