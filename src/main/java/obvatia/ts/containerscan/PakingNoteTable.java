/*
 * Shows the packing notes scanned for a container as a table backed by TSPackingNoteTableModel.
 * Whenever the model changes, tableChanged sums the calculated weight of saved rows into the
 * weight field and asks the owning screen to recompute its deviation, so setTxtCalculatedWeight
 * has to be called before any row is added. Query methods read the model's data list to report the
 * customer, note IDs and numbers, and delivery dates. Removing rows, one at a time through
 * RemoveAction or all at once through clearTable, asks the server's delivery manager to unlock
 * those notes at the current workstation. Selection changes make the screen refresh its buttons.
 */
package obvatia.ts.containerscan;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.PackingNote;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSRealRedisplayField;
import obvatia.swing.table.IABSTableModel;
import obvatia.ts.ActionTS;
import obvatia.ts.MainApplicationTS1;
import obvatia.ts.NumberCellRendererTS;
import obvatia.ts.ScreenTableTS;
import obvatia.ts.TSSettings;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.Date;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class PakingNoteTable extends ScreenTableTS {

	private ABSResourceBundle	res	= ABSResourceBundle.getBundle("TSAppContainerShippingScan_Res");
	private JABSRealRedisplayField	txtCalculatedWeight;
	private NumberFormat		doubleFormat;
	/**
	 * Read once from the server setting WEIGHTDECIMALSMANUALINPUT and shared by the cell renderer
	 * and the weight field, so both show the same precision.
	 */
	private int					numberofDigits;
	private ScreenContainerScan screenWindow;
	private RemoveAction removeAction;
	
	private DeliveryNoteDialog deliveryNoteDialog;

	public PakingNoteTable(DTODialogInfo dialogInfo, ScreenContainerScan screenWindow) {
		super(dialogInfo);

		this.screenWindow = screenWindow;
		
		numberofDigits = ProxyAppServer.getInstance().getIntegerSettingValue("WEIGHTDECIMALSMANUALINPUT");
		
		doubleFormat = NumberFormat.getInstance();
		// Minimum and maximum are both set, so the digit count is fixed: with 2 digits in an
		// English locale, 12.5 shows as 12.50 and 3 as 3.00.
		doubleFormat.setMinimumFractionDigits(numberofDigits);
		doubleFormat.setMaximumFractionDigits(numberofDigits);

		table.setDefaultRenderer(Double.class, new NumberCellRendererTS(doubleFormat));

		configureColumn(0, true, false);
		configureColumn(1, true, false);
		configureColumn(2, true, false);
		configureColumn(3, true, false);
		configureColumn(4, false, false);
		configureColumn(5, false, false);
		configureColumn(6, false, false);

		table.getTableHeader().setFont(TSSettings.TABLE_HEADER_FONT);
		
		removeAction = new RemoveAction(getDialogInfo());
	}

	@Override
	protected IABSTableModel createTableModel() {
		return new TSPackingNoteTableModel(table);
	}

	@Override
	protected TableColumnModel createTableColumnModel() {
		// Seven columns with model indices 0 to 6; the second TableColumn argument is the
		// preferred width in pixels.
		TableColumnModel tcm = new DefaultTableColumnModel();
		tcm.addColumn(new TableColumn(0, 200));
		tcm.addColumn(new TableColumn(1, 100));
		tcm.addColumn(new TableColumn(2, 110));
		tcm.addColumn(new TableColumn(3, 110));
		tcm.addColumn(new TableColumn(4, 110));
		tcm.addColumn(new TableColumn(5, 110));
		TableColumn tc = new TableColumn(6, 75);
		tcm.addColumn(tc);

		return tcm;
	}

	public void setTxtCalculatedWeight(JABSRealRedisplayField txtCalculatedWeight) {
		this.txtCalculatedWeight = txtCalculatedWeight;
		// Keeps the total field at the same number of decimals as the table cells.
		this.txtCalculatedWeight.setFractionDigits(numberofDigits);
	}

	public JABSRealRedisplayField getTxtCalculatedWeight() {
		return txtCalculatedWeight;
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		super.tableChanged(e);

		// Rebuilt from scratch on every model event rather than adjusted by the change, so edits,
		// inserts and removals are all covered: saved notes of 120.0 and 80.5 plus one unsaved row
		// give 200.5.
		double calculatedWeight = 0;
		PackingNote pn;
		List lines = tableModel.getDataArray();
		if (lines != null && !lines.isEmpty()) {
			Iterator it = lines.iterator();
			while (it.hasNext()) {
				pn = (PackingNote) it.next();
				// rows that are not yet persisted have ID -1
				if (pn.getID() != -1L) {
					calculatedWeight += pn.getTotalCalculatedWeight();
				}
			}
		}
		txtCalculatedWeight.setValue(calculatedWeight);
		// Runs after the field is updated so the deviation is computed from the new total.
		screenWindow.updateDeviation();
	}

	/**
	 * Only the first row is read, so this is the customer of that note; returns -1 when the table
	 * is empty, while getPackingNoteCustomer returns null in that case.
	 */
	public long getPackingNoteCustomerID() {
		PackingNote pn;
		if (tableModel.getRowCount() > 0) {
			pn = (PackingNote) tableModel.getObjectAt(0);
			return pn.getCustomer().getID();
		}
		return -1L;
	}

	public Customer getPackingNoteCustomer() {
		PackingNote pn;
		if (tableModel.getRowCount() > 0) {
			pn = (PackingNote) tableModel.getObjectAt(0);
			return pn.getCustomer();
		}
		return null;
	}

	public void addPackingNote(PackingNote note) {
		int row;
		try {
			tableModel.addObject(note);
			// The row is looked up after adding, so the note is selected wherever the model placed
			// it; any failure is only printed and the caller is not told.
			row = ((TSPackingNoteTableModel) tableModel).getIndexOf(note);
			table.setRowSelectionInterval(row, row);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Matches against note numbers, not IDs, after parsing the text as a long, so "00123" finds
	 * note number 123; non-numeric text throws NumberFormatException to the caller.
	 */
	public boolean containsNote(String idCode) {
		if (idCode == null) {
			return false;
		}
		List list;
		PackingNote note;
		long noteID;
		int i;

		list = tableModel.getDataArray();
		if (list == null || list.isEmpty()) {
			return false;
		}

		noteID = Long.parseLong(idCode);
		for (i = 0; i < list.size(); i++) {
			note = (PackingNote) list.get(i);
			if (note.getNoteNumber() == noteID) {
				return true;
			}
		}

		return false;
	}

	@Override
	protected void actionRowSelectionChange() {
		if (screenWindow != null) {
			screenWindow.updateButtons();
		}
	}

	/**
	 * Returns an empty list for an empty table, whereas getListWithpackingNoteNumbers returns null
	 * in the same case.
	 */
	public ArrayList<Long> getListWithpackingNoteIds() {
		ArrayList<Long> result;
		List list;
		PackingNote note;

		list = tableModel.getDataArray();
		if (list == null || list.isEmpty()) {
			return new ArrayList<Long>();
		}

		result = new ArrayList<Long>(list.size());
		for (int i = 0; i < list.size(); i++) {
			note = (PackingNote) list.get(i);
			result.add(Long.valueOf(note.getID()));
		}

		return result;
	}

	public long[] getListWithpackingNoteNumbers() {
		long[] result;
		List list;
		PackingNote note;

		list = tableModel.getDataArray();
		if (list == null || list.isEmpty()) {
			return null;
		}

		result = new long[list.size()];
		for (int i = 0; i < list.size(); i++) {
			note = (PackingNote) list.get(i);
			result[i] = note.getNoteNumber();
		}

		return result;
	}

	/**
	 * The reference is the first non-null delivery date met; returns true at the first later row
	 * whose date differs from it, and false for an empty table or a single row.
	 */
	public boolean differentDeliveryDates() {
		List list;
		Date date;
		PackingNote note1;

		list = tableModel.getDataArray();
		if (list == null || list.isEmpty()) {
			return false;
		}

		date = null;
		for (int j = 0; j < list.size(); j++) {
			note1 = (PackingNote) list.get(j);
			if (date == null) {
				date = note1.getDeliveryDate();
			}
			else {
				if (ABSDateUtils.compareSQLDates(note1.getDeliveryDate(), date) != 0) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Keeps the latest date seen: rows dated on days 3, 9 and 5 yield day 9; null for an empty
	 * table.
	 */
	public Date getMaxDeliveryDate() {
		List list;
		Date maxDate;
		PackingNote note;

		list = tableModel.getDataArray();
		if (list == null || list.isEmpty()) {
			return null;
		}

		maxDate = null;
		for (int j = 0; j < list.size(); j++) {
			note = (PackingNote) list.get(j);
			if (maxDate == null) {
				maxDate = note.getDeliveryDate();
			}
			else {
				if (ABSDateUtils.compareSQLDates(maxDate, note.getDeliveryDate()) < 0) {
					maxDate = note.getDeliveryDate();
				}
			}
		}

		return maxDate;
	}

	public List<PackingNote> getPackingNotes() {
		return tableModel.getDataArray();
	}

	public boolean hasSelectedRow() {
		// Also checks the upper bound, so a selection index left over after rows were removed does
		// not count.
		return (selectedRow > -1 && selectedRow < tableModel.getRowCount());
	}

	public void openDialogFromSelectedRow() {
		int row;
		long noteID;

		// Converts the view index to a model index so the right note is opened when the view order
		// differs; a selected row is assumed to exist.
		row = table.convertViewRowToModelRow(selectedRow);
		noteID = tableModel.getRowID(row);
		// The dialog is created on first use and reused afterwards; destroy releases it.
		if (deliveryNoteDialog == null) { 
			deliveryNoteDialog = new DeliveryNoteDialog(getDialogInfo(), (MainApplicationTS1) screenWindow.getTSParent(), this);
		}
		deliveryNoteDialog.actionOpen(noteID);
	}

	public void reloadCalculatedWeightFromDB() {
		int row;
		PackingNote note;

		if (selectedRow < 0) {
			return;
		}

		try {
			row = table.convertViewRowToModelRow(selectedRow);
			note = (PackingNote) tableModel.getObjectAt(row);
			// Replaces the note's weight with the theoretical weight the server computes for its
			// ID and then writes the note back into the same model row; server errors are shown in
			// a dialog and the row is left unchanged.
			note.setTotalCalculatedWeight(ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).getTheoreticalWeightOfPackingNote(note.getID(), true));
			tableModel.updateObject(row, note);
		}
		catch (Exception ex) {
			ExceptionHandler.handleWithDialog(ex, "Error "+ex.getMessage());
		}
	}
	
	public void clearTable() {
		List<PackingNote> pnList = getPackingNotes();
		// An empty table returns here without calling the server or refreshing buttons.
		if (pnList.isEmpty()) return;
		// Notes are unlocked before the rows are removed because their IDs are read from the rows;
		// a failed unlock is shown but the rows are still removed.
		unlockPackingNotes(pnList);
		tableModel.removeAllRows();
		selectedRow = -1;
		if (screenWindow != null) {
			screenWindow.updateButtons();
		}
	}
	
	private void unlockPackingNotes(List<PackingNote> pnList) {
		// Collects the ID of every row in one list so the server is called once for the whole
		// table.
		List<Long> pnIds = pnList.stream().map(PersistentObject::getID).collect(Collectors.toList());
		try {
			ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).unlockPNsInProcessAtCurrentWS(pnIds);
		} catch (Exception ex) {
			ExceptionHandler.handleWithDialog(ex, "Error "+ex.getMessage());
		}
	}

	@Override
	protected Object createNewLine() {
		return null;
	}

	@Override
	protected void deleteRecord(long id) throws Exception {
		// Deleting a row only releases its lock on the server; errors are shown and swallowed, so
		// RemoveAction still removes the row.
		try {
			ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).unlockPNInProcessAtCurrentWS(id);
		} catch (Exception ex) {
			ExceptionHandler.handleWithDialog(ex, "Error "+ex.getMessage());
		}
	}

	@Override
	protected void saveCurrentRecord() throws Exception {
	}

	public ActionTS getRemoveAction() {
		return removeAction;
	}
	
	protected class RemoveAction extends ActionTS {

		RemoveAction(final DTODialogInfo dialogInfo) {
			// Labelled from the resource bundle and bound to F8.
			super(dialogInfo, res.getString("button.delete"), KeyEvent.VK_F8, "/obvatia/ts/icons/Delete.gif");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			long id;
			int row = table.convertViewRowToModelRow(selectedRow);
			try {
				id = tableModel.getRowID(row);
				// Rows with ID -1 were never saved, so they are dropped locally without contacting
				// the server.
				if (id != -1L) {
					deleteRecord(id);
				}
				tableModel.removeRow(row);
				// Keeps the selection at the same index, or moves it to the new last row: removing
				// row 2 of 3 rows leaves 2 and selects row 1.
				if (row >= tableModel.getRowCount()) {
					row = tableModel.getRowCount() - 1;
				}
				if (row >= 0) {
					table.setRowSelectionInterval(row, row);
				}
				setColumnSelection();
				// A negative row means the table is now empty, so the screen resets its state and
				// buttons.
				if (row < 0) {
					screenWindow.updateAfterPackingNoteTableCleared();
					screenWindow.updateButtons();
				}
				screenWindow.putFocusBackOnPackingNote();
			}
			catch (ServerArchipelException sae) {
				ExceptionHandler.handleWithDialog(sae, "");
			}
			catch (Exception ex) {
				ExceptionHandler.handleWithDialog(ex, ex.getMessage());
			}
		}
	}

	public void destroy() {
		if (deliveryNoteDialog != null) deliveryNoteDialog.destroy();
	}
}
