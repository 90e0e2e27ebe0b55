package obvatia.bl.customer;

import java.sql.Date;

import obvatia.bl.PersistentObject;

/** A customer-specific price or discount of one kind (the tab of the price list per customer) from its start date. */
public class CustomerPrice extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private Customer customer;
  private int kind;
  private String description;
  private double price;
  private Date startDate;

  public Customer getCustomer()
  {
    return customer;
  }

  public int getKind()
  {
    return kind;
  }

  public String getDescription()
  {
    return description;
  }

  /** The price, or for a discount its percentage. */
  public double getPrice()
  {
    return price;
  }

  public void setPrice(double price)
  {
    this.price = price;
  }

  public Date getStartDate()
  {
    return startDate;
  }
}
