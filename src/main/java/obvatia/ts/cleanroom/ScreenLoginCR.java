/*
 * Login screen for the clean-room application. After login, MyAction checks the clean-room module
 * and two workstation outscan settings. If either check fails, it logs out and exits the process.
 * Otherwise it registers ScreenCleanRoom as screen 2, shows that screen, and starts the
 * shutdown-check and license-check timers.
 */
package obvatia.ts.cleanroom;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.ts.UI.JABSOptionPane;
import obvatia.ts.newts.IScreenLoginNewTS;
import obvatia.ts.newts.ScreenLoginNewTS;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ScreenLoginCR extends ScreenLoginNewTS implements IScreenLoginNewTS {

	Frame parentFrame;

	public ScreenLoginCR(DTODialogInfo dialogInfo, Frame parentFrame) throws Exception {
		super(dialogInfo, parentFrame);
		// Replaces the bundle set by the base class, so the messages in MyAction come from the
		// clean-room resources.
		res = ABSResourceBundle.getBundle("TSCleanRoom_Res");
		this.parentFrame=parentFrame;
		setActionAfterLogin(new MyAction());
	}

	@Override
	public void addAllScreens() {
		try {
			// Screen number 2 must match the showScreen(2) call in MyAction.
			addScreen(new ScreenCleanRoom(getDialogInfo(), getParentFrame()), 2);

		} catch (Exception e) {
			ExceptionHandler.handleWithDialog(e, e.getMessage());
		}

	}
	
	private class MyAction extends AbstractAction{

		@Override
		public void actionPerformed(ActionEvent e) {
			// Without the module, the user sees an error, the server session is logged out and the
			// JVM exits.
			if(!ScreenLoginCR.hasModule()) {
				JABSOptionPane.showConfirmDialog(getDialogInfo(), parentFrame, res.getString("msgNoModuleAvailable"), res.getString("msgError"), -1, 0);
				ProxyAppServer.getInstance().logout();
				System.exit(0);
			}
			// Passes only when the pool-items setting is 1 or 2 and the OR-packs setting is not 0.
			// For example, pool items 3, or OR packs 0, ends the application.
			if((ABSSettings.getWorkstationSettings().getOutscanPoolItems() != 1 && ABSSettings.getWorkstationSettings().getOutscanPoolItems() != 2) || ABSSettings.getWorkstationSettings().getOutscanORPacks() == 0) {
				JABSOptionPane.showConfirmDialog(getDialogInfo(), parentFrame, res.getString("msgErrorOutscanPoolItems"), res.getString("msgError"), -1, 0);
				ProxyAppServer.getInstance().logout();
				System.exit(0);
				
			} else {
				addAllScreens();
				showScreen(2);
			}
			// Reached only on the success path, because System.exit does not return.
			initializeTimerForServerShutdownCheck();
			startLicenseCheckTimer();
			
		}
	}
	
	public static boolean hasModule() {
		ProxyAppServer pas = ProxyAppServer.getInstance();
		return pas.hasModule(ABSModules.CLEANROOMBOXES);
	}
}
