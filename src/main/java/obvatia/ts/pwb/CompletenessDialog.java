/*
 * Shows a completeness check for the current batch taken from PWBSettings.batch, in tabs for
 * missing products and incomplete delivery notes, plus a special scans tab when the special
 * residential scans module is present. The create methods build the toolbar, the header, the table
 * models and the column models; the constructor then fills the header from the batch and calls
 * populateTables, which makes one server call and spreads its first two or three list entries over
 * the table models. Two toggle buttons choose between one presort and the whole batch, and each
 * click reloads every table. Paging and sorting act on the selected tab, and each report button
 * opens a print preview on a background thread.
 */
package obvatia.ts.pwb;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Language;
import obvatia.bl.pwb.Batch;
import obvatia.exceptions.ServerArchipelException;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.table.ABSTableSorter;
import obvatia.swing.table.IABSTableModel;
import obvatia.ts.ActionTS;
import obvatia.ts.ButtonPgDn;
import obvatia.ts.ButtonTS;
import obvatia.ts.DialogFind;
import obvatia.ts.ScrollTablePaneTS;
import obvatia.ts.TSSettings;
import obvatia.ts.TableTS;
import obvatia.ts.TextFieldTS;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Dialog to show the Completeness Check
 * 
 */
public class CompletenessDialog extends DialogFind {

	private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSPWB_Res");
	JLabel lblYearWeek;
	TextFieldTS txtYear;
	TextFieldTS txtWeek;
	JLabel lblBatch;
	TextFieldTS txtBatch;
	JABSRedisplayField batchColor;
	JToggleButton btnOnlyPresort;
	JToggleButton btnAllBatch;
	TableTS missingProductsTable;
	TableTS incompleteDelivNotesTable;
	TableTS specialScansTable;
	TableTS table2;
	TableTS table3;
	private transient IABSTableModel tableModel2;
	private transient IABSTableModel tableModel3;
	private transient TableColumnModel tableColumnModel2;
	private transient TableColumnModel tableColumnModel3;
	Batch batch;
	JTabbedPane tabPanel;

	private ButtonTS btnMissingProducts;

	private ButtonTS btnCustomerMissingProducts;
	private ButtonTS btnCustomerMissingItems;

	private static final String REPORT_MISSING_PRODUCTS = "MissingProducts.rpt";
	private static final String REPORT_CUSTOMER_MISSING_PRODUCTS = "CustomerMissingProducts.rpt";
	private static final String REPORT_CUSTOMER_MISSING_ITEMS = "CustomerMissingItems.rpt";

	/**
	 * Set by both createPanelToolbar and createTableModel from the module check; it has no
	 * initializer, so a value assigned during the superclass constructor is not reset when this
	 * class's field initializers run.
	 */
	boolean hasSpecialResidentialScans;

	/** Creates a new instance of Completeness Dialog */
	public CompletenessDialog(DTODialogInfo dialogInfo, Frame parent) {
		// The header fields used below are not created in this constructor, so they must already
		// exist when super returns; the create methods therefore run inside the superclass
		// constructor.
		super(dialogInfo, parent, 387);

		setTitle(res.getString("Completness_Check"));

		setTitleDialog(res.getString("Completness_Check"));

		batch = PWBSettings.batch;
		txtYear.setText("" + batch.getYear());
		txtWeek.setText("" + batch.getWeek());
		// The batch colour is stored as a hex string and turned into a Color for the swatch
		// background.
		txtBatch.setText(batch.getBatchProductionCode(PWBSettings.BATCH_USAGE));
		batchColor.setBackground(ABSStringUtils.getColorFromHexaValue(batch.getBatchColor().getScreenColor()));

		// For a presort batch with resident delivery notes the dialog opens filtered to the
		// current presort; otherwise neither toggle is selected and getPresortNumber returns -1.
		if (PWBSettings.hasResidentDelNote && batch.isPresortBatch()) {
			btnOnlyPresort.setSelected(true);
		}

		btnMissingProducts.setVisible(true);
		// Both customer reports are offered only when the batch has a customer; the general
		// missing products report is always visible.
		btnCustomerMissingItems.setVisible(batch.getCustomer() != null);
		btnCustomerMissingProducts.setVisible(batch.getCustomer() != null);

		populateTables();
		// The close action is created disabled in createPanelToolbar and enabled only after the
		// first load has finished.
		actionClose.setEnabled(true);
	}

