/*
 * A scan screen built on PWBGenericScanPanel that scans items out against the batch held in
 * PWBSettings.batch, either one at a time or, in mode 2, in bulk. Item lookup and validation reuse
 * the static inscan helpers of ScreenSoilReceivingInscan. Processing sends the item id and the
 * batch id to the PWB manager on the application server. After each scan the screen shows the
 * item's sorting information in its sorting colour. scanStart and scanEnd switch the
 * item-dependent toolbar actions off and back on. Those actions must already exist, from
 * createToolBar, before setInitialMode calls scanEnd. Other toolbar actions move to other screens
 * by number or end the batch through QuitBatchDialog.
 */
package obvatia.ts.pwb;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.comm.PaterNosterInterface;
import obvatia.bl.pwb.URIScanInfo;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.JSortInfo;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSRedisplayField;
import obvatia.ts.ActionTS;
import obvatia.ts.ButtonTS;
import obvatia.ts.MainApplicationTS1;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Outscan sort, screen 7 of TSAppOutscanSort: the batch's items are scanned out one by one (mode 1)
 * or in bulk (mode 2) to their client's delivery note; the sorting information says where.
 */
public class ScreenOutscan extends PWBGenericScanPanel
{
  private static final long serialVersionUID = 1L;

  /**
   * Loaded in initControls; createToolBar and the inner actions read it for their labels, so it
   * must be set before they run.
   */
  private transient ABSResourceBundle res;
  private JSortInfo txtSortInfo;
  private JLabel lblBatch;
  private JABSRedisplayField txtBatch;
  private AbstractAction actionModify;
  private AbstractAction actionFlag;
  private AbstractAction actionReLabel;
  /**
   * The order is relied on: enableAllButtons treats index 4 as the special scans action.
   */
  private AbstractAction[] actions;

  /**
   * @param application the dialog type of the outscan (see PWBGenericScanPanel)
   */
  public ScreenOutscan(DTODialogInfo dialogInfo, int application, MainApplicationTS1 mainAppTS)
  {
    super(dialogInfo, application, mainAppTS, true);
    idCodeField.setUniqueIdConfigurations(PWBSettings.uiConfigurations);
    jbInit();
  }

  protected void initControls()
  {
    res = ABSResourceBundle.getBundle("TSPWB_Res");
    super.initControls();
    txtSortInfo = new JSortInfo();
    txtSortInfo.setPreferredSize(ABSGridBagPanel.MEDIUM_3_FIELD);
    lblBatch = new JLabel(res.getString("lblBatch_Text1"));
    txtBatch = new JABSRedisplayField();
    txtBatch.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
  }

  private void jbInit()
  {
    ABSGridBagPanel gridBagPanel = new ABSGridBagPanel(getDialogInfo());
    // lineNo advances only on the last component of a row, so each label and its field share a
    // line.
    int lineNo = 1;
    gridBagPanel.addFilledComponent(titlePreviousScan, lineNo++, 1, 8, 1, 2);
    gridBagPanel.addComponent(lblBatch, lineNo, 1);
    gridBagPanel.addComponent(txtBatch, lineNo++, 2);
    gridBagPanel.addComponent(lblCustomer, lineNo, 1);
    txtCustomer2.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
    gridBagPanel.addFilledComponent(txtCustomer2, lineNo, 2, 4, 1, 2);
    gridBagPanel.addComponent(btnInstructions, lineNo, 6);
    gridBagPanel.addFilledComponent(txtSortInfo, lineNo++, 7, 2, 5, 1);
    gridBagPanel.addComponent(lblClient, lineNo, 1);
    txtClient.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
    gridBagPanel.addFilledComponent(txtClient, lineNo++, 2, 5, 1, 2);
    gridBagPanel.addComponent(lblProduct, lineNo, 1);
    txtProduct.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
    gridBagPanel.addFilledComponent(txtProduct, lineNo++, 2, 5, 1, 2);
    gridBagPanel.addComponent(lblSize, lineNo, 1);
    txtSize.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
    gridBagPanel.addFilledComponent(txtSize, lineNo++, 2, 5, 1, 2);
    gridBagPanel.addComponent(lblFinishingMethod, lineNo, 1);
    txtFinishingMethod.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
    gridBagPanel.addFilledComponent(txtFinishingMethod, lineNo, 2, 5, 1, 2);
    contentPanel.setLayout(new BorderLayout());
    contentPanel.add(gridBagPanel, BorderLayout.NORTH);
  }

