package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;

/** A configured kind of unique ID code, known by its length. */
public class UniqueIdConfiguration extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private int length;
  private int type;
  private BusinessUnit businessUnit;

  public int getLength()
  {
    return length;
  }

  /** The kind of item the configuration is for (1 packing note, 2 storage, 3 container, 5 residential item ...). */
  public int getType()
  {
    return type;
  }

  /** The business unit the configuration is for; null for all. */
  public BusinessUnit getBusinessUnit()
  {
    return businessUnit;
  }
}