	protected JPanel createPanelToolbar(int configuration) {
		// Assigned here as well as in createTableModel so the flag is known whichever hook runs
		// first.
		hasSpecialResidentialScans = ProxyAppServer.getInstance().hasModule(ABSModules.SPECIALRESIDENTIALSCANS);

		JPanel toolbar = new JPanel();
		toolbar.setLayout(new BorderLayout());

		JPanel toolbar1 = new JPanel();
		toolbar1.setLayout(new BoxLayout(toolbar1, BoxLayout.Y_AXIS));

		JPanel toolbarReports = new JPanel();
		toolbarReports.setLayout(new BorderLayout());

		toolbar.add(new JPanel(), BorderLayout.CENTER);
		toolbar.add(toolbar1, BorderLayout.SOUTH);

		// Each bit of configuration adds one control: 1 page up, 2 page down, 0x80 sort, 0x100
		// close; the paging actions start disabled.
		if ((configuration & 1) != 0) {
			actionPageUp = new DialogFind.ActionPageUp(getDialogInfo());
			actionPageUp.setEnabled(false);
			btnPageUp = new ButtonTS();
			btnPageUp.setAction(actionPageUp);
			toolbar1.add(btnPageUp);
		}

		toolbar1.add(Box.createVerticalStrut(160));

		if ((configuration & 2) != 0) {
			actionPageDown = new DialogFind.ActionPageDown(getDialogInfo());
			actionPageDown.setEnabled(false);
			btnPageDown = new ButtonPgDn();
			btnPageDown.setAction(actionPageDown);
			toolbar1.add(btnPageDown);
		}

		if ((configuration & 0x80) != 0) {
			actionSort = new DialogFind.ActionSort(getDialogInfo());
			btnSort = new ButtonTS();
			// Sort and close take the maximum size of a page-down button so the vertical toolbar
			// column stays one width.
			btnSort.setMaximumSize((new ButtonPgDn()).getMaximumSize());
			btnSort.setAction(actionSort);
			toolbar1.add(btnSort);
		}

		if ((configuration & 0x100) != 0) {
			actionClose = new DialogFind.ActionClose(getDialogInfo());
			actionClose.setEnabled(false);
			btnClose = new ButtonTS();
			btnClose.setMaximumSize((new ButtonPgDn()).getMaximumSize());
			btnClose.setAction(actionClose);
			toolbar1.add(btnClose);
		}

		return toolbar;
	}

	protected JComponent createInnerPanel() {

		JPanel innerPanel1 = new JPanel();
		innerPanel1.setLayout(new BorderLayout());

		// All three scroll panes report scrolling to this dialog through the same adjustment
		// listener.
		table = new TableTS(tableModel, tableColumnModel);
		ScrollTablePaneTS scrollPane = new ScrollTablePaneTS(table);
		scrollPane.getVerticalScrollBar().addAdjustmentListener(this);
		innerPanel1.add(scrollPane, BorderLayout.CENTER);
		
		JPanel innerPanel2 = new JPanel();
		innerPanel2.setLayout(new BorderLayout());
		table2 = new TableTS(tableModel2, tableColumnModel2);
		ScrollTablePaneTS scrollPane2 = new ScrollTablePaneTS(table2);
		scrollPane2.getVerticalScrollBar().addAdjustmentListener(this);
		innerPanel2.add(scrollPane2, BorderLayout.CENTER);
		
		JPanel innerPanel3 = new JPanel();
		// Without the module the third panel stays empty and is never added as a tab, and table3
		// stays null.
		if(hasSpecialResidentialScans) {
			innerPanel3.setLayout(new BorderLayout());
			table3 = new TableTS(tableModel3, tableColumnModel3);
			ScrollTablePaneTS scrollPane3 = new ScrollTablePaneTS(table3);
			scrollPane3.getVerticalScrollBar().addAdjustmentListener(this);
			innerPanel3.add(scrollPane3, BorderLayout.CENTER);
		}
		
		tabPanel = new JTabbedPane();
		tabPanel.addTab(res.getString("Missing_Products"), innerPanel1);
		tabPanel.addTab(res.getString("Incomplete_Delivery"), innerPanel2);
		// Tab order fixes the indexes that changeTablePage, sort and setSelectedSpecialScanTab
		// rely on: 0 missing products, 1 incomplete delivery notes, 2 special scans.
		if(hasSpecialResidentialScans)
			tabPanel.addTab(res.getString("Special_Scans"), innerPanel3);
		tabPanel.setFont(TSSettings.BUTTON_BIG_FONT);
		return tabPanel;
	}

