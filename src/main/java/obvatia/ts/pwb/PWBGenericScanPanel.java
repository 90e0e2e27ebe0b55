/*
 * Base screen for PWB scan programs: a scan from the ID code field or the keypad runs
 * scanPerformed, which locks the field, reads the item with getURI, checks it with validateURI and
 * the flag confirmation, hands it to processURI and shows it with actionIDCodeScanned. Success or
 * failure is signalled by a sound and by colouring the ID code panel and message area until the
 * Swing timer ticks and clearIDCode unlocks the field. The last accepted item is kept in
 * uniqueItemScanInfo and in PWBSettings.lastURI and lastIDCode; the modify, put-flag and relabel
 * actions work on it, as does the new-label action unless a client is chosen first. Subclasses
 * supply the three abstract steps and may override the scanStart, scanEnd and disableBottomToolBar
 * hooks.
 */
package obvatia.ts.pwb;

import obvatia.bl.DescriptionObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.Flag;
import obvatia.bl.pwb.Client;
import obvatia.bl.pwb.URIScanInfo;
import obvatia.bl.pwb.UniqueResidentialItemProduct;
import obvatia.exceptions.InvalidVersionException;
import obvatia.exceptions.LicenseException;
import obvatia.exceptions.NoDataFoundException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.ABSScanSettings;
import obvatia.scan.IScanListener;
import obvatia.scan.JIDCodeField;
import obvatia.scan.ScanEvent;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.JABSRedisplayField;
import obvatia.ts.ActionTS;
import obvatia.ts.ButtonTS;
import obvatia.ts.DialogFind1;
import obvatia.ts.IMainApplicationTS;
import obvatia.ts.MainApplicationTS1;
import obvatia.ts.KeypadNumeric;
import obvatia.ts.ScreenTS;
import obvatia.ts.TSSettings;
import obvatia.ts.fields.CustomerTS;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSSoundsProvider;
import obvatia.util.ABSStringUtils;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;
import obvatia.util.SoundPlayer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.Timer;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Base of the PWB scan screens: ID code field, the last scanned item in contentPanel and a message
 * area; a scan reads (getURI), checks (validateURI), has the flags confirmed and processes (processURI).
 */
public abstract class PWBGenericScanPanel extends ScreenTS implements IScanListener, ActionListener
{
  private static final long serialVersionUID = 1L;

  private static final String LABEL_REPORT = "ResidentialItemLabel.rpt";

  protected JLabel idCodeLabel;
  protected JIDCodeField idCodeField;
  protected JPanel idCodePanel;
  protected JTextPane txtMessageArea;
  protected JABSFaddingLabel titlePreviousScan;
  protected JPanel contentPanel;
  /**
   * Ends the display of a scan result; its delay is the SCANMESSAGETIME setting in milliseconds,
   * and this panel is its listener.
   */
  protected Timer timer;
  /** A scan is being processed. */
  protected boolean processing;
  /**
   * ID code of the last accepted scan; ActionModify reads the item again with it and the
   * previous-scan title shows it.
   */
  protected String prevIDCode;
  /**
   * Set only when the parent is a MainApplicationTS1; when null, the COM panel steps of
   * setInitialMode and close are skipped.
   */
  protected MainApplicationTS1 mainAppTS;
  /** The last item scanned successfully; null after a failed scan. */
  protected URIScanInfo uniqueItemScanInfo;
  /** The flags that may be put on the last scanned item. */
  protected List selectableFlags;

  protected JLabel lblCustomer;
  protected JLabel lblDeptRoom;
  protected JLabel lblClient;
  protected JLabel lblProduct;
  protected JLabel lblSize;
  protected JLabel lblFinishingMethod;
  protected JLabel lblStatus;
  protected JLabel lblLastStay;
  protected JLabel lblSince;
  protected JABSRedisplayField txtCustomer;
  protected JABSRedisplayField txtCustomer2;
  protected JABSRedisplayField txtDepartment;
  protected JABSRedisplayField txtRoom;
  protected JABSRedisplayField txtClient;
  protected JABSRedisplayField txtProduct;
  protected JABSRedisplayField txtSize;
  protected JABSRedisplayField txtFinishingMethod;
  protected JABSRedisplayField txtStatus;
  protected JABSRedisplayField txtLastStay;
  protected JABSRedisplayField txtSince;
  protected ButtonTS btnInstructions;

  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSPWB_Res");
  /**
   * Read by initControls for the visibility of btnInstructions, so it has to be set before
   * initControls runs.
   */
  private boolean instructions;
  /**
   * Default background of the ID code panel, restored by clearIDCode after each scan result.
   */
  private Color savColor;
  /**
   * Every flag from the garment manager, loaded lazily by getSelectableFlags and then reused; it
   * stays null after a failed load, so the next shown item tries again.
   */
  private transient List allFlags;

