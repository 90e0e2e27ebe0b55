/*
 * Holds a customer department's number and description read-only, plus its owning customer, the
 * one field with a setter, so a department can be attached to a customer after loading.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/** A department of a customer. */
public class Department extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private long number;
  private String description;
  private Customer customer;

  public long getNumber()
  {
    return number;
  }

  public String getDescription()
  {
    return description;
  }

  public Customer getCustomer()
  {
    return customer;
  }


  public void setCustomer(Customer customer)
  {
    this.customer = customer;
  }
}
