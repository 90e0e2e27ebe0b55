/*
 * Shows a frame that lists packing notes in a three-column table and hands the one the user picks
 * to the parent packing dialog. The constructor builds the model, table, buttons and layout
 * through jbInit and initialize, then makes the frame visible, so populate fills the rows
 * afterwards. Select, Enter or a double-click all reach actionSave, which passes the note to the
 * parent through setCurrentPackingNoteSelected, hides the frame and empties the model. Cancel and
 * Escape only hide the frame. Resizing, activation and Enter in the frame send focus back to the
 * table.
 */
package obvatia.forms.enhancedcleanroom;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.forms.JABSFrame;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.JABSTable;
import obvatia.swing.button.JABSButton;
import obvatia.swing.button.JABSCancelButton;
import obvatia.swing.button.JABSSelectButton;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Dialog to select a packing note from current availables. The user can select
 * the packing note that will be opened in the parent dialog (CleanroomBatchEnhancedPackingDialog).
 */
public class CleanroomBatchEnhancedPackingNoteSelectionDialog extends JABSFrame {
	
	/**
	 * Supplies the title and label texts; the table model loads the same bundle for its own
	 * headers and cell texts.
	 */
	private transient ABSResourceBundle res = ABSResourceBundle.getBundle(
			"CleanroomBatchEnhancedPacking_Res");
	private JABSTable table;
	/**
	 * Created in initialize; actionSave, actionClose and actionDestroy release its rows with
	 * setDataArray(null).
	 */
	private CleanroomBatchPackingNotesSelectionTableModel model;
	/**
	 * Starts disabled and is enabled only while a table row is selected.
	 */
	protected JABSButton btnSelect = null;
	protected JABSButton btnCancel = null;
	protected AbstractAction actionSelect = null;
	protected AbstractAction actionCancel = null;
	private JABSFaddingLabel titleLabel;
	/**
	 * Receives the chosen packing note, and its size decides where this frame is placed.
	 */
	private CleanroomBatchEnhancedPackingDialog parentDialog;

