package obvatia.server;

import java.util.ArrayList;

import obvatia.bl.pwb.TouchScreenPage;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.Stay;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.pwb.Batch;
import obvatia.bl.pwb.BatchColor;
import obvatia.bl.pwb.BatchPickUp;
import obvatia.bl.pwb.Client;
import obvatia.bl.pwb.ClientDeliveryNote;
import obvatia.bl.pwb.ClientDeliveryNoteLine;
import obvatia.bl.pwb.CustomerResidentialSettings;
import obvatia.bl.pwb.RaggedResidentialItem;
import obvatia.bl.pwb.URIScanInfo;
import obvatia.bl.pwb.UniqueResidentialItem;
import obvatia.bl.scan.SpecialScan;
import obvatia.dto.DTOCode;
import obvatia.exceptions.NoDataFoundException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;
import java.util.LinkedHashSet;
import java.util.Arrays;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.pwb.DTOSortDeviceInfo;
import obvatia.bl.pwb.LTXSortSession;
import obvatia.bl.pwb.LTXSortSessionLocation;
import obvatia.bl.pwb.LTXSortingDeviceMessage;
import obvatia.callback.CallbackObject;
import obvatia.dto.DTOSortBatchQuantities;

/**
 * Stand-in for the application server's PWB manager.
 */
public class PWBMgrStandIn extends StandInMgr
{
  public PWBMgrStandIn(DataStore store)
  {
    super(store);
  }

  /** The pages of the soil count application (2) for the customer and its consumption point (SoilCountPage). */
  public ArrayList getAllTouchScreenPagesForBagTagSoilCount(long customerID, long dipID)
  {
    ArrayList result = new ArrayList();
    for (TouchScreenPage page : store.getAll(TouchScreenPage.class, null))
      if (SoilCountPage.isFor(page, customerID, dipID))
        result.add(page);
    return result;
  }

  /** As the generic one; a client delivery note gets the number after the highest stored one. */
  @Override
  public long genericCreate(Object o) throws obvatia.exceptions.UniqueConstrainedException
  {
    if (o instanceof ClientDeliveryNote && ((ClientDeliveryNote) o).getNoteNumber() == 0)
      set(o, "noteNumber", store.getAll(ClientDeliveryNote.class, null).stream()
          .mapToLong(ClientDeliveryNote::getNoteNumber).max().orElse(0) + 1);
    return super.genericCreate(o);
  }

  static final int PRESORT_STAY_NR = 15;
  static final int INSCAN_STAY_NR = 10;

  private final Set<Long> addLocks = new HashSet<Long>();
  private Batch addedBatch;

  public URIScanInfo getURIforPRESORT(String idCode) throws NoDataFoundException
  {
    return scanInfo(findItem(idCode));
  }

  /**
   * Scans the item in for the client delivery note: it comes into the note's batch and stay
   * INSCAN_STAY_NR, and counts as scanned in on the note's line of its product (productID -1) or of the given one.
   */
  public void processURIforINSCANClient(long uriID, long clientDeliveryNoteID, ArrayList scanFlags, boolean bulk,
      long productID) throws ServerArchipelException
  {
    UniqueResidentialItem uri = (UniqueResidentialItem) genericLoad(uriID, UniqueResidentialItem.class);
    ClientDeliveryNote cdn = (ClientDeliveryNote) genericLoad(clientDeliveryNoteID, ClientDeliveryNote.class);
    Product product = productID == -1 ? uri.getProduct() : (Product) genericLoad(productID, Product.class);
    if (cdn.getClientDeliveryNoteLines() == null)
      set(cdn, "clientDeliveryNoteLines", new ArrayList<ClientDeliveryNoteLine>());
    ClientDeliveryNoteLine line = null;
    for (ClientDeliveryNoteLine l : cdn.getClientDeliveryNoteLines())
      if (product != null && product.getDescription().equals(l.getProductDescription())
          && l.getFinishingMethod() == uri.getFinishingMethod())
        line = l;
    if (line == null)
    {
      line = new ClientDeliveryNoteLine();
      set(line, "productDescription", product == null ? null : product.getDescription());
      set(line, "finishingMethod", uri.getFinishingMethod());
      cdn.getClientDeliveryNoteLines().add(line);
    }
    line.setQtyScannedIn(line.getQtyScannedIn() + 1);
    store.update(cdn);
    uri.setInscanBatch(cdn.getBatch());
    for (Stay stay : store.getAll(Stay.class, null))
      if (stay.getStayNr() == INSCAN_STAY_NR)
        moveTo(uri, stay);
  }

