/*
 * Weighing-ticket frame with a header transfer light and two screens, ticket header and lines,
 * where the lines screen is told whether a scale is attached. The workstation's soil flag picks
 * the title and the printer key for printing. Scale readings come in through receiveWeight, which
 * stops further events and passes the weight to keypadTextEntered as if it were typed. Another
 * weight therefore needs startSendingEvents again. openWeighingScale uses screen2, so it may run
 * only after createContent has set that field.
 */
package obvatia.ts.weighing;

import obvatia.ABSTSApplication;
import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.delivery.WeighingTicket;
import obvatia.comm.PortManager;
import obvatia.comm.WeighingScale;
import obvatia.comm.WeighingScaleEvent;
import obvatia.comm.WeighingScaleListener;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.ts.HeaderPanelTS;
import obvatia.ts.LabelWarningTS;
import obvatia.ts.MainApplicationTS1;
import obvatia.ts.MainApplicationTS;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

/**
 * Weighing ticket program (old frame MainApplicationTS): screen 1 the ticket header, screen 2 its lines, weighed
 * on the workstation's scale (a soil or a clean ticket as the workstation weighs).
 */
public class TSAppWeighingTicket extends MainApplicationTS implements WeighingScaleListener
{
  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSWeighing_Res");
  /**
   * Kept so that openWeighingScale can tell the lines screen whether a scale is attached.
   */
  private Screen2 screen2;
  private LabelWarningTS lblTransfer;
  /**
   * Stays null when no scale was found or setting it up failed, and the port and event methods
   * then do nothing.
   */
  private transient WeighingScale weighingScale;

  public TSAppWeighingTicket(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
    // The title and the scale come after initialize, and openWeighingScale needs screen2 to exist
    // by then.
    initialize();
    setTitle(res.getString(isSoilTicket() ? "titleSoilWeighing" : "titleCleanWeighing"));
    openWeighingScale();
  }

  protected HeaderPanelTS createHeaderPanel()
  {
    HeaderPanelTS header = new HeaderPanelTS();
    lblTransfer = new LabelWarningTS(res.getString("lblTransfer"));
    // The light starts off until setInfoHeaderToTransfer(true) turns it on.
    lblTransfer.setLightOn(false);
    header.add(lblTransfer);
    return header;
  }

  protected void createContent()
  {
    addScreen(new Screen1(getDialogInfo()));
    screen2 = new Screen2(getDialogInfo());
    addScreen(screen2);
  }

  public boolean isSoilTicket()
  {
    return ABSSettings.getWorkstationSettings().isWeightSoil();
  }

  public boolean hasContainerRecording()
  {
    // Container recording needs all three: the KNT module, the server setting and the
    // workstation's permission to scan containers.
    return ProxyAppServer.getInstance().hasModule(ABSModules.KNT)
        && ProxyAppServer.getInstance().getBooleanSettingValue("CONTAINERRECORDINGACTIVE")
        && ABSSettings.getWorkstationSettings().isAllowScanContainers();
  }

  public boolean hasSoilToDeliveryNoteModule()
  {
    return ProxyAppServer.getInstance().hasModule(ABSModules.SOILTODELIVERYNOTE);
  }

  public static int getNumberOfDecimals()
  {
    return ProxyAppServer.getInstance().getIntegerSettingValue("WEIGHTDECIMALSMANUALINPUT");
  }

  /** The folder the server exports the weighing lines to as CSV: the user config folder. */
  public String getCSVExportFolder()
  {
    return ABSTSApplication.getFolders().getUserConfigFolder();
  }

  public void setInfoHeaderToTransfer(boolean transfer)
  {
    lblTransfer.setLightOn(transfer);
  }

  /** Prints the current ticket on the printer configured for the program. */
  public void printReport(boolean reprint) throws Exception
  {
    ReportEngineNew ren = new ReportEngineNew("WeighingTicket.rpt");
    // The report gets the ID of the current data object, so that object must be a WeighingTicket.
    ren.setParameter("{?PARAM_WEIGHINGTICKETID}", String.valueOf(((WeighingTicket) getDataObject()).getID()));
    ren.setParameter("{?PARAM_REPRINT}", String.valueOf(reprint));
    // The soil flag chooses the configured printer key, SoilWeighing or CleanWeighing.
    PrintingEngineManager.getInstance().doPrintConfigured(ren, ren.getReportFileName(), 1,
        isSoilTicket() ? "SoilWeighing" : "CleanWeighing", true, 0, ABSSettings.getWorkstationSettings());
  }

  /** Finds the workstation's scale and opens its port; the lines screen knows whether it is there. */
  public void openWeighingScale()
  {
    try
    {
      // If the search returns null, the next line throws and the catch below clears the field.
      weighingScale = new PortManager(null).searchWeighingScale(ABSSettings.getWorkstationSettings());
      // The listener is registered before the port is opened.
      weighingScale.addWeighingScaleListener(this);
      openComPorts();
    }
    catch (Exception ex)
    {
      // A failure here is only logged, and the lines screen is then told that no scale is
      // attached.
      weighingScale = null;
      ExceptionHandler.handleWithLogOnly(ex, ex.getMessage());
    }
    screen2.setWeighingScaleAttached(weighingScale != null);
  }

  public void openComPorts()
  {
    try
    {
      if (weighingScale != null)
        weighingScale.openPortWeighing();
    }
    catch (Exception ex)
    {
      // A port that fails to open shows a dialog, but the scale stays set and the screen still
      // counts it as attached.
      ExceptionHandler.handleWithDialog(ex, ex.getMessage());
    }
  }

  public void closeComPorts(boolean stopEvents)
  {
    if (weighingScale == null)
      return;
    // When stopEvents is set, events stop before the port closes.
    if (stopEvents)
      weighingScale.stopSendingEvents();
    weighingScale.closePortWeighing();
  }

  public void startSendingEvents()
  {
    if (weighingScale != null)
      weighingScale.startSendingEvents();
  }

  public void sendInitStringWScale()
  {
    if (weighingScale != null)
      weighingScale.init();
  }

  /** A requested weight goes to the screen as if typed: weight and sequence number. */
  public void receiveWeight(WeighingScaleEvent wse)
  {
    // An event that comes while events are not allowed is dropped. Stopping events next lets only
    // one weight through for each request.
    if (!weighingScale.hasEventsAllowed())
      return;
    weighingScale.stopSendingEvents();
    try
    {
      String seqNr = wse.getSequenceNumber();
      // A weight of 12.5 with sequence 7 becomes "12.5 7". Without a sequence number it becomes
      // "12.5 " with a trailing space.
      keypadTextEntered(wse.getWeight() + " " + (seqNr == null ? "" : seqNr));
    }
    catch (Exception ex)
    {
      ExceptionHandler.handleWithDialog(ex, ex.getMessage());
    }
  }

  public static void main(String[] args)
  {
    try
    {
      MainApplicationTS1.initialize(args);
      // A standalone start has no dialog info, and it opens on screen 1, the ticket header.
      TSAppWeighingTicket tsApp = new TSAppWeighingTicket(null);
      tsApp.complete();
      tsApp.setVisible(true);
      tsApp.showScreen(1);
    }
    catch (Exception ex)
    {
      ExceptionHandler.handleWithDialog(ex, "Application cannot be started.");
      // After the error dialog the process exits with status 0.
      System.exit(0);
    }
  }
}
