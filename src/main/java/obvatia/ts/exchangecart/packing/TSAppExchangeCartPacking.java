/*
 * Starts the packing variant of the exchange cart application. main initializes it from the
 * arguments, turns on the default logo, builds an instance with no dialog info, shows screen 1 and
 * then applies the startup settings. The addLoginScreen override registers the packing login
 * screen under the number 1. Any failure during startup shows a dialog, prints the stack trace and
 * ends the process.
 */
package obvatia.ts.exchangecart.packing;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.ts.exchangecart.TSAppExchangeCart;
import obvatia.ts.newts.JBasePanelNewTS;
import obvatia.util.ExceptionHandler;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TSAppExchangeCartPacking extends TSAppExchangeCart {

  public TSAppExchangeCartPacking(DTODialogInfo dialogInfo) throws Exception {
    super(dialogInfo);
  }

  public static void main(String[] args) {
    try {
      TSAppExchangeCartPacking.initialize(args);
      // This runs before the instance is constructed, so the logo default is already set when
      // construction starts.
      JBasePanelNewTS.setDefaultShowLogoForCurrentApplication(true);
      final Logger logger = LogManager.getLogger();
      logger.info("TSAppExchangeCartPacking initialized");
      // The null dialog info is passed unchanged to the superclass constructor.
      final TSAppExchangeCartPacking tsApp = new TSAppExchangeCartPacking(null);
      tsApp.showScreen(1);
      TSAppExchangeCartPacking.generalSettingsForStartup(tsApp);
    }
    catch (Exception ex) {
      ExceptionHandler.handleWithDialog(ex,"Application cannot be started! Please check log file for details!");
      ex.printStackTrace();
      // A nonzero exit status marks a failed start.
      System.exit(1);
    }
  }

  /**
   * Creates the login screen and adds it to the application.
   *
   * @throws Exception If an error occurs while creating or adding the screen.
   * */
  @Override
  protected void addLoginScreen() throws Exception {
    addScreen(new ScreenLoginExchangeCartPacking(this.getDialogInfo(), this),1);
  }
}
