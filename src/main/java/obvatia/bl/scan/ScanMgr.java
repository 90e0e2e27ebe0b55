package obvatia.bl.scan;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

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

  long genericCreate(Object o) throws ServerArchipelException;

  void genericDelete(long id, Class<?> type) throws ServerArchipelException;

  /** Takes a tag read in the multi-read batch, with the fixed parameters of the station. */
  void processMultiReadScan(long batchID, String idCode, HashMap<String, Object> params) throws ServerArchipelException;

  /** Processes the batch's accepted reads (counts them for the exchange cart of its parameters). */
  void processValidatedMultiReadItems(long batchID) throws ServerArchipelException;

  /** The batch's reads per product, size and finishing method. */
  List<MultiReadExchangeCartCleanReturn> getMultiReadExchangeCartCleanReturnCollection(long batchID)
      throws ServerArchipelException;

  List<MultiReadExchangeCartSoilInscans> getMultiReadExchangeCartSoilInscansCollection(long batchID)
      throws ServerArchipelException;

  /** Why reads of the batch were rejected, with how many. */
  Collection<MultiReadExceptionReasonInfo> getAllRejectReasonsForBatch(long batchID) throws ServerArchipelException;
}
