package obvatia.scan;

import obvatia.bl.applicationaccess.CountInfo;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.garment.Flag;
import obvatia.bl.garment.FlagOptions;
import obvatia.bl.scan.UniqueItemScanInfo;
import obvatia.exceptions.NoDataFoundException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.JABSPanel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.JABSRedisplayField;
import obvatia.ts.pwb.FlagPane;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSSoundsProvider;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;
import obvatia.util.SoundPlayer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.Timer;

/**
 * Base of the back-office scan panels: an ID code field, the last scanned item in contentPanel, the counters of
 * the workstation, a message area and a toolbar; a scan reads the item for the dialog type, checks it
 * (validateUniqueItem), shows it (actionIDCodeScanned) and processes it on the server (processScan).
 */
public abstract class JGenericScanPanel extends JABSPanel implements IScanListener, ActionListener
{
  private static final long serialVersionUID = 1L;

  protected Frame parentFrame;
  protected int dialogType;
  protected CountInfo countInfo;
  protected UniqueItemScanInfo uniqueItemScanInfo;
  protected JABSFaddingLabel titleLabel;
  protected JABSFaddingLabel titlePreviousScan;
  protected JPanel contentPanel;
  protected JPanel idCodePanel;
  protected JIDCodeField idCodeField;
  protected JTextPane txtMessageArea;
  protected Box toolBar;
  protected FlagPane messageFlagPane;
  protected FlagPane confirmFlagPane;
  protected Timer timer;
  protected int scanMessageTime;
  protected Color savColor;
  /** The flag options of the dialog type: which flags are shown. */
  protected List showFlagsOptions;

  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("JGenericScanPanel_Res");
  private boolean processing;

  public JGenericScanPanel(DTODialogInfo dialogInfo, Frame parentFrame, int dialogType) throws Exception
  {
    super(dialogInfo);
    this.parentFrame = parentFrame;
    this.dialogType = dialogType;
    countInfo = ProxyAppServer.getInstance().getConfigurationMgr(dialogInfo)
        .getCountInfoForResidentials(ABSSettings.getWorkstationSettings().getID(), dialogType);
    scanMessageTime = ProxyAppServer.getInstance().getIntegerSettingValue("SCANMESSAGETIME");
    messageFlagPane = new FlagPane(dialogInfo, parentFrame, new ArrayList(), false);
    confirmFlagPane = new FlagPane(dialogInfo, parentFrame, new ArrayList(), true);
    initControls();
    layoutControls();
    showFlagsOptions = ProxyAppServer.getInstance().getScanMgr(dialogInfo).getShowFlagsPerDialog(dialogType);
    timer = new Timer(scanMessageTime, this);
    idCodeField.openComPorts();
  }

  protected void initControls()
  {
    titleLabel = new JABSFaddingLabel();
    titleLabel.setLayout(new BorderLayout());
    titlePreviousScan = new JABSFaddingLabel();
    titlePreviousScan.setText(res.getString("titlePreviousScan"));
    contentPanel = new JPanel();
    idCodeField = new JIDCodeField(getDialogInfo());
    idCodeField.setPreferredSize(ABSScanSettings.IDCODE_DIMENSION);
    idCodeField.addScanListener(this);
    idCodePanel = new JPanel();
    idCodePanel.add(new JIDCodeLabel());
    idCodePanel.add(idCodeField);
    savColor = idCodePanel.getBackground();
    txtMessageArea = new JTextPane();
    txtMessageArea.setEditable(false);
    txtMessageArea.setFont(ABSScanSettings.MESSAGE_FONT);
    txtMessageArea.setPreferredSize(new Dimension(600, 60));
    toolBar = Box.createHorizontalBox();
  }

