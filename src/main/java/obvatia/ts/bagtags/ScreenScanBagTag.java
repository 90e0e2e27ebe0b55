/*
 * A touch-screen scan screen for bag tags. Each scan is looked up on the scan manager, validated,
 * counted and then processed on the server, with sound and colour feedback. scanPerformed drives
 * the flow through getBagTagURI, validateURI, actionIDCodeScanned and processURI, and stores the
 * latest BagTagScanInfo in the static TSAppBagTagSortScan.bagTagScanInfo. The scanOk flag set
 * there is read later by scanEnd to switch screens. The processing flag and the timer together
 * decide when the scanned code is cleared. The constructor refuses to build the screen unless
 * unique-id configurations and touch-screen pages exist.
 */
package obvatia.ts.bagtags;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.pwb.TouchScreenPage;
import obvatia.bl.pwb.URIScanInfo;
import obvatia.bl.scan.BagTagScanInfo;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.ABSScanSettings;
import obvatia.scan.JIDCodeLabel;
import obvatia.scan.ScanEvent;
import obvatia.scan.singleread.view.JIDCodeFieldNew;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.ts.ActionTS;
import obvatia.ts.ButtonTS;
import obvatia.ts.OptionPaneTS;
import obvatia.ts.TSSettings;
import obvatia.ts.TextFieldTS;
import obvatia.ts.pwb.PWBGenericScanPanel;
import obvatia.ts.pwb.PWBSettings;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSSoundsProvider;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;
import obvatia.util.SoundPlayer;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class ScreenScanBagTag
    extends PWBGenericScanPanel {

  /**
   * Result of the last scan: set in scanPerformed and consumed, then reset to false, by scanEnd.
   */
  private boolean scanOk;
  private ABSResourceBundle res;
  private JIDCodeLabel lblTotalBagTags;
  private TextFieldTS txtTotalBagTags;
  private AbstractAction actionQuit;
  private ButtonTS btnQuit;

  /**
   * Loads the type 8 unique-id configurations of the current business unit and the touch-screen
   * pages matching the "application" condition; a null or empty result for either aborts
   * construction with a localized message.
   */
  public ScreenScanBagTag(DTODialogInfo dialogInfo) throws Exception {
    super(dialogInfo, 36);
    // Uses the same screen number 36 that is passed to the superclass constructor.
    PWBSettings.initialize(dialogInfo, 36);
    ArrayList configurations = ProxyAppServer.
        getInstance().getConfigurationMgrHelper(null).
        getAllUniqueIdConfigurations(ABSSettings.getCurrentBusinessUnit().
                                     getID(),
                                     8);
    if (configurations == null || configurations.isEmpty()) {
      throw new Exception(res.getString("msgDefineCodeRangesForBags"));
    }
    SelectionCriteria sc = new SelectionCriteria();
    sc.addCondition("application", 1, Integer.valueOf(2), 9);
    List<TouchScreenPage> pages = ProxyAppServer.
                                   getInstance().
                                   getPWBMgr(getDialogInfo()).
        genericGetAll(sc, TouchScreenPage.class);
    if (pages == null || pages.isEmpty()) {
      throw new Exception(res.getString("msgDefineTouchScreenButtons"));
    }

    idCodeField.setUniqueIdConfigurations(configurations);

    // The counter starts at the number of bags the server reports as scanned on this workstation
    // for today's date, given as a long built from a java.sql.Date of the current time.
    int totalBags = ProxyAppServer.getInstance()
        .getScanMgr(getDialogInfo()).getNumberOfScannedBags(ABSSettings.
        getWorkstationSettings().getID(),
        ABSDateUtils.fromDateToLong(new
                                    Date(System.currentTimeMillis())));
    txtTotalBagTags.setText(String.valueOf(totalBags));
  }

  /**
   * Handles one scan. The field is locked while processing is true; on success the screen turns
   * green, and on failure it turns red and the bottom toolbar is disabled. If processException
   * returns false the method returns at once, with no feedback and no timer start, but the finally
   * block still resets processing and clears the code because the timer is not running.
   */
  public void scanPerformed(ScanEvent se) {
    BagTagScanInfo bagTagInfo = null;
    boolean display = false;
    try {
      txtMessageArea.setText("");
      processing = true;
      // An empty hook in this class.
      scanStart();

      idCodeField.setEditable(false);
      if (PWBSettings.messageFlagPane != null) {
        PWBSettings.messageFlagPane.setVisible(false);
      }

      scanOk = se.isScanOk();

      long diffTime = 0;
      if (scanOk) {
        long ctime = System.currentTimeMillis();

        try {
          bagTagInfo = getBagTagURI(se.getIDCode());
          // Published before validation, so the shared static holds the looked-up info even when
          // validation rejects the tag.
          TSAppBagTagSortScan.bagTagScanInfo = bagTagInfo;

          prevIDCode = se.getIDCode();

          // Resolves to the BagTagScanInfo overload because of the argument's static type; a
          // rejected tag only turns the scan into an error, without throwing.
          if (validateURI(bagTagInfo)) {
            actionIDCodeScanned(bagTagInfo);
          } else {
            scanOk = false;
          }
        } catch (Exception ex) {
          if (!processException(ex, se)) {
            return;
          }
          scanOk = false;
        }

        diffTime = System.currentTimeMillis() - ctime;
      }

      if (scanOk) {
        SoundPlayer.playSound(ABSSoundsProvider.getInstance().
                              getGoodScanningSound(false));
        idCodePanel.setBackground(ABSScanSettings.COLOR_OK);
        txtMessageArea.setBackground(ABSScanSettings.COLOR_OK);
        prevIDCode = se.getIDCode();
        titlePreviousScan.setText(res.getString("titlePreviousScan") + " " +
                                  prevIDCode);

        PWBSettings.lastIDCode = prevIDCode;

        // Reached only for a tag that passed validation; the server's result replaces the shared
        // static info.
        processURI(bagTagInfo);

      }
      else {
        disableBottomToolBar();
        SoundPlayer.playSound(ABSSoundsProvider.getInstance().
                              getErrorScanningSound(false));
        idCodePanel.setBackground(ABSScanSettings.COLOR_ERROR);
        txtMessageArea.setBackground(ABSScanSettings.COLOR_ERROR);

        // The event's error text is shown only when the scanner itself reported failure; this
        // branch writes no text for a rejected or failed lookup.
        if (! (se.isScanOk())) {
          txtMessageArea.setText(se.getErrorMessage());
        }
      }

      // The timer later fires actionPerformed, which clears the ID code, so the result stays
      // visible until then.
      timer.start();
    } catch (Exception ex) {
      ExceptionHandler.handleWithDialog(ex,
                                        "Error " + ex.getMessage());
      scanOk = false;
    } finally {
      processing = false;
      // Clears at once when the timer was never started, for example after the early return or an
      // exception.
      if (!timer.isRunning()) {
        clearIDCode();
      }
    }
  }

  /**
   * The count comes from the server-supplied info, not from the text field: info arriving with a
   * total of 4 is set to 5, and 5 is shown.
   */
  protected void actionIDCodeScanned(BagTagScanInfo uri) {
    if (uri == null) {
      return;
    }

    uri.setTotalBags(uri.getTotalBags() + 1);
    txtTotalBagTags.setText(String.valueOf(uri.getTotalBags()));
  }
  protected void scanStart() {
  }

  /**
   * Shows screen 17, which TSAppBagTagSortScan registers for ScreenSoilCountBagContents, only
   * after a successful scan, and resets the flag so a second call does nothing.
   */
  protected void scanEnd() {
    if (scanOk) {
      scanOk = false;
      mainAppTS.showScreen(17);
    }
  }

  /**
   * Only timer events are handled: the timer is stopped so it fires once per scan, and the code is
   * cleared only when no scan is in progress, otherwise scanPerformed decides.
   */
  public synchronized void actionPerformed(java.awt.event.ActionEvent e) {
    if (e.getSource() == timer) {
      if (timer.isRunning()) {
        timer.stop();
      }
      if (! (processing)) {
        clearIDCode();
      }

    }
  }

  protected URIScanInfo getURI(String idCode) throws Exception {
    return null;
  }

  protected boolean validateURI(URIScanInfo uri) throws Exception {
    return false;
  }

  protected void processURI(URIScanInfo uri, boolean accepted, ArrayList scanFlags,
                            boolean updateLabel) throws Exception {
  }

  protected BagTagScanInfo getBagTagURI(String idCode) throws Exception {
    return ProxyAppServer.getInstance().getScanMgr(
        getDialogInfo()).getBagTagScanInfo(idCode);
  }

  /**
   * Only stay number 70 is checked: the server is asked whether soil was processed for the tag's
   * getDipID value and planned delivery date, and if so an error dialog is shown. Every other stay
   * number passes.
   */
  protected boolean validateURI(BagTagScanInfo uri) throws Exception {
    boolean result = false;
    if (uri.getStayNr() == 70) {
      result = ProxyAppServer.getInstance().getScanMgr(
          getDialogInfo()).
          areProcessedSoilForBagTag(uri.getDipID(),
                                    ABSDateUtils.fromDateToLong(uri.
          getBagTagPlannedDeliveryDate()));
      if (result) {
        OptionPaneTS.showMessageDialog(this,
                                       res.getString("msgProcessedDeliveryVar"),
                                       res.getString("Error"),
                                       JOptionPane.ERROR_MESSAGE);
      }

    }

    // Inverted, so processed soil makes the tag invalid.
    return !result;
  }

  protected void processURI(BagTagScanInfo uri) throws Exception {

    TSAppBagTagSortScan.bagTagScanInfo = ProxyAppServer.
                                          getInstance().getScanMgr(
        getDialogInfo()).processScanBagTag(uri);
  }

  /**
   * Loads the resource bundle into res, builds the ID code panel and the read-only total counter,
   * and styles the message pane as centred bold text in the message font.
   */
  protected void initControls() {
    super.initControls();

    res = (ABSResourceBundle) ABSResourceBundle.
        getBundle("TSAppBagTagSortScan_Res");
    idCodeLabel = new JIDCodeLabel();
    idCodeField = new JIDCodeFieldNew(getDialogInfo());
    // The field starts editable; scanPerformed locks it during each scan.
    idCodeField.setEditable(true);
    idCodePanel = new JPanel();
    idCodePanel.add(idCodeLabel);
    idCodePanel.add(idCodeField);

    lblTotalBagTags = new JIDCodeLabel();
    lblTotalBagTags.setText(res.getString("lblTotalBagTags"));
    txtTotalBagTags = new TextFieldTS();
    txtTotalBagTags.setPreferredSize(TSSettings.MAX_TEXT_FIELD_SIZE);
    // Disabled so the count changes only through scans.
    txtTotalBagTags.setEnabled(false);

    txtMessageArea = new javax.swing.JTextPane();
    txtMessageArea.setEditable(false);
    txtMessageArea.setFont(ABSScanSettings.MESSAGE_FONT);
    SimpleAttributeSet set = new SimpleAttributeSet(txtMessageArea.
        getCharacterAttributes());
    StyleConstants.setAlignment(set, StyleConstants.ALIGN_CENTER);
    StyleConstants.setBold(set, true);
    StyleConstants.setFontFamily(set, ABSScanSettings.MESSAGE_FONT.getFamily());
    StyleConstants.setFontSize(set, ABSScanSettings.MESSAGE_FONT.getSize());
    StyleConstants.setSpaceAbove(set, 10);
    // The true argument replaces the existing paragraph attributes instead of merging them.
    txtMessageArea.setParagraphAttributes(set, true);
  }

  protected void layoutControls() {
    super.layoutControls();

    contentPanel.setLayout(new java.awt.BorderLayout());
    ABSGridBagPanel gridBagPanel = new ABSGridBagPanel(getDialogInfo());

    gridBagPanel.addFilledComponent(titlePreviousScan, 1, 1, 2, 1,
                                    java.awt.GridBagConstraints.HORIZONTAL);
    gridBagPanel.addComponent(lblTotalBagTags, 2, 1);
    gridBagPanel.addComponent(txtTotalBagTags, 2, 2);
    // The grid bag panel with the previous-scan title and the counter sits at the top of the
    // BorderLayout content panel.
    contentPanel.add(gridBagPanel, java.awt.BorderLayout.NORTH);
  }

  /**
   * The quit button is pushed to the right edge through BorderLayout.EAST inside the horizontal
   * box.
   */
  protected Box createToolBar() {
    actionQuit = new ActionQuit(getDialogInfo(), res.getString("btnQuit"));
    Box toolBarPanel = Box.createHorizontalBox();
    btnQuit = new ButtonTS();
    btnQuit.setAction(actionQuit);
    btnQuit.setMargin(new Insets(5, 3, 5, 3));
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(btnQuit, BorderLayout.EAST);
    toolBarPanel.add(panel);

    return toolBarPanel;
  }

  /**
   * Quit action bound to F9: it closes this screen first and then shuts down the parent
   * application.
   */
  private class ActionQuit
      extends ActionTS {
    ActionQuit(DTODialogInfo dialogInfo, String description) {
      super(dialogInfo, "F9 " + description, java.awt.event.KeyEvent.VK_F9,
                          "/obvatia/ts/icons/Yes.gif");
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
      ScreenScanBagTag.this.close();
      ScreenScanBagTag.this.getTSParent().shutDown();
    }
  }

}
