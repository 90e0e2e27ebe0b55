/*
 * Read-only view of a pending loss charge: every field has a getter and none has a setter. It
 * extends PersistentObject and implements IPOChild, so it can stand wherever those types are
 * expected.
 */
package obvatia.dto.billing;

import java.sql.Date;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

/** A pending loss charge: items of a customer's wearer reported lost, to be charged at the price. */
public class DTOLossChargesMonitor extends PersistentObject implements IPOChild
{
  private static final long serialVersionUID = 1L;

  private Customer customer;
  private String idCode;
  private String productDescription;
  private String wearerName;
  private Date lossDate;
  /**
   * Quantity and price are both doubles, so fractional quantities such as 0.5 can be held; no
   * total amount is stored.
   */
  private double quantity;
  private double price;
  private String reason;

  public Customer getCustomer()
  {
    return customer;
  }

  public String getIdCode()
  {
    return idCode;
  }

  public String getProductDescription()
  {
    return productDescription;
  }

  public String getWearerName()
  {
    return wearerName;
  }

  public Date getLossDate()
  {
    return lossDate;
  }

  public double getQuantity()
  {
    return quantity;
  }

  public double getPrice()
  {
    return price;
  }

  public String getReason()
  {
    return reason;
  }
}
