package obvatia.bl.product;

import obvatia.bl.IPOCodeMLDescription;
import obvatia.bl.PersistentObjectDesc;

/** A fabric (of garments and emblems). */
public class Fabric extends PersistentObjectDesc implements IPOCodeMLDescription
{
  private static final long serialVersionUID = 1L;

  private String code;
  private boolean forEmblem;

  public String getCode()
  {
    return code;
  }

  public boolean isForEmblem()
  {
    return forEmblem;
  }
}
