package obvatia.bl.pwb;

import obvatia.bl.customer.Customer;

/** A client that is a private person, delivered at a delivery point. */
public class ClientPrivatePerson extends Client
{
  private static final long serialVersionUID = 1L;

  /**
   * The delivery point is itself a customer record.
   */
  private Customer deliveryPoint;

  public Customer getDeliveryPoint()
  {
    return deliveryPoint;
  }
}
