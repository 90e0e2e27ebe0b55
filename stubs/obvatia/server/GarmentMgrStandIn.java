package obvatia.server;

import obvatia.bl.garment.WearerFunction;
import obvatia.bl.garment.WearerFunctionSubtype;

/**
 * Stand-in for the application server's garment manager.
 */
public class GarmentMgrStandIn extends StandInMgr
{
  public GarmentMgrStandIn(DataStore store)
  {
    super(store);
  }

  /** Deletes the wearer function with its subtypes (the stand-in keeps no garment-dispenser transactions). */
  public void deleteWearerFunctionWithGDTransaction(long wearerFunctionID, long customerID, boolean usesGarmentDispenser)
  {
    for (WearerFunctionSubtype subtype : store.getAll(WearerFunctionSubtype.class, null))
      if (subtype.getWearerFunction() != null && subtype.getWearerFunction().getID() == wearerFunctionID)
        store.delete(WearerFunctionSubtype.class, subtype.getID());
    store.delete(WearerFunction.class, wearerFunctionID);
  }
}
