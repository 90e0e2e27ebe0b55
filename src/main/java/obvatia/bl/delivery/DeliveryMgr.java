package obvatia.bl.delivery;

import java.util.ArrayList;
import java.util.List;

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
}
