/*
 * Shows the emblem lines of an emblem template in a grid. It offers an only-active filter and,
 * when the USEWEARERFUNCTIONSUBTYPE server setting is on, wearer function and subtype filters. The
 * owning form supplies the full line set through setAllEmblemLines. The filter controls call
 * selectEmblems, which narrows that set, pushes it through populate and filterActive into the
 * table model, and reports a total back to the parent JEmblemTemplate. Rows are not loaded by
 * selection criteria; deletes go to the server and to the parent template's own line list, and an
 * inner dialog edits single lines.
 */
package obvatia.forms.garment;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.garment.EmblemTemplate;
import obvatia.bl.garment.EmblemTemplateLine;
import obvatia.bl.garment.WearerFunction;
import obvatia.bl.garment.WearerFunctionSubtype;
import obvatia.forms.contract.JABSValidateDeleteContractEmblemTable;
import obvatia.models.garment.EmblemsTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSPrintGridHeaderRow;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.ABSPOChildTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.awt.Component;
import java.awt.FlowLayout;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

@SuppressWarnings("serial")
public class EmblemsTable extends JABSValidateDeleteContractEmblemTable implements ListSelectionListener {

	/**
	 * Assigned only in createHeaderPanel, which runs during super(...). Like
	 * ssUseWearerFunctionSubtype it has no initializer, because an initializer would run after
	 * super(...) and overwrite the value set there.
	 */
	private transient ABSResourceBundle res;
	/**
	 * Fraction digits used by AmountCellRenderer; it stays 0 until setDecimals is called.
	 */
	private int decimals;
	private JCheckBox cbOnlyShowActive;
	/**
	 * Last non-null list given to populate; filterActive rebuilds the model rows from it whenever
	 * the only-active box changes.
	 */
	private List<EmblemTemplateLine> emblems;
	/**
	 * These combo boxes and the two all boxes are created only when ssUseWearerFunctionSubtype is
	 * true, and are null otherwise.
	 */
	private WearerFunctionComboBox cmbFunction;
	private WearerFunctionSubtypeComboBox cmbFunctionSubtype;
	private JABSCheckBox cbFunctionAll, cbFunctionSubTypeAll;
	/**
	 * Complete set of lines that the function filters pick from; selectEmblems does nothing while
	 * it is null.
	 */
	private List<EmblemTemplateLine> allEmblemLines;
	/**
	 * Cached USEWEARERFUNCTIONSUBTYPE setting, read in addFunctionSelectionControls; the enable
	 * helpers check it before touching the filter controls.
	 */
	private boolean ssUseWearerFunctionSubtype;

	public List<EmblemTemplateLine> getAllEmblemLines() {
		return allEmblemLines;
	}

	public void setAllEmblemLines(List<EmblemTemplateLine> allEmblemLines) {
		this.allEmblemLines = allEmblemLines;
	}

	public EmblemsTable(JABSPresentationObject parentDataEntryForm) {
		super(parentDataEntryForm.getDialogInfo(), false, 111);
		// Relies on createHeaderPanel having run during super(...), since that is the only place
		// res is set.
		setTitle(res.getString("titleEmblems"));
		setAccessLevel(parentDataEntryForm.getAccessLevel());
		setDelFromDatabase(true);
		setParentPresentationObject(parentDataEntryForm);

		// Each selection change goes to valueChanged, which updates the delete button and the
		// filter controls.
		table.getSelectionModel().addListSelectionListener(this);
	}

	@Override
	protected DataEntryFormIC createDataEntryDialog() throws Exception {
		return new EmblemsDialog(getDialogInfo(), getAccessLevel(), tableModel);
	}

