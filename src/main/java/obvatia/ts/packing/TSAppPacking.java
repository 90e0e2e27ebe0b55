/*
 * Starts the packing terminal application: main initialises the framework and builds an
 * undecorated main frame that holds the packing login screen under index 1. It then shows that
 * screen and sets the version, window state, minimum size, maximised state and centring.
 */
package obvatia.ts.packing;

import obvatia.ABSTSApplication;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.ts.UI.TSSettingsUI;
import obvatia.ts.newts.JBasePanelNewTS;
import obvatia.ts.newts.MainApplicationNewTS;
import obvatia.util.ExceptionHandler;

import javax.swing.JFrame;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Application for TSPacking
 */
public class TSAppPacking extends MainApplicationNewTS {

    /**
     * Constructor
     * @throws Exception
     */
    public TSAppPacking(DTODialogInfo dialogInfo) throws Exception {
        super(dialogInfo);
        // The frame is made undecorated before complete() and kept hidden while the login screen
        // is added.
        setUndecorated(true);
        complete();
        setVisible(false);
        // The frame itself is passed as the login screen's parent frame.
        addScreen(new ScreenLoginTSPacking(dialogInfo, this), 1);
    }

    /**
     * Main function
     */
    public static void main(String[] args) {
        try {
            // Set before initialize so the logo setting applies to this application.
            JBasePanelNewTS
                    .setDefaultShowLogoForCurrentApplication(true);

            initialize(args);
            Logger logger = LogManager.getLogger();
            logger.info("TSAppPacking initialized");

            // Created with no dialog info.
            TSAppPacking tsApp = new TSAppPacking(null);

            tsApp.showScreen(1);
            tsApp.setVersion(ABSTSApplication.getVersionTs());
            tsApp.checkWindowState();
            tsApp.setMinimumSize(TSSettingsUI.DIM_MINIMUM_WINDOW);
            tsApp.setExtendedState(JFrame.MAXIMIZED_BOTH);
            tsApp.setLocationRelativeTo(null);

        } catch (Exception ex) {
            // Any start-up failure is shown in a dialog, printed, and ends the JVM with status 1.
            ExceptionHandler
                    .handleWithDialog(
                            ex,
                            "Application cannot be started! Please check log file for details!"); //$NON-NLS-1$
            ex.printStackTrace();
            System.exit(1);
        }
    }

}
