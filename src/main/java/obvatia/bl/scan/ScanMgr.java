package obvatia.bl.scan;

import obvatia.bl.scan.tubsorting.SortingRuleComponent;
import obvatia.bl.scan.tubsorting.SortingRule;
import java.util.ArrayList;
import java.util.List;

import obvatia.bl.garment.FlagOptions;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;
import obvatia.bl.PersistentObject;
import obvatia.bl.scan.tubsorting.SortTub;
import obvatia.bl.scan.tubsorting.SortTubContentDetailsDTO;
import obvatia.bl.scan.tubsorting.SortTubContentUniqueItemInfoDTO;
import obvatia.bl.scan.tubsorting.SortTubDetailsDTO;
import obvatia.bl.scan.tubsorting.SortTubReleasedDetailsDTO;
import obvatia.exceptions.NoDataFoundException;
import java.util.Collection;
import java.util.HashMap;
import obvatia.bl.billing.RouteControl;
import obvatia.callback.CallbackObject;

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

  <T> List<T> genericGetAll(SelectionCriteria sc, Class<T> type) throws ServerArchipelException;

  ContainerScanInfo getContainerInfoForScan(String idCode) throws ServerArchipelException;

  /** Whether a processed packing note was shipped in the container. */
  boolean existsProcessedPackingNoteContainer(long containerID) throws ServerArchipelException;

  /** Records the weighed soil weight of the container: it is scanned in (stay 10) today. */
  void processContainerSoilWeighing(long containerID, double weight) throws ServerArchipelException;


  /** The unique item with the ID code, as the dialog type scans it. */
  UniqueItemScanInfo getUniqueItemInfoForScan(String idCode, int dialogType)
      throws ServerArchipelException, NoDataFoundException;

  /** Scans the packing note out of the clean room at the plant department. */
  void processPackingNoteForCRBL(String packingNoteNumber, long plantDepartmentID) throws ServerArchipelException;

  /** Scans the item out of the clean room to the distribution point; an item scanned out already is refused. */
  void processCleanRoomOutscan(long uniqueItemID, long standardDeliveryID) throws ServerArchipelException, ScanException;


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
  /** Initializes a new delivery load (status 1 to 2). */
  void callInitializeDeliveryLoad(long deliveryLoadID) throws ServerArchipelException;

  /** The objects of the class that meet the criteria, as a grid shows them. */
  List genericGetCollectionForGrid(SelectionCriteria sc, Class<?> type) throws ServerArchipelException;

  SortTubDetailsDTO loadSortTubDetails(long sortTubID) throws ServerArchipelException;

  SortTubReleasedDetailsDTO loadSortTubReleasedDetails(long sortTubReleasedID) throws ServerArchipelException;

  /** The tubs of the workstation the contents of a tub can go to: empty ones, or for a merge ones in use. */
  List<SortTub> getAvailableTubsForContentsMove(long workstationID, boolean forMerge) throws ServerArchipelException;

  boolean existsOpenSortTubForWorkstationAndTubNumber(long workstationID, int tubNumber) throws ServerArchipelException;

  void moveSortTubContentsToExistingTub(SortTubDetailsDTO from, SortTub to) throws ServerArchipelException;

  void moveSortTubContentsToNewTub(SortTubDetailsDTO from, int tubNumber) throws ServerArchipelException;

  void mergeSortTubContents(long fromSortTubID, long toSortTubID) throws ServerArchipelException;

  void clearSortTubContents(long sortTubID) throws ServerArchipelException;

  /** The object stored with the ID of the one given. */
  Object genericLoad(PersistentObject po) throws ServerArchipelException;

  /** The tubs (not released) of the workstation. */
  List<SortTub> getExistingSortTubsForCurrentWorkstation(long workstationID) throws ServerArchipelException;

  /** Per tub number released at the workstation and not in the list: the tub of its latest release. */
  List<SortTub> getLatestInfoOnTubsReleasedWithNumbersNotIn(List<Integer> tubNumbers, long workstationID)
      throws ServerArchipelException;

  void updateStatusAndRuleForSortTub(long sortTubID, int status, long sortingRuleID) throws ServerArchipelException;

  SortTubContentDetailsDTO loadSortTubContentDetails(long sortTubID) throws ServerArchipelException;

  List<SortTubContentUniqueItemInfoDTO> getSortTubContentUniqueItemInfoDTOListForSortTubID(long sortTubID)
      throws ServerArchipelException;

  /** Releases the tub to washing with the washing process (and machine compartment, remark, sterilization dates). */
  void processReleaseSortTubWithSterilizationDate(List<SortTubContentUniqueItemInfoDTO> items, long sortTubID,
      String remark, long machineCompartmentID, long washingProcessID) throws ServerArchipelException;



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

  /** Whether (not 0) the item's treatment must be checked at the workstation (-1: this one). */
  int treatmentCheckNeeded(int workstationID, UniqueItemScanInfo item) throws ServerArchipelException;

  /** The flags on the item (only the active ones when asked). */
  java.util.List getAllUniqueItemFlags(long uniqueItemID, boolean onlyActive) throws ServerArchipelException;

  /** Swaps the priorities of the two sorting rules. */
  void swapSortingRulePriority(SortingRule sortingRule1, SortingRule sortingRule2) throws ServerArchipelException;

  boolean existsSortTubLinkedToSortingRule(long sortingRuleID) throws ServerArchipelException;

  <T> T genericLoad(long id, Class<T> type) throws ServerArchipelException;

  void genericUpdate(Object o) throws ServerArchipelException, obvatia.exceptions.UniqueConstrainedException;

  /** Stores the component of the sorting rule (its ID) in place of the rule's component of the old sort field. */
  void updateSortingRuleComponent(int oldSortField, SortingRuleComponent sortingRuleComponent)
      throws ServerArchipelException;

  /** Removes the component of the sort field from the sorting rule (the component's ID). */
  void removeSortingRuleComponent(int sortField, SortingRuleComponent sortingRuleComponent)
      throws ServerArchipelException;

  /** The session's plant gets copies of the sorting rules of the plant in place of its own. */
  void copySortingRulesFromPlant(long sourcePlantID) throws ServerArchipelException;

  /** The item's last scan in the clean-room batch, or null. */
  Scan getlastScanForUniqueItemInCleanroomBatch(long uniqueItemID, String batchNumber) throws ServerArchipelException;

  /** Records that the item is packed out of the clean-room batch (transaction 2). */
  void createPackoutScan(UniqueItem uniqueItem, String batchNumber) throws ServerArchipelException;

  /** Records that the item's packing out of the batch is cancelled. */
  void createCancelPackoutScan(UniqueItem uniqueItem, String batchNumber) throws ServerArchipelException;

  /** Removes the item's packout scans of the batch. */
  void deleteEnhancedCleanroomBatchDeliveryScan(long uniqueItemID, String batchNumber) throws ServerArchipelException;
  /** The garments of the wearer (criteria: wearer, employment, wearer inventory line, product, size; -1 none). */
  ArrayList getGarmentsPerWearer(SelectionCriteria sc, boolean inCirculation, boolean unique, boolean nonUnique)
      throws ServerArchipelException;
  AutomaticFlag getAutomaticFlagForFlagID(long flagID) throws ServerArchipelException;
  String getStatusForUniqueItem(long uniqueItemID) throws ServerArchipelException;
  /** The ID of the unique item with the ID code; 0 when none. */
  long getUniqueItemID(String idCode) throws ServerArchipelException;
  /** Gives the non-unique item the ID code: it becomes a unique item of the wearer's inventory line. */
  UniqueItem makeUnique(CallbackObject callback, obvatia.bl.customer.Customer customer, String idCode, boolean customerOwned,
      boolean customerRelated, NonUniqueItem item, String remark) throws ServerArchipelException;
  void moveUniqueItems(ArrayList<Object> items, long wearerNumber) throws ServerArchipelException;
}
