/*
 * Touch-screen panel that lists the locations of the current sort device session in a table and
 * shows the selected location's details in read-only fields below it. Selecting a row stores the
 * location in currentSelectedLocation and fills the fields; a selection change clears both. The
 * Mark As, Release and Move buttons work on currentSelectedLocation. They are enabled or disabled
 * each time a location is mapped or the fields are cleared. refreshTable reloads the rows from the
 * application server for PWBSettings.currentSortDeviceSession and is called on entry, on mapping
 * and after each change made here.
 */
package obvatia.ts.pwb;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.pwb.DTOSortDeviceInfo;
import obvatia.bl.pwb.LTXSortSessionLocation;
import obvatia.bl.pwb.LTXSortingDeviceMessage;
import obvatia.comm.SortDeviceCommandPort;
import obvatia.forms.JABSPanel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.JABSRedisplayField;
import obvatia.ts.ActionTS;
import obvatia.ts.ButtonTS;
import obvatia.ts.IMainApplicationTS;
import obvatia.ts.IScreenTS;
import obvatia.ts.KeypadNumeric;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

/**
 * This screen displays the status of the locations in a sort device and allows an operator to set the status of a loction.
 * Also given is the possibility to release a location or move the content of a location to another location. 
 */
public class ScreenSortDeviceInfo extends JABSPanel implements WindowListener, KeyEventDispatcher, IScreenTS {
	/**
	 * Transient, so the bundle is not serialized with the panel; createAndLayoutPanel fetches the
	 * same bundle again before any label text is read.
	 */
	private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSSortDeviceScan_Res");
	protected int screenNumber;
	protected IMainApplicationTS mainAppTS;
	/**
	 * Only stored and returned through setMode and getMode; nothing else here reads it.
	 */
	private int mode;
	/**
	 * Set by the table's actionSelect callback and set to null by actionSelectionChanged. All
	 * three location actions read it, and ActionMarkAs writes its status before reselecting it.
	 */
	private DTOSortDeviceInfo currentSelectedLocation;
	private SortDeviceInfoTable deviceInfoTable;
	private JABSRedisplayField txtRow;
	private JABSRedisplayField txtCustomer;
	private JABSRedisplayField txtPosition;
	private JABSRedisplayField txtDepartment;
	private JABSRedisplayField txtStatus;
	private JABSRedisplayField txtClient;
	private JABSRedisplayField txtNumberOfItems;
	private JABSRedisplayField txtRoom;
	private JABSRedisplayField txtDeliveryNote;
	private ButtonTS btnMarkAs;
	/**
	 * Kept as a field, not a local, because mapping and clearing change the status this action
	 * will write.
	 */
	private AbstractAction actionMarkAs;
	private ButtonTS btnReleaseLocation;
	private ButtonTS btnMoveToLocation;

	public ScreenSortDeviceInfo(DTODialogInfo dialogInfo) throws Exception {
		super(dialogInfo);
		displayControls();

		// Runs after the controls exist, so the components are built before the settings are
		// initialized.
		PWBSettings.initialize(dialogInfo, -1);
	}
	
	private void displayControls() {
		setLayout(new BorderLayout());
		add(createAndLayoutPanel(), BorderLayout.NORTH);
	}
	
