package obvatia.bl.pwb;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Day;
import obvatia.bl.garment.Flag;
import obvatia.bl.scan.SpecialScan;
import obvatia.dto.DTOCode;
import obvatia.dto.pwb.DTOCustomerSpecialScansOnBatch;
import obvatia.exceptions.NoDataFoundException;
import obvatia.exceptions.RecordChangedException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;
import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.PackingNote;
import obvatia.callback.CallbackObject;
import obvatia.dto.DTOSortBatchQuantities;
import obvatia.util.ProcessCancelledException;

/** The application server's manager of residential (PWB) batches, clients and their delivery notes. */
public interface PWBMgr
{
  <T> T genericLoad(long id, Class<T> type) throws ServerArchipelException;

  <T> List<T> genericGetAll(SelectionCriteria sc, Class<T> type) throws ServerArchipelException;

  long genericCreate(Object o) throws ServerArchipelException, obvatia.exceptions.UniqueConstrainedException;

  void genericUpdate(Object o) throws ServerArchipelException, obvatia.exceptions.UniqueConstrainedException;

  /** The batches the scanned item may belong to; -1 for year, week or presort number means any. */
  List<Batch> getBatchesForScanID(URIScanInfo uriScanInfo, int year, int week, int presortNumber,
      ArrayList<Integer> statuses, boolean soilReceiving) throws ServerArchipelException;

  /** One list of rows per table of the completeness check (the third for the special scans). */
  List getDataForCompletnessCheckOutscanSort(long batchID, long clientID, int presortNumber)
      throws ServerArchipelException;

  List<ClientDeliveryNote> getClientDelNotesInBatchForPrint(long batchID, int customerPrintCDNFilter,
      int presortNumber, ArrayList clientDelNotes) throws ServerArchipelException;

  boolean isAddBatchLocked(Batch masterBatch) throws ServerArchipelException;

  Batch getAddedBatch() throws ServerArchipelException;

  BatchColor getNextBatchColor(SelectionCriteria sc) throws ServerArchipelException;

  void setBatchAddLocked(Batch masterBatch, boolean locked) throws ServerArchipelException;

  void setAddedBatch(Batch batch, Batch masterBatch) throws ServerArchipelException;

  DTOCode getBatchLockedInfo() throws ServerArchipelException;

  URIScanInfo getURIforPRESORT(String idCode) throws ServerArchipelException, NoDataFoundException;

  void processURIforPRESORT(long uriID, ArrayList scanFlags) throws ServerArchipelException;

  void processURIforSpecialScan(long uriID, ArrayList scanFlags, SpecialScan specialScan)
      throws ServerArchipelException;

  void processURIforOUTSCAN(long uriID, long batchID, ArrayList scanFlags, boolean bulk) throws ServerArchipelException;

  /** Processes an item scanned in for the client's delivery note; productID -1 keeps the item's product. */
  void processURIforINSCANClient(long uriID, long clientDeliveryNoteID, ArrayList scanFlags, boolean bulk,
      long productID) throws ServerArchipelException;

  int getNumberOfReservedBoxesPerBatch(long batchID, int screenSource) throws ServerArchipelException;

  List<DTOCustomerSpecialScansOnBatch> getAllResidentialSpecialScansForBatch(long batchID, boolean outscan)
      throws ServerArchipelException;

  void createClientDeliveryNotesForSpecialScans(long batchID, ArrayList<DTOCustomerSpecialScansOnBatch> dtos)
      throws ServerArchipelException;

  CustomerResidentialSettings getCustomerResidentialSettings(long customerID) throws ServerArchipelException;

  int getNumberOfClientDelNotesInBatch(long batchID, int cdnOrigin) throws ServerArchipelException;

  URIScanInfo getURIForScanID(String idCode, boolean outscan) throws ServerArchipelException, NoDataFoundException;

  /** The client number of the customer's only client active on the date, else 0. */
  long getActiveClientNumberIfOnlyOne(long customerID, long date, boolean active) throws ServerArchipelException;

  ArrayList<Day> loadCustomerDeliveryDays(long customerID, int typeOfMerchandise) throws ServerArchipelException;

  /** The pick-up date (as ABSDateUtils long) recorded for the customer in the batch, or 0. */
  long determinePickUpDateForBPU(long batchID, long customerID) throws ServerArchipelException;

  void createBPU(BatchPickUp batchPickUp) throws ServerArchipelException;

  void storeBPU(BatchPickUp batchPickUp) throws ServerArchipelException;

  Client getClient(long clientID) throws ServerArchipelException;

  long getAnyClientDelNoteIDInBatch(long customerID, long batchID) throws ServerArchipelException;

  Batch updateRouteForBatch(long batchID, long customerID) throws ServerArchipelException;

  void updateClientDeliveryNote(ClientDeliveryNote clientDeliveryNote) throws ServerArchipelException,
      RecordChangedException;

