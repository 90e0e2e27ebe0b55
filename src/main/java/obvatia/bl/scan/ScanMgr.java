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

  /** The container with the ID code and the stay of its exchange cart. */
  ContainerScanInfo getContainerInfoForScan(String idCode) throws ServerArchipelException;
}
