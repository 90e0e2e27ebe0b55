package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.Flag;

/** A flag the system sets by itself on an event (a wearer quitting, a customer made inactive ...). */
public class AutomaticFlag extends PersistentObject
{
  private static final long serialVersionUID = 1L;
  private Flag flag;

  public Flag getFlag()
  {
    return flag;
  }

  private int type;

  /** The event the flag is set on (8: the wearer quit, 18: the customer inactive, 24: the inventory line quit ...). */
  public int getType()
  {
    return type;
  }
}
