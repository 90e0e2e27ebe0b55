/*
 * A packing container identified by its ID code, with active and inactive dates, an owner business
 * unit and owner customer, a container type, a packing status and the date it was last scanned in.
 */
package obvatia.bl.delivery;

import java.sql.Date;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.plant.BusinessUnit;

/** A container (cart, box) that goods are packed in, known by its ID code. */
public class Container extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String idCode;
  private Date dateActive;
  private Date dateInactive;
  private BusinessUnit ownerBusinessUnit;
  /**
   * Flags use by a business unit other than ownerBusinessUnit; this class only stores and returns
   * it.
   */
  private boolean usedByOtherBU;
  private Customer ownerCustomer;
  /** 1: on hold. */
  private int packingStatus;
  private ContainerType containerType;
  private Date lastInScanDate;

  public String getIdCode()
  {
    return idCode;
  }

  public Date getDateActive()
  {
    return dateActive;
  }

  public Date getDateInactive()
  {
    return dateInactive;
  }

  public BusinessUnit getOwnerBusinessUnit()
  {
    return ownerBusinessUnit;
  }

  public boolean isUsedByOtherBU()
  {
    return usedByOtherBU;
  }

  public Customer getOwnerCustomer()
  {
    return ownerCustomer;
  }

  public int getPackingStatus()
  {
    return packingStatus;
  }

  public ContainerType getContainerType()
  {
    return containerType;
  }

  public Date getLastInScanDate()
  {
    return lastInScanDate;
  }


  /**
   * A second code kept apart from idCode; getPrimaryID returns idCode, never this field, and code
   * has no setter here.
   */
  private String code;

  public String getCode()
  {
    return code;
  }

  /** The container's primary ID: its ID code. */
  public String getPrimaryID()
  {
    return getIdCode();
  }
}
