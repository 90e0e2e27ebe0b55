/*
 * The entry point of the bag transfer touch-screen application. It registers a single
 * ScreenConfirmBagTransfer screen as number 17 and shows it at startup. It follows the same
 * pattern as TSAppBagTagSortScan, with its own resource bundle and a fixed 1000 by 750 window.
 */
package obvatia.ts.bagtags;

import obvatia.ABSTSApplication;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.scan.BagTagScanInfo;
import obvatia.swing.ABSSettings;
import obvatia.ts.MainApplicationTS1;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

public class TSAppBagTransfer
    extends MainApplicationTS1 {

  /**
   * Loaded once by the first constructor, and reloaded in main's error path if construction failed
   * first.
   */
  static ABSResourceBundle res;
  static BagTagScanInfo bagTagScanInfo;

  public TSAppBagTransfer(DTODialogInfo dialogInfo) throws Exception {
    super(dialogInfo);

    if (res == null) {
      res = (ABSResourceBundle) ABSResourceBundle.
          getBundle("TSAppBagTransfer_Res");
    }
    this.setTitle(res.getString("titleTSBagTransfer"));

    // Soil weighing is switched off for the workstation before the screen is built.
    ABSSettings.getWorkstationSettings().setWeightSoil(false);
    ScreenConfirmBagTransfer scanScreen = new ScreenConfirmBagTransfer(getDialogInfo(),
        this);
    scanScreen.setTSParent(this);
    this.addScreen(scanScreen, 17);

    complete();
    this.setSize(1000, 750);
  }

  public static void main(String[] args) {
    try {
      initialize(args);
      TSAppBagTransfer application = new TSAppBagTransfer(null);
      application.showScreen(17);
    } catch (Exception ex) {
      ex.printStackTrace();
      // Reloaded here because the failure may have happened before the constructor loaded the
      // bundle.
      res = (ABSResourceBundle) ABSResourceBundle.
          getBundle("TSAppBagTransfer_Res");
      ExceptionHandler.handleWithDialog(ex,
                                        res.
                                        getString(
          "Application_cannot_be_started") + " " +
                                        ex.getMessage());
      ABSTSApplication.shutDown();
      System.exit(0);
    }
  }
}
