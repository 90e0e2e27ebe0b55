package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/** A stay (station) of an item's circulation, by its number. */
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
}
