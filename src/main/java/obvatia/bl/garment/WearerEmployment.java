package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/** The employment of a wearer at a customer. */
public class WearerEmployment extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private long wearerNumber;
  private String name;

  public long getWearerNumber()
  {
    return wearerNumber;
  }

  public String getName()
  {
    return name;
  }

  private Wearer wearer;

  public Wearer getWearer()
  {
    return wearer;
  }

  private int sequenceNumber;

  /** The number of the employment among the wearer's employments, from 1. */
  public int getSequenceNumber()
  {
    return sequenceNumber;
  }

  public void setWearer(Wearer wearer)
  {
    this.wearer = wearer;
  }
}
