/*
 * Builds a reusable Swing panel that shows a scrollable table with a side toolbar of page and row
 * navigation buttons, leaving the model, column model, table setup and data loading to subclasses.
 * The constructor calls the subclass factory methods in a fixed order, lays out the panel, then
 * wires selection, sorting and scroll listeners. populate asks getCollection_2 for rows and
 * selects the first one. Scroll and selection events then switch each toolbar action on or off,
 * and fireSelectedItemListeners passes the selected row's object to registered
 * SelectedItemListener objects.
 */
package obvatia.ts.UI;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.JABSPanel;
import obvatia.swing.SortingChangeListener;
import obvatia.swing.table.IABSTableModel;
import obvatia.ts.ScrollTablePaneTS;
import obvatia.ts.SelectedItemEvent;
import obvatia.ts.SelectedItemListener;
import obvatia.ts.newts.TSSettingsNewTS;
import obvatia.ts.newts.TableTSnewTS;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

public abstract class JTablePanelUI
extends JABSPanel
implements ListSelectionListener, AdjustmentListener, SortingChangeListener {

	/**
	 * Bit flags combined into the configuration value; each set bit makes createPanelToolbar add
	 * one button.
	 */
	public static final int OPT_PAGEUP = 1;
	public static final int OPT_PAGEDOWN = 2;
	public static final int OPT_UP = 4;
	public static final int OPT_DOWN = 8;

	/**
	 * Evaluates to 15 (all four bits); CONFIG_1 evaluates to 3 (page buttons only).
	 */
	public static final int FULL_OPTIONS = OPT_PAGEUP | OPT_PAGEDOWN | OPT_UP
			| OPT_DOWN;

	public static final int CONFIG_1 = OPT_PAGEUP | OPT_PAGEDOWN;

	public static final int CONFIG_NONE = 0;

	private transient ABSResourceBundle res = ABSResourceBundle
			.getBundle("TSGeneral_Res");

	private int configuration = CONFIG_NONE;

	/**
	 * Each action stays null unless its flag was set in the configuration, so the listeners below
	 * check for null before enabling it.
	 */
	private ActionNewTS actionPageUp = null;
	private ActionNewTS actionUp = null;
	private ActionNewTS actionDown = null;
	private ActionNewTS actionPageDown = null;

	public TableTSnewTS table;
	public transient IABSTableModel tableModel;

	public transient TableColumnModel tableColumnModel;
	

	/**
	 * Column selected along with the first row after populate; -1 means no column is selected.
	 */
	private int searchViewIndex = -1;

	private ArrayList selectedItemListeners = new ArrayList();

	private SelectionCriteria additionalSC = null;

	public JTablePanelUI(DTODialogInfo dialogInfo) {
		this(dialogInfo, FULL_OPTIONS);
	}

	public JTablePanelUI(DTODialogInfo dialogInfo, int configuration) {
		this(dialogInfo, configuration, null);
	}

	/**
	 * The order matters: the model must exist before jbInit, because createInnerPanel builds the
	 * table from tableModel and tableColumnModel. Subclass overrides called here run before the
	 * subclass's own field initializers. configureTable runs once on the freshly built table and
	 * again after the listeners and column model are attached.
	 */
	public JTablePanelUI(DTODialogInfo dialogInfo, int configuration,
			IABSTableModel model) {
		super(dialogInfo);
		this.configuration = configuration;
		tableModel = model;
		if (tableModel == null) {
			tableModel = createTableModel();
		}
		setTableModel(tableModel);
		tableColumnModel = createTableColumnModel();
		jbInit();
		configureTable();
		table.getSelectionModel().addListSelectionListener(this);
		table.getColumnModel().getSelectionModel().addListSelectionListener(
				this);
		table.setColumnModel(tableColumnModel);
		table.addSortingChangeListener(this);
		configureTable();
		setTablePreferredSize();
	}

	protected void setTablePreferredSize() {
		setPreferredSize(TSSettingsNewTS.DIM_TABLE);
	}

	public void setSortable(boolean sortable) {
		table.setSortable(sortable);
	}

	public int getSelectedColumnIndex() {
		return table.getSelectedColumnIndex();
	}

	public TableTSnewTS getTable() {
		return table;
	}

	/**
	 * Records the index in the table and also selects that single column, so both stay in step.
	 */
	public void setSelectedColumnIndex(int selectedColumnIndex) {
		table.setSelectedColumnIndex(selectedColumnIndex);
		table.setColumnSelectionInterval(selectedColumnIndex,
				selectedColumnIndex);
	}

	public void clearTable() {
		tableModel.setDataArray(null);
	}

	/**
	 * Устанавливает дополнительный критерий отбора, который будет присоединен к основному
	 * при формировании листа значений для таблицы
	 * @see #populate
	 */
	public void setAdditionalSC(SelectionCriteria additionalSC) {
		this.additionalSC = additionalSC;
	}

	public void setDefaultSortColumn(int defaultSortColumn) {
	}

	/**
	 * Counts rows in the model, so the value does not depend on sorting.
	 */
	public int getNumberOfOptions() {
		return tableModel.getRowCount();
	}

	/**
	 * Reads model row 0, not the first row in sorted view order; an empty model gives null.
	 */
	public Object getFirstOption() {
		if (tableModel.getRowCount() == 0) {
			return null;
		}
		return tableModel.getObjectAt(0);
	}

	/**
	 * Регистрирует SelectedItemListener, если он еще не зарегистрирован
	 * 
	 * @param sil
	 *            регистрируемый Listener
	 */
	public void addSelectedItemListener(SelectedItemListener sil) {
		// indexOf compares with equals, so adding an equal listener a second time is ignored.
		if (selectedItemListeners.indexOf(sil) == -1)
			selectedItemListeners.add(sil);
	}

	/**
	 * Удаляет ранее зарегистрированный SelectedItemListener
	 * 
	 * @param sil
	 *            удаляемый Listener
	 */
	public void removeSelectedItemListener(SelectedItemListener sil) {
		selectedItemListeners.remove(sil);
	}

	/**
	 * Посылает сообщение всем зарегистрированным SelectedItemListener
	 */
	public void fireSelectedItemListeners() {
		int row = table.convertViewRowToModelRow(table.getSelectedRow());
		SelectedItemEvent sie = new SelectedItemEvent(this, tableModel
				.getObjectAt(row));
		Iterator it = selectedItemListeners.iterator();
		while (it.hasNext()) {
			SelectedItemListener sil = (SelectedItemListener) it.next();
			sil.itemSelected(sie);
		}
	}

	/**
	 * Возвращает коллекцию, заполняющую таблицу
	 * 
	 * @param sc -
	 *            критерии отбора, применимые к данной таблице
	 * @return List-коллекция, заполняющая таблицу
	 * @throws Exception
	 */
	abstract public List getCollection_2(SelectionCriteria sc) throws Exception;

	abstract protected void disposeChilds();

	abstract protected IABSTableModel createTableModel();

	abstract protected void setTableModel(IABSTableModel tm);

	abstract protected TableColumnModel createTableColumnModel();

	abstract protected void configureTable();

	/**
	 * Events fired while the scroll bar is still being dragged are skipped, so buttons update only
	 * once the value settles.
	 */
	public void adjustmentValueChanged(AdjustmentEvent e) {
		JScrollBar sb = (JScrollBar) e.getSource();
		if (sb.getValueIsAdjusting()) {
			return;
		}
		if (actionPageUp != null) {
			// Example: minimum 0, maximum 100, visible amount 20. At value 0 page-up is off; at
			// value 80, 80 + 20 = 100 is not below 100, so page-down is off.
			actionPageUp.setEnabled(sb.getValue() > sb.getMinimum());
		}
		if (actionPageDown != null) {
			actionPageDown.setEnabled(sb.getValue() + sb.getVisibleAmount() < sb.getMaximum());
		}
	}

	/**
	 * Listens to both row and column selection models, so a column change also re-evaluates the up
	 * and down buttons.
	 */
	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) {
			return;
		}
		int selRow = table.getSelectedRow();
		if (actionUp != null) {
			// With 5 rows, selecting row 0 turns up off and row 4 turns down off. With no
			// selection (-1), up is off and down is on.
			actionUp.setEnabled(selRow > 0);
		}
		if (actionDown != null) {
			actionDown.setEnabled(selRow < tableModel.getRowCount() - 1);
		}
	}

	/**
	 * Заполняет таблицу значениями
	 * 
	 * @param sc -
	 *            критерии отбора для заполнения таблицы
	 */
	public void populate(SelectionCriteria sc) {
		try {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			SelectionCriteria criteria = (sc == null) ? new SelectionCriteria()
					: sc;
			criteria = criteria.concatWithSC(additionalSC);
			tableModel.setDataArray(getCollection_2(criteria));
			// An empty result leaves nothing selected, so the up and down actions keep their
			// previous state.
			if (tableModel.getRowCount() > 0) {
				table.setRowSelectionInterval(0, 0);
				if (searchViewIndex != -1) {
					table.setColumnSelectionInterval(searchViewIndex,
							searchViewIndex);
				}
			}
		} catch (ServerArchipelException sae) {
			ExceptionHandler.handleWithDialog(sae, "");
		} catch (Exception ex) {
			ExceptionHandler.handleWithDialog(ex, ex.getMessage());
		} finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	protected void changeTablePage(boolean up) {
		table.scrollOnePage(up);
	}

	/**
	 * Moves the selection by one row and ignores steps out of range. For example, up from row 0
	 * gives -1 and nothing changes.
	 */
	private void changeTableSelection(boolean up) {
		int selRow = table.getSelectedRow();
		selRow = up ? selRow - 1 : selRow + 1;
		if (selRow >= 0 && selRow < tableModel.getRowCount()) {
			table.setRowSelectionInterval(selRow, selRow);
		}
	}

	/**
	 * Only values from the column count upward are rejected; -1 passes and turns off column
	 * selection in populate.
	 */
	public void setSearchViewIndex(int v) {
		if (v >= tableColumnModel.getColumnCount()) {
			throw new IllegalArgumentException("Wrong searchViewIndex: " + v);
		}
		searchViewIndex = v;
	}

	/**
	 * Hooks for subclasses; a null return leaves that area out of the layout.
	 */
	protected JPanel createAddHeaderPanel() {
		return null;
	}

	protected JPanel createAddFooterPanel() {
		return null;
	}
	
	protected JPanel createSelectionsPanel() {
		return null;
	}

	/**
	 * Up buttons go in the north grid and down buttons in the south grid, with an empty centre
	 * panel between them pushing the two groups apart. Each action starts disabled until a scroll
	 * or selection event turns it on.
	 */
	protected JPanel createPanelToolbar(int configuration) {
		JPanel toolbar = new JPanel();
		toolbar.setLayout(new BorderLayout());
		toolbar.setBackground(TSSettingsNewTS.COLOR_BACKGROUND);

		JPanel toolbar1 = new JPanel();
		toolbar1.setLayout(new GridLayout(0, 1));
		toolbar1.setBackground(TSSettingsNewTS.COLOR_BACKGROUND);
		JPanel toolbar2 = new JPanel();
		toolbar2.setLayout(new GridLayout(0, 1));
		toolbar2.setBackground(TSSettingsNewTS.COLOR_BACKGROUND);
		JPanel freeSpace = new JPanel();
		freeSpace.setBackground(TSSettingsNewTS.COLOR_BACKGROUND);
		toolbar.add(toolbar1, BorderLayout.NORTH);
		toolbar.add(freeSpace, BorderLayout.CENTER);
		toolbar.add(toolbar2, BorderLayout.SOUTH);

		if ((configuration & OPT_PAGEUP) != 0) {
			actionPageUp = new ActionPageUp();
			actionPageUp.setEnabled(false);
			ButtonPgUpDownUI btnPageUp = new ButtonPgUpDownUI(true);
			btnPageUp.setVerticalTextPosition(SwingConstants.BOTTOM);
			btnPageUp.setHorizontalTextPosition(SwingConstants.CENTER);
			btnPageUp.setAction(actionPageUp);
			btnPageUp.setPreferredSize(TSSettingsNewTS.DIM_TOOLBAR_BUTTONS);
			btnPageUp.setFont(TSSettingsNewTS.TABLE_FONT);
			toolbar1.add(btnPageUp);
		}

		if ((configuration & OPT_UP) != 0) {
			ButtonUpDownUI btnUp = new ButtonUpDownUI(true);
			btnUp.setVerticalTextPosition(SwingConstants.BOTTOM);
			btnUp.setHorizontalTextPosition(SwingConstants.CENTER);
			btnUp.setPreferredSize(TSSettingsNewTS.DIM_TOOLBAR_BUTTONS);
			btnUp.setFont(TSSettingsNewTS.TABLE_FONT);
			actionUp = new ActionUp();
			actionUp.setEnabled(false);
			btnUp.setAction(actionUp);
			toolbar1.add(btnUp);
		}

		if ((configuration & OPT_DOWN) != 0) {
			ButtonUpDownUI btnDown = new ButtonUpDownUI(false);
			btnDown.setVerticalTextPosition(SwingConstants.BOTTOM);
			btnDown.setHorizontalTextPosition(SwingConstants.CENTER);
			btnDown.setPreferredSize(TSSettingsNewTS.DIM_TOOLBAR_BUTTONS);
			btnDown.setFont(TSSettingsNewTS.TABLE_FONT);
			actionDown = new ActionDown();
			actionDown.setEnabled(false);
			btnDown.setAction(actionDown);
			toolbar2.add(btnDown);
		}

		if ((configuration & OPT_PAGEDOWN) != 0) {
			actionPageDown = new ActionPageDown();
			actionPageDown.setEnabled(false);
			ButtonPgUpDownUI btnPageDown = new ButtonPgUpDownUI(false);
			btnPageDown.setVerticalTextPosition(SwingConstants.BOTTOM);
			btnPageDown.setHorizontalTextPosition(SwingConstants.CENTER);
			btnPageDown.setFont(TSSettingsNewTS.TABLE_FONT);
			btnPageDown.setPreferredSize(TSSettingsNewTS.DIM_TOOLBAR_BUTTONS);
			btnPageDown.setAction(actionPageDown);
			toolbar2.add(btnPageDown);
		}

		return toolbar;
	}

	/**
	 * createInnerPanel must run before anything that uses table, because that is where table is
	 * created; createPanelToolbar also fills the action fields read by the listeners.
	 */
	private void jbInit() {
		setLayout(new BorderLayout());

		JPanel addHeaderPanel = createAddHeaderPanel();
		JComponent innerPanel = createInnerPanel();

		JPanel centerPanel = new JPanel(new BorderLayout());
		centerPanel.setBackground(TSSettingsNewTS.COLOR_BACKGROUND);
		centerPanel.add(innerPanel, BorderLayout.CENTER);
		
		JPanel panelToolbar = createPanelToolbar(configuration);
		centerPanel.add(panelToolbar, BorderLayout.EAST);
		panelToolbar.setBackground(TSSettingsNewTS.COLOR_BACKGROUND);
		innerPanel.setBackground(TSSettingsNewTS.COLOR_BACKGROUND);
		JPanel panelSouth = createSelectionsPanel();
		if (panelSouth != null) {
			centerPanel.add(panelSouth, BorderLayout.PAGE_END);
		}
		// Left and right arrows are bound on key release for the whole focused window, so they
		// move between columns even when the table lacks focus.
		panelToolbar.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,0, true),
                        "selectPreviousColumn");
			panelToolbar.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,0, true),
                        "selectNextColumn");
			panelToolbar.getActionMap().put("selectNextColumn", new NavigateLeftRightAction(false));
			panelToolbar.getActionMap().put("selectPreviousColumn", new NavigateLeftRightAction(true));

		if (addHeaderPanel != null) {
			add(addHeaderPanel, BorderLayout.NORTH);
		}
		add(centerPanel, BorderLayout.CENTER);
		setBackground(TSSettingsNewTS.COLOR_BACKGROUND);
	}

	/**
	 * Registers this panel on the vertical scroll bar, which drives the page button state in
	 * adjustmentValueChanged.
	 */
	protected JComponent createInnerPanel() {
		JPanel innerPanel = new JPanel();
		innerPanel.setOpaque(false);
		innerPanel.setLayout(new BorderLayout());
		table = new TableTSnewTS(tableModel, tableColumnModel);
		ScrollTablePaneTS scrollPane = new ScrollTablePaneTS(table);
		scrollPane.getVerticalScrollBar().addAdjustmentListener(this);
		innerPanel.add(scrollPane, BorderLayout.CENTER);
		JPanel footerPanel = createAddFooterPanel();
		if (footerPanel != null) {
			innerPanel.add(footerPanel, BorderLayout.SOUTH);
		}
		return innerPanel;
	}

	public IABSTableModel getTableModel() {
		return tableModel;
	}

	/**
	 * Scrolls the table by one page; the constructor argument is passed unchanged to ActionNewTS.
	 */
	public class ActionPageUp extends ActionNewTS {
		public ActionPageUp() {
			super(8);
		}

		public void actionPerformed(ActionEvent e) {
			changeTablePage(true);
		}
	}

	public class ActionPageDown extends ActionNewTS {
		public ActionPageDown() {
			super(9);
		}

		public void actionPerformed(ActionEvent e) {
			changeTablePage(false);
		}
	}

	/**
	 * Moves the row selection one step through changeTableSelection, which keeps it within the
	 * model's rows.
	 */
	private class ActionUp extends ActionNewTS {
		ActionUp() {
			super(10);
		}

		public void actionPerformed(ActionEvent e) {
			changeTableSelection(true);
		}
	}

	private class ActionDown extends ActionNewTS {
		ActionDown() {
			super(11);
		}

		public void actionPerformed(ActionEvent e) {
			changeTableSelection(false);
		}
	}

	
	
	/**
	 * Forwards to the table's own column-navigation action of the same name, using the table as
	 * the event source.
	 */
	protected class NavigateLeftRightAction extends AbstractAction {
		boolean left;
		NavigateLeftRightAction(boolean left){
			this.left=left;
		}
		public void actionPerformed(ActionEvent e) {
			String action = left?"selectPreviousColumn":"selectNextColumn";
			table.getActionMap().get(action)
					.actionPerformed(new ActionEvent(table,0,action,0));
		}
	}
	
	/**
	 * Registered as the table's sorting listener in the constructor; this body takes no action on
	 * a sort change.
	 */
	@Override
	public void sortingChanged(ChangeEvent ce) {}
}
