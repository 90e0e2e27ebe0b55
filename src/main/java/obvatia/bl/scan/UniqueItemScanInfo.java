package obvatia.bl.scan;

import obvatia.bl.PersistentObject;

import java.sql.Date;
import java.util.List;

/** What a scan shows of an item: its customer, product, status, stay and routes (read by ID code for a dialog type). */
public class UniqueItemScanInfo extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String idCode;
  private long id;
  private long customerNumber;
  private String customerName;
  private long relatedCustomerID;
  private long productID;
  private String productCode;
  private String productDescription;
  private String departmentDescription;
  private String wearerConsDescription;
  private String sortInfoColor;
  private String sortingSystemString;
  private String statusDescription;
  private String stayDescription;
  private Date stayChangeDate;
  private long inRouteNumber;
  private String inRouteDescription;
  private int inRouteDrivingDay;
  private long outRouteID;
  private String sortingInfo1;
  private String sortingInfo2;
  private List flags;

  public String getIdCode()
  {
    return idCode;
  }

  public long getId()
  {
    return id;
  }

  public long getCustomerNumber()
  {
    return customerNumber;
  }

  public String getCustomerName()
  {
    return customerName;
  }

  public long getRelatedCustomerID()
  {
    return relatedCustomerID;
  }

  public long getProductID()
  {
    return productID;
  }

  public String getProductCode()
  {
    return productCode;
  }

  public String getProductDescription()
  {
    return productDescription;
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

  public List getFlags()
  {
    return flags;
  }
}
