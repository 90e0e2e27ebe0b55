package obvatia.server;

import obvatia.bl.garment.CustomerGarmentDispenser;
import obvatia.bl.garment.GarmentDispenserTransaction;

/**
 * Stand-in for the application server's garment-dispenser manager.
 */
public class GarmentDispenserMgrStandIn extends StandInMgr
{
  public GarmentDispenserMgrStandIn(DataStore store)
  {
    super(store);
  }

  public boolean existsTransactionForCustomerInterfaceSeq(long customerGarmentDispenserID, int interfaceI,
      int sequenceNumber)
  {
    CustomerGarmentDispenser gd = store.find(CustomerGarmentDispenser.class, customerGarmentDispenserID);
    for (GarmentDispenserTransaction t : store.getAll(GarmentDispenserTransaction.class, null))
      if (t.getCustomer().getID() == gd.getCustomer().getID() && t.getInterfaceI() == interfaceI
          && t.getSequenceNumber() == sequenceNumber)
        return true;
    return false;
  }

  public void deleteCustomerGarmentDispenser(long customerGarmentDispenserID, int interfaceI, int sequenceNumber)
  {
    store.delete(CustomerGarmentDispenser.class, customerGarmentDispenserID);
  }
}
