package obvatia.server;

import java.util.ArrayList;

import obvatia.bl.customer.StandardDelivery;
import obvatia.bl.customer.WeighingCategoryPerCustomer;
import obvatia.bl.product.WeighingCategory;
import obvatia.bl.pwb.UniqueResidentialItem;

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


  /** Whether the customer's residential items are unique coded (labelled): some client of it has a labelled item. */
  public boolean isPLPCUniqueCoded(long customerID)
  {
    for (UniqueResidentialItem uri : store.getAll(UniqueResidentialItem.class, null))
      if (uri.getClient() != null && uri.getClient().getCustomer() != null
          && uri.getClient().getCustomer().getID() == customerID)
        return true;
    return false;
  }

  /** The weighing category the customer's residential linen is weighed in: its first one, or null. */
  public WeighingCategory getResidentialWeighingCategory(long customerID, long date)
  {
    for (WeighingCategoryPerCustomer wcpc : store.getAll(WeighingCategoryPerCustomer.class, null))
      if (wcpc.getCustomer() != null && wcpc.getCustomer().getID() == customerID)
        return wcpc.getWeighingCategory();
    return null;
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
