package obvatia.bl.scan;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.billing.RouteControl;
import obvatia.bl.garment.FlagOptions;
import obvatia.callback.CallbackObject;
import obvatia.exceptions.NoDataFoundException;
import obvatia.exceptions.ServerArchipelException;

/** The application server's manager of scans and scan transactions. */
public interface ScanMgr
{
  /** The flag options (which flags to show or confirm) of the dialog type. */
  ArrayList<FlagOptions> getShowFlagsPerDialog(int dialogType) throws ServerArchipelException;

  /** The special scans (transactions) assigned to the workstation. */
  ArrayList<SpecialScan> getAllTransactionsForWorkstation(long workstationID) throws ServerArchipelException;

  /** What a scan of the ID code in the dialog (type) shows of the item. */
  UniqueItemScanInfo getUniqueItemInfoForScan(String idCode, int dialogType)
      throws ServerArchipelException, NoDataFoundException;

  /** Registers the scan of the item in the dialog (type) with the flags the operator confirmed. */
  void processScan(long uniqueItemID, int dialogType, ArrayList scanFlags) throws ServerArchipelException;

  void addFlagToUniqueItem(long uniqueItemID, long flagID) throws ServerArchipelException;

  /** The active stock location the system allocates to the item, or null. */
  ActiveStockLocation determineActiveStockLocation(long uniqueItemID) throws ServerArchipelException;

  /** Stores the item in the active stock location. */
  void processStorageScan(long uniqueItemID, ArrayList scanFlags, ActiveStockLocation location)
      throws ServerArchipelException;

  /** Whether the location suits the item's delivery scheme and day. */
  boolean checkActiveStockLocationDeliverySchemeAndDay(long uniqueItemID, ActiveStockLocation location)
      throws ServerArchipelException;

  List<UniqueItem> getUniqueItemsForActiveStockLocation(long activeStockLocationID) throws ServerArchipelException;

  /** The active stock location of the ID code, or null. */
  ActiveStockLocation getActiveStockLocation(String uniqueID) throws ServerArchipelException;

  /** The active stock deliveries (ActiveStockDelivery) of the route control. */
  ArrayList generateActiveStockDeliveryPerRoute(long routeControlID) throws ServerArchipelException;

  void completeRouteControlOutscanPerRoute(RouteControl routeControl) throws ServerArchipelException;

  /** Scans of the outscan per route count as delivered (true) or substituted (false). */
  void setNormalModeOutscanPerRoute(boolean normalMode) throws ServerArchipelException;

  /** Outscans the active stock of the route control without scanning, reporting on the callback object. */
  void outscanActiveStockAlternativeProcedure(CallbackObject callbackObject, long routeControlID)
      throws ServerArchipelException;

  void clearActiveStockLocationsAlternativeProcedure(long routeControlID) throws ServerArchipelException;

  void inscanContainer(String idCode) throws ServerArchipelException;

  /** The repairs (RepairHistory) registered for the consumption point (and item, -1 for none) on the date. */
  ArrayList getAllRepairHistoriesForTsServiceRegistration(long customerID, long distributionPointID, long date,
      long uniqueItemID) throws ServerArchipelException;

  /** Stores the repairs by their flags: 'I' inserted, 'U' updated. */
  void updateRepairHistoriesForTsServiceRegistration(ArrayList repairHistories) throws ServerArchipelException;
}
