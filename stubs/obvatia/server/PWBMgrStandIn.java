package obvatia.server;

import java.util.ArrayList;

import obvatia.bl.pwb.TouchScreenPage;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.customer.Customer;
import obvatia.bl.pwb.Batch;
import obvatia.bl.pwb.BatchColor;
import obvatia.bl.pwb.ClientDeliveryNote;
import obvatia.bl.pwb.CustomerResidentialSettings;
import obvatia.bl.pwb.DTOSortDeviceInfo;
import obvatia.bl.pwb.LTXSortSession;
import obvatia.bl.pwb.LTXSortSessionLocation;
import obvatia.bl.pwb.LTXSortingDeviceMessage;
import obvatia.bl.pwb.URIScanInfo;
import obvatia.callback.CallbackObject;
import obvatia.dto.DTOSortBatchQuantities;
import obvatia.exceptions.NoDataFoundException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

/**
 * Stand-in for the application server's PWB manager.
 */
public class PWBMgrStandIn extends StandInMgr
{
  public PWBMgrStandIn(DataStore store)
  {
    super(store);
  }

  /** The pages of the soil count application (2); the stand-in keeps no pages per customer or dip. */
  public ArrayList getAllTouchScreenPagesForBagTagSoilCount(long customerID, long dipID)
  {
    ArrayList result = new ArrayList();
    for (TouchScreenPage page : store.getAll(TouchScreenPage.class, null))
      if (page.getApplication() == 2)
        result.add(page);
    return result;
  }

  /** The master batches (0: none) that a workstation is adding a batch to; the batch last added. */
  private final Set<Long> addLocks = new HashSet<Long>();
  private Batch addedBatch;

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

  /** The item of the ID code, as the scan screens show it. */
  public URIScanInfo getURIForScanID(String idCode, boolean outscan)
      throws ServerArchipelException, NoDataFoundException
  {
    for (ResidentialItem item : store.getAll(ResidentialItem.class, null))
    {
      if (item.getIdCode().equals(idCode))
      {
        Customer customer = item.getClient().getCustomer();
        return uriScanInfo("id", item.getID(), "clientID", item.getClient().getID(), "clientNumber",
            item.getClient().getClientNumber(), "clientName", item.getClient().getName(), "clientPresortNumber",
            item.getClient().getPresortNumber(), "customerID", customer.getID(), "customerNumber", customer.getNumber(),
            "customerName", customer.getName(), "inscanBatchID", item.getBatch() == null ? 0L : item.getBatch().getID(),
            "productDescription", item.getLine().getProductDescription(), "sizeDescription",
            item.getLine().getSizeDescription());
      }
    }
    throw new NoDataFoundException("Unknown ID code " + idCode);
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

  public boolean existsCustomersInBatchForDeliveryNotePrinting(long batchID, List<Integer> customerPrintCDNFilters)
  {
    for (Customer customer : customersInBatch(batchID))
      if (customer.getCustomerResidentialSettings() != null && customerPrintCDNFilters
          .contains(Integer.valueOf(customer.getCustomerResidentialSettings().getPrintClientDeliveryNotes())))
        return true;
    return false;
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
   * The client delivery notes of the batch (of the presort number; -1: all) whose customers print them at
   * the step the filter names (-1: any), limited to the given notes when there are any.
   */
  public List<ClientDeliveryNote> getClientDelNotesInBatchForPrint(long batchID, int customerPrintCDNFilter,
      int presortNumber, ArrayList clientDelNotes)
  {
    Set<ClientDeliveryNote> notes = new LinkedHashSet<ClientDeliveryNote>();
    for (ResidentialItem item : itemsInBatch(batchID, presortNumber))
    {
      CustomerResidentialSettings crs = item.getClient().getCustomer().getCustomerResidentialSettings();
      if ((customerPrintCDNFilter == -1 || crs != null && crs.getPrintClientDeliveryNotes() == customerPrintCDNFilter)
          && (clientDelNotes == null || clientDelNotes.isEmpty() || clientDelNotes.contains(item.getClientDeliveryNote())))
        notes.add(item.getClientDeliveryNote());
    }
    return new ArrayList<ClientDeliveryNote>(notes);
  }

  /**
   * Closes the batches (status 4) and ends the process; returns the residential delivery notes made (none:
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
      clientDelNotes.addAll(getClientDelNotesInBatchForPrint(batch.getID(), -1, presortNumber, null));
    }
    ArrayList result = new ArrayList();
    result.add(new ArrayList());
    result.add(clientDelNotes);
    if (callbackObject != null)
      callbackObject.setFinished(true);
    return result;
  }

  /** Stores the counts of the note's lines. */
  public void updateClientDeliveryNote(ClientDeliveryNote clientDeliveryNote)
  {
    store.update(clientDeliveryNote);
  }

  public ArrayList<DTOSortDeviceInfo> getAllSortingStationLocationsForDeviceScanInfo(long sortSessionID)
  {
    ArrayList<DTOSortDeviceInfo> result = new ArrayList<DTOSortDeviceInfo>();
    for (LTXSortSessionLocation location : store.getAll(LTXSortSessionLocation.class, null))
      if (location.getSession().getID() == sortSessionID)
        result.add(new DTOSortDeviceInfo(location));
    return result;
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

  private static Long lockKey(Batch masterBatch)
  {
    return Long.valueOf(masterBatch == null ? 0 : masterBatch.getID());
  }

  public synchronized boolean isAddBatchLocked(Batch masterBatch)
  {
    return addLocks.contains(lockKey(masterBatch));
  }

  public synchronized void setBatchAddLocked(Batch masterBatch, boolean locked)
  {
    if (locked)
      addLocks.add(lockKey(masterBatch));
    else
      addLocks.remove(lockKey(masterBatch));
  }

  public synchronized Batch getAddedBatch()
  {
    return addedBatch;
  }

  public synchronized void setAddedBatch(Batch batch, Batch masterBatch)
  {
    addedBatch = batch;
  }

  /** The first colour (by ID) no batch of the year and week (yearBatch, weekBatch) has; else the first. */
  public BatchColor getNextBatchColor(SelectionCriteria sc)
  {
    Object year = sc.getConditionForField("yearBatch").value;
    Object week = sc.getConditionForField("weekBatch").value;
    Set<Long> used = new HashSet<Long>();
    for (Batch batch : store.getAll(Batch.class, null))
      if (batch.getBatchColor() != null && year.equals(Integer.valueOf(batch.getYear()))
          && week.equals(Integer.valueOf(batch.getWeek())))
        used.add(Long.valueOf(batch.getBatchColor().getID()));
    List<BatchColor> colors = new ArrayList<BatchColor>(store.getAll(BatchColor.class, null));
    colors.sort((c1, c2) -> Long.compare(c1.getID(), c2.getID()));
    for (BatchColor color : colors)
      if (!used.contains(Long.valueOf(color.getID())))
        return color;
    return colors.isEmpty() ? null : colors.get(0);
  }
}
