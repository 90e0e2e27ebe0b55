package obvatia.server;

import java.util.ArrayList;

import obvatia.bl.customer.StandardDelivery;
import obvatia.bl.garment.FlagOptions;
import obvatia.bl.scan.ScanException;
import obvatia.bl.scan.UniqueItemScanInfo;
import obvatia.exceptions.NoDataFoundException;
import obvatia.exceptions.ServerArchipelException;

/**
 * Stand-in for the application server's scan manager.
 */
public class ScanMgrStandIn extends StandInMgr
{
  public ScanMgrStandIn(DataStore store)
  {
    super(store);
  }

  /** The flag options of the program (dialog type). */
  public ArrayList<FlagOptions> getShowFlagsPerDialog(int dialogType)
  {
    ArrayList<FlagOptions> result = new ArrayList<FlagOptions>();
    for (FlagOptions fo : store.getAll(FlagOptions.class, null))
      if (fo.getDialogType() == dialogType)
        result.add(fo);
    return result;
  }

  public UniqueItemScanInfo getUniqueItemInfoForScan(String idCode, int dialogType) throws NoDataFoundException
  {
    for (UniqueItemScanInfo uisi : store.getAll(UniqueItemScanInfo.class, null))
      if (uisi.getIdCode().equals(idCode))
        return uisi;
    throw new NoDataFoundException("No item with ID code " + idCode);
  }

  public void processCleanRoomOutscan(long uniqueItemID, long standardDeliveryID)
      throws ServerArchipelException, ScanException
  {
    UniqueItemScanInfo uisi = (UniqueItemScanInfo) genericLoad(uniqueItemID, UniqueItemScanInfo.class);
    if (uisi.getStandardDelivery() != null)
      throw new ScanException("The item " + uisi.getIdCode() + " is scanned out already to "
          + uisi.getStandardDelivery().getDescription());
    uisi.setStandardDelivery((StandardDelivery) genericLoad(standardDeliveryID, StandardDelivery.class));
  }
}
