package obvatia.bl.delivery;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.customer.WeighingCategoryPerCustomer;
import obvatia.bl.scan.MultiReadExchangeCartCleanReturn;
import obvatia.dto.DTODouble;
import obvatia.dto.DTONumber;
import obvatia.dto.delivery.DTOCustomerPerExchangeCarts;
import obvatia.exceptions.ExchangeCartValidationException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.dto.delivery.DTOPackingNote;
import obvatia.bl.scan.UniqueItemRoute;

/** The application server's manager of routes, route stops and deliveries. */
public interface DeliveryMgr
{
  <T> List<T> genericGetAll(SelectionCriteria sc, Class<T> type) throws ServerArchipelException;

  RouteStop getRouteStopForCustomerForRoute(long customerID, long routeID, long date) throws ServerArchipelException;

  ArrayList<Route> getAllActiveRoutesForTSPWB(int routeDay, long customerID, long date) throws ServerArchipelException;

  ArrayList<Route> getAllActiveRoutesForTS(long plantID, int routeDay, long customerID, long date)
      throws ServerArchipelException;

  /** The container with the ID code, or null. */
  Container getContainer(String idCode) throws ServerArchipelException;

  /** Packs the packing note (and the further notes given) in the container. */
  void updateContainersForMultiReadPackingNotes(long containerID, PackingNote packingNote, List<PackingNote> packingNotes)
      throws ServerArchipelException;

  /** Whether containers are configured (container types exist). */
  boolean existsConfigurationForContainers() throws ServerArchipelException;

  /** Always throws: the ExchangeCartValidationException carries the container's exchange cart and the verdict. */
  void validateExchangeCart(long containerID, long date, String dialog)
      throws ExchangeCartValidationException, ServerArchipelException;

  /** Locks the exchange cart's packing note for this workstation; name tells "ws,user,note" when another holds it. */
  DTONumber checkOrLockPnOnWorkstation(long exchangeCartID) throws ServerArchipelException;

  void unlockPNInProcessAtCurrentWS(long packingNoteID) throws ServerArchipelException;

  List<ExchangeCartCycle> getProductsLinkedToExchangeCart(long exchangeCartID) throws ServerArchipelException;

  /** Sets one column of a stored object. */
  void genericUpdateColumn(Class<?> type, String table, String column, String idColumn, long id, Object value)
      throws ServerArchipelException;

  /** ID: weight decimals, number2: the clean-return weight. */
  DTODouble getCleanReturnWeight(long exchangeCartID) throws ServerArchipelException;

  /** number2: the weight of the counted and scanned-in products; name: a colour or empty. */
  DTODouble getCalculatedWeightForExchangeCart(long exchangeCartID) throws ServerArchipelException;

  /** ID: the carts still expected at the distribution point, number: those scanned in. */
  DTONumber getCountedInAndScannedInExchangeCartsForDistrPoint(long distributionPointID, long date, int type)
      throws ServerArchipelException;

  /** The packing note of the exchange cart, generated from its products when it has none. */
  PackingNote processExchangeCartAndGeneratePackingNote(long containerID, ExchangeCart exchangeCart)
      throws ServerArchipelException;

  List<DTOCustomerPerExchangeCarts> getCustomersForDateExchangeCartDetails(SelectionCriteria sc, long type, String dialog)
      throws ServerArchipelException;

  List<ExchangeCart> getExchangeCartsForCustomerAndDay(SelectionCriteria sc, long type) throws ServerArchipelException;

  ArrayList<PackingNoteLine> getLinesForExchangeCartPacking(long packingNoteID) throws ServerArchipelException;

  List<ExchangeCart> getExchangeCartsForCustomerAndDayCleanReturn(SelectionCriteria sc) throws ServerArchipelException;

  /** Always throws: the ExchangeCartValidationException carries the cart, the verdict and the pick-up date. */
  void validateExchangeCartForCleanReturn(long containerID) throws ExchangeCartValidationException, ServerArchipelException;

  /** The products of the exchange cart with their par, scanned quantity and product-list entry. */
  List<MultiReadExchangeCartCleanReturn> getProductsForExchangeCartCleanReturn(long exchangeCartID, long customerID)
      throws ServerArchipelException;

  /** Ends the clean return of the cart; a weighing ticket for the clean-return weight when one was weighed. */
  WeighingTicket processExchangeCartFromCleanReturn(List<MultiReadExchangeCartCleanReturn> products, long containerID,
      ExchangeCart exchangeCart, double weight, int weightDecimals, String weighingSequenceNo) throws ServerArchipelException;

  void processExchangeCartFromCleanReturnSubstitute(long containerID, ExchangeCart exchangeCart) throws ServerArchipelException;

  void processWeighingTicket(WeighingTicket weighingTicket) throws ServerArchipelException;

  boolean existsCleanReturnWeighingTicket(ExchangeCart exchangeCart) throws ServerArchipelException;

