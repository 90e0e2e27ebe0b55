package obvatia.bl.scan;

import obvatia.bl.PersistentObject;

/** A stay (place in the laundry cycle) of items of a type (2: containers), known by its number (10 inscan, 20 outscan). */
public class Stay extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private int type;
  private int number;

  public int getType()
  {
    return type;
  }

  public int getNumber()
  {
    return number;
  }
}