  public PWBGenericScanPanel(DTODialogInfo dialogInfo, int application)
  {
    // No parent and no instructions button.
    this(dialogInfo, application, null, false);
  }

  /**
   * @param application the dialog type of the program (its settings are read by PWBSettings.initialize)
   * @param instructions whether btnInstructions shows the instructions of the scanned item's customer
   */
  public PWBGenericScanPanel(DTODialogInfo dialogInfo, int application, MainApplicationTS1 mainAppTS,
      boolean instructions)
  {
    super(dialogInfo);
    // Assigned before initControls, which reads it for btnInstructions.
    this.instructions = instructions;
    if (mainAppTS != null)
    {
      // Goes through the override below, so mainAppTS is filled as well as the inherited parent.
      setTSParent(mainAppTS);
    }
    initControls();
    layoutControls();
  }

  /** Reads the item of the scanned ID code. */
  protected abstract URIScanInfo getURI(String idCode) throws Exception;

  /** Checks the item; false refuses the scan. */
  protected abstract boolean validateURI(URIScanInfo uri) throws Exception;

  /** Processes the accepted scan with the flags the operator confirmed. */
  protected abstract void processURI(URIScanInfo uri, boolean accepted, ArrayList scanFlags, boolean updateLabel)
      throws Exception;

  public void setTSParent(IMainApplicationTS mainAppTS)
  {
    super.setTSParent(mainAppTS);
    // Any other parent type leaves mainAppTS null rather than failing on a cast.
    this.mainAppTS = mainAppTS instanceof MainApplicationTS1 ? (MainApplicationTS1) mainAppTS : null;
  }

  protected void initControls()
  {
    idCodeLabel = new JLabel(res.getString("lblIDCode"));
    idCodeLabel.setFont(TSSettings.TEXT_FIELD_FONT);
    idCodeField = new JIDCodeField(getDialogInfo(), false, new String[] { "BAR", "CHP", "MAT", "PRN" });
    idCodeField.setFont(TSSettings.TEXT_FIELD_FONT);
    idCodeField.setPreferredSize(new Dimension(300, 45));
    // scanPerformed writes the scan's error message to the message area itself.
    idCodeField.setShowErrorMsg(false);
    // Each scan of the field reaches scanPerformed of this panel.
    idCodeField.addScanListener(this);
    idCodePanel = new JPanel();
    idCodePanel.add(idCodeLabel);
    idCodePanel.add(idCodeField);
    // Captured before any result colour is applied, so clearIDCode can bring back the normal look.
    savColor = idCodePanel.getBackground();

    txtMessageArea = new JTextPane();
    txtMessageArea.setEditable(false);
    SimpleAttributeSet set = new SimpleAttributeSet(txtMessageArea.getCharacterAttributes());
    StyleConstants.setAlignment(set, StyleConstants.ALIGN_CENTER);
    StyleConstants.setBold(set, true);
    StyleConstants.setFontFamily(set, ABSScanSettings.MESSAGE_FONT.getFamily());
    StyleConstants.setFontSize(set, ABSScanSettings.MESSAGE_FONT.getSize());
    StyleConstants.setSpaceAbove(set, 10);
    // With true the paragraph attributes are replaced: centred, bold, the scan message font and 10
    // points of space above each paragraph.
    txtMessageArea.setParagraphAttributes(set, true);
    txtMessageArea.setPreferredSize(new Dimension(100, 100));
    // The message area starts in the same colour as the ID code panel, as clearIDCode later
    // restores it.
    txtMessageArea.setBackground(savColor);

    titlePreviousScan = new JABSFaddingLabel();
    titlePreviousScan.setText(res.getString("titlePreviousScan"));
    contentPanel = new JPanel();

    lblCustomer = createLabel("lblCustomer");
    lblDeptRoom = createLabel("lblDeptRoom");
    lblClient = createLabel("lblClient");
    lblProduct = createLabel("lblProduct");
    lblSize = createLabel("lblSize");
    lblFinishingMethod = createLabel("lblFinishingMethod");
    lblStatus = createLabel("lblStatus");
    lblLastStay = createLabel("lblLastStay");
    lblSince = createLabel("lblSince");
    txtCustomer = new JABSRedisplayField();
    txtCustomer2 = new JABSRedisplayField();
    txtDepartment = new JABSRedisplayField();
    txtRoom = new JABSRedisplayField();
    txtClient = new JABSRedisplayField();
    txtProduct = new JABSRedisplayField();
    txtSize = new JABSRedisplayField();
    txtFinishingMethod = new JABSRedisplayField();
    txtStatus = new JABSRedisplayField();
    txtLastStay = new JABSRedisplayField();
    txtSince = new JABSRedisplayField();

    btnInstructions = new ButtonTS();
    btnInstructions.setIconResource("/obvatia/icons/info.gif");
    btnInstructions.setText(res.getString("btnInstructions"));
    btnInstructions.setMargin(new Insets(0, 0, 0, 0));
    btnInstructions.setPreferredSize(new Dimension(60, 30));
    // Hidden unless the constructor got instructions = true; disabled until actionIDCodeScanned
    // sees a customer ID above 0.
    btnInstructions.setVisible(instructions);
    btnInstructions.setEnabled(false);
    btnInstructions.addActionListener(e -> actionInstructions());

    // Only created here; scanPerformed starts it after each result.
    timer = new Timer(ProxyAppServer.getInstance().getIntegerSettingValue("SCANMESSAGETIME"), this);
  }

