package obvatia.bl.garment;

import obvatia.exceptions.ServerArchipelException;

/** The application server's manager of garment dispensers. */
public interface GarmentDispenserMgr
{
  /** Whether the dispenser settings' customer has transactions at their interface and sequence. */
  boolean existsTransactionForCustomerInterfaceSeq(long customerGarmentDispenserID, int interfaceI, int sequenceNumber)
      throws ServerArchipelException;
  void deleteCustomerGarmentDispenser(long customerGarmentDispenserID, int interfaceI, int sequenceNumber)
      throws ServerArchipelException;
}
