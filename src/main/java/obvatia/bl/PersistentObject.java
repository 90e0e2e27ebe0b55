package obvatia.bl;

import java.io.Serializable;

/**
 * Base of every business object the application server stores: it carries the
 * object's ID and the time stamp of its last change.
 */
public class PersistentObject implements Serializable
{
  private static final long serialVersionUID = 1L;

  private long ID;
  private long systemUserID;
  private java.sql.Timestamp lastChange;

  public long getID()
  {
    return ID;
  }

  public void setID(long id)
  {
    this.ID = id;
  }

  public long getSystemUserID()
  {
    return systemUserID;
  }

  public void setSystemUserID(long systemUserID)
  {
    this.systemUserID = systemUserID;
  }

  public java.sql.Timestamp getLastChange()
  {
    return lastChange;
  }

  public void setLastChange(java.sql.Timestamp lastChange)
  {
    this.lastChange = lastChange;
  }

  public java.sql.Timestamp getTimestamp()
  {
    return lastChange;
  }

  /** Two stored objects are equal when they are of the same class and have the same ID. */
  @Override
  public boolean equals(Object o)
  {
    if (this == o)
      return true;
    return ID != 0 && o != null && o.getClass() == getClass() && ((PersistentObject) o).ID == ID;
  }

  @Override
  public int hashCode()
  {
    return ID != 0 ? (int) (ID ^ (ID >>> 32)) : System.identityHashCode(this);
  }
}
