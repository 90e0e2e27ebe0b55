/*
 * Adds an operator confirmation to the bag-tag scan screen. A scan is accepted only if the
 * inherited validation passes and the operator then answers Yes to a dialog showing the customer
 * number and name and the values of getDipNr and getDipDescription. After the inherited
 * processing, the static scan info of TSAppBagTagSortScan is copied into the static field of
 * TSAppBagTransfer.
 */
package obvatia.ts.bagtags;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.scan.BagTagScanInfo;
import obvatia.ts.OptionPaneTS;
import obvatia.util.ABSResourceBundle;

import javax.swing.JOptionPane;

/** Scan screen of the bag transfer: a scanned bag tag is transferred once the operator confirms it. */
public class ScreenConfirmBagTransfer extends ScreenScanBagTag {

  private ABSResourceBundle resTransfer = ABSResourceBundle.getBundle("TSAppBagTransfer_Res");

  public ScreenConfirmBagTransfer(DTODialogInfo dialogInfo, TSAppBagTransfer tsApp) throws Exception {
    super(dialogInfo);
  }

  protected boolean validateURI(BagTagScanInfo uri) throws Exception {
    // The && short-circuits, so the dialog opens only after the inherited validation has passed.
    // Any answer other than YES_OPTION rejects the scan.
    return super.validateURI(uri)
        && OptionPaneTS.showConfirmDialog(this, resTransfer.getString("msgConfirmTransfer") + " "
        + uri.getCustomerNumber() + " " + uri.getCustomerName() + " / " + uri.getDipNr() + " "
        + uri.getDipDescription() + " ?", resTransfer.getString("titleTSBagTransfer"),
        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
  }

  protected void processURI(BagTagScanInfo uri) throws Exception {
    super.processURI(uri);
    // This runs after super.processURI, so it copies whatever value that processing left in
    // TSAppBagTagSortScan's static field.
    TSAppBagTransfer.bagTagScanInfo = TSAppBagTagSortScan.bagTagScanInfo;
  }

  /**
   * The empty body replaces the inherited scanEnd, so this screen does nothing when a scan ends.
   */
  protected void scanEnd() {
  }
}
