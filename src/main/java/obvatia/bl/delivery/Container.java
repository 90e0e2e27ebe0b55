package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

/** A container (trolley, cage) identified by its code. */
public class Container extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String code;

  public String getCode()
  {
    return code;
  }
}