	protected JPanel createAndLayoutPanel() {
		ABSGridBagPanel panel = new ABSGridBagPanel(getDialogInfo());
		// Reassigns the transient bundle so the label lookups below work even when the field was
		// not restored.
		res = ABSResourceBundle.getBundle("TSSortDeviceScan_Res");
	
		JABSFaddingLabel titleLocationDetails = new JABSFaddingLabel();		
		titleLocationDetails.setText(res.getString("titleLocationDetails"));
		JLabel lblRow = new JLabel(res.getString("lblRow"));
		txtRow = new JABSRedisplayField();
		txtRow.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
		JLabel lblCustomer = new JLabel(res.getString("lblCustomer"));
		txtCustomer = new JABSRedisplayField();
		JLabel lblPosition = new JLabel(res.getString("lblPosition"));
		txtPosition = new JABSRedisplayField();
		txtPosition.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
		JLabel lblDepartment = new JLabel(res.getString("lblDepartment"));
		txtDepartment = new JABSRedisplayField();
		JLabel lblStatus = new JLabel(res.getString("lblStatus"));
		txtStatus = new JABSRedisplayField();
		txtStatus.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
		JLabel lblClient = new JLabel(res.getString("lblClient"));
		txtClient = new JABSRedisplayField();
		JLabel lblNumberOfItems = new JLabel(res.getString("lblNumberOfItems"));
		txtNumberOfItems =  new JABSRedisplayField();
		txtNumberOfItems.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
		JLabel lblRoom = new JLabel(res.getString("lblRoom"));
		txtRoom = new JABSRedisplayField();	
		txtRoom.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
		JLabel lblDeliveryNote = new JLabel(res.getString("lblDeliveryNote"));
		txtDeliveryNote = new JABSRedisplayField();
		txtDeliveryNote.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
		
		JABSFaddingLabel titleLocation = new JABSFaddingLabel();		
		titleLocation.setText(res.getString("titleLocation"));
		btnMarkAs = new ButtonTS();
		actionMarkAs = new ActionMarkAs(getDialogInfo(), res.getString("btnMarkAs"));
		btnMarkAs.setAction(actionMarkAs);
		btnMarkAs.setMargin(new Insets(2,2,2,2));
		btnReleaseLocation = new ButtonTS();
		AbstractAction actionReleaseLocation = new ActionReleaseLocation(getDialogInfo(), res.getString("btnReleaseLocation"));
		btnReleaseLocation.setAction(actionReleaseLocation);
		btnReleaseLocation.setMargin(new Insets(2,2,2,2));
		btnMoveToLocation = new ButtonTS();
		AbstractAction actionMoveToLocation = new ActionMoveToLocation(getDialogInfo(), res.getString("btnMoveToLocation2"));
		btnMoveToLocation.setAction(actionMoveToLocation);
		btnMoveToLocation.setMargin(new Insets(2,2,2,2));
		
		ButtonTS btnCancel = new ButtonTS();
		AbstractAction actionCancel = new ActionCancel(getDialogInfo(), res.getString("btnCancel"));
		btnCancel.setAction(actionCancel);
		btnCancel.setPreferredSize(new Dimension(75,55));
		btnCancel.setMargin(new Insets(2,2,2,2));

		// Anonymous subclass that links table events to this screen: a row selection maps that
		// location into the detail fields, and any selection change first clears them.
		deviceInfoTable = new SortDeviceInfoTable(getDialogInfo()) {
			public void actionSelect(DTOSortDeviceInfo dto) {
				currentSelectedLocation = dto;
				mapSortSessionLocationToScreen(dto);
			}
			public void actionSelectionChanged() {
				currentSelectedLocation = null;
				clearSelectedLocationFields();
			}
		};
	
		// Grid row counter. Post-increment moves to the next row only with the last component of a
		// row, so each label/field pair sits in columns 1 to 6 of one row.
		int line = 1;
		panel.addFilledComponent(deviceInfoTable, line++, 1, 6, 1, 2);
		panel.addFilledComponent(titleLocationDetails, line++, 1, 6, 1, 2);
		panel.addComponent(lblRow, line, 1);
		panel.addComponent(txtRow, line, 2);
		panel.addComponent(lblCustomer, line, 3);
		panel.addFilledComponent(txtCustomer, line++, 4, 3, 1, 2);
		panel.addComponent(lblPosition, line, 1);
		panel.addComponent(txtPosition, line, 2);
		panel.addComponent(lblDepartment, line, 3);
		panel.addFilledComponent(txtDepartment, line++, 4, 3, 1, 2);
		panel.addComponent(lblStatus, line, 1);
		panel.addComponent(txtStatus, line, 2);
		panel.addComponent(lblClient, line, 3);
		panel.addFilledComponent(txtClient, line++, 4, 3, 1, 2);
		panel.addComponent(lblNumberOfItems, line, 1);
		panel.addComponent(txtNumberOfItems, line, 2);	
		panel.addComponent(lblRoom, line, 3);
		panel.addComponent(txtRoom, line, 4);
		panel.addComponent(lblDeliveryNote, line, 5);
		panel.addComponent(txtDeliveryNote, line++, 6);	
		panel.addFilledComponent(titleLocation, line++, 1, 6, 1, 2);
		
		ABSGridBagPanel buttonsPanel = new ABSGridBagPanel(getDialogInfo());
		buttonsPanel.addComponent(btnMarkAs, 1, 1);
		buttonsPanel.addComponent(btnReleaseLocation, 1, 2);
		buttonsPanel.addComponent(btnMoveToLocation, 1, 3);
		// Both go in the last row: the three location buttons fill columns 1 to 3 on the left, and
		// Cancel fills columns 4 to 6 on the right.
		panel.addAnchoredComponent(buttonsPanel, line, 1, 3, 1, GridBagConstraints.WEST);
		panel.addAnchoredComponent(btnCancel, line, 4, 3, 1, GridBagConstraints.EAST);
		return panel;
	}