  private JLabel createLabel(String key)
  {
    JLabel label = new JLabel(res.getString(key));
    label.setFont(TSSettings.TEXT_FIELD_FONT);
    return label;
  }

  /** ID code on top, the content panel in the middle, the message area below. */
  protected void layoutControls()
  {
    setLayout(new BorderLayout());
    add(idCodePanel, BorderLayout.NORTH);
    add(contentPanel, BorderLayout.CENTER);
    add(txtMessageArea, BorderLayout.SOUTH);
  }

  /** The frame's keypad stands beside the content; its text is taken as a typed ID code. */
  public void addKeyadNumeric(KeypadNumeric keypad)
  {
    // The keypad goes to the east, beside the content; revalidate lays the panel out again now
    // that a child was added.
    add(keypad, BorderLayout.EAST);
    revalidate();
  }

  public void removeKeyadNumeric(KeypadNumeric keypad)
  {
    remove(keypad);
    // Revalidate again so the content takes back the freed space.
    revalidate();
  }

  public void keypadTextEntered(String keypadText)
  {
    idCodeField.setText(keypadText);
    // postActionEvent fires the field's action listeners as if Enter were pressed, so keypad input
    // takes the same path as a typed code.
    idCodeField.postActionEvent();
  }

  public void setInitialMode()
  {
    super.setInitialMode();
    clearFields();
    // Ports are opened each time the screen starts and closed again in close.
    idCodeField.openComPorts();
    if (mainAppTS != null)
    {
      // The field's COM devices panel is shown in the main frame while this screen is active.
      mainAppTS.setCOMPanel(idCodeField.getCOMDevicesPanel());
    }
    // params come from the screen switch; genLabel set to true with a client in
    // PWBSettings.client, as when ActionNewLabel sent the operator to ScreenSelectClient,
    // generates a label for that client before the field is cleared.
    if (params != null && Boolean.TRUE.equals(params.get("genLabel")) && PWBSettings.client != null)
    {
      generateLabel(PWBSettings.client);
    }
    clearIDCode();
  }