  List<WeighingCategoryPerCustomer> getWeighingCategoryPerCustomerForCleanWeigh(long customerID) throws ServerArchipelException;

  List<WeightInfo> getWeightsForExchangeCart(long customerID) throws ServerArchipelException;


  void reprocessSortBatches(List<SortBatch> batches) throws ServerArchipelException;

  <T> T genericLoad(long id, Class<T> type) throws ServerArchipelException;

  long genericCreate(Object o) throws ServerArchipelException, obvatia.exceptions.UniqueConstrainedException;

  void genericUpdate(Object o) throws ServerArchipelException;

  void genericDelete(long id, Class<?> type) throws ServerArchipelException;

  PackingNote getPNWithCacheAndRemovePrevPNFromCache(long id, long prevID, boolean withLines, boolean withContainers)
      throws ServerArchipelException;

  PackingNote getPackingNote(long id, boolean withLines, boolean withContainers, boolean withHistory)
      throws ServerArchipelException;

  Workstation updateInProcessAtWorkstation(long packingNoteID, long workstationID, boolean inProcess)
      throws ServerArchipelException;

  void addToDeliveryNote(PackingNote pn, ArrayList<PackingNoteLine> lines) throws ServerArchipelException;

  boolean packingNoteHasDeliverableLine(long packingNoteID) throws ServerArchipelException;

  void cancelPackingNotes(Object callback, ArrayList<DTOPackingNote> notes, boolean deleteEmpty, String dialogCode)
      throws ServerArchipelException;

  PackingNote getNextNoteNumber(long noteNumber, long plantDepartmentID) throws ServerArchipelException;

  /** The packing note with the number, with its calculated weight. */
  PackingNote loadPackingNoteForContainerShipping(long noteNumber) throws ServerArchipelException;

  /** The weight of the packing note's lines. */
  double getTheoreticalWeightOfPackingNote(long packingNoteID, boolean allLines) throws ServerArchipelException;

  void unlockPNsInProcessAtCurrentWS(List<Long> packingNoteIDs) throws ServerArchipelException;

  /**
   * Ships the packing notes in the container with its weighed weight (a deviation approved by the user, else
   * Long.MIN_VALUE): the container is scanned out today, the notes get status "30" and their share of the weight.
   */
  void processContainerShipping(long containerID, ArrayList<Long> packingNoteIDs, double weight,
      long approvedBySysUserID) throws ServerArchipelException;


  /** The customer's last pick-up route (0) and date (1, as long) before the date. */
  ArrayList getLastInRouteAndRouteStopAndDateOfCustomer(long customerID, long date, int typeOfMerchandise, long routeID)
      throws ServerArchipelException;

  /** The customer's route stop on the day of the date (of the route, -1 for any), or null. */
  RouteStop getRouteStopForCustomerForDate(long customerID, long date, long routeID) throws ServerArchipelException;

  Status getStatus(String type, String code) throws ServerArchipelException;

  /** Stores a new weighing ticket with the next ticket number; returns its ID. */
  long addWeighingTicket(WeighingTicket weighingTicket) throws ServerArchipelException;

  WeighingTicketLine addWeighingTicketLineRetObj(WeighingTicketLine line, String csvExportFolder)
      throws ServerArchipelException;

  java.sql.Timestamp updateWeighingTicketLineRetTimestamp(WeighingTicketLine line, String csvExportFolder)
      throws ServerArchipelException;

  void deleteWeighingTicketLine(long lineID, String csvExportFolder) throws ServerArchipelException;

  /** Whether a line of the ticket was weighed for another business unit than the ticket's. */
  boolean isTransferTicket(long weighingTicketID) throws ServerArchipelException;

  UniqueItemRoute getReturnRouteInfoForPickUpDateAndDistributionPoint(long plantID, long pickUpDate,
      long distributionPointID) throws ServerArchipelException;

  /** Stores the correction ticket with the next note number; answers its ID. */
  long addCorrectionPackingNote(PackingNote pn, boolean internalCalcAndOverallUniqueID) throws ServerArchipelException;

  /** Stores the changed note (withLines: its lines too). */
  void updatePackingNote(obvatia.bl.PersistentObject pn, boolean withLines) throws ServerArchipelException;

  void cancelCorrectionTicket(PackingNote pn) throws ServerArchipelException;

  /** 0: the note may be corrected; -1: it is invoiced; -2: another correction ticket corrects it already. */
  int verifyCorrectedNote(long correctionNoteID, long correctedNoteID) throws ServerArchipelException;

  /** The delivery date (millis) planned for the batch job's department of the customer, or 0. */
  long getPlannedDeliveryDate(long batchJobID, long departmentID, long customerID) throws ServerArchipelException;

  /** Sets the packing note's status to in progress (20); returns its new time stamp and user. */
  obvatia.bl.POUpdateInfo updatePackingNoteStatusInProgressAndRetrieveUpdateInfo(long packingNoteID)
      throws ServerArchipelException;
}
