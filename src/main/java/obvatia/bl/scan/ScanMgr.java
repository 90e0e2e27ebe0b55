package obvatia.bl.scan;

import java.util.ArrayList;

import obvatia.bl.garment.FlagOptions;
import obvatia.exceptions.NoDataFoundException;
import obvatia.exceptions.ServerArchipelException;

/** The application server's manager of scans and scan transactions. */
public interface ScanMgr
{
  /** The flag options (which flags to show or confirm) of the dialog type. */
  ArrayList<FlagOptions> getShowFlagsPerDialog(int dialogType) throws ServerArchipelException;

  /** The special scans (transactions) assigned to the workstation. */
  ArrayList<SpecialScan> getAllTransactionsForWorkstation(long workstationID) throws ServerArchipelException;

  /** The unique item with the ID code, as the dialog type scans it. */
  UniqueItemScanInfo getUniqueItemInfoForScan(String idCode, int dialogType)
      throws ServerArchipelException, NoDataFoundException;

  /** Scans the packing note out of the clean room at the plant department. */
  void processPackingNoteForCRBL(String packingNoteNumber, long plantDepartmentID) throws ServerArchipelException;

  /** Scans the item out of the clean room to the distribution point; an item scanned out already is refused. */
  void processCleanRoomOutscan(long uniqueItemID, long standardDeliveryID) throws ServerArchipelException, ScanException;
}
