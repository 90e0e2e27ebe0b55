package obvatia.bl.scan;

import java.util.ArrayList;

import obvatia.bl.garment.FlagOptions;
import obvatia.exceptions.ServerArchipelException;

/** The application server's manager of scans and scan transactions. */
public interface ScanMgr
{
  /** The flag options (which flags to show or confirm) of the dialog type. */
  ArrayList<FlagOptions> getShowFlagsPerDialog(int dialogType) throws ServerArchipelException;

  /** The special scans (transactions) assigned to the workstation. */
  ArrayList<SpecialScan> getAllTransactionsForWorkstation(long workstationID) throws ServerArchipelException;

  /** The number of bags scanned at the workstation on the day. */
  int getNumberOfScannedBags(long workstationID, long date) throws ServerArchipelException;

  BagTagScanInfo getBagTagScanInfo(String idCode) throws ServerArchipelException;

  /** Whether the soil of the dip for the delivery date has been processed already. */
  boolean areProcessedSoilForBagTag(long dipID, long date) throws ServerArchipelException;

  /** Records the scan of the bag tag (its bags counted) and returns its new state. */
  BagTagScanInfo processScanBagTag(BagTagScanInfo bagTagScanInfo) throws ServerArchipelException;
}
