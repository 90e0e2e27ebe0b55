package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

/** A garment taken from or returned to a customer's dispenser at an interface and sequence. */
public class GarmentDispenserTransaction extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private Customer customer;
  private int interfaceI;
  private int sequenceNumber;

  public Customer getCustomer()
  {
    return customer;
  }

  public int getInterfaceI()
  {
    return interfaceI;
  }

  public int getSequenceNumber()
  {
    return sequenceNumber;
  }
}
