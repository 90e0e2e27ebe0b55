/*
 * Holds a client of a customer: client number, name, the customer, a flag and a presort number.
 * Only the customer can be set here; the ID constructor builds an object for an existing client
 * with all other fields unset.
 */
package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.Flag;

/** A client of a customer (resident, private person) whose items are washed per client. */
public class Client extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private long clientNumber;
  private String name;
  private Customer customer;
  private Flag flag;
  private int presortNumber;

  public Client()
  {
  }

  public Client(long id)
  {
    setID(id);
  }

  public long getClientNumber()
  {
    return clientNumber;
  }

  public String getName()
  {
    return name;
  }

  public Customer getCustomer()
  {
    return customer;
  }

  public void setCustomer(Customer customer)
  {
    this.customer = customer;
  }

  public Flag getFlag()
  {
    return flag;
  }

  public int getPresortNumber()
  {
    return presortNumber;
  }
}
