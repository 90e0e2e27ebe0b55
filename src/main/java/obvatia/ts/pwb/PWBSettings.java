package obvatia.ts.pwb;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.delivery.Route;
import obvatia.bl.delivery.RouteStop;
import obvatia.bl.garment.FlagOptions;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.product.Product;
import obvatia.bl.product.WeighingCategory;
import obvatia.bl.pwb.Batch;
import obvatia.bl.pwb.Client;
import obvatia.bl.pwb.ClientDeliveryNote;
import obvatia.bl.pwb.LTXSortSession;
import obvatia.bl.pwb.URIScanInfo;
import obvatia.bl.scan.UniqueItem;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.ts.DialogErrorTS;
import obvatia.ts.OptionPaneTS;
import obvatia.util.ABSNumberUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.Frame;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * State shared by the screens of a PWB touchscreen program (the selected batch, customer,
 * client and client delivery note, the last scan) and the PWB settings read at its start.
 */
public class PWBSettings
{
  /** How batches are identified: 0 = by their colour only, else by a batch code. */
  public static int BATCH_USAGE;
  public static int BATCH_MAX_WASHES;
  public static boolean SCAN_BY_ROUTE;
  public static int CUSTOMERSTICKERS;
  public static int FINMETHODSTICKERS;
  public static int ALLOWMODIFYITEMPROPERTIES;
  public static boolean SHOWDELAYCOMPLETENESSCHECK;
  /** Above 0 the employee who closes an outscan batch is recorded. */
  public static int RECORDEMPLCLIENTDELNOTE;

  public static boolean hasResidentDelNote;
  public static boolean hasSPECIALRESIDENTIALSCAN;
  public static boolean hasKNT;
  /** Unique-ID configurations of residential items. */
  public static ArrayList uiConfigurations;

  public static Batch batch;
  public static Customer customer;
  /** Department, consumption point and date chosen for a count or a service charge registration. */
  public static Department department;
  public static DistributionPoint distribPoint;
  public static java.sql.Date dateSelection;
  /** What the service charges are registered for (set by the client scan screen). */
  public static Boolean serviceReg_customerOwned;
  public static WearerEmployment serviceReg_wearerEmployment;
  public static Product serviceReg_product;
  public static UniqueItem serviceReg_uniqueItem;
  public static Client client;
  public static Client prevClient;
  public static ClientDeliveryNote clientDeliveryNote;
  public static Route route;
  public static RouteStop routeStop;
  public static int presortNumber = -1;
  public static URIScanInfo lastURI;
  public static String lastIDCode;
  /** The program sorts out (outscan) instead of receiving soil. */
  public static boolean outscan;
  /** The outscan count was started from the scan screen, in bulk mode or not. */
  public static boolean scan;
  public static boolean bulk;
  public static FlagPane messageFlagPane;
  public static FlagPane confirmFlagPane;
  /** The session of the workstation's sort device being worked on. */
  public static LTXSortSession currentSortDeviceSession;

  /**
   * Null until initialize reads the options with an application other than -1. While null,
   * selectFlags selects nothing.
   */
  private static ArrayList flagOptions;
  private static boolean completeBatch;
  private static ClientDeliveryNote prevClientDeliveryNote;

