package obvatia.bl.customer;

import obvatia.bl.PersistentObjectDesc;

/** A day of the week; its ID is the ABS day number. */
public class Day extends PersistentObjectDesc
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
