package obvatia.dto.delivery;

import obvatia.bl.customer.Customer;

/** A customer with the number of its exchange carts of a day and how many of them are scanned in. */
public class DTOCustomerPerExchangeCarts implements java.io.Serializable
{
  private static final long serialVersionUID = 1L;

  private long ID;
  private Customer customer;
  private int containersNumber;
  private int scannedInContainers;

  public long getID()
  {
    return ID;
  }

  public void setID(long ID)
  {
    this.ID = ID;
  }

  public Customer getCustomer()
  {
    return customer;
  }

  public void setCustomer(Customer customer)
  {
    this.customer = customer;
  }

  public int getContainersNumber()
  {
    return containersNumber;
  }

  public void setContainersNumber(int containersNumber)
  {
    this.containersNumber = containersNumber;
  }

  public int getScannedInContainers()
  {
    return scannedInContainers;
  }

  public void setScannedInContainers(int scannedInContainers)
  {
    this.scannedInContainers = scannedInContainers;
  }

}
