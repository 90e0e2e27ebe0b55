package obvatia.bl.scan;

/** What the server knows of a scanned container: its ID, ID code and stay. */
public class ContainerScanInfo implements java.io.Serializable
{
  private static final long serialVersionUID = 1L;

  private long containerID;
  private String containerIDCode;
  private long stayID;

  public long getContainerID()
  {
    return containerID;
  }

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

  public long getStayID()
  {
    return stayID;
  }

  public void setStayID(long stayID)
  {
    this.stayID = stayID;
  }

}