  public void setInitialMode()
  {
    super.setInitialMode();
    // With no batch selected the field is left empty; otherwise it shows the batch's production
    // code for BATCH_USAGE.
    txtBatch.setText(PWBSettings.batch == null ? null
        : PWBSettings.batch.getBatchProductionCode(PWBSettings.BATCH_USAGE));
    // Clears any sorting text and colour left from the previous scan; scanEnd then recomputes the
    // buttons from uniqueItemScanInfo.
    txtSortInfo.setText(null, null);
    txtSortInfo.setBackground(null);
    scanEnd();
  }

  protected URIScanInfo getURI(String idCode) throws Exception
  {
    // Uses the current mode, so a bulk outscan looks the item up in mode 2.
    return ScreenSoilReceivingInscan.getURIForInscan(idCode, mode, true);
  }

  protected boolean validateURI(URIScanInfo uri) throws Exception
  {
    // An assigned item skips assignItem. An unassigned one must first be assigned, and if that
    // fails the method returns false before any inscan checks run.
    if (!uri.isAssigned() && !assignItem(uri))
    {
      return false;
    }
    return ScreenSoilReceivingInscan.validateURIForInscan(getDialogInfo(), (Frame) getTSParent(),
        idCodeField.getText(), uri, mode, true);
  }

