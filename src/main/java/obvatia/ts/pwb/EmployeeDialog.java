/*
 * Asks for an employee number on a numeric keypad in a modal dialog and checks it with the
 * server's plant manager against the current plant and today's date. The keypad calls
 * keypadTextEntered on submit. A valid ID is stored and the dialog closes, while each error code
 * shows a message and leaves the dialog open for another try. After the dialog closes, callers
 * read getEmployeeID, which is 0 if no number was ever submitted and -1 after a rejected entry.
 */
package obvatia.ts.pwb;

import obvatia.ABSTSApplication;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.forms.JABSDialog;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSFaddingLabel;
import obvatia.ts.ButtonCancel;
import obvatia.ts.KeypadListener;
import obvatia.ts.KeypadNumeric;
import obvatia.ts.TSSettings;
import obvatia.ts.containerscan.TSAppContainerShippingScan;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.sql.Date;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

public class EmployeeDialog extends JABSDialog implements KeypadListener{

	private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSPWB_Res");
	JABSFaddingLabel titleEmployee;
	KeypadNumeric keypad;
	ButtonCancel btnCancel;
	/**
	 * Holds 0 until a number is submitted, -1 from the start of each check, and the server ID only
	 * once an entry is accepted.
	 */
	long employeeId;
	
	public EmployeeDialog(DTODialogInfo dialogInfo, JDialog parent) {
		super(dialogInfo, parent);
		jbInit();
		setModal(true);
		setTitle(res.getString("Sort_Quit_Batch"));
		pack();
		ABSTSApplication.centerApplication(this);
	}
	
	public EmployeeDialog(DTODialogInfo dialogInfo, Frame parent) {
		super(dialogInfo, parent);
		jbInit();
		setModal(true);
		setTitle(res.getString("containerShippingScanEmployee"));
		pack();
		ABSTSApplication.centerApplication(this);
	}
	
	private void jbInit() { 
		titleEmployee = new JABSFaddingLabel();
		titleEmployee.setText(res.getString("titleEmployee_Text"));
		titleEmployee.setFont(TSSettings.TEXT_FIELD_FONT);
		
		boolean secretEmployeeNumber = ProxyAppServer.getInstance().getBooleanSettingValue("SECRETEMPLOYEENUMBER");
		
		keypad = new KeypadNumeric(getDialogInfo(), 3, secretEmployeeNumber);
		
		keypad.addKeypadListener(this);
		
		keypad.getButtonOk().setPreferredSize(new Dimension(150,45));
		
		btnCancel = new ButtonCancel();
		btnCancel.setPreferredSize(new Dimension(150,45));
		btnCancel.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnCancel.setVerticalTextPosition(SwingConstants.CENTER);
		btnCancel.addActionListener((ActionEvent e) -> {
			dispose();
		});
		btnCancel.setFont(TSSettings.BUTTON_BIG_FONT);
		
		// filling the keypad
		JABSFaddingLabel dummy = new JABSFaddingLabel();
		dummy.setText("    ");
		// A blank label pads the keypad's grid, and Cancel is then added inside the keypad panel
		// rather than as a separate component.
		keypad.addFilledComponent(dummy, 7, 1, 5, 1, GridBagConstraints.HORIZONTAL);
		keypad.addComponent(btnCancel, 8, 4, 2, 1);
		
		getContentPane().setLayout(new  BorderLayout());
		getContentPane().add(titleEmployee, BorderLayout.NORTH);
		getContentPane().add(keypad, BorderLayout.CENTER);
	}

	public void keypadTextEntered(String keypadText) {
		employeeId = -1;
		String emplStr = keypadText;
		// Parses only to reject non-numeric input: a NumberFormatException leaves this method
		// before any server call is made.
		Long.valueOf(emplStr);
		Date currentDate = new Date(System.currentTimeMillis());
		long empID = -1;
		try {
			// The context string sent to the server depends on whether the parent is the container
			// shipping scan screen; any other parent is checked as OutscanSort.
			if (getParent() instanceof TSAppContainerShippingScan)
				empID = ProxyAppServer.getInstance().getPlantMgr(getDialogInfo()).
					checkEmployeeDialog(emplStr, ABSSettings.getCurrentBusinessUnit().getPlant().getID(), 
							ABSDateUtils.fromDateToLong(currentDate), "ContainerShippingScan");
			else 
				empID = ProxyAppServer.getInstance().getPlantMgr(getDialogInfo()).
					checkEmployeeDialog(emplStr, ABSSettings.getCurrentBusinessUnit().getPlant().getID(), 
						ABSDateUtils.fromDateToLong(currentDate), "OutscanSort");
		}
		catch (Exception ex){
			// If the call fails, empID stays -1 and the user sees the not-exist message.
			ExceptionHandler.handle(ex);
		}
		String mess = null;
		// Each of the four negative results picks its own message; any other value is taken as the
		// accepted ID.
		if (empID == -1){
			mess = res.getString("msgEmpNotExist");
		} else if (empID == -2){
			mess = res.getString("msgEmpNotInPlant");
		} else if (empID == -3){
			mess = res.getString("msgEmpInactive");
		}else if (empID == -4){
			mess = res.getString("msgEmpNotAllowed");
		}
		if (mess != null){
			JOptionPane.showMessageDialog(null, mess, res.getString("msgErrTitle"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Stored before dispose, so the caller can read the ID once the modal dialog returns.
		employeeId = empID;
		dispose();
	}
	
	public long getEmployeeID(){
		return employeeId;
	}
}
