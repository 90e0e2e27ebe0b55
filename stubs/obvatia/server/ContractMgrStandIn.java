package obvatia.server;

import java.util.ArrayList;

import obvatia.bl.customer.StandardDelivery;
import obvatia.bl.customer.WeighingCategoryPerCustomer;

/**
 * Stand-in for the application server's contract manager.
 */
public class ContractMgrStandIn extends StandInMgr
{
  public ContractMgrStandIn(DataStore store)
  {
    super(store);
  }

  public ArrayList<StandardDelivery> getAllStandardDeliverysPerCustomer(long customerID, boolean activeOnly)
  {
    ArrayList<StandardDelivery> result = new ArrayList<StandardDelivery>();
    for (StandardDelivery sd : store.getAll(StandardDelivery.class, null))
      if (sd.getCustomer().getID() == customerID && (sd.isActive() || !activeOnly))
        result.add(sd);
    return result;
  }


  /** The customer's weighing category (every stored one has an active price), or null. */
  public WeighingCategoryPerCustomer getWeighingCategoryPerCustomerAndActivePrice(long customerID,
      long weighingCategoryID, long date)
  {
    for (WeighingCategoryPerCustomer wcpc : store.getAll(WeighingCategoryPerCustomer.class, null))
      if (wcpc.getCustomer().getID() == customerID && wcpc.getWeighingCategory().getID() == weighingCategoryID)
        return wcpc;
    return null;
  }
}
