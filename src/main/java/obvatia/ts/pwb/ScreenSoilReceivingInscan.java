package obvatia.ts.pwb;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.pwb.Client;
import obvatia.bl.pwb.ClientDeliveryNote;
import obvatia.bl.pwb.URIScanInfo;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSRedisplayField;
import obvatia.ts.ActionTS;
import obvatia.ts.ButtonTS;
import obvatia.ts.OptionPaneTS;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Soil receiving, screen 4 of TSAppSoilReceiving: items are scanned into the batch for the selected
 * client (mode 1) or in bulk (mode 2); a full batch goes on in an additional batch.
 */
public class ScreenSoilReceivingInscan extends PWBGenericScanPanel
{
  private static final long serialVersionUID = 1L;

  public static final int MODE_PER_CLIENT = 1;
  public static final int MODE_BULK = 2;

  private transient ABSResourceBundle res;
  private JLabel lblBatch;
  private JABSRedisplayField txtBatch;
  private JLabel lblSequence;
  private JABSRedisplayField txtSequence;
  private boolean showSequence;
  private int sequence;
  private ActionTS actionNextClient;
  private ActionTS actionCount;
  private ActionTS actionNewBatch;
  private ActionTS actionSpecialScans;

  public ScreenSoilReceivingInscan(DTODialogInfo dialogInfo, TSAppSoilReceiving tsApp)
  {
    super(dialogInfo, 19, tsApp, false);
    idCodeField.setUniqueIdConfigurations(PWBSettings.uiConfigurations);
    jbInit();
  }

  protected void initControls()
  {
    res = ABSResourceBundle.getBundle("TSPWB_Res");
    super.initControls();
    lblBatch = new JLabel(res.getString("lblBatch_Text1"));
    txtBatch = new JABSRedisplayField();
    txtBatch.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
    lblSequence = new JLabel(res.getString("lblSequence"));
    txtSequence = new JABSRedisplayField();
    txtSequence.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
  }

  private void jbInit()
  {
    ABSGridBagPanel gridBagPanel = new ABSGridBagPanel(getDialogInfo());
    int lineNo = 1;
    gridBagPanel.addFilledComponent(titlePreviousScan, lineNo++, 1, 6, 1, 2);
    gridBagPanel.addComponent(lblBatch, lineNo, 1);
    gridBagPanel.addComponent(txtBatch, lineNo, 2);
    gridBagPanel.addComponent(lblSequence, lineNo, 3);
    gridBagPanel.addComponent(txtSequence, lineNo++, 4);
    JABSRedisplayField[] fields = { txtCustomer, txtClient, txtProduct, txtSize, txtFinishingMethod };
    JLabel[] labels = { lblCustomer, lblClient, lblProduct, lblSize, lblFinishingMethod };
    for (int i = 0; i < fields.length; i++)
    {
      gridBagPanel.addComponent(labels[i], lineNo, 1);
      fields[i].setPreferredSize(ABSGridBagPanel.LONG_FIELD);
      gridBagPanel.addFilledComponent(fields[i], lineNo++, 2, 5, 1, 2);
    }
    contentPanel.setLayout(new BorderLayout());
    contentPanel.add(gridBagPanel, BorderLayout.NORTH);
  }

  /** Whether the sequence number of the items scanned since the screen was shown is shown. */
  public void setShowSequence(boolean showSequence)
  {
    this.showSequence = showSequence;
    lblSequence.setVisible(showSequence);
    txtSequence.setVisible(showSequence);
  }

  /** Closes the ID readers while another screen is shown. */
  public void closeComPorts()
  {
    idCodeField.closeComPorts();
  }

  /** Shows again the flags of the client that ScreenSelectClient showed. */
  public void setMessageFlagPanOnVisible()
  {
    if (PWBSettings.messageFlagPane != null)
    {
      PWBSettings.messageFlagPane.setVisible(true);
    }
  }

