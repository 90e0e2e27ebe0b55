/*
 * Lists customer garment dispensers fetched with the garment manager's generic query and edits
 * them in an inner dialog backed by JGarmentDispenser. A dispenser is identified by ID, interface
 * and sequence number, which both the transaction check and the delete send to the dispenser
 * manager. Toolbar buttons follow the selected row, the access level and the GDSUBFOLDERSTRUCTURE
 * setting. A delete is refused while the server reports transactions for the dispenser.
 */
package obvatia.forms.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.garment.CustomerGarmentDispenser;
import obvatia.exceptions.ServerArchipelException;
import obvatia.models.garment.GarmentDispenserTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.Frame;
import java.util.Collection;
import java.util.Collections;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

@SuppressWarnings("serial")
public final class GarmentDispenserTable extends JABSTablePanel {

	/**
	 * Initialized at declaration, so it is set before the constructor body reads the title from
	 * it.
	 */
	private transient ABSResourceBundle res = ABSResourceBundle.getBundle("GarmentDispenser_Res");
	private int ssSubfolderStructure;

	public GarmentDispenserTable(DTODialogInfo dialogInfo, Frame parent) {
		super(dialogInfo, true, 103);
		setTitle(res.getString("titleGarment_Dispensers"));
		// Read once; refreshToolbar uses it to decide whether Add stays available for stored rows.
		ssSubfolderStructure = ProxyAppServer.getInstance().getIntegerSettingValue("GDSUBFOLDERSTRUCTURE");
		// Each selection change recomputes the toolbar buttons.
		table.getSelectionModel().addListSelectionListener(e -> refreshToolbar());
		populate();
	}

	@Override
	protected IABSTableModel initTableModel() {
		return new GarmentDispenserTableModel();
	}

	@Override
	protected TableColumnModel initTableColumnModel() {
		TableColumnModel tcm = new DefaultTableColumnModel();
		tcm.addColumn(new TableColumn(0, 90));
		tcm.addColumn(new TableColumn(1, 170));
		tcm.addColumn(new TableColumn(2, 80));
		tcm.addColumn(new TableColumn(3, 80));
		tcm.addColumn(new TableColumn(4, 80));
		tcm.addColumn(new TableColumn(5, 80));
		return tcm;
	}

	@Override
	protected void actionsAfterDelete() {
		super.actionsAfterDelete();
		// After a delete the grid is refreshed.
		actionRefreshGrid();
	}

	@Override
	protected boolean actionsBeforeDelete(Object obj) throws Exception {
		// A dispenser with transactions on the server is kept: an error message is shown and the
		// delete is cancelled.
		if (existsGDTransation()) {
			JOptionPane.showMessageDialog(this, res.getString("msgGDTransationFound"), res.getString("msgError"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		} else {
			return super.actionsBeforeDelete(obj);
		}
	}

	private boolean existsGDTransation() {
		CustomerGarmentDispenser obj = (CustomerGarmentDispenser) getSelectedObject();
		try {
			return ProxyAppServer.getInstance().getGarmentDispenserMgr(getDialogInfo()).existsTransactionForCustomerInterfaceSeq(
					obj.getID(), obj.getInterfaceI(),
					obj.getSequenceNumber());
		} catch (ServerArchipelException e) {
			// A failed check is only logged and counts as no transactions, so the delete goes on
			// to the superclass check.
			ExceptionHandler.handleWithLogOnly(e, "");
			return false;
		}
	}

	@Override
	protected DataEntryFormIC createDataEntryDialog() throws Exception {
		dataEntryDialog = new GarmentDispenserDialog(getDialogInfo(), getAccessLevel(), tableModel);
		return dataEntryDialog;
	}

	@Override
	public void deleteRecord(long id) throws Exception {
		// The dispenser is identified by the selected row's ID, interface and sequence number.
		CustomerGarmentDispenser obj = (CustomerGarmentDispenser) getSelectedObject();
		ProxyAppServer.getInstance().getGarmentDispenserMgr(getDialogInfo()).deleteCustomerGarmentDispenser(obj.getID(),
				obj.getInterfaceI(),
				obj.getSequenceNumber());
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	public Collection<CustomerGarmentDispenser> getCollection(SelectionCriteria sc) {
		try {
			return ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).genericGetAll(sc,
					CustomerGarmentDispenser.class);
		} catch (Exception ex) {
			// On failure the error is handled and the grid gets an empty list.
			ExceptionHandler.handle(ex);
			return Collections.emptyList();
		}
	}

	@Override
	protected void refreshToolbar() {
		super.refreshToolbar();
		CustomerGarmentDispenser obj = (CustomerGarmentDispenser) getSelectedObject();
		// Every button needs access level 0 and a selected row; obj is dereferenced only after obj
		// != null short-circuits. Add is allowed for unstored rows, or for any row when the
		// setting is 1, while Modify and Delete need a stored row. With setting 0 and a stored
		// row, Add is off and Modify and Delete are on.
		boolean shouldBeEnabled = getAccessLevel() == 0 && obj != null;
		btnAdd.setEnabled(shouldBeEnabled && (ssSubfolderStructure == 1 || !obj.isExistsRecordInDB()));
		btnModify.setEnabled(shouldBeEnabled && obj.isExistsRecordInDB());
		btnDelete.setEnabled(shouldBeEnabled && obj.isExistsRecordInDB());
	}

	public class GarmentDispenserDialog extends JDataEntryDialog {

		public GarmentDispenserDialog(DTODialogInfo dialogInfo, int accessLevel, IABSTableModel myModel) throws Exception {
			// The last argument is true only at access level 0.
			super(dialogInfo, accessLevel, myModel, accessLevel == 0);
			setTitleForm(GarmentDispenserTable.this.res.getString("titleGarment_Dispenser_Settings"));
			setSize(700, 700);
		}

		@Override
		protected JABSPresentationObject createPresentationObject() {
			return new JGarmentDispenser(getDialogInfo());
		}

		@Override
		public void actionAfterSave() {
			// The selected index is captured before save and reselected after the refresh, which
			// assumes the row keeps its index.
			int row = table.getSelectedRow();
			super.actionAfterSave();
			GarmentDispenserTable.this.actionRefreshGrid();
			table.setRowSelectionInterval(row, row);
		}

		@Override
		protected void updatePresentationObject(int modelIndex) throws Exception {
			// The edited object is loaded from the server by the row's ID rather than taken from
			// the table model.
			PersistentObject po = absPresentationObject.load(tableModel.getRowID(modelIndex));
			absPresentationObject.setCurrentObject(po);
		}

		@Override
		public synchronized boolean actionOpen(int mode, JABSTablePanel tablePanel,
				JABSPresentationObjectGeneric parentPresentationObject) {
			CustomerGarmentDispenser obj = (CustomerGarmentDispenser) GarmentDispenserTable.this.getSelectedObject();
			// Mode 2 is refused for a row not yet stored; in mode 1 the form gets the selected row
			// object itself after the normal open.
			if (mode == 2 && !obj.isExistsRecordInDB()) {
				return false;
			}

			boolean ok = super.actionOpen(mode, tablePanel, parentPresentationObject);
			if (mode == 1) {
				getPresentationObject().setCurrentObject(obj);
			}

			return ok;
		}
	}
}