	/**
	 * A null location clears every field and disables the buttons instead of mapping.
	 */
	private void mapSortSessionLocationToScreen(DTOSortDeviceInfo location) {
		if (location == null) {
			clearSelectedLocationFields();
			return;
		}
		txtRow.setText(location.getRowCode());
		txtCustomer.setText(String.valueOf(location.getCustomerNumber()), location.getCustomerName());
		txtPosition.setText(location.getPositionCode());
		// A department number of 0 or less shows the "multiple" text in place of a number and
		// description. For example, a location holding items of several departments with number 0
		// shows "multiple".
		if (location.getDepartmentNumber() > 0) {
			txtDepartment.setText(String.valueOf(location.getDepartmentNumber()), location.getDepartmentDescription());
		}
		else {
			txtDepartment.setText(res.getString("multiple"));
		}
		txtStatus.setText(location.getStatusAsString(res));
		// Status 0 is shown green, 1 red, and any other value white.
		if (location.getStatus() == 0) {
			txtStatus.setBackground(Color.GREEN);
		}
		else if (location.getStatus() == 1) {	
			txtStatus.setBackground(Color.RED);
		}
		else {
			txtStatus.setBackground(Color.WHITE);
		}
		if (location.getClientNumber() > 0) {
			txtClient.setText(String.valueOf(location.getClientNumber()), location.getClientName());
		}
		else {
			txtClient.setText(res.getString("multiple"));
		}
		txtNumberOfItems.setText(String.valueOf(location.getNumberOfItems()));
		txtRoom.setText(location.getRoom());	
		if (location.getClientDeliveryNoteNumber() > 0) {
			txtDeliveryNote.setText(String.valueOf(location.getClientDeliveryNoteNumber()));
		}	
		// Status -1 disables Mark As. Otherwise the button toggles: status 0 gets the "full" label
		// and will write 1, and status 1 gets the "used" label and will write 0.
		btnMarkAs.setEnabled(location.getStatus() != -1);
		if (location.getStatus() == 0) {
			btnMarkAs.setText(res.getString("btnMarkAsFull"));
			((ActionMarkAs)actionMarkAs).setStatusToSet(1);
		}
		else if (location.getStatus() == 1) {
			btnMarkAs.setText(res.getString("btnMarkAsUsed"));
			((ActionMarkAs)actionMarkAs).setStatusToSet(0);
		}
		// Release is enabled only for a stored location (ID above 0) with no items. For example,
		// ID 15 with 3 items leaves it disabled, and ID 15 with 0 items enables it.
		btnReleaseLocation.setEnabled(location.getSortSessionLocationID() > 0 ? (location.getNumberOfItems() == 0 ? true : false) : false);
		btnMoveToLocation.setEnabled(true);
	}
	
	/**
	 * Also resets the Mark As target to -1, so that action does nothing until a location is mapped
	 * again. currentSelectedLocation itself is left unchanged.
	 */
	private void clearSelectedLocationFields() {
		txtRow.setText(null);
		txtCustomer.setText(null);
		txtPosition.setText(null);
		txtDepartment.setText(null);
		txtStatus.setText(null);
		txtStatus.setBackground(Color.WHITE);
		txtClient.setText(null);
		txtNumberOfItems.setText(null);
		txtRoom.setText(null);
		txtDeliveryNote.setText(null);
		btnMarkAs.setEnabled(false);
		((ActionMarkAs)actionMarkAs).setStatusToSet(-1);
		btnReleaseLocation.setEnabled(false);
		btnMoveToLocation.setEnabled(false);
	}
	
