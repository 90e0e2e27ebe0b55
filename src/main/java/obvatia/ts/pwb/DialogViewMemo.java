/*
 * Shows a memo copied from a caller's text pane in a modal dialog with a scrolling text area, an
 * extended keypad bound to that area, and OK and Cancel buttons. OK writes the area's text back
 * into the caller's pane and closes the dialog; Cancel and the window close button only dispose
 * it. Callers use showDialog, which packs and centers the dialog before showing it, and may read
 * the current text through getMemoText.
 */
package obvatia.ts.pwb;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.forms.JABSDialog;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.JABSTextArea;
import obvatia.ts.ButtonCancel;
import obvatia.ts.ButtonOk;
import obvatia.ts.ButtonTS;
import obvatia.ts.KeypadExtended;
import obvatia.ts.TSSettings;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

public class DialogViewMemo extends JABSDialog implements ActionListener {

	private transient ABSResourceBundle res = ABSResourceBundle
			.getBundle("DialogImageViewerAndRecorder_Res");

	private ButtonTS btnOk = null;
	private ButtonTS btnCancel = null;
	
	private JABSTextArea txtField;
	
	public static final int MODE_READONLY = 0;
	public static final int MODE_MODIFY = 1;
	
	/**
	 * Pane owned by the caller; it is read once in jbInit and written only when OK is pressed.
	 */
	private JTextPane inputField;
	
	public DialogViewMemo(DTODialogInfo dialogInfo, Window parent, JTextPane inputField) {
		super(dialogInfo, parent, Dialog.ModalityType.APPLICATION_MODAL);
		setTitle(res.getString("titleLabelMemo"));
		this.inputField = inputField;
		try {
			// Errors while building the layout are reported, and the constructor still returns the
			// dialog, possibly only partly built.
			jbInit();
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	}

	private void jbInit() {

		JABSFaddingLabel titleLabel = new JABSFaddingLabel();
		titleLabel.setText(res.getString("titleLabelMemo"));
		titleLabel.setFont(UIManager.getFont("ABSTitleLabel.font"));

		KeypadExtended keypad = new KeypadExtended();

		txtField = new JABSTextArea();
		// The area starts as a copy of the caller's text and is set non-editable and
		// non-focusable; the keypad is then attached to it as its target field.
		txtField.setText(inputField.getText());
		txtField.setEditable(false);
		txtField.setFocusable(false);
		keypad.setField(txtField);
		JScrollPane scrollPane = new JScrollPane(txtField);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);			
		scrollPane.setPreferredSize(new Dimension(100,200));

		
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(titleLabel, BorderLayout.NORTH);
		mainPanel.add(scrollPane, BorderLayout.CENTER);

		
		btnOk = new ButtonOk();
		btnOk.addActionListener(this);
		btnOk.setFont(TSSettings.BUTTON_BIG_FONT);

		
		btnCancel = new ButtonCancel();
		btnCancel.addActionListener(this);
		btnCancel.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnCancel.setVerticalTextPosition(SwingConstants.CENTER);
		btnCancel.setFont(TSSettings.BUTTON_BIG_FONT);
		
		// Gives OK the same preferred size as Cancel, so both buttons match in the grid.
		btnOk.setPreferredSize(btnCancel.getPreferredSize());

		
		ABSGridBagPanel buttonPanel = new ABSGridBagPanel(getDialogInfo(),
				new Insets(10, 40, 10, 40));
		buttonPanel.setBorder(BorderFactory.createLoweredBevelBorder());			
		buttonPanel.addComponent(btnOk, 2, 1);
		buttonPanel.addComponent(btnCancel, 2, 3);

		
		JPanel southPanel = new JPanel();
		southPanel.setLayout(new BorderLayout());
		
		southPanel.add(keypad, BorderLayout.NORTH);
		southPanel.add(buttonPanel, BorderLayout.SOUTH);
		
		getContentPane().add(mainPanel, BorderLayout.CENTER);			
		getContentPane().add(southPanel, BorderLayout.SOUTH);
	}
	
	public void showDialog() {
		// pack must come before centerDialog, because centering uses the packed size.
		pack();
		centerDialog();
		setVisible(true);
	}
	
	public void centerDialog() {
		//Center the window
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = this.getSize();
		// Each side is clamped to the screen, so a dialog larger than the screen is placed at 0 on
		// that axis; e.g. a 600 by 2000 dialog on a 1920 by 1080 screen gets x 660 and y 0.
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
	}
	
	
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == btnOk) {
			// This is the only path that changes the caller's pane.
			inputField.setText(txtField.getText());			
			dispose();
		} else if (e.getSource() == btnCancel) {
			dispose();
		}
	}

	/**
	 * Returns the area's current text, whether or not OK was pressed.
	 */
	public String getMemoText() {
		return txtField.getText();
	}
	
}