  protected void processURI(URIScanInfo uri, boolean accepted, ArrayList scanFlags, boolean updateLabel)
      throws Exception
  {
    // Requires PWBSettings.batch to be non-null. The last argument is true only in bulk mode 2.
    ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).processURIforOUTSCAN(uri.getId(),
        PWBSettings.batch.getID(), scanFlags, mode == 2);
  }

  /** Shows the item with its sorting information, in the colour of its sorting. */
  protected void actionIDCodeScanned(URIScanInfo uri)
  {
    super.actionIDCodeScanned(uri);
    // A null sorting colour resets the background and uses black text; any real colour gets white
    // text on top of it.
    txtSortInfo.setBackground(uri.getSortingInfoColor());
    txtSortInfo.setForeground(uri.getSortingInfoColor() == null ? Color.BLACK : Color.WHITE);
    txtSortInfo.setText(uri.getSortingInfo1(), uri.getSortingInfo2());
  }

  protected void scanStart()
  {
    // The three actions need a finished scan, so they stay off until scanEnd runs.
    actionModify.setEnabled(false);
    actionFlag.setEnabled(false);
    actionReLabel.setEnabled(false);
  }

  protected void scanEnd()
  {
    // Modify needs a scanned item and ALLOWMODIFYITEMPROPERTIES other than 0. Flag needs a scanned
    // item and at least one selectable flag. Re-label needs only a scanned item.
    actionModify.setEnabled(uniqueItemScanInfo != null && PWBSettings.ALLOWMODIFYITEMPROPERTIES != 0);
    actionFlag.setEnabled(uniqueItemScanInfo != null && selectableFlags != null && !selectableFlags.isEmpty());
    actionReLabel.setEnabled(uniqueItemScanInfo != null);
  }

  protected Box createToolBar()
  {
    // The modify action is put in outscan mode before it is stored in the field that scanStart and
    // scanEnd toggle.
    ActionModify modify = new ActionModify(getDialogInfo(), res.getString("Modify1"));
    modify.setOutscan(true);
    actionModify = modify;
    actionFlag = new ActionPutFlag(getDialogInfo(), res.getString("Flag1"));
    actionReLabel = new ActionReLabel(getDialogInfo(), res.getString("Re_Label1"));
    // Because the row count is 1, GridLayout places all seven buttons in one row; the column count
    // of 6 does not limit them.
    JPanel panel = new JPanel(new GridLayout(1, 6, 4, 1));
    actions = new AbstractAction[] { new ActionCount(getDialogInfo()), actionModify, actionFlag, actionReLabel,
        new ActionSpecialScans(getDialogInfo()), new ActionEndBatch(getDialogInfo()),
        new ActionSelectBatch(getDialogInfo()) };
    for (AbstractAction action : actions)
    {
      ButtonTS button = new ButtonTS();
      button.setAction(action);
      panel.add(button);
    }
    Box toolBarPanel = Box.createHorizontalBox();
    toolBarPanel.add(panel);
    // The 55-pixel rigid area gives the toolbar its height even though the buttons are in a grid.
    toolBarPanel.add(Box.createRigidArea(new Dimension(1, 55)));
    return toolBarPanel;
  }

  /** Enables or disables the screen's buttons while the batch is closed and printed. */
  public void enableAllButtons(boolean enabled)
  {
    // First sets every action to the same state. The special scans action is then allowed only
    // when the site has residential special scans. When enabling, scanEnd narrows the item actions
    // again: with no scanned item, Modify is turned on by the loop and off again by scanEnd.
    for (AbstractAction action : actions)
    {
      action.setEnabled(enabled);
    }
    actions[4].setEnabled(enabled && PWBSettings.hasSPECIALRESIDENTIALSCAN);
    if (enabled)
    {
      scanEnd();
    }
  }

  /** Hands the closed batch over to the sort device, which gives out its client delivery notes. */
  public void unload(long batchID, boolean printDeliveryNotes, boolean printCustomerStickers, boolean withInscan)
  {
    // All flags go unchanged to the PaterNosterInterface instance together with the batch id.
    PaterNosterInterface.getInstance().unload(getDialogInfo(), batchID, printDeliveryNotes, printCustomerStickers,
        withInscan);
  }

  /** Counts the items of a client without label; the count comes back to this screen. */
  private class ActionCount extends ActionTS
  {
    private static final long serialVersionUID = 1L;

    ActionCount(DTODialogInfo dialogInfo)
    {
      super(dialogInfo, res.getString("Count_per_Client"), 0, "/obvatia/ts/icons/soilcountentry.gif");
    }

    public void actionPerformed(ActionEvent e)
    {
      // scan true marks that counting was started from this scan screen, whereas the batch
      // selection sets it to false. bulk follows the current mode, so mode 2 counts in bulk.
      PWBSettings.scan = true;
      PWBSettings.bulk = mode == 2;
      getTSParent().showScreen(2, ScreenSelectClient.MODE_COUNT_OUTSCAN);
    }
  }

  /** The residential special scans of the batch; the screen comes back here. */
  private class ActionSpecialScans extends ActionTS
  {
    private static final long serialVersionUID = 1L;

    ActionSpecialScans(DTODialogInfo dialogInfo)
    {
      super(dialogInfo, res.getString("Special_Scans"), 0, "/obvatia/ts/icons/container.gif");
      // Starts disabled when the site has no residential special scans; enableAllButtons keeps
      // that rule.
      setEnabled(PWBSettings.hasSPECIALRESIDENTIALSCAN);
    }

    public void actionPerformed(ActionEvent e)
    {
      // Screen 18 opens in the current mode, 1 or 2.
      getTSParent().showScreen(18, mode);
    }
  }

  /** The end of the batch: close it, print, hand it over to the workstation's sort device. */
  private class ActionEndBatch extends ActionTS
  {
    private static final long serialVersionUID = 1L;

    ActionEndBatch(DTODialogInfo dialogInfo)
    {
      super(dialogInfo, res.getString("Sort_End_Batch"), 0, "/obvatia/ts/icons/Stop.gif");
    }

    public void actionPerformed(ActionEvent e)
    {
      // The workstation's device flags decide how the dialog ends the batch; the dialog receives
      // this screen as well.
      Workstation ws = ABSSettings.getWorkstationSettings();
      new QuitBatchDialog(getDialogInfo(), getTSParent(), null, ScreenOutscan.this, ws.isPaterNoster(), ws.isAlba(),
          ws.isVega()).setVisible(true);
    }
  }

  /** Back to the batch selection. */
  private class ActionSelectBatch extends ActionTS
  {
    private static final long serialVersionUID = 1L;

    ActionSelectBatch(DTODialogInfo dialogInfo)
    {
      super(dialogInfo, res.getString("Select_Batch"), 0, "/obvatia/ts/icons/PreviousScreen.gif");
    }

    public void actionPerformed(ActionEvent e)
    {
      getTSParent().showScreen(6);
    }
  }
}