	/**
	 * Re-displays the stored selection; with a null selection this clears the fields.
	 */
	private void actionLocationSelected() {
		mapSortSessionLocationToScreen(currentSelectedLocation);
	}
	
	private class ActionCancel extends ActionTS {
		ActionCancel(DTODialogInfo dialogInfo, String description) {
			super(dialogInfo, description, KeyEvent.VK_ESCAPE, "/obvatia/ts/icons/Cancel.gif");
		}
		
		public void actionPerformed(ActionEvent e) {
			// Leaves this screen by asking the parent application to show screen number 12. This
			// needs setTSParent to have been called.
			getTSParent().showScreen(12);
		}
	}
	
	private class ActionMarkAs extends ActionTS {
		/**
		 * -1 means no status to write, and actionPerformed then does nothing.
		 */
		private int statusToSet = -1;
		ActionMarkAs(DTODialogInfo dialogInfo, String description) {
			super(dialogInfo, description, KeyEvent.VK_CANCEL, "/obvatia/ts/icons/No.gif");
			putValue(Action.SHORT_DESCRIPTION, description);
		}
		
		public void actionPerformed(ActionEvent e) {
			try {
				if (statusToSet != -1) {
					// Writes the new status straight to the STATUS column of the location row
					// identified by its sort session location ID.
					ProxyAppServer.getInstance().getHelperMgr(getDialogInfo()).updateColumn("ltxsortsessionlocation", "STATUS", currentSelectedLocation.getSortSessionLocationID(), statusToSet);
					// Sets the status on the local object as well, so the remap below flips the
					// colour and the button label without reading the row back.
					currentSelectedLocation.setStatus(statusToSet);
					// refreshTable repopulates the table, and its selection callbacks set
					// currentSelectedLocation. Holding the reference in copy and assigning it back
					// afterwards keeps the updated object as the selection, whatever those
					// callbacks did.
					DTOSortDeviceInfo copy = currentSelectedLocation;
					refreshTable(copy.getSortSessionLocationID());
					currentSelectedLocation = copy;
					mapSortSessionLocationToScreen(copy);
				}
			} catch (Exception ex) {
				// A failed update is only logged. The local status then stays unchanged, because
				// the exception skips setStatus.
				ExceptionHandler.handleWithLogOnly(ex, ex.getMessage());
			}
		}
		
		public void setStatusToSet(int statusToSet) {
			this.statusToSet = statusToSet;
		}
	}
	
	private class ActionReleaseLocation extends ActionTS {
		ActionReleaseLocation(DTODialogInfo dialogInfo, String description) {
			super(dialogInfo, description, KeyEvent.VK_CANCEL, "/obvatia/ts/icons/Ok.gif");
			putValue(Action.SHORT_DESCRIPTION, description);
		}
		
