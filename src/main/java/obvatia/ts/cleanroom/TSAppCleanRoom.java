/*
 * Entry point of the clean-room terminal. main initializes the application from the arguments and
 * builds an undecorated frame. The frame registers ScreenLoginCR as screen 1, then main shows that
 * screen maximized. Any startup exception ends the process with status 1.
 */
package obvatia.ts.cleanroom;

import obvatia.ABSTSApplication;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.ts.UI.TSSettingsUI;
import obvatia.ts.newts.MainApplicationNewTS;
import obvatia.util.ExceptionHandler;

import javax.swing.JFrame;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TSAppCleanRoom extends MainApplicationNewTS {

	public TSAppCleanRoom(DTODialogInfo dialogInfo) throws Exception {
		super(dialogInfo);
		setUndecorated(true);

		complete();
		setVisible(false);

		addScreen(new ScreenLoginCR(getDialogInfo(), this), 1);
		setMinimumSize(TSSettingsUI.DIM_MINIMUM_WINDOW);
		setExtendedState(JFrame.MAXIMIZED_BOTH);
		setLocationRelativeTo(null);
	}

	public static void main(String[] args) {
		try {
			initialize(args);
			Logger logger = LogManager.getLogger();
			logger.info("TSAppCleanRoom initialized");
			TSAppCleanRoom tsApp = new TSAppCleanRoom(null);
			tsApp.showScreen(1);
			tsApp.setVersion(ABSTSApplication.getVersionTs());
			tsApp.checkWindowState();
			tsApp.setMinimumSize(TSSettingsUI.DIM_MINIMUM_WINDOW);
			tsApp.setExtendedState(JFrame.MAXIMIZED_BOTH);
			tsApp.setLocationRelativeTo(null);

		} catch (Exception ex) {
			ExceptionHandler.handleWithDialog(ex, "Application cannot be started! Please check log file for details!");
			ex.printStackTrace();
			System.exit(1);
		}
	}

}
