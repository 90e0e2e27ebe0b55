/*
 * Lets the user pick a weighing category that a customer uses for the clean weighing, shown in a
 * search dialog with code and description columns. The delivery manager returns the customer's
 * category links for the clean weigh, and each link is unwrapped to its weighing category. The
 * table model is created on first use and kept.
 */
package obvatia.ts.exchangecart.cleancount;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.WeighingCategoryPerCustomer;
import obvatia.bl.product.WeighingCategory;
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

/** Popup to choose a weighing category of the customer. */
public class SelectWeighingCategoryPopUp extends SearchDialog<WeighingCategory> {

	private static final String[] COLUMNS = {"colCode", "colWeighingCategory"};
	private long customerId;
	private IABSTableModel model;

	public SelectWeighingCategoryPopUp(DTODialogInfo dialogInfo, Frame frame, long customerId) {
		super(dialogInfo, frame, false);
		// The id is set before populate runs, because getCollection reads it.
		this.customerId = customerId;
		populate("", -1);
	}

	@Override
	public String getDialogTitle() {
		return ABSResourceBundle.getBundle("TSAppExchangeCart_Res").getString("titleSelectWeighingCategory");
	}

	@Override
	public List<WeighingCategory> getCollection(SelectionCriteria sc) throws Exception {
		List<WeighingCategory> categories = new ArrayList<WeighingCategory>();
		// The server selects by customer here and the selection criteria are not used. No links
		// give an empty list, and nothing removes duplicates, so a category linked twice appears
		// twice.
		for (WeighingCategoryPerCustomer wcc : ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo())
				.getWeighingCategoryPerCustomerForCleanWeigh(customerId)) {
			categories.add(wcc.getWeighingCategory());
		}
		return categories;
	}

	@Override
	protected TableColumnModel createTableColumnModel() {
		TableColumnModel tcm = new DefaultTableColumnModel();
		// Widths 100 and 300 apply to the code and description columns, indexed as in COLUMNS.
		tcm.addColumn(new TableColumn(0, 100));
		tcm.addColumn(new TableColumn(1, 300));
		return tcm;
	}

	@Override
	public IABSTableModel getSearchTableModel() {
		// The model is built once and the same instance is returned on every later call.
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
					WeighingCategory c = (WeighingCategory) getObjectAt(row);
					// Index 0 gives the code, and any other index gives the description.
					return col == 0 ? c.getCode() : c.getDescription();
				}
			};
		}
		return model;
	}
}
