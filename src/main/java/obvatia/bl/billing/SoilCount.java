package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DistributionPoint;

import java.sql.Date;
import java.util.List;

/** The soil count of a consumption point on a date, line by line. */
public class SoilCount extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private Customer customer;
  private DistributionPoint distributionPoint;
  private Date countDate;
  private boolean processed;
  private List<SoilCountLine> allSoilLines;

  /** A new soil count of the consumption point on the date. */
  public SoilCount(Customer customer, DistributionPoint distributionPoint, Date countDate, List<SoilCountLine> lines)
  {
    setID(-1);
    this.customer = customer;
    this.distributionPoint = distributionPoint;
    this.countDate = countDate;
    this.allSoilLines = lines;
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

  public boolean isProcessed()
  {
    return processed;
  }

  public void setProcessed(boolean processed)
  {
    this.processed = processed;
  }

  public List<SoilCountLine> getAllSoilLines()
  {
    return allSoilLines;
  }

  public void setAllSoilLines(List<SoilCountLine> allSoilLines)
  {
    this.allSoilLines = allSoilLines;
  }
}
