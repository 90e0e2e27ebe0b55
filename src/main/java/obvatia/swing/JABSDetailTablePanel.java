/*
 * Builds an editable table dialog inside a JABSDialog. Subclasses supply the table model, the
 * column model, row creation, deletion, validation and saving, and this class wires them to
 * toolbar buttons and keyboard shortcuts. The constructor must run its steps in order: it loads
 * the user profile, creates the actions and buttons, the toolbar and the models, then lays the
 * components out in the dialog's content pane and starts in read-only mode. somethingChanged and
 * the enabled state of btnSaveAndExit together track unsaved edits. Table "text" property changes
 * and added rows set them; showing the dialog or entering edit mode clears them. Closing the
 * window goes through ExitAction in read-only mode and through CancelAction in edit mode, which
 * may ask whether to save.
 */
package obvatia.swing;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.forms.JABSDialog;
import obvatia.forms.JABSPanel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.button.JABSAddButton;
import obvatia.swing.button.JABSButton;
import obvatia.swing.button.JABSCancelButton;
import obvatia.swing.button.JABSDeleteButton;
import obvatia.swing.button.JABSExitButton;
import obvatia.swing.button.JABSSaveAndExitButton;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumnModel;

public abstract class JABSDetailTablePanel extends JABSPanel implements PropertyChangeListener {

	private transient ABSResourceBundle res = ABSResourceBundle.getBundle("Dialog_Res");

	protected JABSButton btnAdd = null;
	protected JABSButton btnDelete = null;
	protected JABSButton btnSaveAndExit = null;
	protected JABSButton btnCancel = null;
	protected JABSButton btnExit = null;

	protected AbstractAction actionAdd = null;
	protected AbstractAction actionDelete = null;
	protected AbstractAction actionSaveAndExit = null;
	protected AbstractAction actionCancel = null;
	protected AbstractAction actionExit = null;

	protected JABSFaddingLabel titleLabel;

	protected JABSScrollableToolBar toolBar;

	protected IABSTableModel tableModel = null;

	protected TableColumnModel tableColumnModel = null;

	protected JABSTable table = null;

	protected JPanel addToolPanel;

	/**
	 * Dirty flag read by shouldSaveChanges and CancelAction to decide whether to prompt and
	 * whether to call cancelChanges.
	 */
	protected boolean somethingChanged = false;

	// 0 - edit, 1 - read only
	private int accessLevel = 0;

	/**
	 * Dialog that hosts every component built here; jbInit fills its content pane, visibility and
	 * location calls are forwarded to it, and closing disposes it.
	 */
	protected JABSDialog parentFrame;

	/**
	 * Static, so all instances share it; each constructor overwrites it, and a failed load leaves
	 * the previous value in place.
	 */
	protected static SysUserProfile currentUser;

	/**
	 * Order matters: the buttons must exist before createToolBar puts them into the toolbar list,
	 * and the table must exist before setAccessLevel calls table.setEditingAllowed and before
	 * jbInit wraps it in a scroll pane.
	 */
	public JABSDetailTablePanel(DTODialogInfo dialogInfo, JABSDialog f, int priceType) {
		super(dialogInfo);
		this.parentFrame = f;
		loadCurrentUser();
		createActionsAndButtons();
		createToolBar();
		createAddToolPanel();
		tableModel = initTableModel(priceType);
		tableColumnModel = initTableColumnModel();

		// For priceType 1, 2 or 10 the column model from initTableColumnModel is used unchanged;
		// any other value filters its columns through refreshTableColumnModel.
		if (priceType != 2 && priceType != 1 && priceType != 10) {
			tableColumnModel = refreshTableColumnModel();
		}
		table = new JABSTable(tableModel, tableColumnModel);
		table.addPropertyChangeListener(this);
		configureTable();
		jbInit();
		// Starts read-only, so only Exit is visible and cells cannot be edited.
		setAccessLevel(1);
		f.addWindowListener(new MyWindowListener());
		// The window's own close does nothing, so MyWindowListener decides whether closing exits
		// directly or goes through cancel.
		f.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// Needed because setAccessLevel(1) only disables this button in the edit-mode branch of
		// refreshToolbar.
		btnSaveAndExit.setEnabled(false);
	}

