/*
 * Answers scan-dialog calls against the shared DataStore, mostly by going through all stored
 * objects of a type and filtering them, loading by ID through the inherited genericLoad and
 * writing changes back with update, create or delete. Multi-read batches keep state in this
 * instance, and the methods that use it are synchronized: processMultiReadScan records each known
 * item once and counts the codes that match no item, the collection getters sum those reads by
 * product, size and finishing method, and processValidatedMultiReadItems counts each item once per
 * exchange-cart line before dropping the batch's reads. Moving a sort tub's contents ends in
 * mergeSortTubContents, which empties the source through clearSortTubContents. Releasing a tub
 * stores a SortTubReleased record and deletes the tub. Some methods ignore some of their
 * arguments, such as the workstation, the dialog type or the plant department.
 */
package obvatia.server;

import obvatia.bl.scan.TransactionType;
import obvatia.bl.scan.Scan;
import obvatia.proxy.ProxyAppServer;
import obvatia.bl.plant.Plant;
import obvatia.bl.scan.tubsorting.SortingRuleComponent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.WashingProcess;
import obvatia.bl.scan.tubsorting.SortTub;
import obvatia.bl.scan.tubsorting.SortTubContentDetailsDTO;
import obvatia.bl.scan.tubsorting.SortTubContentUniqueItemInfoDTO;
import obvatia.bl.scan.tubsorting.SortingRule;
import obvatia.bl.scan.tubsorting.SortTubDetailsDTO;
import obvatia.bl.scan.tubsorting.SortTubReleased;
import obvatia.bl.scan.tubsorting.SortTubReleasedDetailsDTO;
import obvatia.util.SelectionCriteria;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import obvatia.bl.billing.SoilCount;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.scan.BagTagScanInfo;
import obvatia.bl.scan.ContainerScanInfo;
import obvatia.bl.scan.Stay;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;