  /**
   * Reads the settings and the flag options of the application (its dialog type); -1 keeps
   * the flag options already read.
   */
  public static void initialize(DTODialogInfo dialogInfo, int application)
  {
    ProxyAppServer server = ProxyAppServer.getInstance();
    BATCH_USAGE = server.getIntegerSettingValue("BATCHCODEUSAGE");
    BATCH_MAX_WASHES = server.getIntegerSettingValue("BATCHMAXWASHES");
    SCAN_BY_ROUTE = server.getBooleanSettingValue("SCANBYROUTE");
    CUSTOMERSTICKERS = server.getIntegerSettingValue("CUSTOMERSTICKERS");
    FINMETHODSTICKERS = server.getIntegerSettingValue("FINMETHODSTICKERS");
    ALLOWMODIFYITEMPROPERTIES = server.getIntegerSettingValue("ALLOWMODIFYITEMPROPERTIES");
    SHOWDELAYCOMPLETENESSCHECK = server.getBooleanSettingValue("SHOWDELAYCOMPLETENESSCHECK");
    hasResidentDelNote = server.hasModule(ABSModules.RESIDENTDELNOTE);
    hasSPECIALRESIDENTIALSCAN = server.hasModule(ABSModules.SPECIALRESIDENTIALSCANS);
    RECORDEMPLCLIENTDELNOTE = server.getIntegerSettingValue("RECORDEMPLCLIENTDELNOTE");
    hasKNT = server.hasModule(ABSModules.KNT);
    // A failure here is only logged. uiConfigurations and flagOptions then keep their earlier
    // values, and the settings above are already updated.
    try
    {
      uiConfigurations = server.getConfigurationMgrHelper(dialogInfo)
          .getAllUniqueIdConfigurations(ABSSettings.getCurrentBusinessUnit().getID(), 5);
      if (application != -1)
      {
        flagOptions = server.getScanMgr(dialogInfo).getShowFlagsPerDialog(application);
      }
    }
    catch (Exception ex)
    {
      ExceptionHandler.handleWithLogOnly(ex, ex.getMessage());
    }
    // Created once, empty and for confirmation, so that confirmFlagPane is not null before the
    // first confirmFlags call.
    if (confirmFlagPane == null)
    {
      confirmFlagPane = new FlagPane(dialogInfo, null, new ArrayList(), true);
    }
  }

  /**
   * Asks the operator to confirm the flags that the flag options mark for confirmation.
   * Returns true when there are flags at all; confirmFlagPane.isAccepted() then tells
   * whether they were accepted.
   */
  public static boolean confirmFlags(Frame f, List flags)
  {
    // The pane is replaced before the empty check, so an earlier answer is not read back through
    // isAccepted().
    confirmFlagPane = new FlagPane(null, f, selectFlags(flags, true), true);
    if (flags == null || flags.isEmpty())
    {
      return false;
    }
    if (confirmFlagPane.getIt() != null)
    {
      confirmFlagPane.setVisible(true);
    }
    // True even when no flag needs confirmation and no pane was shown.
    return true;
  }

  /** Shows, beside the screen, the flags that are shown without confirmation. */
  public static void showNotConfirmedFlags(DTODialogInfo dialogInfo, Frame f, List flags)
  {
    // The earlier message pane is disposed first so that only one stays open.
    if (messageFlagPane != null)
    {
      messageFlagPane.dispose();
    }
    messageFlagPane = new FlagPane(dialogInfo, f, selectFlags(flags, false), false);
    if (messageFlagPane.getIt() != null)
    {
      messageFlagPane.setVisible(true);
    }
  }

  private static ArrayList selectFlags(List flags, boolean confirm)
  {
    ArrayList selected = new ArrayList();
    if (flags == null || flagOptions == null)
    {
      return selected;
    }
    for (Object flag : flags)
    {
      // Flags are matched to flag options with equals. A flag without an option is neither
      // confirmed nor shown.
      int idx = flagOptions.indexOf(flag);
      FlagOptions fo = idx == -1 ? null : (FlagOptions) flagOptions.get(idx);
      // Flags to confirm and flags shown without confirmation are disjoint, so no flag appears in
      // both panes.
      if (fo != null && (confirm ? fo.isConfirm() : fo.isShow() && !fo.isConfirm()))
      {
        selected.add(flag);
      }
    }
    return selected;
  }