  public void setInitialMode()
  {
    super.setInitialMode();
    sequence = 0;
    txtSequence.setText(showSequence ? "0" : null);
    txtBatch.setText(PWBSettings.batch == null ? null
        : PWBSettings.batch.getBatchProductionCode(PWBSettings.BATCH_USAGE));
    actionNextClient.setEnabled(mode == MODE_PER_CLIENT);
    actionNewBatch.setEnabled(false);
    actionSpecialScans.setEnabled(PWBSettings.hasSPECIALRESIDENTIALSCAN && PWBSettings.batch != null);
    if (params != null && params.get("rescanAfterNewBatch") != null && PWBSettings.lastIDCode != null)
    {
      // the item the full batch refused goes into the new batch
      idCodeField.setText(PWBSettings.lastIDCode);
      idCodeField.actionPerformed(null);
    }
  }

  protected URIScanInfo getURI(String idCode) throws Exception
  {
    PWBSettings.lastIDCode = idCode;
    return getURIForInscan(idCode, mode, false);
  }

  protected boolean validateURI(URIScanInfo uri) throws Exception
  {
    if (!uri.isAssigned() && !assignItem(uri))
    {
      return false;
    }
    if (mode == MODE_BULK && PWBSettings.batch != null
        && PWBSettings.batch.isBatchFull(PWBSettings.BATCH_MAX_WASHES))
    {
      txtMessageArea.setText(res.getString("Batch_is_full_It_is"));
      actionNewBatch.setEnabled(true);
      return false;
    }
    return validateURIForInscan(getDialogInfo(), (Frame) getTSParent(), idCodeField.getText(), uri, mode, false);
  }

