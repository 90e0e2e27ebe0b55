package obvatia.bl.contract;

import obvatia.bl.customer.WeighingCategoryPerCustomer;
import obvatia.bl.product.WeighingCategory;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.List;

/** The application server's manager of customer contracts. */
public interface ContractMgr
{
  boolean isPLPCUniqueCoded(long customerID) throws ServerArchipelException;

  WeighingCategory getResidentialWeighingCategory(long customerID, long date) throws ServerArchipelException;

  <T> List<T> genericGetAll(SelectionCriteria sc, Class<T> type) throws ServerArchipelException;

  /** The customer's weighing category with a price active on the date, or null. */
  WeighingCategoryPerCustomer getWeighingCategoryPerCustomerAndActivePrice(long customerID, long weighingCategoryID,
      long date) throws ServerArchipelException;

  long getNextDeliveryDateForRouteStop(long date, long routeStopID, int javaDayOfWeek, long customerID)
      throws ServerArchipelException;

  long getNextDeliveryDateWithRouteStop(long date, long customerID, long departmentID, int typeOfMerchandise,
      boolean b, long distributionPointID) throws ServerArchipelException;
}