import obvatia.bl.garment.Flag;
import obvatia.bl.garment.FlagOptions;
import obvatia.bl.scan.UniqueItemFlag;
import obvatia.bl.customer.StandardDelivery;
import obvatia.bl.scan.ScanException;
import obvatia.bl.scan.UniqueItemScanInfo;
import obvatia.exceptions.NoDataFoundException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import obvatia.bl.delivery.Container;
import obvatia.bl.delivery.ExchangeCart;
import obvatia.bl.delivery.ExchangeCartCycle;
import obvatia.bl.scan.MultiReadExceptionReasonInfo;
import obvatia.bl.scan.MultiReadExchangeCartCleanReturn;
import obvatia.bl.scan.MultiReadExchangeCartSoilInscans;
import obvatia.bl.scan.UniqueItem;
import obvatia.bl.scan.SpecialScan;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.scan.ActiveStockDelivery;
import obvatia.bl.scan.ActiveStockLocation;
import obvatia.bl.scan.RepairHistory;
import obvatia.callback.CallbackObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.scan.NonUniqueItem;
import obvatia.bl.scan.RaggedItem;
import obvatia.bl.scan.UniqueItemNonPool;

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

  /** The bags scanned on the day (the stand-in keeps no workstation per scan). */
  public int getNumberOfScannedBags(long workstationID, long date)
  {
    int bags = 0;
    for (BagTag tag : store.getAll(BagTag.class, null))
      if (tag.lastScanDate != null && ABSDateUtils.compareSQLDates(tag.lastScanDate, new Date(date)) == 0)
        bags += tag.totalBags;
    return bags;
  }

  public BagTagScanInfo getBagTagScanInfo(String idCode) throws ServerArchipelException
  {
    BagTag tag = store.find(BagTag.class, Long.parseLong(idCode));
    if (tag == null)
      throw new ServerArchipelException("Bag tag " + idCode + " does not exist");
    Gson gson = new Gson();
    JsonObject json = gson.toJsonTree(tag).getAsJsonObject();
    json.addProperty("id", tag.getID());
    return gson.fromJson(json, BagTagScanInfo.class);
  }

  /** Whether a processed soil count of the dip for the delivery date exists. */
  public boolean areProcessedSoilForBagTag(long dipID, long date)
  {
    for (SoilCount sc : store.getAll(SoilCount.class, null))
      if (sc.getDipID() == dipID && sc.isProcessed() && sc.getDeliveryDate() != null
          && ABSDateUtils.compareSQLDates(sc.getDeliveryDate(), new Date(date)) == 0)
        return true;
    return false;
  }

  /** The bag tag takes the scan's bag count, stay 70 (sorted) and today as its last scan. */
  public BagTagScanInfo processScanBagTag(BagTagScanInfo info) throws ServerArchipelException
  {
    BagTag tag = (BagTag) genericLoad(info.getId(), BagTag.class);
    tag.totalBags = info.getTotalBags();
    tag.stayNr = 70;
    tag.lastScanDate = new java.sql.Date(System.currentTimeMillis());
    store.update(tag);
    return getBagTagScanInfo(String.valueOf(tag.getID()));
  }

  /** The scan info of the container with the ID code: an exchange cart's container, else the container record. */
  public ContainerScanInfo getContainerInfoForScan(String idCode) throws ServerArchipelException
  {
    for (Container c : store.getAll(Container.class, null))
      if (idCode.equals(c.getIdCode()))
      {
        ContainerScanInfo info = new ContainerScanInfo();
        info.setContainerID(c.getID());
        info.setContainerIDCode(idCode);
        for (ExchangeCart ec : store.getAll(ExchangeCart.class, null))
          if (ec.getContainer() != null && ec.getContainer().getID() == c.getID())
            info.setStayID(ec.getStay().getStayNr());
        return info;
      }
    ContainerRecord container = idCode.matches("\\d+") ? store.find(ContainerRecord.class, Long.parseLong(idCode)) : null;
    if (container == null)
      throw new ServerArchipelException("Container " + idCode + " does not exist");
    Gson gson = new Gson();
    JsonObject json = gson.toJsonTree(container).getAsJsonObject();
    json.addProperty("containerID", container.getID());
    return gson.fromJson(json, ContainerScanInfo.class);
  }

  public boolean existsProcessedPackingNoteContainer(long containerID)
  {
    for (PackingNote pn : store.getAll(PackingNote.class, null))
      if (pn.getContainerID() == containerID && pn.getStatus() != null && "30".equals(pn.getStatus().getCode()))
        return true;
    return false;
  }

  public void processContainerSoilWeighing(long containerID, double weight) throws ServerArchipelException
  {
    ContainerRecord container = (ContainerRecord) genericLoad(containerID, ContainerRecord.class);
    container.stayID = stayID(store, 10);
    container.lastInscanDate = new java.sql.Date(System.currentTimeMillis());
    container.soilWeight = weight;
    store.update(container);
  }

  /** The ID of the container stay (type 2) with the number. */
  static long stayID(DataStore store, int number) throws ServerArchipelException
  {
    for (Stay stay : store.getAll(Stay.class, null))
      if (stay.getType() == 2 && stay.getNumber() == number)
        return stay.getID();
    throw new ServerArchipelException("Stay " + number + " does not exist");
  }


  public UniqueItemScanInfo getUniqueItemInfoForScan(String idCode, int dialogType) throws NoDataFoundException
  {
    for (UniqueItemScanInfo uisi : store.getAll(UniqueItemScanInfo.class, null))
      if (uisi.getIdCode().equals(idCode))
        return uisi;
    throw new NoDataFoundException("No item with ID code " + idCode);
  }

  /** 1 when the item has a treatment (sterilization process) to check, else 0; every workstation checks alike. */
  public int treatmentCheckNeeded(int workstationID, UniqueItemScanInfo item)
  {
    return item.getTreatmentTypeID() > 0 ? 1 : 0;
  }

  /** The flags the stored scan info of the item holds (the stand-in keeps no inactive flags). */
  public List getAllUniqueItemFlags(long uniqueItemID, boolean onlyActive)
  {
    List flags = new ArrayList();
    for (UniqueItemScanInfo uisi : store.getAll(UniqueItemScanInfo.class, null))
      if (uisi.getId() == uniqueItemID && uisi.getFlags() != null)
        flags.addAll(uisi.getFlags());
    return flags;
  }

  /** The stored flag goes onto the item's scan info (once). */
  public void addFlagToUniqueItem(long uniqueItemID, long flagID) throws ServerArchipelException
  {
    Flag flag = (Flag) genericLoad(flagID, Flag.class);
    UniqueItemFlag itemFlag = flag instanceof UniqueItemFlag ? (UniqueItemFlag) flag
        : new Gson().fromJson(new Gson().toJson(flag), UniqueItemFlag.class);
    for (UniqueItemScanInfo uisi : store.getAll(UniqueItemScanInfo.class, null))
      if (uisi.getId() == uniqueItemID)
      {
        List flags = getAllUniqueItemFlags(uniqueItemID, false);
        if (!flags.contains(itemFlag))
          flags.add(itemFlag);
        uisi.setFlags(flags);
        return;
      }
    throw new ServerArchipelException("Item " + uniqueItemID + " does not exist");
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

  /**
   * The packing note of the scanned number leaves the clean room (box): status PN "30"; a note that has it (or a later
   * status) already is refused. The stand-in keeps no plant department per note.
   */
  public void processPackingNoteForCRBL(String packingNoteNumber, long plantDepartmentID) throws ServerArchipelException
  {
    for (PackingNote pn : store.getAll(PackingNote.class, null))
      if (packingNoteNumber.matches("\\d+") && pn.getNoteNumber() == Long.parseLong(packingNoteNumber))
      {
        if (pn.getStatus() != null && pn.getStatus().getCode().compareTo("30") >= 0)
          throw new ServerArchipelException("Packing note " + pn.getNoteNumber() + " is processed already");
        for (obvatia.bl.delivery.Status status : store.getAll(obvatia.bl.delivery.Status.class, null))
          if ("PN".equals(status.getType()) && "30".equals(status.getCode()))
            pn.setStatus(status);
        return;
      }
    throw new ServerArchipelException("Packing note " + packingNoteNumber + " does not exist");
  }

  /** Per multi-read batch: the items read (each once), the ID codes of no item, and the station's parameters. */
  private final Map<Long, List<UniqueItem>> reads = new HashMap<Long, List<UniqueItem>>();
  private final Map<Long, Integer> unknownReads = new HashMap<Long, Integer>();
  private final Map<Long, Map<String, Object>> batchParams = new HashMap<Long, Map<String, Object>>();
  /** Per product line of an exchange cart: the items counted in it. */
  private final Map<Long, Set<Long>> countedItems = new HashMap<Long, Set<Long>>();

  public synchronized void processMultiReadScan(long batchID, String idCode, HashMap<String, Object> params)
  {
    batchParams.put(batchID, params);
    List<UniqueItem> items = reads.computeIfAbsent(batchID, id -> new ArrayList<UniqueItem>());
    for (UniqueItem item : store.getAll(UniqueItem.class, null))
      if (item.getIdCode().equals(idCode))
      {
        if (!items.contains(item))
          items.add(item);
        return;
      }
    unknownReads.merge(batchID, 1, Integer::sum);
  }

  /**
   * The accepted reads count as scanned in for the product lines of the batch's exchange cart (EXCHANGECART_ID), each
   * item once in its line.
   */
  public synchronized void processValidatedMultiReadItems(long batchID)
  {
    Map<String, Object> params = batchParams.get(batchID);
    long cartID = params == null || params.get("EXCHANGECART_ID") == null ? 0
        : Long.parseLong(String.valueOf(params.get("EXCHANGECART_ID")));
    for (UniqueItem item : reads.getOrDefault(batchID, new ArrayList<UniqueItem>()))
      for (ExchangeCartCycle ecc : store.getAll(ExchangeCartCycle.class, null))
        if (ecc.getExchangeCart().getID() == cartID && ecc.getProduct().equals(item.getProduct())
            && ecc.getSizeDefinition().equals(item.getSizeDefinition()) && ecc.getFinishingMethod().equals(item.getFinishingMethod())
            && countedItems.computeIfAbsent(ecc.getID(), id -> new HashSet<Long>()).add(item.getID()))
          ecc.setCalculatedScannedIn(ecc.getCalculatedScannedIn() + 1);
    reads.remove(batchID);
  }

  public synchronized List<MultiReadExchangeCartCleanReturn> getMultiReadExchangeCartCleanReturnCollection(long batchID)
  {
    Map<String, MultiReadExchangeCartCleanReturn> perProduct = new LinkedHashMap<String, MultiReadExchangeCartCleanReturn>();
    for (UniqueItem item : reads.getOrDefault(batchID, new ArrayList<UniqueItem>()))
    {
      MultiReadExchangeCartCleanReturn line = perProduct.computeIfAbsent(
          item.getProduct().getID() + "/" + item.getSizeDefinition().getID() + "/" + item.getFinishingMethod().getID(), k -> new MultiReadExchangeCartCleanReturn());
      line.setProduct(item.getProduct());
      line.setSizeDefinition(item.getSizeDefinition());
      line.setFinishingMethod(item.getFinishingMethod());
      line.setCodeUniquely(true);
      line.setScanned(line.getScanned() + 1);
    }
    return new ArrayList<MultiReadExchangeCartCleanReturn>(perProduct.values());
  }

  public synchronized List<MultiReadExchangeCartSoilInscans> getMultiReadExchangeCartSoilInscansCollection(long batchID)
  {
    List<MultiReadExchangeCartSoilInscans> lines = new ArrayList<MultiReadExchangeCartSoilInscans>();
    for (MultiReadExchangeCartCleanReturn read : getMultiReadExchangeCartCleanReturnCollection(batchID))
    {
      MultiReadExchangeCartSoilInscans line = new MultiReadExchangeCartSoilInscans();
      line.setProduct(read.getProduct());
      line.setSizeDefinition(read.getSizeDefinition());
      line.setQuantity(read.getScanned());
      line.setApproved(true);
      lines.add(line);
    }
    return lines;
  }

  public synchronized Collection<MultiReadExceptionReasonInfo> getAllRejectReasonsForBatch(long batchID)
  {
    ArrayList<MultiReadExceptionReasonInfo> reasons = new ArrayList<MultiReadExceptionReasonInfo>();
    if (unknownReads.containsKey(batchID))
    {
      MultiReadExceptionReasonInfo reason = new MultiReadExceptionReasonInfo();
      reason.setReasonDescription("Unknown ID code");
      reason.setQuantity(unknownReads.get(batchID));
      reasons.add(reason);
    }
    return reasons;
  }

  /** The special scans configured for the workstation. */
  public ArrayList<SpecialScan> getAllTransactionsForWorkstation(long workstationID)
  {
    ArrayList<SpecialScan> result = new ArrayList<SpecialScan>();
    for (SpecialScan ss : store.getAll(SpecialScan.class, null))
      if (ss.getWorkstation() != null && ss.getWorkstation().getID() == workstationID)
        result.add(ss);
    return result;
  }

  /** A new delivery load becomes initialized; one in another status is refused. */
  public void callInitializeDeliveryLoad(long deliveryLoadID) throws ServerArchipelException
  {
    obvatia.bl.scan.DeliveryLoad load = (obvatia.bl.scan.DeliveryLoad) genericLoad(deliveryLoadID,
        obvatia.bl.scan.DeliveryLoad.class);
    if (load.getStatus() != 1)
      throw new ServerArchipelException("The delivery load " + load.getLoadNumber() + " is not new");
    load.setStatus(2);
    store.update(load);
  }

  public List<?> genericGetCollectionForGrid(SelectionCriteria sc, Class<?> type)
  {
    return genericGetAll(sc, type);
  }

  public SortTubDetailsDTO loadSortTubDetails(long sortTubID) throws ServerArchipelException
  {
    SortTub tub = (SortTub) genericLoad(sortTubID, SortTub.class);
    SortTubDetailsDTO details = new SortTubDetailsDTO();
    details.setFrom(tub.getID(), tub.getWorkstation(), tub.getTubNumber(), tub.getStatus(), tub.getSortingRule(),
        tub.getContents());
    return details;
  }

  public SortTubReleasedDetailsDTO loadSortTubReleasedDetails(long sortTubReleasedID) throws ServerArchipelException
  {
    SortTubReleasedDetailsDTO details = new SortTubReleasedDetailsDTO();
    details.setFrom((SortTubReleased) genericLoad(sortTubReleasedID, SortTubReleased.class));
    return details;
  }

  /** The tubs (not released) at the workstation. */
  private List<SortTub> openTubs(long workstationID)
  {
    List<SortTub> result = new ArrayList<SortTub>();
    for (SortTub tub : store.getAll(SortTub.class, null))
      if (tub.getWorkstation().getID() == workstationID)
        result.add(tub);
    return result;
  }

  public List<SortTub> getAvailableTubsForContentsMove(long workstationID, boolean forMerge)
  {
    List<SortTub> result = new ArrayList<SortTub>();
    for (SortTub tub : openTubs(workstationID))
      if ((tub.getStatus() != 0) == forMerge)
        result.add(tub);
    return result;
  }

  public boolean existsOpenSortTubForWorkstationAndTubNumber(long workstationID, int tubNumber)
  {
    for (SortTub tub : openTubs(workstationID))
      if (tub.getTubNumber() == tubNumber)
        return true;
    return false;
  }

  /** The target tub takes over the contents, status and sorting rule of the tub; that one is empty then. */
  public void moveSortTubContentsToExistingTub(SortTubDetailsDTO from, SortTub to) throws ServerArchipelException
  {
    SortTub source = (SortTub) genericLoad(from.getID(), SortTub.class);
    SortTub target = (SortTub) genericLoad(to.getID(), SortTub.class);
    if (target.getStatus() != 0)
      throw new ServerArchipelException("The sort tub " + target.getTubNumber() + " is not empty");
    target.setStatus(source.getStatus());
    target.setSortingRule(source.getSortingRule());
    mergeSortTubContents(source.getID(), target.getID());
  }

  public void moveSortTubContentsToNewTub(SortTubDetailsDTO from, int tubNumber) throws ServerArchipelException
  {
    SortTub source = (SortTub) genericLoad(from.getID(), SortTub.class);
    if (existsOpenSortTubForWorkstationAndTubNumber(source.getWorkstation().getID(), tubNumber))
      throw new ServerArchipelException("The sort tub " + tubNumber + " exists already");
    SortTub target = new SortTub();
    target.setWorkstation(source.getWorkstation());
    target.setTubNumber(tubNumber);
    target.setStatus(source.getStatus());
    target.setSortingRule(source.getSortingRule());
    store.create(target);
    mergeSortTubContents(source.getID(), target.getID());
  }

  /** The items and weight of the one tub go into the other; the first is empty then. */
  public void mergeSortTubContents(long fromSortTubID, long toSortTubID) throws ServerArchipelException
  {
    SortTub source = (SortTub) genericLoad(fromSortTubID, SortTub.class);
    SortTub target = (SortTub) genericLoad(toSortTubID, SortTub.class);
    target.getContents().addAll(source.getContents());
    target.setWeight(target.getWeight() + source.getWeight());
    clearSortTubContents(fromSortTubID);
  }

  /** The tub is empty and new again. */
  public void clearSortTubContents(long sortTubID) throws ServerArchipelException
  {
    SortTub tub = (SortTub) genericLoad(sortTubID, SortTub.class);
    tub.getContents().clear();
    tub.setWeight(0);
    tub.setStatus(0);
    tub.setSortingRule(null);
  }

  public Object genericLoad(PersistentObject po) throws ServerArchipelException
  {
    return genericLoad(po.getID(), po.getClass());
  }

  public List<SortTub> getExistingSortTubsForCurrentWorkstation(long workstationID)
  {
    return openTubs(workstationID);
  }

  public List<SortTub> getLatestInfoOnTubsReleasedWithNumbersNotIn(List<Integer> tubNumbers, long workstationID)
  {
    java.util.Map<Integer, SortTubReleased> latest = new java.util.TreeMap<Integer, SortTubReleased>();
    for (SortTubReleased tub : store.getAll(SortTubReleased.class, null))
      if (tub.getWorkstation().getID() == workstationID && !tubNumbers.contains(tub.getTubNumber())
          && (!latest.containsKey(tub.getTubNumber())
              || latest.get(tub.getTubNumber()).getReleaseDate().before(tub.getReleaseDate())))
        latest.put(tub.getTubNumber(), tub);
    List<SortTub> result = new ArrayList<SortTub>();
    for (SortTubReleased released : latest.values())
    {
      SortTub tub = new SortTub();
      tub.setTubNumber(released.getTubNumber());
      tub.setSortingRule(released.getSortingRule());
      result.add(tub);
    }
    return result;
  }

  public void updateStatusAndRuleForSortTub(long sortTubID, int status, long sortingRuleID) throws ServerArchipelException
  {
    SortTub tub = (SortTub) genericLoad(sortTubID, SortTub.class);
    tub.setStatus(status);
    tub.setSortingRule(sortingRuleID < 0 ? null : (SortingRule) genericLoad(sortingRuleID, SortingRule.class));
  }

  public SortTubContentDetailsDTO loadSortTubContentDetails(long sortTubID) throws ServerArchipelException
  {
    return new SortTubContentDetailsDTO((SortTub) genericLoad(sortTubID, SortTub.class));
  }

  /** The items of the tub to sterilize: none here, the items carry no subcontractor. */
  public List<SortTubContentUniqueItemInfoDTO> getSortTubContentUniqueItemInfoDTOListForSortTubID(long sortTubID)
  {
    return new ArrayList<SortTubContentUniqueItemInfoDTO>();
  }

  /** The tub becomes a released tub of today; a washing process is needed. */
  public void processReleaseSortTubWithSterilizationDate(List<SortTubContentUniqueItemInfoDTO> items, long sortTubID,
      String remark, long machineCompartmentID, long washingProcessID) throws ServerArchipelException
  {
    SortTub tub = (SortTub) genericLoad(sortTubID, SortTub.class);
    WashingProcess washingProcess = store.find(WashingProcess.class, washingProcessID);
    if (washingProcess == null)
      throw new ServerArchipelException("Choose the washing process of sort tub " + tub.getTubNumber());
    store.create(new SortTubReleased(tub, new java.sql.Date(System.currentTimeMillis()), washingProcess));
    store.delete(SortTub.class, sortTubID);
  }




  private UniqueItem item(long uniqueItemID) throws ServerArchipelException
  {
    UniqueItem ui = store.find(UniqueItem.class, uniqueItemID);
    if (ui == null)
      throw new ServerArchipelException("Item " + uniqueItemID + " does not exist");
    return ui;
  }

  /** Registers the scan: only existing items can be scanned. */
  public void processScan(long uniqueItemID, int dialogType, ArrayList scanFlags) throws ServerArchipelException
  {
    item(uniqueItemID);
  }

  private List<UniqueItem> itemsIn(ActiveStockLocation location)
  {
    List<UniqueItem> items = new ArrayList<UniqueItem>();
    for (UniqueItem ui : store.getAll(UniqueItem.class, null))
      if (location.equals(ui.getActiveStockLocation()))
        items.add(ui);
    return items;
  }

  /** Whether the item may join the items already in the location. */
  private static boolean fits(UniqueItem ui, ActiveStockLocation location, List<UniqueItem> items)
  {
    for (UniqueItem other : items)
      if (!location.isMultipleStorageAllowed()
          || !location.isMultipleCustomersAllowed() && !other.getRelatedCustomer().equals(ui.getRelatedCustomer())
          || !location.isMultipleProductSizeAllowed() && (!other.getProduct().equals(ui.getProduct())
              || !other.getSizeDefinition().equals(ui.getSizeDefinition())))
        return false;
    return true;
  }

  /** The first active location holding items of the item's customer it may join, else the first empty one. */
  public ActiveStockLocation determineActiveStockLocation(long uniqueItemID) throws ServerArchipelException
  {
    UniqueItem ui = item(uniqueItemID);
    ActiveStockLocation empty = null;
    for (ActiveStockLocation location : store.getAll(ActiveStockLocation.class, null))
    {
      List<UniqueItem> items = itemsIn(location);
      if (!location.isActive())
        continue;
      if (items.isEmpty() && empty == null)
        empty = location;
      else if (!items.isEmpty() && items.get(0).getRelatedCustomer().equals(ui.getRelatedCustomer()) && fits(ui, location, items))
        return location;
    }
    return empty;
  }

  /** Stores the item in the location; a location it may not join is refused. */
  public void processStorageScan(long uniqueItemID, ArrayList scanFlags, ActiveStockLocation location)
      throws ServerArchipelException
  {
    UniqueItem ui = item(uniqueItemID);
    if (!fits(ui, location, itemsIn(location)))
      throw new ScanException("Item " + ui.getIdCode() + " may not be stored in " + location.getSection() + "/"
          + location.getLocation(), location);
    ui.setActiveStockLocation(location);
    store.update(ui);
  }

  /** A location holding items of another customer does not suit the item's delivery scheme and day. */
  public boolean checkActiveStockLocationDeliverySchemeAndDay(long uniqueItemID, ActiveStockLocation location)
      throws ServerArchipelException
  {
    UniqueItem ui = item(uniqueItemID);
    for (UniqueItem other : itemsIn(location))
      if (!other.getRelatedCustomer().equals(ui.getRelatedCustomer()))
        return false;
    return true;
  }

  public List<UniqueItem> getUniqueItemsForActiveStockLocation(long activeStockLocationID)
  {
    ActiveStockLocation location = store.find(ActiveStockLocation.class, activeStockLocationID);
    return location == null ? new ArrayList<UniqueItem>() : itemsIn(location);
  }

  public ActiveStockLocation getActiveStockLocation(String uniqueID)
  {
    for (ActiveStockLocation location : store.getAll(ActiveStockLocation.class, null))
      if (uniqueID.equals(location.getUniqueID()))
        return location;
    return null;
  }

  /** The active stock deliveries of the route control. */
  public ArrayList<ActiveStockDelivery> generateActiveStockDeliveryPerRoute(long routeControlID)
  {
    ArrayList<ActiveStockDelivery> result = new ArrayList<ActiveStockDelivery>();
    for (ActiveStockDelivery asd : store.getAll(ActiveStockDelivery.class, null))
      if (asd.getRouteControl().getID() == routeControlID)
        result.add(asd);
    return result;
  }

  public void completeRouteControlOutscanPerRoute(RouteControl routeControl)
  {
    store.update(routeControl);
  }

  /** The stand-in counts the outscans per route on the client's table only. */
  public void setNormalModeOutscanPerRoute(boolean normalMode)
  {
  }

  /** Delivers all active stock of the route control without scanning and completes it. */
  public void outscanActiveStockAlternativeProcedure(CallbackObject callbackObject, long routeControlID)
  {
    for (ActiveStockDelivery asd : generateActiveStockDeliveryPerRoute(routeControlID))
    {
      asd.setQtyDelivered(asd.getQtyToDeliver() - asd.getQtySubstituted());
      callbackObject.addMessage(asd.getProduct().getCode() + ": " + asd.getQtyDelivered());
    }
    RouteControl rc = store.find(RouteControl.class, routeControlID);
    rc.setActiveStockCompleted(true);
    store.update(rc);
    callbackObject.setFinished();
  }

  /** Empties the active stock locations of the items of the products and sizes the route delivered. */
  public void clearActiveStockLocationsAlternativeProcedure(long routeControlID)
  {
    for (ActiveStockDelivery asd : generateActiveStockDeliveryPerRoute(routeControlID))
      for (UniqueItem ui : store.getAll(UniqueItem.class, null))
        if (ui.getActiveStockLocation() != null && ui.getProduct().equals(asd.getProduct())
            && ui.getSizeDefinition().equals(asd.getSizeDefinition()))
          ui.setActiveStockLocation(null);
  }

  /** The repairs registered for the consumption point (and item, -1 for none) on the day of the date. */
  public ArrayList<RepairHistory> getAllRepairHistoriesForTsServiceRegistration(long customerID,
      long distributionPointID, long date, long uniqueItemID)
  {
    String day = new java.sql.Date(date).toString();
    ArrayList<RepairHistory> result = new ArrayList<RepairHistory>();
    for (RepairHistory rh : store.getAll(RepairHistory.class, null))
      if (rh.getCustomer().getID() == customerID && rh.getDistributionPoint().getID() == distributionPointID
          && rh.getRepairDate() != null && day.equals(new java.sql.Date(rh.getRepairDate().getTime()).toString())
          && (rh.getUniqueItem() == null ? uniqueItemID == -1 : rh.getUniqueItem().getID() == uniqueItemID))
        result.add(rh);
    return result;
  }

  /** Inserts ('I') or updates the repairs; stored ones are flagged 'U'. */
  public void updateRepairHistoriesForTsServiceRegistration(ArrayList repairHistories)
  {
    for (Object o : repairHistories)
    {
      RepairHistory rh = (RepairHistory) o;
      if (rh.getDbFlag() == 'I')
        store.create(rh);
      else
        store.update(rh);
      rh.setDbFlag('U');
    }
  }

  public void swapSortingRulePriority(SortingRule sortingRule1, SortingRule sortingRule2) throws ServerArchipelException
  {
    SortingRule stored1 = copy((SortingRule) genericLoad(sortingRule1.getID(), SortingRule.class));
    SortingRule stored2 = copy((SortingRule) genericLoad(sortingRule2.getID(), SortingRule.class));
    short priority = stored1.getPriority();
    stored1.setSequenceNumber(stored2.getPriority());
    stored2.setSequenceNumber(priority);
    store.update(stored1);
    store.update(stored2);
  }

  /** A copy of the rule, as the server's answers are (the client swaps the priorities of its own objects). */
  private static SortingRule copy(SortingRule rule)
  {
    return new Gson().fromJson(new Gson().toJson(rule), SortingRule.class);
  }

  public boolean existsSortTubLinkedToSortingRule(long sortingRuleID)
  {
    for (SortTub tub : store.getAll(SortTub.class, null))
      if (tub.getSortingRule() != null && tub.getSortingRule().getID() == sortingRuleID)
        return true;
    return false;
  }

  public void updateSortingRuleComponent(int oldSortField, SortingRuleComponent component) throws ServerArchipelException
  {
    List<SortingRuleComponent> components = ((SortingRule) genericLoad(component.getID(), SortingRule.class))
        .getSortingRuleComponentList();
    components.removeIf(c -> c == component || c.getSortField() == oldSortField);
    components.add(component);
  }

  public void removeSortingRuleComponent(int sortField, SortingRuleComponent component) throws ServerArchipelException
  {
    ((SortingRule) genericLoad(component.getID(), SortingRule.class)).getSortingRuleComponentList()
        .removeIf(c -> c.getSortField() == sortField);
  }

  /** The session's plant's rules are removed, the source plant's copied to it with their priorities and components. */
  public void copySortingRulesFromPlant(long sourcePlantID)
  {
    Plant plant = ProxyAppServer.getInstance().getSysUserProfile().getBusinessUnit().getPlant();
    for (SortingRule rule : store.getAll(SortingRule.class, null))
      if (rule.getPlant() != null && rule.getPlant().getID() == plant.getID())
        store.delete(SortingRule.class, rule.getID());
    for (SortingRule rule : store.getAll(SortingRule.class, null))
      if (rule.getPlant() != null && rule.getPlant().getID() == sourcePlantID)
      {
        SortingRule copy = copy(rule);
        copy.setID(0);
        copy.setPlant(plant);
        long id = store.create(copy);
        copy.getSortingRuleComponentList().forEach(c -> c.setID(id));
      }
  }

  /** The item's last scan (the highest ID) in the batch, or null. */
  public Scan getlastScanForUniqueItemInCleanroomBatch(long uniqueItemID, String batchNumber)
  {
    Scan last = null;
    for (Scan scan : store.getAll(Scan.class, null))
      if (scan.getUniqueItemID() == uniqueItemID && batchNumber.equals(scan.getBatchNumber()))
        last = scan;
    return last;
  }

  public void createPackoutScan(UniqueItem uniqueItem, String batchNumber)
  {
    store.create(new Scan(uniqueItem.getID(), batchNumber, transactionType(2)));
  }

  /** A cancellation is no packout: its transaction type is 0. */
  public void createCancelPackoutScan(UniqueItem uniqueItem, String batchNumber)
  {
    store.create(new Scan(uniqueItem.getID(), batchNumber, transactionType(0)));
  }

  public void deleteEnhancedCleanroomBatchDeliveryScan(long uniqueItemID, String batchNumber)
  {
    for (Scan scan : store.getAll(Scan.class, null))
      if (scan.getUniqueItemID() == uniqueItemID && batchNumber.equals(scan.getBatchNumber())
          && scan.getTransactionType().getID() == 2)
        store.delete(Scan.class, scan.getID());
  }

  private static TransactionType transactionType(long id)
  {
    TransactionType type = new TransactionType();
    type.setID(id);
    return type;
  }

  /**
   * The wearer's garments: unique items (in circulation, or put to rag) and non-unique items (in circulation) of the
   * inventory lines of the criteria's wearer, employment, line, product and size (-1: any).
   */
  public ArrayList getGarmentsPerWearer(SelectionCriteria sc, boolean inCirculation, boolean unique, boolean nonUnique)
  {
    ArrayList result = new ArrayList();
    if (unique)
      for (UniqueItemNonPool u : store.getAll(UniqueItemNonPool.class, null))
        if ((u instanceof RaggedItem) != inCirculation && isOfWearer(sc, u.getWearerInventory()))
          result.add(u);
    if (nonUnique && inCirculation)
      for (NonUniqueItem n : store.getAll(NonUniqueItem.class, null))
        if (isOfWearer(sc, n.getWearerInventory()))
          result.add(n);
    return result;
  }

  private static boolean isOfWearer(SelectionCriteria sc, WearerInventory wi)
  {
    return wi != null && meets(sc, "wearerID", wi.getWearerEmployment().getWearer().getID())
        && meets(sc, "employmentNr", wi.getWearerEmployment().getSequenceNumber()) && meets(sc, "wearerInventoryID", wi.getID())
        && meets(sc, "productID", wi.getProduct().getID()) && meets(sc, "sizeID", wi.getSizeDefinition().getID());
  }

  private static boolean meets(SelectionCriteria sc, String field, long value)
  {
    SelectionCriteria.ConditionObject co = sc.getConditionForField(field);
    return co == null || ((Number) co.value).longValue() == -1 || ((Number) co.value).longValue() == value;
  }

  /**
   * Moves the unique items to the wearer with the number (of each item's customer): each goes to that wearer's inventory
   * line of its product and size (of the latest employment). An unknown wearer or a missing line is refused, before
   * anything moves.
   */
  public void moveUniqueItems(ArrayList<Object> items, long wearerNumber) throws ServerArchipelException
  {
    Map<UniqueItemNonPool, WearerInventory> moves = new LinkedHashMap<UniqueItemNonPool, WearerInventory>();
    for (Object o : items)
    {
      UniqueItemNonPool u = store.find(UniqueItemNonPool.class, ((UniqueItemNonPool) o).getID());
      if (store.getAll(obvatia.bl.garment.Wearer.class, null).stream().noneMatch(w -> w.getWearerNumber() == wearerNumber
          && w.getCustomer().getID() == u.getCustomer().getID()))
        throw new ServerArchipelException("No wearer " + wearerNumber + " of customer " + u.getCustomer().getNumber());
      WearerInventory line = null;
      for (WearerInventory wi : store.getAll(WearerInventory.class, null))
        if (wi.getWearerEmployment().getWearer().getWearerNumber() == wearerNumber
            && wi.getWearerEmployment().getWearer().getCustomer().getID() == u.getCustomer().getID()
            && wi.getProduct().getID() == u.getProduct().getID()
            && wi.getSizeDefinition().getID() == u.getSizeDefinition().getID() && (line == null
                || wi.getWearerEmployment().getSequenceNumber() > line.getWearerEmployment().getSequenceNumber()))
          line = wi;
      if (line == null)
        throw new ServerArchipelException("The wearer " + wearerNumber + " has no inventory line of "
            + u.getProduct().getCode() + " " + u.getSizeDefinition().getCode());
      moves.put(u, line);
    }
    for (Map.Entry<UniqueItemNonPool, WearerInventory> e : moves.entrySet())
    {
      e.getKey().setWearerInventory(e.getValue());
      e.getKey().setWearerEmployment(e.getValue().getWearerEmployment());
    }
  }

  /** The automatic flag that sets the flag, or null. */
  public obvatia.bl.scan.AutomaticFlag getAutomaticFlagForFlagID(long flagID)
  {
    return store.getAll(obvatia.bl.scan.AutomaticFlag.class, null).stream().filter(af -> af.getFlag().getID() == flagID)
        .findFirst().orElse(null);
  }

  /** The ID of the unique item with the ID code; 0 when none. */
  public long getUniqueItemID(String idCode)
  {
    for (UniqueItem u : store.getAll(UniqueItem.class, null))
      if (idCode.equals(u.getIdCode()))
        return u.getID();
    return 0;
  }

  /** The status of the wearer's unique item; empty when it has none. */
  public String getStatusForUniqueItem(long uniqueItemID)
  {
    UniqueItemNonPool u = store.find(UniqueItemNonPool.class, uniqueItemID);
    return u == null || u.getStatus() == null ? "" : u.getStatus();
  }

  /**
   * The non-unique item becomes a unique item with the ID code, of its inventory line and of the customer (else the
   * wearer's); an ID code in use, or an item not (or no longer) non-unique, is refused.
   */
  public UniqueItem makeUnique(CallbackObject callback, Customer customer, String idCode, boolean customerOwned,
      boolean customerRelated, NonUniqueItem item, String remark) throws ServerArchipelException
  {
    NonUniqueItem stored = store.find(NonUniqueItem.class, item.getID());
    if (stored == null)
      throw new ServerArchipelException("The item " + item.getID() + " is no non-unique item");
    if (getUniqueItemID(idCode) > 0)
      throw new ServerArchipelException("The ID code " + idCode + " is in use already");
    WearerInventory wi = stored.getWearerInventory();
    UniqueItemNonPool u = new UniqueItemNonPool();
    u.setIdCode(idCode);
    u.setProduct(wi.getProduct());
    u.setSizeDefinition(wi.getSizeDefinition());
    u.setFinishingMethod(wi.getFinishingMethod());
    u.setCustomer(customer != null ? customer : wi.getWearerEmployment().getWearer().getCustomer());
    u.setWearerEmployment(wi.getWearerEmployment());
    u.setWearerInventory(wi);
    u.setCustomerOwned(customerOwned);
    store.create(u);
    store.delete(NonUniqueItem.class, item.getID());
    return u;
  }
}