  protected void processURI(URIScanInfo uri, boolean accepted, ArrayList scanFlags, boolean updateLabel)
      throws Exception
  {
    long clientDeliveryNoteID = PWBSettings.clientDeliveryNote == null ? -1 : PWBSettings.clientDeliveryNote.getID();
    if (mode == MODE_BULK)
    {
      // in bulk the item goes on its client's note in the batch, made for the client's first item
      Client client = ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).getClient(uri.getClientID());
      clientDeliveryNoteID = PWBSettings.getClientDeliveryNoteInBatchNoValidations(client);
      if (clientDeliveryNoteID == -1)
      {
        ClientDeliveryNote cdn = PWBSettings.createCDN(getDialogInfo(), (JFrame) getTSParent(), client, null, 0, 0,
            0, null, null, ScreenSelectClient.MODE_COUNT_BULK);
        if (cdn == null)
        {
          return;
        }
        clientDeliveryNoteID = cdn.getID();
      }
    }
    ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).processURIforINSCANClient(uri.getId(),
        clientDeliveryNoteID, scanFlags, mode == MODE_BULK, -1L);
    sequence++;
    if (showSequence)
    {
      txtSequence.setText(String.valueOf(sequence));
    }
  }

  /**
   * Reads the item of an ID code for soil receiving.
   *
   * @param mode the screen asking: 1 per client, 2 bulk, 3 client selection (all read alike)
   * @param outscan whether the item is read for outscan instead
   */
  public static URIScanInfo getURIForInscan(String idCode, int mode, boolean outscan) throws Exception
  {
    return ProxyAppServer.getInstance().getPWBMgr(null).getURIForScanID(idCode, outscan);
  }

  /**
   * Checks a scanned item against the current batch and client; the operator is told why an
   * item is refused. The item must be of the batch's customer and, per client, of the
   * selected client; it must not be in the batch yet, or for outscan it must be in it.
   *
   * @param mode 1 per client, 2 bulk, 3 the item selects the client (ScreenSelectClient)
   */
  public static boolean validateURIForInscan(DTODialogInfo dialogInfo, Frame f, String idCode, URIScanInfo uri,
      int mode, boolean outscan)
  {
    ABSResourceBundle res = ABSResourceBundle.getBundle("TSPWB_Res");
    String message = null;
    if (PWBSettings.batch != null && PWBSettings.batch.getCustomer() != null
        && PWBSettings.batch.getCustomer().getID() != uri.getCustomerID())
    {
      message = res.getString("Item_belongs_to_a2");
    }
    else if (mode == MODE_PER_CLIENT && PWBSettings.client != null
        && PWBSettings.client.getID() != uri.getClientID())
    {
      message = res.getString("msgItemOfOtherClient");
    }
    else if (PWBSettings.batch != null && !outscan && uri.getInscanBatchID() == PWBSettings.batch.getID())
    {
      message = res.getString("msgItemAlreadyInBatch");
    }
    else if (PWBSettings.batch != null && outscan && uri.getInscanBatchID() != PWBSettings.batch.getID())
    {
      message = res.getString("msgItemNotInBatch");
    }
    if (message != null)
    {
      OptionPaneTS.showMessageDialog(f, message + " (" + idCode + ")", res.getString("Error1"),
          JOptionPane.ERROR_MESSAGE);
      return false;
    }
    return true;
  }

  protected Box createToolBar()
  {
    actionNextClient = new ActionNextClient(getDialogInfo());
    actionCount = new ActionCount(getDialogInfo());
    actionNewBatch = new ActionNewBatch(getDialogInfo());
    actionSpecialScans = new ActionSpecialScans(getDialogInfo());
    ActionTS actionStop = new ActionStop(getDialogInfo());
    JPanel panel = new JPanel(new GridLayout(1, 5, 4, 1));
    for (ActionTS action : new ActionTS[] { actionNextClient, actionCount, actionNewBatch, actionSpecialScans,
        actionStop })
    {
      ButtonTS button = new ButtonTS();
      button.setAction(action);
      panel.add(button);
    }
    Box toolBarPanel = Box.createHorizontalBox();
    toolBarPanel.add(panel);
    toolBarPanel.add(Box.createRigidArea(new Dimension(1, 55)));
    return toolBarPanel;
  }

  /** Back to the client selection for the next client. */
  private class ActionNextClient extends ActionTS
  {
    private static final long serialVersionUID = 1L;

    ActionNextClient(DTODialogInfo dialogInfo)
    {
      super(dialogInfo, res.getString("Next_Client"), 0, "/obvatia/ts/icons/NextScreen.gif");
    }

    public void actionPerformed(ActionEvent e)
    {
      getTSParent().showScreen(2, ScreenSelectClient.MODE_NEXT_SOIL_REC);
    }
  }

  /** Counts the items that have no label. */
  private class ActionCount extends ActionTS
  {
    private static final long serialVersionUID = 1L;

    ActionCount(DTODialogInfo dialogInfo)
    {
      super(dialogInfo, res.getString("In_Count"), 0, "/obvatia/ts/icons/soilcountentry.gif");
    }

    public void actionPerformed(ActionEvent e)
    {
      getTSParent().showScreen(5, mode == MODE_BULK ? 2 : 1);
    }
  }

  /** Creates the additional batch that continues the full one. */
  private class ActionNewBatch extends ActionTS
  {
    private static final long serialVersionUID = 1L;

    ActionNewBatch(DTODialogInfo dialogInfo)
    {
      super(dialogInfo, res.getString("Create_Batch"), 0, "/obvatia/ts/icons/newbatch.gif");
    }

    public void actionPerformed(ActionEvent e)
    {
      getTSParent().showScreen(3, ScreenAddBatch.MODE_ADDIT_BULK);
    }
  }

  /** Reserves boxes in the batch for the residential special scans. */
  private class ActionSpecialScans extends ActionTS
  {
    private static final long serialVersionUID = 1L;

    ActionSpecialScans(DTODialogInfo dialogInfo)
    {
      super(dialogInfo, res.getString("Special_Scans"), 0, "/obvatia/ts/icons/container.gif");
    }

    public void actionPerformed(ActionEvent e)
    {
      getTSParent().showScreen(18, mode);
    }
  }

  /** Back to the batch selection. */
  private class ActionStop extends ActionTS
  {
    private static final long serialVersionUID = 1L;

    ActionStop(DTODialogInfo dialogInfo)
    {
      super(dialogInfo, res.getString("Stop"), 0, "/obvatia/ts/icons/Exit.gif");
    }

    public void actionPerformed(ActionEvent e)
    {
      getTSParent().showScreen(1);
    }
  }
}
