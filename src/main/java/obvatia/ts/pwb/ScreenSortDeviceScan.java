package obvatia.ts.pwb;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.comm.SortDeviceCommandPort;
import obvatia.proxy.ProxyAppServer;
import obvatia.ts.ScreenTS;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;

/**
 * Sort-device scan, screen 12 (no program of the first commit registers it): the locations of the current
 * sort-device session; its command port is the one the sort-device screens send to.
 */
public class ScreenSortDeviceScan extends ScreenTS
{
  private static final long serialVersionUID = 1L;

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

  /** Shows the locations of the current session. */
  public void refreshTable()
  {
    try
    {
      locations.populate(PWBSettings.currentSortDeviceSession == null ? null : ProxyAppServer.getInstance()
          .getPWBMgr(getDialogInfo()).getAllSortingStationLocationsForDeviceScanInfo(
              PWBSettings.currentSortDeviceSession.getID()), -1);
    }
    catch (Exception ex)
    {
      ExceptionHandler.handleWithLogOnly(ex, ex.getMessage());
    }
  }
}
