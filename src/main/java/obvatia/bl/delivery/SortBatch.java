/*
 * Holds the figures of one sort batch: date and weekday, batch number, garment count, percentage,
 * last scan time, customer, the export, closing and outscan time stamps, and an int status. Every
 * field is read-only through this class except the export time, which has the only setter.
 */
package obvatia.bl.delivery;

import java.sql.Date;
import java.sql.Timestamp;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Day;

/** A sort batch: garments sorted together for a day and customer, until its export, closing and outscan. */
public class SortBatch extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private Date batchDate;
  private Day day;
  private long batchNumber;
  private String description;
  private long numberOfGarments;
  /**
   * A float, so it keeps only about seven significant digits.
   */
  private float percentage;
  private Timestamp maxLastScanDateTime;
  private Customer customer;
  private String multipleCustomer;
  private Timestamp exportTime;
  private Timestamp closingTime;
  private Timestamp outscanTime;
  /**
   * A plain int code with no named values in this class.
   */
  private int status;
  /**
   * Counted apart from numberOfGarments; neither count is computed here.
   */
  private int noOfDistinctWearers;

  public Date getBatchDate()
  {
    return batchDate;
  }

  public Day getDay()
  {
    return day;
  }

  public long getBatchNumber()
  {
    return batchNumber;
  }

  public String getDescription()
  {
    return description;
  }

  public long getNumberOfGarments()
  {
    return numberOfGarments;
  }

  public float getPercentage()
  {
    return percentage;
  }

  public Timestamp getMaxLastScanDateTime()
  {
    return maxLastScanDateTime;
  }

  public Customer getCustomer()
  {
    return customer;
  }

  public String getMultipleCustomer()
  {
    return multipleCustomer;
  }

  public Timestamp getExportTime()
  {
    return exportTime;
  }

  public void setExportTime(Timestamp exportTime)
  {
    this.exportTime = exportTime;
  }

  public Timestamp getClosingTime()
  {
    return closingTime;
  }

  public Timestamp getOutscanTime()
  {
    return outscanTime;
  }

  public int getStatus()
  {
    return status;
  }

  public int getNoOfDistinctWearers()
  {
    return noOfDistinctWearers;
  }
}
