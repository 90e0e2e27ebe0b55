package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/** A currency. */
public class Currency extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String code;

  public String getCode()
  {
    return code;
  }
}
