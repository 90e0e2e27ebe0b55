/*
 * Table panel showing the subtypes inside a parent wearer function form. It copies the parent's
 * access level, deletes rows straight through the customer manager, and opens
 * WearerFunctionSubtypeDialog to edit rows. Its four columns match
 * WearerFunctionSubtypeTableModel. getCollection returns no rows for any criteria.
 */
package obvatia.forms.garment;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.garment.WearerFunctionSubtype;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.util.Collection;
import java.util.Collections;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public final class WearerFunctionSubtypeTable extends JABSTablePanel {

	private transient ABSResourceBundle res = ABSResourceBundle.getBundle("WearerFunction_Res");

	public WearerFunctionSubtypeTable(DTODialogInfo dialogInfo, JABSPresentationObject parentDataEntryForm) {
		super(dialogInfo, false, 111);
		setTitle(res.getString("titleFunctionSubtype"));
		// The access level is copied once here, so later changes on the parent form do not reach
		// this panel.
		setAccessLevel(parentDataEntryForm.getAccessLevel());
		setDelFromDatabase(true);
		setParentPresentationObject(parentDataEntryForm);
	}
	
	@Override
	protected DataEntryFormIC createDataEntryDialog() throws Exception {
		// The dialog shares this panel's tableModel, so edits made in the dialog act on the rows
		// shown here.
		return new WearerFunctionSubtypeDialog(getDialogInfo(), getAccessLevel(), tableModel);
	}

	@Override
	public void deleteRecord(long id) throws Exception {
		try {
			ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericDelete(id, WearerFunctionSubtype.class);
			// A successful delete clears the cannot-delete flag. On failure, the catch shows the
			// server message and sets the flag to true instead of rethrowing.
			setCannotDeleteObject(false);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
			setCannotDeleteObject(true);
		}

	}

	@Override
	protected IABSTableModel initTableModel() {
		return new WearerFunctionSubtypeTableModel();
	}

	@Override
	protected TableColumnModel initTableColumnModel() {
		TableColumnModel tcm = new DefaultTableColumnModel();
		// Model indices 0 to 3 are code, description, system user and timestamp, with preferred
		// widths of 75, 150, 60 and 60.
		tcm.addColumn(new TableColumn(0, 75));
		tcm.addColumn(new TableColumn(1, 150));
		tcm.addColumn(new TableColumn(2, 60));
		tcm.addColumn(new TableColumn(3, 60));
		return tcm;
	}

	@Override
	public Collection<?> getCollection(SelectionCriteria sc) throws Exception {
		// The same empty list is returned whatever criteria are passed.
		return Collections.emptyList();
	}

}
