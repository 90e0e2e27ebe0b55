/*
 * Starts the clean-return exchange-cart application. main initializes from the arguments, logs,
 * turns on the logo, builds the app with null dialog info and shows screen 1, which addLoginScreen
 * fills with the clean-return login screen. If any startup step throws, a dialog is shown, the
 * trace is printed and the process exits with status 1.
 */
package obvatia.ts.exchangecart.cleancount;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.ts.exchangecart.TSAppExchangeCart;
import obvatia.ts.newts.JBasePanelNewTS;
import obvatia.util.ExceptionHandler;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TSAppExchangeCartCleanReturn extends TSAppExchangeCart {

    public TSAppExchangeCartCleanReturn(final DTODialogInfo dialogInfo) throws Exception {
        super(dialogInfo);
    }

    public static void main(final String[] args) {
        try {
            initialize(args);
            Logger logger = LogManager.getLogger();
            logger.info("TSAppExchangeCartCleanReturn initialized");
            JBasePanelNewTS.setDefaultShowLogoForCurrentApplication(true);
            TSAppExchangeCartCleanReturn tsApp = new TSAppExchangeCartCleanReturn(null);
            tsApp.showScreen(1);
            generalSettingsForStartup(tsApp);
        } catch (Exception ex) {
            ExceptionHandler.handleWithDialog(ex,
                    "Application cannot be started! Please check log file for details!");
            ex.printStackTrace();
            System.exit(1);
        }
    }

    @Override
    protected void addLoginScreen() throws Exception {
        // The login screen is registered under index 1, the index main shows first.
        addScreen(new ScreenLoginExchangeCartCleanReturn(getDialogInfo(), this), 1);
    }

}