  /**
   * Title (or the subclass's header panel, which may take the title and the ID code in) on top, the content in the
   * middle, ID code, messages and toolbar below.
   */
  protected void layoutControls()
  {
    titleLabel.add(idCodeField.getCOMDevicesPanel(), BorderLayout.EAST);
    JPanel footerPanel = new JPanel(new BorderLayout());
    footerPanel.add(idCodePanel, BorderLayout.NORTH);
    footerPanel.add(txtMessageArea, BorderLayout.CENTER);
    footerPanel.add(toolBar, BorderLayout.SOUTH);
    setLayout(new BorderLayout());
    JPanel header = getHeaderPanel();
    add(header != null ? header : titleLabel, BorderLayout.NORTH);
    add(contentPanel, BorderLayout.CENTER);
    add(footerPanel, BorderLayout.SOUTH);
  }

  public void setTitle(String title)
  {
    titleLabel.setText(title);
  }

  /** The panel above the content (none: the title). */
  protected JPanel getHeaderPanel()
  {
    return null;
  }

  /** A component shown right of the ID code (none). */
  protected Component getComponentNextToIdCode()
  {
    return null;
  }

  public Frame getParentFrame()
  {
    return parentFrame;
  }

  protected void addToToolBar(Component c)
  {
    toolBar.add(c);
  }

  /** Shows the scanned item. */
  protected abstract void actionIDCodeScanned(UniqueItemScanInfo uniqueItemScanInfo) throws Exception;

  /** Checks the scanned item; false refuses the scan. */
  protected abstract boolean validateUniqueItem(UniqueItemScanInfo newUniqueItemScanInfo) throws Exception;

  protected void scanStart()
  {
  }

  protected void scanEnd()
  {
  }

  public void scanPerformed(ScanEvent se)
  {
    processing = true;
    boolean scanOk = se.isScanOk();
    try
    {
      txtMessageArea.setText("");
      scanStart();
      idCodeField.setEditable(false);
      if (!scanOk)
      {
        txtMessageArea.setText(se.getErrorMessage());
      }
      else
      {
        try
        {
          UniqueItemScanInfo uisi = ProxyAppServer.getInstance().getScanMgr(getDialogInfo())
              .getUniqueItemInfoForScan(se.getIDCode(), dialogType);
          scanOk = validateUniqueItem(uisi) && confirmFlags(uisi);
          if (scanOk)
          {
            uniqueItemScanInfo = uisi;
            processScan();
            titlePreviousScan.setText(res.getString("titlePreviousScan") + " " + se.getIDCode());
            actionIDCodeScanned(uisi);
          }
        }
        catch (Exception ex)
        {
          scanOk = false;
          if (!processException(ex, se))
          {
            return;
          }
        }
      }
      if (!scanOk)
      {
        clearAllFields(contentPanel);
      }
      SoundPlayer.playSound(scanOk ? ABSSoundsProvider.getInstance().getGoodScanningSound(false)
          : ABSSoundsProvider.getInstance().getErrorScanningSound(false));
      idCodePanel.setBackground(scanOk ? ABSScanSettings.COLOR_OK : ABSScanSettings.COLOR_ERROR);
      txtMessageArea.setBackground(scanOk ? ABSScanSettings.COLOR_OK : ABSScanSettings.COLOR_ERROR);
      scanEnd();
      timer.start();
    }
    finally
    {
      processing = false;
    }
  }

  /** The confirm flags of the item are accepted by the operator (or there are none). */
  private boolean confirmFlags(UniqueItemScanInfo uisi)
  {
    return confirmFlags(uisi.getFlags() == null ? new ArrayList() : uisi.getFlags());
  }

  /** The flags to confirm are accepted by the operator (or there are none). */
  protected boolean confirmFlags(List flags)
  {
    confirmFlagPane.dispose();
    confirmFlagPane = new FlagPane(getDialogInfo(), parentFrame, flags, true);
    if (confirmFlagPane.getIt() != null)
    {
      confirmFlagPane.setVisible(true);
    }
    return confirmFlagPane.isAccepted();
  }

