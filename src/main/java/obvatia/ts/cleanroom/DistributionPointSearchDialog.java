/*
 * Modal search dialog listing the standard deliveries of one customer. The constructor records the
 * customer ID before populate runs, so that getCollection can load that customer's deliveries. The
 * caller reads the chosen row afterwards through getSelectedStandardDelivery.
 */
package obvatia.ts.cleanroom;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.StandardDelivery;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.table.IABSTableModel;
import obvatia.ts.newts.SearchDialog;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.awt.Frame;
import java.util.List;

import javax.swing.table.TableColumnModel;

public class DistributionPointSearchDialog extends SearchDialog<StandardDelivery> {
	private long customerID;

	 public DistributionPointSearchDialog(DTODialogInfo dialogInfo, Frame f, long customerID) {
		 super(dialogInfo, f, false);
		 // Assigned before populate, which runs inside this constructor.
		 this.customerID=customerID;
		 setModal(true);
		 populate("",-1);
	 }
		
	@Override
	public String getDialogTitle() {
		res = ABSResourceBundle.getBundle("TSCleanRoom_Res");
		return res.getString("Find_DistributionPoint");
	}
	
	@Override
	public List<StandardDelivery> getCollection(SelectionCriteria sc) throws Exception {
		// The selection criteria are not used here; every call loads all standard deliveries of
		// customerID, with the flag set to true.
		return ProxyAppServer.getInstance().getContractMgr(getDialogInfo()).getAllStandardDeliverysPerCustomer(customerID,true);
	}
	
	public StandardDelivery getSelectedStandardDelivery() {
		int selRow = getSearchTable().table.getSelectedRow();
		// The view row is converted to a model row because sorting can make the table's row order
		// differ from the model's. A selected row of -1 (nothing selected) leads to a null result.
		int modelRow = (selRow >= 0 ? getSearchTable().table.convertViewRowToModelRow(selRow) : -1);  	
		StandardDelivery sd = (modelRow >= 0 ? (StandardDelivery)getSearchTable().tableModel.getObjectAt(modelRow):null);
		return sd;
	}
	
	
	@Override
	public IABSTableModel getSearchTableModel() {
		return new DistributionPointSearchTableModel();
	}

	@Override
	protected TableColumnModel createTableColumnModel() {
		return null;
	}

}