  public void close()
  {
    // Stopped first, so a pending tick cannot clear or refocus the field after the screen is left.
    timer.stop();
    idCodeField.closeComPorts();
    if (mainAppTS != null)
    {
      mainAppTS.removeCOMPanel(idCodeField.getCOMDevicesPanel());
    }
    // The message flag pane is shared through PWBSettings; hiding it here keeps it from staying
    // visible after this screen closes.
    if (PWBSettings.messageFlagPane != null)
    {
      PWBSettings.messageFlagPane.setVisible(false);
    }
  }

  public void scanPerformed(ScanEvent se)
  {
    // Result of the read itself; a failed read skips getURI and only shows the event's error
    // message.
    boolean scanOk = se.isScanOk();
    try
    {
      // While processing is true, a timer tick leaves the field to the finally block below.
      processing = true;
      txtMessageArea.setText("");
      scanStart();
      // Locked until clearIDCode, so no new code can be entered while this result is processed and
      // displayed.
      idCodeField.setEditable(false);
      if (PWBSettings.messageFlagPane != null)
      {
        PWBSettings.messageFlagPane.setVisible(false);
      }
      // Cleared before processing, so after a refused scan the actions on the last item find
      // nothing and return.
      uniqueItemScanInfo = null;
      if (!scanOk)
      {
        txtMessageArea.setText(se.getErrorMessage());
      }
      else
      {
        try
        {
          URIScanInfo uri = getURI(se.getIDCode());
          // The && short-circuits: flags are only confirmed for an item that passed validateURI.
          scanOk = validateURI(uri) && confirmFlags(uri);
          if (scanOk)
          {
            // The flags are read from the shared PWBSettings.confirmFlagPane that confirmFlags has
            // just checked; updateLabel is false here.
            processURI(uri, true, PWBSettings.confirmFlagPane.getScanFlags(), false);
            // The last-item state is only set after processURI returned, so an exception in
            // processURI leaves uniqueItemScanInfo null.
            uniqueItemScanInfo = uri;
            prevIDCode = se.getIDCode();
            PWBSettings.lastURI = uri;
            PWBSettings.lastIDCode = prevIDCode;
            actionIDCodeScanned(uri);
          }
        }
        catch (Exception ex)
        {
          // false (licence or version error) returns at once with no sound, colour or timer; the
          // finally block still resets processing and clears the field unless the timer is
          // running.
          if (!processException(ex, se))
          {
            return;
          }
          scanOk = false;
        }
      }
      if (scanOk)
      {
        SoundPlayer.playSound(ABSSoundsProvider.getInstance().getGoodScanningSound(false));
        titlePreviousScan.setText(res.getString("titlePreviousScan") + " " + prevIDCode);
      }
      else
      {
        SoundPlayer.playSound(ABSSoundsProvider.getInstance().getErrorScanningSound(false));
        // Subclass hook: the actions on the last item are switched off after a refused scan.
        disableBottomToolBar();
      }
      idCodePanel.setBackground(scanOk ? ABSScanSettings.COLOR_OK : ABSScanSettings.COLOR_ERROR);
      txtMessageArea.setBackground(scanOk ? ABSScanSettings.COLOR_OK : ABSScanSettings.COLOR_ERROR);
      // Starts the display period; the field stays locked and coloured until actionPerformed
      // handles the tick.
      timer.start();
    }
    finally
    {
      processing = false;
      // The timer is only stopped here when the scan ended before timer.start, such as the early
      // return or an exception leaving this method, and then the field is reset at once.
      if (!timer.isRunning())
      {
        clearIDCode();
      }
    }
  }

  /** The flags of the item are confirmed by the operator; false when they were rejected. */
  private boolean confirmFlags(URIScanInfo uri)
  {
    Frame f = (Frame) getTSParent();
    // When PWBSettings.confirmFlags returns true, the answer of the shared confirmFlagPane
    // decides; when it returns false the scan goes on without a check here.
    if (PWBSettings.confirmFlags(f, uri.getFlags()))
    {
      if (!PWBSettings.confirmFlagPane.isAccepted())
      {
        txtMessageArea.setText(res.getString("msgFlagsNotConfirmed"));
        return false;
      }
      // Only after acceptance are the flags passed to showNotConfirmedFlags.
      PWBSettings.showNotConfirmedFlags(getDialogInfo(), f, uri.getFlags());
    }
    return true;
  }

