package obvatia.bl.contract;

import java.util.ArrayList;

import obvatia.bl.customer.StandardDelivery;
import obvatia.bl.product.WeighingCategory;
import obvatia.exceptions.ServerArchipelException;
import obvatia.bl.customer.WeighingCategoryPerCustomer;
import obvatia.util.SelectionCriteria;
import java.util.List;

/** The application server's manager of customer contracts. */
public interface ContractMgr
{
  boolean isPLPCUniqueCoded(long customerID) throws ServerArchipelException;

  WeighingCategory getResidentialWeighingCategory(long customerID, long date) throws ServerArchipelException;

  /** The standard deliveries (distribution points) of the customer, only the active ones if asked. */
  ArrayList<StandardDelivery> getAllStandardDeliverysPerCustomer(long customerID, boolean activeOnly)
      throws ServerArchipelException;


  <T> List<T> genericGetAll(SelectionCriteria sc, Class<T> type) throws ServerArchipelException;

  /** The customer's weighing category with a price active on the date, or null. */
  WeighingCategoryPerCustomer getWeighingCategoryPerCustomerAndActivePrice(long customerID, long weighingCategoryID,
      long date) throws ServerArchipelException;

  long getNextDeliveryDateForRouteStop(long date, long routeStopID, int javaDayOfWeek, long customerID)
      throws ServerArchipelException;

  long getNextDeliveryDateWithRouteStop(long date, long customerID, long departmentID, int typeOfMerchandise,
      boolean b, long distributionPointID) throws ServerArchipelException;
}