  /** Whether a client delivery note of the batch belongs to a customer whose notes are printed where the filters say. */
  public boolean existsCustomersInBatchForDeliveryNotePrinting(long batchID, List<Integer> customerPrintCDNFilters)
  {
    return getClientDelNotesInBatchForPrint(batchID, -1, -1, null).stream()
        .anyMatch(cdn -> customerPrintCDNFilters.contains(printFilter(cdn)));
  }

  /**
   * The batch's client delivery notes to print, by client number: of customers with the print filter (-1: any),
   * of clients with the presort number (-1: any), of the given notes only where some are given.
   */
  public List<ClientDeliveryNote> getClientDelNotesInBatchForPrint(long batchID, int customerPrintCDNFilter,
      int presortNumber, ArrayList clientDelNotes)
  {
    Set<ClientDeliveryNote> notes = new LinkedHashSet<ClientDeliveryNote>();
    for (ClientDeliveryNote cdn : store.getAll(ClientDeliveryNote.class, null))
      if (cdn.getBatch() != null && cdn.getBatch().getID() == batchID)
        notes.add(cdn);
    for (ResidentialItem item : itemsInBatch(batchID, -1))
      notes.add(item.getClientDeliveryNote());
    List<ClientDeliveryNote> result = new ArrayList<ClientDeliveryNote>();
    for (ClientDeliveryNote cdn : notes)
      if ((customerPrintCDNFilter == -1 || printFilter(cdn) == customerPrintCDNFilter)
          && (presortNumber == -1 || cdn.getClient().getPresortNumber() == presortNumber)
          && (clientDelNotes == null || clientDelNotes.isEmpty() || clientDelNotes.contains(cdn)))
        result.add(cdn);
    result.sort((a, b) -> Long.compare(a.getClient().getClientNumber(), b.getClient().getClientNumber()));
    return result;
  }

  private static int printFilter(ClientDeliveryNote cdn)
  {
    CustomerResidentialSettings crs = cdn.getClient().getCustomer().getCustomerResidentialSettings();
    return crs == null ? 0 : crs.getPrintClientDeliveryNotes();
  }

  /** The batches whose cards are printed with the batch: the batch and its additional bulk batches. */
  public ArrayList<Batch> updateBatchesForPrintBatchCards(long batchID)
  {
    ArrayList<Batch> result = new ArrayList<Batch>();
    for (Batch b : store.getAll(Batch.class, null))
      if (b.getID() == batchID || b.getBulkMasterBatch() != null && b.getBulkMasterBatch().getID() == batchID)
        result.add(b);
    return result;
  }

  public void updateEmptiedClientDeliveryNote(long clientDeliveryNoteID) throws ServerArchipelException
  {
    ClientDeliveryNote cdn = (ClientDeliveryNote) genericLoad(clientDeliveryNoteID, ClientDeliveryNote.class);
    cdn.setEmptied(cdn.getEmptied() + 1);
    store.update(cdn);
  }

  public void updateClientDeliveryNote(ClientDeliveryNote clientDeliveryNote)
  {
    store.update(clientDeliveryNote);
  }

  /** The item of the ID code, or the ragged item that had it, or null. */
  public PersistentObject getUniqueResidentialItem(String idCode)
  {
    for (RaggedResidentialItem rri : store.getAll(RaggedResidentialItem.class, null))
      if (idCode.equals(rri.getIdCode()))
        return rri;
    try
    {
      return findItem(idCode);
    }
    catch (NoDataFoundException ex)
    {
      return null;
    }
  }

  /** The item is replaced by a ragged item with its ID code (the data hold no product quantities to update). */
  public void takeURIOutOfCirculationAndUpdPQ(UniqueResidentialItem uri)
  {
    store.delete(UniqueResidentialItem.class, uri.getID());
    store.create(new RaggedResidentialItem(uri.getIdCode(), uri.getClient()));
  }

