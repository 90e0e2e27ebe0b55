package obvatia.ts.pwb;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.comm.SortDeviceCommandPort;
import obvatia.bl.pwb.LTXSortSession;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.ts.ScreenTS;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.util.List;

/**
 * Sort-device scan, screen 12 (no program registers it): the locations of the current
 * sort-device session of the workstation; its command port is the one the sort-device screens send to.
 */
public class ScreenSortDeviceScan extends ScreenTS
{
  private static final long serialVersionUID = 1L;

  /**
   * A single port shared by every instance, created with the class.
   */
  public static SortDeviceCommandPort sortDeviceCommandPort = new SortDeviceCommandPort();

  private SortDeviceInfoTable locations;

  public ScreenSortDeviceScan(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
    setTitle(ABSResourceBundle.getBundle("TSSortDeviceScan_Res").getString("titleSortDeviceScan"));
    locations = new SortDeviceInfoTable(dialogInfo);
    setLayout(new BorderLayout());
    add(locations, BorderLayout.NORTH);
  }

  public void setInitialMode()
  {
    refreshTable();
  }

  /** Shows the locations of the workstation's latest session, which becomes the current one. */
  public void refreshTable()
  {
    try
    {
      SelectionCriteria sc = new SelectionCriteria();
      sc.addCondition("workstation", SelectionCriteria.EQUAL,
          Long.valueOf(ABSSettings.getWorkstationSettings().getID()), 9);
      List<LTXSortSession> sessions = ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).genericGetAll(sc,
          LTXSortSession.class);
      // The last session in the list becomes the current one. With no sessions the current session
      // is cleared and the table is emptied.
      PWBSettings.currentSortDeviceSession = sessions.isEmpty() ? null : sessions.get(sessions.size() - 1);
      locations.populate(PWBSettings.currentSortDeviceSession == null ? null : ProxyAppServer.getInstance()
          .getPWBMgr(getDialogInfo()).getAllSortingStationLocationsForDeviceScanInfo(
              PWBSettings.currentSortDeviceSession.getID()), -1);
    }
    catch (Exception ex)
    {
      // Failures are only logged. The current session may already have been replaced when loading
      // its locations fails.
      ExceptionHandler.handleWithLogOnly(ex, ex.getMessage());
    }
  }
}
