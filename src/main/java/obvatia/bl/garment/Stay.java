package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/** A stay (where an item or container is in its cycle), by number. */
public class Stay extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private int stayNr;
  private String description;

  public int getStayNr()
  {
    return stayNr;
  }

  public String getDescription()
  {
    return description;
  }


  private short stayType;

  public void setStayNr(int stayNr)
  {
    this.stayNr = stayNr;
  }

  /** The kind of items the stay is for (3: OR packs). */
  public short getStayType()
  {
    return stayType;
  }

  public void setStayType(short stayType)
  {
    this.stayType = stayType;
  }
}