  /** Puts the flag on the labelled item, or on the item of a batch that the outscan scans. */
  public void putFlagOnURI(long uriID, obvatia.bl.garment.Flag flag) throws ServerArchipelException
  {
    ResidentialItem item = store.find(ResidentialItem.class, uriID);
    if (item != null)
    {
      if (!item.getFlags().contains(flag))
        item.getFlags().add(flag);
      return;
    }
    UniqueResidentialItem uri = (UniqueResidentialItem) genericLoad(uriID, UniqueResidentialItem.class);
    if (!uri.getFlags().contains(flag))
      uri.getFlags().add(flag);
    store.update(uri);
  }

  public URIScanInfo getURIForScanID(String idCode, boolean outscan)
      throws ServerArchipelException, NoDataFoundException
  {
    for (UniqueResidentialItem uri : store.getAll(UniqueResidentialItem.class, null))
      if (idCode.equals(uri.getIdCode()))
        return scanInfo(uri);
    for (ResidentialItem item : store.getAll(ResidentialItem.class, null))
    {
      if (item.getIdCode().equals(idCode))
      {
        Customer customer = item.getClient().getCustomer();
        // sorted at the client's location of the batch's sort session, else by its presort number
        String sortingInfo = item.getClient().getPresortNumber() == 0 ? null
            : String.valueOf(item.getClient().getPresortNumber());
        for (LTXSortSessionLocation location : store.getAll(LTXSortSessionLocation.class, null))
          if (location.getClient() != null && location.getClient().getID() == item.getClient().getID()
              && item.getBatch() != null && location.getSession().getBatch() != null
              && location.getSession().getBatch().getID() == item.getBatch().getID())
            sortingInfo = location.getRowCode() + location.getPositionCode();
        Product product = null;
        for (Product p : store.getAll(Product.class, null))
          if (p.getDescription() != null && p.getDescription().equals(item.getLine().getProductDescription()))
            product = p;
        FinishingMethod finishingMethod = item.getLine().getFinishingMethod();
        return uriScanInfo("id", item.getID(), "clientID", item.getClient().getID(), "clientNumber",
            item.getClient().getClientNumber(), "clientName", item.getClient().getName(), "clientPresortNumber",
            item.getClient().getPresortNumber(), "customerID", customer.getID(), "customerNumber", customer.getNumber(),
            "customerName", customer.getName(), "inscanBatchID", item.getBatch() == null ? 0L : item.getBatch().getID(),
            "productID", product == null ? 0L : product.getID(), "productCode", product == null ? null : product.getCode(),
            "productDescription", item.getLine().getProductDescription(), "sizeDescription",
            item.getLine().getSizeDescription(), "finishingMethodID", finishingMethod == null ? 0L
                : finishingMethod.getID(), "finishingMethodDescription", finishingMethod == null ? null
                : finishingMethod.getDescription(), "sortingInfo1", sortingInfo, "sortingInfo2",
            item.getClient().getName());
      }
    }
    throw new NoDataFoundException("No item with ID code " + idCode);
  }

  /**
   * The batches with one of the statuses (of the year and week when not -1) that the scanned item may be in: those
   * of its customer and, when soil is received, those without a customer.
   */
  public List<Batch> getBatchesForScanID(URIScanInfo uriScanInfo, int year, int week, int presortNumber,
      ArrayList<Integer> statuses, boolean soilReceiving)
  {
    List<Batch> batches = new ArrayList<Batch>();
    for (Batch b : store.getAll(Batch.class, null))
      if (statuses.contains(b.getStatus()) && (year == -1 || b.getYear() == year) && (week == -1 || b.getWeek() == week)
          && (b.getCustomer() == null ? soilReceiving : b.getCustomer().getID() == uriScanInfo.getCustomerID()))
        batches.add(b);
    return batches;
  }

  public void processURIforPRESORT(long uriID, ArrayList scanFlags) throws ServerArchipelException
  {
    UniqueResidentialItem uri = (UniqueResidentialItem) genericLoad(uriID, UniqueResidentialItem.class);
    for (Stay stay : store.getAll(Stay.class, null))
      if (stay.getStayNr() == PRESORT_STAY_NR)
        moveTo(uri, stay);
  }