	protected JPanel createAddHeaderPanel() {
		// Reloaded here because the field initializer for res has not run yet while the superclass
		// constructor calls this method.
		res = ABSResourceBundle.getBundle("TSPWB_Res");
		lblYearWeek = new JLabel();
		lblYearWeek.setText(res.getString("lblYearWeek_Text"));
		lblYearWeek.setFont(TSSettings.BUTTON_BIG_FONT);
		txtYear = new TextFieldTS();
		txtYear.setPreferredSize(new Dimension(60, 30));
		txtWeek = new TextFieldTS();
		txtWeek.setPreferredSize(ABSGridBagPanel.TINY_2_FIELD);
		txtWeek.setPreferredSize(new Dimension(40, 30));
		lblBatch = new JLabel();
		lblBatch.setText(res.getString("lblBatch_Text2"));
		lblBatch.setFont(TSSettings.BUTTON_BIG_FONT);
		txtBatch = new TextFieldTS();
		txtBatch.setPreferredSize(new Dimension(100, 30));
		// Only the batch code is set read-only; year and week are filled in by the constructor but
		// stay editable.
		txtBatch.setEditable(false);
		batchColor = new JABSRedisplayField();
		batchColor.setPreferredSize(TSSettings.COLOR_TEXT_FIELD_SIZE);

		btnOnlyPresort = new JToggleButton();
		btnOnlyPresort.setText(res.getString("lblOnlyPresort"));
		btnOnlyPresort.setFont(TSSettings.BUTTON_FONT);
		btnOnlyPresort.setPreferredSize(new Dimension(150, 50));
		// Both toggles reload all tables; the ButtonGroup added below keeps at most one of them
		// selected.
		btnOnlyPresort.addActionListener(e -> populateTables());

		btnAllBatch = new JToggleButton();
		btnAllBatch.setText(res.getString("lblAllBatch"));
		btnAllBatch.setFont(TSSettings.BUTTON_FONT);
		btnAllBatch.setPreferredSize(new Dimension(150, 50));
		btnAllBatch.addActionListener(e -> populateTables());

		ButtonGroup bg = new ButtonGroup();
		bg.add(btnOnlyPresort);
		bg.add(btnAllBatch);

		JPanel presortButtonsPanel = new JPanel();
		presortButtonsPanel.add(btnOnlyPresort);
		presortButtonsPanel.add(btnAllBatch);

		JPanel headerPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JPanel headerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		headerPanel.add(lblYearWeek);
		headerPanel.add(txtYear);
		headerPanel.add(txtWeek);
		headerPanel.add(lblBatch);
		headerPanel.add(txtBatch);
		headerPanel.add(batchColor);
		// The toggles are shown under the same condition that preselects btnOnlyPresort and that
		// getPresortNumber checks.
		if (PWBSettings.hasResidentDelNote && PWBSettings.batch.isPresortBatch()) {
			headerPanel.add(presortButtonsPanel);
		}

		btnMissingProducts = new ButtonTS();
		btnMissingProducts.setPreferredSize(new Dimension(200, 40));
		// Each button carries the report file it prints; the resource string becomes the HTML
		// tooltip and the label is set afterwards.
		btnMissingProducts.setAction(new ReportDetailsAction(getDialogInfo(), REPORT_MISSING_PRODUCTS,
				res.getString("reportDetailsButton1")));
		btnMissingProducts.setText(res.getString("lblMissingProducts"));

		btnCustomerMissingProducts = new ButtonTS();
		btnCustomerMissingProducts.setPreferredSize(new Dimension(200, 40));
		btnCustomerMissingProducts.setAction(new ReportDetailsAction(getDialogInfo(), REPORT_CUSTOMER_MISSING_PRODUCTS,
				res.getString("reportDetailsButton2")));
		btnCustomerMissingProducts.setText(res.getString("lblCustomerMissingProducts"));

		btnCustomerMissingItems = new ButtonTS();
		btnCustomerMissingItems.setPreferredSize(new Dimension(200, 40));
		btnCustomerMissingItems.setAction(new ReportDetailsAction(getDialogInfo(), REPORT_CUSTOMER_MISSING_ITEMS,
				res.getString("reportDetailsButton3")));
		btnCustomerMissingItems.setText(res.getString("lblCustomerMissingItems"));

		ABSGridBagPanel gridBagPanel = new ABSGridBagPanel(this.getDialogInfo());

		gridBagPanel.addFilledComponent(headerPanel, 1, 1, 4, 1, GridBagConstraints.HORIZONTAL);

		gridBagPanel.addFilledComponent(btnMissingProducts, 2, 1, 1, 1, GridBagConstraints.HORIZONTAL);
		gridBagPanel.addFilledComponent(btnCustomerMissingProducts, 2, 2, 1, 1, GridBagConstraints.HORIZONTAL);
		gridBagPanel.addFilledComponent(btnCustomerMissingItems, 2, 3, 1, 1, GridBagConstraints.HORIZONTAL);

		headerPanel2.add(gridBagPanel);

		return headerPanel2;
	}

