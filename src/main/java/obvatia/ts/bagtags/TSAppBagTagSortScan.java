/*
 * The entry point of the bag tag sort scan touch-screen application. It registers ScreenScanBagTag
 * as screen 16 and ScreenSoilCountBagContents as screen 17, and main starts on screen 16. The
 * static bagTagScanInfo hands the scanned bag tag from one screen to the next and is written by
 * ScreenScanBagTag.
 */
package obvatia.ts.bagtags;

import obvatia.ABSTSApplication;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.scan.BagTagScanInfo;
import obvatia.swing.ABSSettings;
import obvatia.ts.KeypadNumeric;
import obvatia.ts.MainApplicationTS1;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.GraphicsEnvironment;

public class TSAppBagTagSortScan
    extends MainApplicationTS1 {

  /**
   * Loaded once by the first constructor, and reloaded in main's error path, where construction
   * may have failed before loading it.
   */
  static ABSResourceBundle res;
  static BagTagScanInfo bagTagScanInfo;

  public TSAppBagTagSortScan(DTODialogInfo dialogInfo) throws Exception {
    super(dialogInfo);

    if (res == null) {
      res = (ABSResourceBundle) ABSResourceBundle.
          getBundle("TSAppBagTagSortScan_Res");
    }
    this.setTitle(res.getString("titleTSBagTagSortScan"));

    // Soil weighing is switched off for the workstation before the screens are built.
    ABSSettings.getWorkstationSettings().setWeightSoil(false);
    ScreenScanBagTag scanScreen = new ScreenScanBagTag(getDialogInfo());
    scanScreen.setTSParent(this);
    this.addScreen(scanScreen, 16);
    this.addScreen(new ScreenSoilCountBagContents(getDialogInfo(), this),
                   17);

    complete();
    // Sizes the window to the maximum window bounds of the local screen.
    this.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
  }

  public static void main(String[] args) {
    try {
      initialize(args);
      // A null dialog info is passed straight to the superclass.
      TSAppBagTagSortScan application = new TSAppBagTagSortScan(null);
      application.showScreen(16);
    } catch (Exception ex) {
      ex.printStackTrace();
      res = (ABSResourceBundle) ABSResourceBundle.
          getBundle("TSAppBagTagSortScan_Res");
      ExceptionHandler.handleWithDialog(ex,
                                        res.
                                        getString(
          "Application_cannot_be_started") + " " +
                                        ex.getMessage());
      ABSTSApplication.shutDown();
      System.exit(0);
    }
  }

  @Override
  protected void initializeKeypad() {
    // A numeric keypad whose point key types '-' instead of a decimal point.
    keypad = new KeypadNumeric(getDialogInfo()) {
      protected char getBtnPointChar() {
        return '-';
      }
    };
  }
}