  public void processURIforSpecialScan(long uriID, ArrayList scanFlags, SpecialScan specialScan)
      throws ServerArchipelException
  {
    UniqueResidentialItem uri = (UniqueResidentialItem) genericLoad(uriID, UniqueResidentialItem.class);
    uri.setLastTransactionType(specialScan.getTransactionType());
    uri.setStayDate(new Date());
    store.update(uri);
  }

  public int getNumberOfClientDelNotesInBatch(long batchID, int cdnOrigin)
  {
    int n = 0;
    for (ClientDeliveryNote cdn : store.getAll(ClientDeliveryNote.class, null))
      if (cdn.getBatch() != null && cdn.getBatch().getID() == batchID && cdn.getOrigin() == cdnOrigin)
        n++;
    return n;
  }

  /** The ID of a client delivery note of the customer in the batch, 0 if none. */
  public long getAnyClientDelNoteIDInBatch(long customerID, long batchID)
  {
    for (ClientDeliveryNote cdn : store.getAll(ClientDeliveryNote.class, null))
      if (cdn.getBatch() != null && cdn.getBatch().getID() == batchID && cdn.getClient().getCustomer() != null
          && cdn.getClient().getCustomer().getID() == customerID)
        return cdn.getID();
    return 0;
  }

  /** Gives the batch the route of the customer's stop whose route drives on the batch's day (if any); returns it. */
  public Batch updateRouteForBatch(long batchID, long customerID) throws ServerArchipelException
  {
    Batch batch = (Batch) genericLoad(batchID, Batch.class);
    for (obvatia.bl.delivery.RouteStop rs : store.getAll(obvatia.bl.delivery.RouteStop.class, null))
      if (rs.getCustomer() != null && rs.getCustomer().getID() == customerID && rs.getRoute().getDrivingDay() != null
          && rs.getRoute().getDrivingDay().getID() == ABSDateUtils.getABSDayOfWeek(batch.getBatchDate()))
        batch.setRoute(rs.getRoute());
    store.update(batch);
    return batch;
  }

  /** Whether someone adds batches (to the master batch; null: plain batches) just now. */
  public boolean isAddBatchLocked(Batch masterBatch)
  {
    return addLocks.contains(masterBatch == null ? 0L : masterBatch.getID());
  }

  public void setBatchAddLocked(Batch masterBatch, boolean locked)
  {
    Long key = masterBatch == null ? 0L : masterBatch.getID();
    if (locked)
      addLocks.add(key);
    else
      addLocks.remove(key);
  }

  public Batch getAddedBatch()
  {
    return addedBatch;
  }

  public void setAddedBatch(Batch batch, Batch masterBatch)
  {
    addedBatch = batch;
  }

  /** Who locked adding batches: the code and name of the stand-in's session. */
  public DTOCode getBatchLockedInfo()
  {
    DTOCode info = new DTOCode();
    set(info, "code", "ABS");
    set(info, "description", "application-server stand-in");
    return info;
  }

  /** The batch colour with the lowest number that no batch of the week (conditions yearBatch, weekBatch) has. */
  public BatchColor getNextBatchColor(SelectionCriteria sc)
  {
    Map<String, Object> values = new HashMap<String, Object>();
    for (SelectionCriteria.ConditionObject co : sc.getConditions())
      values.put(co.field, co.value);
    Set<Long> used = new HashSet<Long>();
    for (Batch b : store.getAll(Batch.class, null))
      if (b.getBatchColor() != null && values.get("yearBatch").equals(b.getYear())
          && values.get("weekBatch").equals(b.getWeek()))
        used.add(b.getBatchColor().getID());
    BatchColor next = null;
    for (BatchColor c : store.getAll(BatchColor.class, null))
      if (!used.contains(c.getID()) && (next == null || c.getNumber() < next.getNumber()))
        next = c;
    if (next == null)
      for (BatchColor c : store.getAll(BatchColor.class, null))
        if (next == null || c.getNumber() < next.getNumber())
          next = c;
    return next;
  }

  /** The customer's residential settings; defaults where the data hold none. */
  public CustomerResidentialSettings getCustomerResidentialSettings(long customerID) throws ServerArchipelException
  {
    CustomerResidentialSettings crs = ((Customer) genericLoad(customerID, Customer.class))
        .getCustomerResidentialSettings();
    return crs == null ? new CustomerResidentialSettings() : crs;
  }