	protected IABSTableModel createTableModel() {

		// tableModel3 is built only with the module, matching the later reads in populateTables,
		// changeTablePage and sort.
		hasSpecialResidentialScans = ProxyAppServer.getInstance().hasModule(ABSModules.SPECIALRESIDENTIALSCANS);
		
		tableModel2 = new IncompleteDelivNotesTableModel();
		if(hasSpecialResidentialScans)
			tableModel3 = new SpecialScansTableModel();

		return new MissingProductsTableModel();
	}

	protected TableColumnModel createTableColumnModel() {
		// Columns of table 2 for Incomplete Delivery Notes
		tableColumnModel2 = new DefaultTableColumnModel();

		int idx = 0;

		// Column models hold model indexes; when a column is hidden, idx is still advanced so the
		// later columns keep reading their own model columns.
		tableColumnModel2.addColumn(new TableColumn(idx++, 70));
		tableColumnModel2.addColumn(new TableColumn(idx++, 70));
		tableColumnModel2.addColumn(new TableColumn(idx++, 70));
		tableColumnModel2.addColumn(new TableColumn(idx++, 60));
		// The Res column depends on PWBSettings.hasSPECIALRESIDENTIALSCAN, a separate flag from
		// the module check that decides whether the special scans tab exists.
		if (!PWBSettings.hasSPECIALRESIDENTIALSCAN)
			tableColumnModel2.addColumn(new TableColumn(idx++, 60)); // Res
		else
			idx++;
		if (PWBSettings.SHOWDELAYCOMPLETENESSCHECK)
			tableColumnModel2.addColumn(new TableColumn(idx++, 60)); // BC
		else
			idx++;
		tableColumnModel2.addColumn(new TableColumn(idx++, 60)); // BCAB
		// With hasSPECIALRESIDENTIALSCAN true and SHOWDELAYCOMPLETENESSCHECK false, this table
		// shows model columns 0 to 3, then 6 and 7.
		tableColumnModel2.addColumn(new TableColumn(idx, 60)); // speccomm
		
		if(hasSpecialResidentialScans) {
			tableColumnModel3 = new DefaultTableColumnModel();
			// The special scans table always has seven columns, model indexes 0 to 6.
			tableColumnModel3.addColumn(new TableColumn(0, 50));
			tableColumnModel3.addColumn(new TableColumn(1, 40));
			tableColumnModel3.addColumn(new TableColumn(2, 40));
			tableColumnModel3.addColumn(new TableColumn(3, 40));
			tableColumnModel3.addColumn(new TableColumn(4, 60));
			tableColumnModel3.addColumn(new TableColumn(5, 100));
			tableColumnModel3.addColumn(new TableColumn(6, 75));
		}
		
		// Columns of table for Missing Products

		idx = 0;

		TableColumnModel tcm = new DefaultTableColumnModel();

		tcm.addColumn(new TableColumn(idx++, 60));
		tcm.addColumn(new TableColumn(idx++, 60));
		tcm.addColumn(new TableColumn(idx++, 60));
		tcm.addColumn(new TableColumn(idx++, 60));
		tcm.addColumn(new TableColumn(idx++, 50));
		if (!PWBSettings.hasSPECIALRESIDENTIALSCAN)
			tcm.addColumn(new TableColumn(idx++, 50)); // Res
		else
			idx++;
		if (PWBSettings.SHOWDELAYCOMPLETENESSCHECK)
			tcm.addColumn(new TableColumn(idx++, 50)); // BC
		else
			idx++;
		// The Spec column appears exactly when Res is hidden, so with both settings false the
		// shown model columns are 0 to 5, 8 and 9, and with hasSPECIALRESIDENTIALSCAN true and
		// SHOWDELAYCOMPLETENESSCHECK false they are 0 to 4, 7, 8 and 9.
		if (PWBSettings.hasSPECIALRESIDENTIALSCAN)
			tcm.addColumn(new TableColumn(idx++, 50)); // Spec
		else
			idx++;
		tcm.addColumn(new TableColumn(idx++, 50)); // BCAB
		tcm.addColumn(new TableColumn(idx, 50)); // speccomm

		return tcm;
	}

