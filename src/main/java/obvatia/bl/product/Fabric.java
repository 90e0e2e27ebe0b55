package obvatia.bl.product;

import obvatia.bl.IPOCodeMLDescription;
import obvatia.bl.PersistentObjectDesc;

/** A fabric products are made of; some are used for emblems only. */
public class Fabric extends PersistentObjectDesc implements IPOCodeMLDescription
{
  private static final long serialVersionUID = 1L;

  private String code;
  private boolean usedForEmblem;

  public String getCode()
  {
    return code;
  }

  public boolean isUsedForEmblem()
  {
    return usedForEmblem;
  }
}
