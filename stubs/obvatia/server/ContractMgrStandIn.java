package obvatia.server;

import java.util.ArrayList;

import obvatia.bl.customer.StandardDelivery;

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
}
