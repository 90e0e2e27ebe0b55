/*
 * Copies the values a sort-device info screen needs into plain serializable fields: those of an
 * LTXSortSessionLocation, its session's customer, its client and its client delivery note. After
 * that the screen no longer needs the persistent objects. The constructor does the whole copy
 * once; afterwards only the status can change, and getStatusAsString turns it into a text from a
 * resource bundle.
 */
package obvatia.bl.pwb;

import java.io.Serializable;

import obvatia.util.ABSResourceBundle;

/** A location of a sort-device session as the sort-device info screen shows it. */
public class DTOSortDeviceInfo implements Serializable
{
  private static final long serialVersionUID = 1L;

  private long sortSessionLocationID;
  private String rowCode;
  private String positionCode;
  private int status;
  private long customerNumber;
  private String customerName;
  private long departmentNumber;
  private String departmentDescription;
  private long clientNumber;
  private String clientName;
  private String room;
  private int numberOfItems;
  private long clientDeliveryNoteNumber;

  public DTOSortDeviceInfo(LTXSortSessionLocation location)
  {
    sortSessionLocationID = location.getID();
    rowCode = location.getRowCode();
    positionCode = location.getPositionCode();
    status = location.getStatus();
    // The location's session and that session's customer are dereferenced without a check, so both
    // must be non-null.
    customerNumber = location.getSession().getCustomer().getNumber();
    customerName = location.getSession().getCustomer().getName();
    // A location without a client keeps client number 0 and a null client name rather than
    // failing.
    if (location.getClient() != null)
    {
      clientNumber = location.getClient().getClientNumber();
      clientName = location.getClient().getName();
    }
    room = location.getRoom();
    numberOfItems = location.getNumberOfItems();
    // A location without a delivery note gets note number 0.
    clientDeliveryNoteNumber = location.getClientDeliveryNote() == null ? 0
        : location.getClientDeliveryNote().getNoteNumber();
  }

  public long getSortSessionLocationID()
  {
    return sortSessionLocationID;
  }

  public String getRowCode()
  {
    return rowCode;
  }

  public String getPositionCode()
  {
    return positionCode;
  }

  public int getStatus()
  {
    return status;
  }

  public void setStatus(int status)
  {
    this.status = status;
  }

  /** The status in words: used (0), full (1), free. */
  public String getStatusAsString(ABSResourceBundle res)
  {
    // Any status other than 0 or 1 maps to statusFree; for example, status 2 yields
    // res.getString("statusFree").
    return res.getString(status == 0 ? "statusUsed" : status == 1 ? "statusFull" : "statusFree");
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

  public long getClientNumber()
  {
    return clientNumber;
  }

  public String getClientName()
  {
    return clientName;
  }

  public String getRoom()
  {
    return room;
  }

  public int getNumberOfItems()
  {
    return numberOfItems;
  }

  public long getClientDeliveryNoteNumber()
  {
    return clientDeliveryNoteNumber;
  }
}
