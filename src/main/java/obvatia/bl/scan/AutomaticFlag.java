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
}