  boolean existsCustomersInBatchForDeliveryNotePrinting(long batchID, List<Integer> customerPrintCDNFilters)
      throws ServerArchipelException;

  ArrayList<Batch> updateBatchesForPrintBatchCards(long batchID) throws ServerArchipelException;

  void putFlagOnURI(long uriID, Flag flag) throws ServerArchipelException;

  /** The touchscreen pages for counting the contents of a bag of the customer's dip. */
  ArrayList getAllTouchScreenPagesForBagTagSoilCount(long customerID, long dipID) throws ServerArchipelException;

  /** Marks the client delivery note's box emptied. */
  void updateEmptiedClientDeliveryNote(long clientDeliveryNoteID) throws ServerArchipelException;

  /** The item of the ID code (a RaggedResidentialItem when out of circulation), or null. */
  PersistentObject getUniqueResidentialItem(String idCode) throws ServerArchipelException;

  /** Takes the item out of circulation and updates the quantities of its client's products. */
  void takeURIOutOfCirculationAndUpdPQ(UniqueResidentialItem uri) throws ServerArchipelException;



  /** Whether presort batches (of the presort number; -1: any) of the batch are still open. */
  boolean existPresortBatchesNotClosed(long batchID, int presortNumber) throws ServerArchipelException;

  boolean existMultipleDeliveryDatesInBatch(long batchID) throws ServerArchipelException;

  /** The delivery date (as ABSDateUtils long, 0: none) of the batch's closed presort batches. */
  long getDeliveryDateForClosedPresortBatch(long batchID) throws ServerArchipelException;

  /** The customer's next delivery day after today (as ABSDateUtils long, 0: none). */
  long getNextDeliveryDateAtOutscan(Customer customer, Batch batch) throws ServerArchipelException;

  /** The earliest delivery date of the batch's client delivery notes (as ABSDateUtils long, 0: none). */
  long getMinDeliveryDateInBatch(long batchID) throws ServerArchipelException;

  void generateResidentialDeliveryNotesForBatch(CallbackObject callbackObject, Batch batch, int presortNumber,
      long deliveryDate, boolean closeBatch, boolean printDeliveryNotes, boolean printResidentialDelNotes)
      throws ServerArchipelException;

  void updateClientDeliveryNotesForBatch(Batch batch, int presortNumber, long deliveryDate)
      throws ServerArchipelException;

  /** Orders the client delivery notes of the batch for the sort device (-1: all customers / clients). */
  void sortClientDelNotesSortDevice(long batchID, long customerID, long clientID, int presortNumber, int sortType)
      throws ServerArchipelException;

  /** Whether every item of the batch (of the presort number; -1: all) is delivered, so it can be closed. */
  boolean canCloseBatch(long batchID, int presortNumber) throws ServerArchipelException;

  /**
   * Closes the batches of the list; returns the residential delivery notes made and the client delivery
   * notes closed (two lists).
   */
  ArrayList closeBatch(CallbackObject callbackObject, ArrayList batches, long employeeID, boolean fromBackOffice,
      long deliveryDate, boolean generateRDN, int presortNumber, boolean printDeliveryNotes,
      boolean printResidentialDelNotes) throws ServerArchipelException, ProcessCancelledException;

  ArrayList<PackingNote> getResidentialDeliveryNotesForBatch(long batchID, int presortNumber)
      throws ServerArchipelException;

  boolean existsCustomersInBatchForCustomerStickersPrinting(long batchID) throws ServerArchipelException;

  /** The presort batches of the batch. */
  ArrayList<PresortBatch> getPresortBatchDetails(long batchID) throws ServerArchipelException;

  /** The ID of the batch's presort batch of the presort number, 0 if none. */
  long getUniquePresortBatch(long batchID, int presortNumber) throws ServerArchipelException;

  void genericDelete(long id, Class type) throws ServerArchipelException;

  /** The locations of the sort-device session. */
  ArrayList<DTOSortDeviceInfo> getAllSortingStationLocationsForDeviceScanInfo(long sortSessionID)
      throws ServerArchipelException;

  /** The commands that move the workstation's sort device to a location. */
  ArrayList<LTXSortingDeviceMessage> getCommandForMovingDevice(long workstationID) throws ServerArchipelException;

  /** The customers sorted on a sort device that have open batches (filters filterShortName, filterSortGroup). */
  ArrayList<Customer> getCustomersForNewSortSession(SelectionCriteria sc) throws ServerArchipelException;

  /** The locations of the workstation's sort device and those the customer's open batches need (-1: none). */
  DTOSortBatchQuantities getSortBatchQuantities(long workstationID, long customerID) throws ServerArchipelException;

  /** Starts a session of the workstation's sort device for the customer's batch. */
  void createNewSessionForSortDeviceScan(long batchID, Customer customer, long workstationID)
      throws ServerArchipelException;
}