  /** The scan message time is over: the field is ready for the next scan. */
  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == timer)
    {
      // A Swing Timer repeats by default, so it is stopped at its first tick.
      timer.stop();
      // A tick during a scan leaves the field alone; the finally block of scanPerformed clears it
      // instead when the timer has stopped.
      if (!processing)
      {
        clearIDCode();
      }
    }
  }

  /** Shows the scanned item; also loads the flags that may be put on it. */
  protected void actionIDCodeScanned(URIScanInfo uri)
  {
    txtCustomer.setText(String.valueOf(uri.getCustomerNumber()), uri.getCustomerName());
    txtCustomer2.setText(String.valueOf(uri.getCustomerNumber()), uri.getCustomerName());
    txtDepartment.setText(uri.getDepartmentDescription());
    txtRoom.setText(uri.getRoom());
    txtClient.setText(String.valueOf(uri.getClientNumber()), uri.getClientName());
    txtProduct.setText(uri.getProductCode(), uri.getProductDescription());
    txtSize.setText(uri.getSizeDescription());
    txtFinishingMethod.setText(uri.getFinishingMethodDescription());
    txtStatus.setText(uri.getStatusDescription());
    txtLastStay.setText(uri.getLastStayDescription());
    // The date is formatted in the default locale's SHORT style; a null date empties the field.
    txtSince.setText(uri.getLastStayDate() == null ? null
        : DateFormat.getDateInstance(DateFormat.SHORT).format(uri.getLastStayDate()));
    // Instructions belong to a customer, so the button needs a customer ID above 0.
    btnInstructions.setEnabled(uri.getCustomerID() > 0);
    // Recomputed for each shown item, so ActionPutFlag only offers flags the item does not carry
    // yet.
    selectableFlags = getSelectableFlags(uri);
  }

  private List getSelectableFlags(URIScanInfo uri)
  {
    try
    {
      if (allFlags == null)
      {
        allFlags = ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo())
            .genericGetAll(new SelectionCriteria(), Flag.class);
      }
      // A copy, so removals never shrink the cached allFlags; removeAll matches the item's flags
      // by Flag.equals.
      List flags = new ArrayList(allFlags);
      if (uri.getFlags() != null)
      {
        flags.removeAll(uri.getFlags());
      }
      return flags;
    }
    catch (Exception ex)
    {
      // The error is only logged; a null result makes ActionPutFlag return without showing a
      // dialog.
      ExceptionHandler.handleWithLogOnly(ex, ex.getMessage());
      return null;
    }
  }

  private void clearFields()
  {
    for (JABSRedisplayField f : new JABSRedisplayField[] { txtCustomer, txtCustomer2, txtDepartment, txtRoom,
        txtClient, txtProduct, txtSize, txtFinishingMethod, txtStatus, txtLastStay, txtSince })
    {
      // Every display field is emptied with null.
      f.setText(null);
    }
    btnInstructions.setEnabled(false);
    txtMessageArea.setText("");
  }

  /** Before a scan is processed. */
  protected void scanStart()
  {
  }

  /** When the field is ready for the next scan. */
  protected void scanEnd()
  {
  }

  /** After a refused scan: the actions on the last item are no longer possible. */
  protected void disableBottomToolBar()
  {
  }

  /** Empties the ID code field and makes it ready for the next scan. */
  protected void clearIDCode()
  {
    idCodeField.setText("");
    idCodeField.setEditable(true);
    idCodePanel.setBackground(savColor);
    txtMessageArea.setBackground(savColor);
    idCodeField.requestFocusInWindow();
    // The hook runs last, once the field is editable, uncoloured and focused again; this method is
    // called from the timer tick, the finally block of scanPerformed and setInitialMode.
    scanEnd();
  }

  /** See processException(Exception, ScanEvent, JTextPane), with the screen's message area. */
  protected boolean processException(Exception ex, ScanEvent se)
  {
    // The screen's own message area receives the text.
    return processException(ex, se, txtMessageArea);
  }

  /**
   * Shows why a scan failed in the message area and returns true: the scan is refused. For a
   * lost session (licence, version) it shows the error and returns false: the scan ends
   * there.
   */
  public static boolean processException(Exception ex, ScanEvent se, JTextPane txtMessageArea)
  {
    if (ex instanceof LicenseException || ex instanceof InvalidVersionException)
    {
      ExceptionHandler.handleWithDialog(ex, ex.getMessage());
      return false;
    }
    // Every other exception is logged with the scanned ID code as its message.
    ExceptionHandler.handleWithLogOnly(ex, se.getIDCode());
    String message;
    if (ex instanceof NoDataFoundException)
    {
      // The text of msgIDNotExists, a space and the scanned code.
      message = ABSResourceBundle.getBundle("TSPWB_Res").getString("msgIDNotExists") + " " + se.getIDCode();
    }
    else if (ex instanceof ServerArchipelException)
    {
      // Server exceptions show their original message.
      message = ((ServerArchipelException) ex).getOriginalMessage();
    }
    else
    {
      // toString is the fallback when an exception carries no message, so this branch never sets
      // null.
      message = ex.getMessage() != null ? ex.getMessage() : ex.toString();
    }
    txtMessageArea.setText(message);
    return true;
  }

  /**
   * Has the operator give the unassigned item its product; true when it was assigned.
   */
  protected boolean assignItem(URIScanInfo uri)
  {
    // While a scan is being processed the field still holds its code, since only clearIDCode
    // empties it.
    return editItem(idCodeField.getText(), uri, DialogAssignProduct.MODE_ASSIGN_PRODUCT);
  }

  /** The product dialog for the scanned item; its choice is stored with the item. */
  private boolean editItem(String idCode, URIScanInfo uri, int mode)
  {
    try
    {
      DialogAssignProduct dlg = new DialogAssignProduct(getDialogInfo(), (Frame) getTSParent());
      // The dialog gets the customer with its residential settings and the client loaded from the
      // server by the item's client ID.
      dlg.showDialog(idCode, getCustomer(uri.getCustomerID()),
          ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).getClient(uri.getClientID()), uri, mode);
      // Cancel returns false before anything is loaded or written.
      if (!dlg.isOkPressed())
      {
        return false;
      }
      // The item is loaded fresh by its ID instead of being built from uri, then the dialog's five
      // choices are set on it and it is saved with genericUpdate.
      UniqueResidentialItemProduct urip = ProxyAppServer.getInstance().getPWBMgr(getDialogInfo())
          .genericLoad(uri.getId(), UniqueResidentialItemProduct.class);
      setProduct(urip, dlg);
      ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).genericUpdate(urip);
      return true;
    }
    catch (Exception ex)
    {
      // Any failure, from the dialog or the server, shows an error dialog and counts as not
      // assigned.
      ExceptionHandler.handleWithDialog(ex, ex.getMessage());
      return false;
    }
  }

  private static void setProduct(UniqueResidentialItemProduct urip, DialogAssignProduct dlg)
  {
    // Product, size definition, finishing method, washing process and colour come from the dialog,
    // the same for assigning, modifying and new labels.
    urip.setProduct(dlg.getProduct());
    urip.setSizeDefinition(dlg.getSizeDefinition());
    urip.setFinishingMethod(dlg.getFinishingMethod());
    urip.setSpecificWashingProcess(dlg.getWashingProcess());
    urip.setSpecificColor(dlg.getColor());
  }

  /** The customer with its residential settings, as the product dialog needs it. */
  private Customer getCustomer(long customerID) throws Exception
  {
    Customer customer = ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).getCustomerInfo(customerID);
    // Two server calls: the customer's info, then its residential settings from the PWB manager,
    // attached before returning.
    customer.setCustomerResidentialSettings(ProxyAppServer.getInstance().getPWBMgr(getDialogInfo())
        .getCustomerResidentialSettings(customerID));
    return customer;
  }

  /** A new item with a new label for the client, its product chosen by the operator; the label is printed. */
  private void generateLabel(Client client)
  {
    try
    {
      DialogAssignProduct dlg = new DialogAssignProduct(getDialogInfo(), (Frame) getTSParent());
      // No ID code and no scan info are given; the dialog works from the customer and client
      // alone.
      dlg.showDialog(null, getCustomer(client.getCustomer().getID()), client, null,
          DialogAssignProduct.MODE_GENERATE_LABEL);
      if (dlg.isOkPressed())
      {
        UniqueResidentialItemProduct urip = new UniqueResidentialItemProduct();
        urip.setClient(client);
        setProduct(urip, dlg);
        // genericCreate returns the new item's ID, which printLabel passes to the report.
        printLabel(ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).genericCreate(urip));
      }
    }
    catch (Exception ex)
    {
      ExceptionHandler.handleWithDialog(ex, ex.getMessage());
    }
  }

  /** Prints the label of the item on the workstation's label printer. */
  private void printLabel(long uripID) throws Exception
  {
    ReportEngineNew ren = new ReportEngineNew(LABEL_REPORT);
    // The report receives the item ID as text.
    ren.setParameter("{?PARAM_URIP_ID}", String.valueOf(uripID));
    // The print configuration is looked up with the screen code and the workstation settings.
    PrintingEngineManager.getInstance().doPrintConfigured(ren, ren.getReportFileName(), 1, getScreenCode(), true,
        1, ABSSettings.getWorkstationSettings());
  }

  /** The code of the program's screen, as instructions and printers are set for: TSApp... gives TS... */
  private String getScreenCode()
  {
    // Without a parent the code is empty; a class name that does not start with TSApp is used
    // unchanged.
    return getTSParent() == null ? "" : getTSParent().getClass().getSimpleName().replaceFirst("^TSApp", "TS");
  }

  private void actionInstructions()
  {
    // Nothing happens before an item is scanned; a null result from showInstructions puts
    // msgNoInstructions in the message area.
    if (uniqueItemScanInfo != null && CustomerTS.showInstructions(getDialogInfo(), (Frame) getTSParent(),
        getScreenCode(), uniqueItemScanInfo.getCustomerID()) == null)
    {
      txtMessageArea.setText(res.getString("msgNoInstructions"));
    }
  }

  /** Modifies the product of the last scanned item; in outscan the item is then scanned again. */
  public class ActionModify extends ActionTS
  {
    private static final long serialVersionUID = 1L;

    /**
     * When true, actionPerformed hands the re-read item to processURI again.
     */
    private boolean outscan;

    public ActionModify(DTODialogInfo dialogInfo, String description)
    {
      super(dialogInfo, description, 0, "/obvatia/ts/icons/Modify.gif");
    }

    public void setOutscan(boolean outscan)
    {
      this.outscan = outscan;
    }

    public void actionPerformed(ActionEvent e)
    {
      // Nothing is done without a last item, and a cancelled or failed edit ends here.
      if (uniqueItemScanInfo == null
          || !editItem(prevIDCode, uniqueItemScanInfo, DialogAssignProduct.MODE_MODIFY_UNIQUEITEM))
      {
        return;
      }
      try
      {
        // The item is read again with the same ID code so the display shows the stored product.
        URIScanInfo uri = getURI(prevIDCode);
        if (outscan)
        {
          // The flags confirmed at the last scan are reused from the shared confirmFlagPane.
          processURI(uri, true, PWBSettings.confirmFlagPane.getScanFlags(), false);
        }
        uniqueItemScanInfo = uri;
        // lastIDCode stays as it is, since the code has not changed.
        PWBSettings.lastURI = uri;
        actionIDCodeScanned(uri);
      }
      catch (Exception ex)
      {
        ExceptionHandler.handleWithDialog(ex, ex.getMessage());
      }
    }
  }

  /** Puts one of the selectable flags on the last scanned item. */
  public class ActionPutFlag extends ActionTS
  {
    private static final long serialVersionUID = 1L;

    public ActionPutFlag(DTODialogInfo dialogInfo, String description)
    {
      super(dialogInfo, description, 0, "/obvatia/ts/icons/flag.gif");
    }

    public void actionPerformed(ActionEvent e)
    {
      // Nothing to do without an item or when no flag is left to add.
      if (uniqueItemScanInfo == null || selectableFlags == null || selectableFlags.isEmpty())
      {
        return;
      }
      DialogSelectFlag dlg = new DialogSelectFlag();
      dlg.setVisible(true);
      // flag stays null when the dialog was closed without choosing one.
      if (dlg.flag == null)
      {
        return;
      }
      try
      {
        // The server is updated first; the local lists only change when this call succeeds.
        ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).putFlagOnURI(uniqueItemScanInfo.getId(), dlg.flag);
        uniqueItemScanInfo.getFlags().add(dlg.flag);
        selectableFlags.remove(dlg.flag);
        // The action is disabled once no selectable flag is left.
        setEnabled(!selectableFlags.isEmpty());
      }
      catch (Exception ex)
      {
        ExceptionHandler.handleWithDialog(ex, ex.getMessage());
      }
    }
  }

  /** Prints the label of the last scanned item again. */
  public class ActionReLabel extends ActionTS
  {
    private static final long serialVersionUID = 1L;

    public ActionReLabel(DTODialogInfo dialogInfo, String description)
    {
      super(dialogInfo, description, 0, "/obvatia/icons/Print.gif");
    }

    public void actionPerformed(ActionEvent e)
    {
      if (uniqueItemScanInfo == null)
      {
        return;
      }
      try
      {
        // Prints by the item's ID with the same report used for new labels.
        printLabel(uniqueItemScanInfo.getId());
      }
      catch (Exception ex)
      {
        ExceptionHandler.handleWithDialog(ex, ex.getMessage());
      }
    }
  }

  /**
   * Generates a new item with a new label: for the client of the last scanned item, or for
   * a client chosen first on screen 2 (ScreenSelectClient), which comes back with genLabel.
   */
  public class ActionNewLabel extends ActionTS
  {
    private static final long serialVersionUID = 1L;

    private boolean shouldSelectClient;

    public ActionNewLabel(DTODialogInfo dialogInfo, String description)
    {
      super(dialogInfo, description, 0, "/obvatia/ts/icons/New.gif");
    }

    public void setShouldSelectClient(boolean shouldSelectClient)
    {
      this.shouldSelectClient = shouldSelectClient;
    }

    public void actionPerformed(ActionEvent e)
    {
      // Without client selection the client of the last item is loaded from the server; with no
      // item nothing happens.
      if (!shouldSelectClient)
      {
        if (uniqueItemScanInfo != null)
        {
          try
          {
            generateLabel(ProxyAppServer.getInstance().getPWBMgr(getDialogInfo())
                .getClient(uniqueItemScanInfo.getClientID()));
          }
          catch (Exception ex)
          {
            ExceptionHandler.handleWithDialog(ex, ex.getMessage());
          }
        }
        return;
      }
      // Screen 2 is cast to ScreenSelectClient, told this screen's number and mode so it can come
      // back, and opened in MODE_GEN_LABEL.
      ScreenSelectClient screen = (ScreenSelectClient) getTSParent().getScreen(2);
      screen.setCallingScreen(screenNumber);
      screen.setCallingScreenMode(mode);
      getTSParent().showScreen(2, ScreenSelectClient.MODE_GEN_LABEL);
    }
  }

  /** A button per selectable flag. */
  private class DialogSelectFlag extends DialogFind1
  {
    private static final long serialVersionUID = 1L;

    /**
     * Stays null unless a flag button closes the dialog.
     */
    private transient Flag flag;

    DialogSelectFlag()
    {
      // Uses the outer panel's dialog info and parent frame.
      super(PWBGenericScanPanel.this.getDialogInfo(), (Frame) getTSParent());
      setTitle(res.getString("Flag"));
      // One button is built per entry of the current selectableFlags.
      setDataObjects(selectableFlags);
    }

    protected String getDescription(Object dataObject)
    {
      Flag f = (Flag) dataObject;
      DescriptionObject dObj = f.getDescription(ABSSettings.getCurrentLanguage());
      return f.getCode() + "  " + (dObj == null ? "" : dObj.getDescription());
    }

    protected Color getBackground(Object dataObject)
    {
      String color = ((Flag) dataObject).getColor();
      // A flag's hex colour becomes the button background; null when the flag has none.
      return color == null ? null : ABSStringUtils.getColorFromHexaValue(color);
    }

    public void actionPerformed(ActionEvent e)
    {
      // Only flag buttons make a choice; every other event goes to DialogFind1.
      if (e.getSource() instanceof MyButton)
      {
        flag = (Flag) ((MyButton) e.getSource()).getDataObject();
        dispose();
      }
      else
      {
        super.actionPerformed(e);
      }
    }
  }
}
