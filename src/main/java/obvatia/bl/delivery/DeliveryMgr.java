package obvatia.bl.delivery;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.scan.UniqueItemRoute;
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

  <T> T genericLoad(long id, Class<T> type) throws ServerArchipelException;

  void genericUpdate(Object o) throws ServerArchipelException;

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

  /** Processes the ticket: it is closed (status 30) and its weights count. */
  void processWeighingTicket(WeighingTicket weighingTicket) throws ServerArchipelException;
}
