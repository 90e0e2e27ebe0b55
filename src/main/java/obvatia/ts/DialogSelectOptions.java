/*
 * Shows a modal, paged picker in which each row pairs a button showing an item's code with a wide
 * text field showing its description, beside Up, Cancel and Down buttons. initialize builds a
 * fixed number of rows and leaves the item list empty. navigateUpDown moves the page window by one
 * page and refills the rows, hiding any row past the end of the list. Subclasses supply the code
 * text and may add a header panel above the rows.
 */
package obvatia.ts;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.JABSStringTextField;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public abstract class DialogSelectOptions extends DialogFind1 {

	protected ABSResourceBundle res;
	private JABSStringTextField txtDataObject[];

	/**
	 * Both constructors without a count show three rows per page.
	 */
	public DialogSelectOptions(DTODialogInfo dialogInfo, Dialog parent) {
		super(dialogInfo, parent, 3);
	}

	public DialogSelectOptions(DTODialogInfo dialogInfo, Frame parent) {
		super(dialogInfo, parent, 3);
	}

	public DialogSelectOptions(DTODialogInfo dialogInfo, Dialog parent, int noButtons) {
		super(dialogInfo, parent, noButtons);
	}

	public DialogSelectOptions(DTODialogInfo dialogInfo, Frame parent, int noButtons) {
		super(dialogInfo, parent, noButtons);
	}

	@Override
    protected void initialize() {
		res = ABSResourceBundle.getBundle("TSGeneral_Res");

		JPanel header = createHeader();
		
		// Starts as an empty list, so paging has nothing to show until items are added through the
		// list returned by getDataObjects.
		dataObjects = new ArrayList();
		startIndex =  0;
		// Last index of the first page, e.g. three rows give 0..2.
		endIndex   =  getNoButtonsShown() - 1;

		btnDataObject = new MyButton[getNoButtonsShown()];
		txtDataObject = new JABSStringTextField[getNoButtonsShown()];
		for (int i = 0; i < getNoButtonsShown(); i++) {
			btnDataObject[i] = new MyButton();
			btnDataObject[i].setFont(TSSettings.BUTTON_BIG_FONT);
			btnDataObject[i].setFocusPainted(false);
			btnDataObject[i].setPreferredSize(new Dimension(120, 75));

			btnDataObject[i].addActionListener(this);
			txtDataObject[i] = new JABSStringTextField();
			txtDataObject[i].setPreferredSize(new Dimension(380, 75));
			txtDataObject[i].setFont(TSSettings.BUTTON_BIG_FONT);
			// Matching the dialog's background lets the description fields read as labels next to
			// their buttons.
			txtDataObject[i].setBackground(getBackground());
		}

		btnUp = new ButtonUp();
		btnUp.addActionListener(this);
		btnUp.setPreferredSize(new Dimension(80, 75));
		btnUp.setMinimumSize(new Dimension(80, 75));
		btnUp.setMaximumSize(new Dimension(100, 75));
		// Alignments of 0, 0.5 and 1 for Up, Cancel and Down, together with the glue between them,
		// push Up to the top, Cancel to the middle and Down to the bottom of the column.
		btnUp.setAlignmentY(0.0f);
		btnDown = new ButtonDown();
		btnDown.addActionListener(this);
		btnDown.setPreferredSize(new Dimension(80, 75));
		btnDown.setMinimumSize(new Dimension(80, 75));
		btnDown.setMaximumSize(new Dimension(100, 75));
		btnDown.setAlignmentY(1.0f);

		btnCancel = new ButtonCancel();
		btnCancel.addActionListener(this);
		btnCancel.setPreferredSize(new Dimension(80, 75));
		btnCancel.setMinimumSize(new Dimension(80, 75));
		btnCancel.setMaximumSize(new Dimension(100, 75));
		btnCancel.setAlignmentY(0.5f);

		// A single-column grid with one cell per row, so each button lines up with the text field
		// at the same index in panelDataDesc.
		JPanel panelData = new JPanel(new GridLayout(getNoButtonsShown(), 1));
		for (int i = 0; i < noButtonsShown; i++) {
			panelData.add(btnDataObject[i]);
		}

		JPanel panelDataDesc = new JPanel(new GridLayout(getNoButtonsShown(), 1));
		for (int i = 0; i < getNoButtonsShown(); i++) {
			panelDataDesc.add(txtDataObject[i]);
		}


		JPanel panelButtons = new JPanel();
		panelButtons.setLayout(new BoxLayout(panelButtons, BoxLayout.Y_AXIS));

		panelButtons.add(btnUp);
		panelButtons.add(Box.createVerticalGlue());
		panelButtons.add(btnCancel);
		panelButtons.add(Box.createVerticalGlue());
		panelButtons.add(btnDown);

		getContentPane().setLayout(new BorderLayout(5,5));
		getContentPane().add(panelData       , BorderLayout.BEFORE_LINE_BEGINS);
		getContentPane().add(panelDataDesc   , BorderLayout.CENTER);
		getContentPane().add(panelButtons    , BorderLayout.AFTER_LINE_ENDS);

		// The header is optional: the default createHeader returns null, and only a subclass
		// override adds a panel above the rows.
		if(header != null) {
			getContentPane().add(header, BorderLayout.BEFORE_FIRST_LINE);
		}

		java.awt.Image imSplash = Toolkit.getDefaultToolkit().createImage(getClass().getResource("/obvatia/icons/NewLook/abslogo.png"));

		setIconImage(imSplash);
		// Modal, so showing the dialog blocks the caller until it closes.
		setModal(true);
		pack();

	}

	@Override
    protected void navigateUpDown(boolean up) {
		// Moves by a whole page, e.g. three rows with startIndex 0 and Down gives 3, and Up from 3
		// gives 0.
		startIndex = up ? startIndex - getNoButtonsShown() : startIndex + getNoButtonsShown();
		if (dataObjects != null) {
			for (int i = 0; i < getNoButtonsShown(); i++) {
				// With 5 items and startIndex 3, rows 0 and 1 show items 3 and 4, and row 2 is
				// hidden.
				if (dataObjects.size() > startIndex + i) {
					Object obj = dataObjects.get(startIndex + i);
					btnDataObject[i].setText(getCode(obj));
					// The button keeps the item itself, so a click can return the object and not
					// just its code text.
					btnDataObject[i].setDataObject(obj);
					btnDataObject[i].setVisible(true);
					txtDataObject[i].setText(getDescription(obj));
					txtDataObject[i].setVisible(true);
				} else {
					btnDataObject[i].setVisible(false);
					txtDataObject[i].setVisible(false);
				}
			}
			refreshToolbar();
		}
	}

	/**
	 * Returns the button text for an item; the description text comes from getDescription.
	 */
	protected abstract String getCode(Object dataObject);

	public JPanel createHeader() { return null; }

	/**
	 * Returns null for every item, so no per-item background is applied.
	 */
	@Override
	protected Color getBackground(Object dataObject) { return null; }

	/**
	 * Returns the list field itself, so changes made through it are what navigateUpDown pages
	 * over.
	 */
	public List getDataObjects() { return dataObjects; }
}
