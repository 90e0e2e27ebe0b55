package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/** A standard delivery of a customer: a distribution point its goods are delivered to. */
public class StandardDelivery extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private Customer customer;
  private long number;
  private String description;
  private boolean active;

  public Customer getCustomer()
  {
    return customer;
  }

  public long getNumber()
  {
    return number;
  }

  public String getDescription()
  {
    return description;
  }

  public boolean isActive()
  {
    return active;
  }
}