	/**
	 * Method for refresh table column model.
	 *
	 * @return TableColumnModel as new value for column model.
	 */
	protected TableColumnModel refreshTableColumnModel() {
		TableColumnModel newTableColumnModel = new DefaultTableColumnModel();

		// Walks the table model's column count but reads the current column model by position, so
		// that model must hold at least as many columns; the kept TableColumn objects are moved,
		// not rebuilt.
		for (int i = 0; i < tableModel.getColumnCount(); i++) {
			boolean columnShouldBeAdded = isColumnSuposeToShow(this.tableColumnModel.getColumn(i).getModelIndex());

			// Adding TableColumn to TableColumnModel:
			if (columnShouldBeAdded) {
				newTableColumnModel.addColumn(this.tableColumnModel.getColumn(i));
			}
		}
		return newTableColumnModel;
	}

	/**
	 * Method for checking if specified Column supose to show or not.
	 *
	 * @param columnIndex
	 * @return boolean that indicate whatever column supose to show or not.
	 */
	public boolean isColumnSuposeToShow(int columnIndex) {
		return tableModel.isColumnSuposeToShow(columnIndex);
	}

	// Loads the profile of the current user.
	public void loadCurrentUser() {
		try {
			// Looks up the profile by the current system user id through the application access
			// manager; any failure is passed to ExceptionHandler instead of being thrown.
			currentUser = (SysUserProfile) ProxyAppServer.getInstance().getApplicationAccessMgr(getDialogInfo())
					.genericLoad(ProxyAppServer.getInstance().getCurrentSysUserID(), SysUserProfile.class);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}

	}

	/**
	 * Teardown: unregisters the toolbar from settings notifications, releases the table and
	 * disposes the dialog.
	 */
	public void actionDestroy() {
		if (toolBar != null) {
			ABSSettings.getInstance().removeABSSettingsListener(toolBar);
		}
		table.actionDestroy();
		if (parentFrame != null) {
			parentFrame.dispose();
		}
	}

	@Override
	public void setVisible(boolean b) {
		// Shows or hides the hosting dialog rather than this panel, and resets the dirty state
		// each time.
		parentFrame.setVisible(b);
		btnSaveAndExit.setEnabled(false);
		somethingChanged = false;
	}

	public void setLocationRelativeTo(Component c) {
		parentFrame.setLocationRelativeTo(c);
	}

	public void setTitleLabel(String s) {
		titleLabel.setText(s);
	}

	/**
	 * Only 0 (edit) and 1 (read-only) are accepted; the toolbar is refreshed before the table's
	 * editability is switched.
	 */
	public void setAccessLevel(int level) {
		if (level != 1 && level != 0) {
			throw new IllegalArgumentException("Cannot set acces level to " + level);
		}
		accessLevel = level;
		refreshToolbar();
		table.setEditingAllowed(level == 0);
	}

	public int getAccessLevel() {
		return accessLevel;
	}

	/**
	 * Sets new values in table model
	 *
	 * @param dataArray
	 *            new data values
	 */
	public void setDataArray(List dataArray) {
		tableModel.setDataArray(dataArray);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// Any "text" property change fired by the table counts as an unsaved edit.
		if ("text".equals(evt.getPropertyName()) && btnSaveAndExit != null) {
			btnSaveAndExit.setEnabled(true);
			somethingChanged = true;
		}
	}

	/**
	 * Shows/hides buttons according to the access level. Override and do
	 * additional button manipulation if necessary.
	 */
	protected void refreshToolbar() {
		if (toolBar == null) {
			return;
		}
		// Edit mode shows Add, Delete, Save and Exit, and Cancel; read-only shows only Exit.
		btnAdd.setVisible(accessLevel == 0 ? true : false);
		btnDelete.setVisible(accessLevel == 0 ? true : false);
		btnSaveAndExit.setVisible(accessLevel == 0 ? true : false);
		btnCancel.setVisible(accessLevel == 0 ? true : false);
		btnExit.setVisible(accessLevel == 1 ? true : false);
		// Entering edit mode starts with a clean dirty state and a disabled save button.
		if (accessLevel == 0) {
			btnSaveAndExit.setEnabled(false);
			somethingChanged = false;
		}
	}

