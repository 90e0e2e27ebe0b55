package obvatia.bl.contract;

import java.util.ArrayList;

import obvatia.bl.customer.StandardDelivery;
import obvatia.bl.product.WeighingCategory;
import obvatia.exceptions.ServerArchipelException;

/** The application server's manager of customer contracts. */
public interface ContractMgr
{
  boolean isPLPCUniqueCoded(long customerID) throws ServerArchipelException;

  WeighingCategory getResidentialWeighingCategory(long customerID, long date) throws ServerArchipelException;

  /** The standard deliveries (distribution points) of the customer, only the active ones if asked. */
  ArrayList<StandardDelivery> getAllStandardDeliverysPerCustomer(long customerID, boolean activeOnly)
      throws ServerArchipelException;
}
