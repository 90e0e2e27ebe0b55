/*
 * Holds one active stock location as a read-only value: it has getters only, so nothing in this
 * class changes a location once it exists. ScanMgr hands one out from determineActiveStockLocation
 * and getActiveStockLocation, takes one in processStorageScan and the delivery-scheme check, and
 * ScanException carries one.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;

/** A location of the active stock (section, location) where items are stored. */
public class ActiveStockLocation extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  /**
   * A string key, apart from the numeric ID inherited from PersistentObject;
   * ScanMgr.getActiveStockLocation takes a parameter of this name.
   */
  private String uniqueID;
  private String section;
  private String location;
  private boolean active;
  private int maximumWidth;
  private int maximumLength;
  private boolean multipleStorageAllowed;
  private boolean multipleCustomersAllowed;
  private boolean multipleProductSizeAllowed;

  public String getUniqueID()
  {
    return uniqueID;
  }

  public String getSection()
  {
    return section;
  }

  public String getLocation()
  {
    return location;
  }

  public boolean isActive()
  {
    return active;
  }

  public int getMaximumWidth()
  {
    return maximumWidth;
  }

  public int getMaximumLength()
  {
    return maximumLength;
  }

  public boolean isMultipleStorageAllowed()
  {
    return multipleStorageAllowed;
  }

  public boolean isMultipleCustomersAllowed()
  {
    return multipleCustomersAllowed;
  }

  public boolean isMultipleProductSizeAllowed()
  {
    return multipleProductSizeAllowed;
  }
}
