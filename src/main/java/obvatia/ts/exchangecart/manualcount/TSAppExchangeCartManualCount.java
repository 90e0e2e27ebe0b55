/*
 * Starts the manual count variant of the exchange cart application and supplies its login screen.
 * main initializes, logs, builds the application with null dialog info, shows screen 1 and applies
 * startup settings; addLoginScreen registers the login screen under that same index 1.
 */
package obvatia.ts.exchangecart.manualcount;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.ts.exchangecart.TSAppExchangeCart;
import obvatia.ts.newts.JBasePanelNewTS;
import obvatia.util.ExceptionHandler;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Exchange cart manual count application
 */
public class TSAppExchangeCartManualCount extends TSAppExchangeCart {

	/**
	 * {@link TSAppExchangeCartManualCount} constructor
	 * 
	 * @param dialogInfo {@link DTODialogInfo}
	 */
	public TSAppExchangeCartManualCount(DTODialogInfo dialogInfo) throws Exception {
		super(dialogInfo);
	}

	/**
	 * @param args command line arguments
	 */
	public static void main(String[] args) {
		try {
			initialize(args);
			Logger logger = LogManager.getLogger();
			logger.info("TSAppExchangeCartManualCount initialized");
			JBasePanelNewTS.setDefaultShowLogoForCurrentApplication(true);
			TSAppExchangeCartManualCount tsApp = new TSAppExchangeCartManualCount(null);
			tsApp.showScreen(1);
			generalSettingsForStartup(tsApp);
		} catch (Exception ex) {
			// Any startup failure shows a dialog, prints the trace and ends the process with exit
			// code 1.
			ExceptionHandler.handleWithDialog(ex,"Application cannot be started! Please check log file for details!");
			ex.printStackTrace();
			System.exit(1);
		}
	}
	
	/**
	 * Implementation of login screen
	 */
	@Override
	protected void addLoginScreen() throws Exception {
		addScreen(new ScreenLoginExchangeCartManualCount(getDialogInfo(), this), 1);
	}
}
