package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

/** A wearer (an employee of a customer who wears the garments). */
public class Wearer extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private Customer customer;
  private String name;

  public Customer getCustomer()
  {
    return customer;
  }

  public void setCustomer(Customer customer)
  {
    this.customer = customer;
  }

  public String getName()
  {
    return name;
  }
}