	protected List getDataArrayForSelection(SelectionCriteria sc) throws Exception {
		// The selection criteria are ignored; the result depends only on the batch ID and the
		// presort number, with -1L passed as the second argument.
		return ProxyAppServer.getInstance().getPWBMgr(getDialogInfo())
				.getDataForCompletnessCheckOutscanSort(batch.getID(), -1L, getPresortNumber());
	}

	public void populateTables() {

		try {

			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			List data = getDataArrayForSelection(null);

			// The returned list must hold the missing products rows at index 0 and the incomplete
			// delivery notes at index 1; index 2 is read only with the module.
			tableModel.setDataArray((ArrayList) data.get(0));
			tableModel2.setDataArray((ArrayList) data.get(1));
			if(hasSpecialResidentialScans)
				tableModel3.setDataArray((ArrayList) data.get(2));

			// The first row of each non-empty table is selected, and the column last chosen for
			// searching is reselected in every table.
			if (tableModel.getRowCount() > 0) {
				table.setRowSelectionInterval(0, 0);
				if (searchViewIndex != -1) {
					table.setColumnSelectionInterval(searchViewIndex, searchViewIndex);
				}
			}

			if (tableModel2.getRowCount() > 0) {
				table2.setRowSelectionInterval(0, 0);
				if (searchViewIndex != -1) {
					table2.setColumnSelectionInterval(searchViewIndex, searchViewIndex);
				}
			}
			
			if(hasSpecialResidentialScans) {
				if (tableModel3.getRowCount() > 0) {
					table3.setRowSelectionInterval(0, 0);
					if (searchViewIndex != -1) {
						table3.setColumnSelectionInterval(searchViewIndex, searchViewIndex);
					}
				}
			}

		} catch (ServerArchipelException sae) {
			// Server exceptions get an empty message text, while other exceptions pass their own
			// message; the more specific catch must stay first.
			ExceptionHandler.handleWithDialog(sae, "");
		} catch (Exception ex) {
			ExceptionHandler.handleWithDialog(ex, ex.getMessage());
		} finally {
			// Restoring the cursor in finally keeps it from staying busy after an error.
			setCursor(Cursor.getDefaultCursor());
		}
	}

	protected void changeTablePage(boolean up) {
		// The third tab is paged only when the module exists; otherwise any index beyond 1 does
		// nothing.
		if (tabPanel.getSelectedIndex() == 0)
			table.scrollOnePage(up);
		else if (tabPanel.getSelectedIndex() == 1)
			table2.scrollOnePage(up);
		else if(hasSpecialResidentialScans)
			table3.scrollOnePage(up);
	}

