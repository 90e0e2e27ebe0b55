package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/** A location of a stockroom; an overflow location holds what its regular locations can't. */
public class StockRoomLocation extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private long stockRoom;
  private String location;
  private String description;
  private boolean overflowLocation;
  private boolean makeEmpty;

  public long getStockRoom()
  {
    return stockRoom;
  }

  public String getLocation()
  {
    return location;
  }

  public String getDescription()
  {
    return description;
  }

  public boolean isOverflowLocation()
  {
    return overflowLocation;
  }

  public boolean isMakeEmpty()
  {
    return makeEmpty;
  }
}