	protected void createToolBar() {
		// Relies on createActionsAndButtons having run first, otherwise the list would hold nulls.
		List<JABSButton> tbList = new ArrayList<JABSButton>();
		tbList.add(btnSaveAndExit);
		tbList.add(btnCancel);
		tbList.add(btnExit);
		tbList.add(btnAdd);
		tbList.add(btnDelete);
		toolBar = new JABSScrollableToolBar(tbList);
	}

	protected void createAddToolPanel() {
		addToolPanel = null;
	}

	protected final void linkActionToButton(final Action action, final JButton button, final KeyStroke accelerator) {
		// The action's class name is the binding key, so the accelerator triggers the action even
		// when the button lacks focus, as long as the window has focus.
		String actionName = action.getClass().getName();
		button.getInputMap(JButton.WHEN_IN_FOCUSED_WINDOW).put(accelerator, actionName);
		button.getActionMap().put(actionName, action);
		button.addActionListener(action);
	}

	protected void createActionsAndButtons() {
		actionAdd = new AddAction();
		btnAdd = new JABSAddButton(true);
		linkActionToButton(actionAdd, btnAdd, KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0, false));

		actionDelete = new DeleteAction();
		btnDelete = new JABSDeleteButton(true);
		linkActionToButton(actionDelete, btnDelete, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, false));

		actionSaveAndExit = new SaveAndExitAction();
		btnSaveAndExit = new JABSSaveAndExitButton(true);
		linkActionToButton(actionSaveAndExit, btnSaveAndExit, KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0, false));

		actionCancel = new CancelAction();
		btnCancel = new JABSCancelButton(true);
		// Escape fires on key release, while the other shortcuts fire on key press.
		linkActionToButton(actionCancel, btnCancel, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true));

		actionExit = new ExitAction();
		btnExit = new JABSExitButton(true);
		linkActionToButton(actionExit, btnExit, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true));
	}

	protected void closeDialog() {
		// We have to stop editing manually as focus can be lost when frame
		// is closing and JTable cannot store result cell editor value in
		// that case
		stopEditing();
		parentFrame.dispose();
	}

	public void stopEditing() {
		// Stop editing of the current table cell
		if (table.isEditing()) {
			// With standard JTable behavior, editCellAt first stops the current editor and stores
			// its value, returning false if the editor rejects it; the editor it then reopens on
			// the same cell is discarded by editingCanceled.
			if (table.editCellAt(table.getEditingRow(), table.getEditingColumn())) {
				table.editingCanceled(null);
			}
		}
	}

	protected void configureTable() {
	}

	/**
	 * Creates new row (new PO) and returns it. This row will be added to table
	 *
	 * @return new object (PO)
	 */
	protected abstract Object createNewRow();

	/**
	 * Do necessary operations to delete row and add it to the list of deleted (when
	 * needed).
	 *
	 * @param rowIndex
	 *            index of the row that to be deleted
	 */
	protected abstract void deleteRow(int rowIndex) throws Exception;

	/**
	 * Do necessary operations to reset all changes made with rows.
	 */
	protected void cancelChanges() throws Exception {
		// do nothing by default
	}

	/**
	 * Do necessary operations to save all changes made with rows.
	 */
	protected abstract void saveChanges() throws Exception;

	/**
	 * Do necessary operations to validate all changes made with rows before trying
	 * to save.
	 */
	protected abstract boolean validateRows();

	protected abstract IABSTableModel initTableModel(int priceType);

	protected abstract TableColumnModel initTableColumnModel();

	/**
	 * Validation for delete. Default just return true.
	 */
	protected boolean validateDelete() {
		return true;
	}

	/**
	 * viewRow and viewCol are view indices; after the message, the offending cell is selected so
	 * the user can fill it.
	 */
	protected void handleMustBeFilledError(int viewRow, int viewCol) {
		JOptionPane.showMessageDialog(this, table.getColumnName(viewCol) + res.getString("msgMust_be_filled"),
				res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
		table.setRowSelectionInterval(viewRow, viewRow);
		table.setColumnSelectionInterval(viewCol, viewCol);
	}

	/**
	 * Request from te user if he wishes to save the changes
	 *
	 * @return option selected by user
	 */
	private int shouldSaveChanges() {
		// No prompt when nothing changed or in read-only mode. Otherwise the result is YES, NO or
		// CANCEL, or CLOSED_OPTION if the prompt is dismissed, which CancelAction ignores, so the
		// dialog stays open.
		if (!somethingChanged) {
			return JOptionPane.NO_OPTION;
		}
		if (getAccessLevel() == 1) {
			return JOptionPane.NO_OPTION;
		}
		return JOptionPane.showConfirmDialog(parentFrame, this.res.getString("msgSave"),
				this.res.getString("msgConfirmation"), JOptionPane.YES_NO_CANCEL_OPTION);
	}

	/**
	 * Creates the visual reference. To be called by <code>this</code>.
	 */
	private void jbInit() {
		// create components
		this.titleLabel = new JABSFaddingLabel();
		// Title goes at the top of the dialog. The toolbar sits north of the table, with an
		// optional extra panel to its east, and the scroll pane fills the center.
		titleLabel.setFont(UIManager.getFont("FaddingLabel.font"));

		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new BorderLayout());

		JPanel toolBarPanel = new JPanel();
		toolBarPanel.setLayout(new BorderLayout());
		toolBarPanel.add(toolBar, BorderLayout.CENTER);
		if (addToolPanel != null) {
			JPanel dummyPanel = new JPanel();
			dummyPanel.setLayout(new BorderLayout());
			dummyPanel.add(addToolPanel, BorderLayout.CENTER);
			toolBarPanel.add(dummyPanel, BorderLayout.EAST);
		}
		centerPanel.add(toolBarPanel, BorderLayout.NORTH);

		JABSScrollTablePane scrollPane = new JABSScrollTablePane(table);
		centerPanel.add(scrollPane, BorderLayout.CENTER);

		// create layout
		parentFrame.getContentPane().add(titleLabel, BorderLayout.NORTH);
		parentFrame.getContentPane().add(centerPanel, BorderLayout.CENTER);
	}

	/**
	 * Centers this panel against the parent dialog.
	 */
	private void centerDialog() {
		// Centers this panel within the dialog bounds, with the panel size capped at the dialog
		// size. Example: dialog 800x600 at (100,50) and panel 400x300 give the location (300,200).
		Dimension screenSize = parentFrame.getSize();
		Point p = parentFrame.getLocationOnScreen();
		Dimension frameSize = getSize();
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		setLocation((int) p.getX() + (screenSize.width - frameSize.width) / 2,
				(int) p.getY() + (screenSize.height - frameSize.height) / 2);
	}

	protected JFrame getParentFrame() {
		// Returns null when there is no root pane or its parent is not a JFrame; error dialogs use
		// the result as owner.
		if (getRootPane() != null) {
			Container parent = getRootPane().getParent();
			if (parent instanceof JFrame) {
				return (JFrame) parent;
			}
		}
		return null;
	}

	public IABSTableModel getTableModel() {
		return tableModel;
	}

	protected class AddAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			try {
				if (!verifyBeforeAddAction()) {
					return;
				}
				// Commits any open cell edit before the new row is appended at the end of the
				// model.
				table.editingStopped(null);
				Object obj = createNewRow();
				tableModel.addObject(obj);
				int modelRow = tableModel.getRowCount() - 1;
				// The model row is mapped to its view position; -1 means the new row is not shown,
				// so it is neither selected nor edited.
				int wiewRow = table.convertModelRowToViewRow(modelRow);
				if (wiewRow != -1) {
					table.setRowSelectionInterval(wiewRow, wiewRow);
					startEditing();
				}
				btnSaveAndExit.setEnabled(true);
				somethingChanged = true;
			} catch (Exception ex) {
				ExceptionHandler.handleWithDialog(ex, ex.toString(), getParentFrame());
			} finally {
				// The default cursor is restored whether the add succeeds or fails.
				setCursor(Cursor.getDefaultCursor());
			}
		}
	}

	/**
	 * This method should be overriden when addAction cannot be done in any case
	 * (e.g. selection in the row above is not done yet but has to be done first)
	 *
	 * @return true if addAction can be done
	 */
	protected boolean verifyBeforeAddAction() {
		return true;
	}

	protected void startEditing() {
		// leave it by default - this method is meaningful for derived classes
	}

	protected class DeleteAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			try {
				if (table.isEditing()) {
					// Enter-moves-to-next-row is switched off while the open edit is committed,
					// then switched back on once it succeeds; if the editor rejects its value,
					// deletion stops.
					table.setNextRowOnEnter(false);
					if (table.editCellAt(table.getEditingRow(), table.getEditingColumn())) {
						table.editingCanceled(null);
						table.setNextRowOnEnter(true);
					} else {
						return;
					}
				}
				int viewRow = table.getSelectedRow();
				int row = table.convertViewRowToModelRow(viewRow);
				if (row == -1) {
					JOptionPane.showMessageDialog(parentFrame,
							res.getString("msgThere_is_no_row_selected"), res.getString("msgWarning"),
							JOptionPane.WARNING_MESSAGE);
					return;
				}

				if (!validateDelete()) {
					return;
				}
				if (JOptionPane.YES_OPTION != JOptionPane.showConfirmDialog(parentFrame,
						res.getString("msgDo_you_want_to_delete_selected_row"),
						res.getString("msgConfirmation"), JOptionPane.YES_NO_OPTION)) {
					return;
				}
				deleteRow(row);
				// Keeps a selection after deleting. Example: with 5 rows, deleting view row 4
				// leaves 4 rows, so row 3 is selected; deleting the only row gives -1 and nothing
				// is selected.
				if (viewRow >= tableModel.getRowCount()) {
					--viewRow;
				}
				if (viewRow >= 0) {
					table.setRowSelectionInterval(viewRow, viewRow);
				}
			} catch (Exception ex) {
				ExceptionHandler.handleWithDialog(ex, res.getString("msgCannot_delete"), getParentFrame());
			}
		}
	}

	protected class SaveAndExitAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			try {
				if (table.isEditing()) {
					// An editor that refuses its value keeps the dialog open with nothing saved.
					if (table.editCellAt(table.getEditingRow(), table.getEditingColumn())) {
						table.editingStopped(null);
					} else {
						return;
					}
				}
				// Failed validation returns without saving or closing; an exception from
				// saveChanges is shown and the dialog stays open.
				if (!validateRows()) {
					return;
				}
				saveChanges();
				closeDialog();
			} catch (Exception ex) {
				ExceptionHandler.handleWithDialog(ex, ex.toString(), getParentFrame());
			} finally {
				setCursor(Cursor.getDefaultCursor());
			}
		}
	}

	protected class CancelAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			try {
				// YES delegates to the save action, which may still keep the dialog open. NO
				// discards: it rolls back through cancelChanges only when something changed, then
				// closes. CANCEL or a dismissed prompt does nothing.
				int option = shouldSaveChanges();
				switch (option) {
				case JOptionPane.YES_OPTION:
					actionSaveAndExit.actionPerformed(e);
					break;
				case JOptionPane.NO_OPTION:
					stopEditing();
					if (somethingChanged) {
						cancelChanges();
					}
					parentFrame.dispose();
					break;
				}
			} catch (Exception ex) {
				ExceptionHandler.handleWithDialog(ex, ex.toString(), getParentFrame());
			} finally {
				setCursor(Cursor.getDefaultCursor());
			}
		}
	}

	protected class ExitAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			closeDialog();
		}
	}

	protected class MyWindowListener extends WindowAdapter {
		public void windowClosing(WindowEvent e) {
			// Read-only closes directly; edit mode goes through cancel, which may prompt to save.
			if (JABSDetailTablePanel.this.getAccessLevel() == 1) {
				actionExit.actionPerformed(null);
			} else {
				actionCancel.actionPerformed(null);
			}
		}
	}
}
