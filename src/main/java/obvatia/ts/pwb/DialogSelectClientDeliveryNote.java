/*
 * Shows a modal touch-screen list of the client delivery notes that the server returns for the
 * current batch and client, eight at a time, and stores the one the user presses in
 * PWBSettings.clientDeliveryNote. The constructor loads the notes and builds a fixed grid of
 * note-number buttons, each paired with a description toggle. Up and Down slide that window by one
 * note, rewriting every button's text, note and index. enableDisableButtons then reads the index
 * of the first and last button to decide which arrows stay active. Pressing a note button or
 * Cancel disposes the dialog.
 */
package obvatia.ts.pwb;

import obvatia.ABSTSApplication;
import obvatia.bl.pwb.ClientDeliveryNote;
import obvatia.proxy.ProxyAppServer;
import obvatia.ts.ButtonCancel;
import obvatia.ts.ButtonDown;
import obvatia.ts.ButtonUp;
import obvatia.ts.TSSettings;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class DialogSelectClientDeliveryNote extends JDialog implements ActionListener{

	ABSResourceBundle res = ABSResourceBundle.getBundle("TSPWB_Res");
	/**
	 * Fixed pool of at most eight note buttons, reused while scrolling; each button carries its
	 * note and that note's position in notes.
	 */
	MyButton[] btnCDN;
	JToggleButton[] btnCDNDescr;
	ButtonUp btnUp;
	ButtonDown btnDown;
	ButtonCancel btnCancel;
	List<ClientDeliveryNote> notes;
	/**
	 * noButtons is the visible window size, min(8, noNotes); noNotes is the full count, and is 0
	 * if loading failed.
	 */
	int noButtons;
	int noNotes;

	public DialogSelectClientDeliveryNote(Frame parent) {
		super(parent);
		setModal(true);
		jbInit();
		setTitle(res.getString("Select_Client"));
		enableDisableButtons();
		pack();
		ABSTSApplication.centerApplication(this);
	}

	private void jbInit() {

		// 1. Get all Client Delivery Notes of the batch and client
		SelectionCriteria sc = new SelectionCriteria();
		// Both conditions use the IDs of the batch and client already held in PWBSettings, so
		// those must be set before the dialog is built.
		sc.addCondition("batch", 1,
				Long.valueOf(PWBSettings.batch.getID()), 9);
		sc.addCondition("client", 1,
				Long.valueOf(PWBSettings.client.getID()), 9);
		try {
			notes = ProxyAppServer.getInstance().getPWBMgr(null)
					.genericGetAll(sc, ClientDeliveryNote.class);
		} catch (Exception e) {
			// On failure the error is shown and notes stays null, which the next lines turn into
			// an empty grid.
			ExceptionHandler.handleWithDialog(e, e.getMessage());

		}
		// Example: 12 notes give 8 buttons, showing indexes 0 to 7 at first.
		noButtons = notes == null ? 0 : Math.min(8, notes.size());
		noNotes = notes == null ? 0 : notes.size();

		btnCDN = new MyButton[noButtons];
		btnCDNDescr = new JToggleButton[noButtons];
		for (int i = 0; i < noButtons; i++) { 
			btnCDN[i] = new MyButton();
			ClientDeliveryNote cdn = notes.get(i);
			btnCDN[i].setFont(TSSettings.BUTTON_BIG_FONT);
			btnCDN[i].setFocusPainted(false);
			btnCDN[i].setText("" + cdn.getNoteNumber());
			btnCDN[i].setPreferredSize(new Dimension(300, 45));
			btnCDN[i].setClientDeliveryNote(cdn);
			btnCDN[i].setIndex(i);
			btnCDN[i].addActionListener(this);

			btnCDNDescr[i] = new JToggleButton();
			btnCDNDescr[i].setSelected(true);
			// The label is the name, or empty if the name is null, followed on a new HTML line by
			// the remark when the remark is non-empty; e.g. name A and remark B give A<br>B.
			String text = cdn.getName();
			if (text == null){
				text = "";
			}
			if (cdn.getRemark() != null && !"".equals(cdn.getRemark())){
				text = text + "<br>" + cdn.getRemark();
			}
			btnCDNDescr[i]
					.setText("<html><font face='Arial' size = 2.2 color="
							+ btnCDNDescr[i].getForeground()
							+ ">"
							+ text
							+ "</font></html>");
			btnCDNDescr[i].setPreferredSize(new Dimension(300, 45));
		}

		btnUp = new ButtonUp();
		btnUp.addActionListener(this);
		btnDown = new ButtonDown();
		btnDown.addActionListener(this);

		btnCancel = new ButtonCancel();
		btnCancel.addActionListener(this);

		// With zero notes the grid has zero rows and stays empty.
		JPanel panelColors = new JPanel(new GridLayout(noButtons, 2));
		for (int i = 0; i < noButtons; i++) {
			panelColors.add(btnCDN[i]);
			panelColors.add(btnCDNDescr[i]);
		}
		JPanel panelButtons = new JPanel(new GridLayout(3, 2));

		panelButtons.add(btnUp);
		panelButtons.add(btnCancel);
		panelButtons.add(btnDown);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panelColors, BorderLayout.CENTER);
		getContentPane().add(panelButtons, BorderLayout.EAST);
	}

	private class MyButton extends JButton {

		ClientDeliveryNote cdn;
		int index;

		public MyButton() {
		}

		public void setClientDeliveryNote(ClientDeliveryNote cdn) {
			this.cdn = cdn;
		}

		public ClientDeliveryNote getClientDeliveryNote() {
			return cdn;
		}

		public void setIndex(int i) {
			index = i;
		}

		public int getIndex() {
			return index;
		}

	}

	private void enableDisableButtons() {
		try { 
			// Up is active only when the window does not start at note 0, and Down only when the
			// last button is not on the final note. With no buttons, btnCDN[0] throws and the
			// catch leaves both arrows as they were.
			btnUp.setEnabled(btnCDN[0].getIndex() > 0);
			btnDown.setEnabled(btnCDN[noButtons - 1].getIndex() < noNotes - 1);
		} catch (ArrayIndexOutOfBoundsException e) {
		}
	}

	private void actionGoUp() {
		// Shifts the window one note back; btnUp is enabled only when the first index is above 0,
		// so start stays at or above 0.
		int start = btnCDN[0].getIndex() - 1;
		for (int i = 0; i < noButtons; i++) {
			ClientDeliveryNote cdn = notes.get(start + i); 
			btnCDN[i].setText("" + cdn.getNoteNumber());
			btnCDN[i].setClientDeliveryNote(cdn);
			btnCDN[i].setIndex(i + start);
			String text = cdn.getName();
			if (text == null){
				text = "";
			}
			if (cdn.getRemark() != null && !"".equals(cdn.getRemark())){
				text = text + "<br>" + cdn.getRemark();
			}
			btnCDNDescr[i]
					.setText("<html><font face='Arial' size = 2.2 color="
							+ btnCDNDescr[i].getForeground()
							+ ">"
							+ text
							+ "</font></html>");
		}
		enableDisableButtons();
	}

	private void actionGoDown() {
		// Example: with 10 notes the window starts at 0..7. Down gives start 1 and window 1..8; a
		// second Down shows 2..9 and then disables Down, since the last index equals noNotes - 1.
		int start = btnCDN[0].getIndex() + 1;
		for (int i = 0; i < noButtons; i++) {
			ClientDeliveryNote cdn = notes.get(start + i); 
			btnCDN[i].setText("" + cdn.getNoteNumber());
			btnCDN[i].setClientDeliveryNote(cdn); 
			btnCDN[i].setIndex(i + start);
			String text = cdn.getName();
			if (text == null){
				text = "";
			}
			if (cdn.getRemark() != null && !"".equals(cdn.getRemark())){
				text = text + "<br>" + cdn.getRemark();
			}
			btnCDNDescr[i]
					.setText("<html><font face='Arial' size = 2.2 color="
							+ btnCDNDescr[i].getForeground()
							+ ">"
							+ text
							+ "</font></html>");
		}
		enableDisableButtons();
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == btnCancel) {
			dispose();
			return;
		} else if (e.getSource() == btnUp) {
			actionGoUp();
		}
		// These are independent if checks, but a source matches at most one of them, so only the
		// matching branch runs.
		if (e.getSource() == btnDown) {
			actionGoDown();
		}
		if (e.getSource() instanceof MyButton) {
			// The chosen note is handed back through the shared PWBSettings field, not a return
			// value; callers read it after the modal dialog closes.
			PWBSettings.clientDeliveryNote = ((MyButton) e.getSource()).getClientDeliveryNote();
			actionClose();
		}
	}

	/**
	 * Total number of notes loaded, which lets a caller see whether there was anything to choose.
	 */
	public int getNumberOfCDN() {
		return noNotes;
	}

	public void actionClose() {
		dispose();
	}

}
