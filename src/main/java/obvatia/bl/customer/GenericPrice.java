package obvatia.bl.customer;

import java.sql.Date;

import obvatia.bl.PersistentObject;

/** A price valid for an object (wearer function, emblem ...). */
public class GenericPrice extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private double price;
  private Date startDate;
  private boolean editable;
  private GeneralPriceList generalPriceList;
  private Date ratificationStartDate;
  private long ratificationSystemUserID;
  private java.sql.Timestamp ratificationTimestamp;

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

  public void setStartDate(Date startDate)
  {
    this.startDate = startDate;
  }

  /** Whether the price may be maintained where it is shown (false: it belongs to another price list). */
  public boolean isEditable()
  {
    return editable;
  }

  public void setEditable(boolean editable)
  {
    this.editable = editable;
  }

  /** The general (contract) price list of the price; null for a customer-specific price. */
  public GeneralPriceList getGeneralPriceList()
  {
    return generalPriceList;
  }

  /** The day a price awaiting ratification was entered (null: not awaiting ratification). */
  public Date getRatificationStartDate()
  {
    return ratificationStartDate;
  }

  public void setRatificationStartDate(Date ratificationStartDate)
  {
    this.ratificationStartDate = ratificationStartDate;
  }

  public long getRatificationSystemUserID()
  {
    return ratificationSystemUserID;
  }

  public java.sql.Timestamp getRatificationTimestamp()
  {
    return ratificationTimestamp;
  }
}