	/**
	 * Constructor of a new dialog.
	 * 
	 * @param dialogInfo The dialog information.
	 * @param parentDialog The parent dialog calling this entry.
	 */
	public CleanroomBatchEnhancedPackingNoteSelectionDialog(DTODialogInfo dialogInfo, 
			CleanroomBatchEnhancedPackingDialog parentDialog) {
		super(dialogInfo);
		this.parentDialog = parentDialog;
		this.setTitle(res.getString("titleSelectPackingNote"));
		// Closing the window only hides the frame, so the instance and its parent reference stay
		// usable.
		this.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		jbInit();
		setIconImage(MainFrame.getInstance().getIconImage());
		centerDialog();
		pack();
		// Resizing or activating the window moves focus back to the table, so arrow keys and Enter
		// act on the rows straight away.
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				setFocusFields();
			}
		});

		addWindowListener(new WindowAdapter() {
			@Override
			public void windowActivated(WindowEvent e) {
				setFocusFields();
			}
		});

		// Close if escape
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
					setVisible(false);

				if (e.getKeyCode() == KeyEvent.VK_ENTER)
					setFocusFields();
			}
		});

		// The frame is shown before any rows exist; the caller fills it through populate.
		setVisible(true);
	}
	
	/**
	 * Populate the dialog with a given list of current availables packing 
	 * notes.
	 * 
	 * @param packingNotes The current availables packing notes.
	 */
	public void populate(List<PackingNote> packingNotes) {
		// The model is created in the constructor, so this check matters only after it has been
		// released.
		if (model != null) {
			model.populate(packingNotes);
		}
	}
	
	/**
	 * Positions this frame in the middle of an area the size of the parent
	 * dialog.
	 */
	private void centerDialog() {
		// Only the parent's width and height are used, not its position, so the frame is centred
		// in a rectangle of that size at the screen origin. For example, a 800x600 parent and a
		// 300x200 frame give location (250, 200). A frame 900 wide is first clamped to 800, which
		// gives x = 0.
		Dimension screenSize = parentDialog.getSize();
		Dimension frameSize = this.getSize();

		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}

		this.setLocation((screenSize.width - frameSize.width) / 2,
			(screenSize.height - frameSize.height) / 2);
	}

	/**
	 * Listen to selection
	 */
	protected class SelectAction extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent e) {
			actionSave();
		}
	}

	/**
	 * Listen to cancel
	 */
	protected class CancelAction extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent e) {
			actionCancel();
		}
	}

	/**
	 * Passes the selected packing note to the parent dialog and hides this one.
	 * 
	 * @return false if no row is selected.
	 */
	public boolean actionSave() {
		// With single selection mode there is at most one selected row, and -1 means none.
		int row = this.table.getSelectedRow();
		
		if (row == -1) {
			return false;
		}
		
		// The selected view row is converted to a model row so the right note is taken even when
		// the view order differs from the model.
		PackingNote packingNote = (PackingNote) this.model.getObjectAt(
				this.table.convertViewRowToModelRow(row));
		parentDialog.setCurrentPackingNoteSelected(packingNote);
		
		// Close
		setVisible(false);
		// The rows are dropped after each selection, so populate must be called again before the
		// frame is shown next time.
		this.model.setDataArray(null);
		return true;
	}

	/**
	 * Saves the selection and clears the model.
	 */
	public boolean actionClose() {
		// Returns the result of actionSave, but the model is emptied even when no row was selected
		// and nothing was passed on.
		boolean saveResult = actionSave();
		
		// Help the GC
		this.model.setDataArray(null);
		return saveResult;
	}

	/**
	 * Releases the model data and the table.
	 */
	public boolean actionDestroy() {
		// Help the GC
		if (this.model != null)
			this.model.setDataArray(null);

		// The table is set to null afterwards; setFocusFields checks for null for that reason.
		if (this.table != null) {
			this.table.actionDestroy();
			this.table = null;
		}

		return true;
	}
	
	/**
     * Hides the dialog without selecting.
     */
    public void actionCancel() {
        // Hides the frame without calling the parent and without clearing the model, so the same
        // rows are still there when it is shown again.
        this.table.requestFocus();
        this.table.repaint();

        // Close
        setVisible(false);
    }

    private void initialize() {
		// Create the model
		if (this.model != null)
			this.model = null;

		this.model = new CleanroomBatchPackingNotesSelectionTableModel();

		// The widths 80, 80 and 200 belong to model columns 0, 1 and 2, which match the three
		// columns the model reports.
		DefaultTableColumnModel tableColumnModel = new DefaultTableColumnModel();
		tableColumnModel.addColumn(new TableColumn(0, 80));
		tableColumnModel.addColumn(new TableColumn(1, 80));
		tableColumnModel.addColumn(new TableColumn(2, 200));

		// Create the table control (based on JTable)
		this.table = new JABSTable(this.model, tableColumnModel);
		this.table = new JABSTable(this.model, tableColumnModel);
		// Right-aligns the third column, which holds the workstation text.
		this.table.setCellRenderer(2, new CleanroomBatchEnhancedPackingNoteSelectionDialog.RightAllignTableCellRenderer());
		this.table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		this.table.getSelectionModel().setSelectionMode(
			ListSelectionModel.SINGLE_SELECTION);

		// Add row selection listener
		this.table.getSelectionModel().addListSelectionListener(e ->
				btnSelect.setEnabled(table.getSelectedRowCount() > 0)
				);
		
		this.table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {

				// A double-click selects just as the Select button does.
				if (e.getClickCount() == 2)
					CleanroomBatchEnhancedPackingNoteSelectionDialog.this.actionSave();
			}
		});

		titleLabel = new JABSFaddingLabel();
		titleLabel.setText(res.getString("titleSelectPackingNote"));

		
		this.actionSelect = new CleanroomBatchEnhancedPackingNoteSelectionDialog.SelectAction();
		this.btnSelect = new JABSSelectButton();
		// Enter, on key release, triggers the select action from anywhere in the window because
		// the binding is registered WHEN_IN_FOCUSED_WINDOW.
		linkActionToButton(this.actionSelect, this.btnSelect,
			(KeyStroke) KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true));
		this.btnSelect.setFocusPainted(true);
		this.btnSelect.setEnabled(false);

		this.btnCancel = new JABSCancelButton(false);
		this.actionCancel = new CleanroomBatchEnhancedPackingNoteSelectionDialog.CancelAction();
		// Escape on key release triggers the cancel action, in the same way Enter triggers select.
		linkActionToButton(this.actionCancel, this.btnCancel,
			(KeyStroke) KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true));
		this.btnCancel.setFocusPainted(true);

	}

	/**
	 * Initialize the user interface.
	 */
	private void jbInit() {
		// Must run first, because it creates the table, title label and buttons that the layout
		// below adds.
		initialize();

		// Empty north panel
		JPanel northPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 2));
		JScrollPane jScrollPane1 = new JScrollPane();

		jScrollPane1.getViewport().add(this.table, null);
		jScrollPane1.setPreferredSize(ABSGridBagPanel.HUGE_4_FIELD);
		
		JPanel centerPanel = new JPanel(new BorderLayout());
		centerPanel.add(titleLabel, BorderLayout.NORTH);
		centerPanel.add(jScrollPane1, BorderLayout.CENTER);

		JPanel toolBar = new JPanel(new FlowLayout(FlowLayout.CENTER, 15, 2));
		this.btnSelect.setMargin(new Insets(0, 0, 0, 2));
		this.btnCancel.setMargin(new Insets(0, 0, 0, 2));
		toolBar.add(this.btnSelect, null);
		toolBar.add(this.btnCancel, null);
		toolBar.setMinimumSize(ABSGridBagPanel.MEDIUM_FIELD);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(northPanel, BorderLayout.NORTH);
		getContentPane().add(centerPanel, BorderLayout.CENTER);
		getContentPane().add(toolBar, BorderLayout.SOUTH);

	}

	/**
	 * Set the focus to the table.
	 */
	private void setFocusFields() {
		if (this.table != null)
			this.table.grabFocus();
	}

	/**
	 * Link actions to buttons.
	 * 
	 * @param action
	 *            Action.
	 * @param button
	 *            Button.
	 * @param accelerator
	 *            Keystroke.
	 */
	protected final void linkActionToButton(Action action, JButton button,
			KeyStroke accelerator) {
		// The action's class name serves as the key binding name, so the select and cancel actions
		// get separate entries. Adding the action as a listener as well lets a mouse click and the
		// keystroke run the same code.
		String actionName = action.getClass().getName();
		InputMap imp = button.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);

		imp.put(accelerator, actionName);
		button.getActionMap().put(actionName, action);
		button.addActionListener(action);
	}

	/**
	 * The model behind the table.
	 */
	private class CleanroomBatchPackingNotesSelectionTableModel
			extends ABSPOTableModel {
		
		private transient ABSResourceBundle res = ABSResourceBundle.getBundle(
				"CleanroomBatchEnhancedPacking_Res");

		/**
		 * Constructor
		 */
		public CleanroomBatchPackingNotesSelectionTableModel() {
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see obvatia.swing.table.ABSPOTableModel#getColumnClass(int)
		 */
		@Override
		public Class<?> getColumnClass(int col) {
			return String.class;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see obvatia.swing.table.ABSPOTableModel#getColumnCount()
		 */
		@Override
		public int getColumnCount() {
			return 3;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see obvatia.swing.table.ABSPOTableModel#getColumnName(int)
		 */
		@Override
		public String getColumnName(int col) {
			switch (col) {
			case 0:
				return res.getString("colUser");
			case 1:
				return res.getString("colContents");
			case 2:
				return res.getString("colInUseBy");
			default:
				return "";
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see obvatia.swing.table.ABSPOTableModel#getColumnProperty(int)
		 */
		@Override
		public String getColumnProperty(int col) {
			// Returning null gives no property name for any column; getValueAt works out every
			// cell itself.
			return null;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see obvatia.swing.table.ABSPOTableModel#getValueAt(int, int)
		 */
		@Override
		public Object getValueAt(int row, int col) {
			PackingNote pn = (PackingNote) this.getObjectAt(row);
			switch (col) {
			case 0:
				// Shows the user name that the application server returns for the note's system
				// user id.
				return ProxyAppServer.getInstance().getSysUserName(pn.getSystemUserID());
			case 1:
				// A note with no lines shows an empty cell. Otherwise only the first line's
				// product decides the label: a type of merchandise equal to 3 gives the txtSales
				// text, and anything else gives txtGarments.
				if (pn.getAllPackingNoteLines() == null|| pn
					.getAllPackingNoteLines().size() == 0) {
					return "";
				}
				else if (((PackingNoteLine) pn.getAllPackingNoteLines().get(0)).getProduct()
					.getTypeOfMerchandise() == 3) {
					return res.getString("txtSales");
				}
				return res.getString("txtGarments");

			case 2:
				// A note not in process shows an empty cell. A note in process at the local
				// workstation, judged by equality with the workstation settings, shows the
				// txtThisWorkstation text. Any other workstation shows its description.
				if (pn.getInProcessAtWorkStation() == null) {
					return "";
				}else if (pn.getInProcessAtWorkStation() != null
					&& ABSSettings.getWorkstationSettings().equals(
						pn.getInProcessAtWorkStation())) {
					return res.getString("txtThisWorkstation");
				}
				else {
					return pn.getInProcessAtWorkStation().getDescription();
				}
			default:
				return "";
			}
		}

	}

	/**
	 * Class to align the text of the cell to the right.
	 */
	public static class RightAllignTableCellRenderer extends
			DefaultTableCellRenderer {

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			// The alignment is set again on every call because one renderer instance paints every
			// cell in the column.
			setHorizontalAlignment(SwingConstants.RIGHT);
			return super.getTableCellRendererComponent(table, value,
				isSelected, hasFocus, row, column);
		}

	}
}
