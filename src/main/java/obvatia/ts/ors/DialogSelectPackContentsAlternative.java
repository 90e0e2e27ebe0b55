/*
 * A pop-up that lets the user choose one PackContentsAlternative for a given pack content, or
 * clear the current choice. The constructor builds the layout, fills a read-only description of
 * the pack content, loads that pack content's alternatives into the table and preselects the one
 * passed in. The Select button is enabled only while a row is selected. Select stores that row and
 * Cancel stores null, and both close the dialog. Callers then read the outcome through
 * getSelectRecord.
 */
package obvatia.ts.ors;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.ors.PackContentsAlternative;
import obvatia.dto.ors.DTOAssemblePackContents;
import obvatia.swing.ABSGridBagPanel;
import obvatia.ts.UI.ButtonTSUI;
import obvatia.ts.UI.JABSRoundTextField;
import obvatia.ts.newts.JBasePopUpDialogNewTS;
import obvatia.ts.newts.TSSettingsNewTS;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;

public class DialogSelectPackContentsAlternative extends JBasePopUpDialogNewTS {

	/**
	 * Starts as the alternative passed in, is replaced by the selected row on Select or by null on
	 * Cancel, and is returned by getSelectRecord.
	 */
	private PackContentsAlternative currentSelectedRow;
	private JLabel lblPackContent;
	private JABSRoundTextField txtPackContent;
	private PackContentsAlternativeTable packContentsAlternativeTable;

	private ButtonTSUI btnSelect;
	private ButtonTSUI btnCancel;

	public DialogSelectPackContentsAlternative(DTODialogInfo dialogInfo, Window window, DTOAssemblePackContents currentPackContentToBeProcessed, PackContentsAlternative currentPackContentsAlternative) {
		
		super(dialogInfo, window);
		// Must be assigned before jbInit, because the cancel button's label is chosen from it.
		currentSelectedRow = currentPackContentsAlternative;
		// Loaded before jbInit, which reads every label and button text from res.
		res = ABSResourceBundle.getBundle("TSAppAssembleORPacks_Res");
		jbInit();
		pack();
		setLocationRelativeTo(window);

		if (currentPackContentToBeProcessed != null) {
			// Null descriptions become empty through getDesc. Example: code P1 with a null long
			// description, size M and finishing Matt gives "P1  | M | Matt".
			String packStr = currentPackContentToBeProcessed.getProduct().getCode()+" "+getDesc(currentPackContentToBeProcessed.getProduct().getLongDescription())
			+ " | " + currentPackContentToBeProcessed.getSizeDefinition().getCode() + 
			" | " + getDesc(currentPackContentToBeProcessed.getFinishingMethod().getDescription());
			txtPackContent.setText(packStr);
			// setPackContentId calls populate, so the table rows exist before the preselection
			// loop below runs.
			packContentsAlternativeTable.setPackContentId(currentPackContentToBeProcessed.getID());

			// selezione della riga gia' selezionata e passata in input
			if (currentSelectedRow != null) {
				// Maps each view row to its model row and selects the first alternative whose ID
				// equals the passed-in one; if none matches, nothing is selected.
				for (int row = 0; row < packContentsAlternativeTable.getTableModel().getRowCount(); row++) {
					int modelRow = packContentsAlternativeTable.table.convertViewRowToModelRow(row);

					PackContentsAlternative pca = modelRow >= 0 ?  (PackContentsAlternative)packContentsAlternativeTable.tableModel.getObjectAt(modelRow) : null;

					if (pca != null && pca.getID() == currentSelectedRow.getID()) {
						packContentsAlternativeTable.table.setRowSelectionInterval(row, row);
						break;
					}
				}
				
			}
		}
	}

	private String getDesc (String desc) {
		return desc == null ? "" : desc;
	}

	@Override
	public String getDialogTitle() {
		return "";
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Cancel returns null even when an alternative was passed in, which is why the button then
		// reads btnCancelUnselect.
		if (e.getSource() == btnCancel) {
			currentSelectedRow = null;
			dispose();
		} else if (e.getSource() == btnSelect) {
			// Select is enabled only while getSelectedRow finds a row, so this normally stores a
			// non-null alternative.
			currentSelectedRow = getSelectedRow();
			dispose();
		}
	} 

