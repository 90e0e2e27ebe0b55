package obvatia.bl.garment;

import obvatia.bl.IPOCodeMLDescription;
import obvatia.bl.PersistentObjectDesc;

/** A place on a garment where an emblem goes. */
public class Placement extends PersistentObjectDesc implements IPOCodeMLDescription
{
  private static final long serialVersionUID = 1L;

  private String code;

  public String getCode()
  {
    return code;
  }
}
