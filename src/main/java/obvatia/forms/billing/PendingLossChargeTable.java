/*
 * Lists pending loss charges matching the parent loss-charge monitor's selection criteria, and
 * lets a user with full access cancel the selected ones after a confirmation prompt.
 * getCurrentSelectionCriteria reads the criteria from the parent monitor. getCollection queries
 * the billing manager only when those criteria contain conditions. The cancel button is created
 * with the toolbar and enabled from valueChanged, based on the selection and the access level. A
 * confirmed cancel sends the selected rows to the server and then removes them from the local
 * model.
 */
package obvatia.forms.billing;

import obvatia.dto.billing.DTOLossChargesMonitor;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.button.JABSDeleteButton;
import obvatia.swing.table.ABSPOChildTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table Panel: Pending Loss Charges
 * <br> Provides table panel to show pending Loss Charges, with button for cancelling the selected charges.
 *
 */
public class PendingLossChargeTable extends JABSTablePanel implements ListSelectionListener{
	
	private static final long serialVersionUID = -1807529648103901369L;
	/**
	 * Created in getButtonsToolBarSpecial and dereferenced in valueChanged, so the toolbar has to
	 * exist before any selection event arrives.
	 */
	private JABSDeleteButton btnCancelCharge;
	
	/**
	 * class constructor
	 * @param parentDataEntryForm the parent JLossChargeMonitor
	 */
	public PendingLossChargeTable(JABSPresentationObject parentDataEntryForm) {
		super(parentDataEntryForm.getDialogInfo(), false, 96);
		ABSResourceBundle res = ABSResourceBundle.getBundle("LossChargeMonitor_Res");
		setTitle(res.getString("titlePendingLossCharges"));
		setAccessLevel(parentDataEntryForm.getAccessLevel());
		setParentPresentationObject(parentDataEntryForm);
		// span multiple row selection
		getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Each selection change goes to valueChanged, which enables or disables the cancel button.
		getTable().getSelectionModel().addListSelectionListener(this);
	}
	
	@Override
	public Collection getCollection(SelectionCriteria conditions) throws Exception {
		try {
			// The wait cursor is reset in the finally block even if the server call throws.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// Without conditions, an empty list is returned with no server call, and
			// refreshLoadAllBtn runs only after a real fetch.
			if(!conditions.getConditions().isEmpty()) {
				Collection collection = ProxyAppServer.getInstance().getBillingMgr(this.getDialogInfo()).getCollectionForLossChargesMonitor(conditions);
				refreshLoadAllBtn();
				return collection;
			}
			return Collections.emptyList();
		} finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}
	
	/**
	 * Fills the model directly with the given rows and bypasses the criteria. The cast holds only
	 * while initTableModel returns an ABSPOChildTableModel.
	 */
	public void populate(ArrayList data){
		ABSPOChildTableModel poChildTM = (ABSPOChildTableModel) tableModel;
		poChildTM.populate(data);
	}
	
	@Override
	protected IABSTableModel initTableModel() {
		return new PendingLossChargesTableModel();
	}
	
	@Override
	public void actionsAfterShowColumns() {
		// Reloads with the parent's current criteria whenever the shown columns change.
		populate(getCurrentSelectionCriteria());
	}
	
	@Override
	protected TableColumnModel initTableColumnModel() {
		// Shows twelve model columns in a custom order, for example model 26 ninth and model 9
		// tenth. Model indexes not listed here are not displayed.
		TableColumnModel tcm = new DefaultTableColumnModel();
		tcm.addColumn(new TableColumn(0, 75));
		tcm.addColumn(new TableColumn(2, 75));
		tcm.addColumn(new TableColumn(4, 75));
		tcm.addColumn(new TableColumn(6, 75));
		tcm.addColumn(new TableColumn(7, 110));
		tcm.addColumn(new TableColumn(11, 110));
		tcm.addColumn(new TableColumn(13, 75));
		tcm.addColumn(new TableColumn(15, 110));
		tcm.addColumn(new TableColumn(26, 110));
		tcm.addColumn(new TableColumn(9, 110));
		tcm.addColumn(new TableColumn(17, 150));
		tcm.addColumn(new TableColumn(18, 75));
		return tcm;
	}
	
	@Override	
	protected ArrayList getButtonsToolBarSpecial() {
		ABSResourceBundle res = ABSResourceBundle.getBundle("LossChargeMonitor_Res");
		ArrayList listToolBar = new ArrayList();
		// Starts disabled until valueChanged sees a selected row.
		btnCancelCharge = new JABSDeleteButton(true);
		btnCancelCharge.setText(res.getString("btnCancelCharge"));
		btnCancelCharge.setToolTipText(res.getString("btnCancelCharge"));
		btnCancelCharge.setTABTraverseable(false);
		btnCancelCharge.addActionListener(ev -> actionCancelCharge());
		btnCancelCharge.setEnabled(false);
		listToolBar.add(btnCancelCharge);
		return listToolBar;
	}
	
	private void actionCancelCharge() {
		try {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			ABSResourceBundle res = ABSResourceBundle.getBundle("LossChargeMonitor_Res");
			List<DTOLossChargesMonitor> selectedDTOs = new ArrayList<>();
			// View rows are converted to model rows so that a sorted table still picks the DTOs
			// the user actually selected.
			for (int i: table.getSelectedRows()) {
				selectedDTOs.add((DTOLossChargesMonitor)tableModel.getObjectAt(table.convertViewRowToModelRow(i)));
			}
			// Quantities are summed as doubles and then truncated for the message, so 1.5 plus 2.0
			// gives 3.5, which is shown as 3.
			int quantity = (int) selectedDTOs.stream().mapToDouble(DTOLossChargesMonitor::getQuantity).sum();
			int option = JOptionPane.showConfirmDialog(null,
					res.getString("msgCancelLossCharges1") + quantity + " " + res.getString("msgCancelLossCharges2"),
					res.getString("msgCancelLossChargesTitle"), JOptionPane.YES_NO_OPTION);
			if (option == JOptionPane.YES_OPTION) {
				try {
					// Rows are removed locally only after the server call returns. A
					// ServerArchipelException is only logged and leaves the rows in place.
					ProxyAppServer.getInstance().getBillingMgr(this.getDialogInfo()).cancelLossCharges(selectedDTOs);
					// removeAll matches the DTOs through their equals method. Re-populating with
					// the reduced array then redraws the table.
					getTableModel().getDataArray().removeAll(selectedDTOs);
					getTableModel().populate(getTableModel().getDataArray());
				} catch (ServerArchipelException e) {
					ExceptionHandler.handleWithLogOnly(e, e.getMessage());
				}
			}
		} finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	
	@Override
	protected DataEntryFormIC createDataEntryDialog() throws Exception {
		// requires nothing, because there is no modification dialog for this table panel
		return null;
	}
	
	@Override
	public SelectionCriteria getCurrentSelectionCriteria() {
		// The parent must be a JLossChargeMonitor, otherwise this cast throws.
		return ((JLossChargeMonitor)getParentPresentationObject()).getSelectionCriteria();
	}

	@Override
	public void deleteRecord(long id) throws Exception {}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Cancelling needs full access and at least one selected row.
		btnCancelCharge.setEnabled(hasFullAccess() && table.getSelectedRowCount() > 0);
	}

}