		public void actionPerformed(ActionEvent e) {
			try {
				// Remembers the selected index so the row that moves into this place after the
				// delete can be selected. An index equal to the row count is stepped back to the
				// last row, for example 5 of 5 becomes 4.
				int row = deviceInfoTable.getSelectedModelRow();
				if (row == deviceInfoTable.getModelRowCount()) {
					row--;
				}
				// Deletes the location record by its ID on the server.
				ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).genericDelete(currentSelectedLocation.getSortSessionLocationID(), LTXSortSessionLocation.class);
				// Passes -1 so no row is reselected by ID; the selection is then restored by the
				// remembered index.
				refreshTable(-1);
				deviceInfoTable.setSelectedModelRow(row);
				clearSelectedLocationFields();
			} catch (Exception ex) {
				ExceptionHandler.handleWithLogOnly(ex, ex.getMessage());
			}
		}
	}
	
	private class ActionMoveToLocation extends ActionTS {
		ActionMoveToLocation(DTODialogInfo dialogInfo, String description) {
			super(dialogInfo, description, KeyEvent.VK_CANCEL, "/obvatia/ts/icons/MoveDown.gif");
			putValue(Action.SHORT_DESCRIPTION, description);
		}
		
		public void actionPerformed(ActionEvent e) {
			// get all messages from the control buffer
			for (LTXSortingDeviceMessage msg : SortDeviceControlBuffer.commands) {
				SortDeviceCommandPort.Command command = new SortDeviceCommandPort.Command(msg.fillMessage(currentSelectedLocation.getRowCode(),
						currentSelectedLocation.getPositionCode(),
						currentSelectedLocation.getCustomerNumber(),
						currentSelectedLocation.getCustomerName(),
						currentSelectedLocation.getClientNumber(),
						currentSelectedLocation.getClientName(),
						currentSelectedLocation.getDepartmentNumber(),
						currentSelectedLocation.getRoom(),
						"",// no client delivery notes to select
						currentSelectedLocation.getNumberOfItems()), msg.getDelayTime());
				ScreenSortDeviceScan.sortDeviceCommandPort.addLocationToBeSent(command);
			}
		}
	}
	
	/**
	 * The window listener callbacks have no behaviour on this screen.
	 */
	public void windowOpened(WindowEvent e) {
	}

	public void windowClosing(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}
	
	/**
	 * The keypad hooks required by IScreenTS are empty here because the screen has no keypad
	 * input.
	 */
	public void addKeyadNumeric(KeypadNumeric keypad) {
		// not implemented
	}
	
	public void removeKeyadNumeric(KeypadNumeric keypad) {
		// not implemented
	}
	
	public void stateChanged(ChangeEvent e) {
		// not implemented
	}

	public void keypadTextEntered(String keypadText) {
		// not implemented
	}

	/**
	 * Returning false lets every key event continue through normal AWT dispatch.
	 */
	public boolean dispatchKeyEvent(KeyEvent e) {
		// not implemented
		return false;
	}

	public void selectNextField() {
		// not implemented
	}

	/**
	 * Stored only; nothing shown here reads the screen number.
	 */
	public void setScreenNumber(int screenNumber) {
		this.screenNumber = screenNumber;
	}

	public void close() {
		// not implemented
	}

	/**
	 * Must be set before setInitialMode or Cancel runs, because both call the parent without a
	 * null check.
	 */
	public void setTSParent(IMainApplicationTS mainAppTS) {
		this.mainAppTS = mainAppTS;
	}

	public IMainApplicationTS getTSParent() {
		return mainAppTS;
	}

	public void setInitialMode() {
		// when entering make also sure that version of weigh units is not visible
		mainAppTS.setWeighUnitVersionVisible(false);
		// refresh locations table
		refreshTable(-1);
	}
	
	/**
	 * This method will map data from domain object to all screen components.
	 */
	protected void mapObjectToScreen() {
		// Mapping to the screen here only reloads the table, with no row to reselect.
		refreshTable(-1);
	}
	
	protected void refreshTable(long selectedObjectID) {
		// Stays null when no sort device session is current, so the table is then populated with a
		// null list.
		ArrayList list = null;
		try {
			// Loads the rows for the ID of the current sort device session only.
			if (PWBSettings.currentSortDeviceSession != null) {
				list = ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).getAllSortingStationLocationsForDeviceScanInfo(PWBSettings.currentSortDeviceSession.getID());
			}			
		} catch (Exception e) {
			ExceptionHandler.handleWithLogOnly(e, e.getMessage());
			// On a server error the method returns before populate, so the table keeps its
			// previous rows.
			return;
		}
		// Passes the ID so the table can select the matching row again; -1 asks for no particular
		// row.
		deviceInfoTable.populate(list, selectedObjectID);
	}

	/**
	 * Sets the mode of the screen.
	 */
	public void setMode(int mode) {
		// Mode is stored for the IScreenTS contract.
		this.mode = mode;
	}

	/**
	 * Returns the mode of the screen.
	 */
	public int getMode() {
		return mode;
	}

	/**
	 * Returns the title of the panel to be used in the main frame title.
	 */
	public String getTitle() {
		// Looked up in the bundle on each call.
		return res.getString("titleSortDeviceInfo");
	}

	/**
	 * Returns the toolbar for this panel.
	 */
	public Box getToolBar() {
		// No toolbar is provided for this screen.
		return null;
	}

}