  /** The client number of the customer's only client, else 0 (the data hold no client dates). */
  public long getActiveClientNumberIfOnlyOne(long customerID, long date, boolean active)
  {
    List<Client> clients = clientsOf(customerID);
    return clients.size() == 1 ? clients.get(0).getClientNumber() : 0;
  }

  public Client getClient(long clientID) throws ServerArchipelException
  {
    return (Client) genericLoad(clientID, Client.class);
  }

  /** The pick-up date recorded for the customer in the batch, or 0. */
  public long determinePickUpDateForBPU(long batchID, long customerID)
  {
    BatchPickUp bpu = findBPU(batchID, customerID);
    return bpu == null ? 0 : ABSDateUtils.fromDateToLong(bpu.getPickUpDate());
  }

  /** The customer's delivery days (the PWB ones, type of merchandise 5: the only ones the data hold). */
  public ArrayList<obvatia.bl.customer.Day> loadCustomerDeliveryDays(long customerID, int typeOfMerchandise)
      throws ServerArchipelException
  {
    List<obvatia.bl.customer.Day> days = ((Customer) genericLoad(customerID, Customer.class)).getPwbDeliveryDays();
    return days == null ? new ArrayList<obvatia.bl.customer.Day>() : new ArrayList<obvatia.bl.customer.Day>(days);
  }

  public void createBPU(BatchPickUp batchPickUp)
  {
    store.create(batchPickUp);
  }

  public void storeBPU(BatchPickUp batchPickUp)
  {
    BatchPickUp stored = findBPU(batchPickUp.getBatch().getID(), batchPickUp.getCustomer().getID());
    if (stored != null)
      batchPickUp.setID(stored.getID());
    store.update(batchPickUp);
  }

  private BatchPickUp findBPU(long batchID, long customerID)
  {
    for (BatchPickUp bpu : store.getAll(BatchPickUp.class, null))
      if (bpu.getBatch().getID() == batchID && bpu.getCustomer().getID() == customerID)
        return bpu;
    return null;
  }

  private List<Client> clientsOf(long customerID)
  {
    List<Client> result = new ArrayList<Client>();
    for (Client c : store.getAll(Client.class, null))
      if (c.getCustomer() != null && c.getCustomer().getID() == customerID)
        result.add(c);
    return result;
  }

  private void moveTo(UniqueResidentialItem uri, Stay stay)
  {
    uri.setLastStay(uri.getStay());
    uri.setStay(stay);
    uri.setStayDate(new Date());
    store.update(uri);
  }

  UniqueResidentialItem findItem(String idCode) throws NoDataFoundException
  {
    for (UniqueResidentialItem uri : store.getAll(UniqueResidentialItem.class, null))
      if (idCode.equals(uri.getIdCode()))
        return uri;
    throw new NoDataFoundException("No item with ID code " + idCode);
  }

  /** What the scan screens show of the item. */
  URIScanInfo scanInfo(UniqueResidentialItem uri)
  {
    URIScanInfo info = new URIScanInfo();
    set(info, "id", uri.getID());
    set(info, "flags", new ArrayList<Object>(uri.getFlags()));
    Client client = uri.getClient();
    if (client != null)
    {
      set(info, "clientID", client.getID());
      set(info, "clientNumber", client.getClientNumber());
      set(info, "clientName", client.getName());
      set(info, "clientPresortNumber", client.getPresortNumber());
      set(info, "sortingInfo1", String.valueOf(client.getPresortNumber()));
      set(info, "sortingInfo2", client.getName());
      if (client.getCustomer() != null)
      {
        set(info, "customerID", client.getCustomer().getID());
        set(info, "customerNumber", client.getCustomer().getNumber());
        set(info, "customerName", client.getCustomer().getName());
      }
    }
    if (uri.getProduct() != null)
    {
      set(info, "productID", uri.getProduct().getID());
      set(info, "productCode", uri.getProduct().getCode());
      set(info, "productDescription", uri.getProduct().getDescription());
    }
    if (uri.getFinishingMethod() != null)
    {
      set(info, "finishingMethodID", uri.getFinishingMethod().getID());
      set(info, "finishingMethodDescription", uri.getFinishingMethod().getDescription());
    }
    if (uri.getStay() != null)
      set(info, "statusDescription", uri.getStay().getDescription());
    if (uri.getLastStay() != null)
      set(info, "lastStayDescription", uri.getLastStay().getDescription());
    set(info, "lastStayDate", uri.getStayDate());
    Batch batch = uri.getInscanBatch();
    String usage = store.getSetting(0, "BATCHCODEUSAGE");
    int batchUsage = usage == null ? 0 : Integer.parseInt(usage);
    if (batch != null)
    {
      set(info, "inscanBatchID", batch.getID());
      set(info, "batchProductionCode", batch.getBatchProductionCode(batchUsage));
      set(info, "batchYear", batch.getYear());
      set(info, "batchWeek", batch.getWeek());
      if (batch.getBatchColor() != null)
      {
        set(info, "batchColorNumber", batch.getBatchColor().getNumber());
        set(info, "batchColorDescription", batch.getBatchColor().getDescription());
      }
    }
    return info;
  }

