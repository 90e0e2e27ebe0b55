/*
 * Holds a customer's wearer: its customer, number, name, flag and inactive date. Only the customer
 * can be set here.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

/** A wearer of a customer: the person garments are made out to. */
public class Wearer extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private Customer customer;
  private long number;
  private String name;

  public Customer getCustomer()
  {
    return customer;
  }

  public long getNumber()
  {
    return number;
  }

  public void setCustomer(Customer customer)
  {
    this.customer = customer;
  }

  public String getName()
  {
    return name;
  }

  private Flag flag;
  private java.sql.Timestamp dateInactive;

  /**
   * Returns the same field as getNumber, just as getFullName returns the same field as getName.
   */
  public long getWearerNumber()
  {
    return number;
  }

  public String getFullName()
  {
    return name;
  }

  public Flag getFlag()
  {
    return flag;
  }

  public java.sql.Timestamp getDateInactive()
  {
    return dateInactive;
  }
}