  /**
   * The client delivery note of the client in the current batch, -1 when there is none.
   * When soil is received for a client that already has a note in the batch, the operator
   * chooses between adding to it and a new note, except when the previous client goes on.
   */
  public static long getClientDeliveryNoteInBatch(Frame f, Client client, int mode)
  {
    List notes = getClientDeliveryNotes(client);
    if (notes == null || notes.isEmpty())
    {
      return -1;
    }
    // The last note in the list is the one used.
    ClientDeliveryNote cdn = (ClientDeliveryNote) notes.get(notes.size() - 1);
    // Outside soil receiving, or when the next soil receiving goes on with the same note as the
    // previous client, the note is used without asking.
    if (!isSoilReceiving(mode) || (mode == ScreenSelectClient.MODE_NEXT_SOIL_REC && prevClientDeliveryNote != null
        && prevClientDeliveryNote.getID() == cdn.getID()))
    {
      return cdn.getID();
    }
    ABSResourceBundle res = ABSResourceBundle.getBundle("TSPWB_Res");
    // Yes gives the existing note. No gives -1, the same as when there is no note.
    return OptionPaneTS.showConfirmDialog(f, res.getString("msgCDNExistsInBatch") + " " + cdn.getNoteNumber(),
        res.getString("Question"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION
            ? cdn.getID() : -1;
  }

  private static boolean isSoilReceiving(int mode)
  {
    return mode == ScreenSelectClient.MODE_FIRST_SOIL_REC || mode == ScreenSelectClient.MODE_NEXT_SOIL_REC
        || mode == ScreenSelectClient.MODE_ADD_UNKNOWN_ID;
  }

  /** The last client delivery note of the client in the current batch, -1 when there is none. */
  public static long getClientDeliveryNoteInBatchNoValidations(Client client)
  {
    List notes = getClientDeliveryNotes(client);
    return notes == null || notes.isEmpty() ? -1 : ((ClientDeliveryNote) notes.get(notes.size() - 1)).getID();
  }

  private static List getClientDeliveryNotes(Client client)
  {
    SelectionCriteria sc = new SelectionCriteria();
    // batch and client must be set.
    sc.addCondition("batch", 1, Long.valueOf(batch.getID()), 9);
    sc.addCondition("client", 1, Long.valueOf(client.getID()), 9);
    try
    {
      return ProxyAppServer.getInstance().getPWBMgr(null).genericGetAll(sc, ClientDeliveryNote.class);
    }
    catch (Exception ex)
    {
      ExceptionHandler.handleWithDialog(ex, ex.getMessage());
      // After the error dialog, null makes both callers return -1.
      return null;
    }
  }

  /**
   * Creates the client delivery note of the client in the current batch with the weighed
   * soil (its gross weight; the tare is not kept), received per client (origin 2), in bulk (origin 3) or
   * sorted (origin 4) as the mode of ScreenSelectClient says; null when it could not be created.
   */
  public static ClientDeliveryNote createCDN(DTODialogInfo dialogInfo, JFrame f, Client client,
      WeighingCategory weighingCategory, double grossWeight, double tareWeight, int weightDecimals,
      String weightSequenceNumber, Timestamp weighingTimestamp, int mode)
  {
    ClientDeliveryNote cdn = new ClientDeliveryNote();
    cdn.setBatch(batch);
    cdn.setClient(client);
    cdn.setRouteStop(routeStop);
    // Origin 2 is for every soil receiving mode, 3 for the bulk count, and 4 for any other mode.
    cdn.setOrigin(isSoilReceiving(mode) ? 2 : mode == ScreenSelectClient.MODE_COUNT_BULK ? 3 : 4);
    cdn.setWeighingCategory(weighingCategory);
    cdn.setGrossWeight(ABSNumberUtils.round(grossWeight, weightDecimals));
    cdn.setWeightSequenceNumber(weightSequenceNumber);
    cdn.setWeighingTimestamp(weighingTimestamp);
    try
    {
      long id = ProxyAppServer.getInstance().getPWBMgr(dialogInfo).genericCreate(cdn);
      // Loaded back after creation so that the returned note carries what the server set, its ID
      // included.
      return ProxyAppServer.getInstance().getPWBMgr(dialogInfo).genericLoad(id, ClientDeliveryNote.class);
    }
    catch (Exception ex)
    {
      // Logged and shown to the operator. The null return means no note was created.
      ExceptionHandler.handleWithLogOnly(ex, ex.getMessage());
      DialogErrorTS.getInstance().showDialogError(dialogInfo, f, ex.getMessage());
      return null;
    }
  }

  public static void setPrevClientDeliveryNote(ClientDeliveryNote cdn)
  {
    // getClientDeliveryNoteInBatch compares against this note to skip the question when the next
    // soil receiving goes on with it.
    prevClientDeliveryNote = cdn;
  }

  /** True when the batch was completed and a new one is to be started. */
  public static boolean isCompleteBatch()
  {
    return completeBatch;
  }

  public static void setCompleteBatch(boolean completeBatch)
  {
    PWBSettings.completeBatch = completeBatch;
  }
}
