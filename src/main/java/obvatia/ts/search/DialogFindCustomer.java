/*
 * Search dialog for customers, built on DialogFind. The constructor sets the search flags and a
 * localized title. populate merges the caller's criteria with additionalSC, then calls
 * getDataArrayForSelection, which fetches customers from the application server's customer
 * manager. The result fills the table model, and the first row is selected. When the active flag
 * is set, the query also gets conditions on active_YN, dateactive and dateinactive measured
 * against today's date.
 */
package obvatia.ts.search;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.exceptions.ServerArchipelException;
import obvatia.models.customer.CustomerTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.table.IABSTableModel;
import obvatia.ts.DialogFind;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.Cursor;
import java.awt.Frame;
import java.sql.Date;
import java.util.List;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class DialogFindCustomer extends DialogFind
{
	private ABSResourceBundle res;	
	private boolean soilWCateg;
	private boolean cleanWCateg;
	private boolean active;

	public DialogFindCustomer(DTODialogInfo dialogInfo,Frame parent, boolean soilWCateg, boolean cleanWCateg, boolean bactive)
	{
		super(dialogInfo, parent, 255);
		res = ABSResourceBundle.getBundle("TSGeneral_Res");		
		this.soilWCateg = soilWCateg;
		this.cleanWCateg = cleanWCateg;
		this.active = bactive;
		// Turns on searching for indexes 1, 2 and 3.
		setSearchAllowed(1);
		setSearchAllowed(2);
		setSearchAllowed(3);
		setTitleDialog(res.getString("Find_Customer"));
	}
    /**
     * Gets the data to be displayed in the dialog.
     */
    protected List getDataArrayForSelection(SelectionCriteria sc) throws Exception {
    	// A null criteria is replaced with an empty one, so conditions can always be added; after
    	// this, only the active flag decides the branch.
    	if(sc==null){
    		sc = new SelectionCriteria();
        }
    	if(sc!=null && this.active)
    	{
    		 // if active, the customer must also be within its active period
    		 Date today = new Date(System.currentTimeMillis());
    		 // The date is taken at call time, so results reflect the day the search runs.
    		 sc.addCondition("active_YN", 1, "Y", 9);
    		 sc.addCondition("dateactive", 5, today, 9);
    		 sc.addCondition("dateinactive", 4, today, 9);
    	}
        // The soil and clean category flags are passed to the server unchanged.
        return ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).getAllWCustomers(sc,soilWCateg,cleanWCateg);
    }
	/**
	 * Creates the table model to use
	 */
	protected IABSTableModel createTableModel(){
		return new CustomerTableModel();
	}
	/**
	 * Creates the column model to view columns from the bmodel table according to the table model.
	 */
	protected TableColumnModel createTableColumnModel(){
		TableColumnModel tcm = new DefaultTableColumnModel();
		// The first argument is the model index and the second the width, so the view shows model
		// columns 0, 2, 1 and 5 in that order.
		TableColumn tc = new TableColumn(0, 100);
		tcm.addColumn(tc);
		tc = new TableColumn(2, 150);
		tcm.addColumn(tc);
		tc = new TableColumn(1, 300);
		tcm.addColumn(tc);
		tc = new TableColumn(5, 100);
		tcm.addColumn(tc);
		
		return tcm;
	}


	@Override
	/* 
	 * Overide because need to add Search Criteria
	 */
	public void populate(SelectionCriteria sc) {
		
		try {
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			//create behavior as in Find Generic as for the empty sc
			SelectionCriteria sc1=(sc==null?new SelectionCriteria():sc);
			// concatWithSC returns the combined criteria, which must be reassigned.
			sc1 = sc1.concatWithSC(additionalSC);
			tableModel.populate(getDataArrayForSelection(sc1));

			// Guarded because setRowSelectionInterval(0, 0) throws on an empty table.
			if (tableModel.getRowCount() > 0) {
				table.setRowSelectionInterval(0, 0);
				if (searchViewIndex != -1) {
					table.setColumnSelectionInterval(searchViewIndex, searchViewIndex);
				}
			}
		} catch (ServerArchipelException sae) {
			// Server errors are shown with an empty message, while other exceptions pass their own
			// message.
			ExceptionHandler.handleWithDialog(sae, "");
			return;
		} catch (Exception ex) {
			ExceptionHandler.handleWithDialog(ex, ex.getMessage());
			return;
		} finally {
			// Runs on success and on both error paths, so the wait cursor is always restored.
			this.setCursor(Cursor.getDefaultCursor());
		}
		
	}

}
