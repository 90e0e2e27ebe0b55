/*
 * Describes a soil count in one of two ways. A bag-tag count uses the no-arg constructor plus
 * setters for bagTagID, dipID and deliveryDate. A consumption-point count passes customer,
 * distributionPoint and countDate to the four-argument constructor. Both ways share the list of
 * lines and the processed flag.
 */
package obvatia.bl.billing;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DistributionPoint;

/** The soil count of a consumption point (dip) for a date, line by line, or the count of a bag tag's bag contents. */
public class SoilCount extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private long bagTagID;
  private long dipID;
  private Date deliveryDate;
  private boolean processed;
  /**
   * Starts as an empty list, so a count built with the no-arg constructor returns a non-null list.
   */
  private List<SoilCountLine> soilLines = new ArrayList<SoilCountLine>();

  public SoilCount()
  {
  }

  public long getBagTagID()
  {
    return bagTagID;
  }

  public void setBagTagID(long bagTagID)
  {
    this.bagTagID = bagTagID;
  }

  public long getDipID()
  {
    return dipID;
  }

  public void setDipID(long dipID)
  {
    this.dipID = dipID;
  }

  public Date getDeliveryDate()
  {
    return deliveryDate;
  }

  public void setDeliveryDate(Date deliveryDate)
  {
    this.deliveryDate = deliveryDate;
  }

  public boolean isProcessed()
  {
    return processed;
  }

  public void setProcessed(boolean processed)
  {
    this.processed = processed;
  }

  /**
   * Returns the live list, so adding to it adds lines to this count.
   */
  public List<SoilCountLine> getAllSoilLines()
  {
    return soilLines;
  }

  private Customer customer;
  private DistributionPoint distributionPoint;
  private Date countDate;

  /** A new soil count of the consumption point on the date. */
  public SoilCount(Customer customer, DistributionPoint distributionPoint, Date countDate, List<SoilCountLine> lines)
  {
    // These counts get ID -1, while the no-arg constructor leaves the ID at PersistentObject's
    // default.
    setID(-1);
    this.customer = customer;
    this.distributionPoint = distributionPoint;
    this.countDate = countDate;
    // Keeps the caller's list itself, not a copy, so later changes through either reference show
    // in both.
    this.soilLines = lines;
  }

  public Customer getCustomer()
  {
    return customer;
  }

  public DistributionPoint getDistributionPoint()
  {
    return distributionPoint;
  }

  public Date getCountDate()
  {
    return countDate;
  }

  /**
   * Replaces the list by reference, in the same way as the constructor.
   */
  public void setAllSoilLines(List<SoilCountLine> soilLines)
  {
    this.soilLines = soilLines;
  }
}
