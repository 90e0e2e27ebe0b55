package obvatia.bl.billing;

import obvatia.bl.IPOCodeMLDescription;
import obvatia.bl.PersistentObjectDesc;

/** A state (region) special charges can be limited to. */
public class States extends PersistentObjectDesc implements IPOCodeMLDescription
{
  private static final long serialVersionUID = 1L;

  private String code;
  private boolean active;

  public String getCode()
  {
    return code;
  }

  public boolean isActive()
  {
    return active;
  }
}
