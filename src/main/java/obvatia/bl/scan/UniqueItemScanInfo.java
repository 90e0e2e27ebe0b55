/*
 * Collects, in flat form, what a scan of one unique item shows: IDs, numbers and descriptions of
 * its customer, product, size, department, wearer, status, stay, in and out routes, sorting data,
 * treatment type and expiration, plus its flags and standard delivery. Related data is held as
 * plain ids, numbers and text rather than as references to the business objects, apart from the
 * flags and the standard delivery. Only the standard delivery, finishing method ID, customer ID,
 * flags and stay description have setters; every other field can only be read through this class.
 */
package obvatia.bl.scan;

import java.util.List;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.StandardDelivery;
import java.sql.Date;

/** What a scan of a unique item shows: its customer and product, its flags and where it was scanned out to. */
public class UniqueItemScanInfo extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String idCode;
  /**
   * Primitive longs, so an unset ID reads as 0, not null.
   */
  private long customerID;
  private String customerName;
  private String productCode;
  private String productDescription;
  private String sizeCode;
  /**
   * The getter returns this same list, not a copy, so changes a caller makes to it change this
   * object.
   */
  private List<UniqueItemFlag> flags;
  private StandardDelivery standardDelivery;

  public String getIdCode()
  {
    return idCode;
  }

  public long getCustomerID()
  {
    return customerID;
  }

  public String getCustomerName()
  {
    return customerName;
  }

  public String getProductCode()
  {
    return productCode;
  }

  public String getProductDescription()
  {
    return productDescription;
  }

  public String getSizeCode()
  {
    return sizeCode;
  }

  public List<UniqueItemFlag> getFlags()
  {
    return flags;
  }

  public StandardDelivery getStandardDelivery()
  {
    return standardDelivery;
  }

  public void setStandardDelivery(StandardDelivery standardDelivery)
  {
    this.standardDelivery = standardDelivery;
  }

  /**
   * This id has its own getter, getId, and is not linked by this code to the ID inherited from
   * PersistentObject.
   */
  private long id;
  private long customerNumber;
  private long relatedCustomerID;
  private long productID;
  private String departmentDescription;
  private String wearerConsDescription;
  private String sortInfoColor;
  private String sortingSystemString;
  private String statusDescription;
  private String stayDescription;
  private Date stayChangeDate;
  /**
   * The in route is given by number, description and driving day, while the out route further down
   * is given only by its ID.
   */
  private long inRouteNumber;
  private String inRouteDescription;
  private int inRouteDrivingDay;
  private long outRouteID;
  private String sortingInfo1;
  private String sortingInfo2;

  public long getId()
  {
    return id;
  }

  public long getCustomerNumber()
  {
    return customerNumber;
  }

  public long getRelatedCustomerID()
  {
    return relatedCustomerID;
  }

  public long getProductID()
  {
    return productID;
  }

  public String getDepartmentDescription()
  {
    return departmentDescription;
  }

  public String getWearerConsDescription()
  {
    return wearerConsDescription;
  }

  public String getSortInfoColor()
  {
    return sortInfoColor;
  }

  public String getSortingSystemString()
  {
    return sortingSystemString;
  }

  public String getStatusDescription()
  {
    return statusDescription;
  }

  public String getStayDescription()
  {
    return stayDescription;
  }

  public Date getStayChangeDate()
  {
    return stayChangeDate;
  }

  public long getInRouteNumber()
  {
    return inRouteNumber;
  }

  public String getInRouteDescription()
  {
    return inRouteDescription;
  }

  public int getInRouteDrivingDay()
  {
    return inRouteDrivingDay;
  }

  public long getOutRouteID()
  {
    return outRouteID;
  }

  public String getSortingInfo1()
  {
    return sortingInfo1;
  }

  public String getSortingInfo2()
  {
    return sortingInfo2;
  }

  private String primaryID;
  private long treatmentTypeID;
  private String treatmentTypeCode;
  private String treatmentTypeColor;
  /**
   * The same java.sql.Date type as stayChangeDate, written out in full.
   */
  private java.sql.Date expirationDate;
  private double productVolumeUnits;
  private int poolItemValue;
  private long finishingMethodID;

  public String getPrimaryID()
  {
    return primaryID;
  }

  /** The sterilization process (treatment type) of the item; 0: none. */
  public long getTreatmentTypeID()
  {
    return treatmentTypeID;
  }

  public String getTreatmentTypeCode()
  {
    return treatmentTypeCode;
  }

  /** The colour of the treatment type (hexadecimal), or null. */
  public String getTreatmentTypeColor()
  {
    return treatmentTypeColor;
  }

  public java.sql.Date getExpirationDate()
  {
    return expirationDate;
  }

  /** The volume the item takes on a cart. */
  public double getProductVolumeUnits()
  {
    return productVolumeUnits;
  }

  /** 1 for a pool item. */
  public int getPoolItemValue()
  {
    return poolItemValue;
  }

  public long getFinishingMethodID()
  {
    return finishingMethodID;
  }

  public void setFinishingMethodID(long finishingMethodID)
  {
    this.finishingMethodID = finishingMethodID;
  }

  public void setCustomerID(long customerID)
  {
    this.customerID = customerID;
  }

  /**
   * setFlags takes an untyped List and stores it as a List of UniqueItemFlag without checking its
   * elements; an element of another type fails with ClassCastException only when it is later read
   * as a UniqueItemFlag.
   */
  @SuppressWarnings("unchecked")
  public void setFlags(List flags)
  {
    this.flags = flags;
  }

  /**
   * Replaces the description alone; stayChangeDate is not touched.
   */
  public void setStayDescription(String stayDescription)
  {
    this.stayDescription = stayDescription;
  }
}