	private PackContentsAlternative getSelectedRow() {
		int selRow = packContentsAlternativeTable.table.getSelectedRow();
		// -1 stands for no selection and carries through to a null result.
		int modelRow = selRow >= 0 ?  packContentsAlternativeTable.table.convertViewRowToModelRow(selRow) : -1;
		PackContentsAlternative pca = modelRow >= 0 ?  (PackContentsAlternative)packContentsAlternativeTable.tableModel.getObjectAt(modelRow) : null;
		return pca;
	}

	/**
	 * Runs on each selection change of the table, so Select is enabled exactly when a row is
	 * selected.
	 */
	private void refreshButtons() {
		PackContentsAlternative pca = getSelectedRow();

		if (pca != null) {
			btnSelect.setEnabled(true);
		} else {
			btnSelect.setEnabled(false);
		}
	}

	private void jbInit() {
		
		// pack content label
		lblPackContent = new JLabel(res.getString("lblPackContent"));
		lblPackContent.setFont(TSSettingsNewTS.FONT_TEXT);

		// txtPackContent
		txtPackContent = new JABSRoundTextField(280);
		txtPackContent.setPreferredSize(new Dimension(100, 35));
		txtPackContent.setEnabled(true);
		txtPackContent.setEditable(false);
		txtPackContent.setFocusable(false);
		txtPackContent.setFont(TSSettingsNewTS.FONT_TEXT);
		
		// Alternatives table
		packContentsAlternativeTable = new PackContentsAlternativeTable(getDialogInfo()) {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				super.valueChanged(e);
				refreshButtons();
			}
		};
		packContentsAlternativeTable.setSortable(false);

	    packContentsAlternativeTable.setPreferredSize(new Dimension(800, 300));
		
		// btnSelect
		btnSelect = new ButtonTSUI ("", true);
		btnSelect.setText(res.getString("btnSelect"));
		btnSelect.setPreferredSize(TSSettingsNewTS.DIM_MENU_BUTTON);
		btnSelect.setFont(TSSettingsNewTS.MENU_FONT);
		btnSelect.addActionListener(this);
		// Stays disabled until the first selection change finds a row.
		btnSelect.setEnabled(false);

		
		
		// btnCancel
		btnCancel = new ButtonTSUI ("", true);
		btnCancel.setText(currentSelectedRow == null ? res.getString("btnCancel") : res.getString("btnCancelUnselect"));
		btnCancel.setPreferredSize(TSSettingsNewTS.DIM_MENU_BUTTON);
		btnCancel.setFont(TSSettingsNewTS.MENU_FONT);
		btnCancel.addActionListener(this);

		
		
		ABSGridBagPanel p = new ABSGridBagPanel(getDialogInfo());

		// Grid rows: row 1 holds the label and text, rows 2 to 11 hold the table (ROWS = 10), and
		// row 12 holds the buttons.
		int row = 1;
		p.addComponent(lblPackContent, row, 1);
		p.addFilledComponent(txtPackContent, row, 2, 4, 1, GridBagConstraints.HORIZONTAL);
		
		row++;
		final int ROWS = 10;
		p.addFilledComponent(packContentsAlternativeTable, row, 1, 5, ROWS, 1);
		row += ROWS;

		
		JPanel panlButtons = new JPanel(new BorderLayout());
		JPanel content2 = new JPanel(new FlowLayout());
		content2.add(btnSelect); 
		content2.add(btnCancel); 
		panlButtons.add(content2, BorderLayout.CENTER);
		p.addFilledComponent(panlButtons, row, 1, 4, 1, GridBagConstraints.HORIZONTAL);
		row++;
		
		
		p.setBackground(TSSettingsNewTS.COLOR_BACKGROUND);

		JPanel pane = new JPanel();
		pane.setLayout(new BorderLayout());
		pane.setBackground(TSSettingsNewTS.COLOR_BACKGROUND);
		pane.add(p, BorderLayout.CENTER);
		pane.setBorder(new EmptyBorder(10, 10, 10, 10));
		
		setContent(pane);
	}

	/**
	 * Read after the dialog closes: the chosen row after Select, null after Cancel, or the
	 * constructor's alternative if neither button was pressed.
	 */
	public PackContentsAlternative getSelectRecord() {
		return currentSelectedRow;
	}

}