	@Override
	public void deleteRecord(long id) throws Exception {
		// The server delete runs first; only if it returns normally is the line with that ID
		// dropped from the parent template's in-memory list, so both stay in step.
		ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).deleteEmblemTemplateLine(id);
		((EmblemTemplate) getParentObject()).getAllEmblems().removeIf(line -> line.getID() == id);
	}

	@Override
	protected IABSTableModel initTableModel() {
		return new EmblemsTableModel();
	}

	@Override
	protected TableColumnModel initTableColumnModel() {
		TableColumnModel tcm = new DefaultTableColumnModel();

		// Model column 20 is shown fourth, between model columns 2 and 3; the second TableColumn
		// argument is the width.
		tcm.addColumn(new TableColumn(0, 90));
		tcm.addColumn(new TableColumn(1, 90));
		tcm.addColumn(new TableColumn(2, 150));
		tcm.addColumn(new TableColumn(20, 150));
		tcm.addColumn(new TableColumn(3, 150));
		tcm.addColumn(new TableColumn(4, 90));

		return tcm;
	}

	@Override
	protected void configureTable() {

		// Column 4 shows amounts with decimals fraction digits.
		table.setCellRenderer(4, new AmountCellRenderer());
	}

	/**
	 * Left empty because the grid is refilled through populate and selectEmblems rather than by
	 * this refresh.
	 */
	@Override
	public void actionRefreshGrid() {
	}

	/**
	 * The model first gets the raw list, and for a non-null list filterActive then replaces it
	 * with an active-only subset or a copy. A null list returns early and leaves emblems holding
	 * the previous list.
	 */
	public void populate(List data) {
		ABSPOChildTableModel poChildTM = (ABSPOChildTableModel) tableModel;
		poChildTM.populate(data);
		if (data == null) {
			return;
		}
		this.emblems = data;
		filterActive();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Collection getCollection(SelectionCriteria sc) throws Exception {
		// Returns no rows, so the generic criteria-based load shows nothing and data arrives
		// through populate.
		return Collections.emptyList();
	}

	@Override
	protected void createHeaderPanel() {
		// Loaded before the header controls below read their labels from it.
		res = ABSResourceBundle.getBundle("EmblemTemplate_Res");
		super.createHeaderPanel();
		addFunctionSelectionControls();
	}

	protected void addFunctionSelectionControls() {
		// When the setting is off, no function controls are built. When it is on, headerPanel is
		// pointed at a new panel holding them.
		ssUseWearerFunctionSubtype = isSSUseWearerFunctionSubtype();
		if (ssUseWearerFunctionSubtype) {
			headerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

			ABSGridBagPanel panel = new ABSGridBagPanel(getDialogInfo());
			JLabel lblFunction = new JLabel(res.getString("lblFunction"));
			JLabel lblFunctionSubtype = new JLabel(res.getString("lblFunctionSubtype"));
			this.cmbFunction = WearerFunctionComboBox.createComboBox(getDialogInfo());
			this.cmbFunction.addActionListener(e -> actionFunctionSelected());
			this.cmbFunction.setPreferredSize(ABSGridBagPanel.MEDIUM_2_FIELD);

			this.cmbFunctionSubtype = WearerFunctionSubtypeComboBox.createComboBox(getDialogInfo());
			this.cmbFunctionSubtype.addActionListener(e -> selectEmblems());
			this.cmbFunctionSubtype.setPreferredSize(ABSGridBagPanel.MEDIUM_2_FIELD);

			this.cbFunctionAll = new JABSCheckBox(res.getString("cbAll"));
			this.cbFunctionAll.addActionListener(e -> allFunctionSelected());

			this.cbFunctionSubTypeAll = new JABSCheckBox(res.getString("cbAll"));
			this.cbFunctionSubTypeAll.addActionListener(e -> allFunctionSubtypeSelected());

			panel.addComponent(lblFunction, 1, 1);
			panel.addComponent(cmbFunction, 1, 2);
			panel.addComponent(cbFunctionAll, 1, 3);

			panel.addComponent(lblFunctionSubtype, 2, 1);
			panel.addComponent(cmbFunctionSubtype, 2, 2);
			panel.addComponent(cbFunctionSubTypeAll, 2, 3);

			headerPanel.add(panel);
		}
	}

	protected boolean isSSUseWearerFunctionSubtype() {
		return ProxyAppServer.getInstance().getBooleanSettingValue("USEWEARERFUNCTIONSUBTYPE");
	}

	/**
	 * Checking the box disables the subtype combo and clears its choice, so selectEmblems takes
	 * the all-subtypes branch. Unchecking re-enables the combo with nothing selected.
	 */
	private void allFunctionSubtypeSelected() {
		cmbFunctionSubtype.setEnabled(!cbFunctionSubTypeAll.isSelected());
		if (cbFunctionSubTypeAll.isSelected())
			cmbFunctionSubtype.setSelectedNullItem();
		selectEmblems();
	}

	/**
	 * Checking clears the function, forces subtype-all on and disabled, and empties the subtype
	 * combo, because its items belong to one function. Unchecking only re-enables the function
	 * combo; subtype-all stays disabled until actionFunctionSelected sees a function.
	 */
	private void allFunctionSelected() {
		cmbFunction.setEnabled(!cbFunctionAll.isSelected());
		if (cbFunctionAll.isSelected()) {
			cmbFunction.setSelectedNullItem();
			cbFunctionSubTypeAll.setSelected(true);
			cbFunctionSubTypeAll.setEnabled(false);
			cmbFunctionSubtype.setSelectedNullItem();
			cmbFunctionSubtype.setEnabled(false);
			cmbFunctionSubtype.removeAllItems();
		}
		selectEmblems();
	}

	/**
	 * Reloads the subtype combo for the chosen function's ID. With no function chosen, the old
	 * subtype items remain but subtype-all is disabled.
	 */
	private void actionFunctionSelected() {
		if (cmbFunction.getSelectedItem() != null)
			cmbFunctionSubtype.refreshAll(((WearerFunction) cmbFunction.getSelectedItem()).getID());
		cbFunctionSubTypeAll.setEnabled(cmbFunction.getSelectedItem() != null);
		selectEmblems();
	}

	@Override
	protected void createAddToolPanel() {
		addToolPanel = new JPanel();
		cbOnlyShowActive = new JCheckBox(res.getString("lblOnly_active"));

		// Starts checked, so only active lines are shown until the user clears it.
		cbOnlyShowActive.setSelected(true);
		cbOnlyShowActive.addActionListener(e -> filterActive());
		addToolPanel.add(cbOnlyShowActive);
	}

	private void filterActive() {
		ABSPOChildTableModel poChildTM = (ABSPOChildTableModel) tableModel;
		if (emblems == null) {
			return;
		}
		// The model then gets a new list (either the active subset or a full copy) rather than
		// emblems itself, which may be allEmblemLines.
		List<EmblemTemplateLine> activeEmblems = emblems.stream().filter(EmblemTemplateLine::isActive).collect(Collectors.toList());
		poChildTM.setDataArray(cbOnlyShowActive.isSelected() ? activeEmblems : new ArrayList<>(emblems));
	}

	/**
	 * Edits one emblem line and reads the outer table's res and filter controls directly.
	 */
	public class EmblemsDialog extends JDataEntryDialog {
		public EmblemsDialog(DTODialogInfo dialogInfo, int accessLevel, IABSTableModel myModel) throws Exception {
			super(dialogInfo, accessLevel, myModel, true);
			setTitleForm(EmblemsTable.this.res.getString("titleEmblem"));
		}

		@Override
		protected JABSPresentationObject createPresentationObject() {
			return new JEmblem(getDialogInfo());
		}

		@Override
		public void actionAfterSave() {
			enableDialogFunctionControls();
		}

		@Override
		public void actionCancel() {
			super.actionCancel();
			enableDialogFunctionControls();
		}

		/**
		 * Function combo is off under all-functions, subtype-all is on only with a function
		 * chosen, and the subtype combo is off under all-subtypes. Does nothing when the setting
		 * is off, as the controls are then null.
		 */
		protected void enableDialogFunctionControls() {
			if (ssUseWearerFunctionSubtype) {
				cmbFunction.setEnabled(!cbFunctionAll.isSelected());
				cbFunctionSubTypeAll.setEnabled(cmbFunction.getSelectedItem() != null);
				cmbFunctionSubtype.setEnabled(!cbFunctionSubTypeAll.isSelected());
			}

		}

		@Override
		public synchronized boolean actionOpen(int mode, JABSTablePanel tablePanel,
				JABSPresentationObjectGeneric parentPresentationObject) {
			boolean ret = super.actionOpen(mode, tablePanel, parentPresentationObject);
			// Passes the grid's current function and subtype choices to the JEmblem form. The
			// setting is read again from the server here rather than from the cached flag.
			if (ProxyAppServer.getInstance().getBooleanSettingValue("USEWEARERFUNCTIONSUBTYPE")) {
				((JEmblem) absPresentationObject).setWeareFunctionAndSubFunctionFilters(
						(WearerFunction) cmbFunction.getSelectedItem(), (WearerFunctionSubtype) cmbFunctionSubtype.getSelectedItem());
			}
			return ret;
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public ArrayList getHeaderForPrint() {
		// Two print header rows: the parent template's code and description, and whether only
		// active lines are shown.
		ArrayList header = new ArrayList();

		EmblemTemplate et = (EmblemTemplate) getParentObject();

		header.add(new ABSPrintGridHeaderRow(res.getString("lblEmblem_Template"), et.getCode(), et.getDescription()));
		header.add(new ABSPrintGridHeaderRow(res.getString("lblOnly_active"), Boolean.valueOf(cbOnlyShowActive.isSelected())));
		return header;
	}

	public void setDecimals(int decimals) {
		this.decimals = decimals;
	}

	class AmountCellRenderer extends DefaultTableCellRenderer {
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
				int col) {

			setHorizontalAlignment(SwingConstants.RIGHT);

			// Null amounts show as an empty cell with no tooltip.
			if (value == null) {
				Component comp = super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, col);
				setToolTipText(null);
				return comp;
			}

			// Cells must hold Double or the cast throws. The default locale format uses exactly
			// decimals fraction digits: with 2, 1234.5 shows as 1,234.50 in an English locale, and
			// with 0, 3.6 shows as 4.
			Double amount = (Double) value;
			NumberFormat numberFormat = NumberFormat.getInstance();
			numberFormat.setMaximumFractionDigits(decimals);
			numberFormat.setMinimumFractionDigits(decimals);

			return super.getTableCellRendererComponent(table, numberFormat.format(amount.doubleValue()), isSelected, hasFocus, row, col);
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// btnDelete may not exist yet; once it does, it is enabled from access alone, not from
		// whether a row is selected.
		if (btnDelete != null) {
			btnDelete.setEnabled(hasFullAccess());
		}
		setFunctionEnabledWhenValueChanged();
	}

	/**
	 * Same rules as enableDialogFunctionControls, but access level 1 keeps all three controls
	 * disabled.
	 */
	private void setFunctionEnabledWhenValueChanged() {
		if (ssUseWearerFunctionSubtype) {
			cmbFunction.setEnabled(!cbFunctionAll.isSelected() && getAccessLevel() != 1);
			cbFunctionSubTypeAll.setEnabled(cmbFunction.getSelectedItem() != null && getAccessLevel() != 1);
			cmbFunctionSubtype.setEnabled(!cbFunctionSubTypeAll.isSelected() && getAccessLevel() != 1);
		}
	}

	/**
	 * With a subtype, pins both combos to it and its function, locks every filter control and
	 * refilters. With null, switches to all functions, reloads the function combo from the parent
	 * JEmblemTemplate's function list and locks the subtype controls; the grid is not refiltered
	 * in that branch.
	 */
	public void refreshFunctionAndFunctionSubtypeCombos(WearerFunctionSubtype wfs) {
		if (wfs != null) {
			cbFunctionAll.setSelected(false);
			cbFunctionSubTypeAll.setSelected(false);
			cmbFunction.refreshExtraObjectAndSelect(wfs.getWearerFunction());
			cmbFunctionSubtype.refreshExtraObjectAndSelect(wfs);

			cmbFunction.setEnabled(false);
			cbFunctionAll.setEnabled(false);
			cbFunctionSubTypeAll.setEnabled(false);
			cmbFunctionSubtype.setEnabled(false);
			selectEmblems();
		} else {
			cbFunctionAll.setSelected(true);
			cmbFunction.setEnabled(false);
			cmbFunction.refreshForEmblemTemplateFunctionList(((JEmblemTemplate) getParentPresentationObject()).getFunctionList());
			cmbFunction.setSelectedNullItem();
			cbFunctionSubTypeAll.setSelected(true);
			cbFunctionSubTypeAll.setEnabled(false);
			cmbFunctionSubtype.setEnabled(false);
			cmbFunctionSubtype.setSelectedNullItem();
		}
	}

	/**
	 * All-functions takes every line. A function with subtype-all takes lines whose subtype
	 * belongs to that function, and a chosen subtype uses the rule below. Lines without a subtype
	 * appear only under all-functions. With a function but neither a subtype nor subtype-all,
	 * lines stays null and populate receives null.
	 */
	private void selectEmblems() {
		if (allEmblemLines == null)
			return;
		List<EmblemTemplateLine> lines = null;
		JEmblemTemplate parentForm = (JEmblemTemplate) getParentPresentationObject();
		if (cbFunctionAll.isSelected()) {
			lines = allEmblemLines;
		} else if (cmbFunction.getSelectedItem() != null) {
			if (cbFunctionSubTypeAll.isSelected()) {
				lines = allEmblemLines.stream().filter(
						et -> et.getWearerFunctionSubtype() != null
								&& et.getWearerFunctionSubtype().getWearerFunction().getID() == ((WearerFunction) cmbFunction.getSelectedItem())
										.getID())
						.collect(Collectors.toList());
			}
			// Lines of the selected subtype, plus the "*" subtype lines of the selected function
			if (cmbFunctionSubtype.getSelectedItem() != null) {
				// For function ID 7 and subtype ID 12, a line with subtype 12 is kept, as is a
				// line of function 7 whose subtype code is *, while subtype 13 of function 7 is
				// dropped. This overrides the subtype-all result when both apply.
				lines = allEmblemLines.stream()
						.filter(et -> et.getWearerFunctionSubtype() != null
								&& (et.getWearerFunctionSubtype().getID() == ((WearerFunctionSubtype) cmbFunctionSubtype.getSelectedItem())
										.getID()
										|| (((WearerFunction) cmbFunction.getSelectedItem()).getID() == et.getWearerFunctionSubtype()
												.getWearerFunction().getID()
												&& "*".equals(et.getWearerFunctionSubtype().getCode()))))
						.collect(Collectors.toList());
			}
		}

		populate(lines);

		// The second argument is true only when the all-functions box is enabled and no subtype is
		// chosen.
		if (parentForm != null)
			parentForm.setTotals(getTotalEmblemAmounts(), cbFunctionAll.isEnabled() && cmbFunctionSubtype.getSelectedItem() == null);
	}

	/**
	 * Returns 0 unless a subtype is chosen and rows are shown. It sums price times quantity per
	 * garment over active lines with a price, so inactive rows shown with only-active off are
	 * skipped; price 2.5 and quantity 3 add 7.5.
	 */
	private double getTotalEmblemAmounts() {
		double amount = 0;
		if (cmbFunctionSubtype.getSelectedItem() != null &&
				tableModel.getDataArray() != null && !tableModel.getDataArray().isEmpty()) {
			@SuppressWarnings("unchecked")
			List<EmblemTemplateLine> selectedEmblems = (List<EmblemTemplateLine>) tableModel.getDataArray();
			for (EmblemTemplateLine line : selectedEmblems)
				if (line.getPrice()!=null && line.isActive())
					amount += line.getPrice().getPrice() * line.getQtyPerGarment();
		}
		return amount;
	}

	public void setEnabledCbFunctionAll(boolean enable) {
		cbFunctionAll.setEnabled(enable);
	}

	/**
	 * This and the next accessor need the setting on, since the combos are null otherwise.
	 */
	public WearerFunction getSelectedWearerFunction() {
		return (WearerFunction) cmbFunction.getSelectedItem();
	}

	public WearerFunctionSubtype getSelectedWearerFunctionSubtype() {
		return (WearerFunctionSubtype) cmbFunctionSubtype.getSelectedItem();
	}

}