  private static void set(Object o, String field, Object value)
  {
    try
    {
      Field f = o.getClass().getDeclaredField(field);
      f.setAccessible(true);
      f.set(o, value);
    }
    catch (ReflectiveOperationException ex)
    {
      throw new IllegalStateException(ex);
    }
  }


  /** The items received in the batch (of the clients with the presort number; -1: all). */
  private List<ResidentialItem> itemsInBatch(long batchID, int presortNumber)
  {
    List<ResidentialItem> items = new ArrayList<ResidentialItem>();
    for (ResidentialItem item : store.getAll(ResidentialItem.class, null))
      if (item.getBatch() != null && item.getBatch().getID() == batchID
          && (presortNumber == -1 || item.getClient().getPresortNumber() == presortNumber))
        items.add(item);
    return items;
  }

  private Set<Customer> customersInBatch(long batchID)
  {
    Set<Customer> customers = new LinkedHashSet<Customer>();
    for (ResidentialItem item : itemsInBatch(batchID, -1))
      customers.add(item.getClient().getCustomer());
    return customers;
  }

  /** A URIScanInfo with the values of its fields (name, value, ...). */
  private static URIScanInfo uriScanInfo(Object... fieldValues) throws ServerArchipelException
  {
    try
    {
      URIScanInfo uri = new URIScanInfo();
      for (int i = 0; i < fieldValues.length; i += 2)
      {
        Field f = URIScanInfo.class.getDeclaredField((String) fieldValues[i]);
        f.setAccessible(true);
        f.set(uri, fieldValues[i + 1]);
      }
      return uri;
    }
    catch (ReflectiveOperationException ex)
    {
      throw new ServerArchipelException(ex.getMessage());
    }
  }

  /** The item is scanned out of the batch onto its client delivery note line. */
  public void processURIforOUTSCAN(long uriID, long batchID, ArrayList scanFlags, boolean bulk)
      throws ServerArchipelException
  {
    ResidentialItem item = store.find(ResidentialItem.class, uriID);
    if (item == null || item.getBatch() == null || item.getBatch().getID() != batchID)
      throw new ServerArchipelException("Item " + uriID + " is not in batch " + batchID);
    if (item.isScannedOut())
      throw new ServerArchipelException("Item " + item.getIdCode() + " is already scanned out");
    item.setScannedOut(true);
    item.getLine().setQtyScannedOut(item.getLine().getQtyScannedOut() + 1);
  }

  /** A batch can be closed when all its items (of the presort number; -1: all) are scanned out. */
  public boolean canCloseBatch(long batchID, int presortNumber)
  {
    for (ResidentialItem item : itemsInBatch(batchID, presortNumber))
      if (!item.isScannedOut())
        return false;
    return true;
  }

  public boolean existsCustomersInBatchForCustomerStickersPrinting(long batchID)
  {
    for (Customer customer : customersInBatch(batchID))
      if (customer.getCustomerResidentialSettings() != null
          && customer.getCustomerResidentialSettings().isPrintCustomerStickers())
        return true;
    return false;
  }

