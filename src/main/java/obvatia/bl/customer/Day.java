package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/** A day of the week; its ID is the ABS day number. */
public class Day extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  public Day(long id)
  {
    setID(id);
  }

  public int getDayNumber()
  {
    return (int) getID();
  }
}
