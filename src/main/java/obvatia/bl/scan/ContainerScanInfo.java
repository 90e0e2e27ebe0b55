package obvatia.bl.scan;

import java.io.Serializable;
import java.sql.Date;

/** What a scanned container ID identifies: the container, its last stay and scans, its owner business unit and customer. */
public class ContainerScanInfo implements Serializable
{
  private static final long serialVersionUID = 1L;

  private long containerID;
  private long stayID;
  private Date lastInscanDate;
  private Date lastOutscanDate;
  private long ownerBU_ID = -1;
  private boolean usedByOtherBU;
  private long ownerCustomer_ID = -1;
  private String ownerCustomerName;
  private long ownerCustomerNumber;

  public long getContainerID()
  {
    return containerID;
  }

  public long getStayID()
  {
    return stayID;
  }

  public Date getLastInscanDate()
  {
    return lastInscanDate;
  }

  public Date getLastOutscanDate()
  {
    return lastOutscanDate;
  }

  /** The business unit owning the container; -1 for none. */
  public long getOwnerBU_ID()
  {
    return ownerBU_ID;
  }

  public boolean isUsedByOtherBU()
  {
    return usedByOtherBU;
  }

  /** The customer owning the container; -1 for none. */
  public long getOwnerCustomer_ID()
  {
    return ownerCustomer_ID;
  }

  public String getOwnerCustomerName()
  {
    return ownerCustomerName;
  }

  public long getOwnerCustomerNumber()
  {
    return ownerCustomerNumber;
  }

  private String containerIDCode;

  public void setContainerID(long containerID)
  {
    this.containerID = containerID;
  }

  public String getContainerIDCode()
  {
    return containerIDCode;
  }

  public void setContainerIDCode(String containerIDCode)
  {
    this.containerIDCode = containerIDCode;
  }

  public void setStayID(long stayID)
  {
    this.stayID = stayID;
  }
}
