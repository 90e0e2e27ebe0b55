/*
 * Holds a PWB batch: its number and code, business unit, date with year, week and day, colour,
 * remark, customer, route, status, origin and other flags, and a link to a bulk master batch. Two
 * methods derive values: isBatchFull compares the count of client delivery notes with a limit, and
 * getBatchProductionCode picks the number or the code for display depending on the batch usage.
 * Several fields can be set but not read here, and dates use java.sql.Date.
 */
package obvatia.bl.pwb;

import java.sql.Date;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Day;
import obvatia.bl.delivery.Route;
import obvatia.bl.plant.BusinessUnit;

/** A PWB batch: the soil of customers received and washed together. */
public class Batch extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private long batchNumber;
  private String batchCode;
  private BusinessUnit businessUnit;
  private Date batchDate;
  private int year;
  private int week;
  private Day day;
  private BatchColor batchColor;
  private String remark;
  private boolean infection;
  private int origin;
  private int status;
  private boolean extrahandling;
  /**
   * Points to another Batch; the class sets no limit on how such links chain.
   */
  private Batch bulkMasterBatch;
  private Customer customer;
  private Route route;
  /**
   * Has no setter here, so isBatchFull only sees the count already stored in the object.
   */
  private int countDelNote;
  private boolean presortBatch;

  public long getBatchNumber()
  {
    return batchNumber;
  }

  public void setBatchNumber(long batchNumber)
  {
    this.batchNumber = batchNumber;
  }

  public void setBusinessUnit(BusinessUnit businessUnit)
  {
    this.businessUnit = businessUnit;
  }

  public Date getBatchDate()
  {
    return batchDate;
  }

  public void setBatchDate(Date batchDate)
  {
    this.batchDate = batchDate;
  }

  public int getYear()
  {
    return year;
  }

  public void setYear(int year)
  {
    this.year = year;
  }

  public int getWeek()
  {
    return week;
  }

  public void setWeek(int week)
  {
    this.week = week;
  }

  public void setDay(Day day)
  {
    this.day = day;
  }

  public BatchColor getBatchColor()
  {
    return batchColor;
  }

  public void setBatchColor(BatchColor batchColor)
  {
    this.batchColor = batchColor;
  }

  public void setRemark(String remark)
  {
    this.remark = remark;
  }

  public void setInfection(boolean infection)
  {
    this.infection = infection;
  }

  public int getOrigin()
  {
    return origin;
  }

  public void setOrigin(int origin)
  {
    this.origin = origin;
  }

  public int getStatus()
  {
    return status;
  }

  public void setStatus(int status)
  {
    this.status = status;
  }

  public void setExtrahandling(boolean extrahandling)
  {
    this.extrahandling = extrahandling;
  }

  public Batch getBulkMasterBatch()
  {
    return bulkMasterBatch;
  }

  public void setBulkMasterBatch(Batch bulkMasterBatch)
  {
    this.bulkMasterBatch = bulkMasterBatch;
  }

  public Customer getCustomer()
  {
    return customer;
  }

  public void setCustomer(Customer customer)
  {
    this.customer = customer;
  }

  public Route getRoute()
  {
    return route;
  }

  public void setRoute(Route route)
  {
    this.route = route;
  }

  public int getCountDelNote()
  {
    return countDelNote;
  }

  public boolean isPresortBatch()
  {
    return presortBatch;
  }

  /** Whether the batch holds the given maximum number of client delivery notes (washes). */
  public boolean isBatchFull(int maxWashes)
  {
    // Full once the count reaches the limit, not only when it passes it: with maxWashes 10, a
    // count of 10 is full and 9 is not; a limit of 0 or below makes every batch full.
    return countDelNote >= maxWashes;
  }

  /** The code shown for the batch: its number where batches are told apart by colour (usage 0), else the batch code. */
  public String getBatchProductionCode(int batchUsage)
  {
    // Usage 0 gives the batch number as text, so number 1234 gives "1234"; any other usage value
    // gives batchCode, which may be null.
    return batchUsage == 0 ? String.valueOf(batchNumber) : batchCode;
  }
}
