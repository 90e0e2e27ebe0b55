/*
 * Asks the user for a mandatory sterilization date for one subcontractor, whose number and name
 * are shown read-only. The constructor hides Cancel, makes the dialog modal and shows it, so the
 * call returns only once the dialog closes. On OK the date must be present and must not compare as
 * earlier than the current date; a valid date is passed to the parent dialog when that parent is a
 * ReleaseSortTubForm.
 */
package obvatia.forms.scan;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.forms.ABSSelectionDialog;
import obvatia.forms.JABSDialog;
import obvatia.forms.scan.tubsorting.ReleaseSortTubForm;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSDateField;
import obvatia.swing.JABSRedisplayDate;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.SwingUtils;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;

import java.awt.Frame;
import java.sql.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Use to enter the sterilization date for each subcontractor
 */
public class SterilizationDatePerSubcontractorDialog extends ABSSelectionDialog {

	private transient ABSResourceBundle res = ABSResourceBundle.getBundle("Inscan_Res");
	private Frame parentFrame;
	private JABSDialog parentDialog;
	// gui
	private JABSRedisplayField txtSubcontractor;
	private JABSDateField dfSterilizationDate;
	private int subcontractorNumber;
	private String subcontractorName;

	public SterilizationDatePerSubcontractorDialog(DTODialogInfo dialogInfo, Frame f, JABSDialog parentDialog, int subcontractorNumber,
			String subcontractorName) {
		// The third and fourth arguments go to the selection dialog base class; their effect is
		// defined there.
		super(dialogInfo, f, false, true, "");
		setTitle(res.getString("titleSterilizationDate"));
		this.parentFrame = f;
		this.parentDialog = parentDialog;
		this.subcontractorNumber = subcontractorNumber;
		this.subcontractorName = subcontractorName;
		// With Cancel hidden the user must confirm a date to leave the dialog through its buttons.
		btnCancel.setVisible(false);
		this.setModal(true);
		fillValues();
		pack();
		// Because the dialog is modal, this call blocks the constructor until the dialog is
		// closed.
		setVisible(true);
	}

	private void fillValues() {
		// Shows the number and name together in the read-only field; the field must already exist,
		// created in initializeMainPanel.
		txtSubcontractor.setText(String.valueOf(subcontractorNumber), subcontractorName);
		dfSterilizationDate.setDate(null);
		dfSterilizationDate.setName("dfSterilizationDate");
		// make the sterilizationDate mandatory !
		dfSterilizationDate.setNotNull(true);
	}

	@Override
	public void initializeMainPanel() throws Exception {
		// If this method is called from the superclass constructor, the field initializer for res
		// has not run yet, so the bundle is loaded here to avoid a null resource bundle.
		if (res == null) {
			res = ABSResourceBundle.getBundle("Inscan_Res");
		}

		mainPanel = new ABSGridBagPanel(getDialogInfo());
		
		int row = 1;
		
		JLabel lblSubcontractor = new JLabel();
		lblSubcontractor.setText(res.getString("lblSubcontractor_Text"));
		txtSubcontractor = new JABSRedisplayField();
		txtSubcontractor.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		lblSubcontractor.setLabelFor(txtSubcontractor);

		JLabel lblSterilizationDate = new JLabel(res.getString("lblSterilizationDate"));
		dfSterilizationDate = new JABSDateField();
		dfSterilizationDate.setDate(null);
		JABSRedisplayDate txtRedisplayDate = new JABSRedisplayDate();
		// The redisplay field mirrors the chosen date and is disabled so it cannot be edited
		// directly.
		txtRedisplayDate.setRedisplayFor(dfSterilizationDate);
		txtRedisplayDate.setEnabled(false);

		mainPanel.addComponent(lblSubcontractor, row , 1);
		// Row is incremented after this call so the date row lands on the next grid line.
		mainPanel.addComponent(txtSubcontractor, row++, 2);

		mainPanel.addComponent(lblSterilizationDate, row, 1);
		JPanel datePanel = new JPanel();
		datePanel.add(dfSterilizationDate);
		datePanel.add(txtRedisplayDate);
		mainPanel.addComponent(datePanel, row, 2);
	}
	
	@Override
	public boolean actionOk() {
		// Rejects a missing date with an error message and returns false.
		if (dfSterilizationDate.getSQLDate() == null) {
			final String message = res.getString("sterilizationDateIsMandatory");
			SwingUtils.showErrorDialogWithNoDefaultSelection(
					getDialogInfo(), parentFrame, message, res.getString("msgError"));
			return false;
		}
		// compare the entered date against the current date
        Date currentDate = new Date(System.currentTimeMillis());
		// A negative comparison result, meaning the entered date is earlier than the current date,
		// is rejected.
		if (ABSDateUtils.compareSQLDates(dfSterilizationDate.getSQLDate(), currentDate) < 0) {
			final String message = res.getString( "sterilizationDategreaterThanSysDate" );
			SwingUtils.showErrorDialogWithNoDefaultSelection(getDialogInfo(), parentFrame, message, res.getString("msgError"));
			return false;
		}
		// Only a ReleaseSortTubForm parent receives the date; with any other parent the date is
		// validated but not stored anywhere.
		if (parentDialog instanceof ReleaseSortTubForm) {
			((ReleaseSortTubForm)parentDialog).setSterilizationDate(dfSterilizationDate.getSQLDate());
		}
		return true;
	}


}