  /**
   * Closes the batches (status 4), on the delivery date given if any, and ends the process; returns the residential delivery notes made (none:
   * the stand-in makes none) and the client delivery notes of the batches.
   */
  public ArrayList closeBatch(CallbackObject callbackObject, ArrayList batches, long employeeID,
      boolean fromBackOffice, long deliveryDate, boolean generateRDN, int presortNumber, boolean printDeliveryNotes,
      boolean printResidentialDelNotes)
  {
    ArrayList clientDelNotes = new ArrayList();
    for (Object o : batches)
    {
      Batch batch = store.find(Batch.class, ((Batch) o).getID());
      batch.setStatus(4);
      if (deliveryDate != 0)
        for (ResidentialItem item : itemsInBatch(batch.getID(), presortNumber))
          item.setDeliveryDate(ABSDateUtils.fromLongToDate(deliveryDate));
      clientDelNotes.addAll(getClientDelNotesInBatchForPrint(batch.getID(), -1, presortNumber, null));
    }
    ArrayList result = new ArrayList();
    result.add(new ArrayList());
    result.add(clientDelNotes);
    if (callbackObject != null)
      callbackObject.setFinished();
    return result;
  }

  public ArrayList<DTOSortDeviceInfo> getAllSortingStationLocationsForDeviceScanInfo(long sortSessionID)
  {
    ArrayList<DTOSortDeviceInfo> result = new ArrayList<DTOSortDeviceInfo>();
    for (LTXSortSessionLocation location : store.getAll(LTXSortSessionLocation.class, null))
      if (location.getSession().getID() == sortSessionID)
        result.add(new DTOSortDeviceInfo(location));
    return result;
  }

  /**
   * Puts the batch's client delivery notes (of the customer / client; -1: all) that no location of the batch's sort
   * sessions holds yet on the free locations, by client number and location row and position (one sort type).
   */
  public void sortClientDelNotesSortDevice(long batchID, long customerID, long clientID, int presortNumber, int sortType)
  {
    List<LTXSortSessionLocation> locations = new ArrayList<LTXSortSessionLocation>();
    Set<ClientDeliveryNote> placed = new HashSet<ClientDeliveryNote>();
    for (LTXSortSessionLocation location : store.getAll(LTXSortSessionLocation.class, null))
      if (location.getSession().getBatch() != null && location.getSession().getBatch().getID() == batchID)
      {
        if (location.getClientDeliveryNote() == null)
          locations.add(location);
        else
          placed.add(location.getClientDeliveryNote());
      }
    locations.sort((a, b) -> (a.getRowCode() + a.getPositionCode()).compareTo(b.getRowCode() + b.getPositionCode()));
    for (ClientDeliveryNote cdn : getClientDelNotesInBatchForPrint(batchID, -1, presortNumber, null))
      if (!placed.contains(cdn) && !locations.isEmpty() && (clientID == -1 || cdn.getClient().getID() == clientID)
          && (customerID == -1 || cdn.getClient().getCustomer().getID() == customerID))
      {
        LTXSortSessionLocation location = locations.remove(0);
        set(location, "clientDeliveryNote", cdn);
        set(location, "client", cdn.getClient());
        set(location, "numberOfItems", (int) store.getAll(ResidentialItem.class, null).stream()
            .filter(i -> i.getClientDeliveryNote() == cdn).count());
      }
  }

  public ArrayList<LTXSortingDeviceMessage> getCommandForMovingDevice(long workstationID)
  {
    ArrayList<LTXSortingDeviceMessage> result = new ArrayList<LTXSortingDeviceMessage>();
    for (LTXSortingDeviceMessage msg : store.getAll(LTXSortingDeviceMessage.class, null))
      if (msg.getWorkstation().getID() == workstationID)
        result.add(msg);
    return result;
  }

  private List<Batch> openBatches(long customerID)
  {
    List<Batch> batches = new ArrayList<Batch>();
    for (Batch batch : store.getAll(Batch.class, null))
      if (batch.getStatus() != 4 && batch.getCustomer() != null && batch.getCustomer().getID() == customerID)
        batches.add(batch);
    return batches;
  }

