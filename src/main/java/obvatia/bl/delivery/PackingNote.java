package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

/** A packing note (delivery note); for residential batches the residential delivery note of a customer. */
public class PackingNote extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private long number;

  public long getNumber()
  {
    return number;
  }
}
