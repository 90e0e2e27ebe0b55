/*
 * Carries everything a scan screen shows about a scanned unique residential item as one
 * serializable object: the item ID, client, customer, the batch it was scanned into, product,
 * size, finishing method, status, last stay, sorting texts with a colour, flags and a warning.
 * Fields are read only through getters and no setter exists here, so an instance created with new
 * keeps its defaults.
 */
package obvatia.bl.pwb;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import obvatia.bl.garment.Flag;

/** What a scanned unique residential item ID identifies: item, client, customer, batch and sorting information. */
public class URIScanInfo implements Serializable
{
  private static final long serialVersionUID = 1L;

  private long id;
  /**
   * A clientID of 0 (the default) means the item has no client; isAssigned relies on this.
   */
  private long clientID;
  private long clientNumber;
  private String clientName;
  private String departmentDescription;
  private String room;
  private int clientPresortNumber;
  private long customerID;
  private long customerNumber;
  private String customerName;
  private long inscanBatchID;
  private String batchProductionCode;
  private int batchYear;
  private int batchWeek;
  private int batchColorNumber;
  private long productID;
  private long sizeID;
  private long finishingMethodID;
  private String productCode;
  private String productDescription;
  private String sizeDescription;
  private String finishingMethodDescription;
  private String statusDescription;
  private String lastStayDescription;
  private Date lastStayDate;
  private String batchColorDescription;
  private String batchDayDescription;
  private String sortingInfo1;
  private String sortingInfo2;
  /**
   * This is java.awt.Color, a display colour, not the product colour type obvatia.bl.product.Color
   * that UniqueResidentialItemProduct uses.
   */
  private Color sortingInfoColor;
  /**
   * Starts as an empty list, never null; getFlags returns this list itself, so a caller that adds
   * to it changes this object.
   */
  private ArrayList<Flag> flags = new ArrayList<Flag>();
  private String warning;

  public long getId()
  {
    return id;
  }

  public long getClientID()
  {
    return clientID;
  }

  public long getClientNumber()
  {
    return clientNumber;
  }

  public String getClientName()
  {
    return clientName;
  }

  public String getDepartmentDescription()
  {
    return departmentDescription;
  }

  public String getRoom()
  {
    return room;
  }

  public int getClientPresortNumber()
  {
    return clientPresortNumber;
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

  public long getInscanBatchID()
  {
    return inscanBatchID;
  }

  public String getBatchProductionCode()
  {
    return batchProductionCode;
  }

  public int getBatchYear()
  {
    return batchYear;
  }

  public int getBatchWeek()
  {
    return batchWeek;
  }

  public int getBatchColorNumber()
  {
    return batchColorNumber;
  }

  public String getBatchColorDescription()
  {
    return batchColorDescription;
  }

  public String getBatchDayDescription()
  {
    return batchDayDescription;
  }

  /** The product, size and finishing method of the item (0 if none). */
  public long getProductID()
  {
    return productID;
  }

  public long getSizeID()
  {
    return sizeID;
  }

  public long getFinishingMethodID()
  {
    return finishingMethodID;
  }

  public String getProductCode()
  {
    return productCode;
  }

  public String getProductDescription()
  {
    return productDescription;
  }

  public String getSizeDescription()
  {
    return sizeDescription;
  }

  public String getFinishingMethodDescription()
  {
    return finishingMethodDescription;
  }

  public String getStatusDescription()
  {
    return statusDescription;
  }

  public String getLastStayDescription()
  {
    return lastStayDescription;
  }

  public Date getLastStayDate()
  {
    return lastStayDate;
  }

  public String getSortingInfo1()
  {
    return sortingInfo1;
  }

  public String getSortingInfo2()
  {
    return sortingInfo2;
  }

  public Color getSortingInfoColor()
  {
    return sortingInfoColor;
  }

  public ArrayList<Flag> getFlags()
  {
    return flags;
  }

  public String getWarning()
  {
    return warning;
  }

  /** Whether the item is assigned to a client. */
  public boolean isAssigned()
  {
    // Any value above 0 counts as assigned, so both the default 0 and a negative ID give false.
    return clientID > 0;
  }
}
