package obvatia.forms.enhancedcleanroom;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.dto.enhancedcleanroom.DTOEnhancedCleanroomBatch;
import obvatia.models.enhancedcleanroom.CleanroomBatchEnhancedPackingProductsTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.swing.table.TableModelConstraintException;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.util.Collection;
import java.util.Collections;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A table to display the products being packed into the packing note, which is associated to
 * the selected enhanced cleanroom history. Each row corresponds to a PackingNoteLine, from the associated
 * packing note.
 */
public class CleanroomBatchEnhancedPackingProductsTable extends JABSTablePanel {
	private transient ABSResourceBundle res = ABSResourceBundle.getBundle(
			"CleanroomBatchEnhancedPacking_Res");
	private DTOEnhancedCleanroomBatch dtoCleanroomBatch;
	private PackingNote packingNote;	
	
	
	public CleanroomBatchEnhancedPackingProductsTable(DTODialogInfo dialogInfo) {
		super(dialogInfo, false, 3);
		setTitle(res.getString("titleProductTable"));
		setDelFromDatabase(false);
		getTable().getSelectionModel().addListSelectionListener(
		e -> refreshModifyButton());		
	}

	@Override
	protected DataEntryFormIC createDataEntryDialog() throws Exception {
		ProductToBatchDialog productToBatchDialog = new ProductToBatchDialog(
				getDialogInfo(), getAccessLevel(), getTableModel()); 
		productToBatchDialog.setCleanroomBatchInfo(dtoCleanroomBatch, packingNote);		
		return productToBatchDialog;
	}

	@Override
	protected TableColumnModel initTableColumnModel() {
		TableColumnModel tcm = new DefaultTableColumnModel();
		tcm.addColumn(new TableColumn(0, 100));
		tcm.addColumn(new TableColumn(1, 150));
		tcm.addColumn(new TableColumn(2, 150));
		tcm.addColumn(new TableColumn(3, 200));
		tcm.addColumn(new TableColumn(4, 100));
		return tcm;
	}

	@Override
	protected IABSTableModel initTableModel() {
		return new CleanroomBatchEnhancedPackingProductsTableModel();
	}

	@Override
	public Collection<?> getCollection(SelectionCriteria conditions) throws Exception {
		if ((conditions == null || conditions.getConditions().isEmpty()) 
				&& packingNote != null) {
			conditions = new SelectionCriteria();
			conditions.addCondition("packingnote_id", 1,
					Long.valueOf(packingNote.getID()), 9);
		}

		if (conditions != null && !conditions.getConditions().isEmpty()) {
			return ProxyAppServer.getInstance().getDeliveryMgr(this.getDialogInfo()).genericGetAll(
					conditions, PackingNoteLine.class);
		} else {
			return Collections.emptyList();
		}
	}

	@Override
	public void deleteRecord(long id) throws Exception {
		// don't delete anything from here.		
	}
	
	/**
	 * Set the cleanroom batch and the packing note associated to it. 
	 * 
	 * @param dtoCleanroomBatch The cleanroom batch to set.
	 * @param packingNote The packing note to set.
	 */
	public void setCleanroomBatchInfo(DTOEnhancedCleanroomBatch dtoCleanroomBatch, PackingNote packingNote) {
		this.dtoCleanroomBatch = dtoCleanroomBatch;
		this.packingNote = packingNote;

		if (this.dataEntryDialog != null) {
			((ProductToBatchDialog) this.dataEntryDialog).setCleanroomBatchInfo(dtoCleanroomBatch, packingNote);			
		}
	}
	
	/**
	 * Add a new entry (PackingNoteLine) to the table. It also selects
	 * the last added row.
	 * 
	 * @param packingNoteLine The PackingNoteLine object that should be new created.
	 */
	public void addProductFromPackingNoteLine(PackingNoteLine packingNoteLine) throws TableModelConstraintException {
		tableModel.addObject(packingNoteLine);						
		int viewRow = table.convertModelRowToViewRow(tableModel.getRowCount() - 1);
		if (viewRow != -1) {
			table.setRowSelectionInterval(viewRow, viewRow);		
		}
	}
	
	/**
	 * Remove a row (PackingNoteLine) from the table.
	 * 
	 * @param packingNoteLine The PackingNoteLine object that should be deleted.
	 */
	public void removeProductFromPackingNoteLine(PackingNoteLine packingNoteLine) {
		int rowIndex = ((ABSPOTableModel)tableModel).getIndexOf(packingNoteLine);
		tableModel.removeRow(rowIndex);
	}
	
	/**
	 * Update a row (PackingNoteLine) from the table. It also selects the
	 * modified row.
	 * 
	 * @param packingNoteLine The PackingNoteLine object that should be newly set.
	 */
	public void updateProductFromPackingNoteLine(PackingNoteLine packingNoteLine) throws TableModelConstraintException {
		int rowIndex = ((ABSPOTableModel)tableModel).getIndexOf(packingNoteLine);
		tableModel.updateObject(rowIndex, packingNoteLine);
		table.setRowSelectionInterval(rowIndex, rowIndex);						
	}	
	
	public void refreshModifyButton() {
		int row = this.getTable().convertViewRowToModelRow(
				this.getTable().getSelectedRow());
		PackingNoteLine packingNoteLine = (PackingNoteLine) this.getTableModel()
				.getObjectAt(row);
		if (packingNoteLine != null) {
			enableModify(packingNoteLine.getOrigin() == 1);
		}					
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see obvatia.swing.JABSTablePanel#enableDisableToolbarButtons()
	 */
	@Override
	protected void enableDisableToolbarButtons() {
		super.enableDisableToolbarButtons();
		refreshModifyButton();
		
		// enable the add if the packing note has been set 
		btnAdd.setEnabled(btnAdd.isEnabled() && packingNote != null);
	}
	
	/**
	 * Enabled modification.
	 * 
	 * @param state TRUE to enable.
	 */
	protected void enableModify(boolean state) {
		this.btnModify.setEnabled(state);
		if (this.getDataEntryFormIC() != null) {
			this.getDataEntryFormIC().setAccessLevel((state) ? 0
					: 1);
		}
	}
	
	@Override
	protected boolean allowModifyOnDoubleClick() {
		boolean result = false;
		
		if (table.getSelectedRowCount() > 0) {
			int row = this.getTable().convertViewRowToModelRow(
					this.getTable().getSelectedRow());
			PackingNoteLine packingNoteLine = (PackingNoteLine) this.getTableModel()
					.getObjectAt(row);
			if (packingNoteLine != null) {
				result = packingNoteLine.getOrigin() == 1;
			}
		}
		
		return result;
	}
	
	@Override
	protected void openDialog(int mode) throws Exception {
		
		if (this.getDataEntryFormIC() != null
				&& this.getDataEntryFormIC().getAccessLevel() == 1
				&& mode != 1) {
			
			openDialogReadOnly(false, mode);
		} else {
			super.openDialog(mode);
		}
	}
	
}