  public ArrayList<Customer> getCustomersForNewSortSession(SelectionCriteria sc)
  {
    SelectionCriteria.ConditionObject shortName = sc == null ? null : sc.getConditionForField("filterShortName");
    ArrayList<Customer> result = new ArrayList<Customer>();
    for (Customer customer : store.getAll(Customer.class, null))
      if (customer.getCustomerResidentialSettings() != null
          && customer.getCustomerResidentialSettings().getLtxSortingMethod() != null
          && !openBatches(customer.getID()).isEmpty() && (shortName == null
              || customer.getShortName() != null && customer.getShortName().startsWith(String.valueOf(shortName.value))))
        result.add(customer);
    return result;
  }

  /** Used: the locations of the workstation's sessions; needed: the clients with items in the customer's open batches. */
  public DTOSortBatchQuantities getSortBatchQuantities(long workstationID, long customerID)
  {
    Workstation ws = store.find(Workstation.class, workstationID);
    int used = 0;
    for (LTXSortSessionLocation location : store.getAll(LTXSortSessionLocation.class, null))
      if (location.getSession().getWorkstation().getID() == workstationID)
        used++;
    Set<Long> clients = new LinkedHashSet<Long>();
    for (Batch batch : openBatches(customerID))
      for (ResidentialItem item : itemsInBatch(batch.getID(), -1))
        clients.add(Long.valueOf(item.getClient().getID()));
    return new DTOSortBatchQuantities(ws.getSortDeviceLocations(), used, clients.size());
  }

  public void createNewSessionForSortDeviceScan(long batchID, Customer customer, long workstationID)
  {
    store.create(new LTXSortSession(store.find(Batch.class, batchID), customer,
        store.find(Workstation.class, workstationID)));
  }


  /** Whether the items of the batch are on delivery notes of more than one delivery date. */
  public boolean existMultipleDeliveryDatesInBatch(long batchID)
  {
    Set<Date> dates = new HashSet<Date>();
    for (ResidentialItem item : itemsInBatch(batchID, -1))
      if (item.getDeliveryDate() != null)
        dates.add(item.getDeliveryDate());
    return dates.size() > 1;
  }

  /** The earliest delivery date of the batch's items, or 0. */
  public long getMinDeliveryDateInBatch(long batchID)
  {
    Date min = null;
    for (ResidentialItem item : itemsInBatch(batchID, -1))
      if (item.getDeliveryDate() != null && (min == null || item.getDeliveryDate().before(min)))
        min = item.getDeliveryDate();
    return ABSDateUtils.fromDateToLong(min);
  }

  /** The first day after today on which the customer's residential items are delivered, or 0. */
  public long getNextDeliveryDateAtOutscan(Customer customer, Batch batch)
  {
    Customer stored = store.find(Customer.class, customer.getID());
    for (int days = 1; days <= 7; days++)
    {
      Date date = ABSDateUtils.getDatePlusDays(new Date(), days);
      if (stored.isDeliveredPWBOnDate(date))
        return ABSDateUtils.fromDateToLong(date);
    }
    return 0;
  }

  /**
   * The completeness check of the batch, of one client (-1: all) and presort number (-1: all): the rows of the
   * products still missing per client (customer, client, product, size, quantity missing; the columns of the
   * special scans stay empty) and the special scans of the batch (none recorded here).
   */
  public List getDataForCompletnessCheckOutscanSort(long batchID, long clientID, int presortNumber)
  {
    ArrayList missing = new ArrayList();
    for (ClientDeliveryNote cdn : store.getAll(ClientDeliveryNote.class, null))
      if (cdn.getBatch() != null && cdn.getBatch().getID() == batchID
          && (clientID == -1 || cdn.getClient().getID() == clientID)
          && (presortNumber == -1 || cdn.getClient().getPresortNumber() == presortNumber))
        for (ClientDeliveryNoteLine line : cdn.getClientDeliveryNoteLines())
        {
          int qty = line.getQtyCountedIn() + line.getQtyScannedIn() - line.getQtyCountedOut() - line.getQtyScannedOut();
          if (qty > 0)
            missing.add(Arrays.asList(cdn.getCustomer().getName(), cdn.getClient().getClientNumber() + " | "
                + cdn.getClient().getName(), line.getProductDescription(), line.getSizeDescription(), qty, null, null,
                null, null, null));
        }
    return new ArrayList(Arrays.asList(missing, new ArrayList(), new ArrayList()));
  }
}
