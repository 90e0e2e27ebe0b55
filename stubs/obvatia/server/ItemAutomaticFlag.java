package obvatia.server;

import obvatia.bl.PersistentObject;
import obvatia.bl.scan.AutomaticFlag;

/** Stand-in for the application server's record of an automatic flag set on an item (unique or not) since a date. */
public class ItemAutomaticFlag extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private AutomaticFlag automaticFlag;
  private long itemID;
  private java.sql.Date startDate;

  public AutomaticFlag getAutomaticFlag()
  {
    return automaticFlag;
  }

  public long getItemID()
  {
    return itemID;
  }

  public java.sql.Date getStartDate()
  {
    return startDate;
  }
}
