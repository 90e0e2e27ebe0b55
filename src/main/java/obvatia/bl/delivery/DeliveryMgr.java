package obvatia.bl.delivery;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.applicationaccess.Workstation;
import obvatia.dto.delivery.DTOPackingNote;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

/** The application server's manager of routes, route stops and deliveries. */
public interface DeliveryMgr
{
  <T> List<T> genericGetAll(SelectionCriteria sc, Class<T> type) throws ServerArchipelException;

  RouteStop getRouteStopForCustomerForRoute(long customerID, long routeID, long date) throws ServerArchipelException;

  ArrayList<Route> getAllActiveRoutesForTSPWB(int routeDay, long customerID, long date) throws ServerArchipelException;

  ArrayList<Route> getAllActiveRoutesForTS(long plantID, int routeDay, long customerID, long date)
      throws ServerArchipelException;

  void reprocessSortBatches(List<SortBatch> batches) throws ServerArchipelException;

  <T> T genericLoad(long id, Class<T> type) throws ServerArchipelException;

  long genericCreate(Object o) throws ServerArchipelException;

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

  void unlockPNInProcessAtCurrentWS(long packingNoteID) throws ServerArchipelException;

  void unlockPNsInProcessAtCurrentWS(List<Long> packingNoteIDs) throws ServerArchipelException;

  /**
   * Ships the packing notes in the container with its weighed weight (a deviation approved by the user, else
   * Long.MIN_VALUE): the container is scanned out today, the notes get status "30" and their share of the weight.
   */
  void processContainerShipping(long containerID, ArrayList<Long> packingNoteIDs, double weight,
      long approvedBySysUserID) throws ServerArchipelException;


  /** The container with the ID code, or null. */
  Container getContainer(String idCode) throws ServerArchipelException;

  /** Packs the packing note (and the further notes given) in the container. */
  void updateContainersForMultiReadPackingNotes(long containerID, PackingNote packingNote, List<PackingNote> packingNotes)
      throws ServerArchipelException;
}