  /** Shows the flags of the item (those the dialog's flag options show); true when shown. */
  protected boolean showFlags(List flags)
  {
    List shown = new ArrayList();
    for (Object flag : flags)
    {
      int i = showFlagsOptions == null ? -1 : showFlagsOptions.indexOf(flag);
      if (i != -1 && ((FlagOptions) showFlagsOptions.get(i)).isShow())
        shown.add(flag);
    }
    messageFlagPane.dispose();
    messageFlagPane = new FlagPane(getDialogInfo(), parentFrame, shown, false);
    if (messageFlagPane.getIt() != null)
      messageFlagPane.setVisible(true);
    return true;
  }

  /** Registers the scan of the item on the server for the dialog type and counts it. */
  protected void processScan() throws Exception
  {
    ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).processScan(uniqueItemScanInfo.getId(), dialogType,
        confirmFlagPane.getScanFlags());
    countInfo.setBatchTotal(countInfo.getBatchTotal() + 1);
    countInfo.setDayTotal(countInfo.getDayTotal() + 1);
  }

  /** The scan message time is over: the field is ready for the next scan. */
  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == timer)
    {
      timer.stop();
      if (!processing)
      {
        clearIDCode();
      }
    }
  }

  protected void clearIDCode()
  {
    idCodeField.setText("");
    idCodeField.setEditable(true);
    idCodeField.requestFocus();
    idCodePanel.setBackground(savColor);
    txtMessageArea.setBackground(savColor);
  }

  /** Empties the redisplay fields of the panel and of the panels in it. */
  protected void clearAllFields(JPanel panel)
  {
    for (Component c : panel.getComponents())
    {
      if (c instanceof JABSRedisplayField)
        ((JABSRedisplayField) c).setText("");
      else if (c instanceof JPanel)
        clearAllFields((JPanel) c);
    }
  }

  protected boolean processException(Throwable thr)
  {
    return processException(thr, null);
  }

  /** Shows why the scan failed in the message area; true: the scan is refused. */
  protected boolean processException(Throwable thr, ScanEvent e)
  {
    ExceptionHandler.handleWithLogOnly(thr, e == null ? "" : e.getIDCode());
    if (thr instanceof NoDataFoundException)
      txtMessageArea.setText(res.getString("msgIDNotExists"));
    else if (thr instanceof ServerArchipelException)
      txtMessageArea.setText(((ServerArchipelException) thr).getOriginalMessage());
    else
      txtMessageArea.setText(thr.getMessage() != null ? thr.getMessage() : thr.toString());
    return true;
  }

  /** Closes the ports and the flag windows; false keeps the panel open. */
  public boolean actionClose()
  {
    timer.stop();
    idCodeField.closeComPorts();
    messageFlagPane.dispose();
    confirmFlagPane.dispose();
    return true;
  }

  public boolean actionDestroy()
  {
    return actionClose();
  }

  /** Puts a flag, chosen from all flags, on the last scanned item. */
  public static class PutFlagAction extends AbstractAction
  {
    private static final long serialVersionUID = 1L;

    private transient JGenericScanPanel panel;

    public PutFlagAction(JGenericScanPanel panel)
    {
      this.panel = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
      if (panel.uniqueItemScanInfo == null)
        return;
      try
      {
        List<Flag> flags = ProxyAppServer.getInstance().getGarmentMgr(panel.getDialogInfo())
            .genericGetAll(new SelectionCriteria(), Flag.class);
        Object flag = JOptionPane.showInputDialog(panel, panel.res.getString("msgSelectFlag"),
            panel.res.getString("Flag"), JOptionPane.QUESTION_MESSAGE, null, flags.toArray(), null);
        if (flag != null)
          ProxyAppServer.getInstance().getScanMgr(panel.getDialogInfo())
              .addFlagToUniqueItem(panel.uniqueItemScanInfo.getId(), ((Flag) flag).getID());
      }
      catch (Exception ex)
      {
        ExceptionHandler.handleWithDialog(ex, ex.getMessage());
      }
    }
  }
}
