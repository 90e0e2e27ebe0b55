/*
 * Builds a generic search popup listing PersistentObject rows in a SearchTable, with optional
 * starts-with/contains toggles and a text field above the table and Cancel/Select buttons below
 * it. MyAction, registered with the search field, calls populate. populate combines the subclass's
 * extra criteria with a condition on the table's selected column, fetches rows through
 * getCollection and refills the table. Select or Cancel records closeMethod and disposes the
 * dialog; callers then read getCloseMethod and getSelectedObject. Subclasses supply the query, the
 * table model and the column model.
 */
package obvatia.ts.newts;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.table.IABSTableModel;
import obvatia.ts.UI.ButtonCancelUI;
import obvatia.ts.UI.ButtonOkUI;
import obvatia.ts.UI.JABSRoundTextField;
import obvatia.ts.UI.TSSettingsUI;
import obvatia.ts.UI.ToggleButtonTSUI;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumnModel;

public abstract class SearchDialog<T extends PersistentObject> extends JBasePopUpDialogNewTS
		implements ActionListener {
	public static final int SEL_NOTHING = 0;
	public static final int SEL_STARTS_WITH = 1;
	public static final int SEL_CONTAINS = 2;
	public static final int CLOSE_METHOD_CANCEL = 0;
	public static final int CLOSE_METHOD_SELECT = 1;
	/**
	 * Holds SEL_STARTS_WITH or SEL_CONTAINS, starts as starts-with, and is what MyAction passes to
	 * populate.
	 */
	private int currentSelection; // selection of startswith/contains
	protected JABSRoundTextField txtSearchField;
	private ButtonOkUI btnOk = new ButtonOkUI(0);
	private ButtonCancelUI btnCancel = new ButtonCancelUI();
	private SearchTable searchTable;
	transient List dataObjects;
	private ToggleButtonTSUI btnStartsWith;
	private ToggleButtonTSUI btnContains;
	JLabel lblSearchField;
	boolean withSearchPanel = true;
	/**
	 * The initial 1 is overwritten from the table on every populate.
	 */
	int selectedColumnIndex = 1;
	/**
	 * Defaults to 0, which is CLOSE_METHOD_CANCEL, so a dialog closed without either button reads
	 * as cancelled.
	 */
	private int closeMethod;

	public SearchDialog(DTODialogInfo dialogInfo, Frame f, boolean withSearchPanel) {
		super(dialogInfo, f);
		// Must be set before initialize, because the layout depends on it.
		this.withSearchPanel = withSearchPanel;
		setContent(initialize());
		registerInputFields(dialogInfo, f, null, true, new MyAction(), txtSearchField);
		getContentPane().requestFocus();
	}

	private JPanel initialize() {
		// toggle buttons
		btnStartsWith = new ToggleButtonTSUI(res.getString("btnStartsWith_Text"));
		btnStartsWith.setFocusable(false);
		btnStartsWith.setFocusPainted(false);
		// Integer division runs first: a filter button 301 wide gives 301/3*2 = 200, and a height
		// of 61 gives 30.
		btnStartsWith.setPreferredSize(
				new Dimension((int) TSSettingsUI.DIM_FILTER_BUTTON.getWidth() / 3 * 2,
						(int) TSSettingsUI.DIM_FILTER_BUTTON.getHeight() / 2));
		btnStartsWith.setFont(TSSettingsUI.TEXTFIELD_LOGIN);
		btnStartsWith.setSelected(true);
		currentSelection = SEL_STARTS_WITH;

		// Listens only on this button, so the source check always passes.
		btnStartsWith.addActionListener(e -> {
			if (e.getSource() == btnStartsWith) {
				currentSelection = SEL_STARTS_WITH;
				return;
			}
		});

		btnContains = new ToggleButtonTSUI(res.getString("btnContains_Text"));
		btnContains.setFocusable(false);
		btnContains.setFocusPainted(false);
		btnContains.setPreferredSize(
				new Dimension((int) TSSettingsUI.DIM_FILTER_BUTTON.getWidth() / 3 * 2,
						(int) TSSettingsUI.DIM_FILTER_BUTTON.getHeight() / 2));
		btnContains.setFont(TSSettingsUI.TEXTFIELD_LOGIN);
		btnContains.addActionListener(e -> {
			if (e.getSource() == btnContains) {
				currentSelection = SEL_CONTAINS;
				return;
			}
		});

		// group the toggle buttons
		ButtonGroup group = new ButtonGroup();
		// The group keeps at most one of the two toggles selected.
		group.add(btnStartsWith);
		group.add(btnContains);

		// the search field
		txtSearchField = new JABSRoundTextField(30);
		txtSearchField.setPreferredSize(new Dimension(320, 50));
		txtSearchField.setFont(TSSettingsUI.TEXTFIELD_LOGIN);

		// label search field
		lblSearchField = new JLabel();
		lblSearchField.setLabelFor(txtSearchField);

		// focus listener, to change the title of label for search field
		txtSearchField.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {
				// Shows the table's selected column name as the search field's label.
				setKeyPadTitle(searchTable.getSelectedColumnName());
			}

			@Override
			public void focusLost(FocusEvent e) {
				if (!e.isTemporary()) {
				}
			}
		});

		btnOk.setText(res.getString("Select"));
		btnOk.addActionListener(this);
		btnCancel.addActionListener(this);

		JSeparator sep1 = new JSeparator(JSeparator.HORIZONTAL);
		JSeparator sep2 = new JSeparator(JSeparator.HORIZONTAL);
		sep1.setOpaque(false);

		// searchtable
		searchTable = new SearchTable(getDialogInfo(), getSearchTableModel());
		searchTable.setMinimumSize(searchTable.getPreferredSize());
		// put together
		ABSGridBagPanel contentPanel = new ABSGridBagPanel(getDialogInfo());
		contentPanel.setBackground(TSSettingsUI.COLOR_BACKGROUND);
		int line = 1;

		if (withSearchPanel) {
			contentPanel.addComponent(btnStartsWith, line, 1, 1, 1, GridBagConstraints.LINE_START,
					GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0));
			contentPanel.addComponent(btnContains, line, 2, 1, 1, GridBagConstraints.LINE_START,
					GridBagConstraints.HORIZONTAL, new Insets(10, 20, 0, 0));
			contentPanel.addComponent(txtSearchField, line++, 3, 2, 1, GridBagConstraints.LINE_START,
					GridBagConstraints.HORIZONTAL, new Insets(10, 20, 0, 0));
			contentPanel.addComponent(sep1, line++, 1, 4, 1, GridBagConstraints.LINE_START,
					GridBagConstraints.HORIZONTAL, new Insets(10, 0, 10, 0));
		}
		contentPanel.addComponent(searchTable, line++, 1, 4, 1, GridBagConstraints.LINE_START,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
		contentPanel.addComponent(sep2, line++, 1, 4, 1, GridBagConstraints.LINE_START,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0));
		JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonsPanel.add(btnCancel);
		buttonsPanel.add(btnOk);
		contentPanel.addComponent(buttonsPanel, line, 4, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(10, 20, 0, 0));
		ABSGridBagPanel content = new ABSGridBagPanel(getDialogInfo());
		content.addComponent(contentPanel, 1, 1);
		content.setBackground(TSSettingsUI.COLOR_BACKGROUND);
		content.setBorder(new EmptyBorder(5, 5, 5, 5));
		return content;
	}

	public void setSelectedColumnIndex(int selectedColumnIndex) {
		// The column index lives in the table; this field is not stored here.
		this.searchTable.setSelectedColumnIndex(selectedColumnIndex);
	}

	public int getSelectedColumnIndex() {
		return this.searchTable.getSelectedColumnIndex();
	}

	@Override
	public void setKeyPadTitle(String title) {
		lblSearchField.setText(title);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Both buttons set closeMethod before dispose, so it is valid once the dialog has closed.
		if (e.getSource() == btnOk) {
			closeMethod = CLOSE_METHOD_SELECT;
			dispose();
		}
		if (e.getSource() == btnCancel) {
			closeMethod = CLOSE_METHOD_CANCEL;
			dispose();
		}
		if (e.getSource() == btnStartsWith) {
			currentSelection = SEL_STARTS_WITH;
			return;
		}
		if (e.getSource() == btnContains) {
			currentSelection = SEL_CONTAINS;
			return;
		}
	}

	public int getCloseMethod() {
		return closeMethod;
	}

	public SearchTable getSearchTable() {
		return searchTable;
	}

	public void setDataObjects(List dataObjects) {
		this.dataObjects = dataObjects;
		// The new list is stored, handed to the table and the table is repopulated at once.
		searchTable.setSearchItems(dataObjects);
		this.searchTable.populate(null);
	}

	@SuppressWarnings("unchecked")
	public T getSelectedObject() {
		T selectedObject;
		// The view row is converted to a model row, so a sorted view still returns the right
		// object; no selection yields null.
		int selRow = getSearchTable().table.getSelectedRow();
		int modelRow = selRow >= 0 ? getSearchTable().table.convertViewRowToModelRow(selRow) : -1;
		if (modelRow >= 0) {
			selectedObject = (T) getSearchTable().tableModel.getObjectAt(modelRow);
		} else {
			selectedObject = null;
		}
		return selectedObject;
	}

	public void populate(String searchValue, int selection) {
		try {
			selectedColumnIndex = getSelectedColumnIndex();
			// -1 means the table has no selected column, and column 0 is used.
			if (selectedColumnIndex == -1) {
				selectedColumnIndex = 0; // default
			}

			SelectionCriteria sc = new SelectionCriteria();
			// The hook is called twice, so an override must return equivalent criteria on each
			// call.
			if(getAdditionSelectionCriteria()!= null) {
				sc.concatWithSC(getAdditionSelectionCriteria());
			}
			// Any value other than SEL_STARTS_WITH, SEL_NOTHING included, takes the second
			// condition.
			if (selection == SEL_STARTS_WITH) {
				sc.addCondition(getSearchTableModel().getColumnProperty(selectedColumnIndex),
						11, searchValue, 9);
			} else {
				sc.addCondition(getSearchTableModel().getColumnProperty(selectedColumnIndex), 12,
						searchValue, 9);
			}

			setDataObjects(getCollection(sc));
			// The column index is re-applied after setDataObjects has refilled the table.
			setSelectedColumnIndex(selectedColumnIndex);
		} catch (Exception e) {
			// On error the message is shown in a dialog and the table keeps its previous rows.
			ExceptionHandler.handleWithDialog(e, e.getMessage());
		}
	}

	/**
	 * No extra criteria by default; subclasses override this to narrow every search.
	 */
	protected SelectionCriteria getAdditionSelectionCriteria() {
		return null;
	}

	public abstract List<T> getCollection(SelectionCriteria sc) throws Exception;

	protected abstract TableColumnModel createTableColumnModel();

	public abstract IABSTableModel getSearchTableModel();

	private class MyAction extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Searches with the field's current text and the currently chosen match mode.
			populate(txtSearchField.getText(), currentSelection);
		}
	}
}
