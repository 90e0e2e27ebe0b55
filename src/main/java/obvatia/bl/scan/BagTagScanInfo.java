/*
 * Carries a bag tag's scan data between the client and ScanMgr: getBagTagScanInfo fills it from an
 * ID code, and processScanBagTag takes it back and returns its new state. totalBags is the only
 * field with a setter, so the bag count is the one value a caller changes before sending it back.
 */
package obvatia.bl.scan;

import java.io.Serializable;
import java.sql.Date;

/** What a scanned bag tag identifies: customer, department, consumption point (dip), route and the bags counted. */
public class BagTagScanInfo implements Serializable
{
  private static final long serialVersionUID = 1L;

  private long id;
  private long customerID;
  private long customerNumber;
  private String customerName;
  private long departmentNumber;
  private String departmentDescription;
  private long dipID;
  private long dipNr;
  private String dipDescription;
  /**
   * Starts at -1, while every other number here starts at 0, so an instance whose route was never
   * filled reports -1 rather than 0.
   */
  private int routeNumber = -1;
  private String routeDesc;
  private String routeColor;
  private Date bagTagPlannedDeliveryDate;
  private int totalBags;
  private int stayNr;

  public long getId()
  {
    return id;
  }

  public long getCustomerID()
  {
    return customerID;
  }

  public long getCustomerNumber()
  {
    return customerNumber;
  }

  public String getCustomerName()
  {
    return customerName;
  }

  public long getDepartmentNumber()
  {
    return departmentNumber;
  }

  public String getDepartmentDescription()
  {
    return departmentDescription;
  }

  public long getDipID()
  {
    return dipID;
  }

  public long getDipNr()
  {
    return dipNr;
  }

  public String getDipDescription()
  {
    return dipDescription;
  }

  public int getRouteNumber()
  {
    return routeNumber;
  }

  public String getRouteDesc()
  {
    return routeDesc;
  }

  public String getRouteColor()
  {
    return routeColor;
  }

  public Date getBagTagPlannedDeliveryDate()
  {
    return bagTagPlannedDeliveryDate;
  }

  public int getTotalBags()
  {
    return totalBags;
  }

  /**
   * Takes any int, zero or negative included; nothing here checks the count.
   */
  public void setTotalBags(int totalBags)
  {
    this.totalBags = totalBags;
  }

  /** The number of the bag's last stay (70: sorted). */
  public int getStayNr()
  {
    return stayNr;
  }
}
