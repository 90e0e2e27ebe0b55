/*
 * Shows a packing note's line table in a resizable dialog with Save and Cancel buttons above it.
 * The constructor builds the layout, and actionOpen loads a note by id, switches the embedded form
 * to its table screen and makes the dialog visible. Adding or deleting lines marks the form as
 * changed, which enables Save. Saving stores the form, refreshes a PakingNoteTable parent, and
 * closes the dialog only when the store succeeded.
 */
package obvatia.ts.containerscan;

import obvatia.ABSTSApplication;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.delivery.PackingNote;
import obvatia.forms.JABSDialog;
import obvatia.forms.delivery.DeliveryNoteLinesTable;
import obvatia.forms.delivery.JDeliveryNote;
import obvatia.ts.ActionTS;
import obvatia.ts.ButtonTS;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class DeliveryNoteDialog extends JABSDialog {

	private ABSResourceBundle res = ABSResourceBundle.getBundle("TSAppContainerShippingScan_Res");
	private JDeliveryNote jDeliveryNote;
	private JPanel parentPanel;
	ButtonTS saveButton;
	private ButtonTS cancelButton;
	/**
	 * Cleared at the start of each actionSave and set when storing throws; ActionSave reads it to
	 * decide whether to close.
	 */
	private boolean saveFailed;

	public DeliveryNoteDialog(DTODialogInfo dialogInfo, Frame f, JPanel parentPanel) {

		super(dialogInfo, f);
		this.parentPanel = parentPanel;

		setTitle(res.getString("deliveryNote"));
		try {
			initialize();
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
		pack();
		// Called after pack, so the packed size is replaced by a fixed 700 by 640.
		setSize(700, 640);
		ABSTSApplication.centerApplication(this);
	}

	private void initialize() {

		saveButton = new ButtonTS() {
			public Insets getInsets() {
				return new Insets(5, 5, 6, 5);
			}
		};
		cancelButton = new ButtonTS() {
			public Insets getInsets() {
				return new Insets(5, 5, 6, 5);
			}
		};

		saveButton.setAction(new ActionSave(getDialogInfo(), res.getString("btnSave")));
		cancelButton.setAction(new ActionCancel(getDialogInfo(), res.getString("btnCancel")));

		saveButton.setPreferredSize(new Dimension(80, 45));
		cancelButton.setPreferredSize(new Dimension(80, 45));

		Box box = Box.createHorizontalBox();
		box.add(saveButton);
		box.add(Box.createHorizontalStrut(1));
		box.add(cancelButton);
		box.add(Box.createHorizontalGlue());

		JPanel contentPane = (JPanel) this.getContentPane();
		contentPane.setBorder(BorderFactory.createEmptyBorder(0, 2, 2, 2));
		contentPane.setLayout(new BorderLayout());
		setResizable(true);

		jDeliveryNote = createDeliveryNotePresentation();

		contentPane.add(box, BorderLayout.NORTH);
		contentPane.add(jDeliveryNote, BorderLayout.CENTER);
		// Escape closes without the save question, even when there are unsaved edits.
		addKeyListener(new KeyAdapter() {

			public void keyReleased(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
					actionClose();
			}
		});
	}


	@Override
	protected void processWindowEvent(WindowEvent e) {
		// The question is asked before the superclass handles the event; when nothing changed, no
		// prompt appears.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			actionCloseWithQuestion();
		}
		super.processWindowEvent(e);
	}

	public void actionCloseWithQuestion() {

		if (jDeliveryNote.isSomethingChanged()) {
			int option = JOptionPane.showConfirmDialog(this, res.getString("saveQuestion"), res.getString("msgWarning"),
					JOptionPane.YES_NO_OPTION);
			// Yes saves but does not close here, unlike the Save button; No closes; dismissing the
			// prompt does neither.
			if (option == JOptionPane.YES_OPTION)
				actionSave();
			else if (option == JOptionPane.NO_OPTION)
				actionClose();

		}

	}

	public void actionClose() {

		// Guards the case where initialize failed before the form was created.
		if (jDeliveryNote != null)
			jDeliveryNote.actionsBeforeDestroyDN();
		destroy();

	}

	public void actionOpen(long noteID) {

		actionOpenScreen(noteID);
		if (jDeliveryNote != null) {
			jDeliveryNote.enableDisableButtons((PackingNote) jDeliveryNote.getObject());
			// The form is built without its first screen, so this advance only matters if that
			// screen still shows.
			if (jDeliveryNote.isFirstScreenVisible())
				jDeliveryNote.actionGoToNextScreen(); // to load second screen
			jDeliveryNote.enableDeliveryLinesTableDisableForm();
			this.setVisible(true);
		}
	}

	protected JDeliveryNote createDeliveryNotePresentation() {
		jDeliveryNote = new JDeliveryNote(getDialogInfo()) {

			public void createGrid() {
				// Keeps a reference to the form, because inside the table subclass this refers to
				// the table.
				final JDeliveryNote noteForm = this;
				deliveryNoteLinesTable = new DeliveryNoteLinesTable(getDialogInfo(), this, false) {
					protected void refreshToolbar() {
						super.refreshToolbar();
					}

					protected void actionsAfterDelete() {
						super.actionsAfterDelete();
						// Marks the form changed, which enables Save through the
						// setSomethingChanged override below.
						noteForm.setSomethingChanged(true);
					}

					protected boolean actionsBeforeAdd() throws Exception {
						super.actionsBeforeAdd();
						noteForm.setSomethingChanged(true);
						return true;
					}
				};
				deliveryNoteLinesTable.getTable().setNextRowWhenStopEdit(true);

			}

			public boolean isFromClient() {
				return false;
			}

			@Override
			public void setSomethingChanged(boolean somethingChanged) {
				super.setSomethingChanged(somethingChanged);
				// Keeps Save enabled only while there are unsaved changes; actionOpenScreen clears
				// the flag after loading, so Save starts disabled.
				saveButton.setEnabled(somethingChanged);
			}

			protected void jbInit() {
				setDonotInitializeFirstScreen(true); // to have only the second
														// screen - table
				super.jbInit();
			}

		};
		jDeliveryNote.setCalledFromGrid(true);
		return jDeliveryNote;
	}

	public boolean actionOpenScreen(long noteID) {

		try {
			// On success the loaded object becomes current with no pending changes; on failure an
			// error dialog is shown and false is returned.
			PersistentObject po = jDeliveryNote.load(noteID);
			jDeliveryNote.setCurrentObject(po);
			jDeliveryNote.setSomethingChanged(false);
			return true;
		} catch (Exception ex) {
			ExceptionHandler.handleWithDialog(ex, res.getString("error"));
			return false;
		}
	}

	public void destroy() {
		setVisible(false);
		dispose();
	}

	private class ActionSave extends ActionTS {

		ActionSave(DTODialogInfo dialogInfo, String description) {
			super(dialogInfo, description, 0, "/obvatia/ts/icons/Ok.gif");
		}

		public void actionPerformed(ActionEvent e) {
			actionSave();
			// A failed save leaves the dialog open with the edits intact.
			if (!saveFailed)
				actionClose();
		}
	}

	private class ActionCancel extends ActionTS {

		ActionCancel(DTODialogInfo dialogInfo, String description) {
			super(dialogInfo, description, KeyEvent.VK_ESCAPE, "/obvatia/ts/icons/Cancel.gif");
		}

		public void actionPerformed(ActionEvent e) {
			actionClose();

		}
	}

	public void actionSave() {
		// Reset on each attempt so an earlier failure cannot keep a later successful save from
		// closing the dialog.
		saveFailed = false;
		try {
			jDeliveryNote.store();
			// Only a PakingNoteTable parent is refreshed after a store; other parent panels are
			// left as they are.
			if (parentPanel instanceof PakingNoteTable) {
				((PakingNoteTable) parentPanel).reloadCalculatedWeightFromDB();
			}
		} catch (Throwable th) {
			// Catching Throwable means errors as well as exceptions mark the save failed and show
			// the error dialog.
			saveFailed = true;
			ExceptionHandler.handleWithDialog(th, res.getString("error"));
		}
	}

}
