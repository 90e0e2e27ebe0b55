package obvatia.bl;

import java.io.Serializable;
import java.sql.Timestamp;

/** What the server's update of an object left: its new time stamp and the user who changed it. */
public class POUpdateInfo implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final Timestamp timestamp;
  private final long systemUserID;

  public POUpdateInfo(Timestamp timestamp, long systemUserID)
  {
    this.timestamp = timestamp;
    this.systemUserID = systemUserID;
  }

  public Timestamp getTimestamp()
  {
    return timestamp;
  }

  public long getSystemUserID()
  {
    return systemUserID;
  }
}
