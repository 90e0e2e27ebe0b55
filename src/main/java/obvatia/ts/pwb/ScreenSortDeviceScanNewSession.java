/*
 * A touch-screen panel for opening a new sort session: it lists the customers the server returns
 * for a new session at this workstation, lets the operator filter that list by sort group or short
 * name, shows batch quantities for the selected customer, and creates the session from a batch
 * chosen in a dialog. Construction builds the controls, lays them out, and then loads the table
 * through mapObjectToScreen and refreshTable. One alphanumeric keypad sends change events to both
 * filter fields. The shared currentEditableText value decides which field takes each key: the
 * field that last gained focus. Start and Cancel both hand control back to screen 12 through the
 * TS parent, so setTSParent must be called before either button is used.
 */
package obvatia.ts.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.dto.DTOSortBatchQuantities;
import obvatia.forms.JABSPanel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JABSStringTextField;
import obvatia.ts.ActionTS;
import obvatia.ts.ButtonTS;
import obvatia.ts.IMainApplicationTS;
import obvatia.ts.IScreenTS;
import obvatia.ts.KeypadAlfanumeric;
import obvatia.ts.KeypadNumeric;
import obvatia.ts.MainApplicationTS1;
import obvatia.ts.OptionPaneTS;
import obvatia.ts.TSSettings;
import obvatia.ts.TextFieldTS;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;