	/**
	 * Sorts the selected column in a dialog box.
	 */
	public void sort(boolean asc) {

		// if searchViewIndex not set (no column selected) set first column
		if (searchViewIndex == -1) {
			// The default of 0 stays in searchViewIndex after the sort, so later loads also select
			// the first column.
			searchViewIndex = 0;
		}

		if (tabPanel.getSelectedIndex() == 0) {
			// Sort Missing Products Table
			int colIndex = table.convertColumnIndexToModel(searchViewIndex);

			// The view index is turned into a model index because columns may be hidden or moved;
			// the cast requires the table model to be an ABSTableSorter.
			ABSTableSorter tableSorter = (ABSTableSorter) table.getModel();
			tableSorter.addSortingColumn(colIndex, asc, false);
			tableSorter.sort();
		} else if (tabPanel.getSelectedIndex() == 1) {
			// Sort Incomplete Delivery Notes Table
			int colIndex = table2.convertColumnIndexToModel(searchViewIndex);

			ABSTableSorter tableSorter = (ABSTableSorter) table2.getModel();
			tableSorter.addSortingColumn(colIndex, asc, false);
			tableSorter.sort();
		} else if(hasSpecialResidentialScans) {
			// Sort Special Scans Table
			int colIndex = table3.convertColumnIndexToModel(searchViewIndex);

			ABSTableSorter tableSorter = (ABSTableSorter) table3.getModel();
			tableSorter.addSortingColumn(colIndex, asc, false);
			tableSorter.sort();
		}
	}

	public class ReportDetailsAction extends ActionTS {

		String reportName;

		public ReportDetailsAction(DTODialogInfo dialogInfo, String reportName, String tooltip) {
			// The tooltip text is wrapped in bold, centred HTML; the remaining arguments pass 0
			// and null to ActionTS.
			super(dialogInfo,
					"<html><font size = \"4\" face = \"dialog\" ><center><b>" + tooltip + "</b></center></font></html>",
					0, null);
			this.reportName = reportName;
		}

		public void actionPerformed(ActionEvent e) {

			(new ReportDetails(reportName)).start();

		}

	}

	private class ReportDetails extends Thread {
		String reportName;

		ReportDetails(String reportName) {
			this.reportName = reportName;
		}

		public void run() {
			try {
				ReportEngineNew ren = new ReportEngineNew(reportName);
				Language language = null;
				// The user's language is used when it translates descriptions; otherwise the
				// language of the current business unit's plant is used.
				if (ABSSettings.getCurrentLanguage().isTranslateDescription())
					language = ABSSettings.getCurrentLanguage();
				else
					language = ABSSettings.getCurrentBusinessUnit().getPlant().getLanguage();

				// The language is loaded again by ID from the server before its code is passed to
				// the report.
				language = (Language) ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo())
						.genericLoad(language.getID(), Language.class);
				ren.setParameter("{?PARAM_LANGUAGECODE}", language.getCode());
				ren.setParameter("{?PARAM_BATCH_ID}", String.valueOf(batch.getID()));
				// The report gets the same presort filter as the tables: the current presort
				// number, or -1 for the whole batch.
				ren.setParameter("{?PARAM_PRESORTNUMBER}", String.valueOf(getPresortNumber()));

				PrintingEngineManager.getInstance().printPreview(ren);

			} catch (Exception e) {
				// Errors go to ExceptionHandler.handle, not to the dialog variant used in
				// populateTables.
				ExceptionHandler.handle(e);
			}

		}
	}

	public void setSelectedSpecialScanTab() {

		// Index 2 exists only when the special scans tab was added, so without the module the call
		// does nothing.
		if(!hasSpecialResidentialScans)
			return;
		
		tabPanel.setSelectedIndex(2);
	}

	/**
	 * Returns the selected presort number if the Presort button is selected,
	 * otherwise returns -1 (All Presorts)
	 * 
	 * @return the presort number, or -1 for all presorts
	 */
	public int getPresortNumber() {
		int presortNumber = -1;
		// All three conditions are needed; for example, a presort batch with the All Batch toggle
		// selected returns -1 even if PWBSettings.presortNumber is 3.
		if (PWBSettings.hasResidentDelNote && PWBSettings.batch.isPresortBatch() && btnOnlyPresort.isSelected())
			presortNumber = PWBSettings.presortNumber;
		return presortNumber;
	}

}