public class ScreenSortDeviceScanNewSession extends JABSPanel implements
		WindowListener, KeyEventDispatcher, IScreenTS {
	/**
	 * The field initializer runs right after the super constructor returns, so every text read in
	 * the constructor and in initControls can use this bundle.
	 */
	private transient ABSResourceBundle res = ABSResourceBundle
			.getBundle("TSSortDeviceScan_Res");

	protected static final int NO_OF_GROUPS = 4;
	public static final int MAX_SHORT_CODE_LENGTH = 6;

	protected int screenNumber;

	/**
	 * Set only through setTSParent; setInitialMode and both button actions dereference it without
	 * a check.
	 */
	protected transient IMainApplicationTS mainAppTS;

	protected JPanel contentPanel;

	// Screen components
	// Title labels
	private JABSFaddingLabel titleCustomers;
	private JABSFaddingLabel titleSortGroup;
	private JABSFaddingLabel titleShortName;
	private JABSFaddingLabel titleLocations;
	private JABSFaddingLabel titleUsed;
	private JABSFaddingLabel titleAvailable;
	private JABSFaddingLabel titleNeeded;

	// Start button
	private ButtonTS btnStart;
	/**
	 * Holds the ActionStart instance bound to btnStart; updateQuantities enables or disables that
	 * button, not this action.
	 */
	private AbstractAction actionStart;

	// Cancel button
	private ButtonTS btnCancel;
	private AbstractAction actionCancel;

	// Text Fields

	private TextFieldTSExtended txtSortGroup;

	private TextFieldTSExtended txtShortName;

	/**
	 * Read-only displays for the four quantities of the selected customer, written only by
	 * updateQuantities and disabled so they cannot be typed into.
	 */
	private TextFieldTS txtLocations;

	private TextFieldTS txtUsed;

	private TextFieldTS txtAvailable;

	private TextFieldTS txtNeeded;

	// field currently edited through the keypad
	private int currentEditableText;
	/**
	 * currentEditableText takes one of these values and records which filter field last gained
	 * focus; with NONE, both fields ignore keypad keys.
	 */
	protected static final int CURRENT_EDITABLE_TEXT_NONE = -1;
	protected static final int CURRENT_EDITABLE_TEXT_SORT_GROUP = 1;
	protected static final int CURRENT_EDITABLE_TEXT_SHORT_NAME = 2;

	/**
	 * One keypad serves both filter fields; each key event reaches every registered listener.
	 */
	private KeypadAlfanumeric keypad;

	private String title;

	private int mode;

	/**
	 * Selecting a row triggers the valueChanged override in initControls, which refreshes the
	 * quantity fields and the Start button.
	 */
	private CustomerNewSortSessionTable sortSessionTable;

	/**
	 * Creates a new instance of <code>ScreenSortDeviceScanNewSession</code>
	 * with the specified dialogInfo.
	 * 
	 * @param dialogInfo
	 *            Specifies <code>DTODialogInfo</code> used for various factory
	 *            methods in components displayed on panel
	 */
	public ScreenSortDeviceScanNewSession(DTODialogInfo dialogInfo)
			throws Exception {
		// The title, controls, layout and table load below all need the dialog info that this call
		// stores.
		super(dialogInfo);
		setTitle(res.getString("titleNewSession"));

		// initialize screens components
		initControls();

		// layout the fields:fields & labels placed in grid bag panels
		// the grid bag panels are placed in top or bottom panel of this panel
		layoutControls();

		PWBSettings.initialize(dialogInfo, -1);

		// do not show keypads searchfields
		keypad.getPanelSearchInfo().setVisible(false);

		// Set after the controls are built so that no keypad key reaches a field until the
		// operator focuses one.
		currentEditableText = CURRENT_EDITABLE_TEXT_NONE;

		ABSSettings.enableEnterOnOptionPane(false);

		// populate the table
		mapObjectToScreen(null);

	}

	public void selectNextField() {
	}

	/**
	 * sets the index value of the screen.
	 * 
	 * @param screenNumber
	 */
	public void setScreenNumber(int screenNumber) {
		this.screenNumber = screenNumber;

	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}

	/**
	 * Must run before layoutControls, which adds these components. The focus listeners refer to
	 * txtShortName before it is created, which works because they only run on later focus events.
	 */
	protected void initControls() {

		titleCustomers = new JABSFaddingLabel();
		titleCustomers.setText(res.getString("titleCustomers"));

		titleSortGroup = new JABSFaddingLabel();
		titleSortGroup.setText(res.getString("titleSortGroup"));

		titleShortName = new JABSFaddingLabel();
		titleShortName.setText(res.getString("titleShortName"));

		titleLocations = new JABSFaddingLabel();
		titleLocations.setText(res.getString("titleLocations"));

		titleAvailable = new JABSFaddingLabel();
		titleAvailable.setText(res.getString("titleAvailable"));

		titleUsed = new JABSFaddingLabel();
		titleUsed.setText(res.getString("titleUsed"));

		titleNeeded = new JABSFaddingLabel();
		titleNeeded.setText(res.getString("titleNeeded"));

		btnStart = new ButtonTS();
		actionStart = new ActionStart(getDialogInfo(), res
				.getString("btnStart"));
		btnStart.setAction(actionStart);
		btnStart.setPreferredSize(new Dimension(75, 55));
		btnStart.setMargin(new Insets(2, 5, 2, 5));

		btnCancel = new ButtonTS();
		actionCancel = new ActionCancel(getDialogInfo(), res
				.getString("btnCancel"));
		btnCancel.setAction(actionCancel);
		btnCancel.setPreferredSize(new Dimension(75, 55));
		btnCancel.setMargin(new Insets(2, 5, 2, 5));

		// / Text Fields:
		txtSortGroup = new TextFieldTSExtended() {

			// Appends the keypad's last key to the current text, or empties the field when the key
			// is "CLEAR"; for example, "AB" plus key "7" gives "AB7". Events that arrive while the
			// short-name field is active are ignored.
			public void stateChanged(ChangeEvent e) {
				// update the field with the key typed on the keypad
				if (currentEditableText == CURRENT_EDITABLE_TEXT_SORT_GROUP) {
					setText("CLEAR"
							.equals(keypad.getCurrentKeyTyped()) ? ""
							: (getText() + keypad.getCurrentKeyTyped()));
				}
			}
		};
		txtSortGroup.setUppercase(true);
		// Highlights this field, greys the other, and routes keypad input here. focusLost does
		// nothing, so the highlight stays until the other field gains focus.
		txtSortGroup.addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent e) {
				txtSortGroup.setBackground(TSSettings.TEXTFIELD_TS_SELECTED_COLOR);
				txtShortName.setBackground(TSSettings.TEXTFIELD_TS_UNSELECTED_COLOR);
				currentEditableText = CURRENT_EDITABLE_TEXT_SORT_GROUP;

			}

			public void focusLost(FocusEvent e) {
			}

		});
		// Each key release is consumed. Only Enter triggers a reload: a filled field adds a
		// sort-group condition, and an empty one passes null, so refreshTable filters by
		// workstation alone.
		txtSortGroup.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				e.consume();
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					SelectionCriteria sc = null;
					if (txtSortGroup.isFilled()) {
						sc = new SelectionCriteria();
						sc
								.addCondition(
										"filterSortGroup",
										1,
										txtSortGroup.getText(),
										9);
					}
					refreshTable(sc);
				}
			}
		});

		// Same keypad handling as txtSortGroup, but it takes keys only while
		// CURRENT_EDITABLE_TEXT_SHORT_NAME is active.
		txtShortName = new TextFieldTSExtended() {

			public void stateChanged(ChangeEvent e) {
				// update the field with the key typed on the keypad
				if (currentEditableText == CURRENT_EDITABLE_TEXT_SHORT_NAME) {
					setText("CLEAR"
							.equals(keypad.getCurrentKeyTyped()) ? ""
							: (getText() + keypad.getCurrentKeyTyped()));
				}

			}
		};
		txtShortName.setUppercase(true);
		txtShortName.addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent e) {
				txtShortName.setBackground(TSSettings.TEXTFIELD_TS_SELECTED_COLOR);
				txtSortGroup.setBackground(TSSettings.TEXTFIELD_TS_UNSELECTED_COLOR);
				currentEditableText = CURRENT_EDITABLE_TEXT_SHORT_NAME;
			}

			public void focusLost(FocusEvent e) {
			}

		});
		// Enter reloads the table with a short-name condition when the field is filled, or with no
		// filter of its own when it is empty.
		txtShortName.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				e.consume();
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					SelectionCriteria sc = null;
					if (txtShortName.isFilled()) {
						sc = new SelectionCriteria();
						sc
								.addCondition(
										"filterShortName",
										1,
										txtShortName.getText(),
										9);
					}
					refreshTable(sc);
				}
			}
		});

		txtLocations = new TextFieldTS();
		txtLocations.setEnabled(false);

		txtUsed = new TextFieldTS();
		txtUsed.setEnabled(false);

		txtAvailable = new TextFieldTS();
		txtAvailable.setEnabled(false);

		txtNeeded = new TextFieldTS();
		txtNeeded.setEnabled(false);

		// The screen itself is registered too, but its stateChanged does nothing; the two fields
		// do the work and check currentEditableText.
		keypad = new KeypadAlfanumeric();
		keypad.addSearchTextChangeListener(this);
		keypad.addSearchTextChangeListener(txtSortGroup);
		keypad.addSearchTextChangeListener(txtShortName);

		// After the base selection handling, the quantities are shown only if the table has
		// computed them; otherwise the fields keep their previous values.
		sortSessionTable = new CustomerNewSortSessionTable(getDialogInfo()) {
			public void valueChanged(ListSelectionEvent e) {
				super.valueChanged(e);
				if (getDtoSortBatchQuantities() != null) {
					// update quantities on GUI
					updateQuantities(getDtoSortBatchQuantities());
				}
			};
		};
		sortSessionTable.setPreferredSize(new Dimension(750, 250));

	}

	/**
	 * Writes the four quantities as text through string concatenation. The argument is
	 * dereferenced at once; the table listener checks for null before calling.
	 */
	protected void updateQuantities(DTOSortBatchQuantities dtoSortBatchQuantities) {
		txtLocations.setText("" + dtoSortBatchQuantities.getQtyLocations());
		txtUsed.setText("" + dtoSortBatchQuantities.getQtyUsed());
		txtAvailable.setText("" + dtoSortBatchQuantities.getQtyAvailable());
		txtNeeded.setText("" + dtoSortBatchQuantities.getQtyNeeded());
		// Start is gated on stock only when a customer is selected and that customer's sorting
		// method has sort type 0. Example: available 3 and needed 5 disables Start, while 5 and 5
		// enables it. With no selection, or any other sort type, Start is always enabled.
		if ((sortSessionTable.getSelectedCustomer() != null)
				&& (sortSessionTable.getSelectedCustomer()
						.getCustomerResidentialSettings()
						.getLtxSortingMethod().getSortType() == 0)) {
			//check available quantity
			btnStart.setEnabled(dtoSortBatchQuantities.getQtyAvailable() >= dtoSortBatchQuantities
					.getQtyNeeded());
		} else {
			btnStart.setEnabled(true);
		}

	}

	/**
	 * subclasses can override this method and return a component to be shown
	 * next to the ID code controls
	 * 
	 * @return the component, or null if none is shown
	 */
	protected Component getComponentNextToIdCode() {
		return null;
	}

	/**
	 * Rows fill top to bottom as lineNo advances: customers title (1), table (2), filter titles
	 * (3), filter fields (4), quantity titles (5), quantity fields plus the button panel (6),
	 * keypad (7).
	 */
	protected void layoutControls() {

		ABSGridBagPanel headerPanel = new ABSGridBagPanel(getDialogInfo());

		int lineNo = 1;
		headerPanel.addFilledComponent(titleCustomers, lineNo++, 1, 6, 1, 2);
		headerPanel.addFilledComponent(sortSessionTable, lineNo++, 1, 6, 1, 2);

		headerPanel.addFilledComponent(titleSortGroup, lineNo, 1, 2, 1, 2);
		headerPanel.addFilledComponent(titleShortName, lineNo++, 3, 3, 1, 2);
		headerPanel.addComponent(txtSortGroup, lineNo, 1);
		headerPanel.addComponent(txtShortName, lineNo++, 3);

		headerPanel.addFilledComponent(titleLocations, lineNo, 1, 1, 1, 2);
		headerPanel.addFilledComponent(titleUsed, lineNo, 2, 1, 1, 2);
		headerPanel.addFilledComponent(titleAvailable, lineNo, 3, 1, 1, 2);
		headerPanel.addFilledComponent(titleNeeded, lineNo++, 4, 3, 1, 2);
		headerPanel.addComponent(txtLocations, lineNo, 1);
		headerPanel.addComponent(txtUsed, lineNo, 2);
		headerPanel.addComponent(txtAvailable, lineNo, 3);
		headerPanel.addComponent(txtNeeded, lineNo, 4);

		ABSGridBagPanel btnPanel = new ABSGridBagPanel(getDialogInfo());
		btnPanel.addComponent(btnStart, 1, 1);
		btnPanel.addComponent(btnCancel, 1, 2);
		headerPanel.addFilledComponent(btnPanel, lineNo++, 5, 3, 1, 2);

		headerPanel.addFilledComponent(keypad, lineNo, 1, 6, 1, 2);

		// Only NORTH is used, so the whole grid sits at the top at its preferred height.
		setLayout(new BorderLayout());
		add(headerPanel, BorderLayout.NORTH);

	}

	/**
	 * builds a header panel holding an empty buttons grid
	 */
	private ABSGridBagPanel layoutHeaderControls() {
		ABSGridBagPanel panel = new ABSGridBagPanel(getDialogInfo());

		JPanel buttonsPanel = new JPanel(new GridLayout(4, 2));
		panel.add(buttonsPanel);
		return panel;

	}

	/**
	 * builds an empty footer panel
	 */
	private ABSGridBagPanel layoutFooterControls() {
		return new ABSGridBagPanel(getDialogInfo());
	}

	/**
	 * subclasses can re-implement this method and disable what he needs
	 */
	protected void disableBottomToolBar() {
	}

	/**
	 * clears all the fields from the specified panel ignoring buttons
	 * 
	 * @param panel
	 *            Specifies the panel from whom all fields are cleared
	 */
	protected void clearAllFields(JPanel panel) {
		// Only the panel's direct children are checked, not components inside nested panels; the
		// two filter fields are cleared below in either case.
		Component[] controls = panel.getComponents();
		for (int i = 0, nr = panel.getComponentCount(); i < nr; i++) {
			Component component = controls[i];
			if (component instanceof JABSRedisplayField) {
				JABSRedisplayField field = (JABSRedisplayField) component;
				field.clearField();
			}
		}

		txtShortName.clearField();
		txtSortGroup.clearField();

	}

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

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {

		return this.mode;
	}

	/**
	 * subclasses may override this method
	 */
	protected void scanStart() {
	}

	/**
	 * subclasses may re-implement this method to show themselfs when scanner
	 * finishes scanning
	 */
	protected void scanEnd() {
	}

	/**
	 * consumes the Enter key
	 */
	public boolean dispatchKeyEvent(KeyEvent e) {
		// treat Enter in this screen
		return (e.getKeyCode() == KeyEvent.VK_ENTER);
	}

	/**
	 * Must be called before setInitialMode or before any button press, since both rely on the
	 * parent this stores.
	 */
	public void setTSParent(IMainApplicationTS mainAppTS) {
		this.mainAppTS = mainAppTS;
	}

	public IMainApplicationTS getTSParent() {

		return this.mainAppTS;
	}

	public void addKeyadNumeric(KeypadNumeric keypad) {
	}

	public void removeKeyadNumeric(KeypadNumeric keypad) {
	}

	/**
	 * Keypad events reaching the screen itself are ignored; the filter fields handle them in their
	 * own overrides.
	 */
	public void stateChanged(ChangeEvent e) {
	}

	public void keypadTextEntered(String keypadText) {
	}

	public Box getToolBar() {

		return null;
	}

	/**
	 * Empties the filter fields and hides the weigh unit version display. It then has the table
	 * recompute the quantities before showing them, so the displayed values match the current
	 * table state.
	 */
	public void setInitialMode() {
		clearAllFields(this);

		mainAppTS.setWeighUnitVersionVisible(false);

		// recalculate and show the quantities
		sortSessionTable.calculateDTOSortBatchQuantities();
		updateQuantities(sortSessionTable.getDtoSortBatchQuantities());
	}

	public void close() {
		// The message pane is shared static state and may be null, hence the check before hiding
		// it.
		if (PWBSettings.messageFlagPane != null) {
			PWBSettings.messageFlagPane.setVisible(false);
		}
	}

	/**
	 * The object is ignored; the table is always reloaded with the workstation condition only.
	 */
	protected void mapObjectToScreen(PersistentObject po) {
		refreshTable(null);
	}

	/**
	 * Creates criteria when given null, then always adds the workstation condition, so a caller's
	 * filter is narrowed to this workstation. Example: Enter with sort group "A1" sends both the
	 * filterSortGroup and the workstation_id conditions. The passed criteria object is changed in
	 * place.
	 */
	protected void refreshTable(SelectionCriteria sc) {
		ArrayList list = null;
		try {
			if (sc == null) {
				sc = new SelectionCriteria();
			}
			sc.addCondition("workstation_id",
					1, Long
							.valueOf(ABSSettings.getWorkstationSettings()
									.getID()),
					9);

			list = ProxyAppServer.getInstance().getPWBMgr(getDialogInfo())
					.getCustomersForNewSortSession(sc);
		} catch (Exception e) {
			// On any failure the error is only logged and the method returns before populate, so
			// the table keeps its previous rows.
			ExceptionHandler.handleWithLogOnly(e, e.getMessage());
			return;
		}
		sortSessionTable.populate(list);

	}

	// subclasses can extend and reimplement
	public void clearSearchText() {
		txtShortName.clearField();
		txtSortGroup.clearField();

	}

	/**
	 * Action <code>ActionCancel</code> returns to the sort device scan screen.
	 */
	private class ActionCancel extends ActionTS {

		/**
		 * Creates new instance for the <code>ActionCancel</code>
		 * <code>ActionTS</code> object.
		 */
		ActionCancel(DTODialogInfo dialogInfo, String description) {
			super(dialogInfo, description, 3,
					"/obvatia/ts/icons/Cancel.gif");
		}

		/**
		 * Action Performed Method.
		 * 
		 * @see <code>ActionTS</code>
		 */
		public void actionPerformed(ActionEvent e) {
			// Leaves without any server call, switching the parent to the same screen that Start
			// returns to.
			getTSParent().showScreen(12);
		}
	}

	/**
	 * Start checks the selected customer and asks the dialog for a batch. If one is chosen, it
	 * creates the session on the server, then returns to screen 12 and reloads that screen's
	 * table.
	 */
	private class ActionStart extends ActionTS {

		ActionStart(DTODialogInfo dialogInfo, String description) {
			super(dialogInfo, description, 10,
					"/obvatia/ts/icons/Ok.gif");
		}

		/**
		 * Action Performed Method.
		 * 
		 * @see <code>ActionTS</code>
		 */
		public void actionPerformed(ActionEvent e) {
			// nothing to start without a selected customer
			if (sortSessionTable.getSelectedCustomer() == null) {
				// With no selected customer, the click does nothing and the screen stays open.
				return;
			}
			// An inactive customer is refused with a warning, and the screen stays open.
			if (!sortSessionTable.getSelectedCustomer().isActive()){
				OptionPaneTS.showMessageDialog((MainApplicationTS1)getTSParent(), 
						res.getString("MsgSessionAlreadyActive"),
						res.getString("Warning"),
						2);
				return;
			}
			DialogSelectBatchSortDevice dialogSelectBatchSortDevice = new DialogSelectBatchSortDevice(
					getDialogInfo(), (MainApplicationTS1) getTSParent());
			dialogSelectBatchSortDevice.setCustomer(sortSessionTable.getSelectedCustomer());
			// An exception while populating or showing the dialog is only logged; the flow still
			// reaches the batch check below.
			try {
				dialogSelectBatchSortDevice.populate(null);
				dialogSelectBatchSortDevice.setVisible(true);
			} catch (Exception ex) {
				ExceptionHandler.handleWithLogOnly(ex, ex.getMessage());
			}
			// The selected batch is read right after setVisible returns; with no batch chosen, no
			// session is created but the screen still switches back.
			if (dialogSelectBatchSortDevice.getSelectedBatch() != null) {
				try {
					// The server call gets the batch ID, the selected customer and the workstation
					// ID; a failure is only logged, and the screen still switches back.
					ProxyAppServer.getInstance().getPWBMgr(getDialogInfo())
							.createNewSessionForSortDeviceScan(
									dialogSelectBatchSortDevice
											.getSelectedBatch().getID(),
									sortSessionTable.getSelectedCustomer(),
									ABSSettings.getWorkstationSettings().getID());
				} catch (Exception ex) {
					ExceptionHandler.handleWithLogOnly(ex, ex.getMessage());
				}

			}

			// return to sort device scan
			getTSParent().showScreen(12);
			// Only the scan screen's type is checked before the cast; any other current screen is
			// left without a reload.
			if (getTSParent().getCurrentScreen() instanceof ScreenSortDeviceScan){
				((ScreenSortDeviceScan) getTSParent().getCurrentScreen()).refreshTable();
			}

		}
	}

	/////////////////////////////////////////////
	// /////////// inner class for text fields
	// ///////////////////////////////////////////
	class TextFieldTSExtended extends JABSStringTextField implements
			ChangeListener {

		public TextFieldTSExtended() {

			super("", 0);
			setFont(TSSettings.TEXT_FIELD_FONT);
			setMinimumSize(TSSettings.MIN_TEXT_FIELD_SIZE);
			setPreferredSize(TSSettings.MIN_TEXT_FIELD_SIZE);
			setMaximumSize(TSSettings.MAX_TEXT_FIELD_SIZE);
			setHorizontalAlignment(2);

		}

		/**
		 * This base version ignores keypad events; both filter fields override it to take keys.
		 */
		public void stateChanged(ChangeEvent e) {
		}

	};
}
